package org.valreno.client.sapp;

final class IndexPositionRunnable implements Runnable {

	final IndexListActivity activity;

	IndexPositionRunnable(IndexListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The right part is columnCount times a third of the table width, e.g. 8 columns at width
		// 300 give 800.
		activity.tableView.setContentWidth(
				activity.columnCount * activity.tableView.getViewWidth()
						/ 3);
		activity.tableView.setData(
				true,activity.visibleRows);
	}

}
