/*
 * Picks the first menu item whose group id matches and routes it to onContextItemSelected. Tests
 * therefore choose by group rather than by item id, and a missing group fails the test.
 */
package com.mivorio.dev674155.app799858;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

/** A long-press on a view and a choice in its context menu, as the framework makes them. */
final class ContextMenus {

	static void select(Activity activity, View view, int group) {
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// createContextMenu asks the view's registered listener, normally the activity's
		// onCreateContextMenu, to fill the menu.
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getGroupId() == group) {
				activity.onContextItemSelected(item);
				return;
			}
		}
		throw new AssertionError("no context menu item of group " + group);
	}
}
