/*
 * Opens a full-screen image when a pager image is tapped. The clicked view's Integer tag is passed
 * as the "resId" extra to ImageDisplay, started from the pager adapter's activity.
 */
package org.valreno.client.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.valreno.client.sapp.ImageDisplay;

final class ImageClickListener implements View.OnClickListener {
  final ImagePagerAdapter pagerAdapter;

  ImageClickListener(ImagePagerAdapter adapter) {
    pagerAdapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    // The view must be an ImageView whose tag holds an Integer; an unboxed null tag or any other
    // type throws here.
    int imageId = (Integer) ((ImageView) v).getTag();
    Intent intent = new Intent(pagerAdapter.activity, ImageDisplay.class);
    intent.putExtra("resId", imageId);
    pagerAdapter.activity.startActivity(intent);
  }
}
