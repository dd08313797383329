/** Stand-in for JPush's BasicPushNotificationBuilder: the status-bar icon, flags and defaults of a push notification style. */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
