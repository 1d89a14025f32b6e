/*
 * Holds the row list for a TableView. The table reads getCount and asks getLeftView and
 * getRightView for each index. update swaps the list and calls notifyDataSetChanged, so registered
 * observers such as the table's rebuild their rows.
 */
package org.valreno.client.ui.slist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of a TableView: each row has a fixed left view and a right view in the scrolling part.
 */
public abstract class SectionListAdapter extends BaseAdapter {
	/**
	 * Package-private so that TableView.fill can pass it to both view methods. It may be null,
	 * which getCount treats as zero rows.
	 */
	List data;

	public SectionListAdapter(List data) {
		this.data = data;
	}

	public abstract View getLeftView(List list, int position, View convertView, ViewGroup parent);

	public abstract View getRightView(List list, int position, View convertView, ViewGroup parent);

	/**
	 * Replaces the rows; the TableView showing them builds them again.
	 */
	public void update(boolean newPage, List list) {
		data = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return getLeftView(data, position, convertView, parent);
	}
}
