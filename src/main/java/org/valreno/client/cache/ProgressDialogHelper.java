/*
 * Wraps one spinner ProgressDialog. prepare builds it, and show and dismiss act only when its
 * showing state differs. prepare must run before show or dismiss because dialog is null until
 * then. Each prepare replaces the previous dialog.
 */
package org.valreno.client.cache;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

public final class ProgressDialogHelper {

	ProgressDialog dialog;

	Context context;

	public ProgressDialogHelper(Context context) {
		this.context = context;
	}

	public final void show() {
		if (!dialog.isShowing()) {
			dialog.show();
			// Applied after show so the window exists.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	public final void prepare(String msg) {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(msg);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
	}


	public final void dismiss() {
		if (dialog.isShowing()) {
			dialog.cancel();
		}
	}

}
