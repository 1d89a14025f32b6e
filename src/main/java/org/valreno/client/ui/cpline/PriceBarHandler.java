/*
 * Handler bound to a PriceBar: each message's data bundle must carry a CurrPriceInfo under the key
 * CurrPriceInfoVO, which is passed to setPriceInfo.
 */
package org.valreno.client.ui.cpline;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.vo.CurrPriceInfo;

/**
 * 
 * 顶Bar 处理
 *
 */

final class PriceBarHandler extends Handler {
	final PriceBar bar;

	PriceBarHandler(PriceBar priceBar) {
		bar = priceBar;
	}

	@Override
	public final void handleMessage(Message msg) {
		CurrPriceInfo priceInfo = (CurrPriceInfo) msg.getData().getSerializable("CurrPriceInfoVO");
		bar.setPriceInfo(priceInfo);
	}
}
