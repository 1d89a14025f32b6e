/*
 * Tests the help images. After login, tapping the home banner's desc_btn opens ImageViewPager, and
 * tapping its first page opens ImageDisplay on that image. The test checks the zoom limits,
 * dragging through the image matrix, and paging between images by lifting a finger at the scroll
 * view's edges. It reads results from toasts and from the size of the bitmap being shown.
 */
package org.valreno.client.sapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home banner's help button, the help pager, and zoom, drag and paging on one image. */
public class HelpImagesTest extends AppTestBase {

	/**
	 * Sends an event at (x, 0) with time 0, then idles the looper so work posted by the touch runs
	 * before the check.
	 */
	private static void lift(View view, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the width of the bitmap the view holds now, so zoom is measured on the rescaled
	 * bitmap, not the matrix.
	 */
	private static int shownWidth(ImageDisplay display) {
		return ((BitmapDrawable) display.imageView.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void helpImagesPageZoomAndDrag() throws Exception {
		server.addAccount("help@example.org", "pw");
		MainActivity main = login("help@example.org", "pw");
		main.findViewById(R.id.desc_btn).performClick();
		ImageViewPager pager = next(main);
		shadowOf(Looper.getMainLooper()).idle();
		// The pager holds eleven help images.
		assertEquals(11, pager.adapter.getCount());
		pager.pager.getChildAt(0).performClick();
		ImageDisplay display = next(pager);
		shadowOf(Looper.getMainLooper()).idle();

		// help_1 is 416 px wide: in x1.25 once, no further, then out x0.8
		display.findViewById(R.id.zoom_in_btn).performClick();
		// 416 × 1.25 = 520, and 520 × 0.8 brings it back to 416.
		assertEquals(520, shownWidth(display));
		display.findViewById(R.id.zoom_in_btn).performClick();
		assertEquals("不能再放大了", ShadowToast.getTextOfLatestToast());
		display.findViewById(R.id.zoom_out_btn).performClick();
		assertEquals(416, shownWidth(display));

		// A down at x 10 and a move to x 40 drag the image 30 px, which the matrix's x translation
		// shows.
		lift(display.imageView, MotionEvent.ACTION_DOWN, 10);
		lift(display.imageView, MotionEvent.ACTION_MOVE, 40);
		float[] values = new float[9];
		display.imageView.getImageMatrix().getValues(values);
		assertEquals(30f, values[Matrix.MTRANS_X], 0.01);

		// An up with the scroll view at its left edge reports the first page. After scrolling so
		// its right edge meets the image's end, an up turns to page 2.
		lift(display.scrollView, MotionEvent.ACTION_UP, 0);
		assertEquals("已到达第一页", ShadowToast.getTextOfLatestToast());
		display.scrollView.scrollTo(display.imageView.getWidth() - display.scrollView.getRight(), 0);
		lift(display.scrollView, MotionEvent.ACTION_UP, 0);
		assertEquals("第2页", ShadowToast.getTextOfLatestToast());
		// zoom now scales help_2 (432 px), not the first image
		display.findViewById(R.id.zoom_in_btn).performClick();
		// 432 × 1.25 = 540.
		assertEquals(540, shownWidth(display));
		// out x0.8 until the 24 px high image is one pixel high, then refused; in still works
		for (int i = 0; i < 25; i++)
			display.findViewById(R.id.zoom_out_btn).performClick();
		// At × 0.8 per step, about fifteen steps bring 24 px down to 1, so the last of the 25 taps
		// are refused and leave the height at 1.
		assertEquals(1, ((BitmapDrawable) display.imageView.getDrawable()).getBitmap().getHeight());
		assertEquals("不能再缩小了", ShadowToast.getTextOfLatestToast());
		int width = shownWidth(display);
		// Zooming in stays allowed at the smallest size.
		display.findViewById(R.id.zoom_in_btn).performClick();
		assertTrue(shownWidth(display) > width);
	}
}
