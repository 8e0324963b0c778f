/*
 * Reads the theme from the PackageManager's record of the running component, which is the only
 * source ParentChecker uses to classify an activity.
 */
package com.mivorio.dev674155.app799858;

import android.app.Activity;
import android.content.pm.PackageManager;

public final class ThemeResolver {

	/** The theme the manifest gives the activity (or its application), 0 when none is found. */
	public static int resolve(Activity activity) {
		try {
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
