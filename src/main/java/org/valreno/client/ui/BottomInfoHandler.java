/*
 * Handles the reply to a quote request on the thread that owns this Handler, and fills the bottom
 * info area from it. A message with what 0 carries the server reply under the "result" key. The
 * reply is parsed into quotes, stored in BottomInfo.items, used to fill the two rows, and then a
 * refresh is scheduled. Any other what value is passed on as an error code, with the info area's
 * context and log tag.
 */
package org.valreno.client.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.valreno.client.config.IndexPresets;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;
import org.valreno.model.QuoteSnapshot;

final class BottomInfoHandler extends Handler {
    final BottomInfo bottomInfo;
    
    BottomInfoHandler(BottomInfo bottomInfo) {
		this.bottomInfo = bottomInfo;
	}

	/**
     * 处理消息事件
     */
    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bundle resultData = msg.getData();

            // 获得服务器应答数据
            String reply = resultData.getString("result");

            // 解析产生行情列表
            ArrayList<QuoteSnapshot> newItemList = ResponseParser.parseQuotes(reply,
                    IndexPresets.buildBasicIndexList());

            /**
             * 用新数据替换旧的列表
             */
            this.bottomInfo.items = newItemList;

            // The parsed list must hold at least two quotes: element 0 fills row one and element 1
            // fills row two.
            QuoteSnapshot sh = newItemList.get(0);
            QuoteSnapshot sz = newItemList.get(1);

            // 设置第一行信息区域内容
            this.bottomInfo.updateRow1(sh);
            // 设置第二行信息区域内容
            this.bottomInfo.updateRow2(sz);

            // 刷新信息显示区域
            BottomInfo.scheduleRefresh(this.bottomInfo);

        } else {
            // 处理服务器异常
            ErrorHandler.handleError(this.bottomInfo.context, msg.what,
                    this.bottomInfo.logTag);
        }
    }
}
