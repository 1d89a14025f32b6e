/*
 * The mode that GifView.setShowType acts on.
 */
package org.valreno.client.ui.gifview;

/**
 * How a GifView shows its picture. COVER shows it over the whole view.
 */
public enum GifDisplayMode {
	COVER
}
