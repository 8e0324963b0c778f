/*
 * Robolectric tests of set-as-wallpaper from the grid's context menu (group 1) and from the
 * detail's menu item. With storage granted, the photo is copied into the public Pictures folder,
 * registered with the media provider and offered through an ACTION_ATTACH_DATA chooser. When
 * storage is not granted, a rationale dialog and a permission request with code 2 are expected.
 * When activities are checked and no chooser can open, the app either sets the wallpaper itself
 * from the asset or opens the system picker.
 */
package com.mivorio.dev674155.app799858;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The folder the app copies into, matched by name exactly as the app writes it.
	 */
	private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "iKON Lyrics");

	@Before
	public void registerMediaProvider() {
		// Registered before each test so media inserts and _data lookups have a provider to answer
		// them.
		Robolectric.setupContentProvider(MediaProviderStandIn.class, "media");
	}

	@Test
	public void gridOffersACopyThroughMediaStoreAndNeverOverwritesIt() throws Exception {
		// Granted up front so the copy runs without a permission request.
		shadowOf(app).grantPermissions(STORAGE);
		Activity grid = StartApp.launch();
		View first = ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0);

		ContextMenus.select(grid, first, 1);
		assertEquals(mediaUri(new File(folder, "wallpaper.jpg")), attachedData(grid));
		// Choosing the same photo again must not overwrite the first copy; the second copy lands
		// under the next free name, wallpaper1.jpg.
		ContextMenus.select(grid, first, 1);
		assertEquals(mediaUri(new File(folder, "wallpaper1.jpg")), attachedData(grid));
		// The first copy still holds the first photo's bytes, which shows it was left untouched.
		assertArrayEquals(ShareTest.asset("Gallery223125/gallery_2/red_circle.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
	}

	@Test
	public void gridExplainsBeforeAskingAndItsPositiveButtonAsks() throws Exception {
		// Makes shouldShowRequestPermissionRationale true, so the app shows its explanation dialog
		// instead of asking at once.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		Activity grid = StartApp.launch();
		ContextMenus.select(grid, ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0), 1);

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.file_save_permission_request), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the work posted by the click run before the request is read.
		shadowOf(Looper.getMainLooper()).idle();
		// 2 is the request code the app uses for storage on both screens.
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
	}

	@Test
	public void detailAsksForStorageAndGoesOnWithTheSamePhotoOnceGranted() throws Exception {
		Gallery223125_Content detail = BrowseTest.detail(2).get();
		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(2, shadowOf(detail).getLastRequestedPermission().requestCode);
		// Cleared so the later null check sees only what the permission results start.
		shadowOf(detail).clearNextStartedActivities();

		// A denial and an empty result array, as from a cancelled request, must both start
		// nothing.
		detail.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
		detail.onRequestPermissionsResult(2, STORAGE, new int[0]);
		assertNull(shadowOf(detail).getNextStartedActivity());

		shadowOf(app).grantPermissions(STORAGE);
		// The detail remembered index 2 across the request, so the copy is that photo.
		detail.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		File copy = new File(folder, "wallpaper.jpg");
		assertEquals(mediaUri(copy), attachedData(detail));
		assertArrayEquals(ShareTest.asset("Gallery223125/gallery_2/blue_triangle.jpg"), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void withNoChooserBothScreensSetTheWallpaperFromTheAsset() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		// With checkActivities on, starting an intent that nothing resolves throws as it would on
		// a device, so no chooser can open.
		shadowOf(app).checkActivities(true);
		Activity grid = StartApp.launch();
		ContextMenus.select(grid, ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(3), 1);
		// Child 3 is the fourth photo in the grid's order.
		assertWallpaperSet(grid, "orange_diamond.jpg");

		Gallery223125_Content detail = BrowseTest.detail(1).get();
		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		assertWallpaperSet(detail, "green_square.jpg");
	}

	@Test
	public void withNoChooserTheSystemPickerOpensWhereOneResolves() {
		shadowOf(app).grantPermissions(STORAGE);
		shadowOf(app).checkActivities(true);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "wallpaper.picker";
		picker.activityInfo.name = "wallpaper.picker.Picker";
		// Registers a picker so that ACTION_SET_WALLPAPER resolves, which steers the detail to
		// prompt instead of setting the wallpaper itself.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);

		Gallery223125_Content detail = BrowseTest.detail(0).get();
		shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(detail).getNextStartedActivity().getAction());
	}

	private void assertWallpaperSet(Activity activity, String photo) throws Exception {
		// Reset first so the toast read afterwards is the one from this set.
		ShadowToast.reset();
		// Runs pending main-thread work so that the set and its toast complete before they are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The extracted shadow's wallpaper field is compared byte for byte with the asset.
		WallpaperManagerStandIn wallpaper = Shadow.extract(WallpaperManager.getInstance(activity));
		assertArrayEquals(ShareTest.asset("Gallery223125/gallery_2/" + photo), wallpaper.wallpaper);
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	private static Uri attachedData(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// Masking with 3 keeps the two lowest flag bits, the read and write URI grants (1 | 2),
		// and ignores any other flags the app adds.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, attach.getFlags() & 3);
		return attach.getData();
	}

	private Uri mediaUri(File file) {
		try (Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[] {file.getAbsolutePath()}, null)) {
			cursor.moveToFirst();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
		}
	}
}
