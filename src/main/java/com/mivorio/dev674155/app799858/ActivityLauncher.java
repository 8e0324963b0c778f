/*
 * Starts the target activity from the given one with the intent as passed, adding no flags.
 */
package com.mivorio.dev674155.app799858;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
