/*
 * Opens a page in one of two ways, and both record a HistoryEntry of key, class and parameter map
 * in the NavigationHistory singleton. launch starts a full activity. navigate starts a child of an
 * ActivityGroup and puts its window into a container.
 */
package org.valreno.client.update;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.valreno.client.cache.NavigationHistory;
import org.valreno.client.model.HistoryEntry;

/**
 * Opens pages and records each in the navigation history (NavigationHistory).
 */
public final class ActivityNavigator {

	/**
	 * Starts cls from an activity with the extra "bundle" and records it under key.
	 */
	public static void launch(Class<?> cls, Activity from, Bundle extras, String key) {
		Intent intent = new Intent(from, cls);
		intent.putExtra("bundle", extras);
		from.startActivity(intent);
		// The recorded map is the Serializable stored under "map" in extras, cast to Map, or null
		// when there are no extras.
		NavigationHistory.getInstance().add(new HistoryEntry(key, cls,
				extras == null ? null : (Map) extras.getSerializable("map")));
	}

	/**
	 * Starts cls as a child of group under key, with params as "map" in the extra "bundle", and
	 * shows its window in container.
	 */
	public static void navigate(Class<?> cls, String key, ViewGroup container, ActivityGroup group, Map params) {
		Intent intent = new Intent(group, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		// The bundle gets a HashMap copy, so later changes to params do not reach the started
		// page, while the history keeps params itself.
		bundle.putSerializable("map", params == null ? null : new HashMap(params));
		intent.putExtra("bundle", bundle);
		// Clearing first leaves only the new child's window, sized to fill the container.
		container.removeAllViews();
		container.addView(group.getLocalActivityManager().startActivity(key, intent).getDecorView(),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		NavigationHistory.getInstance().add(new HistoryEntry(key, cls, params));
	}
}
