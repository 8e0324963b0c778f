/*
 * Each setStream call wholly replaces the stored bytes before broadcasting.
 */
package com.mivorio.dev674155.app799858;

import android.app.WallpaperManager;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Host stand-in for the device's wallpaper service, which Robolectric lacks at SDK 35: it keeps
 * the stream it is given and broadcasts ACTION_WALLPAPER_CHANGED, as a device does.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerStandIn {

	public byte[] wallpaper;

	@Implementation
	protected boolean isWallpaperSupported() {
		// Fixed true, whereas the real service answers per device.
		return true;
	}

	@Implementation
	protected boolean isSetWallpaperAllowed() {
		return true;
	}

	@Implementation
	protected void setStream(InputStream data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int read; (read = data.read(buffer)) != -1; ) {
			out.write(buffer, 0, read);
		}
		wallpaper = out.toByteArray();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
	}
}
