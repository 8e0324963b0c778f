/*
 * The common base for screens. onCreate applies the detail theme overlay before super.onCreate,
 * then lets the subclass set its layout and wires the toolbar. The Up arrow shows when the
 * subclass reports its parent reachable. Pressing Up asks ParentChecker for the first loadable
 * parent class other than the activity's own, starts it with CLEAR_TOP and finishes this activity.
 * When no parent is found, the item goes to the default handling.
 */
package com.mivorio.dev674155.app799858;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of both screens: the detail theme overrides, the layout, and the toolbar with its Up
 * arrow to the first parent class that loads.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	protected abstract void setContentView();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// The overlay is applied before super.onCreate so views inflated afterwards see the
			// overridden attributes. Passing true lets it replace values the manifest theme
			// already set.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled()) {
			setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int resId) {
		setTitle(resId);
	}

	public void onDelayedAdLoad() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item other than home, and home with no loadable parent, falls through to the
		// superclass.
		Class<?> parent = item.getItemId() == android.R.id.home ? ParentChecker.findParent(this) : null;
		if (parent == null) {
			return super.onOptionsItemSelected(item);
		}
		// CLEAR_TOP reuses a parent instance already in the task by removing the activities above
		// it.
		ActivityLauncher.launch(this, new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
		return true;
	}

	/**
	 * True when the activity's theme belongs to the named family and its parent list names a
	 * class, other than its own, that loads.
	 */
	public static class ParentChecker {

		public boolean isReachable(Activity activity, String family) {
			int theme = ThemeResolver.resolve(activity);
			// A theme of 0 short-circuits before getResourceEntryName, which cannot name it. The
			// entry name is lowercased, so only a lowercase family can ever match. The cast means
			// the activity must be a MivorioActivity.
			return theme != 0
					&& activity.getResources().getResourceEntryName(theme).toLowerCase().contains(family)
					&& findParent((MivorioActivity) activity) != null;
		}

		static Class<?> findParent(MivorioActivity activity) {
			for (String name : activity.getParentClassNamesArray()) {
				try {
					// Names that fail to load are skipped silently, and so is the activity's own
					// class, so one list can name every screen.
					Class<?> cls = Class.forName(name);
					if (cls != activity.getClass()) {
						return cls;
					}
				} catch (ClassNotFoundException ignored) {
				}
			}
			return null;
		}
	}
}
