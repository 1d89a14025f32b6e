/*
 * Handles taps on the training screen's six-button bar. Positions 0 to 3 run a trade through
 * doTrade, then enable or disable a partner button by editing the adapter's image and flag arrays
 * and setting the adapter again. Position 4 starts or restarts a replay: it clears marks and trade
 * lists, swaps the setup views for the chart on first start, reloads data only when the date
 * changed, and resets every fund figure. Position 5 goes back to the previous page in the
 * navigation history.
 */
package org.valreno.client.sapp;

import android.app.ActivityGroup;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.valreno.client.config.AppConstants;
import org.valreno.client.config.AppState;
import org.valreno.client.cache.NavigationHistory;
import org.valreno.client.model.HistoryEntry;
import org.valreno.client.update.ActivityNavigator;

final class TrainingItemClickListener implements AdapterView.OnItemClickListener {

    TrainingItemClickListener(TrainingActivity trainingactivity) {
        activity = trainingactivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // After position 0, a buyCount above zero gives button 1 its normal icon and clears its
        // disabled flag.
        if (position == 0) {
            TrainingActivity.doTrade(activity, position);
            if (activity.buyCount > 0) {
                activity.buttonAdapter.imageIds[1] = activity.menuIcons[1];
                activity.buttonAdapter.disabledFlags[1] = 0;
                // Setting the adapter again makes the bar redraw from the changed arrays.
                activity.buttonBar.setAdapter(activity.buttonAdapter);
            }
        }
        // After position 1, a buyCount of zero gives button 1 its pressed icon and flag 1, so
        // MenuAdapter greys it out.
        if (position == 1) {
            TrainingActivity.doTrade(activity, position);
            if (activity.buyCount == 0) {
                activity.buttonAdapter.imageIds[position] = activity.menuIconsPressed[position];
                activity.buttonAdapter.disabledFlags[position] = 1;
                activity.buttonBar.setAdapter(activity.buttonAdapter);
            }
        }
        // Positions 2 and 3 repeat that pairing with sellCount: 2 re-enables 3, and 3 disables
        // itself when sellCount reaches zero.
        if (position == 2) {
            TrainingActivity.doTrade(activity, position);
            if (activity.sellCount > 0) {
                activity.buttonAdapter.imageIds[3] = activity.menuIcons[3];
                activity.buttonAdapter.disabledFlags[3] = 0;
                activity.buttonBar.setAdapter(activity.buttonAdapter);
            }
        }
        if (position == 3) {
            TrainingActivity.doTrade(activity, position);
            if (activity.sellCount == 0) {
                activity.buttonAdapter.imageIds[position] = activity.menuIconsPressed[position];
                activity.buttonAdapter.disabledFlags[position] = 1;
                activity.buttonBar.setAdapter(activity.buttonAdapter);
            }
        }
        if (position == 4) {
            // State 2 is applied first; a first start then applies state 3, and a same-date
            // restart applies state 2 again.
            TrainingActivity.applyButtonState(activity, 2);
            activity.dataReady = true;
            activity.trainingView.reset();
            activity.trainingView.clearBuyPoints();
            activity.trainingView.clearSellPoints();
            // New empty lists replace the trade records and the buy and sell prices, so nothing
            // from the last run remains.
            activity.tradeRecords = new ArrayList<>();
            activity.buyPrices = new ArrayList<>();
            activity.sellPrices = new ArrayList<>();
            // Only the first start takes the date from the edit box and swaps the setup views for
            // the chart. Clearing setupOpen makes later restarts skip this block.
            if (activity.setupOpen) {
                activity.currentDate = activity.dateEditText.getText().toString();
                activity.dateView.setText(activity.currentDate);

                activity.dividerView.setVisibility(View.GONE);
                activity.setupLayout.setVisibility(View.GONE);
                activity.selectDateView.setVisibility(View.GONE);
                activity.trainingView.setVisibility(View.VISIBLE);
                activity.zoomLayout.setVisibility(View.GONE);

                // refreshEnabled takes drawEnabled's value only on first start; later restarts
                // keep it.
                activity.refreshEnabled = activity.drawEnabled;
                activity.setupOpen = false;

                TrainingActivity.applyButtonState(activity, 3);
            }

            // slowMode picks the step delay, which is stored in unitVolume and passed to the
            // chart.
            if (activity.slowMode) {
                activity.unitVolume = AppConstants.slowStepDelay;
            } else {
                activity.unitVolume = AppConstants.fastStepDelay;
            }
            activity.trainingView.setStepDelay(activity.unitVolume);
            activity.trainingView.setBarsShown(activity.refreshEnabled);
            Log.d(activity.logTag,
                    " 222222    dateString=" + activity.currentDate + "       lastDateString=" + activity.lastDate
                            + "     isLzspRect=" + activity.refreshEnabled);
            // a new date needs its data loaded again, the same date only restarts the chart
            if (!activity.currentDate.equalsIgnoreCase(activity.lastDate)) {
                TrainingActivity.requestResetTrain(activity);
                TrainingActivity.startTraining(activity);
            } else {
                activity.trainingView.resetChart();
                activity.trainingView.startReplay();
                TrainingActivity.applyButtonState(activity, 2);
            }
            // Buy and sell counts, floating profit, deposit, used fund and profit delta are reset
            // along with the funds.
            TrainingActivity.resetBuyCount(activity);
            TrainingActivity.resetSellCount(activity);
            // Every restart begins again from initialFund for total, valid and initial funds.
            activity.totalAssets = AppConstants.initialFund;
            activity.validFund = AppConstants.initialFund;
            activity.initialFund = AppConstants.initialFund;
            TrainingActivity.resetFloatingProfit(activity);
            TrainingActivity.resetDeposit(activity);
            TrainingActivity.resetUsedFund(activity);
            TrainingActivity.resetProfitDelta(activity);

            // refreshHandler gets message 0 only after every value is reset, so it sees the new
            // figures.
            activity.refreshHandler.sendEmptyMessage(0);
        }
        if (position == 5) {
            // Goes back to the page this one was opened from, as NavClickListener does.
            HistoryEntry accountinfo = NavigationHistory.popPreviousPage();
            // popPreviousPage removes the entry it returns; the parent must be an ActivityGroup,
            // or the cast throws ClassCastException.
            ActivityNavigator.navigate(accountinfo.getTarget(), accountinfo.getId(),
                    AppState.contentLayout, (ActivityGroup) activity.getParent(), accountinfo.getParams());
        }

    }

    final TrainingActivity activity;

}
