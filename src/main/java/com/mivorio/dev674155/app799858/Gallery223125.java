/*
 * Shows the gallery's photo assets as a grid of square thumbnails and lets the user open, share or
 * set each one as wallpaper. onCreate sizes the columns from the display and builds PhotoAdapter,
 * whose view holders report taps through onPhotoClick and build a context menu keyed by adapter
 * position. onContextItemSelected sends a share to the asset provider's content URI, and sends a
 * wallpaper request through a storage permission check to setAsWallpaper. That path either exports
 * the asset to the Pictures directory and offers it through a chooser, or streams it straight to
 * WallpaperManager, with a broadcast receiver confirming a direct change.
 */
package com.mivorio.dev674155.app799858;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("WeakerAccess")
public class Gallery223125
				extends MivorioActivity
				implements PhotoClickListener {

	/**
	 * Holds the code used when the rationale dialog asks for storage permission; the wallpaper
	 * path sets it to 2, the case handled in onRequestPermissionsResult.
	 */
	int permissionRequestCode;

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery223125_activity_title);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Both flags are static and read by the view holders, which attach a context menu only when at
	 * least one is on.
	 */
	private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperDisabled();
	private static boolean shareEnabled = true;

	/**************** GRID VIEW  ****************/

	public static final class PhotoAdapter extends RecyclerView.Adapter
					{

		private final LayoutInflater inflater;
		private ImageCache imageCache = null;

		/**
		 * The adapter takes its file names from this array, while getPhotoPath reads
		 * Gallery223125_photo_files; sharing and wallpaper act on the entry at the same position,
		 * so the two arrays must line up.
		 */
		int arrayResId = R.array.Gallery223125_photo_index_files;
		Resources resources;
		String[] photoFiles;

		private PhotoClickListener clickListener;

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			/**
			 * Makes the thumbnail a columnWidth by columnWidth square so each grid cell matches
			 * the width computed in onCreate.
			 */
			public PhotoViewHolder(final View itemView, int columnWidth, PhotoClickListener listener) {
				super(itemView);
				this.clickListener = listener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);
				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidth, columnWidth);
					thumbnail.setLayoutParams(layoutParams);
				}
			}

			@Override
			public final void onClick(final View v) {
				if (this.clickListener != null) {
					// The adapter position goes straight to onPhotoClick, which forwards it as
					// index_position.
					final int clickPosition = getAdapterPosition();
					clickListener.onPhotoClick(clickPosition);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
																						ContextMenu.ContextMenuInfo menuInfo) {

				final int clickPosition = getAdapterPosition();

				// Setup the menu header
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The adapter position doubles as the menu item id, which
					// onContextItemSelected reads back; group 1 marks wallpaper and group 3 marks
					// share.
					menu.add(1, clickPosition, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(3, clickPosition, 0, R.string.photo_context_menu_share);
				}
			}
		}

		public PhotoAdapter(Context context, int columnWidth, PhotoClickListener listener) {
			this.inflater = LayoutInflater.from(context);

			// Load Images
			this.imageCache = ImageCache.getInstance(context);

			// Load Photo Array
			resources = context.getResources();
			photoFiles = resources.getStringArray(arrayResId);

			this.columnWidth = columnWidth;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount() { return photoFiles.length; }

		/**
		 * Locate the ImageView on the item and set its image to the
		 * specified file.
		 *
		 * @param h - this is holding the view that we are binding to
		 * @param pos - the index value of the item to bind data to
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder h, final int pos) {
			PhotoViewHolder holder = (PhotoViewHolder) h;
			if (holder != null) {
				if (holder.thumbnail != null) {
					// The full asset path serves both as the cache key and as the view's tag,
					// marking which image this recycled view is waiting for.
					String original = "Gallery223125/gallery_2/" + photoFiles[pos];
					ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, original);
					holder.thumbnail.setTag(original);

					// Load an image in the background.
					BitmapDrawable drawable = imageCache.load(original, callback);
					// A non-null result is ready now, so it is shown at once and the tag is
					// cleared; otherwise the image is left to the callback built above.
					if (drawable != null) {
						holder.thumbnail.setImageDrawable(drawable);
						holder.thumbnail.setTag(null);
					}
				}
			}
		}

		private int columnWidth;

		/**
		 * Inflate the layout when it's been requested
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each holder gets the column width and listener that were fixed when the adapter was
			// built.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			PhotoViewHolder viewHolder = new PhotoViewHolder(view, columnWidth, clickListener);
			return viewHolder;
		}
	}

	/**************** PHOTO GRID VIEW -- END ****************/

	private static MivorioActivity.ParentChecker parentChecker = new ParentChecker();

	/**
	 * -1 means no theme yet; onCreate resolves one only in that case.
	 */
	int themeResId = -1;
	/**
	 * 1 selects the grid with spacing; 0 or any other value selects a single-column list.
	 */
	private int layoutType = 1;
	private int columnWidth = 0;
	private int columnCount = 0;
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;

	private int lastPosition = -1;

	// WALLPAPER

	private boolean wallpaperPending = false;

	/**
	 * Shows the success toast only while wallpaperPending is set, so changes made through the
	 * chooser path or by other apps pass silently; the flag is cleared after one toast.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, filter);

		if (themeResId == -1)
			themeResId = ThemeResolver.resolve(this);

		setToolbarTitle(R.string.Gallery223125_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Calculate the size and number of columns needed to display them.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Worked example: a 1000 by 1800 display gives columnWidth min(333, 600) = 333 and
			// 1000 / 333 = 3 columns; since 3 is below 1000 / 333.0 ≈ 3.003, the count rounds up
			// to 4 and the width becomes 1000 / 4 = 250. A 1080-wide display divides evenly into 3
			// columns of 360.
			columnCount = display.getWidth() / columnWidth;

			if (columnCount < (double) display.getWidth() / (double) columnWidth) columnCount++;
			// Recomputing the width from the rounded-up count keeps count times width within the
			// display width.
			columnWidth = display.getWidth() / columnCount;

			// Adjust the number of columns used for each layout style
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			// Assign an adapter to the recyclerView element
			recyclerView.setLayoutManager(layoutManager);
			// The activity itself is the click listener, so thumbnail taps end in onPhotoClick.
			adapter  = new PhotoAdapter(this, columnWidth, this);

			if (layoutType == 1) {
				// Spacing is added only to the grid layout.
				GridSpacingDecoration decoration = new GridSpacingDecoration(this, 4.0F);
				recyclerView.addItemDecoration(decoration);
			}

			recyclerView.setAdapter(adapter);
		}

		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// The ad is loaded into contentAdLayout here and again in onDelayedAdLoad.
		AdLoader.load(this, contentAdLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// After the superclass's delayed step, the ad is loaded again into the same layout.
		LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(this, contentAdLayout);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by onCreateContextMenu; -1 means the holder
		// had no position, and the call goes to the superclass.
		final int clickPosition = item.getItemId();

		if (clickPosition != -1) {

			switch (item.getGroupId()) {

				case 1: // Wallpaper
					if (wallpaperEnabled) {

						permissionRequestCode = 2;
						// Saved so that onRequestPermissionsResult knows which photo to use once
						// permission is granted.
						selectedPosition = clickPosition;

						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialogInterface, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											// Requests with permissionRequestCode, which was just
											// set to 2, so the result reaches the same case as the
											// direct request below.
											ActivityCompat.requestPermissions(Gallery223125.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										}
									}
								};

								new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						} else {
							// Permission is already granted, so the wallpaper is set without
							// asking.
							setAsWallpaper(selectedPosition);
						}
					}
					break;

				// Group 2 is never added to the menu, yet such an item is still reported as
				// handled.
				case 2:
					break;

				case 3: // Share
					if (shareEnabled) {
						Intent intent = null;

						if (shareEnabled) {
							Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("image/jpeg");
							String fileName = getPhotoPath(clickPosition);
							if (fileName != "") {
								// The part after the authority is the asset path, which
								// FileAssetProvider recovers by dropping the leading slash.
								share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev674155.app799858.provider.FileAssetProvider/" + fileName));
								intent = Intent.createChooser(share, getString(R.string.share_using));
							}
						}

						// When the photo has no file name, no chooser is built and nothing starts.
						if (intent != null)
							startActivity(intent);
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}

			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	private int selectedPosition;

	@Override
	public void onRequestPermissionsResult(int requestCode,
																				 String permissions[], int[] grantResults)
	{
		switch (requestCode) {

			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Only the wallpaper flow asks with code 2, so the saved selectedPosition is
					// the photo to apply.
					setAsWallpaper(selectedPosition);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	// WALLPAPER

	/**
	 * Get the photo's asset path based on the position, or "" if there is none
	 */
	private String getPhotoPath(int position) {
		// Returns "" for an empty array entry; a position past the end of the array throws.
		String path = "";
		Resources res = this.getResources();
		String[] photoFiles = res.getStringArray(R.array.Gallery223125_photo_files);
		// For an entry b.jpg the result is Gallery223125/gallery_2/b.jpg, the same prefix the
		// adapter and the share URI use.
		if (!"".equals(photoFiles[position]))
			path = "Gallery223125/gallery_2/" + photoFiles[position];
		return path;
	}

	private void setAsWallpaper(int position) {

		if (wallpaperEnabled) {

			// Newer devices go through the system chooser; older ones get the wallpaper set directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.hasWallpaperManager()) {

				// Set as an image
				setAsImage(position);

			} else {

				// An empty entry skips the direct set entirely.
				String photoPath = getPhotoPath(position);

				if (photoPath != "") {
					// wallpaperPending is raised before setStream so that the
					// ACTION_WALLPAPER_CHANGED broadcast it causes shows the success toast.
					try {
						// Flag that we have a pending wallpaper inasmuch as we don't want
						// to display the Toast unless its triggered manually.
						wallpaperPending = true;

						// Read the bytes from the resource
						InputStream inputStream = getResources().getAssets().open(photoPath);
						// Set the bytes as the wallpaper
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(inputStream);
						} finally {
							// The asset stream is closed whether or not setStream succeeds.
							inputStream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// On failure the flag is lowered, so a later unrelated change shows no
						// toast, and an error toast appears instead.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Exports the photo to shared storage, registers it with MediaStore and offers it to apps that
	 * accept ACTION_ATTACH_DATA. When no such app exists, it falls back to WallpaperSupport's
	 * prompt or to setting the wallpaper directly.
	 */
	private void setAsImage(int position) {

		if (wallpaperEnabled) {
			String photoPath = getPhotoPath(position);

			if (photoPath != "") {
				Uri tempWallpaperImage = exportPhoto(position, wallpaperEnabled);
				// exportPhoto returns a file URI, so its path names the local file that MediaStore
				// is searched for.
				Uri imageUri = getMediaStoreUri(this, new File(tempWallpaperImage.getPath()));

				if (imageUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Grants read and write access on the MediaStore URI to whichever app the user
					// picks.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException ex) {

						// Reached when no app handles the chooser intent.
						if (WallpaperSupport.canPrompt()) {
							WallpaperSupport.prompt(this);
						} else {
							try {
								if (photoPath != "") {
									// Repeats the direct setStream path of setAsWallpaper, raising
									// wallpaperPending first.
									try {
										// Flag that we have a pending wallpaper inasmuch as we don't want
										// to display the Toast unless its triggered manually.
										wallpaperPending = true;

										// Read the bytes from the resource
										InputStream inputStream = getResources().getAssets().open(photoPath);
										// Set the bytes as the wallpaper
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										try {
											wallpaperManager.setStream(inputStream);
										} finally {
											inputStream.close();
										}
										getActivityTitleForAnalytics();
									} catch (IOException ignored) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ignored) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the image row whose DATA column equals the file's absolute path and builds its
	 * content URI from _ID; id 42, for example, gives the external images URI followed by /42.
	 * With no row it inserts one for an existing file, and it returns null when the file is
	 * missing.
	 */
	private static Uri getMediaStoreUri(Context context, File file) {
		String query = MediaStore.Images.Media.DATA + "=? ";
		String[] args = new String [] {file.getAbsolutePath()};
		String[] projection = new String[] {MediaStore.Images.Media._ID};
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, query, args, null);
		Uri uri = null;

		if (cursor != null && cursor.moveToFirst()) {
			int imageColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int photoId = cursor.getInt(imageColumnIndex);

			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			uri = Uri.withAppendedPath(baseUri, String.valueOf(photoId));

		} else {
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
				uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		// The cursor is closed on both branches, whether or not a row was found.
		if (cursor != null)
			cursor.close();
		return uri;
	}

	private Uri exportPhoto(int position, boolean isWallpaper) {
		String photoPath = getPhotoPath(position);

		if (photoPath != "") {
			Uri resourceUri = Uri.parse(photoPath);

			if (resourceUri != null) {
				String photoFile = resourceUri.getLastPathSegment();
				// The suffix is the extension including its dot, e.g. .jpg for b.jpg.
				String suffix = photoFile.substring(photoFile.lastIndexOf("."));
				String prefix = "image";

				// Wallpaper exports are named wallpaper plus the extension; other exports use the
				// full file name as the prefix.
				if (isWallpaper) {
					prefix = "wallpaper";
					if (photoFile != null && !"".equals(photoFile)) {
						suffix = photoFile.substring(photoFile.lastIndexOf("."));
						prefix = "wallpaper";
					} else {
						prefix = "wallpaper";
						suffix = ".jpg";
					}
				} else {
					if (photoFile != null && !"".equals(photoFile)) {
						prefix = photoFile;
					} else {
						prefix = "image";
						suffix = ".jpg";
					}
				}

				File exportPath = null;

				// getExternalStoragePublicDirectory first appeared in FROYO, so on older releases
				// the path is built from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					exportPath = new File(Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES), File.separator + "iKON Lyrics");
				} else {
					exportPath = new File (Environment.getExternalStorageDirectory()
									+ File.separator + "Pictures" + File.separator + "iKON Lyrics");
				}

				// Creates the subfolder and any missing parents before a unique name is chosen
				// inside it.
				if (!exportPath.exists()) {
					exportPath.mkdirs();
				}

				String url = null;
				Uri uri = null;
				File file = null;

				if (exportPath != null)
					url = exportPath.getAbsolutePath();

				if (url != null) {
					url = uniqueFileUrl(url, prefix, suffix);
				}

				if (url != null) {
					uri = Uri.parse(url);
					if (uri != null) {
						file = new File(uri.getPath());
					}
				}

				if (file != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						copyStream(afd, file);

						Intent mediaScanIntent = new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						// Asks the media scanner to index the new file; getMediaStoreUri still
						// inserts the row itself if the scan has not finished.
						sendBroadcast(mediaScanIntent);

					} catch (IOException e) {
						e.printStackTrace();
						// A failed copy deletes the partial file, but the URI is still returned to
						// the caller.
						file.delete();
					}

				}
				return uri;
			}
		}
		return null;
	}

	private static String uniqueFileUrl(String path, String fileName, String extension) {
		int sequence = 0;
		File file = new File(path, fileName + extension);

		while (file.exists()) {
			sequence++;
			file = new File(path, fileName + sequence + extension);
		}
		return "file://" + path + File.separator + file.getName();
	}

	/**
	 * Copies the asset in 8192-byte chunks until read returns -1; closing the buffered output in
	 * the finally block flushes its last partial chunk. Errors are printed and rethrown, so
	 * exportPhoto can delete the file.
	 */
	private static void copyStream(AssetFileDescriptor afd, File file) throws IOException {

		InputStream in = null;
		OutputStream out = null;
		int buffer_size = 8192;
		byte[] buffer = new byte[buffer_size];

		try {
			int read;
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			while (true) {
				read = in.read(buffer);
				if (read == -1)
					break;
				out.write(buffer, 0, read);
			}

		} catch (IOException iex) {
			iex.printStackTrace();
			throw iex;
		}
		finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException iex) {
				iex.printStackTrace();
				throw iex;
			}
		}
	}

	@Override
	public final void onPhotoClick(final int clickPosition) {

		Class<?> cls;
		try {
			// The detail activity is looked up by class name, and the tap is ignored if that class
			// does not exist; CLEAR_TOP clears any activities above an existing instance, and
			// index_position carries the tapped position.
			cls = Class.forName("com.mivorio.dev674155.app799858.Gallery223125_Content");
			Intent i = new Intent(this, cls);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", clickPosition);
			ActivityLauncher.launch(this, i);
		} catch (ClassNotFoundException ignored) { }
	}
}
