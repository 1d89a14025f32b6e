/*
 * Applies a sector picked in the dialog: it stores the choice as sectorIndex and, unless that case
 * is skipped, updates the forecast, its view and the chart data.
 */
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
			// sectorIndex is stored even when not applied. Later forecast replies read
			// forecasts at this index.
			activity.sectorIndex = indexSelected;
			// with two entries, the second one is not applied
			if (activity.sectorTypes.length != 2
					|| activity.sectorIndex != 1) {

				// forecasts must hold an entry at this index. The forecast is set before chart
				// data is refreshed and drawn.
				activity.forecast = (StockSnapshot) activity.forecasts
						.get(activity.sectorIndex);

				activity.forecastPriceView.setForecast(activity.forecast);

				KLineActivity.resetForecast(activity);
				// Chart data is recomputed last, after resetForecast. E.g. with three sector
				// types, index 1 is applied; with two, it is only stored.
				activity.computeChartData();
			}
		}

	}
