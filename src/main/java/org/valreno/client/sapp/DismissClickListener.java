/*
 * Dialog button listener that closes its dialog whichever button was pressed, and does nothing
 * else.
 */
package org.valreno.client.sapp;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
