/*
 * A replay that schedules itself. The view is its own Runnable, posted on stepHandler every
 * stepDelay ms while running is set, and each run() moves index one bar on until the last. The
 * host decides the side effects. A TrainingActivity gets its account revalued at the current close
 * and a result message at the end; any other host is cast to ReviewActivity and gets progress
 * messages. onDraw rescales every frame from bars 0..index, so the price axis grows as the replay
 * goes on.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.model.TradeRecord;
import org.valreno.client.sapp.ReviewActivity;
import org.valreno.client.sapp.TrainingActivity;
import org.valreno.core.stock.Stock;
import org.valreno.model.KLineItem;
import org.valreno.model.StockSnapshot;

/**
 * Replays one day of 1-minute bars (KLineItem), one bar every stepDelay ms, up to the replay
 * cursor: the close line (white), the bar boxes when barsShown, SZ399300's closes on their own
 * scale (yellow), the A-F levels when the market is granted, and the trades (buys red, sells
 * green). Each step revalues the training account, or moves the review's progress; the last one
 * posts the day's result, or the review's end.
 */
public class TrainingView extends View implements Runnable {
	Stock stock;
	ArrayList bars;
	ArrayList intraday;
	KLineItem day;
	StockSnapshot[] items;
	ArrayList buyPoints = new ArrayList();
	ArrayList sellPoints = new ArrayList();
	/**
	 * The replay cursor: bars 0..index are drawn, and bars.get(index) gives the current price.
	 */
	int index = 0;
	int stepDelay = AppConstants.slowStepDelay;
	boolean barsShown = true;
	/**
	 * Steps do anything only while this is set, so a step already queued after stop does nothing.
	 */
	boolean running = false;
	Handler stepHandler = new Handler();
	Paint paint = new Paint();

	public TrainingView(Context context) {
		super(context);
	}

	public TrainingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setStock(Stock stock) {
		this.stock = stock;
	}

	/** The stock's 1-minute bars of the day, oldest first. */
	public final void load(ArrayList bars) {
		this.bars = bars;
	}

	/** The day's own bar; its previous close widens the price scale. */
	public final void load(KLineItem day) {
		this.day = day;
	}

	/** Makes the loaded bars the replay, with the cursor on the first one. */
	public final void loadData() {
		reset();
	}

	public final void setIntradayData(ArrayList intraday) {
		this.intraday = intraday;
		invalidate();
	}

	public final void setChartItems(StockSnapshot[] items) {
		this.items = items;
		invalidate();
	}

	public final void setData(StockSnapshot item) {
		setChartItems(new StockSnapshot[] { item });
	}

	public final void setStepDelay(int stepDelay) {
		this.stepDelay = stepDelay;
	}

	public final void setBarsShown(boolean barsShown) {
		this.barsShown = barsShown;
	}

	public final void setRunning(boolean running) {
		this.running = running;
	}

	public final void clearBuyPoints() {
		buyPoints.clear();
	}

	public final void clearSellPoints() {
		sellPoints.clear();
	}

	public final float getCurrentPrice() {
		return ((KLineItem) bars.get(index)).getNewPrice();
	}

	public final int getCurrentIndex() {
		return index;
	}

	public final void resetChart() {
		index = 0;
		invalidate();
	}

	public final void reset() {
		stop();
		resetChart();
	}

	public final void start() {
		// Removing first keeps at most one step queued, so calling start twice does not double the
		// pace.
		stepHandler.removeCallbacks(this);
		if (running && bars != null)
			stepHandler.postDelayed(this, stepDelay);
	}

	public final void stop() {
		running = false;
		stepHandler.removeCallbacks(this);
	}

	public final void startReplay() {
		running = true;
		start();
	}

	public final void startPlay() {
		resetChart();
		startReplay();
	}

	/** One replay step. */
	@Override
	public final void run() {
		if (!running || bars == null)
			return;
		// On the last bar index stays where it is, and that step only reports the end. For
		// example, with 241 bars the step taken at index 240 is the last.
		boolean last = index + 1 >= bars.size();
		if (!last)
			index++;
		if (getContext() instanceof TrainingActivity) {
			TrainingActivity activity = (TrainingActivity) getContext();
			// An empty list skips the revaluing, because getCurrentPrice would read past its end.
			if (bars.size() > 0)
				activity.refreshAccount(getCurrentPrice());
			if (last)
				activity.resultHandler.sendEmptyMessage(0);
		} else {
			// Any host that is not a TrainingActivity must be a ReviewActivity, or this cast
			// throws.
			ReviewActivity activity = (ReviewActivity) getContext();
			// At the end the review gets progress message 0; otherwise its anim handler gets the
			// new index as arg1.
			if (last)
				activity.progressHandler.sendEmptyMessage(0);
			else
				activity.animHandler.sendMessage(activity.animHandler.obtainMessage(0, index, 0));
		}
		if (last)
			stop();
		else
			start();
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping here keeps a queued step from running after the view leaves the window.
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.BLACK);
		if (bars == null || bars.size() == 0)
			return;
		if (getContext() instanceof TrainingActivity) {
			TrainingActivity activity = (TrainingActivity) getContext();
			// Markers are rebuilt only when the activity reports changed trades, and then the flag
			// is cleared. Otherwise the lists carry over between frames.
			if (activity.hasTradeChanged() && activity.getTradeRecords() != null) {
				buyPoints.clear();
				sellPoints.clear();
				for (int i = 0; i < activity.getTradeRecords().size(); i++) {
					TradeRecord record = (TradeRecord) activity.getTradeRecords().get(i);
					// Types 0 and 3 count as buys, and every other type as a sell.
					if (record.getType() == 0 || record.getType() == 3)
						buyPoints.add(record.getIndex());
					else
						sellPoints.add(record.getIndex());
				}
				activity.clearTradeChanged();
			}
		}
		// The time axis uses the stock's minute count, but never has fewer slots than bars. For
		// example, 241 minutes on 482 pixels give w = 2.
		int minutes = Math.max(stock == null ? bars.size() : stock.getTotalMinutes(), bars.size());
		float w = getWidth() / (float) minutes;
		// the scale covers the bars replayed so far, the previous close and the shown levels
		float max = ((KLineItem) bars.get(0)).getNewPrice(), min = max;
		for (int i = 0; i <= index; i++) {
			KLineItem bar = (KLineItem) bars.get(i);
			max = Math.max(max, bar.getMaxPrice());
			min = Math.min(min, bar.getMinPrice());
		}
		if (day != null && day.getLastDayPrice() != AppConstants.lowerBound) {
			max = Math.max(max, day.getLastDayPrice());
			min = Math.min(min, day.getLastDayPrice());
		}
		float[] levels = null;
		// Levels are used only while AppState.isRunning is set and a first snapshot exists; they
		// then widen the scale and are drawn as lines.
		if (AppState.isRunning && items != null && items.length > 0 && items[0] != null) {
			StockSnapshot s = items[0];
			levels = new float[] { s.getPrice(), s.getChange(), s.getVolume(), s.getTurnover(), s.getAmplitude(),
					s.getVolumeRatio() };
			for (int k = 0; k < levels.length; k++) {
				max = Math.max(max, levels[k]);
				min = Math.min(min, levels[k]);
			}
		}
		// A flat range is opened by 1 each way so the scale stays finite.
		if (max == min) {
			max += 1;
			min -= 1;
		}
		float h = getHeight();
		// y = (max - price) * scale puts max at the top and min at the bottom. For example, max
		// 11, min 9 and height 400 put price 10 at 200.
		float scale = h / (max - min);
		if (levels != null) {
			for (int k = 0; k < levels.length; k++) {
				paint.setColor(TrainingActivity.chartColors[k]);
				canvas.drawLine(0, (max - levels[k]) * scale, getWidth(), (max - levels[k]) * scale, paint);
			}
		}
		// The index line has its own scale, taken from its first index+1 closes, so it shows shape
		// rather than level next to the stock. A flat stretch divides by 1.
		if (intraday != null && intraday.size() > 0) {
			float imax = ((KLineItem) intraday.get(0)).getNewPrice(), imin = imax;
			int n = Math.min(index + 1, intraday.size());
			for (int i = 0; i < n; i++) {
				imax = Math.max(imax, ((KLineItem) intraday.get(i)).getNewPrice());
				imin = Math.min(imin, ((KLineItem) intraday.get(i)).getNewPrice());
			}
			float iscale = h / (imax - imin == 0 ? 1 : imax - imin);
			paint.setColor(Color.YELLOW);
			for (int i = 1; i < n; i++) {
				canvas.drawLine((i - 1) * w, (imax - ((KLineItem) intraday.get(i - 1)).getNewPrice()) * iscale, i * w,
						(imax - ((KLineItem) intraday.get(i)).getNewPrice()) * iscale, paint);
			}
		}
		for (int i = 0; i <= index; i++) {
			KLineItem bar = (KLineItem) bars.get(i);
			if (barsShown) {
				paint.setColor(Color.GRAY);
				// Each box spans the bar's high to its low and is one pixel narrower than its
				// slot, but at least 1 pixel wide.
				canvas.drawRect(i * w, (max - bar.getMaxPrice()) * scale, i * w + Math.max(w - 1, 1),
						(max - bar.getMinPrice()) * scale, paint);
			}
			if (i > 0) {
				paint.setColor(Color.WHITE);
				canvas.drawLine((i - 1) * w, (max - ((KLineItem) bars.get(i - 1)).getNewPrice()) * scale, i * w,
						(max - bar.getNewPrice()) * scale, paint);
			}
		}
		paint.setColor(Color.RED);
		// Markers sit on the traded bar's close, so each stored index has to lie within bars, even
		// ahead of the cursor.
		for (int i = 0; i < buyPoints.size(); i++) {
			int k = (Integer) buyPoints.get(i);
			canvas.drawCircle(k * w, (max - ((KLineItem) bars.get(k)).getNewPrice()) * scale, 4, paint);
		}
		paint.setColor(Color.GREEN);
		for (int i = 0; i < sellPoints.size(); i++) {
			int k = (Integer) sellPoints.get(i);
			canvas.drawCircle(k * w, (max - ((KLineItem) bars.get(k)).getNewPrice()) * scale, 4, paint);
		}
	}
}
