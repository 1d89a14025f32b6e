/*
 * Draws the indicator strip under the price chart into an off-screen RGB_565 bitmap, which onDraw
 * then copies to the screen. redraw() takes its size from the activity's shared ChartData and
 * paints the background, the frame and a bottom date row with the first visible and last quote
 * dates. When the static indicatorMode is 0, it then has a VolumeIndicator paint the plot area.
 * VolumeIndicator writes the selected values into the static labels array, so setLabels must run
 * before the first redraw that has data.
 */
package org.valreno.client.ui.cpline;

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
import org.valreno.client.sapp.ClosePriceLineActivity;
import org.valreno.client.sapp.R;
import org.valreno.model.KLineItem;

/**
 * 
 * 指标画图区域
 * 
 */

public class IndexView extends View {
	private ChartData model;
	private int width, plotHeight, dateRowHeight;
	private VolumeIndicator indicator; // 指标图
	private Rect bounds;
	private String tag = IndexView.class.getSimpleName();
	/**
	 * Shared by all instances; only mode 0 draws anything in the plot area.
	 */
	private static int indicatorMode = 0;
	Paint paint = new Paint();;
	private Bitmap bitmap = null;
	private Canvas bitmapCanvas = null;
	public static TextView[] labels;
	private final static int[] indicatorColors = { Color.YELLOW, 0xFFFF00FD };
	private boolean attached;
	private Resources resources;

	public IndexView(Context context) {
		super(context);
		bindContext(context);
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindContext(context);
	}

	public static void setIndicatorMode(int mode) {
		indicatorMode = mode;
	}

	/**
	 * The hosting Context must be a ClosePriceLineActivity, or the cast throws ClassCastException.
	 */
	private void bindContext(Context context) {
		// 将ClosePriceLineActivity中的ChartData对象赋给本地变量
		model = ((ClosePriceLineActivity) context).getSharedData();
		setFocusable(true);
		setFocusableInTouchMode(true);
		resources = getResources();
	}

	public static void setLabels(TextView[] labels) {
		IndexView.labels = labels;
	}

	/**
	 * Replaces the bitmap at the current size, recycling the old one first; on OutOfMemoryError
	 * both bitmap and canvas are left null, so redraw stops and onDraw tries again.
	 */
	private void allocateBitmap() {
		if (bitmapCanvas == null)
			bitmapCanvas = new Canvas();
		if (bitmap != null)
			bitmap.recycle();
		try {
			bitmap = Bitmap.createBitmap(width, plotHeight + dateRowHeight,
					Bitmap.Config.RGB_565);
			bitmapCanvas.setBitmap(bitmap);
		} catch (OutOfMemoryError ex) {
			bitmap = null;
			bitmapCanvas = null;
			System.gc();
		}
	}

	public final void redraw() {
		width = model.screenWidth;
		plotHeight = model.indexHeight;
		dateRowHeight = (int) resources.getDimension(R.dimen.daterow_height);
		// The date row is carved out of the index height: with indexHeight 200 and a 20px row, the
		// plot is 180 tall, the bitmap 200, and the divider is drawn at y 179.
		plotHeight -= dateRowHeight;
		// The new size takes effect at the next measure.
		requestLayout();
		Canvas bmpCanvas;

		bounds = new Rect(0, 0, width - 1, plotHeight);
		allocateBitmap();
		bmpCanvas = bitmapCanvas;

		if (bmpCanvas == null)
			return;

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		bmpCanvas.drawRect(0, 0, width, plotHeight + dateRowHeight, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(resources.getColor(R.color.frame_edgecolor));

		bmpCanvas.drawRect(0, 0, width - 1, plotHeight + dateRowHeight - 1, paint);
		bmpCanvas.drawLine(0, plotHeight - 1, width, plotHeight - 1, paint);

		// Without ready data, only the frame is kept in the bitmap.
		if (model.ready == false)
			return;

		if (model.quotes == null || model.quotes.size() == 0)
			return;

		// 时间
		if (model.quotes != null && model.quotes.size() > model.startIndex) {
			Canvas canvas = bitmapCanvas;
			int timeTextSize = (int) resources
					.getDimension(R.dimen.daterow_textsize);
			paint.setTextSize(timeTextSize);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			// Keeps the first ten characters of the date and removes hyphens.
			String s = ((KLineItem) model.quotes
					.get(model.startIndex))
					.getDate()
					.substring(0, 10)
					.replace("-", "");
			paint.setAntiAlias(true);
			paint.setTextAlign(Align.LEFT);
			// Centres the date text in the row: a 20px row with 12px text gives (20-12)/2+2 = 6,
			// so the baseline sits 6px above the bottom.
			int baselineOffset = (dateRowHeight - timeTextSize) / 2 + 2;
			canvas.drawText(s, 5.0F, plotHeight + dateRowHeight - baselineOffset, paint);
			s = ((KLineItem) model.quotes
					.get(model.quotes.size() - 1))
					.getDate()
					.substring(0, 10)
					.replace("-", "");
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(s, width - 5, plotHeight + dateRowHeight - baselineOffset,
					paint);
			paint.setAntiAlias(false);
		}
		// 成交量
		if (indicatorMode == 0) {
			Canvas canvas = bmpCanvas;
			canvas.save();
			// Clipping keeps volume bars out of the date row below plotHeight.
			canvas.clipRect(0, 0, width, plotHeight);
			indicator = new VolumeIndicator(bounds, model);
			indicator.draw(canvas);
			canvas.restore();
		}

	}

	@Override
	protected void onAttachedToWindow() {
		attached = true;
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		attached = false;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || bitmap.isRecycled()) {
			allocateBitmap();
		}
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, paint);
		else
			invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size follows the values from the last redraw, not the parent's measure specs; before any
		// redraw all three are zero.
		setMeasuredDimension(width, plotHeight + dateRowHeight);
	}

}
