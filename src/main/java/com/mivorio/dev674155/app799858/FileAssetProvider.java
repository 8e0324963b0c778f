/*
 * Serves the app's bundled assets to other apps through content URIs whose path, minus its leading
 * slash, is an asset path. query returns a one-row cursor that names the asset and, when its size
 * can be read, also reports that size. Both open methods hand back a descriptor straight from the
 * AssetManager set up in onCreate. Every asset is reported as image/jpeg, and insert, delete and
 * update change nothing.
 */
package com.mivorio.dev674155.app799858;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
public class FileAssetProvider extends ContentProvider {

	// Obtained once in onCreate and reused by query and by both open methods.
	private AssetManager assetManager;
	
	@Override
	public boolean onCreate() {
		Context context = getContext();
		assetManager = context.getAssets();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Drops the leading slash, so a URI path of /Gallery223125/gallery_2/b.jpg becomes the
		// asset path Gallery223125/gallery_2/b.jpg.
		String path = uri.getPath().substring(1);

		long assetSize = 0;

		// Look up the asset's size; it stays 0 when the asset can't be opened
		if (path != null) {
			try {
				AssetFileDescriptor afd = assetManager.openFd(path);
				if (afd != null) {
					// The descriptor is needed only for its length, so it is closed at once; a
					// failed close is ignored because the length has already been read.
					assetSize = afd.getLength();
					try {
						afd.close();
					} catch (IOException ignored) {
					}
				}
			} catch (IOException ignored) {
			}
		}

		String[] columns = {OpenableColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE,  MediaStore.Files.FileColumns.DATA};

		// A size of 0 means the asset could not be opened, so the SIZE column is left out rather
		// than reported as zero.
		if (assetSize != 0) {
			columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE,  MediaStore.Files.FileColumns.DATA};
		}

		MatrixCursor cursor = new MatrixCursor(columns);

		if (assetSize == 0) {
			// Both the display name and the data column carry only the last path segment, e.g.
			// b.jpg.
			cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		} else {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment()});
		}

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
					throws FileNotFoundException {

		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				// A failure to open falls through to the FileNotFoundException below, whose
				// message comes from createNotFoundMessage.
				return assetManager.openFd(path);
			} catch (IOException ignored) { }
		}
		throw new FileNotFoundException(createNotFoundMessage(uri));
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
					throws FileNotFoundException {

		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				// mimeTypeFilter and opts are not consulted; this opens the same descriptor as
				// openAssetFile.
				return assetManager.openFd(path);
			} catch (IOException ignored) { }
		}
		throw new FileNotFoundException(createNotFoundMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return null;
	}

	private static String createNotFoundMessage(Uri uri) {
		// The message string comes from the application instance rather than this provider's
		// context, with the URI formatted into it.
		MivorioApplication app = MivorioApplication.getInstance();
		return app.getString(R.string.unable_to_open_file, uri);
	}
}
