/*
 * Robolectric tests of the two share routes. The grid's context menu shares an asset directly
 * through FileAssetProvider with an ACTION_SEND content URI, which is checked for bytes, MIME type
 * and OpenableColumns. The detail's share item copies the photo and shares it through a provider
 * under the app's authority, with a read grant. The tests also cover how a missing asset is
 * queried and opened, and a failed copy that starts nothing.
 */
package com.mivorio.dev674155.app799858;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Everything goes through the resolver, as a receiving app would, so the provider registered
	 * in the manifest answers.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void gridSharesTheAssetThroughFileAssetProvider() throws Exception {
		Activity grid = StartApp.launch();
		// Group 3 of the context menu is the share entry, and child 1 is the grid's second photo.
		ContextMenus.select(grid, ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1), 3);

		Intent send = sharedIntent(grid);
		assertEquals("image/jpeg", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The path after the authority is the asset path unchanged, so the provider maps URI paths
		// straight onto assets.
		assertEquals("content://com.mivorio.dev674155.app799858.provider.FileAssetProvider/Gallery223125/gallery_2/green_square.jpg", uri.toString());
		byte[] photo = asset("Gallery223125/gallery_2/green_square.jpg");
		assertArrayEquals(photo, read(resolver.openInputStream(uri)));
		assertEquals("image/jpeg", resolver.getType(uri));
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("green_square.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		}
	}

	@Test
	public void missingAssetIsNotFoundWithTheMessageAndHasNoSize() {
		Uri uri = Uri.parse("content://com.mivorio.dev674155.app799858.provider.FileAssetProvider/Gallery223125/gallery_2/none.jpg");
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			// A result of -1 means the cursor has no SIZE column at all for a missing asset,
			// rather than reporting a size of zero.
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		}
		try {
			resolver.openInputStream(uri);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
		}
	}

	@Test
	public void detailSharesACopyThroughFileProviderWrapper() throws Exception {
		Gallery223125_Content detail = BrowseTest.detail(3).get();
		Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
		assertNotNull(menu.findItem(R.id.share).getIcon());
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNull(menu.findItem(R.id.captions));
		shadowOf(detail).clickMenuItem(R.id.share);

		Intent send = sharedIntent(detail);
		// Without the read grant, a receiving app could not open the copy's URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Only the authority is pinned; the rest of the copy's URI is left free.
		assertEquals("com.mivorio.dev674155.app799858.provider", uri.getAuthority());
		assertArrayEquals(asset("Gallery223125/gallery_2/orange_diamond.jpg"), read(resolver.openInputStream(uri)));
	}

	@Test
	public void detailShareStartsNothingWhenTheCopyFails() throws Exception {
		Gallery223125_Content detail = BrowseTest.detail(3).get();
		// delete succeeds only on an empty folder, so this depends on nothing having been written
		// to the files folder yet.
		File files = detail.getFilesDir();
		// A plain file where the files folder was makes the copy fail.
		assertTrue(files.delete() && files.createNewFile());
		shadowOf(detail).clickMenuItem(R.id.share);
		// Null means neither a chooser nor any other activity was started.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	private static Intent sharedIntent(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// Both routes wrap ACTION_SEND in a chooser, and the real intent travels as EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	static byte[] asset(String path) throws IOException {
		return read(RuntimeEnvironment.getApplication().getAssets().open(path));
	}

	static byte[] read(InputStream in) throws IOException {
		// The try-with-resources closes the stream passed in, so callers hand over ownership of
		// it.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}
}
