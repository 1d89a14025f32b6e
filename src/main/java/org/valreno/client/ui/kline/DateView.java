/*
 * A small View that sizes itself and paints the selected bar's date on a gray rounded box. Its
 * parent's layout params move it around. setChartData must come before prepare(). prepare() reads
 * the selection, shows or hides the view and sets its left and bottom margins. onDraw reads the
 * same ChartData again to get the text. The box size is fixed once in the constructor, so
 * measuring never depends on the data.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.valreno.client.cache.ChartData;
import org.valreno.client.sapp.R;
import org.valreno.model.KLineItem;

/**
 * Date tag of the selected bar, in the date row under the cross-hair; hidden while no bar is
 * selected. Its parent must be a RelativeLayout.
 */
public class DateView extends View {
	private float labelWidth = 0;
	private float labelHeight = 0;
	private int labelBottomMargin = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ChartData chartData;

	public DateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setVisibility(View.INVISIBLE);
		Resources resources = this.getResources();
		paint.setTextSize((int) resources.getDimension(R.dimen.daterow_textsize));
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The height runs from the font's top to its descent and is rounded up, so the box holds
		// both ascenders and descenders.
		labelHeight = (float) Math.ceil(fm.descent - fm.top);
		// Centred in the date row.
		labelBottomMargin = (int) ((resources.getDimension(R.dimen.daterow_height) - labelHeight) / 2f);
		// The width is measured once from a sample eight-digit date with a space on each side, so
		// every date fits the same box.
		labelWidth = paint.measureText(" 20180808 ");
	}

	public final void setChartData(ChartData chartData) {
		this.chartData = chartData;
	}

	/**
	 * Centres the tag on the selected bar, kept inside the chart width.
	 */
	public final void prepare() {
		if (chartData.selectedIndex < 0) {
			this.setVisibility(View.INVISIBLE);
			return;
		}
		this.setVisibility(View.VISIBLE);
		invalidate();
		// The x of the selected bar inside the scrolled window. For example, selected 30, start
		// 10, barWidth 6 and leftOffset 4 give (30-10)*6+4 = 124.
		float cx = (chartData.selectedIndex - chartData.startIndex) * chartData.barWidth + chartData.leftOffset;
		// This left edge centres the box on cx. It is then clamped to 0 on the left, and on the
		// right it is pulled back so the box and its 2-pixel allowance end inside screenWidth.
		float tx = cx - labelWidth / 2f - 1;
		if (tx < 0)
			tx = 0;
		if (cx + labelWidth / 2f + 1 > chartData.screenWidth)
			tx = chartData.screenWidth - labelWidth - 2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		params.leftMargin = (int) tx;
		params.bottomMargin = labelBottomMargin;
		setLayoutParams(params);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (chartData == null || chartData.quotes == null || chartData.selectedIndex > chartData.quotes.size() - 1
				|| chartData.selectedIndex < 0)
			return;
		// Only the first ten characters of the date are kept, and their dashes are removed.
		String date = ((KLineItem) chartData.quotes.get(chartData.selectedIndex)).getDate().substring(0, 10)
				.replace("-", "");
		paint.setColor(Color.GRAY);
		canvas.drawRoundRect(new RectF(0, 0, labelWidth, labelHeight), 8, 8, paint);
		paint.setColor(Color.BLACK);
		canvas.drawText(date, 3, labelHeight - 4, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int) labelWidth + 2, (int) labelHeight + 2);
	}
}
