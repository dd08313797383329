/*
 * Robolectric tests of the procurator's letter form, the bribery report screen
 * MineAnswerBribeCrime, a test copy of the mailbox page and three other answer screens. Before
 * each test, devices prepares the card and microphone and makes every media clip last 2000 ms, so
 * playback can be started and stopped. Each test inserts its own user with newUser. The report
 * tests also add a row to the answers table with report and then open it with open or started. The
 * screens are driven by clicks, typing and hold, which presses a record button for a given number
 * of milliseconds. The checks read the answers row and the uploaded bytes served by
 * server.store().
 */
package com.fenrerix.shenjian.procurator_mailbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.ScanPictureActivity;
import com.fenrerix.shenjian.personal.activity.MineAnswerBribeCrime;
import com.fenrerix.shenjian.personal.activity.MineAnswerMailBoxActivity;
import com.fenrerix.shenjian.personal.activity.MineAnswerMeetProcurator;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerActivity;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerDetailActivity;
import com.fenrerix.shenjian.procurator_mailbox.activity.ProcuratorMailboxActivity;
import com.fenrerix.shenjian.pulltorefresh.delete.MyPullToRefreshDeleteListView;
import com.fenrerix.shenjian.test.ProcuratorMailboxTestActivity;

/** The procurator's mailbox, its test copy and the answer screens of the bribery report, mailbox and meeting. */
public class MailboxTest extends AppTest {

	/** The devices: the SD card, the microphone, a player that knows every clip as 2 s long. */
	@Before
	public void devices() {
		cardAndMicrophone();
		// Every media source reports a 2000 ms duration, which gives playback a clip long enough
		// to start its animation.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	@Test
	public void letterWithAPhotoAndAClipArrivesWholeAndOpensTheFeedbackList() throws Exception {
		// newUser returns the generated numeric user_id, which is used to find this user's letter
		// in the answers table.
		int user = newUser("13900000071");
		ProcuratorMailboxActivity form = Robolectric.buildActivity(ProcuratorMailboxActivity.class).setup().get();
		LinearLayout photos = form.findViewById(R.id.procurator_mailbox_img_container);
		addPhoto(form, R.id.procurator_mailbox_add_button, R.id.picture_factory, 60, 40);
		addPhoto(form, R.id.procurator_mailbox_add_button, R.id.picture_factory, 60, 40);
		// A long press on the first photo asks to remove it. Confirming leaves one photo, so the
		// viewer shows "1/1".
		photos.getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.look_tv).performClick();
		photos.getChildAt(0).performClick();
		Intent scan = shadowOf(form).getNextStartedActivity();
		assertEquals("1/1", text(Robolectric.buildActivity(ScanPictureActivity.class, scan).setup().get(), R.id.tv_image_num));
		// The remaining photo's path comes from the viewer intent. It is later compared byte for
		// byte with the upload.
		File photo = new File(scan.getStringArrayListExtra("filepath_list").get(0));

		LinearLayout clips = form.findViewById(R.id.pro_mailbox_add_record_voice);
		// Holding for 1500 ms records one clip. A 0 ms hold in the next test is refused as shorter
		// than a second.
		hold(form.findViewById(R.id.procurator_mailbox_charge_record), 1500);
		assertEquals(1, clips.getChildCount());
		// The clip row's first child is the play bubble. Its first child carries the animation
		// that runs only while the clip plays.
		LinearLayout bubble = (LinearLayout) ((LinearLayout) clips.getChildAt(0)).getChildAt(0);
		bubble.performClick();
		assertTrue(((AnimationDrawable) bubble.getChildAt(0).getBackground()).isRunning());
		bubble.performClick();
		assertFalse(((AnimationDrawable) bubble.getChildAt(0).getBackground()).isRunning());

		// The content holds +, &, = and %, which have meaning in form encoding. The check on the
		// server row shows they arrive unchanged.
		fill(form, "张 三", "13912345678", "意见 a+b&c=d%");
		((EditText) form.findViewById(R.id.et_procurator_mailbox_email)).setText("zs@example.com");
		form.findViewById(R.id.tv_title_right_text).performClick();
		// The send is asynchronous. The form starts the feedback list only after the server has
		// stored the letter.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(MyselfAnswerActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(form.isFinishing());
		synchronized (server.store()) {
			JSONObject letter = server.store().first("answers", "user_id", user);
			// Letters are stored with module_id 6, while report rows use module 20.
			assertEquals("6|张 三|13912345678|zs@example.com|意见 a+b&c=d%", letter.getString("module_id") + "|" + letter.getString("name") + "|"
					+ letter.getString("phone") + "|" + letter.getString("email") + "|" + letter.getString("content"));
			assertArrayEquals(Files.readAllBytes(photo.toPath()), served(letter.getJSONArray("picList")));
			JSONObject clip = letter.getJSONArray("wavList").getJSONObject(0);
			byte[] wav = served(letter.getJSONArray("wavList"));
			// The uploaded clip must match the local file under shenjian/recoder on the external
			// storage.
			assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "shenjian/recoder/" + clip.getString("file_name")).toPath()), wav);
			assertEquals("RIFF", new String(wav, 0, 4));
			assertTrue(wav.length > 44 + 16000);// more than a second of samples
		}
		ListView list = ((MyPullToRefreshDeleteListView) Robolectric.buildActivity(MyselfAnswerActivity.class, next).setup().get()
				.findViewById(R.id.lv_myself_answer)).getRefreshableView();
		// The count of letters excludes the pull list's header and footer views. Exactly one
		// letter is expected.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
	}

	@Test
	public void letterFormRefusesBadInputWithItsToasts() throws Exception {
		int user = newUser("13900000072");
		ProcuratorMailboxActivity form = Robolectric.buildActivity(ProcuratorMailboxActivity.class).setup().get();
		// A name of nine characters is one over the limit of eight.
		assertEquals("姓名最长为8个汉字", send(form, "一二三四五六七八九", "13912345678", "内容"));
		// Content or a name made only of spaces counts as missing.
		assertEquals("请完善资料", send(form, "张三", "13912345678", " "));
		assertEquals("请完善资料", send(form, " ", "13912345678", "内容"));
		// A 10-digit number is refused as a phone number.
		assertEquals("请输入正确的手机号码", send(form, "张三", "1391234567", "内容"));
		// With the session key removed, otherwise valid input is refused with the login prompt.
		prefs().edit().remove("sessionKey").commit();
		assertEquals("请先登录", send(form, "张三", "13912345678", "内容"));

		// A 0 ms hold records nothing: only the toast appears, and no clip row is added.
		hold(form.findViewById(R.id.procurator_mailbox_charge_record), 0);
		assertEquals("录音时间不能短于一秒", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) form.findViewById(R.id.pro_mailbox_add_record_voice)).getChildCount());
		for (int i = 0; i < 3; i++) {
			addPhoto(form, R.id.procurator_mailbox_add_button, R.id.picture_factory, 60, 40);
		}
		// A fourth add is refused once three photos are in place.
		form.findViewById(R.id.procurator_mailbox_add_button).performClick();
		assertEquals("最多加载三张图片", ShadowToast.getTextOfLatestToast());
		// Idling the looper lets any pending send run. Still nothing may be started or stored.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(form).getNextStartedActivity());
		synchronized (server.store()) {
			assertNull(server.store().first("answers", "user_id", user));
		}
	}

	@Test
	public void aLetterOrReportClosedWhileRecordingLeavesTheNextOneFreeToRecord() throws Exception {
		JSONObject report = report(newUser("13900000075"), false);
		ActivityController<ProcuratorMailboxActivity> letter = Robolectric.buildActivity(ProcuratorMailboxActivity.class).setup();
		// A single ACTION_DOWN with no matching up starts recording on the letter form and leaves
		// it running.
		letter.get().findViewById(R.id.procurator_mailbox_charge_record).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ActivityController<MineAnswerBribeCrime> detail = started(report);
		detail.get().findViewById(R.id.answer_record_query_charge_record).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The pause lets both recordings begin before the two screens are destroyed while still
		// recording.
		Thread.sleep(300);
		letter.pause().stop().destroy();
		detail.pause().stop().destroy();

		ProcuratorMailboxActivity nextLetter = Robolectric.buildActivity(ProcuratorMailboxActivity.class).setup().get();
		// Each new screen must record a clip after the destroyed ones.
		hold(nextLetter.findViewById(R.id.procurator_mailbox_charge_record), 1500);
		assertEquals(1, ((LinearLayout) nextLetter.findViewById(R.id.pro_mailbox_add_record_voice)).getChildCount());
		MineAnswerBribeCrime nextDetail = open(report);
		// The report must finish loading before recording starts on its screen.
		waitFor(() -> text(nextDetail, R.id.record_query_answer_name).length() > 0);
		hold(nextDetail.findViewById(R.id.answer_record_query_charge_record), 1500);
		assertEquals(1, ((LinearLayout) nextDetail.findViewById(R.id.answer_record_query_add_record_voice)).getChildCount());
	}

	@Test
	public void briberyReportShowsItsRecordAndSavesTheEditWithItsAttachments() throws Exception {
		int user = newUser("13900000073");
		// With files, the row also carries a reply, one person and a served photo and clip.
		JSONObject report = report(user, true);
		String clsj = report.getString("clsj");
		MineAnswerBribeCrime detail = open(report);
		LinearLayout persons = detail.findViewById(R.id.ll_answer_add_person_info);
		LinearLayout clips = detail.findViewById(R.id.answer_record_query_add_record_voice);
		LinearLayout photos = detail.findViewById(R.id.answer_record_query_img_container);
		// The attachments load asynchronously. One clip row and one photo are expected.
		waitFor(() -> clips.getChildCount() == 1 && photos.getChildCount() == 1);
		// clsj holds the millisecond value of 2020-01-02 and is shown as that date. subtime for
		// 2024-04-01 is shown as 24.04.01.
		assertEquals("某某建设有限公司|91330100MA27XXXX|2020-01-02|线索内容|24.04.01|已受理，正在核查。",
				text(detail, R.id.record_query_answer_name) + "|" + text(detail, R.id.record_query_answer_org_code) + "|"
						+ text(detail, R.id.tv_answer_company_found_time) + "|" + text(detail, R.id.et_answer_record_query_opinion) + "|"
						+ text(detail, R.id.bribery_crime__answer_date) + "|" + text(detail, R.id.bribery_crime__answer_recontent));
		// The answered part is shown for this row with a reply and hidden for the row without one,
		// checked in the next test.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.mine_bribery_crime_answered).getVisibility());
		assertEquals("张三|11010519491231002X", text(persons.getChildAt(0), R.id.queried_person_name) + "|" + text(persons.getChildAt(0), R.id.queried_person_id));

		((EditText) detail.findViewById(R.id.et_answer_record_query_opinion)).setText("补充 线索&1+1");
		// Tapping the persons header adds an empty person row, index 1, next to the loaded one.
		detail.findViewById(R.id.rl_answer_crime_record_query_persons).performClick();
		person(persons, 1, "李四", "44030419900307123X");
		((LinearLayout) clips.getChildAt(0)).getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.look_tv).performClick();
		addPhoto(detail, R.id.answer_record_query_add_button, R.id.picture_factory, 60, 40);
		detail.findViewById(R.id.tv_title_right_text).performClick();
		waitFor(detail::isFinishing);
		synchronized (server.store()) {
			// report is the same object the store holds, so the saved values can be read through
			// it. clsj must come back unchanged.
			assertEquals("补充 线索&1+1|某某建设有限公司|" + clsj, report.getString("content") + "|" + report.getString("dwmc") + "|" + report.getString("clsj"));
			assertEquals("李四|44030419900307123X", report.getJSONArray("perList").getJSONObject(1).getString("person_name") + "|"
					+ report.getJSONArray("perList").getJSONObject(1).getString("person_idcode"));
			assertEquals(2, report.getJSONArray("perList").size());
			assertEquals(0, report.getJSONArray("wavList").size());
			assertEquals(2, report.getJSONArray("picList").size());// the kept photo sent again and the new one
		}
	}

	@Test
	public void briberyEditIsRefusedUntilEveryPersonHasAValidIdNumber() throws Exception {
		JSONObject report = report(newUser("13900000074"), false);
		MineAnswerBribeCrime detail = open(report);
		waitFor(() -> text(detail, R.id.record_query_answer_name).length() > 0);
		assertEquals(View.GONE, detail.findViewById(R.id.mine_bribery_crime_answered).getVisibility());
		LinearLayout persons = detail.findViewById(R.id.ll_answer_add_person_info);
		// Five ID numbers are entered, one per new person row. The second to fifth are refused on
		// save.
		String[] bad = { "11010519491231002x", "110105194912310021", "110105490231002", "991234199001011234", "1101051949123" };
		for (int i = 0; i < bad.length; i++) {
			// Each tap adds a row, so row i receives bad[i].
			detail.findViewById(R.id.rl_answer_crime_record_query_persons).performClick();
			person(persons, i, "人" + i, bad[i]);
		}
		detail.findViewById(R.id.tv_title_right_text).performClick();
		assertFalse(ShadowToast.showedToast("第1个被查询自然人的身份证号有误"));// lower-case x is accepted
		for (int i = 2; i <= 5; i++) {
			assertTrue(ShadowToast.showedToast("第" + i + "个被查询自然人的身份证号有误"));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// A refused save leaves the screen open.
		assertFalse(detail.isFinishing());
		// Rows 1 to 3 get valid numbers. Row 4 is then deleted, leaving four persons to save.
		String[] good = { "110105491231002", "110105200002290013", "44030419900307123X" };
		for (int i = 0; i < good.length; i++) {
			person(persons, i + 1, "人" + (i + 1), good[i]);
		}
		persons.getChildAt(4).findViewById(R.id.queried_person_del_info).performClick();
		detail.findViewById(R.id.tv_title_right_text).performClick();
		waitFor(detail::isFinishing);
		synchronized (server.store()) {
			assertEquals(4, report.getJSONArray("perList").size());
			// Index 2 is the second of the replaced rows, which kept the number
			// 110105200002290013.
			assertEquals("110105200002290013", report.getJSONArray("perList").getJSONObject(2).getString("person_idcode"));
		}
	}

	@Test
	public void mailboxTestCopyShowsItsTitleAndOpensTheMenu() {
		ProcuratorMailboxTestActivity page = Robolectric.buildActivity(ProcuratorMailboxTestActivity.class).setup().get();
		// The title is read through the decor view, where the page's title bar is found.
		assertEquals("检察长信箱", text(page.getWindow().getDecorView(), R.id.tv_title_center_text));
		page.findViewById(R.id.title_iv_left_image).performClick();
		// The left image of the title opens the side menu.
		assertTrue(page.sMenu.isMenuShowing());
	}

	@Test
	public void answerScreensWithNoCodeOfTheirOwnStartAndShowTheirPage() {
		Activity meet = Robolectric.buildActivity(MineAnswerMeetProcurator.class).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		// The meeting answer screen's page is identified by its text, which must appear exactly
		// once.
		meet.getWindow().getDecorView().findViewsWithText(found, "线上接待检察官答复", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		assertFalse(Robolectric.buildActivity(MineAnswerMailBoxActivity.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(MyselfAnswerDetailActivity.class).setup().get().isFinishing());
	}

	private static int newUser(String phone) {
		int id;
		synchronized (server.store()) {
			// insert returns the stored row with its generated user_id.
			id = server.store().insert("users", "user_id", new JSONObject(true).fluentPut("user_phone", phone)).getIntValue("user_id");
		}
		logIn(phone);
		return id;
	}

	/** A bribery report of the user (module 20), with one person, and a served photo and clip when asked. */
	private static JSONObject report(int user, boolean withFiles) throws Exception {
		// Dates are parsed in the default time zone. clsj is stored as a string of milliseconds,
		// while subtime is a long.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		JSONObject row = new JSONObject(true).fluentPut("user_id", user).fluentPut("module_id", 20).fluentPut("dwmc", "某某建设有限公司")
				.fluentPut("jgdm", "91330100MA27XXXX").fluentPut("clsj", String.valueOf(day.parse("2020-01-02").getTime())).fluentPut("content", "线索内容")
				.fluentPut("subtime", day.parse("2024-04-01").getTime()).fluentPut("resubtime", 0L).fluentPut("status", 1)
				.fluentPut("picList", new JSONArray()).fluentPut("wavList", new JSONArray());
		synchronized (server.store()) {
			server.store().insert("answers", "id", row);
			// File names and the upload/file/<id>/ folder use the id that insert assigned at the
			// line above, so this part must come after the insert.
			if (withFiles) {
				row.put("recontent", "已受理，正在核查。");
				row.put("perList", new JSONArray().fluentAdd(new JSONObject().fluentPut("person_name", "张三").fluentPut("person_idcode", "11010519491231002X")));
				String folder = "upload/file/" + row.get("id") + "/";
				server.store().putFile(folder + "r" + row.get("id") + ".png", png());
				// The clip's bytes are only a short RIFF and WAVE marker, not playable audio.
				server.store().putFile(folder + "r" + row.get("id") + ".wav", "RIFF....WAVE".getBytes());
				row.getJSONArray("picList").add(new JSONObject().fluentPut("file_name", "r" + row.get("id") + ".png").fluentPut("file_path", folder + "r" + row.get("id") + ".png"));
				row.getJSONArray("wavList").add(new JSONObject().fluentPut("file_name", "r" + row.get("id") + ".wav").fluentPut("file_path", folder + "r" + row.get("id") + ".wav"));
			}
		}
		return row;
	}

	private static MineAnswerBribeCrime open(JSONObject report) {
		return started(report).get();
	}

	private static ActivityController<MineAnswerBribeCrime> started(JSONObject report) {
		// The screen gets the row's id as title_id, with type 8 and status 1.
		return Robolectric.buildActivity(MineAnswerBribeCrime.class,
				new Intent().putExtra("title_id", report.getIntValue("id")).putExtra("type", 8).putExtra("status", 1)).setup();
	}

	private static void person(LinearLayout persons, int row, String name, String id) {
		((EditText) persons.getChildAt(row).findViewById(R.id.queried_person_name)).setText(name);
		((EditText) persons.getChildAt(row).findViewById(R.id.queried_person_id)).setText(id);
	}

	private static byte[] png() throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// The photo is a 60 by 40 bitmap encoded as PNG at quality 100.
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void fill(Activity form, String name, String phone, String content) {
		((EditText) form.findViewById(R.id.et_procurator_mailbox_name)).setText(name);
		((EditText) form.findViewById(R.id.et_procurator_mailbox_tel_num)).setText(phone);
		((EditText) form.findViewById(R.id.et_procurator_mailbox_opinion)).setText(content);
	}

	/**
	 * Fills the three fields, taps send and returns the latest toast, which is the refusal message
	 * for bad input.
	 */
	private static String send(Activity form, String name, String phone, String content) {
		fill(form, name, phone, content);
		form.findViewById(R.id.tv_title_right_text).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static byte[] served(JSONArray files) {
		// Exactly one file is expected in the list. Its bytes are read from the server by
		// file_path.
		assertEquals(1, files.size());
		return server.store().file(files.getJSONObject(0).getString("file_path"));
	}
}
