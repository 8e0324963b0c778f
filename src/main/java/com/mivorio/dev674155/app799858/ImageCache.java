/*
 * A process-wide memory cache of asset bitmaps, filled by asynchronous Glide loads. On a hit, load
 * returns the drawable at once. On a miss it returns null, and later stores the decoded drawable
 * and calls the ImageLoadCallback, which decides whether its view still wants the image. The
 * single instance holds only the application context.
 */
package com.mivorio.dev674155.app799858;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** Photos decoded from the assets through Glide, kept in memory by asset path. */
public class ImageCache {

	private static ImageCache instance;

	private final Context context;
	/**
	 * The budget is an eighth of the VM heap limit in bytes, and sizeOf counts each bitmap's bytes
	 * to match. For example, a 256 MB limit gives 32 MB, which is about four 1080x1920 ARGB
	 * bitmaps.
	 */
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					return value.getBitmap().getByteCount();
				}
			};

	private ImageCache(Context context) {
		this.context = context;
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// Only the first call's context is used, and it is reduced to the application context
			// so the singleton never holds an activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached image at once; otherwise returns null, decodes the asset in the
	 * background and hands it to the callback on the main thread.
	 */
	public BitmapDrawable load(final String assetPath, final ImageLoadCallback callback) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
				BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
				cache.put(assetPath, drawable);
				callback.onImageLoaded(drawable);
			}
		});
		return null;
	}
}
