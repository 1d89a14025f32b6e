/*
 * Redraws the k-line screen from the current chartData on any message. The layout is measured
 * first. The same chartData then goes to the k-line, indicator, move-line, horizontal-line and
 * date views, each refreshed, prepared or laid out in turn. Finally the price bar and
 * moving-average labels are updated and the progress overlay is hidden.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.ProgressOverlay;
import org.valreno.client.ui.kline.IndexView;

final class KLineRefreshHandler extends Handler {

	final KLineActivity activity;

	KLineRefreshHandler(KLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.measureLayout();
		activity.kLineView.setChartData(activity.chartData);

		activity.kLineView.refresh();
		activity.kLineView
		.invalidate();

		activity.indexView.setChartData(activity.chartData);
		// The labels are static in IndexView; this fragment's own are bound before it draws.
		IndexView.bindViews(activity.indexLabels);
		IndexView.setIndicator(
				activity.indicatorIndex);
		activity.indexView.prepare();
		activity.indexView.invalidate();

		activity.moveLineView.setChartData(activity.chartData);
		activity.moveLineView.updateLayout();

		activity.horizontalLineView.setChartData(activity.chartData);
		activity.horizontalLineView.prepare();

		activity.dateView.setChartData(activity.chartData);
		activity.dateView.prepare();

		KLineActivity.updatePriceBar(activity);

		activity.updateMaLabels();
		ProgressOverlay.hideProgress();

		super.handleMessage(msg);
	}

}
