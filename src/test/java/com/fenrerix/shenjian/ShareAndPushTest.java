/*
 * Robolectric tests for sharing, collecting favourites and JPush notifications, run against the
 * server that AppTest starts. Share tests tap a platform row or a panel item and read the toast
 * the share produces, confirming first where a dialog asks. Collect tests tap the panel's 收藏 item,
 * then check server.store() or the collection screens. Push tests broadcast JPush Intents to the
 * app and check the dialog shown or the Intent of the screen started. Store reads and writes hold
 * the store's lock, as AppTest's helpers do.
 */
package com.fenrerix.shenjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;

import com.fenrerix.shenjian.protocol.ApiType;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.fenrerix.shenjian.my_inbox.MyselfNoticeDetailActivity;
import com.fenrerix.shenjian.news.activity.NewsDocInfoActivity;
import com.fenrerix.shenjian.personal.activity.MyselfCollectActivity;
import com.fenrerix.shenjian.procuratorial.community.PostInfoActivity;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerDetail2Activity;
import com.fenrerix.shenjian.settings_activity.ShareAppActivity;
import com.fenrerix.shenjian.util.ShareUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ShareAndPushTest extends AppTest {

	/**
	 * collected() looks the user's favourites up under this phone.
	 */
	private static final String PHONE = "13800000001";

	/** Whether the stand-in holds the news favourite for the user. */
	private static boolean collected(int docId) {
		synchronized (server.store()) {
			for (JSONObject collect : server.store().find("collects", "user_id", server.store().first("users", "user_phone", PHONE).get("user_id"))) {
				// Counts only rows of type "1" whose doc_id matches, among the rows stored for
				// this user.
				if ("1".equals(collect.getString("type")) && collect.getIntValue("doc_id") == docId) {
					return true;
				}
			}
			return false;
		}
	}

	/** Shares through the OnekeyShare stand-in's dialog (its 分享 button) and gives the platform's toast. */
	private static String confirmShare() {
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing the positive button runs the share; idling the main looper lets the toast post
		// before it is read.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void shareAppRowsGoToTheirPlatformOrTheSmsComposer() throws Exception {
		// A fresh process started on this screen by its Intent: no screen has set the static mContext yet.
		ReflectionHelpers.setStaticField(BaseActivity.class, "mContext", null);
		// The first tap is made with no active network; network() hands back the previous network
		// so it can be restored for the second tap.
		NetworkInfo had = network(null);
		final ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
		share.findViewById(R.id.ll_wechat).performClick();
		network(had);
		share.findViewById(R.id.ll_wechat).performClick();
		// The activity's private info field is read by reflection; once it is set, the platform
		// rows share at once.
		waitFor(() -> ReflectionHelpers.getField(share, "info") != null);
		// The download page under the app's host ends every share text and the SMS body.
		String path = ApiType.my_host + "htm/download.html";
		share.findViewById(R.id.ll_wechat).performClick();
		// The Wechat rows share straight away and report through a toast, with no confirm dialog.
		assertEquals("Wechat: 你值得拥有\n" + path, ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.ll_wechat_moments).performClick();
		assertEquals("WechatMoments: 你值得拥有\n" + path, ShadowToast.getTextOfLatestToast());
		int[] rows = { R.id.ll_qq, R.id.ll_qqzone, R.id.ll_tencent_weibo, R.id.ll_sina_weibo };
		String[] platforms = { "QQ", "QZone", "TencentWeibo", "SinaWeibo" };
		for (int i = 0; i < rows.length; i++) {
			share.findViewById(rows[i]).performClick();
			// The other four rows open a confirm dialog titled with the platform name; their
			// shared text carries the link twice, once after the text and once after a line break.
			assertEquals(platforms[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			assertEquals(platforms[i] + ": 你值得拥有" + path + "\n" + path, confirmShare());
		}
		share.findViewById(R.id.ll_sms).performClick();
		// The SMS row starts the system composer by MIME type and puts the text in sms_body.
		Intent sms = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertTrue(sms.getStringExtra("sms_body").endsWith("地址:" + path));
	}

	@Test
	public void shareUtilSharesThroughTheChosenPlatformAndOffersNoCollectWhereNotAsked() throws Exception {
		CollectActivity host = Robolectric.buildActivity(CollectActivity.class).setup().get();
		// With the final false the panel lists no 收藏 item, and item 0 is the QQ entry.
		new ShareUtil().showShare(host, "", "正文", "标题", "http://x/1", "3", "1", false);
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(Arrays.asList(panel.getItems()).contains("收藏"));
		panel.clickOnItem(0);
		assertEquals("QQ: 正文\nhttp://x/1", confirmShare());
	}

	@Test
	public void theDetailSharePanelsCollectTheNewsAndThePostAndMyCollectionsListThem() throws Exception {
		synchronized (server.store()) {
			// A fresh user starts with no favourites, so each collection list below should hold
			// exactly the item collected here.
			server.store().insert("users", "user_id", new JSONObject(true).fluentPut("user_phone", "13900000141").fluentPut("nickname", "收藏者"));
		}
		logIn("13900000141");
		NewsDocInfoActivity news = Robolectric.buildActivity(NewsDocInfoActivity.class, new Intent().putExtra("doc_id", "3")).setup().get();
		news.findViewById(R.id.iv_title_right_image).performClick();
		// What the page's script calls back through the bridge "news".
		news.GetShare("全市检察机关业务培训班开班", "", "全市检察机关业务培训班开班。", server.url() + "htm/htm1/NewsList.html?doc_id=3", "3");
		// collectFromPanel uses the latest alert dialog, so the panel opened for this news page
		// must be the newest one.
		assertEquals("收藏成功", collectFromPanel());
		PostInfoActivity post = Robolectric.buildActivity(PostInfoActivity.class, new Intent().putExtra("post_id", "2")).setup().get();
		ListView comments = ((PullToRefreshListView) post.findViewById(R.id.prl_post_info_pull_listView)).getRefreshableView();
		// The comment list gets its adapter once the post page's first reply has landed; the panel
		// is opened only after that.
		waitFor(() -> comments.getAdapter() != null);
		post.findViewById(R.id.iv_title_right_image).performClick();
		assertEquals("收藏成功", collectFromPanel());

		MyselfCollectActivity mine = Robolectric.buildActivity(MyselfCollectActivity.class).setup().get();
		ListView newsList = mine.findViewById(R.id.lv_myself_collect_news_list);
		// News and post favourites show on separate lists; the posts tab is tapped and the looper
		// idled before that list is read.
		waitFor(() -> newsList.getCount() == 1);
		assertEquals("全市检察机关业务培训班开班", text(row(newsList, 0), R.id.tv_myslef_collext_title));
		mine.findViewById(R.id.tv_myself_collect_posts).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView postList = mine.findViewById(R.id.lv_myself_collect_posts_list);
		waitFor(() -> postList.getCount() == 1);
		// The expected title is that of post 2 in the server's seed data.
		assertEquals("请问如何预约律师阅卷", text(row(postList, 0), R.id.tv_myslef_collext_title));
	}

	@Test
	public void collectingLoggedOutShowsTheStandInsRefusalThenTheFailureToast() throws Exception {
		CollectActivity host = Robolectric.buildActivity(CollectActivity.class).setup().get();
		// No logIn call precedes this, and the final true makes the panel offer 收藏.
		new ShareUtil().showShare(host, null, "正文", "标题", null, "3", "1", true);
		assertEquals("收藏失败", collectFromPanel());
		// showedToast checks every toast shown in the test, so the earlier refusal is still found
		// after the later failure toast.
		assertTrue(ShadowToast.showedToast("登录已失效，请重新登录"));
	}

	/** Taps the share panel's 收藏 entry, checks the progress it shows and gives the toast once the reply has closed it. */
	private static String collectFromPanel() throws Exception {
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		panel.clickOnItem(Arrays.asList(panel.getItems()).indexOf("收藏"));
		// The progress dialog must already be showing right after the tap; once it closes, the
		// collect reply has been handled.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor(() -> !progress.isShowing());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void collectActivityStoresTheFavouriteForTheUser() throws Exception {
		logIn(PHONE);
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		// The stored result is checked by collected(2): a row of type "1" with doc_id 2.
		collect.colleactActivity("2", "1");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// Here success shows as a dialog message rather than a toast.
		assertEquals("收藏成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
		assertTrue(collected(2));
	}

	private static Intent push(String action, String extras) {
		Intent intent = new Intent(action);
		// Setting the package delivers the broadcast only to the app's own receivers.
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Every push carries notification id 7; the extras JSON is added only when given, so null
		// tests a push without any.
		intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		if (extras != null) {
			intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the next activity started from the application context, or null when the push
		// opened nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void receivedNoticeShowsItsDialogOverTheLastActivity() {
		// The notice dialog is expected on this most recently created activity, which is checked
		// through the dialog's base context.
		CollectActivity last = Robolectric.buildActivity(CollectActivity.class).setup().get();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"tag\":\"all\",\"title\":\"通知\",\"content\":\"明天开会\",\"docId\":\"4\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(last, ((ContextWrapper) dialog.getContext()).getBaseContext());
		assertEquals("通知", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
		// Tapping the message opens the notice detail from that activity, with docId turned into
		// the int extra noticeId.
		dialog.findViewById(R.id.tv_message).performClick();
		Intent notice = shadowOf(last).getNextStartedActivity();
		assertEquals(MyselfNoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals(4, notice.getIntExtra("noticeId", 0));
	}

	@Test
	public void openedNotificationRoutesByItsExtrasKey() {
		// A "news" key opens the news page with docId as the string extra doc_id; nickname with
		// tag opens the answer detail with int extras id and moduleId; tag alone opens the notice
		// detail.
		Intent news = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"news\":\"1\",\"nickname\":\"x\",\"docId\":\"5\"}");
		assertEquals(NewsDocInfoActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("5", news.getStringExtra("doc_id"));
		Intent answer = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"nickname\":\"x\",\"tag\":\"t\",\"docId\":\"6\",\"moduleId\":\"2\"}");
		assertEquals(MyselfAnswerDetail2Activity.class.getName(), answer.getComponent().getClassName());
		assertEquals(6, answer.getIntExtra("id", 0));
		assertEquals(2, answer.getIntExtra("moduleId", 0));
		Intent notice = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"tag\":\"t\",\"docId\":\"8\"}");
		assertEquals(MyselfNoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals(8, notice.getIntExtra("noticeId", 0));
	}

	@Test
	public void pushWithoutAKnownKeyShowsAndOpensNothing() {
		// An activity exists, so any dialog would have somewhere to appear; the null checks below
		// show none was made.
		Robolectric.buildActivity(CollectActivity.class).setup();
		assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null));
		// A received push that carries news but no tag starts nothing and shows no dialog.
		assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"news\":\"1\",\"docId\":\"5\"}"));
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, null));
		// An opened push with only docId has none of the routing keys and starts nothing.
		assertNull(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"docId\":\"5\"}"));
	}
}
