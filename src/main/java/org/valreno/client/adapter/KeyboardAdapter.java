/*
 * Builds the keys of an on-screen keyboard grid as plain Buttons. It takes labels and key values
 * from two parallel arrays, and every button shares one click listener. Styling and the listener
 * are set only when a button is first created; each bind, including on recycle, resets text and
 * tag.
 */
package org.valreno.client.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import org.valreno.client.sapp.R;

public final class KeyboardAdapter extends BaseAdapter {
  private final String[] labels;
  private final String[] tags;
  private Context context;
  private final View.OnClickListener clickListener;

  public KeyboardAdapter(Context context, String[] labels, String[] keys, View.OnClickListener listener) {
    this.context = context;
    this.labels = labels;
    tags = keys;
    clickListener = listener;
  }

  @Override
  public final int getCount() {
    // The count follows labels, so tags needs at least labels.length entries.
    return labels.length;
  }

  @Override
  public final Object getItem(int position) {
    return labels[position];
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    Button button;
    if (convertView == null) {
      Resources res = context.getResources();
      button = new Button(context);
      // The height and text size come from dimension resources, so every key has the same fixed
      // size whatever the grid cell offers.
      button.setHeight(res.getDimensionPixelSize(R.dimen.keyboard_height));
      button.setBackgroundResource(R.drawable.keyboard_key);
      button.setTextSize(res.getDimension(R.dimen.keyboard_textsize));
      button.setTextColor(Color.WHITE);
      // The listener is attached only to new buttons; a recycled button keeps the one it already
      // has.
      button.setOnClickListener(clickListener);
    } else {
      button = (Button) convertView;
    }
    button.setText(labels[position]);
    // The tag carries the key value, which is how the single shared listener tells which key was
    // pressed, for example tags[3] for the fourth button.
    button.setTag(tags[position]);
    return button;
  }
}
