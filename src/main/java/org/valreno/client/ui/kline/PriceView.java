/*
 * Draws a small grey rounded label holding the selected bar's newPrice with two decimals.
 * onMeasure picks the text and sizes the view to fit it, and onDraw paints the text that onMeasure
 * left behind. A new selection therefore shows only after a new layout pass.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.valreno.core.util.NumberFormatter;
import org.valreno.client.cache.ChartData;
import org.valreno.client.sapp.R;
import org.valreno.model.KLineItem;

public class PriceView extends View {

	private ChartData chartData;
	private String tag = "PriceView";
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text = "";
	private float textSize = 0;
	private float textWidth = 0;

	public PriceView(Context context) {
		super(context);
		initPaint();
	}

	public PriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		int size = (int) getResources().getDimension(R.dimen.indication_textsize);
		paint.setTextSize(size);
		// textSize serves both as the label height and as the text baseline used in onDraw.
		textSize = paint.getTextSize();
	}

	public final void setChartData(ChartData chartData) {
		this.chartData = chartData;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing chartData stops onDraw and onMeasure from reading quotes until setChartData is
		// called again.
		this.chartData = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Draws only when chartData is set and selectedIndex is within 0..size-1.
		if (chartData != null && chartData.quotes != null && chartData.selectedIndex <= chartData.quotes.size() - 1 && chartData.selectedIndex >= 0) {
			paint.setColor(Color.GRAY);
			RectF rect = new RectF(0, 0, textWidth + 2, textSize + 2);
			canvas.drawRoundRect(rect, textSize / 2, textSize / 2, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(text, 1, textSize, paint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (chartData != null && chartData.quotes != null && chartData.selectedIndex <= chartData.quotes.size() - 1 && chartData.selectedIndex >= 0) {
			KLineItem sd = (KLineItem) chartData.quotes.get(chartData.selectedIndex);
			text = NumberFormatter.format(sd.getNewPrice(), 2);
		} else {
			text = "";
		}
		// The view is 2 px wider and taller than the text. With no selection the text is empty and
		// the width falls to 2 px.
		textWidth = paint.measureText(text);
		setMeasuredDimension((int) textWidth + 2, (int) textSize + 2);

	}

}
