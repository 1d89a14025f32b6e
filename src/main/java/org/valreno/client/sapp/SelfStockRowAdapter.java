/*
 * ArrayAdapter over AppState.secondaryList: each row shows a stock code without its first two
 * characters plus the stock name, and the row at activity.selectedIndex gets a highlight
 * background.
 */
package org.valreno.client.sapp;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.valreno.client.config.AppState;
import org.valreno.model.StockInfo;

final class SelfStockRowAdapter extends ArrayAdapter {
    SelfStockRowAdapter(SelfStockListActivity activity) {
        // The adapter and getView both use AppState.secondaryList, so the adapter's remove and
        // insert calls change that shared list.
        super(activity, R.layout.touchlistviewrow, AppState.secondaryList);
        selectedPosition = -1;
        this.activity = activity;
    }

    public final void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled convertView is reused; a row is inflated only when none is given.
        if (row == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(R.layout.touchlistviewrow, parent, false);
        }

        TextView codeView = (TextView)row.findViewById(R.id.label);
        TextView nameView = (TextView)row.findViewById(R.id.label1);
        String code = ((StockInfo)AppState.secondaryList.get(position)).getCode();
        // The first two characters are dropped, so SZ399300 shows as 399300; every code needs at
        // least two characters.
        String shortCode = code.substring(2);
        codeView.setText(shortCode);
        StockInfo stockInfo = (StockInfo)AppState.secondaryList.get(position);
        String name = stockInfo.getName();
        nameView.setText(name);

        // Highlight follows activity.selectedIndex. Other rows are set to transparent because
        // a recycled convertView may still carry an earlier highlight.
        if(position == activity.selectedIndex) {
            row.setSelected(true);
            row.setPressed(true);
            Resources res = activity.getResources();
            Drawable background = res.getDrawable(R.drawable.bluebg5);
            row.setBackgroundDrawable(background);
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        return row;
    }

    private int selectedPosition;
    final SelfStockListActivity activity;
}
