/*
 * Shadows every Activity so that getParent keeps the answer ShadowActivity gives and, only when
 * that is null, reads the Activity's own mParent field by reflection.
 */
package org.valreno.client.sapp;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: Robolectric keeps its own parent field, so a child of an ActivityGroup falls back
 * to the parent the platform gave it.
 */
@Implements(Activity.class)
public class ShadowGroupChild extends ShadowActivity {
	@Implementation
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
