/** Stand-in for ShareSDK's ShareSDK: hands out the sharing platforms by name, bound to the context given to initSDK. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context context;

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
		ShareSDK.context = context;
	}

	public static Platform getPlatform(String name) {
		return new Platform(context, name);
	}
}
