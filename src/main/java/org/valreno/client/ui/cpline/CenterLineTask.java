/*
 * Sets the top margin of the HorizontalLineView's view to half the line view's height, centring it
 * vertically; that view's parent must be a RelativeLayout.
 */
package org.valreno.client.ui.cpline;

import android.widget.RelativeLayout;

final class CenterLineTask implements Runnable {
	final HorizontalLineView line;

	CenterLineTask(HorizontalLineView lineView) {
		line = lineView;
	}

	@Override
	public final void run() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.view.getLayoutParams();
		params.topMargin = line.getHeight() / 2;
		line.view.setLayoutParams(params);
	}
}
