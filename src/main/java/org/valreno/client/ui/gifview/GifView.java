/*
 * An ImageView that starts its drawable when the drawable is Animatable and turns COVER into
 * centre-crop scaling.
 */
package org.valreno.client.ui.gifview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The home banner: shows its drawable (android:src) and runs it when it is an animation.
 */
public class GifView extends ImageView {
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void play() {
		Drawable drawable = getDrawable();
		// instanceof is false for null or non-animated drawables, so play does nothing for them.
		if (drawable instanceof Animatable)
			((Animatable) drawable).start();
	}

	public void setShowType(GifDisplayMode type) {
		// Any other mode leaves the current scale type as it is.
		if (type == GifDisplayMode.COVER)
			setScaleType(ScaleType.CENTER_CROP);
	}
}
