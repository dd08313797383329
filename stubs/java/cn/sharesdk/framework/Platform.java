/** Stand-in for ShareSDK's Platform: a sharing platform by name; share shows what would be sent to it. */
package cn.sharesdk.framework;

import android.content.Context;
import android.widget.Toast;

public class Platform {
	private final Context context;
	private final String name;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public Context getContext() {
		return context;
	}

	public String getName() {
		return name;
	}

	/** There is no platform to send to: the platform's name and the text (and link) are shown in a toast. */
	public void share(ShareParams params) {
		String url = params.getUrl() != null ? "\n" + params.getUrl() : "";
		Toast.makeText(context, name + ": " + params.getText() + url, Toast.LENGTH_LONG).show();
	}

	/** What one share sends: the stand-in platform shows the text and link, and takes the title, share type and image without showing them. */
	public static class ShareParams {
		private String text;
		private String url;

		public void setTitle(String title) {
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setShareType(int shareType) {
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setImagePath(String imagePath) {
		}

		public void setImageUrl(String imageUrl) {
		}
	}
}
