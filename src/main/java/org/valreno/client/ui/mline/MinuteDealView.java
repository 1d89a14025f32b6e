/*
 * Adds a text panel to the right of the minute chart. getLeftEdge decides from the market type
 * whether the panel exists. getChartWidth returns that same edge, so the inherited chart shrinks
 * into the left part. On each draw, panelRows builds the lines of the current tab from ticks,
 * newest first. The quote tab also uses the first entry of items.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;

import org.valreno.core.model.TickRecord;
import org.valreno.client.sapp.R;
import org.valreno.core.util.NumberFormatter;
import org.valreno.model.StockQuote;

/**
 * The tick page's chart: the minute chart on the left and, for A-shares and futures, a panel on the
 * right third showing the chosen tab: 0 the quote (报价), 1 the day's ticks (明细), 2 the five
 * bid and ask levels (五档).
 */
public class MinuteDealView extends MinuteShapanView {
	ArrayList ticks;
	ArrayList items;
	int tab = 0;

	public MinuteDealView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(getResources().getDimension(R.dimen.indication_textsize));
	}

	/** The day's ticks, newest first. */
	public void setTicks(ArrayList ticks) {
		this.ticks = ticks;
	}

	/** The HS300 quote shown with futures. */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	public void showTab(int tab) {
		this.tab = tab;
	}

	/** x where the tab panel begins; the whole width when the stock has no tabs. */
	public int getLeftEdge() {
		int type = stock == null ? 0 : stock.getMarketType();
		// Only market types 2 and 3 get a panel; with no stock the type counts as 0. For example,
		// width 900 puts the edge at 600.
		return type == 2 || type == 3 ? viewWidth * 2 / 3 : viewWidth;
	}

	@Override
	public int getChartWidth() {
		return getLeftEdge();
	}

	ArrayList panelRows() {
		ArrayList rows = new ArrayList();
		int n = ticks == null ? 0 : ticks.size();
		int digits = stock == null ? 2 : stock.getContractType();
		// With no ticks the list is empty and the panel stays blank.
		if (n == 0)
			return rows;
		TickRecord latest = (TickRecord) ticks.get(0);
		if (tab == 0) {
			// The open is the oldest tick, which is the last entry. High, low and volume run over
			// all the ticks.
			float high = latest.getPrice(), low = latest.getPrice();
			double volume = 0;
			for (int i = 0; i < n; i++) {
				TickRecord t = (TickRecord) ticks.get(i);
				high = Math.max(high, t.getPrice());
				low = Math.min(low, t.getPrice());
				volume += t.getVolume();
			}
			rows.add("最新 " + NumberFormatter.format(latest.getPrice(), digits));
			rows.add("开盘 " + NumberFormatter.format(((TickRecord) ticks.get(n - 1)).getPrice(), digits));
			rows.add("最高 " + NumberFormatter.format(high, digits));
			rows.add("最低 " + NumberFormatter.format(low, digits));
			rows.add("总量 " + (long) volume);
			if (items != null && items.size() > 0 && items.get(0) != null)
				rows.add("沪深300 " + NumberFormatter.format(((StockQuote) items.get(0)).getPrice(), 2));
		} else if (tab == 1) {
			// At most the 20 newest ticks are listed.
			for (int i = 0; i < n && i < 20; i++) {
				TickRecord t = (TickRecord) ticks.get(i);
				rows.add(t.getTime() + " " + NumberFormatter.format(t.getPrice(), digits) + " " + (long) t.getVolume());
			}
		} else {
			// Asks go from level 5 down to 1, and bids from 1 to 5, so the best prices meet in the
			// middle. Each array needs five entries.
			for (int i = 4; i >= 0; i--)
				rows.add("卖" + (i + 1) + " " + NumberFormatter.format(latest.getAskPrices()[i], digits) + " " + (long) latest.getAskVolumes()[i]);
			for (int i = 0; i < 5; i++)
				rows.add("买" + (i + 1) + " " + NumberFormatter.format(latest.getBidPrices()[i], digits) + " " + (long) latest.getBidVolumes()[i]);
		}
		return rows;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getLeftEdge();
		if (left >= viewWidth)
			return;
		ArrayList rows = panelRows();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		for (int i = 0; i < rows.size(); i++)
			canvas.drawText((String) rows.get(i), left + 4, paint.getTextSize() * 3 / 2 * (i + 1), paint);
	}
}
