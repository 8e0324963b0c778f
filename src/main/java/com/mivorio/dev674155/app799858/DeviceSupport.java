/*
 * Decides whether setting the wallpaper is blocked on this device. It reads the shared application
 * instance, so it needs MivorioApplication.onCreate to have run first.
 */
package com.mivorio.dev674155.app799858;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceSupport {

	/** True when the device has no wallpaper or does not let this app set one. */
	public static boolean isWallpaperDisabled() {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// Below API 24 this is always false, so isSetWallpaperAllowed, added at that level, is
		// never called on older devices.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				&& (!wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed());
	}
}
