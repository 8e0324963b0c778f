/*
 * Builds one pager page from its argument Bundle: the title and caption text, the caption
 * visibility, and the photo fetched through ImageCache. The photo's tag is set to its path before
 * loading so a late ImageLoadCallback can tell whether the view still wants the image. A cache hit
 * is set at once and clears the tag. Caption visibility is written back into the arguments so it
 * survives recreation, and setCaptionsVisible works both before and after the view exists.
 */
package com.mivorio.dev674155.app799858;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the detail pager: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {

	private ImageCache imageCache;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
		captionView = (TextView) view.findViewById(R.id.caption);
		captionView.setText(args.getString("caption"));
		// With animate false, the saved state appears without a fade when the page is built.
		setCaptionsVisible(args.getBoolean("captionsVisible"), false);

		// A fragment restored by the pager comes back without the cache it was built with.
		if (imageCache == null) {
			imageCache = ImageCache.getInstance(getActivity());
		}
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		String path = args.getString("path");
		// The tag is set before load because the callback may run after this view has been rebound
		// to another path.
		photo.setTag(path);
		BitmapDrawable drawable = imageCache.load(path, new ImageLoadCallback(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		registerForContextMenu(photo);
		return view;
	}

	public void setCaptionsVisible(boolean show, boolean animate) {
		// The choice is stored first, even when there is no view yet, so a later onCreateView or a
		// recreated fragment picks it up.
		getArguments().putBoolean("captionsVisible", show);
		if (captionView != null) {
			captionView.setVisibility(show ? View.VISIBLE : View.GONE);
			if (animate) {
				captionView.startAnimation(AnimationUtils.loadAnimation(getActivity(), show ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
		}
	}
}
