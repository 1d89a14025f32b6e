/*
 * Turns the season-status reply into a SeasonInfo for the K-line page. The parsed status gives
 * three season codes, each is mapped through SelfStockUtil.getSeasonInfo, and the one matching
 * periodIndex goes to KLineActivity.setSeasonInfo.
 */
package org.valreno.client.sapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.cache.SelfStockUtil;
import org.valreno.client.model.SeasonInfo;
import org.valreno.client.update.ErrorHandler;
import org.valreno.client.update.ResponseParser;

/**
 * Handles the quote-info reply for the K-line screen. A what of 0 carries the response string
 * under "result"; any other value is treated as an error code.
 */
final class KLineSeasonHandler extends Handler {
    final KLineActivity activity;

    KLineSeasonHandler(KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // This is set before the branch, so it is raised on error replies too.
        this.activity.seasonLoaded = true;
        if (msg.what == 0) {
            String result = msg.getData().getString("result");
            this.activity.seasonStatus = ResponseParser.parseSeasonStatus(result);
            // The order first, second, third fixes which index each period picks below.
            int[] seasonCodes = new int[]{this.activity.seasonStatus.getFirstSeason(), this.activity.seasonStatus.getSecondSeason(), this.activity.seasonStatus.getThirdSeason()};
            SeasonInfo[] seasons = new SeasonInfo[seasonCodes.length];
            for (int i = 0; i < seasonCodes.length; i++) {
                // All three are built even though at most one is used.
                seasons[i] = SelfStockUtil.getSeasonInfo(seasonCodes[i]);
            }
            // Pick the season matching the current period
            SeasonInfo season = this.activity.periodIndex == 0 ? seasons[0] : null;
            if (this.activity.periodIndex == 2) {
                // E.g. for periodIndex 2, season starts as null and becomes seasons[1].
                // periodIndex 5 gives seasons[2], and periodIndex 1 stays null.
                season = seasons[1];
            }
            // Period 0 uses the first season, period 2 the second, and periods 4 to 6 the third. Any
            // other period passes a null season to setSeasonInfo.
            if (this.activity.periodIndex == 4 || this.activity.periodIndex == 5 || this.activity.periodIndex == 6) {
                season = seasons[2];
            }
            KLineActivity.setSeasonInfo(this.activity, season);
            // Returns so that the error call below runs only for non-zero what values.
            return;
        }
        ErrorHandler.handleError(this.activity.getActivity().getApplicationContext(), msg.what, "KLineActivity");
    }
}
