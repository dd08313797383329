/*
 * Exercises the defence-lawyer path (permission gate, application form, agreement, lawyer list and
 * map) and the NPC, CPPCC, people-monitor and news-media supervision forms through Robolectric.
 * Each test logs in as an account the server store already holds, or inserts a new one. It then
 * opens a sliding-menu entry from a fresh NewsActivity and follows the started intents screen by
 * screen. Submissions are checked on the server side: lastRecord reads the newest answers record
 * of a module id (17 for the lawyer application, 20 for the supervision reports) while holding the
 * store's lock. assertPhotosWhole compares each uploaded photo with the copy the screen wrote to
 * shenjian/img.
 */
package com.fenrerix.shenjian.supervisor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.BlackActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.convenice_service.CheckLawerActivity;
import com.fenrerix.shenjian.convenice_service.CheckLawerMapActivity;
import com.fenrerix.shenjian.convenice_service.LawerDataCommitActivity;
import com.fenrerix.shenjian.my_inbox.MyInboxActivity;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.test.CheckLawerAgreementActivity;

/** Defence-lawyer reading (application, agreement, list, map) and the four supervision forms, against the stand-ins. */
public class SupervisionTest extends AppTest {

	@Test
	public void lawyerWithoutTheRoleAppliesWithTwoPhotosAndIsThenUnderReview() throws Exception {
		// The new account has an empty powers object, so the gate sends it to BlackActivity with
		// the prompt to submit documents instead of to the agreement.
		synchronized (server.store()) {
			server.store().insert("users", "user_id", new JSONObject().fluentPut("user_phone", "13900000091").fluentPut("powers", new JSONObject()));
		}
		logIn("13900000091");
		NewsActivity news = menu(R.id.check_lawer);
		BlackActivity black = follow(news, BlackActivity.class);
		// look_tv is the confirm button of the app's dialog; on this gate it moves on to the
		// application form.
		dialog("没有权限，请提交审核资料").findViewById(R.id.look_tv).performClick();
		LawerDataCommitActivity form = follow(black, LawerDataCommitActivity.class);
		type(form, R.id.et_name, "张律师");
		type(form, R.id.et_address, "盛京律师事务所");
		type(form, R.id.et_tel, "13900000091");
		// Two photos is the number the form requires before it will commit.
		addPhoto(form);
		addPhoto(form);
		form.findViewById(R.id.btn_commit).performClick();
		Dialog done = dialog("资料提交成功");
		// The application is stored under module 17; name, workname and tel hold the three typed
		// fields.
		JSONObject record = lastRecord(17);
		assertEquals("张律师/盛京律师事务所/13900000091", record.getString("name") + "/" + record.getString("workname") + "/" + record.getString("tel"));
		assertPhotosWhole(record, 2);
		// Counts every shown dialog whose message starts with the success text, so the success
		// dialog must have appeared exactly once.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.message_tv) != null
				&& text(d.findViewById(R.id.message_tv)).startsWith("资料提交成功")).count());
		done.findViewById(R.id.cancel_tv).performClick(); // 返回
		// Dismissing with cancel_tv leads back to NewsActivity and finishes the form.
		assertEquals(NewsActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());

		// The same NewsActivity is reused. With the application now pending, the gate shows the
		// under-review message and closes once it is confirmed.
		news.sMenu.findViewById(R.id.check_lawer).performClick();
		BlackActivity review = follow(news, BlackActivity.class);
		dialog("正在审核，请耐心等待").findViewById(R.id.look_tv).performClick();
		assertTrue(review.isFinishing());
	}

	@Test
	public void approvedLawyerReadsTheAgreementThenTheListAndTheMap() throws Exception {
		// Account 13800000002 holds the approved lawyer role, so the menu entry opens the
		// agreement screen directly.
		logIn("13800000002");
		NewsActivity news = menu(R.id.check_lawer);
		CheckLawerAgreementActivity agreement = follow(news, CheckLawerAgreementActivity.class);
		assertEquals("file:///android_asset/www/CheckLawerAgreement.html",
				shadowOf((WebView) agreement.findViewById(R.id.wb_check_lawer_agreenment)).getLastLoadedUrl());
		((CheckBox) agreement.findViewById(R.id.rb_check_lawer_agreenment)).setChecked(true);
		// The agreement box is ticked before continuing; only the ticked path is covered.
		agreement.findViewById(R.id.btn_check_lawer).performClick();
		CheckLawerActivity list = follow(agreement, CheckLawerActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_map_list);
		// The adapter stays null until the server reply arrives, and five rows are expected then.
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(5, rows.getAdapter().getCount());
		// getView with a null convertView inflates row 1, the second office, afresh; its three
		// text fields are joined for a single comparison.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("和平区人民检察院 陈静 024-88000102", text(row.findViewById(R.id.tv_name)) + " " + text(row.findViewById(R.id.tv_user))
				+ " " + text(row.findViewById(R.id.tv_tel)));
		// Tapping the name area of a row opens the map for that one office.
		row.findViewById(R.id.ll_name).performClick();
		CheckLawerMapActivity map = follow(list, CheckLawerMapActivity.class);
		// The info popup opens only after the map has its data, so the wait polls the
		// application's latest popup window.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("和平区人民检察院 沈阳市和平区南京南街", text(popup.findViewById(R.id.tv_map_name)) + " " + text(popup.findViewById(R.id.tv_map_address)));
		// Only the kilometre unit of the distance is checked, not its number.
		assertTrue(text(popup.findViewById(R.id.tv_map_distance)).endsWith("千米"));
		// With a row passed in, exactly one marker is drawn, at that office's latitude of 41.7889.
		List<?> markers = baiduMap(map).getOverlays();
		assertEquals(1, markers.size());
		assertEquals(41.7889, ((Marker) markers.get(0)).getPosition().latitude, 1e-9);

		// started with no row, the map asks for the whole list and marks every point
		BaiduMap all = baiduMap(Robolectric.buildActivity(CheckLawerMapActivity.class).setup().get());
		// Without a row the map marks all five offices; the marker at index 4 must sit at
		// longitude 123.3560.
		waitFor(() -> all.getOverlays().size() == 5);
		assertEquals(123.3560, ((Marker) all.getOverlays().get(4)).getPosition().longitude, 1e-9);
	}

	@Test
	public void newsMediaReportIsStoredWithItsPhotosWholeThenOpensTheInbox() throws Exception {
		// Account 13800000003 has the news-media role, so the menu opens the form without going
		// through the gate.
		logIn("13800000003");
		NewsMediaSupervisorActivity form = follow(menu(R.id.news_media_supervision), NewsMediaSupervisorActivity.class);
		type(form, R.id.et_unit_name, "沈阳晚报");
		type(form, R.id.et_name, "王强");
		type(form, R.id.et_phone, "024-88000200");
		type(form, R.id.et_unit_name_to, "某区政务大厅");
		type(form, R.id.et_charge_content, "窗口工作人员推诿办事群众");
		addPhoto(form);
		addPhoto(form);
		form.findViewById(R.id.btn_commit).performClick();
		// On this form look_tv on the success dialog opens MyInboxActivity, whereas the lawyer
		// form's cancel returned to NewsActivity.
		dialog("资料提交成功").findViewById(R.id.look_tv).performClick();
		assertEquals(MyInboxActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// Supervision reports share module 20; row_type 3 marks this news-media report, while the
		// CPPCC report in photoCountRules is stored with 1.
		JSONObject record = lastRecord(20);
		assertEquals("3 沈阳晚报 某区政务大厅 王强 024-88000200 窗口工作人员推诿办事群众", record.getString("row_type") + " " + record.getString("own_company") + " "
				+ record.getString("opposite_company") + " " + record.getString("linkman") + " " + record.getString("link_tel") + " " + record.getString("content"));
		assertPhotosWhole(record, 2);
	}

	@Test
	public void menuGateFollowsEachRoleAndTheLawyerState() throws Exception {
		// Each row holds a phone, a menu entry, the expected screen and the expected lawCode
		// extra, where -1 means the intent carries none. The three refused lawyer accounts must
		// carry lawCode 0, 2 and 3 respectively.
		Object[][] cases = {{"13800000002", R.id.npc_member_supervision, NPCMemberSupervisorActivity.class, -1},
				{"13800000003", R.id.npc_member_supervision, BlackActivity.class, -1},
				{"13800000003", R.id.cppcc_member_supervision, CPPCCMemberSupervisorActivity.class, -1},
				{"13800000002", R.id.cppcc_member_supervision, BlackActivity.class, -1},
				{"13800000003", R.id.people_monitors_supervision, PeopleMonitorsSupervisorActivity.class, -1},
				{"13800000003", R.id.news_media_supervision, NewsMediaSupervisorActivity.class, -1},
				{"13800000002", R.id.news_media_supervision, BlackActivity.class, -1},
				{"13800000002", R.id.check_lawer, CheckLawerAgreementActivity.class, -1},
				{"13800000001", R.id.check_lawer, BlackActivity.class, 0}, {"13800000004", R.id.check_lawer, BlackActivity.class, 2},
				{"13800000003", R.id.check_lawer, BlackActivity.class, 3}};
		// One NewsActivity serves every case; logging in again between clicks changes the account
		// the gate checks.
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		Intent refused = null;
		for (Object[] c : cases) {
			logIn((String) c[0]);
			news.sMenu.findViewById((int) c[1]).performClick();
			// The gate decides after a server reply, so the loop polls with
			// peekNextStartedActivity, which leaves the intent queued, before consuming it.
			waitFor(() -> shadowOf(news).peekNextStartedActivity() != null);
			Intent next = shadowOf(news).getNextStartedActivity();
			// The class name and lawCode are concatenated so one assertion checks both; the phone
			// and class form the failure message.
			assertEquals(c[0] + " " + c[2], ((Class<?>) c[2]).getName() + c[3], next.getComponent().getClassName() + next.getIntExtra("lawCode", -1));
			// Keeps the intent of cases[1] (13800000003 without the NPC role), matched by
			// reference, to replay it below.
			refused = c == cases[1] ? next : refused;
		}
		// without the role: the gate says so and closes
		BlackActivity black = Robolectric.buildActivity(BlackActivity.class, refused).setup().get();
		// Built from that refused intent, which has no lawCode, the gate shows the no-permission
		// text and finishes on confirm.
		dialog("您没有权限，请于工作人员联系!").findViewById(R.id.look_tv).performClick();
		assertTrue(black.isFinishing());
	}

	@Test
	public void photoCountRules() throws Exception {
		// The lawyer form is refused with one photo and refuses a third at the add button.
		// Deleting a thumbnail by long press brings the count back below two, so the commit is
		// refused again.
		logIn("13800000003");
		LawerDataCommitActivity lawyer = Robolectric.buildActivity(LawerDataCommitActivity.class).setup().get();
		addPhoto(lawyer);
		lawyer.findViewById(R.id.btn_commit).performClick();
		assertEquals("必须上传两张照片", ShadowToast.getTextOfLatestToast());
		addPhoto(lawyer);
		// At the two-photo limit the add button only shows a toast and adds nothing.
		lawyer.findViewById(R.id.add_button).performClick();
		assertEquals("最多加载二张图片", ShadowToast.getTextOfLatestToast());
		LinearLayout thumbnails = (LinearLayout) lawyer.findViewById(R.id.img_container);
		// Long-pressing the second thumbnail asks for confirmation before removing it.
		thumbnails.getChildAt(1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.look_tv).performClick(); // 确认 delete
		assertEquals(1, thumbnails.getChildCount());
		lawyer.findViewById(R.id.btn_commit).performClick();
		assertEquals("必须上传两张照片", ShadowToast.getTextOfLatestToast());

		// The NPC form accepts three photos, one more than the lawyer form.
		NPCMemberSupervisorActivity npc = Robolectric.buildActivity(NPCMemberSupervisorActivity.class).setup().get();
		for (int i = 0; i < 3; i++) {
			addPhoto(npc);
		}
		npc.findViewById(R.id.add_button).performClick();
		assertEquals("最多加载三张图片", ShadowToast.getTextOfLatestToast());

		// no photo: the report alone completes the submission
		CPPCCMemberSupervisorActivity cppcc = Robolectric.buildActivity(CPPCCMemberSupervisorActivity.class).setup().get();
		// Photos are optional on the supervision forms: the CPPCC report commits with text only
		// and stores an empty picList.
		type(cppcc, R.id.et_unit_name, "区政协");
		type(cppcc, R.id.et_unit_name_to, "某区法院");
		type(cppcc, R.id.et_name, "王强");
		type(cppcc, R.id.et_phone, "13800000003");
		type(cppcc, R.id.et_charge_content, "建议公开办案进度");
		cppcc.findViewById(R.id.btn_commit).performClick();
		dialog("资料提交成功");
		JSONObject record = lastRecord(20);
		assertEquals("1 区政协 某区法院 建议公开办案进度", record.getString("row_type") + " " + record.getString("own_company") + " " + record.getString("opposite_company") + " "
				+ record.getString("content"));
		assertPhotosWhole(record, 0);
	}

	/**
	 * Opens a fresh NewsActivity and clicks the given sliding-menu entry; callers read the
	 * resulting intent from the returned activity.
	 */
	private static NewsActivity menu(int entry) {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		news.sMenu.findViewById(entry).performClick();
		return news;
	}

	private static void addPhoto(Activity form) throws Exception {
		// Every photo in these tests is 60 by 40 and is added through the picture_factory choice
		// behind add_button.
		addPhoto(form, R.id.add_button, R.id.picture_factory, 60, 40);
	}

	private static BaiduMap baiduMap(CheckLawerMapActivity map) {
		// The BaiduMap comes from the SupportMapFragment declared under mv_procuratorial_map in
		// this screen's layout.
		return ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mv_procuratorial_map)).getBaiduMap();
	}

	/** The newest stand-in record of the module. */
	private static JSONObject lastRecord(int moduleId) {
		// Holds the store's lock because the server thread inserts into the same lists. The last
		// entry is the newest; an empty list would throw IndexOutOfBoundsException.
		synchronized (server.store()) {
			List<JSONObject> records = server.store().find("answers", "module_id", moduleId);
			return records.get(records.size() - 1);
		}
	}

	/** Once all have arrived, each stored photo holds the bytes of the screen's copy in shenjian/img. */
	private static void assertPhotosWhole(JSONObject record, int count) throws Exception {
		// pics is the array inside the stored record, so the wait sees photos appended by later
		// uploads; reading its size also takes the lock.
		JSONArray pics = record.getJSONArray("picList");
		waitFor(() -> {
			synchronized (server.store()) {
				return pics.size() == count;
			}
		});
		for (int i = 0; i < count; i++) {
			// Both sides are matched by position in picList: the local copy by file_name under
			// shenjian/img, the server's bytes by file_path.
			File copy = new File(Environment.getExternalStorageDirectory(), "shenjian/img/" + pics.getJSONObject(i).getString("file_name"));
			synchronized (server.store()) {
				assertArrayEquals(Files.readAllBytes(copy.toPath()), server.store().file(pics.getJSONObject(i).getString("file_path")));
			}
		}
	}

	/**
	 * Casts without checking, so a view that is not a TextView throws ClassCastException.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
