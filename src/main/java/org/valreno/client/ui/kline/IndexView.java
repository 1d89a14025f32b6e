/*
 * Renders the indicator panel off-screen. prepare() rebuilds a bitmap with the frame, the first
 * and last visible dates and one IndicatorLayer picked by the static mode, and onDraw only copies
 * that bitmap. The mode and the labels are static, so every IndexView shares them. setChartData
 * must come before prepare. The measured size always equals the bitmap size, and prepare asks for
 * a new layout when that size changes.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.valreno.client.cache.ChartData;
import org.valreno.client.sapp.R;
import org.valreno.model.KLineItem;

/**
 * The K-line's indicator panel: VOL, MACD, KDJ or RSI (the static indicator mode, in the order of
 * KLineActivity.indicatorNames) over the date row with the first and last visible dates. It draws
 * into a bitmap in prepare(); onDraw only copies that bitmap.
 */
public class IndexView extends View {
	/**
	 * The renderers write their three values into labels[0..2].
	 */
	public static TextView[] labels;
	private static int indicator = 0;
	private ChartData chartData;
	private int width, plotHeight, dateRowHeight;
	private Paint paint = new Paint();
	private Bitmap bitmap = null;
	private Canvas bitmapCanvas = null;
	private Resources resources;

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = getResources();
	}

	public static void bindViews(TextView[] views) {
		labels = views;
	}

	public static void setIndicator(int mode) {
		indicator = mode;
	}

	public final void setChartData(ChartData chartData) {
		this.chartData = chartData;
	}

	/**
	 * chartData.indexHeight covers the plot and the date row together.
	 */
	public final void prepare() {
		// The old size is kept so the code below can tell whether a relayout is needed.
		int oldWidth = width, oldHeight = plotHeight + dateRowHeight;
		width = chartData.screenWidth;
		dateRowHeight = (int) resources.getDimension(R.dimen.daterow_height);
		plotHeight = chartData.indexHeight - dateRowHeight;
		// On an empty area the old bitmap stays, but the size fields already hold the new values
		// that onMeasure reports.
		if (width <= 0 || plotHeight <= 0)
			return;
		if (bitmapCanvas == null)
			bitmapCanvas = new Canvas();
		// A new bitmap is made on every prepare, so the previous one is recycled first.
		if (bitmap != null)
			bitmap.recycle();
		// RGB_565 has no alpha, and the whole area is filled black next anyway.
		bitmap = Bitmap.createBitmap(width, plotHeight + dateRowHeight, Bitmap.Config.RGB_565);
		bitmapCanvas.setBitmap(bitmap);
		Canvas canvas = bitmapCanvas;

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, width, plotHeight + dateRowHeight, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(resources.getColor(R.color.frame_edgecolor));
		// The frame is inset by one pixel so its right and bottom strokes stay inside the bitmap.
		canvas.drawRect(0, 0, width - 1, plotHeight + dateRowHeight - 1, paint);
		// The separator between the indicator plot and the date row.
		canvas.drawLine(0, plotHeight - 1, width, plotHeight - 1, paint);
		if (oldWidth != width || oldHeight != plotHeight + dateRowHeight)
			requestLayout();

		// The renderers read every series without a check, so nothing is drawn before they exist.
		if (chartData.quotes == null || chartData.quotes.size() == 0 || chartData.dif == null)
			return;

		int textSize = (int) resources.getDimension(R.dimen.daterow_textsize);
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// The baseline centres the text in the date row and lifts it 2 pixels. For example, total
		// 200, row 30 and text 20 give 200-(5+2) = 193.
		int baseline = plotHeight + dateRowHeight - ((dateRowHeight - textSize) / 2 + 2);
		String first = ((KLineItem) chartData.quotes.get(chartData.startIndex)).getDate().substring(0, 10).replace("-", "");
		String last = ((KLineItem) chartData.quotes.get(chartData.quotes.size() - 1)).getDate().substring(0, 10)
				.replace("-", "");
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(first, 5, baseline, paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(last, width - 5, baseline, paint);
		paint.setAntiAlias(false);

		Rect bounds = new Rect(0, 0, width - 1, plotHeight);
		IndicatorLayer layer;
		// Modes 1, 2 and 3 pick MACD, KDJ and RSI. Any other value, 0 included, draws volume.
		if (indicator == 1)
			layer = new MacdRenderer(bounds, chartData);
		else if (indicator == 2)
			layer = new KdjChart(bounds, chartData);
		else if (indicator == 3)
			layer = new RsiRenderer(bounds, chartData);
		else
			layer = new VolumeRenderer(bounds, chartData);
		canvas.save();
		// The clip keeps the layer out of the date row below the plot.
		canvas.clipRect(0, 0, width, plotHeight);
		layer.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size comes from the last prepare(), and is 0 before it.
		setMeasuredDimension(width, plotHeight + dateRowHeight);
	}
}
