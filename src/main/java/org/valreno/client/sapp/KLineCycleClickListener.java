/*
 * Moves indicatorIndex on by one and wraps to 0 past the last entry of indicatorNames, e.g. with 4
 * names index 3 goes to 0. It then posts empty message 0 to drawHandler.
 */
package org.valreno.client.sapp;

import android.view.View;

// Cycles to the next indicator and redraws
	final class KLineCycleClickListener implements View.OnClickListener {
		
		final KLineActivity activity;
		
		KLineCycleClickListener(KLineActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View view) {
			activity.indicatorIndex++;
			if (activity.indicatorIndex == activity.indicatorNames.length)
				activity.indicatorIndex = 0;
			activity.drawHandler.sendEmptyMessage(0);
		}
		
	}
