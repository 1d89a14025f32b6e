/*
 * Shows a two-row bar of index quotes, each row with a title, price and change. start() creates a
 * Timer and requests realtime data for SH000001 and SZ399001, with refreshHandler as the reply
 * target. scheduleRefresh then queues a RefreshTask ten seconds out, replacing any pending one.
 * stop() cancels both, after which scheduleRefresh queues nothing until start() runs again.
 */
package org.valreno.client.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.valreno.client.config.AppConstants;
import org.valreno.client.sapp.R;
import org.valreno.client.update.ApiRequest;
import org.valreno.model.QuoteSnapshot;
import org.valreno.core.util.Averages;
import org.valreno.core.util.NumberFormatter;

public class BottomInfo extends LinearLayout {
	String logTag = "BottomInfo";

	Context context;

	private TextView title1View;
	private TextView price1View;
	private TextView delta1View;

	private TextView title2View;
	private TextView price2View;
	private TextView delta2View;

	ArrayList items = null;

	Timer refreshTimer;

	TimerTask refreshTask;

	final Handler refreshHandler = new BottomInfoHandler(this);

	public BottomInfo(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}

	public BottomInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}

	/**
	 * Red when the new price is above lastDayPrice, white when equal, green when below; for
	 * example, 10.5 against 10.2 gives red.
	 */
	private static int compareColor(float newPrice, float lastDayPrice) {
		int color;
		if (newPrice > lastDayPrice) {
			color = Color.RED;
		} else if (newPrice == lastDayPrice) {
			color = Color.WHITE;
		} else {
			color = Color.GREEN;
		}
		return color;
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.bottom_info, this);
		title1View = (TextView) findViewById(R.id.infotitle1);
		price1View = (TextView) findViewById(R.id.infoprice1);
		delta1View = (TextView) findViewById(R.id.infodelta1);
		title2View = (TextView) findViewById(R.id.infotitle2);
		price2View = (TextView) findViewById(R.id.infoprice2);
		delta2View = (TextView) findViewById(R.id.infodelta2);
	}

	// replaces any pending refresh with a new one due in 10 seconds, while the timer is running
	static void scheduleRefresh(BottomInfo info) {
		// Cancelling first keeps at most one refresh pending.
		if (info.refreshTask != null) {
			info.refreshTask.cancel();
		}
		if (info.refreshTimer != null) {
			info.refreshTask = new RefreshTask(info);
			info.refreshTimer.schedule(info.refreshTask, 10000L);
		}
	}

	final void requestQuotes() {
		ApiRequest.fetchRealtimeData("HS",
				"SH000001--SZ399001", refreshHandler);
	}

	public final void start() {
		// A cancelled Timer cannot schedule again, so each start needs a new one.
		refreshTimer = new Timer();
		refreshTask = null;
		requestQuotes();
	}

	public final void stop() {
		if (refreshTimer != null) {
			// Clearing the field makes scheduleRefresh do nothing until start runs again.
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (refreshTask != null) {
			refreshTask.cancel();
			refreshTask = null;
		}
	}

	public final void updateRow1(QuoteSnapshot stock) {
		// A price equal to AppConstants.lowerBound shows as "--" for both the price and the
		// change.
		if (stock.getNewPrice() != AppConstants.lowerBound) {
			int color = compareColor(stock.getNewPrice(), stock
					.getLastDayPrice());
			price1View.setTextColor(color);
			price1View.setText(NumberFormatter.format(stock.getNewPrice(), 2));

			delta1View.setTextColor(color);
			// The value from Averages.change is rounded to 2 places. Zero and positive values get
			// a leading "+", while negative ones keep their own sign.
			float delta = (float) Averages
					.round(Averages.change(
							stock.getNewPrice(), stock
									.getLastDayPrice()), 2);
			String s = NumberFormatter.format(delta, 2);
			if (delta >= 0) {
				s = "+" + s;
			}
			delta1View.setText(s);
		} else {
			price1View.setText("--");
			delta1View.setText("--");
		}
	}

	/**
	 * Same as updateRow1, applied to the second row's views.
	 */
	public final void updateRow2(QuoteSnapshot stock) {
		if (stock.getNewPrice() != AppConstants.lowerBound) {
			int color = compareColor(stock.getNewPrice(), stock
					.getLastDayPrice());
			price2View.setTextColor(color);
			price2View.setText(NumberFormatter.format(stock.getNewPrice(), 2));

			delta2View.setTextColor(color);
			float delta = (float) Averages
					.round(Averages.change(
							stock.getNewPrice(), stock
									.getLastDayPrice()), 2);
			String s = NumberFormatter.format(delta, 2);
			if (delta >= 0) {
				s = "+" + s;
			}
			delta2View.setText(s);
		} else {
			price2View.setText("--");
			delta2View.setText("--");
		}
	}
}
