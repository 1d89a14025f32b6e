/*
 * Empty abstract base for chart indicators; VolumeIndicator extends it.
 */
package org.valreno.client.ui.cpline;

/**
 * 
 * 指标        
 *
 */

public abstract class Indicator {

	public Indicator() {
	}

}
