package com.fenrerix.shenjian.util.tag;

import android.net.Uri;

/**
 * View tag for a photo thumbnail: the Uri of its stored copy and, where the screen keeps it,
 * the file path.
 */
public class ImgTager {

	private Uri uri;
	private String filePath;

	public ImgTager(Uri uri) {
		this.uri = uri;
	}

	public ImgTager(Uri uri, String filePath) {
		this.uri = uri;
		this.filePath = filePath;
	}

	public Uri getUri() {
		return uri;
	}

	public String getFilePath() {
		return filePath;
	}
}
