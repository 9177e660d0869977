/*
 * Static helpers for local files: resolve a URI to a path through the content resolver, test
 * whether a path exists, read its size, and give the external storage root.
 */
package com.jaltano.fortsyte;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

	// the path of a file: or content: URI, as an image picker returns them
	public static String convertUriToFilePath(final Context context, final Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Only the DATA column is asked for; a provider without that column makes
		// getColumnIndexOrThrow throw, and one with no row leaves the path null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
			cursor.close();
		}
		return path;
	}

	public static long getFileLength(String path) {
		// A missing file gives 0, the same as an empty one.
		return isExistFile(path) ? new File(path).length() : 0;
	}

	public static boolean isExistFile(String path) {
		return new File(path).exists();
	}

	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
