package com.mivorio.dev674155.app799858;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in for the device's media provider (authority "media"), whose Robolectric version
 * refuses `_data`: it stores a row for each inserted `_data` and answers the `_data=?` query, as
 * a device does for an app targeting SDK 28. Registered with
 * Robolectric.setupContentProvider(MediaProviderStandIn.class, "media").
 */
public class MediaProviderStandIn extends ContentProvider {

	private final List<String> paths = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		paths.add(values.getAsString("_data"));
		return ContentUris.withAppendedId(uri, paths.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
		for (int i = 0; i < paths.size(); i++) {
			// Matches only the first argument against stored paths and ignores the selection and
			// projection, unlike the device provider.
			if (paths.get(i).equals(selectionArgs[0])) {
				cursor.addRow(new Object[] {i + 1, paths.get(i)});
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Null here, unlike the device provider, which returns a MIME type.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
