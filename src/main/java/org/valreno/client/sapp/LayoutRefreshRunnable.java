/*
 * Sizes the section list's content from its measured width, then redraws the current page.
 */
package org.valreno.client.sapp;

final class LayoutRefreshRunnable implements Runnable {
	final SelfFundListActivity activity;

	LayoutRefreshRunnable(SelfFundListActivity activity) {
		this.activity = activity;
	}

	@Override public final void run() {
		// Three columns span one list width, so 9 columns in a 720-pixel list give 2160. getWidth
		// is 0 before layout, so this must run after it.
		int width = activity.columns.length * activity.sectionList.getWidth() / 3;
		activity.sectionList.setContentWidth(width);
		activity.sectionList.setData(true, activity.pageList);
	}
}
