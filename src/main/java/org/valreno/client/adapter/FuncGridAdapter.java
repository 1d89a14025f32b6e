/*
 * Feeds a grid of function cells, each showing an icon and a label taken from two parallel arrays
 * at the same position. Cells are inflated once and then rebound whenever the grid recycles them.
 */
package org.valreno.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.valreno.client.sapp.R;

public final class FuncGridAdapter extends BaseAdapter {
  private String[] labels;
  private Context context;
  
  private int[] icons;

  public FuncGridAdapter(Context context, String[] labels, int[] icons) {
    this.context = context;
    this.icons = icons;
    this.labels = labels;
  }

  @Override
  public final int getCount() {
    // The count comes from labels only, so icons must have at least as many entries or getView
    // throws for the last cells.
    return labels.length;
  }

  @Override
  public final Object getItem(int position) {
    // Returns the boxed position, not the label, so callers get the index back rather than any
    // data.
    return position;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }
  
  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    // A recycled cell gets the icon and text of its new position too.
    if (view == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      // With a null parent, the layout params on the root of item_func_grid are not applied to the
      // cell.
      view = inflater.inflate(R.layout.item_func_grid, null);
    }
    ImageView imageView = (ImageView) view.findViewById(R.id.itemimage);
    TextView textView = (TextView) view.findViewById(R.id.itemtext);
    imageView.setImageResource(icons[position]);
    
    textView.setText(labels[position]);
    
    return view;
  }
}
