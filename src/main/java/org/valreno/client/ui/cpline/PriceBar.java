/*
 * Top bar of the stock chart, inflated from a layout: a CurrentPrice view for price, change and
 * change percent, plus six text cells. setPriceInfo formats a CurrPriceInfo; PriceBarHandler calls
 * it when a price message arrives through the public handler. setValues fills the six cells.
 */
package org.valreno.client.ui.cpline;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.valreno.client.sapp.R;
import org.valreno.client.ui.CurrentPrice;
import org.valreno.client.vo.CurrPriceInfo;
import org.valreno.core.stock.Stock;
import org.valreno.core.util.NumberFormatter;

/**
 * 股票图的顶Bar
 * 
 */

public class PriceBar extends LinearLayout {

	private CurrentPrice currentPriceView;
	private TextView closePriceView;
	private TextView highPriceView;
	private TextView lowPriceView;
	private TextView klineDateView;

	private TextView moneyView;

	private TextView openPriceView;// 宫格中显示内容
	/**
	 * Fixed order: date, open, high, low, close, money; callers of setValues and getValueViews
	 * index by it.
	 */
	private TextView[] valueViews;

	/**
	 * textColor is never reassigned here, so setPriceTexts always passes −1 as the second
	 * argument.
	 */
	private int textColor = -1;
	public Handler handler;

	public PriceBar(Context context) {
		super(context);
		// Created on the constructing thread, so messages sent to it are handled on that thread's
		// Looper.
		handler = new PriceBarHandler(this);
		initViews(context);
	}

	public PriceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new PriceBarHandler(this);
		initViews(context);
	}

	private void initViews(Context context) {
		// 调用android内置函数，将一个layout描述文件初始化成一个View树。
		float height = getResources().getDimension(R.dimen.pricebar_height);
		setMeasuredDimension(LayoutParams.MATCH_PARENT, (int) height);
		this.setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kline_price_bar, this);

		// 加载宫格
		currentPriceView = (CurrentPrice) findViewById(R.id.currentPrice);

		moneyView = (TextView) findViewById(R.id.money);
		openPriceView = (TextView) findViewById(R.id.openPrice);
		highPriceView = (TextView) findViewById(R.id.highPrice);

		closePriceView = (TextView) findViewById(R.id.closePrice);
		lowPriceView = (TextView) findViewById(R.id.lowPrice);
		klineDateView = (TextView) findViewById(R.id.klineDate);

		valueViews = new TextView[6];
		valueViews[0] = klineDateView;
		valueViews[1] = openPriceView;
		valueViews[2] = highPriceView;
		valueViews[3] = lowPriceView;
		valueViews[4] = closePriceView;
		valueViews[5] = moneyView;

	}

	/**
	 * Unlike setPriceInfo, passes preformatted strings with the fixed textColor.
	 */
	public final void setPriceTexts(String price, String percent, String delta) {
		currentPriceView.setCurrentPrice(price, textColor);
		currentPriceView.setDeltaPercent(percent, textColor);
		currentPriceView.setDeltaPrice(delta, textColor);

	}
	
	
	/**
	 * 以数字的形式显示当前股价信息
	 * @param info
	 */
	public final void setPriceInfo(CurrPriceInfo info) {
		Stock stock = info.getStock();
		// Decimal places are 2 by default, 1 for codes starting SFIF, and 3 for SFTF or fund
		// codes; the fund check runs last and overrides the others.
		int digits = 2;
		if (stock.getCode().startsWith("SFIF"))
			digits = 1;
		if (stock.getCode().startsWith("SFTF"))
			digits = 3;
		if (Stock.isFundCode(stock.getCode()))
			digits = 3;
		String price = NumberFormatter.format(info.getPrice(), digits);
		int color = info.getColor();
		currentPriceView.setCurrentPrice(price, color);
		// The percent uses the one-argument NumberFormatter.format plus a percent sign, while
		// price and change share the chosen digits.
		currentPriceView.setDeltaPercent(
				NumberFormatter.format(info.getChangePercent()) + "%", color);
		currentPriceView.setDeltaPrice(
				NumberFormatter.format(info.getChange(), digits), color);
	}

	public final void setValues(String texts[], int colors[]) {
		// texts and colors must each hold at least six entries, matched by index to valueViews, or
		// indexing throws.
		for (int i = 0; i < valueViews.length; i++) {
			valueViews[i].setTextColor(colors[i]);
			valueViews[i].setText(texts[i]);
		}

	}

	public final TextView[] getValueViews() {
		return valueViews;
	}

}
