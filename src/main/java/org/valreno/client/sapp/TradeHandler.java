/*
 * Receives the snapshot reply for the training date. It parses one snapshot per requested code
 * into chartLines and redraws the replay lines through updateChartLines.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.model.StockSnapshot;

/**
 * Handles the position-data reply of the training date: one record per code of codes, drawn as
 * the A-F lines of the replay.
 */
final class TradeHandler extends Handler {
	final TrainingActivity activity;

	TradeHandler(TrainingActivity activity) {
		this.activity = activity;
	}

	@Override public final void handleMessage(Message message) {
		if (message.what == 0) {
			String content = message.getData().getString("result");
			ArrayList lines;
			// Market type 2 and the two index codes parse against all codes, as PositionDataHandler.
			if (activity.stock.getMarketType() == 2 || activity.stock.getCode().equalsIgnoreCase("sz399300")
					|| activity.stock.getCode().equalsIgnoreCase("sh000300")) {
				// The whole codes array is parsed here; in every other case only codes[0] is used.
				lines = ResponseParser.parseSnapshots(activity.codes, content);
			} else {
				lines = ResponseParser.parseSnapshots(activity.codes[0], content);
			}
			// A failed parse leaves chartLines null; otherwise the list becomes an array.
			activity.chartLines = lines == null ? null : (StockSnapshot[]) lines.toArray(new StockSnapshot[0]);
			// Called even when chartLines is null.
			TrainingActivity.updateChartLines(activity);
		} else {
			// On error, chartLines keeps its previous value and nothing is redrawn.
			ErrorHandler.handleError(activity.getApplicationContext(), message.what, activity.logTag);
		}
	}
}
