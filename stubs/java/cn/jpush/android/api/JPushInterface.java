/** Stand-in for JPush's JPushInterface: a local push service that talks to the app by broadcast Intents, as JPush does. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;
import java.util.UUID;

/**
 * There is no push server: init registers the device and delivers its registration id in an
 * ACTION_REGISTRATION_ID broadcast to the app's own receiver. A push reaches the app the same way,
 * as a broadcast of one of the actions below with the extras below, sent to the app's package.
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	/** The registration id (String), with ACTION_REGISTRATION_ID. */
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	/** The custom message text (String), with ACTION_MESSAGE_RECEIVED. */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** The notification's id (int), with the notification actions. */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	/** The push's extra fields as a JSON object text (String). */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	/** Whether the service is connected (boolean), with ACTION_CONNECTION_CHANGE. */
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String TAG = "JPush";
	private static boolean debugMode;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean enable) {
		debugMode = enable;
	}

	/** Registers the device (its id is made once and kept) and broadcasts the id to the app. */
	public static void init(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		String registrationId = preferences.getString("registration_id", null);
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("registration_id", registrationId).commit();
		}
		if (debugMode) {
			Log.d(TAG, "init, registration id " + registrationId);
		}
		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** Takes the alias and tags this device is addressed by (no server sends by them) and reports success (code 0). */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (debugMode) {
			Log.d(TAG, "alias " + alias + ", tags " + tags);
		}
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	/** The stand-in posts no notifications of its own, so the style is not used. */
	public static void setPushNotificationBuilder(int notificationBuilderId, BasicPushNotificationBuilder builder) {
	}
}
