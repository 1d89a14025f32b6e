/*
 * main runs this class through JUnitCore, so the single show test executes inside Robolectric with
 * native graphics and draw fills a real bitmap. show points AppConstants.serverUrl at a freshly
 * started DataServer, builds the launcher activity, and lets the main looper run for about two
 * seconds. Only then does it walk and draw the decor view, so both outputs show the loaded screen.
 */
package org.valreno.client.sapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.valreno.client.config.AppConstants;
import org.valreno.stub.DataServer;

/**
 * The start (no test): serves the stand-in data server on loopback, launches the manifest's
 * launcher activity, prints the visible screen's texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowGroupChild.class, ShadowSandboxAuthority.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static void main(String[] args) {
		// The Result is discarded and the exit status is always 0, even when show fails; the
		// explicit exit also ends the JVM although the server started in show is never stopped.
		JUnitCore.runClasses(Start.class);
		System.exit(0);
	}

	@Test
	public void show() throws Exception {
		// Set before any activity exists, so every request the app makes goes to this loopback
		// server.
		AppConstants.serverUrl = DataServer.start().url();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity gives null when no MAIN/LAUNCHER activity of the package matches, and
		// the next line would then throw.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
		// Forty rounds of 50 ms: idleFor advances the paused main looper's clock and runs what
		// fell due, while the sleep gives other threads real time to post results.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: target/start.png");
	}

	private static void print(View view) {
		// A view that is not VISIBLE is skipped with its whole subtree; children are visited
		// depth-first in order, and empty texts are not printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
