/*
 * Feeds a grid of icon-only cells from a single array. Each cell is inflated once and its icon is
 * replaced whenever the grid recycles it.
 */
package org.valreno.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.valreno.client.sapp.R;

public final class SubFuncGridAdapter extends BaseAdapter {
  private Context context;
  private int[] icons;

  public SubFuncGridAdapter(Context context, int[] icons) {
    this.context = context;
    this.icons = icons;
  }

  @Override
  public final int getCount() {
    // The cell count equals icons.length; an empty array gives an empty grid.
    return icons.length;
  }

  @Override
  public final Object getItem(int position) {
    // Returns the boxed position as the item, so the index is the only identity a cell has.
    return position;
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }
  
  @Override
  public final View getView(int position, View view, ViewGroup parent) {
    // A recycled cell gets the icon of its new position too.
    if (view == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      // With a null parent, the root layout params of sub_func_grid are not applied to the cell.
      view = inflater.inflate(R.layout.sub_func_grid, null);
    }
    ImageView imageView = (ImageView) view.findViewById(R.id.itemimage);
    imageView.setImageResource(icons[position]);
    
    return view;
  }
}
