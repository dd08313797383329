/*
 * Robolectric tests for the login, registration, password-reset and password-change screens. Each
 * test builds the screens, types into fields and clicks, then checks the saved SharedPreferences,
 * toasts, dialogs, the next started activity and the rows held in server.store(). Where the
 * outcome arrives only after a server reply, the test uses waitFor. Every read or write of the
 * store sits in a block synchronized on the store object. The helpers at the end create users,
 * read them back and take a verification code from its dialog. assertPasswordChanged needs the
 * login intent that a password screen started after its change.
 */
package com.fenrerix.shenjian.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.BlackActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.crime_record.activity.CrimeRecordQueryAgreementActivity;
import com.fenrerix.shenjian.my_inbox.MyInboxActivity;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.personal.activity.PersonalCenterActivity;
import com.fenrerix.shenjian.personalinfo.activity.AlterPasswordActivity;
import com.fenrerix.shenjian.procuratorial.community.ProcuratorialCommunityActivity;
import com.fenrerix.shenjian.supervisor.CPPCCMemberSupervisorActivity;
import com.fenrerix.shenjian.supervisor.NPCMemberSupervisorActivity;
import com.fenrerix.shenjian.supervisor.NewsMediaSupervisorActivity;
import com.fenrerix.shenjian.supervisor.PeopleMonitorsSupervisorActivity;
import com.fenrerix.shenjian.test.AppointmentTeachInformActivity;
import com.fenrerix.shenjian.test.CheckLawerAgreementActivity;
import com.fenrerix.shenjian.util.EncryptUtil;

public class LoginTest extends AppTest {

	@Test
	public void loginStoresSessionAndProfileThenOpensNewsHome() throws Exception {
		// activity_int 1 routes to the news home, as the last asserts show; the seeded account
		// 13800000002 with password 123456 is used.
		LoginActivity login = logInThrough(new Intent().putExtra("activity_int", 1), "13800000002", "123456");
		SharedPreferences prefs = prefs();
		assertTrue(prefs.getBoolean("loginState", false));
		// The session key saved in prefs must resolve on the server side to the same phone, so the
		// check goes through the store rather than only trusting the local flag.
		synchronized (server.store()) {
			assertEquals("13800000002", server.store().sessionUser(prefs.getString("sessionKey", null)).getString("user_phone"));
		}
		// Five profile values are joined with "/" so one assert covers them; for example the saved
		// tag must read "shenjian,deputy,lawyer" and the type "1".
		assertEquals("李华/w/1/13800000002/shenjian,deputy,lawyer", prefs.getString("userName", null) + "/" + prefs.getString("userSex", null)
				+ "/" + prefs.getString("type", null) + "/" + prefs.getString("userNumber", null) + "/" + prefs.getString("tag", null));
		assertEquals(NewsActivity.class.getName(), next(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndUnknownPhone() throws Exception {
		// Each row is phone, password and the expected toast: an empty phone, an empty password, a
		// wrong password for a known phone, and a phone with no account.
		String[][] cases = {{"", "123456", "手机号不能为空"}, {"13800000001", "", "密码不能为空"},
				{"13800000001", "654321", "密码错误"}, {"13999999999", "123456", "该手机号尚未注册"}};
		for (String[] c : cases) {
			tryLogIn(new Intent(), c[0], c[1]);
			// The later cases need a server answer, so the test waits until the latest toast
			// matches instead of reading it at once.
			waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
		}
		// None of the four refused attempts may leave the login flag set.
		assertFalse(prefs().getBoolean("loginState", false));
	}

	@Test
	public void loginRoutesByActivityInt() throws Exception {
		// Each row is activity_int, phone, expected target class and expected lawCode extra, with
		// -1 meaning the intent carries no lawCode. The same number can route differently by
		// account: 16 opens the NPC screen for 13800000002 but the BlackActivity gate for
		// 13800000001.
		Object[][] cases = {{60, "13800000001", NewsActivity.class, -1}, {5, "13800000001", MyInboxActivity.class, -1},
				{8, "13800000001", CrimeRecordQueryAgreementActivity.class, -1},
				{12, "13800000001", ProcuratorialCommunityActivity.class, -1},
				{13, "13800000001", AppointmentTeachInformActivity.class, -1},
				{16, "13800000002", NPCMemberSupervisorActivity.class, -1}, {16, "13800000001", BlackActivity.class, -1},
				{17, "13800000003", CPPCCMemberSupervisorActivity.class, -1},
				{18, "13800000003", PeopleMonitorsSupervisorActivity.class, -1},
				{19, "13800000003", NewsMediaSupervisorActivity.class, -1},
				{15, "13800000002", CheckLawerAgreementActivity.class, -1}, {15, "13800000001", BlackActivity.class, 0},
				{15, "13800000004", BlackActivity.class, 2}, {15, "13800000003", BlackActivity.class, 3}};
		for (Object[] c : cases) {
			LoginActivity login = logInThrough(new Intent().putExtra("activity_int", (int) c[0]), (String) c[1], "123456");
			waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
			Intent next = next(login);
			// The class name and lawCode are concatenated on both sides. For example {15,
			// "13800000004", BlackActivity, 2} must give "...BlackActivity2". The message names
			// the row so a failing case can be told apart.
			assertEquals(c[0] + " " + c[1], ((Class<?>) c[2]).getName() + c[3], next.getComponent().getClassName() + next.getIntExtra("lawCode", -1));
			// Only the gate opened without a lawCode must carry the no-permission text; gates with
			// a lawCode are not checked for it.
			if (c[2] == BlackActivity.class && (int) c[3] == -1) {
				assertEquals("您没有权限，请于工作人员联系!", next.getStringExtra("msg"));
			}
		}
	}

	@Test
	public void gatedMenuEntryLeadsThroughLoginToItsScreen() throws Exception {
		// Nothing is logged in, so the mail entry of the side menu must pass through the
		// BlackActivity gate.
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		news.sMenu.findViewById(R.id.ibtn_my_mail).performClick();
		BlackActivity black = follow(news, BlackActivity.class);
		dialog("您还未登陆，请先登录").findViewById(R.id.look_tv).performClick();
		// The intent the gate started is handed to the login screen, so after logging in the user
		// lands on the inbox that was asked for.
		LoginActivity login = logInThrough(next(black), "13800000001", "123456");
		assertEquals(MyInboxActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void registerShowsAccountSavesScreenshotAndLogsIn() throws Exception {
		RegistActivityFirst first = Robolectric.buildActivity(RegistActivityFirst.class).setup().get();
		type(first, R.id.et_registe_userphonename, "13900000011");
		type(first, R.id.et_register_psw, "abc123");
		type(first, R.id.et_register_confirm_psw, "abc123");
		// The account is created when the next-step button is pressed, and the result screen is
		// started only after the server replies.
		first.findViewById(R.id.registe_nextstep).performClick();
		waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		// The store keeps the md5 of the typed password, not the plain text.
		assertEquals(EncryptUtil.md5("abc123"), user("13900000011").getString("password"));
		RegisterResultActivity result = follow(first, RegisterResultActivity.class);
		assertEquals("13900000011 abc123", text(result, R.id.tv_username) + " " + text(result, R.id.tv_password));
		result.findViewById(R.id.btn_screenshots_save).performClick();
		waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
		assertEquals(NewsActivity.class.getName(), next(result).getComponent().getClassName());
		assertTrue(prefs().getBoolean("loginState", false));
		assertEquals("13900000011", prefs().getString("userNumber", null));
		// Saving the screenshot must write a non-empty PNG under the external storage directory
		// before the login completes.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "shenjian/账号密码.png").length() > 0);
	}

	@Test
	public void smsRegistrationShowsAgreementAndLogsIn() throws Exception {
		synchronized (server.store()) {
			// The code row is put in the store by hand, so the screen is opened with a phone and
			// code the server will accept.
			server.store().table("codes").add(new JSONObject().fluentPut("phone", "13900000012").fluentPut("code", "246810"));
		}
		Intent intent = new Intent().putExtra("phone", "13900000012").putExtra("verificationCode", "246810");
		RegisteActivityFinish finish = Robolectric.buildActivity(RegisteActivityFinish.class, intent).setup().get();
		finish.findViewById(R.id.tv_title_right_text).performClick();
		RegisterAgreementActivity agreement = follow(finish, RegisterAgreementActivity.class);
		WebView web = (WebView) agreement.findViewById(R.id.wb_register_agreenment);
		assertEquals("file:///android_asset/www/Agreement.html", shadowOf(web).getLastLoadedUrl());
		type(finish, R.id.et_registe_user_password, "abc1234");
		type(finish, R.id.et_registe_user_affirm_password, "abc1234");
		finish.findViewById(R.id.registe_finish).performClick();
		// Two dialogs follow in order, registration then automatic login, and each is confirmed
		// before the personal center opens.
		dialog("注册成功").findViewById(R.id.look_tv).performClick();
		dialog("登录成功").findViewById(R.id.look_tv).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), next(finish).getComponent().getClassName());
		assertEquals(EncryptUtil.md5("abc1234"), user("13900000012").getString("password"));
	}

	@Test
	public void reasonPickerReturnsReasonAndOffsetIndex() {
		// The picker opens with child 2 checked; reason_type 14 selects the list of reasons it
		// shows.
		Intent intent = new Intent().putExtra("index", 2).putExtra("reason_type", 14);
		RegisterReasonActivity picker = Robolectric.buildActivity(RegisterReasonActivity.class, intent).setup().get();
		RadioGroup group = (RadioGroup) picker.findViewById(R.id.charge_charge_radiogroup);
		assertEquals(group.getChildAt(2).getId(), group.getCheckedRadioButtonId());
		group.getChildAt(4).performClick();
		// The result code is 200. Clicking child 4 returns index 16, so the index handed back is
		// not the raw child position.
		assertEquals(200, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("不服检察机关扣押、冻结款物决定 16", result.getStringExtra("reason") + " " + result.getIntExtra("index", 0));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void forgotPasswordSetsNewPassword() throws Exception {
		newUser("13900000021", "oldpw1");
		FindBackPassword find = Robolectric.buildActivity(FindBackPassword.class).setup().get();
		type(find, R.id.et_registe_userphonename, "13900000021");
		find.findViewById(R.id.tv_registe_indentifuing).performClick();
		// The code is read from the dialog that tapping the get-code button shows, so no SMS is
		// needed.
		type(find, R.id.et_register_verification_code, code());
		find.findViewById(R.id.registe_nextstep).performClick();
		FindBackPasswordSure sure = follow(find, FindBackPasswordSure.class);
		type(sure, R.id.et_registe_user_password, "newpw2");
		type(sure, R.id.et_registe_user_affirm_password, "newpw2");
		sure.findViewById(R.id.registe_finish).performClick();
		dialog("修改密码成功").findViewById(R.id.look_tv).performClick();
		assertPasswordChanged(next(sure), "13900000021", "oldpw1", "newpw2");
	}

	@Test
	public void changePasswordWithOldOne() throws Exception {
		newUser("13900000022", "oldpw1");
		// Changing a password with the old one needs a session, which logIn sets up without going
		// through the screen.
		logIn("13900000022");
		ChangeUserPwdActivity change = Robolectric.buildActivity(ChangeUserPwdActivity.class).setup().get();
		type(change, R.id.et_old_pwd, "oldpw1");
		type(change, R.id.et_new_pwd, "newpw2");
		type(change, R.id.et_new_pwd_again, "newpw2");
		change.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
		assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
		// The screen starts a login screen after the change, and that intent is reused to prove
		// which password now works.
		assertPasswordChanged(next(change), "13900000022", "oldpw1", "newpw2");
	}

	@Test
	public void changePasswordWithSmsCode() throws Exception {
		newUser("13900000023", "oldpw1");
		logIn("13900000023");
		AlterPasswordActivity alter = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();
		alter.findViewById(R.id.tv_alter_pass_indentifuing).performClick();
		type(alter, R.id.et_alter_pass_verification_code, code());
		type(alter, R.id.alter_pass_login_usernewpass, "newpw2");
		type(alter, R.id.alter_pass_login_usernewpass_sure, "newpw2");
		alter.findViewById(R.id.btn_sure_alter_password).performClick();
		dialog("修改密码成功").findViewById(R.id.look_tv).performClick();
		assertPasswordChanged(next(alter), "13900000023", "oldpw1", "newpw2");
	}

	@Test
	public void passwordRulesRefuseBeforeSending() {
		RegistActivityFirst first = Robolectric.buildActivity(RegistActivityFirst.class).setup().get();
		// Each row is phone, password, confirmation and expected toast. A 7-digit phone is
		// refused. Passwords of 5 and 13 characters are refused as out of range, while 6 and 7
		// characters pass in the other tests. A mismatched confirmation is also refused.
		String[][] cases = {{"1390000", "abc123", "abc123", "输入正确的联系方式"}, {"13900000031", "", "", "密码不能为空"},
				{"13900000031", "abc12", "abc12", "密码过长或者较短"}, {"13900000031", "abcdefghi1234", "abcdefghi1234", "密码过长或者较短"},
				{"13900000031", "abc123", "abc124", "两次密码不相同"}};
		for (String[] c : cases) {
			type(first, R.id.et_registe_userphonename, c[0]);
			type(first, R.id.et_register_psw, c[1]);
			type(first, R.id.et_register_confirm_psw, c[2]);
			first.findViewById(R.id.registe_nextstep).performClick();
			// These refusals are shown before anything is sent, so the toast is read straight
			// after the click without waiting.
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		logIn("13800000001");
		ChangeUserPwdActivity change = Robolectric.buildActivity(ChangeUserPwdActivity.class).setup().get();
		type(change, R.id.et_old_pwd, "123456");
		type(change, R.id.et_new_pwd, "123456");
		type(change, R.id.et_new_pwd_again, "123456");
		change.findViewById(R.id.btn_commit).performClick();
		// A new password equal to the old one is refused on the phone before any request.
		assertEquals("不能与原密码一致", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordChangesNeedALiveSession() throws Exception {
		// No one is logged in here, so the change screen refuses at once.
		ChangeUserPwdActivity change = Robolectric.buildActivity(ChangeUserPwdActivity.class).setup().get();
		type(change, R.id.et_old_pwd, "123456");
		type(change, R.id.et_new_pwd, "654321");
		type(change, R.id.et_new_pwd_again, "654321");
		change.findViewById(R.id.btn_commit).performClick();
		assertEquals("您还未登陆，请先登录", ShadowToast.getTextOfLatestToast());
		// A session key the server does not know makes the request reach the server and come back
		// rejected.
		prefs().edit().putString("sessionKey", "expired").commit();
		AlterPasswordActivity alter = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();
		alter.findViewById(R.id.tv_alter_pass_indentifuing).performClick();
		waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// After the rejection the code button is reset to its re-request text.
		assertEquals("重新获取验证码", text(alter, R.id.tv_alter_pass_indentifuing));
	}

	/** The old password is refused and the new one logs in, through the LoginActivity the screen opened. */
	private static void assertPasswordChanged(Intent loginIntent, String phone, String oldPwd, String newPwd) throws Exception {
		// A wrong password must first be refused with the wrong-password toast; then logInThrough
		// must succeed with the new one through the same intent.
		tryLogIn(loginIntent, phone, oldPwd);
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		logInThrough(loginIntent, phone, newPwd);
	}

	/** The verification code the "验证码:" dialog shows. */
	private static String code() throws Exception {
		// The message reads as the prefix followed by the code, so cutting off the prefix leaves
		// the code; for example "验证码:123456" gives "123456".
		return text(dialog("验证码:").getWindow().getDecorView(), R.id.message_tv).substring("验证码:".length());
	}

	private static JSONObject user(String phone) {
		synchronized (server.store()) {
			// Returns the first users row whose user_phone matches, read under the store lock.
			return server.store().first("users", "user_phone", phone);
		}
	}

	/** A stand-in user holding the password as the client sends it (md5). */
	private static void newUser(String phone, String password) {
		// The type "0" and empty powers give an account without the rights of the seeded deputy
		// and lawyer accounts.
		synchronized (server.store()) {
			server.store().insert("users", "user_id", new JSONObject().fluentPut("user_phone", phone)
					.fluentPut("password", EncryptUtil.md5(password)).fluentPut("type", "0").fluentPut("powers", new JSONObject()));
		}
	}
}
