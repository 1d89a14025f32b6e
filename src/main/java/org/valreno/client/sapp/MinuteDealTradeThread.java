package org.valreno.client.sapp;

/**
 * Runs checkLatestDeal for the handler's activity on a separate thread.
 */
final class MinuteDealTradeThread extends Thread {
    final MinuteDealTradeHandler handler;

    MinuteDealTradeThread(MinuteDealTradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        MinuteDealActivity.checkLatestDeal(this.handler.activity);
    }
}
