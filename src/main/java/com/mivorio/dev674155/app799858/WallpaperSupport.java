/*
 * Static checks, plus a launch, for the system wallpaper flow. They read the shared application
 * instance, so MivorioApplication.onCreate must have run first.
 */
package com.mivorio.dev674155.app799858;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class WallpaperSupport {

	/** True when the device has a wallpaper service, so the set-as chooser can be used. */
	public static boolean hasWallpaperManager() {
		return MivorioApplication.getInstance().getSystemService(Context.WALLPAPER_SERVICE) != null;
	}

	/** True when an activity takes ACTION_SET_WALLPAPER, the system's wallpaper picker. */
	public static boolean canPrompt() {
		Context context = MivorioApplication.getInstance();
		// resolveActivity gives null when no installed activity handles the action, so checking
		// this before calling prompt avoids ActivityNotFoundException.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
	}

	public static void prompt(Activity activity) {
		// The intent is started without any check, so callers test canPrompt first.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
