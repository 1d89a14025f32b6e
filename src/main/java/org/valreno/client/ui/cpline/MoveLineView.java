/*
 * Draws the one-pixel vertical cursor line that marks the selected quote across the price chart
 * and indicator strip. updatePosition() reads segment heights from the shared ChartData and sets
 * visibility and the left margin from the selected index. onDraw then renders the line into a
 * cached bitmap, leaving a gap between the chart and indicator areas.
 */
package org.valreno.client.ui.cpline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import org.valreno.client.cache.ChartData;
import org.valreno.client.sapp.ClosePriceLineActivity;
import org.valreno.client.sapp.R;

/**
 * 垂直游标线
 * 
 */

public class MoveLineView extends View {
	private ChartData model;
	private String tag = MoveLineView.class.getSimpleName();
	private Bitmap bitmap = null;
	private int totalHeight;
	/**
	 * Heights of the chart, the gap between chart and indicator, the indicator strip, and the date
	 * row, in that order.
	 */
	private int segmentHeights[] = new int[4];
	private Canvas bitmapCanvas = null;
	private Paint paint;
	private Resources resources;

	public MoveLineView(Context context) {
		super(context);
		paint = new Paint();
		bindContext(context);
	}

	public MoveLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		bindContext(context);
	}

	private void bindContext(Context context) {
		model = ((ClosePriceLineActivity) context).getSharedData();
		setVisibility(View.INVISIBLE);
	}

	public final float getLeftMargin() {
		return ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin;
	}

	public final void updatePosition() {
		int i = 0;
		resources = getResources();
		segmentHeights[0] = model.chartHeight;
		segmentHeights[1] = model.indexTop - model.chartBottom;
		segmentHeights[2] = model.indexHeight;
		segmentHeights[3] = (int) resources.getDimension(R.dimen.daterow_height);
		// The date row is subtracted so the line stops above it: chart 300, gap 10, index 200 and
		// row 20 give 490.
		totalHeight = segmentHeights[0] + segmentHeights[1] + segmentHeights[2]
				- segmentHeights[3];

		for (i = 0; i < segmentHeights.length; i++) {
			Log.d(tag, "height[" + i + "]=" + segmentHeights[i]);
		}
		Log.d(tag, "totalHeight=" + totalHeight);

		i = 0;
		if (model.selectedIndex >= 0) {
			setVisibility(View.VISIBLE);
			// Pixel offset of the selected bar: selectedIndex 12, startIndex 10, barWidth 6 and
			// leftOffset 3 give 2*6+3 = 15, then 13 after moving 2px left.
			i = (model.selectedIndex - model.startIndex) * model.barWidth
					+ model.leftOffset;
			i -= 2;
		} else {
			// With no selection, the margin falls back to 0 and the line is hidden.
			setVisibility(View.INVISIBLE);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.leftMargin = i;
		setLayoutParams(params);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bitmap is built only when absent or recycled, so it keeps the height from that draw
		// until detachment recycles it.
		if (bitmap == null || bitmap.isRecycled()) {
			if (bitmapCanvas == null)
				bitmapCanvas = new Canvas();
			if (bitmap != null)
				bitmap.recycle();

			try {
				bitmap = Bitmap.createBitmap(1, totalHeight,
						Bitmap.Config.RGB_565);
				bitmapCanvas.setBitmap(bitmap);

				bitmapCanvas.drawColor(Color.TRANSPARENT);
				paint.setColor(0xFFA0A0A0);
				bitmapCanvas.drawLine(0F, 1.0F, 0F, segmentHeights[0], paint);
				// The second segment starts one pixel below the gap, so nothing is drawn across
				// the space between chart and indicator.
				bitmapCanvas.drawLine(0F, segmentHeights[0] + segmentHeights[1]
						+ 1.0F, 0F, totalHeight - 1.0F, paint);
			} catch (OutOfMemoryError ex) {
				bitmap = null;
				System.gc();
			}
		}
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, paint);
		else
			invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(1, totalHeight);
	}

}
