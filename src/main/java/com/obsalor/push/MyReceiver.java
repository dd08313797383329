/*
 * Handles JPush broadcasts. Each onReceive first reloads the saved tag list and user number from
 * the state_code preferences, re-registers them as tags and alias, and installs notification
 * builder 5; only then does it branch on the action. A received notification whose extras hold a
 * tag or nickname key pops an in-app dialog over the last live activity. An opened notification
 * starts a news, answer or notice detail screen chosen from its extras. The parsed extras are kept
 * in fields that onReceive and the dialog's click listeners share.
 */
package com.obsalor.push;

import android.app.Dialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.baidu.navisdk.R;
import com.fenrerix.shenjian.my_inbox.MyselfNoticeDetailActivity;
import com.fenrerix.shenjian.net.util.App;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.news.activity.NewsDocInfoActivity;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerDetail2Activity;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private Map map;
	private Set<String> keySet;
	private Map map_dialog;
	private Set<String> keySet_dialog;
	private String tag;
	private PreferenceUtil pre;
	/**
	 * Filled from the comma-separated tag preference. The shown code only adds to this set and
	 * never clears it.
	 */
	private Set<String> tagSet = new HashSet<String>();
	private String phone;
	private Dialog dialog;
	/**
	 * Only logs the outcome. Code 0 means the alias and tags were set; any other code is logged as
	 * a failure together with its value.
	 */
	private final TagAliasCallback mCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
	
			case 0:
				Log.i(TAG, "设置别名和tags成功"+phone+"--"+tagSet.toString());
			    break;			    
			default:   
				Log.i(TAG, "设置别名和tags失败" + code);
			}

		}

	};
	@Override
	public void onReceive(final Context context, Intent intent) {
		pre=new PreferenceUtil();
		pre.init(context, "state_code");
		tag=pre.getString("tag", null);
		System.out.println("--tag--"+tag);
		// A stored value such as "a,b" splits into tags a and b. A null or empty value leaves the
		// set unchanged.
		if(tag!=null&&!"".equals(tag)){
			String[] tags=tag.split(",");
			for(int i=0;i<tags.length;i++){
				tagSet.add(tags[i]);
			}
		}
		phone=pre.getString("userNumber", null);
		// phone is null when no userNumber is stored, and it is passed on as the alias as it is.
		JPushInterface.setAliasAndTags(context,phone, tagSet, mCallback);
		
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        // The drawable comes from the imported R rather than the app's own R, which is why the
        // app's resources are spelled out in full elsewhere.
        builder.statusBarDrawable = R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed_night;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;  //设置为铃声和震动
        JPushInterface.setPushNotificationBuilder(5, builder);
		

		Bundle bundle = intent.getExtras();
		// printBundle walks every extra, so an intent with no extras would fail here before any
		// action check.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
					
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

	        
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			// A null parse result is replaced by an empty JSONObject, so the key checks below
			// still run and simply find nothing.
			final String string = bundle.getString(JPushInterface.EXTRA_EXTRA, null);
			JSONObject map2 = JSONObject.parseObject(string);
			map_dialog=map2 == null ? new JSONObject() : map2;
			keySet_dialog=map_dialog.keySet();
			System.out.println("-mapmap_dialog-"+map_dialog.toString());
			// Either key marks a notice or a reply. The dialog is shown only while at least one
			// activity is alive, and it sits on top of the most recent one.
			if(keySet_dialog.contains("tag")||keySet_dialog.contains("nickname")){//说明是通知或者回复
				if(App.getApp().unDestroyActivityList!=null&&App.getApp().unDestroyActivityList.size()>0){
					//自定义dialog
					System.out.println("App.getApp().unDestroyActivityList.size()"+App.getApp().unDestroyActivityList.size());
					createDialog(App.getApp().getLastActivity());
				}
			}
	        
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			Intent i = new Intent();
			final String string = bundle.getString(JPushInterface.EXTRA_EXTRA, null);
			JSONObject map2 = JSONObject.parseObject(string);
			map=map2 == null ? new JSONObject() : map2;
			System.out.println("-map"+map.toString());
			keySet=map.keySet();
			// Keys are checked in the order news, nickname, tag. For example, extras with
			// nickname, docId "12" and moduleId "3" open the answer detail with id 12 and moduleId
			// 3. A missing or non-numeric docId or moduleId makes parseInt throw.
			if(keySet.contains("news")){
				i.setClass(context, NewsDocInfoActivity.class);
				i.putExtra("doc_id", (String)map.get("docId"));
				map.clear();
			}else if(keySet.contains("nickname")){
			    i.setClass(context, MyselfAnswerDetail2Activity.class);
			    i.putExtra("id",Integer.parseInt((String)map.get("docId")));
			    i.putExtra("moduleId",Integer.parseInt((String)map.get("moduleId")));
			    map.clear();
			}else if(keySet.contains("tag")){
				i.setClass(context, MyselfNoticeDetailActivity.class);
				i.putExtra("noticeId",Integer.parseInt((String)map.get("docId")) );
				map.clear();
			}	
			// NEW_TASK is needed because the start comes from a receiver's context rather than
			// from an activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			// Without one of those keys there is no screen to open.
			if (i.getComponent() != null) {
				context.startActivity(i);
			}
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	private void createDialog(final Context mContext) {
		// Receives the last live activity, so the dialog attaches to that activity's window.
		dialog = new Dialog(mContext, com.fenrerix.shenjian.R.style.custom_dialog);
		View view = View.inflate(mContext, R.layout.nsdk_layout_rg_bubble_view, null);// 取得自定义View
		final TextView tv_title= (TextView) view.findViewById(com.fenrerix.shenjian.R.id.tv_title);
		TextView tv_message= (TextView) view.findViewById(com.fenrerix.shenjian.R.id.tv_message);
		// title and content come from the map stored by the latest NOTIFICATION_RECEIVED
		// broadcast. The content is shown indented by leading spaces.
		String title=(String)map_dialog.get("title");
		String content=(String)map_dialog.get("content");
		tv_title.setText(title);
		tv_message.setText("      "+content);
		// A nickname key opens the answer detail using docId and moduleId; otherwise the notice
		// detail opens using docId. The listeners read map_dialog at click time, not when the
		// dialog is built.
		if(keySet_dialog.contains("nickname")){
			tv_message.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent();
				    i.setClass(mContext, MyselfAnswerDetail2Activity.class);
				    i.putExtra("id",Integer.parseInt((String)map_dialog.get("docId")));
				    i.putExtra("moduleId",Integer.parseInt((String)map_dialog.get("moduleId")));
				    mContext.startActivity(i);
				    dialog.dismiss();
				    map_dialog.clear();
				}
			});
		}else{
			tv_message.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent();
					i.setClass(mContext, MyselfNoticeDetailActivity.class);
					i.putExtra("noticeId",Integer.parseInt((String)map_dialog.get("docId")) );
					mContext.startActivity(i);
					dialog.dismiss();
					map_dialog.clear();
				}
			});	
		
		}
		dialog.setCanceledOnTouchOutside(true);// 用户点击空白处消失
		dialog.setContentView(view);
		dialog.show();
		Util.setDialogWidth(dialog, mContext, 70);

	}
	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The notification id is read as an int and the connection flag as a boolean. Every other
		// key is read with getString, which yields null for non-string values.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
