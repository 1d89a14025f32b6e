/*
 * Manages a single indeterminate progress bar laid over the activity window and keeps
 * AppState.isBusy in step with it. attachProgress must run before the other calls, since each of
 * them does nothing while AppState.progressBar is null. attachProgress creates the bar once and
 * adds it hidden. showProgress and hideProgress switch its visibility, and detachProgress removes
 * it from the window.
 */
package org.valreno.client.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import org.valreno.client.config.AppState;

/**
 * One progress bar is shared through AppState. AppState.isBusy follows its visibility, and menu
 * clicks are ignored while it is true.
 */
public final class ProgressOverlay {

    public static void showProgress() {
        // A refresh timer calls this on its own thread; only the UI thread may show the bar.
        if(AppState.progressBar != null && Looper.myLooper() != Looper.getMainLooper()) {
        	AppState.progressBar.post(new ShowProgressRunnable());
        	return;
        }
        // Only a change to VISIBLE sets isBusy, so a second call changes nothing.
        if(AppState.progressBar != null && AppState.progressBar.getVisibility()!=View.VISIBLE) {
        	AppState.progressBar.setVisibility(View.VISIBLE);
        	AppState.isBusy = true;
        }
    }
    public static void attachProgress(Activity activity) {
        if(AppState.progressBar==null) {
	        AppState.progressBar = new ProgressBar(activity.getApplicationContext());
	        AppState.progressBar.setBackgroundColor(Color.TRANSPARENT);
	        AppState.progressBar.setIndeterminate(true);
	        
	        // The bar is added to the activity's window manager as its own wrap-content window of
	        // application type, with an RGBA_8888 surface.
	        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
	        params.format = PixelFormat.RGBA_8888;
	        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
	        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	
	        activity.getWindowManager().addView(AppState.progressBar, params);
	        AppState.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public static void hideProgress() {
        if(AppState.progressBar!=null &&AppState.progressBar.getVisibility()==View.VISIBLE) {
    		// The bar is hidden as GONE here, while attachProgress starts it as INVISIBLE;
    		// showProgress treats both as not visible.
    		AppState.progressBar.setVisibility(View.GONE);
    		AppState.isBusy = false;
        }
    }

    public static void detachProgress(Activity activity) {
        if(AppState.progressBar!=null) {
	        activity.getWindowManager().removeView(AppState.progressBar);
	        // Clearing the field lets a later attachProgress create a fresh bar.
	        AppState.progressBar = null;
	        AppState.isBusy = false;
        }
    }

}
