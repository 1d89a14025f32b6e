package org.valreno.client.sapp;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Host part: an ActivityGroup started inside another group (FundActivityGroup in
 * GeneralActivityGroup) gets the same getParent fallback as any other child.
 */
@Implements(ActivityGroup.class)
public class ShadowNestedGroup extends ShadowGroupChild {
}
