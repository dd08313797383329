/*
 * Two helpers for picked images. One decodes a file at reduced size: it reads only the bounds
 * first, then decodes with a power-of-two sample size. The other turns a file or content Uri into
 * a file path, going through the document provider id or a MediaStore query.
 */
package com.fenrerix.shenjian.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 图片压缩
 */
public class BitmapUtilsCompress {

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * Decodes the image at path scaled down by a power of two so that it is not much larger
	 * than 480 x 800. Gives null when the file cannot be decoded.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only width and height and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
		// This must be reset, or the second decode would also return only the bounds.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Doubles as long as the next halving still leaves both sides at or above the target, so
		// the result is never smaller than 480 x 800 unless the source is. E.g. for 1920 x 2560,
		// halving to 960 x 1280 passes, but 480 x 640 fails on height, so the result is 2.
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * The file path behind a file:// or content:// Uri (including the image document Uris of
	 * the system picker), or null when the Uri gives none.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri with no scheme is treated as a bare path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		// Document Uris exist from API 19 on. They are checked before the plain content case
		// because they use the content scheme too.
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
			return getDocumentPath(context, uri);
		}
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	@TargetApi(19)
	private static String getDocumentPath(Context context, Uri uri) {
		String docId = DocumentsContract.getDocumentId(uri);
		String authority = uri.getAuthority();
		if ("com.android.externalstorage.documents".equals(authority)) {
			// Ids look like primary:DCIM/a.jpg. Only the primary volume is mapped, to the external
			// storage root plus the part after the colon; other volumes give null.
			String[] split = docId.split(":");
			if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
		} else if ("com.android.providers.media.documents".equals(authority)) {
			String[] split = docId.split(":");
			// Ids look like image:42, and the number after the colon is looked up as the _ID of an
			// external image row. Other media types give null.
			if ("image".equals(split[0]) && split.length > 1) {
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.MediaColumns._ID + "=?", new String[] { split[1] });
			}
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		try {
			// Asks only for the DATA column, which holds the file path.
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null);
			// A null cursor or an empty result gives null.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			// Query errors, e.g. a missing permission, are printed and give null.
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including the early return.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
