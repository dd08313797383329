/*
 * Tests the charge, appeal and complain forms and their sliding-menu copies end to end against the
 * test server. Before each test it logs in and prepares the device. fill tags the content with
 * MARK so that mine() can find the record the form sent, and the @After method removes every
 * record tagged that way. The helpers drive the reason picker, the photo popup and the record
 * button, and find each new file by comparing a folder's listing before and after. sendInOrder
 * holds the server store's monitor at one point to check the upload order. Every read or write of
 * server.store() happens under that same lock, because server threads write it concurrently.
 */
package com.fenrerix.shenjian.charge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.ScanPictureActivity;
import com.fenrerix.shenjian.bean.ItemMineAnswer;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerActivity;
import com.fenrerix.shenjian.pulltorefresh.delete.MyPullToRefreshDeleteListView;
import com.fenrerix.shenjian.test.SlidingMenuAppealActivity;
import com.fenrerix.shenjian.test.SlidingMenuChargeActivity;
import com.fenrerix.shenjian.test.SlidingMenuComplainActivity;

public class ChargeFormsTest extends AppTest {

	/**
	 * fill appends MARK only to non-blank content, so a blank content stays blank and the form
	 * still rejects it.
	 */
	private static final String MARK = "（测试）";
	/**
	 * fill always writes this phone number; the bad-phone case overwrites it afterwards.
	 */
	private static final String OK_PHONE = "13912345678";

	@Before
	public void device() {
		logIn("13800000004");
		cardAndMicrophone();
	}

	@After
	public void dropRecords() {
		synchronized (server.store()) {
			// This is also called between iterations of the looping tests, so that mine() in the
			// next round cannot return the previous form's record.
			server.store().table("answers").removeIf(row -> String.valueOf(row.get("content")).endsWith(MARK));
		}
	}

	@Test
	public void hubOpensTheThreeFormsAndTheFeedbackList() {
		Activity hub = Robolectric.buildActivity(ChargeAppealComplain.class).setup().get();
		int[] tiles = {R.id.charge_linear, R.id.appeal_linear, R.id.complain_linear, R.id.mine_linear};
		Class<?>[] opened = {ChargeActivity.class, AppealActivity.class, ComplainActivity.class, MyselfAnswerActivity.class};
		// tiles and opened are paired by index; each click must start exactly the activity at the
		// same index.
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			assertEquals(opened[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void chargeWithAPhotoAndAClipArrivesWholeAndShowsInTheFeedbackList() throws Exception {
		ChargeActivity form = Robolectric.buildActivity(ChargeActivity.class).setup().get();
		fill(form, R.id.charge_tel, "张三", "李四", "控告内容");
		// Position 2 shows this reason, and the server later receives the code 3 for it.
		pickReason(form, 2);
		assertEquals("刑讯逼供或暴力取供", text(form, R.id.charge_reason));
		File photo = addPhoto(form, R.id.picture_factory);
		File clip = record(form, 1600);
		JSONObject record = sendInOrder(form, 1);
		// The fields are joined into one string, so a mismatch shows them all together.
		assertEquals("张三|李四|" + OK_PHONE + "|3|1|1", record.getString("name") + "|" + record.getString("bName") + "|"
				+ record.getString("phone") + "|" + record.getString("reason") + "|" + record.getString("type") + "|" + record.getString("module_id"));
		// The server must hold the same bytes as the form's copy on disk.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), served(record, "picList"));
		Bitmap copy = BitmapFactory.decodeFile(photo.getPath());
		assertEquals(500, copy.getWidth()); // 1000 x 1600 picked, halved
		byte[] wav = served(record, "wavList");
		assertArrayEquals(Files.readAllBytes(clip.toPath()), wav);
		// A WAV file has RIFF at bytes 0 to 3 and WAVE at bytes 8 to 11.
		assertEquals("RIFFWAVE", new String(wav, 0, 4) + new String(wav, 8, 4));
		// 44 is the size of the canonical WAV header; a nonzero byte just past it shows the data
		// is not silence.
		assertTrue(wav.length > 44 + 16000 && wav[45] != 0); // over a second of the tone

		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(MyselfAnswerActivity.class.getName(), next.getComponent().getClassName());
		MyselfAnswerActivity list = Robolectric.buildActivity(MyselfAnswerActivity.class, next).setup().get();
		ListView rows = ((MyPullToRefreshDeleteListView) list.findViewById(R.id.lv_myself_answer)).getRefreshableView();
		// The adapter must hold more items than its headers and footers, meaning at least one data
		// row.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
		// The first data row sits at the index just past the headers, and it must be the record
		// just sent.
		ItemMineAnswer newest = (ItemMineAnswer) rows.getAdapter().getItem(rows.getHeaderViewsCount());
		assertEquals(record.getIntValue("id"), newest.getId());
		assertEquals("控告", newest.getModule_name());
	}

	@Test
	public void appealAndComplainSendTheirTypeReasonPhotoAndClip() throws Exception {
		List<Class<? extends Activity>> forms = List.of(AppealActivity.class, ComplainActivity.class);
		String[] labels = {"被申诉人的姓名", "被投诉人的姓名"};
		// Each entry is the reason text shown on the form and the code the server received, joined
		// with |. The forms are paired with them by index, and their modules are i + 2, that is 2
		// and 3.
		String[] reasons = {"不服检察机关撤销案件决定|14", "其他|24"};
		for (int i = 0; i < forms.size(); i++) {
			Activity form = Robolectric.buildActivity(forms.get(i)).setup().get();
			assertEquals(labels[i], text(form, R.id.charge_lable_bei));
			fill(form, R.id.charge_tel, "王五", "赵六", "内容");
			pickReason(form, 2);
			File photo = addPhoto(form, R.id.picture_camera);
			record(form, 1600);
			JSONObject record = sendInOrder(form, i + 2);
			assertEquals(reasons[i], text(form, R.id.charge_reason) + "|" + record.getString("reason"));
			assertEquals(String.valueOf(i + 2), record.getString("type"));
			byte[] jpeg = served(record, "picList");
			assertArrayEquals(Files.readAllBytes(photo.toPath()), jpeg);
			// Camera photos are downscaled too: a height of 1600 becomes 800.
			assertEquals(800, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight()); // the downscaled copy
			assertEquals(1, record.getJSONArray("wavList").size());
			dropRecords();
		}
	}

	@Test
	public void aFormClosedWhileRecordingLeavesTheNextFormFreeToRecord() throws Exception {
		for (Class<? extends Activity> form : List.of(ChargeActivity.class, AppealActivity.class, ComplainActivity.class)) {
			ActivityController<? extends Activity> left = Robolectric.buildActivity(form).setup();
			// Only ACTION_DOWN is sent, never an up, so the recording is still running when the
			// activity is destroyed 300 ms later.
			left.get().findViewById(R.id.charge_record).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			Thread.sleep(300);
			left.pause().stop().destroy();
			// A fresh instance must still record. record either returns the new clip or throws
			// AssertionError from added.
			assertNotNull(form.getSimpleName(), record(Robolectric.buildActivity(form).setup().get(), 1600));
		}
	}

	@Test
	public void photosComeFromGalleryAndCameraAreViewedAndDeleted() throws Exception {
		ChargeActivity form = Robolectric.buildActivity(ChargeActivity.class).setup().get();
		File first = addPhoto(form, R.id.picture_factory);
		File second = addPhoto(form, R.id.picture_camera);
		LinearLayout thumbs = (LinearLayout) form.findViewById(R.id.img_container);
		// Thumbnails are kept in the order they were added. Tapping the second opens the viewer
		// with both paths and index 1, which the viewer shows as 2/2.
		thumbs.getChildAt(1).performClick();
		Intent view = shadowOf(form).getNextStartedActivity();
		assertEquals(ScanPictureActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(List.of(first.getPath(), second.getPath()), view.getStringArrayListExtra("filepath_list"));
		assertEquals(1, view.getIntExtra("current_index", -1));
		Activity viewer = Robolectric.buildActivity(ScanPictureActivity.class, view).setup().get();
		assertEquals("2/2", text(viewer, R.id.tv_image_num));

		thumbs.getChildAt(0).performLongClick();
		// The long press opens a dialog, and look_tv confirms the deletion.
		ShadowDialog.getLatestDialog().findViewById(R.id.look_tv).performClick();
		assertEquals(1, thumbs.getChildCount());
		thumbs.getChildAt(0).performClick();
		assertEquals(List.of(second.getPath()), shadowOf(form).getNextStartedActivity().getStringArrayListExtra("filepath_list"));
		addPhoto(form, R.id.picture_factory);
		addPhoto(form, R.id.picture_factory);
		// One photo remains plus two added makes three, so the add button now refuses with a
		// toast.
		form.findViewById(R.id.add_button).performClick();
		assertEquals("最多加载三张图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClipIsRecordedPlayedAndDeletedAndATapIsNoClip() throws Exception {
		ChargeActivity form = Robolectric.buildActivity(ChargeActivity.class).setup().get();
		LinearLayout clips = (LinearLayout) form.findViewById(R.id.add_record_voice);
		// A 100 ms hold is under one second, so the form keeps no clip and adds no row.
		record(form, 100);
		assertEquals("录音时间不能短于一秒", ShadowToast.getTextOfLatestToast());
		assertEquals(0, clips.getChildCount());
		File clip = record(form, 1600);
		assertEquals(1, clips.getChildCount());
		LinearLayout row = (LinearLayout) clips.getChildAt(0);
		LinearLayout bar = (LinearLayout) row.getChildAt(0);
		TextView length = (TextView) bar.getChildAt(2);
		// A 1600 ms clip is labelled 1", so the label counts whole seconds and does not round up.
		assertEquals("1\"", length.getText().toString());
		assertEquals(form.getResources().getColor(R.color.black_lable), length.getCurrentTextColor());

		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// ShadowMediaPlayer needs media info for a source before it can play it; this supplies a
		// duration of 1600 ms for any source. The create listener collects each player the form
		// creates.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1600, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		bar.performClick();
		assertTrue(players.get(0).isPlaying());
		assertEquals(DataSource.toDataSource(clip.getPath()), shadowOf(players.get(0)).getDataSource());
		// A second tap on the same bar stops the playing player.
		bar.performClick();
		assertFalse(players.get(0).isPlaying());

		// Child 1 of the row is its delete control, which also removes the clip file from disk.
		row.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.look_tv).performClick();
		assertEquals(0, clips.getChildCount());
		assertFalse(clip.exists());
	}

	@Test
	public void checksRefuseBadInputWithTheFormsToastsAndSendNothing() throws Exception {
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
		// Each case holds name, accused name, phone, content and the expected toast. The first
		// fails only because no reason has been picked. The blank content is left unmarked by
		// fill.
		String[][] cases = {
				{"张三", "李四", OK_PHONE, "内容", "请完善资料"}, // no reason picked
				{"张三", "李四", OK_PHONE, " ", "请完善资料"},
				{"张三四五六七", "李四", OK_PHONE, "内容", "姓名不能长于5个字符"},
				{"张三", "李四五六七八", OK_PHONE, "内容", "被控告人姓名不能长于5个字符"},
				{"张三", "李四", "1391234567", "内容", "请输入正确的手机号码"}};
		for (String[] c : cases) {
			ShadowToast.reset();
			fill(charge, R.id.charge_tel, c[0], c[1], c[3]);
			((EditText) charge.findViewById(R.id.charge_tel)).setText(c[2]);
			charge.findViewById(R.id.tv_title_right_text).performClick();
			// The message names the inputs, so a failing case can be told apart from the others.
			assertEquals(c[0] + c[1] + c[2], c[4], ShadowToast.getTextOfLatestToast());
			// Picking a reason after the first case means each later case fails only on its own
			// field.
			if (c == cases[0]) {
				pickReason(charge, 0);
			}
		}
		AppealActivity appeal = Robolectric.buildActivity(AppealActivity.class).setup().get();
		fill(appeal, R.id.charge_tel, "张三", "李四五六七八", "内容");
		appeal.findViewById(R.id.tv_title_right_text).performClick();
		assertEquals("被申诉人姓名不能长于5个字符", ShadowToast.getTextOfLatestToast());

		fill(charge, R.id.charge_tel, "张三", "李四", "内容");
		// Without a sessionKey the form refuses before sending. With an unknown key the server
		// rejects the request, and the toast arrives asynchronously.
		prefs().edit().remove("sessionKey").commit();
		charge.findViewById(R.id.tv_title_right_text).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		prefs().edit().putString("sessionKey", "gone").commit();
		charge.findViewById(R.id.tv_title_right_text).performClick();
		waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(charge.isFinishing());
		// After both refusals the form stays open and no tagged record exists.
		assertNull(mine());
	}

	@Test
	public void theSlidingMenuCopiesSendTheirTypeAndPhoto() throws Exception {
		List<Class<? extends Activity>> copies = List.of(SlidingMenuChargeActivity.class, SlidingMenuAppealActivity.class, SlidingMenuComplainActivity.class);
		for (int i = 0; i < copies.size(); i++) {
			Activity form = Robolectric.buildActivity(copies.get(i)).setup().get();
			// These copies use their own phone field and commit button, and they record no clip.
			fill(form, R.id.charge_tel_for, "张三", "李四", "内容");
			form.findViewById(R.id.btn_commit).performClick();
			assertEquals("请完善资料", ShadowToast.getTextOfLatestToast());
			pickReason(form, 0);
			File photo = addPhoto(form, R.id.picture_factory);
			form.findViewById(R.id.btn_commit).performClick();
			waitFor(() -> form.isFinishing());
			assertEquals(MyselfAnswerActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
			JSONObject record = mine();
			// Reason position 0 sends code 1, 12 and 22 for the three copies, and their types are
			// 1, 2 and 3.
			assertEquals((i + 1) + "|" + new int[] {1, 12, 22}[i], record.getString("type") + "|" + record.getString("reason"));
			assertArrayEquals(Files.readAllBytes(photo.toPath()), served(record, "picList"));
			dropRecords();
		}
	}

	/**
	 * Sends the form and lets every upload reach the stand-in, checking that the clip goes only after the photo's
	 * reply has come back and that the form opens the feedback list once the clip's reply is in. Returns the record.
	 */
	private static JSONObject sendInOrder(Activity form, int module) throws Exception {
		form.findViewById(R.id.tv_title_right_text).performClick();
		// A single ten-second deadline covers both polling loops below.
		long end = System.currentTimeMillis() + 10000;
		while (mine() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20); // the text post's reply stays unread
		}
		// Holding the monitor blocks the server's stores of the uploads until the progress message
		// moves past the text upload.
		synchronized (server.store()) { // holds the uploads at the stand-in while the reply is read
			waitFor(() -> !"正在上传文本信息...".equals(progress()));
		}
		while (files(mine(), "picList") == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// The 300 ms pause gives a clip sent too early time to land before the check that none
		// has.
		Thread.sleep(300);
		assertEquals("no clip before the photo's reply", 0, files(mine(), "wavList"));
		assertFalse(form.isFinishing());
		waitFor(() -> form.isFinishing());
		JSONObject record = mine();
		// Exactly one clip must arrive, and only after the form has finished.
		assertEquals(1, files(record, "wavList"));
		assertEquals(module, record.getIntValue("module_id"));
		return record;
	}

	private static String progress() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The message is returned only while the latest dialog is a ProgressDialog still showing;
		// otherwise the result is empty.
		return dialog instanceof ProgressDialog && dialog.isShowing() ? String.valueOf(shadowOf((ProgressDialog) dialog).getMessage()) : "";
	}

	/** The record this test's forms sent, if any. */
	private static JSONObject mine() {
		synchronized (server.store()) {
			for (JSONObject row : server.store().table("answers")) {
				// The scan returns the first tagged row and null if there is none; at most one is
				// expected, since records are removed between forms.
				if (String.valueOf(row.get("content")).endsWith(MARK)) {
					return row;
				}
			}
			return null;
		}
	}

	private static int files(JSONObject record, String list) {
		synchronized (server.store()) {
			// A null record counts as no files, so polling can begin before the record exists.
			return record == null ? 0 : record.getJSONArray(list).size();
		}
	}

	private static byte[] served(JSONObject record, String list) {
		synchronized (server.store()) {
			JSONArray files = record.getJSONArray(list);
			assertEquals(1, files.size());
			// The server's stored bytes are looked up by the single entry's file_path.
			return server.store().file(files.getJSONObject(0).getString("file_path"));
		}
	}

	private static void fill(Activity form, int phone, String name, String bName, String content) {
		((EditText) form.findViewById(R.id.charge_name_for)).setText(name);
		((EditText) form.findViewById(R.id.charge_name_to)).setText(bName);
		((EditText) form.findViewById(phone)).setText(OK_PHONE);
		((EditText) form.findViewById(R.id.et_charge_content)).setText(content.trim().isEmpty() ? content : content + MARK);
	}

	/** Opens ChargeReason from the form, taps the reason at the position and hands its result back. */
	private static void pickReason(Activity form, int position) {
		form.findViewById(R.id.charge_for_reason).performClick();
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		ChargeReason picker = Robolectric.buildActivity(ChargeReason.class, started.intent).setup().get();
		RadioGroup group = (RadioGroup) picker.findViewById(R.id.charge_charge_radiogroup);
		group.getChildAt(position).performClick();
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Adds a 1000 x 1600 photo through the popup's gallery or camera button; returns the form's copy. */
	private static File addPhoto(Activity form, int source) throws Exception {
		// The sliding-menu charge and complain copies save under gaojianyuan/img. Every other
		// form, including the sliding-menu appeal copy, saves under shenjian/img.
		File folder = new File(Environment.getExternalStorageDirectory(), form instanceof SlidingMenuChargeActivity || form instanceof SlidingMenuComplainActivity ? "gaojianyuan/img" : "shenjian/img");
		String[] before = names(folder);
		// The base helper adds a 1000 by 1600 picture through the add button and the chosen
		// source.
		addPhoto(form, R.id.add_button, source, 1000, 1600);
		return added(folder, before);
	}

	/** Holds the record button down for the time and returns the clip file it made. */
	private static File record(Activity form, long millis) throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "shenjian/recoder");
		String[] before = names(folder);
		hold(form.findViewById(R.id.charge_record), millis);
		return added(folder, before);
	}

	private static String[] names(File folder) {
		// A folder that does not exist yet counts as empty.
		return folder.exists() ? folder.list() : new String[0];
	}

	private static File added(File folder, String[] before) {
		// File.list has no defined order, so if more than one file appears, which one is returned
		// is not fixed.
		for (String name : names(folder)) {
			if (!List.of(before).contains(name)) {
				return new File(folder, name);
			}
		}
		throw new AssertionError("no new file in " + folder);
	}
}
