/*
 * Supplies a ViewPager with one ImageView per entry of resIds, built on demand in instantiateItem
 * and removed in destroyItem. Each view carries its resource id as a tag and a click listener that
 * gets this adapter.
 */
package org.valreno.client.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One ImageView page per resource id. The id is kept as the view's tag, and a tap opens it in
 * ImageDisplay through ImageClickListener.
 */
public final class ImagePagerAdapter extends PagerAdapter {
  final Activity activity;
  private int[] resIds;

  public ImagePagerAdapter(Activity activity, int[] resIds) {
    this.activity = activity;
    this.resIds = resIds;
  }

  @Override
  public final int getCount() {
    return resIds.length;
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    // The object that instantiateItem returns is the ImageView itself, so a plain identity
    // comparison is enough.
    return view == object;
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    ImageView imageView = new ImageView(activity);
    imageView.setImageResource(resIds[position]);
    // Boxed as an Integer so a click handler can read the id back from the tag.
    imageView.setTag(Integer.valueOf(resIds[position]));
    imageView.setOnClickListener(new ImageClickListener(this));
    container.addView(imageView);
    return imageView;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }
}
