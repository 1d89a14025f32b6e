/*
 * Any click on the attached view starts ImageViewPager from MainActivity. The intent carries no
 * extras, so the new screen gets no input.
 */
package org.valreno.client.sapp;

import android.content.Intent;
import android.view.View;

final class MainImageClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainImageClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, ImageViewPager.class);
        this.activity.startActivity(intent);
    }
}
