/*
 * One static entry point. Whatever the code, it logs it at debug level under the caller's tag,
 * shows AppConstants.networkErrorMessage centred for Toast.LENGTH_SHORT, and hides the overlay.
 */
package org.valreno.client.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.valreno.client.cache.ToastUtil;
import org.valreno.client.config.AppConstants;
import org.valreno.client.ui.ProgressOverlay;

/**
 * Reports a failed request. HttpRequestThread gives -1 for any transport failure or non-200
 * status, so every code gets the network message. The progress overlay is hidden, so the busy
 * flag it holds does not stay set (the HS tabs ignore taps while it is).
 */
public final class ErrorHandler {

    public static void handleError(Context context, int code, String tag) {
        Log.d(tag, "request failed, code=" + code);
        ToastUtil.showCenteredToast(context, AppConstants.networkErrorMessage, Toast.LENGTH_SHORT);
        ProgressOverlay.hideProgress();
    }
}
