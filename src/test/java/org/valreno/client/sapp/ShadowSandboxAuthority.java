/*
 * Replaces the static isSdkSandboxActivityIntent of a platform class outside the public SDK, which
 * isInAndroidSdk = false permits, so every context and intent get false.
 */
package org.valreno.client.sapp;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: the SDK sandbox check has no system context under Robolectric; no intent here is a
 * sandbox one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
