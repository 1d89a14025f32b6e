/*
 * Pages through AppConstants.helpImages in a ViewPager, with ImagePagerAdapter supplying a page
 * for each image.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import org.valreno.client.adapter.ImagePagerAdapter;
import org.valreno.client.config.AppConstants;

public class ImageViewPager extends Activity {
    private static String logTag = "ImageViewPager";

    /*
     * ViewPager used to page among images
     */
    ViewPager pager;
    ImagePagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_viewpager);
        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter receives this activity and the helpImages array, so pages follow the array's
        // order.
        adapter = new ImagePagerAdapter(this, AppConstants.helpImages);
        pager.setAdapter(adapter);

    }

    @Override
    public void onPause() {
        // Logs, then requests garbage collection before handing off to super.
        Log.d(logTag, logTag + ":       OnPause..............");
        System.gc();
        super.onPause();
    }

}
