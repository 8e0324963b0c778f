/*
 * Relies on the binder storing the path in the view's tag before loading. A recycled view carries
 * a different tag, so a stale image is dropped instead of shown.
 */
package com.mivorio.dev674155.app799858;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Sets a loaded image on its view, unless the view has been bound to another path since. */
public class ImageLoadCallback {

	private final ImageView view;
	private final String path;

	public ImageLoadCallback(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			// A null tag marks the view as filled, so a later delivery for the same path is
			// ignored too.
			view.setTag(null);
		}
	}
}
