/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, one fragment per photo, and lets
 * the user toggle captions, share the current photo or set it as wallpaper. The files, titles and
 * captions string arrays are read in parallel by pager position, and getPhotoAssetPath turns a
 * position into an asset path under the gallery folder. Caption visibility is one activity-wide
 * flag: it is passed to new fragments, pushed to live ones, and kept across recreation under
 * "CaptionState". The wallpaper flow runs from setAsWallpaper, which handles the storage
 * permission under request code 2, to applyWallpaper and then launchSetWallpaperIntent.
 * launchSetWallpaperIntent copies the asset into public Pictures, resolves it to a MediaStore URI
 * and offers it through an attach-data chooser. Sharing copies the asset into private storage and
 * hands out a provider URI.
 */
package com.mivorio.dev674155.app799858;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/*
 * A photo gallery with viewing, media scanning and wallpaper function.
 */
public class Gallery223125_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    int selectedPosition = -1;
    /**
     * Set to 2 by setAsWallpaper so the rationale dialog's listener can reuse it;
     * onRequestPermissionsResult compares against the literal 2, so the two must stay equal.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate jumps the pager to the "index_position" intent extra, if one is present.
     */
    private boolean restorePosition = true;
    /**
     * Gates the wallpaper menu item, the context-menu entry and both wallpaper methods; the
     * constructor sets it from DeviceSupport.isWallpaperDisabled().
     */
    private boolean canSetWallpaper = true;
    /**
     * Gates the share toolbar action, the context-menu entry and share intent creation.
     */
    private boolean canShare = true;
    /**
     * False here, so the captions menu item is removed and the default caption state is hidden.
     */
    private boolean captionsSupported = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set true just before a direct WallpaperManager.setStream, so the change broadcast that
     * follows shows the success toast; it is reset on failure.
     */
    private boolean wallpaperPending = false;
    /**
     * Single source of caption visibility for every page; it is saved and restored with the
     * instance state.
     */
    private boolean captionsVisible = false;
    //Passed to each photo fragment
    private ImageCache loader = null;
    //Adapter to work with the pager contents
    PhotoPagerAdapter pagerAdapter;
    //The pager showing the photos
    PhotoViewPager pager;

    /**
     * Runs before onCreate, which sets captionsVisible again from the saved state or from
     * captionsSupported.
     */
    public Gallery223125_Content() {
        canSetWallpaper = !DeviceSupport.isWallpaperDisabled();
        captionsVisible = captionsSupported;
    }

    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Swaps each of the two unpinned detail styles for its pinned counterpart, so this screen
     * always uses a pinned variant; any other style from the superclass passes through unchanged.
     */
    protected int getDetailOverridesResId() {
        int styleResId = super.getDetailOverridesResId();
        if (styleResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (styleResId == R.style.DetailOverrides_UnpinnedNoImage) {
            styleResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return styleResId;
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery223125_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Receives every ACTION_WALLPAPER_CHANGED broadcast but toasts only while wallpaperPending is
     * set, then clears it so later changes made elsewhere stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }
        public final void onReceive(Context context, Intent intent) {
            if(Gallery223125_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery223125_Content.this.wallpaperPending = false;
            }

        }
    }

    //Pager Adapter to return the fragment holding the Photoview data for the current page
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps a position to the fragment last instantiated there. The references are weak so this
         * map does not keep fragments alive; the caption toggle uses it to reach pages that exist
         * but are off-screen.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count comes from the files array alone, so the titles and captions arrays
            // need at least as many entries or getItem throws on indexing.
            return Gallery223125_Content.this.getResources().getStringArray(R.array.Gallery223125_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery223125_Content.this.getResources();
            if(resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery223125_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery223125_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery223125_photo_captions);
                if(files != null && titles != null && captions != null) {
                    // Position 3, for example, gives "Gallery223125/gallery_2/" + files[3] with
                    // titles[3] and captions[3]. The current caption flag is passed in so newly
                    // built pages match the last toggle.
                    return PhotoViewerFragment.newInstance("Gallery223125/gallery_2/" + files[position], titles[position], captions[position], Gallery223125_Content.this.captionsVisible, Gallery223125_Content.this.loader);
                }
            }

            // Reached only if the resources or one of the arrays is null.
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the map entry stays, so get() returns null and the
            // caption loop skips that position.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the FragmentManager already holds for this
            // position, or builds one via getItem. Refreshing the weak reference each time keeps
            // fragmentRefs pointing at the live instance.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }

            return obj;
        }
    }

    protected void setContentView() {
        //Set the view
        setContentView(R.layout.photo_main);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery223125_activity_title);

        if (savedInstanceState != null) {
            // Defaults to true if the bundle lacks the key.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            this.captionsVisible = this.captionsSupported;
        }

        // Obtained before the adapter is created, because getItem hands this cache to every
        // fragment it builds.
        loader = ImageCache.getInstance(this);
        //Register the WallpaperChange receiver
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, filter);
        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = (PhotoViewPager)this.findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; at a density of 2.0 this gives 32px.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.restorePosition) {
            Bundle extras = this.getIntent().getExtras();
            // -1 marks a missing extra or a missing bundle; in that case the pager stays on page
            // 0.
            int startPosition = extras != null ? extras.getInt("index_position", -1) : -1;
            if (startPosition != -1) {
                // false jumps straight to the page without the scroll animation.
                this.pager.setCurrentItem(startPosition, false);
            }
        }
        // The same banner load is repeated in onDelayedAdLoad.
        AdLoader.loadBanner(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdPlacement.Direction.UP);
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadBanner(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdPlacement.Direction.UP);
    }

    /**
     * Returns an ACTION_SEND intent only after the asset has been fully copied into the app's
     * private files directory under a millisecond timestamp name that keeps the extension, e.g.
     * "<millis>.jpg"; otherwise it returns null.
     */
    private Intent createShareIntent(int index) {
        Intent result = null;
        if (this.canShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = this.getPhotoAssetPath(index);
            if (assetPath != "") {
                // The extension includes the dot, e.g. ".jpg".
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(this.getFilesDir(), fileName);

                try (InputStream in = this.getAssets().open(assetPath); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];

                    while (true) {
                        int read = in.read(buffer, 0, 1024);
                        // read() returns -1 at the end of the stream, which ends the 1024-byte
                        // copy loop.
                        if (read <= 0) {
                            break;
                        }

                        out.write(buffer, 0, read);
                    }

                    // result is assigned only after the whole copy succeeds, so a failed copy
                    // leaves it null.
                    result = intent;
                    // The target app may read the shared URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The URI authority is the package name plus ".provider", which has to match a
                    // provider declared with that authority.
                    result.putExtra(Intent.EXTRA_STREAM, FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file));
                }
                catch(Exception e) {
                    // Any failure, whether a missing asset, an I/O error or a provider error,
                    // makes the method return null, and callers then start nothing.
                    result = null;
                }
            }
        }

        return result;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using; it returns null when sharing
     * is off or the copy failed.
     */
    private Intent createShareChooser(int position) {
        Intent intent = !this.canShare ? null : this.createShareIntent(position);
        if (intent != null) {
            intent = Intent.createChooser(intent, this.getString(R.string.share_using));
        }

        return intent;
    }

    /**
     * Returns "" for an index out of range or a blank files entry; callers test for that empty
     * result before using the path.
     */
    private String getPhotoAssetPath(int index) {
        String path = "";
        String[] files = this.getResources().getStringArray(R.array.Gallery223125_photo_files);
        if (index < 0 || index >= files.length || "".equals(files[index])) {
            return path;
        }

        path = "Gallery223125/gallery_2/" + files[index];
        return path;
    }

    /**
     * instantiateItem serves as a lookup here: it returns the existing fragment for the index, or
     * creates one. The bounds check makes page + 1 on the last page a no-op.
     */
    private void applyCaptionState(int index, boolean showCaptions, boolean animate) {
        if (index >= 0 && index < this.pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    /**
     * While dragging, the page on the left and the one to its right are both visible. Both get the
     * current caption state without animation, so a freshly built neighbour never shows the wrong
     * state.
     */
    public final void onPageScrolled(int page, float offset, int offsetPixels) {
        this.applyCaptionState(page, this.captionsVisible, false);
        this.applyCaptionState(page + 1, this.captionsVisible, false);
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageSelected(int position) {
        this.pager.activeChild = null;
        this.applyCaptionState(position, this.captionsVisible, false);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem shareItem = null;
        // The full menu is inflated first; items for features this screen lacks are then removed.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsSupported) {
                menu.removeItem(R.id.captions);
            }

            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.canShare) {
            // Share is added in code with id R.id.share, so onOptionsItemSelected handles it like
            // an inflated item.
            shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // Share stays on the toolbar instead of in the overflow menu.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.captions:
                // The current page animates the change and the other live pages switch instantly.
                // On page 2 with pages 1 and 3 alive, only page 2 animates.
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.pager.getCurrentItem();
                this.applyCaptionState(currentItem, this.captionsVisible, true);
                for (int position = 0; position < this.pagerAdapter.getCount(); ++position) {
                    PhotoViewerFragment fragment = null;
                    // Only fragments whose weak reference still resolves are updated; pages built
                    // later get the flag from getItem.
                    WeakReference<Fragment> ref = this.pagerAdapter.fragmentRefs.get(position);
                    if (ref != null) {
                        fragment = (PhotoViewerFragment) ref.get();
                    }

                    if (position != currentItem && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                Intent shareChooser = this.createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    this.startActivity(shareChooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                this.setAsWallpaper();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setAsWallpaper() {
        // Stored for the rationale dialog's listener, which requests the permission again with
        // this code.
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user; the permission is requested
                // again once the user accepts it.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery223125_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                };
                // Both buttons use the same listener, which requests the permission only on
                // BUTTON_POSITIVE, so cancel does nothing.
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        listener);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }

        } else {
            // With the permission already granted, the current page goes straight to
            // applyWallpaper.
            applyWallpaper(this.pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On a denial or an empty result nothing happens; codes other than 2 go to the superclass.
        if (requestCode == 2) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // permission was granted
                applyWallpaper(this.pager.getCurrentItem());

            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Entries are told apart by group id (1 for wallpaper, 3 for share) while every item id is 0;
     * onContextItemSelected dispatches on the group.
     */
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        if (currentItem != -1) {
            switch(item.getGroupId()) {
                case 1: {
                    if (this.canSetWallpaper) {
                        this.setAsWallpaper();
                    }
                    break;
                }
                // No entry is added with group 2, so this case only consumes the event.
                case 2: {
                    break;
                }
                case 3: {
                    if (this.canShare) {
                        Intent chooser = this.createShareChooser(currentItem);
                        if (chooser != null) {
                            this.startActivity(chooser);
                        }
                    }
                    break;
                }
                default: {
                    return super.onContextItemSelected(item);
                }
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * The direct WallpaperManager path is taken only below GINGERBREAD when
     * WallpaperSupport.hasWallpaperManager() is false; every other device goes through
     * launchSetWallpaperIntent.
     */
    private void applyWallpaper(int position) {
        if (!this.canSetWallpaper) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.hasWallpaperManager()) { //Older devices set the wallpaper directly
            String assetPath = this.getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    //Set the wallpaper
                    this.wallpaperPending = true;
                    InputStream in = this.getResources().getAssets().open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(in);
                    } finally {
                        // The stream is closed in finally even if setStream throws; the
                        // IOException then reaches the outer catch.
                        in.close();
                    }

                    this.getActivityTitleForAnalytics();

                    return;
                }
                catch(IOException e) {
                    // Clearing the flag keeps a later, unrelated wallpaper change from showing the
                    // success toast.
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            return;
        }

        launchSetWallpaperIntent(position);
    }

    private void launchSetWallpaperIntent(int index) {
        if (!this.canSetWallpaper) {
            return;
        }

        String assetPath = this.getPhotoAssetPath(index);
        if (assetPath != "") {
            Uri savedUri = this.saveImageToPictures(index, this.canSetWallpaper);
            // ACTION_ATTACH_DATA needs a content URI, so the saved file is matched to its
            // MediaStore row, or a row is inserted for it.
            Uri mediaUri = findMediaUri(this, new File(savedUri.getPath()));
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The receiving app can open the image.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                // The chooser is started as a new task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getActivityTitleForAnalytics();

                try {
                    this.startActivity(chooser);
                    return;
                }
                catch(ActivityNotFoundException e) {
                }

                // Reached only when no activity handles the chooser. The fallback is the system's
                // set-wallpaper picker if one resolves, otherwise setting the asset directly.
                if (WallpaperSupport.canPrompt()) {
                    WallpaperSupport.prompt(this);
                } else {
                    try {
                        if (assetPath != "") {
                            //Set the wallpaper
                            this.wallpaperPending = true;
                            InputStream in = this.getResources().getAssets().open(assetPath);
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            try {
                                wallpaperManager.setStream(in);
                            } finally {
                                in.close();
                            }

                            this.getActivityTitleForAnalytics();

                            return;
                        }
                    }
                    catch(IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    catch(NullPointerException e) {
                    }
                }
                return;
            }
        }
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path; a row with id
     * 42, for example, gives EXTERNAL_CONTENT_URI + "/42". With no match, it inserts a row holding
     * only that path, if the file exists. It returns null when the file is missing or the insert
     * returns null, and the cursor is closed on both paths.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String absolutePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }

        if (cursor != null) {
            cursor.close();
        }

        Uri inserted = null;
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            inserted = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return inserted;
    }

    private Uri saveImageToPictures(int imageIndex, boolean forWallpaper) {
        String assetPath = this.getPhotoAssetPath(imageIndex);
        File destFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String name = "image";
                String segment = assetUri.getLastPathSegment();
                String extension = segment.substring(segment.lastIndexOf("."));
                if (forWallpaper) {
                    if (segment != null && !"".equals(segment)) {
                        extension = segment.substring(segment.lastIndexOf("."));
                        name = "wallpaper";
                    }
                    else {
                        extension = ".jpg";
                        name = "wallpaper";
                    }
                }
                else {
                    if (segment == null || "".equals(segment)) {
                        extension = ".jpg";
                    }
                    else {
                        name = segment;
                    }
                }

                // From FROYO on, the public Pictures directory comes from the API; older releases
                // build the same path from the external storage root.
                File directory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "iKON Lyrics") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "iKON Lyrics");
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String targetPath = directory.getAbsolutePath();
                if (targetPath != null) {
                    targetPath = uniqueFileUri(targetPath, name, extension);
                }

                Uri targetUri = null;
                if (targetPath != null) {
                    // Parsing back and calling getPath yields the plain filesystem path for the
                    // File.
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        destFile = new File(targetUri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        AssetManager assets = this.getResources().getAssets();
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws, which lands in the catch below.
                        AssetFileDescriptor descriptor = assets.openFd(assetPath);
                        copyAssetTo(descriptor, destFile);
                        // Asks the media scanner to index the new file so it appears in galleries
                        // and MediaStore.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    }
                    catch(IOException e) {
                        // A failed copy is logged and its partial file deleted, so findMediaUri
                        // finds no file and nothing is offered.
                        e.printStackTrace();
                        destFile.delete();
                    }
                }

                return targetUri;
            }
        }

        return null;
    }

    private static String uniqueFileUri(String directory, String prefix, String suffix) {
        String fileName = prefix + suffix;
        File file = new File(directory, fileName);
        int counter = 0;
        while (file.exists()) {
            ++counter;
            fileName = prefix + counter + suffix;
            file = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copies the asset in 8 KB buffered chunks. The copied flag splits the cleanup: on failure the
     * finally block closes both streams and the exception propagates, and on success both are
     * closed after it. Any IOException is rethrown so the caller can delete the partial file.
     */
    private static void copyAssetTo(AssetFileDescriptor asset, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        boolean copied = false;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }

                out.write(buffer, 0, read);
            }
            copied = true;
        }
        catch(IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // On failure the streams are closed here before the error propagates
            if (!copied) {
                try {
                    if (in != null) {
                        in.close();
                    }

                    if (out != null) {
                        out.close();
                    }
                }
                catch(IOException closeError) {
                    closeError.printStackTrace();
                    throw closeError;
                }
            }
        }

        // Reached only after a full copy, when both streams are non-null and still open.
        try {
            in.close();
            out.close();
        }
        catch(IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Written under the same "CaptionState" key that onCreate and onRestoreInstanceState read.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Same key and the same true default as in onCreate.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
