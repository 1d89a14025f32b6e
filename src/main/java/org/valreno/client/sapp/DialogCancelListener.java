/*
 * Dialog button listener that cancels the dialog for every button id it receives.
 */
package org.valreno.client.sapp;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
    DialogCancelListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    final SelfStockListActivity activity;
}
