/*
 * Makes a standard ViewPager page vertically in two ways: a page transformer cancels the sideways
 * slide and adds a vertical one, and touch handling swaps each event's x and y before ViewPager
 * sees it. Page turns go to the OnPageTurnListener list, which init() hooks up only after jumping
 * to the start position.
 */
package org.valreno.client.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.valreno.client.config.AppState;

/**
 * A ViewPager turned on its side: pages lie one above the other and a vertical swipe turns them.
 * Every turn to a new position is told to the page-turn listeners.
 */
public class VerticalViewPager extends ViewPager implements ViewPager.PageTransformer {
	private List listeners = new ArrayList();

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(true, this);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	public void addPageTurnListener(OnPageTurnListener listener) {
		listeners.add(listener);
	}

	/** Shows the stock of the shared cursor without telling the listeners, then starts telling. */
	public void init() {
		setCurrentItem(AppState.controller.getStockIndex(), false);
		addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < listeners.size(); i++)
					((OnPageTurnListener) listeners.get(i)).onItemSelected(position);
			}
		});
	}

	/** Turns to position at once; the listeners hear of it only when the position changes. */
	public void setCurrentPosition(int position) {
		setCurrentItem(position, false);
	}

	@Override
	public void transformPage(View page, float position) {
		// Shifting by -position widths cancels ViewPager's own sideways placement; on a 1920-high
		// view, position 1 ends up 1920 px lower.
		page.setTranslationX(page.getWidth() * -position);
		page.setTranslationY(position * page.getHeight());
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		return false;
	}

	private MotionEvent swapXY(MotionEvent ev) {
		// Scales each axis into the other's range: on a 1080x1920 view, a touch at (540, 480)
		// becomes (270, 960).
		ev.setLocation(ev.getY() / getHeight() * getWidth(), ev.getX() / getWidth() * getHeight());
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swaps back because the event goes on to the children when it is not intercepted, and
		// they must get the real coordinates.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
