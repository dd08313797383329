/*
 * Robolectric tests that drive the personal centre, the profile view and edit form, the avatar,
 * log out, my posts and my collections against the server held by AppTest. Each test first calls
 * newUser, which inserts its own row in the users table and logs that phone in. It then builds a
 * screen, clicks its views and uses waitFor until the screen's asynchronous work shows. The tests
 * check both the server's tables (users, posts, collects) and the preferences the app keeps
 * (userName, userIntroduce, userSex, sessionKey, loginState, user_pic_name). Reads and writes of
 * server.store() in the tests mostly hold the store's lock, because the screens reach the same
 * store while the test polls it.
 */
package com.fenrerix.shenjian.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.login.ChangeUserPwdActivity;
import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.my_inbox.MyInboxActivity;
import com.fenrerix.shenjian.news.activity.NewsDocInfoActivity;
import com.fenrerix.shenjian.personal.activity.AlterPersonalInfoActivity;
import com.fenrerix.shenjian.personal.activity.MyselfCollectActivity;
import com.fenrerix.shenjian.personal.activity.MyselfPostsActivity;
import com.fenrerix.shenjian.personal.activity.PersonalCenterActivity;
import com.fenrerix.shenjian.personalinfo.activity.PersonalInfoActivity;
import com.fenrerix.shenjian.procuratorial.community.IssueThemeActivity;
import com.fenrerix.shenjian.procuratorial.community.PostInfoActivity;
import com.fenrerix.shenjian.procuratorial.community.ProcuratorialCommuntiySearchActivity;
import com.fenrerix.shenjian.pulltorefresh.delete.MyPullToRefreshDeleteListView;
import com.fenrerix.shenjian.settings_activity.AboutUsActivity;
import com.fenrerix.shenjian.settings_activity.SettingsActivity;

/** Personal centre, profile view and form, avatar, log out, my posts and my collections against the stand-in. */
public class PersonalCentreTest extends AppTest {

	@Test
	public void centreShowsTheStoredProfileAndSavesItsEditInPlace() throws Exception {
		// The phone is the user's key. It is shown as the user name and is used by field to find
		// this test's row.
		String phone = newUser("13900000061");
		// The profile is written to preferences before the screen is built, so the assertions
		// below show that the centre fills its fields from these values.
		prefs().edit().putString("userName", "测试用户").putString("userIntroduce", "简介").putString("userSex", "m").commit();
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		// The three texts are joined with "|" so that one assertion reports all of them when any
		// one differs.
		assertEquals(phone + "|测试用户|简介", text(centre, R.id.tv_username) + "|" + text(centre, R.id.tv_nick_name) + "|" + text(centre, R.id.tv_introduce));
		assertTrue(((RadioButton) centre.findViewById(R.id.rbtn_man)).isChecked());
		TextView right = centre.findViewById(R.id.tv_title_right_text);
		// The first tap on the title's right text turns the fields editable and relabels it "完成".
		// The second tap, further down, saves.
		right.performClick();
		assertEquals("完成", right.getText().toString());
		((EditText) centre.findViewById(R.id.tv_nick_name)).setText(" 小明 ");
		((EditText) centre.findViewById(R.id.tv_introduce)).setText("新的签名");
		// Choosing the woman button makes the saved gender "w" instead of the seeded "m".
		centre.findViewById(R.id.rbtn_woman).performClick();
		right.performClick();
		// The save goes to the server asynchronously. The label only returns to "修改" after the
		// reply, so the server and preference checks below must wait for it.
		waitFor(() -> "修改".equals(right.getText().toString()));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The nickname typed as " 小明 " is stored as "小明". Surrounding spaces are trimmed both on
		// the server and in preferences.
		assertEquals("小明|新的签名|w", field(phone, "nickname") + "|" + field(phone, "introduce") + "|" + field(phone, "gender"));
		assertEquals("小明|新的签名|w", prefs().getString("userName", null) + "|" + prefs().getString("userIntroduce", null) + "|" + prefs().getString("userSex", null));
	}

	@Test
	public void bothEditFormsRefuseNicknamesOutsideTheirLengths() {
		newUser("13900000062");
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.tv_title_right_text).performClick();
		// " a " trims to one character, below the inline form's minimum of 2. The eight digits on
		// the next line exceed its maximum of 7.
		assertEquals("昵称不能低于2个字符", save(centre, " a "));
		assertEquals("昵称不能超过7个字符", save(centre, "12345678"));
		// The separate edit form has wider limits of 4 to 14: "abc" has 3 characters and the next
		// string has 15.
		AlterPersonalInfoActivity form = Robolectric.buildActivity(AlterPersonalInfoActivity.class).setup().get();
		assertEquals("昵称不能低于4个字符", save(form, "abc"));
		assertEquals("昵称不能超过14个字符", save(form, "123456789012345"));
		// A refused save leaves the form open.
		assertFalse(form.isFinishing());
	}

	@Test
	public void avatarIsUploadedFromTheGalleryAndDownloadedWhenMissing() throws Exception {
		String phone = newUser("13900000063");
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		ImageView pic = centre.findViewById(R.id.personal_center_user_pic);
		// addPhoto picks a 60 by 40 picture from the gallery through the picture factory for the
		// avatar view.
		addPhoto(centre, R.id.personal_center_user_pic, R.id.picture_factory, 60, 40);
		waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server records the uploaded file's name. The same name must be in preferences and
		// under shenjian/img on the external storage.
		String name = field(phone, "user_pic_name");
		File folder = new File(Environment.getExternalStorageDirectory(), "shenjian/img");
		assertEquals(name, prefs().getString("user_pic_name", null));
		// The local copy and the bytes the server holds at user_pic_path must be identical.
		assertArrayEquals(Files.readAllBytes(new File(folder, name).toPath()), served(field(phone, "user_pic_path")));
		// A width of 60 shows that the picked picture itself is displayed.
		assertEquals(60, ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth());

		// Preferences now name a server file that has no local copy, so a freshly built centre has
		// to download it.
		prefs().edit().putString("user_pic_path", "upload/avatar/u1.png").putString("user_pic_name", "u1.png").commit();
		ImageView shown = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get().findViewById(R.id.personal_center_user_pic);
		waitFor(() -> ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 64);// the placeholder is 48 wide
		// The download is saved under its own file name in the same img folder, byte for byte.
		assertArrayEquals(served("upload/avatar/u1.png"), Files.readAllBytes(new File(folder, "u1.png").toPath()));
	}

	@Test
	public void logOutEndsTheSessionClearsLocalStateAndSwitchesTheMenuHeader() throws Exception {
		newUser("13900000064");
		// The session key is read before logging out so that the server can be checked for it
		// afterwards.
		String key = prefs().getString("sessionKey", null);
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.btn_personal_center_out_login).performClick();
		// Preferences are cleared right after the click, before any dialog appears, so these
		// checks need no wait.
		assertFalse(prefs().getBoolean("loginState", true));
		assertNull(prefs().getString("sessionKey", null));
		// The side menu swaps its header from the user centre part to the login part.
		assertEquals(View.VISIBLE, centre.sMenu.findViewById(R.id.menu_user_login).getVisibility());
		assertEquals(View.GONE, centre.sMenu.findViewById(R.id.menu_user_center).getVisibility());
		// The confirmation dialog only appears after the server has answered, so the test polls
		// for its button.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.look_tv) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出成功", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
		synchronized (server.store()) {
			assertNull(server.store().sessionUser(key));
		}
		// Confirming opens the login screen with activity_int set to 1 and finishes the centre.
		dialog.findViewById(R.id.look_tv).performClick();
		Intent login = shadowOf(centre).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("activity_int", 0));
		assertTrue(centre.isFinishing());
	}

	@Test
	public void entriesOpenTheirScreensAndAGatedOneSendsALoggedOutUserToLogin() {
		newUser("13900000065");
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		// The entries and screens arrays are parallel: the entry at index i must open the screen
		// at index i.
		int[] entries = { R.id.ll_password, R.id.rl_personal_myself_answer, R.id.ll_about_us, R.id.rl_personal_center_posts,
				R.id.rl_personal_center_collect, R.id.rl_personal_center_settings };
		Class<?>[] screens = { ChangeUserPwdActivity.class, MyInboxActivity.class, AboutUsActivity.class, MyselfPostsActivity.class,
				MyselfCollectActivity.class, SettingsActivity.class };
		for (int i = 0; i < entries.length; i++) {
			centre.findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each turn of the loop sees
			// only its own click.
			assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		}
		// With loginState false, the collections entry sends the user to login and closes the
		// centre instead of opening the screen.
		prefs().edit().putBoolean("loginState", false).commit();
		centre.findViewById(R.id.rl_personal_center_collect).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		assertTrue(centre.isFinishing());
	}

	@Test
	public void profileViewShowsTheStoredGenderAndItsFormSavesTheProfile() throws Exception {
		String phone = newUser("13900000066");
		prefs().edit().putString("userName", "测试用户").putString("userIntroduce", "简介").putString("userSex", "m").commit();
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		assertEquals(View.VISIBLE, info.findViewById(R.id.iv_personal_info_sex_man).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.iv_personal_info_sex_women).getVisibility());
		// The title's right text on the profile view opens the edit form. follow builds the form
		// from the started intent.
		info.findViewById(R.id.tv_title_right_text).performClick();
		AlterPersonalInfoActivity form = follow(info, AlterPersonalInfoActivity.class);
		assertEquals(phone + "|测试用户", text(form, R.id.tv_username) + "|" + text(form, R.id.tv_nick_name));
		assertTrue(((RadioButton) form.findViewById(R.id.rbtn_man)).isChecked());
		form.findViewById(R.id.rbtn_woman).performClick();
		// After the woman button is chosen, save types the nickname and taps save. A successful
		// save finishes the form and starts the centre again.
		save(form, "新的昵称");
		waitFor(form::isFinishing);
		assertEquals("新的昵称|w", field(phone, "nickname") + "|" + field(phone, "gender"));
		assertEquals("新的昵称|w", prefs().getString("userName", null) + "|" + prefs().getString("userSex", null));
		assertEquals(PersonalCenterActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myPostsPageByTenAndASwipeDeleteRemovesThePost() throws Exception {
		String phone = newUser("13900000067");
		synchronized (server.store()) {
			// Eleven posts by this user with post_time 1 to 11 make one full page of 10 and one
			// more post.
			for (int i = 1; i <= 11; i++) {
				server.store().insert("posts", "post_id", new JSONObject(true).fluentPut("post_title", "帖子" + i).fluentPut("post_content", "内容")
						.fluentPut("user_id", server.store().first("users", "user_phone", phone).get("user_id")).fluentPut("post_time", i).fluentPut("post_father_id", 0));
			}
		}
		ActivityController<MyselfPostsActivity> controller = Robolectric.buildActivity(MyselfPostsActivity.class).setup();
		MyPullToRefreshDeleteListView pull = controller.get().findViewById(R.id.prl_myself_post_pull_listView);
		SwipeMenuListView list = pull.getRefreshableView();
		// The first load shows only 10 rows. The pull by -600 loads the next page, bringing the
		// count to 11.
		waitFor(() -> rows(list) == 10);
		pull(pull, -600);
		waitFor(() -> rows(list) == 11);
		// Stopping and resuming the screen reloads only the first page, so the count drops back to
		// 10.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> rows(list) == 10);
		list.setSelection(0);
		// Selecting the top row and idling lets the list lay out its children, which row reads.
		layout();
		assertEquals("测试用户", text(row(list, 0), R.id.tv_procuratorial_community_user_name));
		// Row 0 is the post titled 帖子11, the highest post_time, so the list is newest first. The
		// swipe removes it from the list at once, and the server row later.
		swipeDelete(list, 0);
		assertEquals(9, rows(list));
		waitFor(() -> {
			synchronized (server.store()) {
				return server.store().first("posts", "post_title", "帖子11") == null;
			}
		});
	}

	@Test
	public void myPostsOpenTheNewPostFormShowTheNewPostOnReturnAndSearchFromThePopup() throws Exception {
		newUser("13900000068");
		ActivityController<MyselfPostsActivity> controller = Robolectric.buildActivity(MyselfPostsActivity.class).setup();
		MyselfPostsActivity posts = controller.get();
		SwipeMenuListView list = ((MyPullToRefreshDeleteListView) posts.findViewById(R.id.prl_myself_post_pull_listView)).getRefreshableView();
		// Waiting for the first load keeps it from landing after the new post is added.
		waitFor(() -> list.getAdapter() != null);
		posts.findViewById(R.id.iv_title_right_image).performClick();
		IssueThemeActivity issue = follow(posts, IssueThemeActivity.class);
		((EditText) issue.findViewById(R.id.et_issue_theme_name)).setText("新帖标题");
		((EditText) issue.findViewById(R.id.et_issue_theme_content)).setText("新帖内容");
		// The right text publishes the post. The server row appears asynchronously.
		issue.findViewById(R.id.tv_title_right_text).performClick();
		waitFor(() -> {
			synchronized (server.store()) {
				return server.store().first("posts", "post_title", "新帖标题") != null;
			}
		});
		// Resuming the posts screen reloads the list, which now holds the one new post.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> rows(list) == 1);

		posts.findViewById(R.id.iv_title_center_right).performClick();
		// The search popup is read from the application's shadow, which tracks the latest shown
		// popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.pw_sv_title_center)).setText("检察");
		View search = popup.getContentView().findViewById(R.id.pW_searchview_search);
		assertEquals(View.VISIBLE, search.getVisibility());
		// Searching starts the search screen with the typed key as searchKey and dismisses the
		// popup.
		search.performClick();
		Intent next = shadowOf(posts).getNextStartedActivity();
		assertEquals(ProcuratorialCommuntiySearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("检察", next.getStringExtra("searchKey"));
		assertFalse(popup.isShowing());
	}

	@Test
	public void collectionsListTheUsersNewsAndPostsOpenThemAndSwipeDeleteThem() throws Exception {
		String phone = newUser("13900000069");
		synchronized (server.store()) {
			Object id = server.store().first("users", "user_phone", phone).get("user_id");
			// A type "1" collect points at news document 1 and a type "2" collect points at post
			// 2. The expected titles are those the server already holds for these ids.
			server.store().insert("collects", "id", new JSONObject(true).fluentPut("user_id", id).fluentPut("type", "1").fluentPut("doc_id", 1));
			server.store().insert("collects", "id", new JSONObject(true).fluentPut("user_id", id).fluentPut("type", "2").fluentPut("doc_id", 2));
		}
		MyselfCollectActivity collect = Robolectric.buildActivity(MyselfCollectActivity.class).setup().get();
		openAndDelete(collect, R.id.lv_myself_collect_news_list, "市检察院开展检察开放日活动", NewsDocInfoActivity.class, "doc_id", "1");
		// Switching to the posts tab and idling the main looper shows the posts list before it is
		// read.
		collect.findViewById(R.id.tv_myself_collect_posts).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		openAndDelete(collect, R.id.lv_myself_collect_posts_list, "请问如何预约律师阅卷", PostInfoActivity.class, "post_id", "2");
		// Both swipe deletes have to reach the server, leaving this user with no collects.
		waitFor(() -> {
			synchronized (server.store()) {
				return server.store().find("collects", "user_id", server.store().first("users", "user_phone", phone).get("user_id")).isEmpty();
			}
		});
	}

	/** The tab's one row shows the title, a tap opens the item, a swipe delete empties the list. */
	private static void openAndDelete(Activity screen, int listId, String title, Class<?> opens, String extra, String id) throws Exception {
		// The list is expected to hold exactly one row, which is then opened and deleted.
		SwipeMenuListView list = screen.findViewById(listId);
		waitFor(() -> list.getCount() == 1);
		// layout lets the row's child view exist before row reads its title.
		layout();
		assertEquals(title, text(row(list, 0), R.id.tv_myslef_collext_title));
		list.performItemClick(row(list, 0), 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		// The opened screen receives the item's id as a string extra, under doc_id for news and
		// post_id for posts.
		assertEquals(opens.getName() + "|" + id, open.getComponent().getClassName() + "|" + open.getStringExtra(extra));
		swipeDelete(list, 0);
		assertEquals(0, list.getCount());
	}

	/** A user of the test's own (the stand-in's data is shared by every test class), logged in. */
	private static String newUser(String phone) {
		// The row has a nickname, gender "m" and introduce text, which the profile screens read
		// back.
		synchronized (server.store()) {
			server.store().insert("users", "user_id", new JSONObject(true).fluentPut("user_phone", phone).fluentPut("nickname", "测试用户")
					.fluentPut("gender", "m").fluentPut("introduce", "简介"));
		}
		// After logIn, preferences hold the session key that the log out test reads.
		logIn(phone);
		return phone;
	}

	private static String field(String phone, String name) {
		synchronized (server.store()) {
			// Each test inserts its own phone, so the first row with that phone belongs to the
			// calling test.
			return server.store().first("users", "user_phone", phone).getString(name);
		}
	}

	private static byte[] served(String path) {
		// Returns the bytes the server keeps under a stored file path, such as user_pic_path.
		return server.store().file(path);
	}

	/** Types the nickname, taps the title's right button ("完成") and gives the toast. */
	private static String save(Activity form, String nickname) {
		((EditText) form.findViewById(R.id.tv_nick_name)).setText(nickname);
		form.findViewById(R.id.tv_title_right_text).performClick();
		// The latest toast is the message of a refused save, or of a save that has not finished
		// yet.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void layout() {
		// Runs the main-looper tasks due within 50 ms, which include laying out the list's rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The shown row of the adapter's item. */
	private static View row(SwipeMenuListView list, int item) {
		// The child index is the adapter position minus the first visible position. For example,
		// item 0 with one header and first visible 0 gives child 1.
		return list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}
}
