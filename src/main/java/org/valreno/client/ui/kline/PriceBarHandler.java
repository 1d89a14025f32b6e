/*
 * A Handler tied to one PriceBar. It takes the serialized summary from each message's bundle and
 * calls setQuote with it on the handler's own thread.
 */
package org.valreno.client.ui.kline;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.vo.CurrPriceInfo;

/**
 * Shows the price summary sent by the K-line page (under "CurrPriceInfoVO") in the price bar.
 */
final class PriceBarHandler extends Handler {
	final PriceBar bar;

	PriceBarHandler(PriceBar bar) {
		this.bar = bar;
	}

	@Override
	public final void handleMessage(Message msg) {
		bar.setQuote((CurrPriceInfo) msg.getData().getSerializable("CurrPriceInfoVO"));
	}
}
