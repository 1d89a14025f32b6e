/*
 * Supplies the cells of the bottom menu grid from three parallel arrays indexed by position:
 * labels, icon resource ids and a flag per cell. getView reuses a given cell view, fills its text
 * and icon, and wires the home cell at position 5 to open the popup. MenuItemClickListener
 * rewrites the icon and flag arrays, then sets the adapter again to repaint the grid.
 */
package org.valreno.client.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.valreno.client.sapp.R;

final class MenuAdapter extends BaseAdapter {
    
	final BottomMenu menu;
	private LayoutInflater inflater;
    /**
     * The three public arrays are read by position, so each must be at least as long as labels,
     * whose length sets the item count.
     */
    public String[] labels = null;
    public int[] imageResIds = null;
    public int[] disabledFlags = null;
    private int[] tags = null;

    public MenuAdapter(BottomMenu menu, String[] labels, int[] imageResIds, int[] disabledFlags) {
        this.menu = menu;
        inflater = LayoutInflater.from(this.menu.getContext());
        this.labels = labels;
        this.imageResIds = imageResIds;
        this.disabledFlags = disabledFlags;
        this.tags = null;
    }

    public final int getCount() {
        return this.labels.length;
    }

    public final Object getItem(int position) {
        return this.labels[position];
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_menu, parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.item_text);
        ImageView iv = (ImageView) convertView.findViewById(R.id.item_image);
        // With exactly three cells, the middle one (position 1) gets side margins of -3 px, which
        // widens the room for its text by 6 px.
        if (this.getCount() == 3 && position == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            params.setMargins(-3, 0, -3, 0);
            tv.setLayoutParams(params);
        }

        if (this.tags != null) {
            convertView.setTag(new Integer(this.tags[position]));
        }

        // The last cell, home, opens the popup itself; the item listener leaves it alone.
        if (position == 5) {
            convertView.setOnClickListener(new HomeLayoutClickListener(this.menu));
        }
        tv.setText(this.labels[position]);
        // A flag of 1 marks the selected cell: its text turns gray2 and the cell becomes
        // focusable.
        if (this.disabledFlags[position] == 1) {
            tv.setTextColor(this.menu.getResources().getColor(R.color.gray2));
            convertView.setFocusable(true);
            convertView.setFocusableInTouchMode(true);
        }
        // An icon id of -1 leaves whatever image the view already shows.
        if (this.imageResIds[position] != -1) {
            iv.setImageResource(this.imageResIds[position]);
        }
        // A null label hides the text and centers the icon in the cell.
        if (this.labels[position] == null) {
            tv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv.setLayoutParams(p);
        }
        return convertView;
    }
}
