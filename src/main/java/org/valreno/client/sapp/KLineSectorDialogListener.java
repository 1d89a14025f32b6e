package org.valreno.client.sapp;

import android.content.DialogInterface;

import org.valreno.model.StockSnapshot;

	final class KLineSectorDialogListener implements
			DialogInterface.OnClickListener {

	final KLineActivity activity;

	KLineSectorDialogListener(KLineActivity activity) {
		this.activity = activity;
	}

		@Override
		public void onClick(DialogInterface dialog, int indexSelected) {
			// indicatorIndex is stored even when not applied. Later quote replies read
			// pendingItems at this index.
			activity.indicatorIndex = indexSelected;
			// with two entries, the second one is not applied
			if (activity.sectorTypes.length != 2
					|| activity.indicatorIndex != 1) {

				// pendingItems must hold an entry at this index. The forecast is set before chart
				// data is refreshed and drawn.
				activity.quoteFilter = (StockSnapshot) activity.pendingItems
						.get(activity.indicatorIndex);

				activity.forecastPriceView.setForecast(activity.quoteFilter);

				KLineActivity.resetForecast(activity);
				activity.computeChartData();
			}
		}

	}
