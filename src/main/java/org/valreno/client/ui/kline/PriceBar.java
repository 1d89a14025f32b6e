/*
 * Header bar for the K-line chart, which inflates kline_price_bar into itself and offers two ways
 * to fill it. setQuote writes the current price, change and change percent into the CurrentPrice
 * widget with one shared colour. setTexts writes six plain text fields with a colour each.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.valreno.core.stock.Stock;
import org.valreno.core.util.NumberFormatter;
import org.valreno.client.vo.CurrPriceInfo;
import org.valreno.client.sapp.R;
import org.valreno.client.ui.CurrentPrice;

public class PriceBar extends LinearLayout {

	private int selectedIndex = -1;
	private TextView dateText;
	private TextView openText;
	private TextView highText;
	private TextView lowText;
	private TextView closeText;
	private TextView moneyText;
	private TextView[] priceTexts;
	private CurrentPrice currentPrice;

	public PriceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public PriceBar(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		setMeasuredDimension(LinearLayout.LayoutParams.FILL_PARENT, (int) getResources().getDimension(R.dimen.pricebar_height));
		setGravity(Gravity.CENTER);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.kline_price_bar, this);
		currentPrice = (CurrentPrice) findViewById(R.id.currentPrice);
		moneyText = (TextView) findViewById(R.id.money);
		openText = (TextView) findViewById(R.id.openPrice);
		highText = (TextView) findViewById(R.id.highPrice);
		closeText = (TextView) findViewById(R.id.closePrice);
		lowText = (TextView) findViewById(R.id.lowPrice);
		dateText = (TextView) findViewById(R.id.klineDate);
		// The order here fixes the meaning of setTexts indexes: date, open, high, low, close, then
		// money.
		priceTexts = new TextView[] { dateText, openText, highText, lowText, closeText, moneyText };
	}

	public final void setQuote(CurrPriceInfo priceInfo) {
		Stock stockInfo = priceInfo.getStock();
		int decimalPlaceCount = 2;
		// Codes starting with "SFIF" get one decimal place and codes starting with "SFTF" get
		// three; all others get two.
		if (stockInfo.getCode().startsWith("SFIF")) {
			decimalPlaceCount = 1;
		}
		if (stockInfo.getCode().startsWith("SFTF")) {
			decimalPlaceCount = 3;
		}
		String lastPrice = NumberFormatter.format(priceInfo.getPrice(), decimalPlaceCount);
		int color = priceInfo.getColor();
		currentPrice.setCurrentPrice(lastPrice, color);
		// The percentage always uses NumberFormatter's default format, whatever decimal count the
		// price uses.
		String percent = NumberFormatter.format(priceInfo.getChangePercent()) + "%";
		currentPrice.setDeltaPercent(percent, color);
		String delta = NumberFormatter.format(priceInfo.getChange(), decimalPlaceCount);
		currentPrice.setDeltaPrice(delta, color);
	}

	public final void setTexts(String[] texts, int[] colors) {
		// texts and colors must each hold at least six entries, one per field in priceTexts.
		for (int i = 0; i < priceTexts.length; i++) {
			priceTexts[i].setTextColor(colors[i]);
			priceTexts[i].setText(texts[i]);
		}
	}

	public Handler handler = new PriceBarHandler(this);

}
