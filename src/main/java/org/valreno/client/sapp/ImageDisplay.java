/*
 * Shows one help image with two ways to resize it. The zoom buttons rebuild a scaled copy of
 * originalBitmap through a scale Matrix. Touch gestures on the ImageView drag or pinch it by
 * updating the view's image matrix. onCreate picks the resource from the "resId" extra or the
 * first of AppConstants.helpImages, and decodes it once as originalBitmap. scaleX and scaleY
 * accumulate across taps, while zoomLevel caps enlargement. matrix, savedMatrix, startPoint,
 * midPoint and pinchDistance carry gesture state between touch events.
 */
package org.valreno.client.sapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import org.valreno.client.config.AppConstants;
import org.valreno.client.cache.ToastUtil;

public class ImageDisplay extends Activity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * matrix is applied to the view after each touch event. savedMatrix holds it as it was when
     * the gesture began, so moves are measured from that state.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger distance when the second pointer went down; the pinch scale is the new distance
     * divided by it.
     */
    float pinchDistance;

    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    HorizontalScrollView scrollView;
    ImageView imageView;
    /**
     * 原图
     */
    private Bitmap originalBitmap;

    /**
     * 缩放图
     */
    private Bitmap scaledBitmap;

    /*
     * zoom scale
     */
    private float scaleX = 1;
    private float scaleY = 1;
    /*
     * 状态标志
     */
    private int pendingState = 0;

    /**
     * 0 means no gesture, 1 a one-finger drag and 2 a pinch, as set in onTouch.
     */
    int touchMode = 0;

    /*
     * the resource id of the image
     */
    int resId = -1;
    /*
     * zoom level
     */
    int zoomLevel = 0;
    /*
     * current image index;
     */
    int imageIndex = -1;

    /**
     * 滚动视图的触屏事件
     */
    View.OnTouchListener scrollTouchListener = new ImageScrollTouchListener(this);

    /**
     * 两指之间的距离
     */
    private static float spacing(MotionEvent event) {
        // Needs two pointers. For points (0,0) and (3,4), the distance is 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    @Override
    public void onClick(View view) {
        /*
         * 放大逻辑
         */
        if (view == this.zoomInButton) {
            // A tap is refused only when zoomLevel is above 0. After two zoom-outs (level -2),
            // three zoom-ins are possible before the limit.
            if (0 < zoomLevel)
                ToastUtil.showCenteredToast(this, "不能再放大了", Toast.LENGTH_SHORT);
            else {
                zoomLevel += 1;
                try {
                    /*
                     * 用矩阵缩放原图
                     */
                    int width = originalBitmap.getWidth();
                    int height = originalBitmap.getHeight();

                    // For example 1 becomes 1.25, or after one zoom-out 0.8 becomes 1.0.
                    this.scaleX *= 1.25;
                    this.scaleY *= 1.25;

                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.postScale(scaleX, scaleY);

                    // On a failure here zoomLevel and the scale go back to where they were.
                    scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
                            width, height, scaleMatrix, true);

                    imageView.setImageBitmap(scaledBitmap);
                } catch (Exception ex) {
                    zoomLevel -= 1;
                    // Because 0.8 is 1/1.25, 1.25^zoomLevel equals the product of all earlier
                    // taps; for example level -2 gives 0.64.
                    this.scaleX = this.scaleY = (float) Math.pow(1.25, zoomLevel);
                }
            }
            /*
             * 缩小逻辑
             */
        } else if (view == this.zoomOutButton) {
            // Each tap multiplies by 0.8, e.g. three taps from 1 give 0.512, as long as the
            // scaled image keeps at least one pixel on each side.
            if (Math.round(Math.min(originalBitmap.getWidth(), originalBitmap.getHeight())
                    * (float) (scaleX * 0.8)) < 1) {
                ToastUtil.showCenteredToast(this, "不能再缩小了", Toast.LENGTH_SHORT);
                return;
            }
            zoomLevel -= 1;
            int width = originalBitmap.getWidth();
            int height = originalBitmap.getHeight();

            this.scaleX *= 0.8;
            this.scaleY *= 0.8;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scaleX, scaleY);

            // Each tap scales from originalBitmap, not from the previous scaled copy, so
            // resampling does not compound across taps.
            scaledBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width,
                    height, scaleMatrix, true);
            imageView.setImageBitmap(scaledBitmap);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_display);
        // -1 means no extra was given.
        resId = this.getIntent().getIntExtra("resId", -1);
        if (resId != -1) {
            // A resId that is not in helpImages leaves imageIndex at -1, but the image is still
            // shown.
            for (int i = 0; i < AppConstants.helpImages.length; i++) {
                if (resId == AppConstants.helpImages[i]) {
                    imageIndex = i;
                    break;
                }
            }
        } else {
            // With no extra, the first help image is used.
            imageIndex = 0;
            resId = AppConstants.helpImages[imageIndex];
        }

        zoomInButton = (ImageView) this.findViewById(R.id.zoom_in_btn);
        zoomOutButton = (ImageView) this.findViewById(R.id.zoom_out_btn);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);

        imageView = (ImageView) findViewById(R.id.imageView);

        imageView.setImageResource(resId);
        imageView.setOnTouchListener(this);
        scrollView = (HorizontalScrollView) findViewById(R.id.h_scroll);
        scrollView.setOnTouchListener(this.scrollTouchListener);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution, so zoom steps work from the full image.
        opt.inSampleSize = 1;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        originalBitmap = BitmapFactory.decodeResource(getResources(), resId,
                opt);
    }

    /**
     * Shows resId at its start size, as the image the zoom buttons scale.
     */
    void loadImage() {
        // Unlike onCreate, this decodes without options. It also resets the zoom state, so the
        // next button tap starts from scale 1.
        imageView.setImageResource(resId);
        originalBitmap = BitmapFactory.decodeResource(getResources(), resId);
        zoomLevel = 0;
        scaleX = 1;
        scaleY = 1;
    }

    @Override
    protected void onResume() {
        System.gc();
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        ImageView view = (ImageView) v;

        Log.d("Touch", "event=" + e.getAction());
        // ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            savedMatrix.set(matrix);
            startPoint.set(e.getX(), e.getY());
            /*
             * 按下
             */
            touchMode = 1;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            // A pinch starts only when the fingers are more than 10 px apart; closer starts leave
            // touchMode unchanged.
            pinchDistance = spacing(e);
            if (pinchDistance > 10f) {
                savedMatrix.set(matrix);
                // For fingers at (100,200) and (300,400), the pinch centre is (200,300).
                midPoint
                        .set((e.getX(0) + e.getX(1)) / 2,
                                (e.getY(0) + e.getY(1)) / 2);

                touchMode = 2;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:

            touchMode = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchMode == 1) {
                // Resetting from savedMatrix and then moving by the total offset keeps repeated
                // MOVE events from adding up.
                matrix.set(savedMatrix);
                matrix.postTranslate(e.getX() - startPoint.x, e.getY()
                        - startPoint.y);
            } else if (touchMode == 2) {

                float newDist = ImageDisplay.spacing(e);
                if (newDist > 10f) {
                    matrix.set(savedMatrix);
                    // For example, a start distance of 100 and a current distance of 150 give a
                    // scale of 1.5 around midPoint.
                    float scale = newDist / pinchDistance;
                    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                }
            }
            break;

        }
        // Applied on every event, including DOWN and UP.
        view.setImageMatrix(matrix);

        // Returning true consumes every event, including DOWN, so the later MOVE and UP events of
        // the gesture keep arriving here.
        return true;
    }

}
