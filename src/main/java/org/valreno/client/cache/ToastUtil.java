/*
 * Shows short toasts at the default position, or centered with a chosen length.
 */
package org.valreno.client.cache;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public final class ToastUtil {
	public static void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showCenteredToast(Context context, String msg, int type) {
		// The two constants differ, so at most one toast appears, and a type that is neither
		// constant shows nothing.
		if (type == Toast.LENGTH_SHORT) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		if (type == Toast.LENGTH_LONG) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
