/*
 * Shows a 1 px wide vertical cursor line at the selected bar, stretching over the price chart and
 * the indicator area. updateLayout must run after setChartData; it sets the height, visibility and
 * left margin. onDraw paints the line into a cached bitmap the first time, or again after the
 * bitmap has been recycled.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.valreno.client.cache.ChartData;
import org.valreno.client.sapp.R;

public class MoveLineView extends View {

	private int totalHeight;
	private int[] segmentHeights = new int[4];
	private ChartData chartData;
	private String tag = "MoveLineView";
	private Bitmap bitmap = null;
	private Canvas canvas = null;
	private Resources resources;
	private Paint paint = new Paint();

	public MoveLineView(Context context) {
		super(context);
		this.setVisibility(View.INVISIBLE);
	}

	public MoveLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setVisibility(View.INVISIBLE);
	}

	public final float getLeftMargin() {
		return ((RelativeLayout.LayoutParams) this.getLayoutParams()).leftMargin;
	}

	public final void setChartData(ChartData chartData) {
		this.chartData = chartData;
	}

	public final void updateLayout() {
		resources = getResources();

		segmentHeights[0] = chartData.chartHeight;
		segmentHeights[1] = chartData.indexTop - chartData.chartBottom;
		segmentHeights[2] = chartData.indexHeight;
		segmentHeights[3] = (int) resources.getDimension(R.dimen.daterow_height);

		// The gap between the price chart and the indicator area counts toward the height but is
		// left undrawn, and the date row height is subtracted. With heights 200, 20, 100 and 30
		// the total is 290, and onDraw draws y 1..200 and y 221..289.
		totalHeight = segmentHeights[0] + segmentHeights[1] + segmentHeights[2] - segmentHeights[3];

		int leftMargin = 0;
		// A negative selectedIndex hides the line. Otherwise, with leftOffset 10, selectedIndex
		// 25, startIndex 20 and barWidth 7, the margin is 10 + 5 * 7 = 45.
		if (chartData.selectedIndex >= 0) {
			this.setVisibility(View.VISIBLE);
			leftMargin = chartData.leftOffset
					+ (chartData.selectedIndex - chartData.startIndex)
					* chartData.barWidth;
		} else {
			this.setVisibility(View.INVISIBLE);
		}

		// Both this method and getLeftMargin cast the layout params, so the parent must be a
		// RelativeLayout.
		RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) this.getLayoutParams();
		layout.leftMargin = leftMargin;
		this.setLayoutParams(layout);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Recycling here makes the next onDraw build a fresh bitmap.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled()) {

			if (this.canvas == null)
				this.canvas = new Canvas();
			if (bitmap != null) {
				bitmap.recycle();
			}
			try {
				bitmap = Bitmap.createBitmap(1, totalHeight, Bitmap.Config.RGB_565);

				this.canvas.setBitmap(bitmap);
				Canvas myCanvas = this.canvas;

				// 清屏
				myCanvas.drawColor(0x00000000);
				// 画竖线
				paint.setColor(0xffA0A0A0);
				myCanvas.drawLine(0, 1, 0, segmentHeights[0], paint);
				myCanvas.drawLine(0, segmentHeights[0] + segmentHeights[1] + 1, 0, totalHeight - 1, paint);

			} catch (OutOfMemoryError e) {
				bitmap = null;
				System.gc();
			}
		}
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		} else {
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(1, totalHeight);
	}

}
