/*
 * Adapter for a row of menu buttons built from three parallel arrays indexed by position: labels,
 * image ids and disabled flags. getView inflates or reuses an item_menu view, then sets its text,
 * colour, image and focus state from those arrays, greying out items flagged 1. The arrays are
 * public, so a caller can change an entry and set the adapter again to redraw.
 */
package org.valreno.client.sapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MenuAdapter extends BaseAdapter {

    /**
     * imageIds and disabledFlags must be at least as long as labels, since getCount uses
     * labels.length and getView indexes all three by the same position.
     */
    public MenuAdapter(TrainingActivity activity, Context context, String labels[], int imageIds[], int disabledFlags[]) {
        this.activity = activity;
        this.context = context;
        this.labels = labels;
        this.imageIds = imageIds;
        this.disabledFlags = disabledFlags;
        // tags stays null here, so getView tags no view.
        tags = null;
    }

    @Override
    public final int getCount() {
        return labels.length;
    }

    @Override
    public final Object getItem(int i) {
        return labels[i];
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            // Recycled views are reused; the focus flag, the label's visibility and the image's
            // centring are set again below for each position.
            view = LayoutInflater.from(context).inflate(R.layout.item_menu, viewgroup, false);
        }
        TextView textview = (TextView) view.findViewById(R.id.item_text);
        ImageView imageview = (ImageView) view.findViewById(R.id.item_image);
        // Only in a three-item list does the middle label get margins of -3 on both sides.
        if (getCount() == 3 && i == 1) {
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textview.getLayoutParams();
            textParams.setMargins(-3, 0, -3, 0);
            textview.setLayoutParams(textParams);
        }
        if (tags != null) {
            view.setTag(new Integer(tags[i]));
        }
        textview.setText(labels[i]);
        // Positions 0–1 are green, 2–3 red, and 4–5 white. Later positions get
        // no colour here.
        if (i == 0 || i == 1) {
            textview.setTextColor(activity.getResources().getColor(R.color.green_2));
        }
        if (i == 2 || i == 3) {
            textview.setTextColor(activity.getResources().getColor(R.color.red_2));
        }
        if (i == 4 || i == 5) {
            textview.setTextColor(Color.WHITE);
        }
        // A flag of 1 replaces the colour just set with gray2 for positions 0 to 5; a disabled
        // item at position 6 or beyond gets no colour change.
        if (disabledFlags[i] == 1) {
            if (i == 0 || i == 1) {
                textview.setTextColor(activity.getResources().getColor(R.color.gray2));
            }
            if (i == 2 || i == 3) {
                textview.setTextColor(activity.getResources().getColor(R.color.gray2));
            }
            if (i == 4 || i == 5) {
                textview.setTextColor(activity.getResources().getColor(R.color.gray2));
            }
            // Both branches set both focus flags, because a reused view may carry the other state.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        } else {
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        }
        // An id of -1 leaves the image view unchanged.
        if (imageIds[i] != -1) {
            imageview.setImageResource(imageIds[i]);
        }
        // an item without a label shows only its centred image
        if (labels[i] == null) {
            textview.setVisibility(View.GONE);
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageview.setLayoutParams(imageParams);
        } else {
            // With a label, the centring rule is cleared with a value of 0, since a reused view
            // may still carry it.
            textview.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) imageview.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        }
        return view;
    }

    final TrainingActivity activity;
    public String labels[];
    public int imageIds[];
    public int disabledFlags[];
    private Context context;
    private int tags[];

}
