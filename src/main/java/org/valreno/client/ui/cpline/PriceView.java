/*
 * Small rounded label that shows the selected quote's price below the cursor line. onMeasure
 * formats the price and sizes the view to the text, and onDraw paints a grey pill with black text.
 * A selection change therefore needs a new layout pass, not just invalidate, to refresh the text.
 */
package org.valreno.client.ui.cpline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.valreno.client.cache.ChartData;
import org.valreno.client.sapp.ClosePriceLineActivity;
import org.valreno.client.sapp.R;
import org.valreno.model.KLineItem;
import org.valreno.core.stock.Stock;
import org.valreno.core.util.NumberFormatter;

/**
 * 垂直游标线下方的股票价格
 * 
 */

public class PriceView extends View {
	private ChartData model;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 设置该属性，在绘制时抗锯齿
	private float textHeight = 0;
	private float textWidth = 0;
	private String text = "";

	public PriceView(Context context) {
		super(context);
		bindContext(context);
	}

	public PriceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bindContext(context);
	}

	private void bindContext(Context context) {
		model = ((ClosePriceLineActivity) context).getSharedData();
		int textSize = (int) getResources().getDimension(R.dimen.indication_textsize);
		paint.setTextSize(textSize);
		// The text size doubles as the line height and as the baseline offset used in onDraw.
		textHeight = paint.getTextSize();
	}

	@Override
	protected void onDetachedFromWindow() {
		model = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only an index inside quotes is drawn; otherwise the view stays blank.
		if (model.quotes != null
				&& model.selectedIndex <= model.quotes.size() - 1
				&& model.selectedIndex >= 0) {
			paint.setColor(Color.GRAY);
			// A 40px-wide text at size 20 gives a 42 by 22 pill with a 10px corner radius,
			// matching onMeasure.
			canvas.drawRoundRect(new RectF(0, 0, textWidth + 2, textHeight + 2),textHeight / 2, textHeight / 2, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(text, 1, textHeight, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (model.quotes != null && model.selectedIndex <= model.quotes.size() - 1 && model.selectedIndex >= 0) {
			KLineItem quote = ((KLineItem) model.quotes.get(model.selectedIndex));
			// Decimal places come from the contract type of the quote's code.
			text = NumberFormatter.format(quote.getNewPrice(), Stock.contractTypeOf(quote.getCode()));
		}else{
			text="";
		}
		textWidth = paint.measureText(text);
		setMeasuredDimension((int) textWidth + 2, (int) textHeight + 2);
	}
}
