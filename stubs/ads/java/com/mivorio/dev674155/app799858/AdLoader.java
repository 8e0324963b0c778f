package com.mivorio.dev674155.app799858;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not rebuilt here: it shows no ad and leaves the ad slot
 * empty and hidden.
 */
public final class AdLoader {

	public static void load(Activity activity, LinearLayout adLayout) {
		if (adLayout != null) {
			adLayout.removeAllViews();
			adLayout.setVisibility(View.GONE);
		}
	}

	public static void loadBanner(Activity activity, LinearLayout adLayout, AdPlacement.Direction direction) {
		load(activity, adLayout);
	}
}
