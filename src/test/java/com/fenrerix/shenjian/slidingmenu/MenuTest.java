/*
 * Checks the sliding menu, the version-update dialogs, the menu icon that signals an unread reply,
 * and the button hub of MainActivity. Each test builds its activity with Robolectric, clicks views
 * by resource id and reads the next started intent from the activity's shadow to learn which
 * screen would open. The update test changes the server store's version record while holding the
 * store's lock, and restores it in a finally block so that later tests see version 1 again. Two
 * static helpers find a shown dialog by its message text and read an intent's target class name.
 */
package com.fenrerix.shenjian.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.MainActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentInfoActivity;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentListActivity;
import com.fenrerix.shenjian.case_message.activity.CaseMessageActivity;
import com.fenrerix.shenjian.crime_record.activity.CrimeRecordQueryActivity;
import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.meet_procurator.activity.MeetProcuratorActivity;
import com.fenrerix.shenjian.my_case.activity.MyCaseActivity;
import com.fenrerix.shenjian.my_case.activity.MyDetailCaseActivity;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.personal.activity.MyselfCollectActivity;
import com.fenrerix.shenjian.personal.activity.PersonalCenterActivity;
import com.fenrerix.shenjian.personal_binding.activity.PersonalBindingActivity;
import com.fenrerix.shenjian.plead_lawyer_meet.activity.LawyerMeetActivity;
import com.fenrerix.shenjian.procurator_mailbox.activity.ProcuratorMailboxActivity;
import com.fenrerix.shenjian.procuratorial_map.activity.ProcuratorialMapActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.settings_activity.SettingsActivity;
import com.fenrerix.shenjian.settings_activity.UseHelpActivity;
import com.fenrerix.shenjian.task_course.TaskCourseActivity;
import com.fenrerix.shenjian.video_interview_.activity.VideoInterviewActivity;

/** The sliding menu, the update check, the unread-reply icon and the MainActivity hub, against the stand-in. */
public class MenuTest extends AppTest {

	/** The last shown app dialog whose text holds part, or null. */
	private static Dialog shown(String part) {
		// Searches from the newest dialog back to the oldest, so when a message was shown more
		// than once the latest instance is returned; dialogs with no message_tv view are skipped.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			TextView message = (TextView) dialogs.get(i).findViewById(R.id.message_tv);
			if (message != null && message.getText().toString().contains(part)) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/**
	 * Only explicit intents have a component; for an implicit one getComponent returns null and
	 * this line throws a NullPointerException.
	 */
	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void titleIconOpensTheMenuAndAnEntryItsScreen() throws Exception {
		// setup() takes the activity through create, start and resume and makes it visible, so the
		// title bar and sMenu exist before the click.
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		news.findViewById(R.id.title_iv_left_image).performClick();
		assertTrue(news.sMenu.isShown());
		news.sMenu.findViewById(R.id.menu_task_course).performClick();
		// getNextStartedActivity removes the intent from the queue, so a second read would return
		// the next intent or null.
		assertEquals(TaskCourseActivity.class.getName(), target(shadowOf(news).getNextStartedActivity()));
	}

	@Test
	public void updateCheckOffersOnlyANewerVersion() throws Exception {
		NewsActivity same = Robolectric.buildActivity(NewsActivity.class).setup().get();
		// Waits until the version reply has been parsed into m_newVerCode. With the store at
		// version 1 this equals 1f, and no new-version prompt may appear.
		waitFor(() -> same.m_newVerCode == 1f);
		assertNull(shown("发现新版本"));
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Settings runs its own check on demand and, at the same version, shows the already-latest
		// message instead.
		settings.findViewById(R.id.rl_settings_check_for_updates).performClick();
		waitFor(() -> shown("已是最新版") != null);

		// Both prompts offer the same download link, the host joined with the record's path; it is
		// read before the version is raised.
		JSONObject version = server.store().record("version");
		String download = ApiType.my_host + version.getString("path");
		// The server thread shares the store, so writes hold its lock. The prompts print the
		// ios_version text, 2.0, after their label.
		synchronized (server.store()) {
			version.put("version", "2");
			version.put("ios_version", "2.0");
		}
		// The finally block puts back version 1 and label 1.0 even when an assertion fails, so
		// other tests are not offered an update.
		try {
			NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
			// NewsActivity and SettingsActivity word the prompt differently (the settings text
			// adds Code), so each wait matches its own text.
			waitFor(() -> shown("发现新版本:2.0") != null);
			// look_tv is the dialog's confirm button; it starts an intent whose data string must
			// equal the download link.
			shown("发现新版本:2.0").findViewById(R.id.look_tv).performClick();
			assertEquals(download, shadowOf(news).getNextStartedActivity().getDataString());
			settings.findViewById(R.id.rl_settings_check_for_updates).performClick();
			waitFor(() -> shown("发现新版本 Code:2.0") != null);
			shown("发现新版本 Code:2.0").findViewById(R.id.look_tv).performClick();
			assertEquals(download, shadowOf(settings).getNextStartedActivity().getDataString());
		} finally {
			synchronized (server.store()) {
				version.put("version", "1");
				version.put("ios_version", "1.0");
			}
		}

		// The help screen is built from the exact intent Settings started, and its list must hold
		// three rows.
		settings.findViewById(R.id.rl_settings_use_help).performClick();
		Intent help = shadowOf(settings).getNextStartedActivity();
		assertEquals(UseHelpActivity.class.getName(), target(help));
		UseHelpActivity helpScreen = Robolectric.buildActivity(UseHelpActivity.class, help).setup().get();
		assertEquals(3, ((ListView) helpScreen.findViewById(R.id.lv_use_help_list)).getAdapter().getCount());
	}

	@Test
	public void unreadReplySwitchesTheMenuIcon() throws Exception {
		// Account 13800000001 has an unread reply, so the check stores isNewReMessage true in the
		// state_code preferences and the title icon becomes sliding_menu1.
		logIn("13800000001");
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		// Mode 0 is MODE_PRIVATE; this same prefs object is read again after the second login.
		SharedPreferences prefs = news.getSharedPreferences("state_code", 0);
		waitFor(() -> prefs.getBoolean("isNewReMessage", false));
		ImageView icon = (ImageView) news.findViewById(R.id.title_iv_left_image);
		// getCreatedFromResId reports which drawable resource was loaded into the ImageView.
		assertEquals(R.drawable.sliding_menu1, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// The second account has no reply, so the flag must become false and the plain
		// sliding_menu icon must show. Because the wait uses a default of true, a missing key
		// keeps it waiting.
		logIn("13800000002");
		NewsActivity noReply = Robolectric.buildActivity(NewsActivity.class).setup().get();
		waitFor(() -> !prefs.getBoolean("isNewReMessage", true));
		icon = (ImageView) noReply.findViewById(R.id.title_iv_left_image);
		assertEquals(R.drawable.sliding_menu, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void mainHubButtonsOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// buttons and screens are parallel arrays: the button at index i must open the activity at
		// index i, so an entry added to one needs its partner at the same position.
		int[] buttons = {R.id.btn_login, R.id.btn_case_message_release_unit, R.id.btn_personal_ceter, R.id.main_news,
				R.id.procuratorial_map, R.id.main_my_collection, R.id.procurator_mailbox, R.id.video_interview,
				R.id.crime_record_query_, R.id.meet_procurator, R.id.personal_binding, R.id.my_case, R.id.my_detail_case,
				R.id.appointment_info, R.id.my_appointment_list, R.id.meet_plead_lawyer};
		Class<?>[] screens = {LoginActivity.class, CaseMessageActivity.class, PersonalCenterActivity.class,
				NewsActivity.class, ProcuratorialMapActivity.class, MyselfCollectActivity.class,
				ProcuratorMailboxActivity.class, VideoInterviewActivity.class, CrimeRecordQueryActivity.class,
				MeetProcuratorActivity.class, PersonalBindingActivity.class, MyCaseActivity.class,
				MyDetailCaseActivity.class, AppointmentInfoActivity.class, AppointmentListActivity.class,
				LawyerMeetActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), target(shadowOf(main).getNextStartedActivity()));
		}
		// The loop consumed one intent per button, so the password button must leave the queue
		// empty by starting nothing.
		main.findViewById(R.id.main_sure_alter_password).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void hubAppointmentDetailStaysOpenWithNothingToShow() throws Exception {
		// Opened from the hub with no booking data, the appointment detail stays open, and its
		// list has no adapter at all rather than an empty one.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.appointment_info).performClick();
		AppointmentInfoActivity info = follow(main, AppointmentInfoActivity.class);
		assertFalse(info.isFinishing());
		assertNull(((ListView) info.findViewById(R.id.appoint_info_itme_list)).getAdapter());
	}
}
