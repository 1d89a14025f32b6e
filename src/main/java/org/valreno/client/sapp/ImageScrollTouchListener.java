/*
 * Pages through the help images when a horizontal scroll ends at either edge. On finger-up, a
 * scroll offset of zero moves imageIndex back one page. An offset equal to the image width minus
 * the scroll view's right edge moves it forward one page. Each move sets resId from
 * AppConstants.helpImages, shows the page number in a centred toast and reloads the image. Moving
 * past either end clamps the index and shows a boundary toast instead.
 */
package org.valreno.client.sapp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Toast;

import org.valreno.client.cache.ToastUtil;
import org.valreno.client.config.AppConstants;

final class ImageScrollTouchListener implements View.OnTouchListener {

	final ImageDisplay display;

	ImageScrollTouchListener(ImageDisplay display) {
		this.display = display;
	}

	@Override
	public boolean onTouch(View scrollView, MotionEvent motionEvent) {
		HorizontalScrollView scrolled = (HorizontalScrollView) scrollView;
		int scrollX = scrolled.getScrollX();

		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			if (scrollX == 0) {
				display.imageIndex -= 1;
				if (display.imageIndex == -1) {
					display.imageIndex = 0;
					ToastUtil.showCenteredToast(display, "已到达第一页",
							Toast.LENGTH_SHORT);
					// Returning here skips the forward-edge check below. Every path returns false,
					// so the scroll view still handles the touch itself.
					return false;
				} else {
					display.resId = AppConstants.helpImages[display.imageIndex];
					// The toast shows the page counted from 1, e.g. imageIndex 2 shows as page 3.
					ToastUtil.showCenteredToast(display,
							"第" + (display.imageIndex + 1) + "页",
							Toast.LENGTH_SHORT);
					display.loadImage();
				}
			}
			if (scrollX == display.imageView.getWidth()
					- ((HorizontalScrollView) scrollView).getRight()) {
				display.imageIndex += 1;
				if (display.imageIndex == AppConstants.helpImages.length) {
					display.imageIndex = AppConstants.helpImages.length - 1;
					ToastUtil.showCenteredToast(display, "已到达最后一页",
							Toast.LENGTH_SHORT);
				} else {
					display.resId = AppConstants.helpImages[display.imageIndex];
					ToastUtil.showCenteredToast(display,
							"第" + (display.imageIndex + 1) + "页",
							Toast.LENGTH_SHORT);
					display.loadImage();
				}

			}
		}
		return false;
	}

}
