package org.valreno.client.sapp;

final class IndexPositionRunnable implements Runnable {

	final IndexListActivity activity;

	IndexPositionRunnable(IndexListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The offset is columnCount times content width over 3, multiplied first, e.g. 2 columns
		// at width 300 gives 200.
		activity.tableView.scrollToPosition(
				activity.columnCount * activity.tableView.getContentWidth()
						/ 3);
		activity.tableView.setData(
				true,activity.visibleRows);
	}

}
