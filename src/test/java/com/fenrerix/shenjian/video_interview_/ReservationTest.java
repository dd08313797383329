/*
 * Books video interviews (module 4) and procurator meetings (module 5), then opens the
 * answer-detail screens of existing bookings and edits them, checking what the server store holds
 * afterwards. A @Before step prepares storage and the microphone and gives every media clip a
 * fixed length. Each test creates its own user, so records found by user id belong only to that
 * test. booking() inserts ready-made records whose files sit under upload/file/<id>/. Small
 * helpers type field pairs, tap submit and read its toast, drive the type picker through its
 * result intent, and turn the five wheels of the time popup to read back the shown time.
 */
package com.fenrerix.shenjian.video_interview_;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.ScanPictureActivity;
import com.fenrerix.shenjian.meet_procurator.activity.DetailMeetProcurator;
import com.fenrerix.shenjian.meet_procurator.activity.MeetProcuratorActivity;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerActivity;
import com.fenrerix.shenjian.util.tag.ImgTager;
import com.fenrerix.shenjian.video_interview_.activity.RePostActivity;
import com.fenrerix.shenjian.video_interview_.activity.RevisiTime;
import com.fenrerix.shenjian.video_interview_.activity.VideoInterviewActivity;
import com.fenrerix.shenjian.view.PickerView;

/** Video interview and procurator meeting bookings, their answer details and edits, against the stand-in. */
public class ReservationTest extends AppTest {

	/**
	 * The wheels in the order pick expects its entries: year, month, day, hour, minute.
	 */
	private static final int[] WHEELS = { R.id.appoint_date_year, R.id.appoint_date_month, R.id.appoint_date_day, R.id.appoint_date_hour,
			R.id.appoint_date_minute };

	/** The SD card and the microphone; the player knows every clip as 1.5 s long. */
	@Before
	public void storageMicrophoneAndPlayer() {
		cardAndMicrophone();
		// Every data source gets a duration of 1500 ms and no preparation delay, so playback of a
		// recorded clip can start within the test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
	}

	@Test
	public void videoBookingWithAPhotoAndAClipArrivesWholeAndOpensTheFeedbackList() throws Exception {
		// A fresh user, so latest(user) cannot pick up another test's booking.
		int user = newUser("13700004701");
		VideoInterviewActivity form = Robolectric.buildActivity(VideoInterviewActivity.class).setup().get();
		type(form, R.id.et_video_interview_name, "张三", R.id.et_video_interview_tel_num, "13912345678", R.id.et_video_interview_opinion, "申请视频接访");
		// The third choice of the picker is shown as 人员接访 and stored as jfy_type 3.
		chooseType(form, 3);
		assertEquals("人员接访", text(form, R.id.tv_video_interview_type));
		form.findViewById(R.id.rl_video_interview_time).performClick();
		// The wheel entries are zero-padded, yet the shown time prints month 6 without padding.
		// The stored reserTime is the epoch milliseconds of 2030-06-15 12:30 in the local zone.
		assertEquals("2030-6-15 12:30", pick(form, R.id.tv_video_interview_time, "2030", "06", "15", "12", "30"));

		// A 1000 by 1600 picture; the copy the server receives is asserted to be 500 pixels wide,
		// half the width given here.
		addPhoto(form, R.id.video_interview_add_button, R.id.picture_factory, 1000, 1600);
		ViewGroup photos = form.findViewById(R.id.video_interview_img_container);
		// Tapping a thumbnail opens ScanPictureActivity with the list of paths, a total count of 1
		// and a zero-based current index of 0.
		photos.getChildAt(0).performClick();
		Intent viewer = shadowOf(form).getNextStartedActivity();
		assertEquals(ScanPictureActivity.class.getName(), viewer.getComponent().getClassName());
		// The path handed to the viewer is the form's local copy, which is compared byte for byte
		// with what the server received.
		File photo = new File(viewer.getStringArrayListExtra("filepath_list").get(0));
		assertEquals(1, viewer.getIntExtra("total_index", 0));
		assertEquals(0, viewer.getIntExtra("current_index", -1));

		ViewGroup clips = form.findViewById(R.id.video_interview_add_record_voice);
		// Holding the record button for 1400 ms records one clip; its bubble is the first child of
		// the first row in the clips container.
		hold(form.findViewById(R.id.video_interview_charge_record), 1400);
		ViewGroup bubble = (ViewGroup) ((ViewGroup) clips.getChildAt(0)).getChildAt(0);
		bubble.performClick();
		// A click on the bubble starts playback together with its animated background.
		assertTrue(((AnimationDrawable) bubble.getChildAt(0).getBackground()).isRunning());

		form.findViewById(R.id.tv_title_right_text).performClick();
		// The progress dialog's message tells which upload stage is running; the wait lasts until
		// the text stage is over.
		waitFor(() -> !"正在提交文字".equals(progress()));
		assertEquals("正在上传图片...", progress());// the clip waits for the photo's reply
		// The form finishes once every upload is done and then opens MyselfAnswerActivity.
		waitFor(form::isFinishing);
		assertEquals(MyselfAnswerActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		JSONObject record = latest(user);
		// Fields are joined with | so one assertion covers module, name, phone, type, content and
		// the reservation time in epoch milliseconds.
		assertEquals("4|张三|13912345678|3|申请视频接访|" + at("2030-06-15 12:30"), record.get("module_id") + "|" + record.get("name") + "|"
				+ record.get("phone") + "|" + record.get("jfy_type") + "|" + record.get("content") + "|" + record.get("reserTime"));
		byte[] jpeg = served(record, "picList", 0);
		assertArrayEquals(Files.readAllBytes(photo.toPath()), jpeg);
		// Decoding the served JPEG gives a width of 500, half of the 1000 picked.
		assertEquals(500, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
		byte[] wav = served(record, "wavList", 0);
		// The clip's local copy lives in shenjian/recoder under its stored file_name.
		assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "shenjian/recoder/" + name(record, "wavList", 0)).toPath()), wav);
		assertEquals("RIFF", new String(wav, 0, 4, "ISO-8859-1"));
		// More than 8000 bytes beyond the 44-byte WAV header shows that the 1400 ms hold recorded
		// sound data, not just a header.
		assertTrue(wav.length > 44 + 8000);
	}

	@Test
	public void videoAnswerDetailShowsTheBookingAndAPhotoEditReplacesOnlyThePhotos() throws Exception {
		newUser("13700004702");
		// Two JPEGs of widths 40 and 50 and a short byte string named .wav; booking() files them
		// under picList or wavList by extension.
		byte[] first = jpeg(40), second = jpeg(50), clip = "RIFF-clip-WAVE".getBytes();
		int id = booking("13700004702", 4, "v1.jpg", first, "v2.jpg", second, "v.wav", clip);
		// title_id names the booking; status 1 is the value these tests use to open a detail in
		// its editable state.
		RePostActivity detail = Robolectric.buildActivity(RePostActivity.class, new Intent().putExtra("title_id", id).putExtra("status", 1)).setup().get();
		ViewGroup photos = detail.findViewById(R.id.detail_video_interview_img_container);
		ViewGroup clips = detail.findViewById(R.id.detail_video_interview_add_record_voice);
		// The detail loads the record and its files after opening, so the wait lasts until there
		// are two photo thumbnails and one clip row.
		waitFor(() -> photos.getChildCount() == 2 && clips.getChildCount() == 1);
		// jfy_type 2 from booking() is displayed as 电话接访, and the stored milliseconds come back as
		// 2030-06-15 15:30.
		assertEquals("李四|13912345678|电话接访|原来的意见|2030-06-15 15:30", text(detail, R.id.detail_et_video_interview_name) + "|"
				+ text(detail, R.id.detail_et_video_interview_tel_num) + "|" + text(detail, R.id.detail_tv_video_interview_type) + "|"
				+ text(detail, R.id.detail_et_video_interview_opinion) + "|" + text(detail, R.id.tv_video_interview_time));
		// The answered section stays hidden for this booking.
		assertEquals(View.GONE, detail.findViewById(R.id.video_mine_answer_answered).getVisibility());
		// The downloaded photo is saved under its own file name in shenjian/img.
		assertArrayEquals(second, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "shenjian/img/v2.jpg").toPath()));

		// Thumbnails can arrive in either order, so the one to delete is found by the file path in
		// its ImgTager tag.
		View v1 = ((ImgTager) photos.getChildAt(0).getTag()).getFilePath().endsWith("v1.jpg") ? photos.getChildAt(0) : photos.getChildAt(1);
		v1.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.look_tv).performClick();
		((EditText) detail.findViewById(R.id.detail_et_video_interview_opinion)).setText("新的意见");
		detail.findViewById(R.id.tv_title_right_text).performClick();
		waitFor(detail::isFinishing);
		JSONObject record = record(id);
		// Only the opinion changed and v1.jpg was deleted, so the time and the clip are unchanged,
		// picList holds v2.jpg alone and wavList still holds v.wav.
		assertEquals("新的意见|" + at("2030-06-15 15:30") + "|[v2.jpg]|[v.wav]", record.get("content") + "|" + record.get("reserTime") + "|"
				+ names(record, "picList") + "|" + names(record, "wavList"));
		// The kept photo is still exactly the bytes first stored.
		assertArrayEquals(second, served(record, "picList", 0));
	}

	@Test
	public void meetBookingKeepsAPhotoWhoseDeleteWasCancelledAndSendsTheChosenHour() throws Exception {
		int user = newUser("13700004703");
		MeetProcuratorActivity form = Robolectric.buildActivity(MeetProcuratorActivity.class).setup().get();
		type(form, R.id.et_meet_procurator_name, "王五", R.id.et_meet_procurator_tel_num, "13912345678", R.id.et_meet_procurator_opinion, "约见检察官");
		form.findViewById(R.id.et_meet_procurator_time).performClick();
		assertEquals("2030-6-15 12:30", pick(form, R.id.tv_meet_procurator_time, "2030", "06", "15", "12", "30"));
		// Two photos: one from picture_camera, 60 wide, and one from picture_factory, 70 wide.
		addPhoto(form, R.id.meet_procurator_add_button, R.id.picture_camera, 60, 1600);
		addPhoto(form, R.id.meet_procurator_add_button, R.id.picture_factory, 70, 1600);
		ViewGroup photos = form.findViewById(R.id.meet_procurator_img_container);
		// Cancelling the delete on the first photo keeps it; confirming it on the second removes
		// that one, leaving the 60-wide photo.
		photos.getChildAt(0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_tv).performClick();
		photos.getChildAt(1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.look_tv).performClick();
		assertEquals(1, photos.getChildCount());
		hold(form.findViewById(R.id.meet_procurator_charge_record), 1400);

		form.findViewById(R.id.tv_title_right_text).performClick();
		waitFor(form::isFinishing);
		assertEquals(MyselfAnswerActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		JSONObject record = latest(user);
		assertEquals("5|王五|13912345678|约见检察官|" + at("2030-06-15 12:30"), record.get("module_id") + "|" + record.get("name") + "|"
				+ record.get("phone") + "|" + record.get("content") + "|" + record.get("reserTime"));
		byte[] jpeg = served(record, "picList", 0);
		// The served photo is 60 wide, so it is the camera photo whose delete was cancelled.
		assertEquals(60, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
		assertEquals(1, record.getJSONArray("wavList").size());
	}

	@Test
	public void meetAnswerDetailShowsTheBookingAndAClipEditReplacesOnlyTheClips() throws Exception {
		newUser("13700004704");
		byte[] photo = jpeg(40);
		int id = booking("13700004704", 5, "m1.jpg", photo, "m.wav", "RIFF-old-WAVE".getBytes());
		DetailMeetProcurator detail = Robolectric.buildActivity(DetailMeetProcurator.class, new Intent().putExtra("title_id", id).putExtra("status", 1)).setup().get();
		ViewGroup photos = detail.findViewById(R.id.detail_meet_procurator_img_container);
		ViewGroup clips = detail.findViewById(R.id.detail_meet_procurator_add_record_voice);
		waitFor(() -> photos.getChildCount() == 1 && clips.getChildCount() == 1);
		assertEquals("李四|13912345678|原来的意见|2030-06-15 15:30", text(detail, R.id.detail_et_meet_procurator_name) + "|"
				+ text(detail, R.id.detail_et_meet_procurator_tel_num) + "|" + text(detail, R.id.detail_et_meet_procurator_opinion) + "|"
				+ text(detail, R.id.tv_meet_procurator_time));

		((ViewGroup) clips.getChildAt(0)).getChildAt(1).performClick();
		// The clip row's second child is its delete control; confirming removes the local m.wav
		// along with the row.
		ShadowDialog.getLatestDialog().findViewById(R.id.look_tv).performClick();
		assertFalse(new File(Environment.getExternalStorageDirectory(), "shenjian/recoder/m.wav").exists());
		// A new clip is recorded in place of the deleted one.
		hold(detail.findViewById(R.id.detail_meet_procurator_charge_record), 1400);
		// Opening the photo popup and cancelling it must close the popup without adding a photo.
		detail.findViewById(R.id.detail_meet_procurator_add_button).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.picture_cancel).performClick();
		assertFalse(popup.isShowing());

		detail.findViewById(R.id.tv_title_right_text).performClick();
		waitFor(detail::isFinishing);
		JSONObject record = record(id);
		// Photos are untouched (m1.jpg with its original bytes), the single clip is the new
		// recording with a RIFF header, and the time is unchanged.
		assertEquals("[m1.jpg]|1|" + at("2030-06-15 15:30"), names(record, "picList") + "|" + record.getJSONArray("wavList").size() + "|" + record.get("reserTime"));
		assertArrayEquals(photo, served(record, "picList", 0));
		assertEquals("RIFF", new String(served(record, "wavList", 0), 0, 4, "ISO-8859-1"));
	}

	@Test
	public void timeWheelsStartAtTheClockAndGiveFebruaryItsDaysByLeapYear() throws Exception {
		newUser("13700004705");
		// The same intent is given to all four screens.
		Intent editable = new Intent().putExtra("title_id", 0).putExtra("status", 1);
		// Each row names the screen, the view that opens its time popup and the text view that
		// shows the chosen time.
		Object[][] screens = { { VideoInterviewActivity.class, R.id.rl_video_interview_time, R.id.tv_video_interview_time },
				{ MeetProcuratorActivity.class, R.id.et_meet_procurator_time, R.id.tv_meet_procurator_time },
				{ RePostActivity.class, R.id.video_rl_video_interview_time, R.id.tv_video_interview_time },
				{ DetailMeetProcurator.class, R.id.et_meet_procurator_time, R.id.tv_meet_procurator_time } };
		for (Object[] screen : screens) {
			// The clock is read before and after the popup, so a minute boundary crossed during
			// the check still matches one of the two readings.
			String before = new SimpleDateFormat("HH:mm").format(new Date());
			Activity form = (Activity) Robolectric.buildActivity((Class<? extends Activity>) screen[0], editable).setup().get();
			form.findViewById((Integer) screen[1]).performClick();
			int shown = (Integer) screen[2];
			// With every entry null the wheels stay where they opened, so the shown time must end
			// in the current hour and minute.
			String clock = pick(form, shown, null, null, null, null, null);
			assertTrue(screen[0] + " " + clock, clock.endsWith(" " + before) || clock.endsWith(new SimpleDateFormat(" HH:mm").format(new Date())));
			// Day 29 of February is kept in 2024 and in 2000, both leap years (2000 being
			// divisible by 400), but clamped to 28 in 2023.
			assertTrue(pick(form, shown, "2024", "02", "29", null, null).startsWith("2024-2-29 "));
			assertTrue(pick(form, shown, "2023", "02", "29", null, null).startsWith("2023-2-28 "));
			assertTrue(pick(form, shown, "2000", "02", "29", null, null).startsWith("2000-2-29 "));
		}
	}

	@Test
	public void formsRefuseIncompleteOrWrongInputWithTheirToastsAndKeepAFailedPost() throws Exception {
		int user = newUser("13700004706");
		VideoInterviewActivity video = Robolectric.buildActivity(VideoInterviewActivity.class).setup().get();
		// submit clears earlier toasts first, so each result is the toast of this tap alone.
		assertEquals("请完善信息", submit(video));
		type(video, R.id.et_video_interview_name, "张三", R.id.et_video_interview_tel_num, "13912345678", R.id.et_video_interview_opinion, "意见");
		assertEquals("请完善信息", submit(video));// no type chosen
		chooseType(video, 1);
		type(video, R.id.et_video_interview_tel_num, "12345678901");
		// 12345678901 has 11 digits and is still rejected, so the number check is not about length
		// alone.
		assertEquals("输入正确的联系方式", submit(video));
		type(video, R.id.et_video_interview_tel_num, "13912345678", R.id.et_video_interview_name, "一二三四五六七八九");
		// Nine characters fail both name rules but give the eight-character toast, so that rule is
		// checked first; six characters then hit the limit of five.
		assertEquals("姓名最长为8个汉字", submit(video));
		type(video, R.id.et_video_interview_name, "一二三四五六");
		assertEquals("名字的长度不能长于5", submit(video));
		for (int i = 0; i < 3; i++) {
			addPhoto(video, R.id.video_interview_add_button, R.id.picture_factory, 30, 1600);
		}
		video.findViewById(R.id.video_interview_add_button).performClick();
		// Three photos reach the video form's limit.
		assertEquals("最多加载三张图片", ShadowToast.getTextOfLatestToast());
		// With sessionKey removed the server refuses the post; the form stays open and nothing is
		// stored for this user.
		prefs().edit().remove("sessionKey").commit();
		type(video, R.id.et_video_interview_name, "张三");
		video.findViewById(R.id.tv_title_right_text).performClick();
		waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(video.isFinishing());
		synchronized (server.store()) {
			assertTrue(server.store().find("answers", "user_id", user).isEmpty());
		}

		MeetProcuratorActivity meet = Robolectric.buildActivity(MeetProcuratorActivity.class).setup().get();
		assertEquals("请完善信息", submit(meet));
		// The meet form checks the contact number before the name: a bad number together with an
		// overlong name gives the number toast.
		type(meet, R.id.et_meet_procurator_name, "一二三四五六", R.id.et_meet_procurator_tel_num, "1391234567", R.id.et_meet_procurator_opinion, "意见");
		assertEquals("输入正确的联系方式", submit(meet));
		type(meet, R.id.et_meet_procurator_tel_num, "13912345678");
		assertEquals("名字长度不能长于5字符", submit(meet));

		// Logging in again restores the session key removed above.
		logIn("13700004706");
		// A module-5 booking with no files.
		int id = booking("13700004706", 5);
		DetailMeetProcurator detail = Robolectric.buildActivity(DetailMeetProcurator.class, new Intent().putExtra("title_id", id).putExtra("status", 1)).setup().get();
		waitFor(() -> "李四".equals(text(detail, R.id.detail_et_meet_procurator_name)));
		type(detail, R.id.detail_et_meet_procurator_tel_num, "139");
		assertEquals("输入正确的联系方式", submit(detail));
		// After a refused edit the latest dialog is not showing, so the refusal leaves no dialog
		// open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(detail, R.id.detail_et_meet_procurator_tel_num, "13912345678", R.id.detail_et_meet_procurator_name, "一二三四五六");
		// The meet detail screen has its own wording of the five-character name rule.
		assertEquals("字符的铲毒不能长于5", submit(detail));
		id = booking("13700004706", 4);
		RePostActivity repost = Robolectric.buildActivity(RePostActivity.class, new Intent().putExtra("title_id", id).putExtra("status", 1)).setup().get();
		waitFor(() -> "李四".equals(text(repost, R.id.detail_et_video_interview_name)));
		type(repost, R.id.detail_et_video_interview_name, "一二三四五六");
		assertEquals("名字的长度不能长于5个字符", submit(repost));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A user of the test's own (the stand-in's data is shared by every test class), logged in; gives its id. */
	private static int newUser(String phone) {
		int id;
		synchronized (server.store()) {
			// new JSONObject(true) keeps the fields in insertion order; the record returned by
			// insert carries the new user_id.
			id = server.store().insert("users", "user_id", new JSONObject(true).fluentPut("user_phone", phone)).getIntValue("user_id");
		}
		// Logging in afterwards makes this user the current one for the forms.
		logIn(phone);
		return id;
	}

	/** A booking of the module as the stand-in keeps it (reserved for 2030-06-15 15:30), with files given as name, bytes. */
	private static int booking(String phone, int moduleId, Object... files) throws Exception {
		synchronized (server.store()) {
			// user_id is looked up by phone, so the user must exist first. The record has the
			// fixed name 李四, jfy_type 2, the 15:30 reservation and status 1.
			JSONObject record = server.store().insert("answers", "id", new JSONObject(true)
					.fluentPut("user_id", server.store().first("users", "user_phone", phone).get("user_id")).fluentPut("module_id", moduleId)
					.fluentPut("name", "李四").fluentPut("phone", "13912345678").fluentPut("jfy_type", "2").fluentPut("reserTime", at("2030-06-15 15:30"))
					.fluentPut("content", "原来的意见").fluentPut("subtime", 1900000000000L).fluentPut("resubtime", 0L).fluentPut("status", 1)
					.fluentPut("picList", new JSONArray()).fluentPut("wavList", new JSONArray()));
			// files come in name, bytes pairs, so an odd count fails on the missing bytes. A name
			// ending in .wav goes to wavList and any other to picList, with its bytes stored at
			// upload/file/<id>/<name>.
			for (int i = 0; i < files.length; i += 2) {
				String path = "upload/file/" + record.get("id") + "/" + files[i];
				server.store().putFile(path, (byte[]) files[i + 1]);
				record.getJSONArray(files[i].toString().endsWith(".wav") ? "wavList" : "picList")
						.add(new JSONObject(true).fluentPut("file_name", files[i]).fluentPut("file_path", path));
			}
			return record.getIntValue("id");
		}
	}

	private static JSONObject record(int id) {
		synchronized (server.store()) {
			// Holds the store's lock like the other reads, since the server thread writes the same
			// records.
			return server.store().first("answers", "id", id);
		}
	}

	private static JSONObject latest(int user) {
		synchronized (server.store()) {
			List<JSONObject> records = server.store().find("answers", "user_id", user);
			// The user's last answer is the newest; an empty list throws
			// IndexOutOfBoundsException.
			return records.get(records.size() - 1);
		}
	}

	private static String name(JSONObject record, String list, int index) {
		return record.getJSONArray(list).getJSONObject(index).getString("file_name");
	}

	private static String names(JSONObject record, String list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < record.getJSONArray(list).size(); i++) {
			// Builds a bracketed, comma-separated list of file_name values, e.g. [v2.jpg] for one
			// photo or [] for none.
			names.append(i == 0 ? "" : ",").append(name(record, list, i));
		}
		return "[" + names + "]";
	}

	private static byte[] served(JSONObject record, String list, int index) {
		// Returns the bytes the server keeps at the entry's file_path.
		return server.store().file(record.getJSONArray(list).getJSONObject(index).getString("file_path"));
	}

	private static String at(String time) throws Exception {
		// Parses in the default time zone and returns the epoch milliseconds as a string, the same
		// form as the stored reserTime.
		return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime());
	}

	private static byte[] jpeg(int width) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank bitmap of the given width and height 30, compressed to JPEG at quality 90; the
		// tests only check its width after decoding.
		Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Types each value (pairs of id, text) into its field. */
	private static void type(Activity form, Object... fields) {
		// An odd number of arguments fails on the missing text.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) form.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
	}

	/** Taps the title's submit text and gives the toast. */
	private static String submit(Activity form) {
		// Because toasts are reset first, a tap that shows no toast returns null rather than an
		// older toast.
		ShadowToast.reset();
		form.findViewById(R.id.tv_title_right_text).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String progress() {
		// Casts the latest dialog to ProgressDialog, so it must only be called while the upload
		// dialog is the newest.
		return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** Opens the type picker from the form, taps its n-th choice and hands its answer back to the form. */
	private static void chooseType(Activity form, int n) {
		form.findViewById(R.id.linear_video_interview_type).performClick();
		// The picker is started for a result. The test builds it from that intent, taps the n-th
		// radio button (1-based) and passes the result back to the form itself.
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		RevisiTime picker = Robolectric.buildActivity(RevisiTime.class, request.intent).setup().get();
		((RadioGroup) picker.findViewById(R.id.charge_charge_radiogroup)).getChildAt(n - 1).performClick();
		assertTrue(picker.isFinishing());
		// The picker answers with the 1-based choice under the index extra.
		assertEquals(n, shadowOf(picker).getResultIntent().getIntExtra("index", 0));
		shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** In the open time popup turns each wheel (year to minute) to its entry or, for null, leaves it, and lets go; gives the time shown. */
	private static String pick(Activity form, int shownId, String... entries) {
		// Uses the latest popup window, so the time popup must be the one just opened.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < WHEELS.length; i++) {
			PickerView wheel = popup.findViewById(WHEELS[i]);
			if (entries[i] != null) {
				wheel.setSelected(entries[i]);
			}
			// A down and up pair releases each wheel, including ones left unchanged; after all
			// five are released the form's shown time is read back.
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		}
		return text(form, shownId);
	}
}
