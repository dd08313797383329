/*
 * Exercises the feedback list with its filters and swipe delete, the inbox with its feedback and
 * notice pages, and account binding reached from the case screen, mostly after logIn. Tests read,
 * insert and change records through server.store(), always inside a block synchronized on that
 * store object. Rows a test adds carry the content value test, and restoreSeeds removes them after
 * each test and resets the seeded answer status and member binding that tests change, so every
 * test starts from the same data.
 */
package com.fenrerix.shenjian.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.my_case.activity.MyCaseActivity;
import com.fenrerix.shenjian.my_inbox.MyInboxActivity;
import com.fenrerix.shenjian.my_inbox.MyselfNoticeDetailActivity;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerActivity;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerDetail2Activity;
import com.fenrerix.shenjian.personal_binding.activity.PersonalBindingActivity;
import com.fenrerix.shenjian.pulltorefresh.delete.MyPullToRefreshDeleteListView;

public class FeedbackInboxTest extends AppTest {

	private static JSONObject answer(int id) {
		// Lookups lock the store like every other access in this class.
		synchronized (server.store()) {
			// The delete test expects null here once a record is removed.
			return server.store().first("answers", "id", id);
		}
	}

	@Test
	public void myFeedbackOpensTheDetailAndReadingTheReplyClearsUnread() throws Exception {
		logIn("13800000001");
		ActivityController<MyselfAnswerActivity> controller = Robolectric.buildActivity(MyselfAnswerActivity.class).setup();
		MyselfAnswerActivity activity = controller.get();
		ListView list = ((MyPullToRefreshDeleteListView) activity.findViewById(R.id.lv_myself_answer)).getRefreshableView();
		// Waits for the four rows and for the unread-reply flag being set in preferences.
		waitFor(() -> rows(list) == 4 && prefs().getBoolean("isNewReMessage", false));
		// newest first: record 2 (控告, reply not read) is the third row
		list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
		Activity detail = follow(activity, MyselfAnswerDetail2Activity.class);
		// The reply text arrives after the detail opens, so it is waited for.
		waitFor(() -> text(detail, R.id.tv_recontent).contains("已移送相关部门"));
		assertTrue(text(detail, R.id.tv_content).contains("拖欠工人工资"));
		assertEquals("控告查询", text(detail, R.id.tv_title));
		// Opening the detail sets record 2's status to 2 on the server; restoreSeeds sets it back
		// to 1.
		assertEquals(2, answer(2).getIntValue("status"));
		controller.pause().stop().restart();
		// After the restart the flag reads false, since no reply is left unread.
		assertFalse(prefs().getBoolean("isNewReMessage", true));
	}

	@Test
	public void filtersReachTheStandIn() throws Exception {
		logIn("13800000001");
		MyselfAnswerActivity activity = Robolectric.buildActivity(MyselfAnswerActivity.class).setup().get();
		ListView list = ((MyPullToRefreshDeleteListView) activity.findViewById(R.id.lv_myself_answer)).getRefreshableView();
		waitFor(() -> rows(list) == 4);
		// Each pick reloads the list from the server and the filters combine, taking the rows from
		// 4 to 3 to 1 to 0.
		pick(activity, R.id.mine_answer_state, 2); // 已回复
		waitFor(() -> rows(list) == 3);
		ListView types = pick(activity, R.id.mine_answer_type, 1); // 控告
		// The type popup offers ten entries.
		assertEquals(10, types.getAdapter().getCount());
		waitFor(() -> rows(list) == 1);
		pick(activity, R.id.mine_answer_date, 1); // 最近7天
		waitFor(() -> rows(list) == 0);
	}

	/** Opens a filter popup by its button and picks the entry at the index. */
	private static ListView pick(Activity activity, int button, int index) {
		activity.findViewById(button).performClick();
		// The popup is the latest one Robolectric recorded for the application.
		ListView entries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mine_answer_screen);
		// index is an adapter position; no header count is added for the popup list.
		entries.performItemClick(null, index, 0);
		return entries;
	}

	@Test
	public void swipeDeleteWorksOnTheSecondPageAndARefusalShowsTheStandInMessage() throws Exception {
		logIn("13800000001");
		// 21 added rows plus the 4 seeded give 25, so a first page of 20 leaves 5 for the second.
		JSONObject[] added = new JSONObject[21];
		long now = System.currentTimeMillis();
		synchronized (server.store()) {
			for (int i = 0; i < added.length; i++) {
				// subtime now - i orders the added rows newest first, so added[i] is row i, as the
				// delete checks assume; resubtime 0 means not yet replied.
				added[i] = server.store().insert("answers", "id", new JSONObject().fluentPut("user_id", 1).fluentPut("module_id", 6)
						.fluentPut("content", "test").fluentPut("subtime", now - i).fluentPut("resubtime", 0));
			}
		}
		MyselfAnswerActivity activity = Robolectric.buildActivity(MyselfAnswerActivity.class).setup().get();
		MyPullToRefreshDeleteListView pull = (MyPullToRefreshDeleteListView) activity.findViewById(R.id.lv_myself_answer);
		ListView list = pull.getRefreshableView();
		waitFor(() -> rows(list) == 20);
		pull(pull, -600);
		waitFor(() -> rows(list) == 25);
		// Row 20 is the first row of the second page.
		swipeDelete(list, 20);
		waitFor(() -> rows(list) == 24);
		assertNull(answer(added[20].getIntValue("id")));
		synchronized (server.store()) {
			added[19].put("resubtime", 1L); // replied since the list was loaded
		}
		// The list still shows row 19 as unreplied, but the server refuses the delete and the row
		// stays.
		swipeDelete(list, 19);
		waitFor(() -> "只有未回复的才可以删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(24, rows(list));
	}

	@Test
	public void inboxListsFeedbackAndNoticesAndOpensThem() throws Exception {
		logIn("13800000001");
		MyInboxActivity inbox = Robolectric.buildActivity(MyInboxActivity.class).setup().get();
		ViewPager pager = (ViewPager) inbox.findViewById(R.id.mViewPager);
		ListView feedback = ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.pull_listView)).getRefreshableView();
		ListView notices = ((PullToRefreshListView) pager.getChildAt(1).findViewById(R.id.pull_listView)).getRefreshableView();
		// Both pages load on their own: four feedback rows and three notices.
		waitFor(() -> rows(feedback) == 4 && rows(notices) == 3);
		// row 1: record 3, its reply read
		View read = feedback.getAdapter().getView(feedback.getHeaderViewsCount() + 1, null, feedback);
		// A row whose reply was read draws its state label in the answered colour.
		assertEquals(inbox.getResources().getColor(R.color.myself_answered_column_bar_textColor), ((TextView) read.findViewById(R.id.mineanswer_sate)).getCurrentTextColor());
		feedback.performItemClick(null, feedback.getHeaderViewsCount() + 1, 0);
		Intent detail = shadowOf(inbox).getNextStartedActivity();
		assertEquals(3, detail.getIntExtra("id", 0));
		// The detail Intent carries the record id and its moduleId, 20 for record 3.
		assertEquals(20, detail.getIntExtra("moduleId", 0));
		notices.performItemClick(null, notices.getHeaderViewsCount(), 0); // newest: notice 3, to this user only
		Activity notice = follow(inbox, MyselfNoticeDetailActivity.class);
		waitFor(() -> text(notice, R.id.tv_title).equals("您的控告已受理"));
		assertTrue(text(notice, R.id.tv_content).contains("办理结果将通过收件箱告知"));
	}

	@Test
	public void aFailedInboxPullEndsAndItsPageIsAskedForAgainAndAPullWithoutLoginEnds() throws Exception {
		// Without a login a pull on the notice page must stop refreshing within a second rather
		// than spin.
		MyInboxActivity out = Robolectric.buildActivity(MyInboxActivity.class).setup().get();
		PullToRefreshListView outNotices = (PullToRefreshListView) ((ViewPager) out.findViewById(R.id.mViewPager)).getChildAt(1).findViewById(R.id.pull_listView);
		pull(outNotices, 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(outNotices.isRefreshing());

		String phone = "13900000901";
		synchronized (server.store()) {
			// new JSONObject(true) keeps its keys in insertion order.
			int user = server.store().insert("users", "user_id", new JSONObject(true).fluentPut("user_phone", phone)).getIntValue("user_id");
			// 21 notices for this user fill a first page of 20 and leave more for a second.
			for (int i = 0; i < 21; i++) {
				server.store().insert("notices", "id", new JSONObject().fluentPut("user_id", user).fluentPut("title", "通知" + i).fluentPut("content", "test").fluentPut("subtime", 1L + i));
			}
		}
		logIn(phone);
		MyInboxActivity inbox = Robolectric.buildActivity(MyInboxActivity.class).setup().get();
		PullToRefreshListView notices = (PullToRefreshListView) ((ViewPager) inbox.findViewById(R.id.mViewPager)).getChildAt(1).findViewById(R.id.pull_listView);
		waitFor(() -> rows(notices.getRefreshableView()) == 20);
		NetworkInfo had = network(null);
		pull(notices, -600);
		waitFor(() -> "设备未连网".equals(ShadowToast.getTextOfLatestToast()));
		network(had);
		// Refreshing has stopped after the failure, so the same page can be asked for again.
		assertFalse(notices.isRefreshing());
		// The retried pull-up loads the second page that failed before, bringing the count from 20
		// to 23.
		pull(notices, -600);
		waitFor(() -> rows(notices.getRefreshableView()) == 23);
	}

	@Test
	public void unboundUserIsSentFromMyCaseToBindingAndBindsAnAccount() throws Exception {
		logIn("13800000001");
		MyCaseActivity myCase = Robolectric.buildActivity(MyCaseActivity.class).setup().get();
		// An unbound user makes the case screen finish itself and start binding.
		waitFor(() -> myCase.isFinishing());
		Activity binding = follow(myCase, PersonalBindingActivity.class);
		bind(binding, "lawyer002");
		waitFor(() -> shadowOf(binding).peekNextStartedActivity() != null);
		Intent back = shadowOf(binding).getNextStartedActivity();
		assertEquals(MyCaseActivity.class.getName(), back.getComponent().getClassName());
		// The Intent back tells the case screen that binding succeeded.
		assertTrue(back.getBooleanExtra("IS_BINDING", false));
		assertEquals("已绑定", text(binding, R.id.btn_personal_binding_login));
		synchronized (server.store()) {
			JSONObject member = server.store().first("members", "name", "lawyer002");
			// The member now points at user 1; restoreSeeds resets it to 0.
			assertEquals(1, member.getIntValue("user_id"));
		}
	}

	@Test
	public void bindingRefusedByTheStandInShowsItsMessageAndStays() throws Exception {
		logIn("13800000001");
		Activity binding = Robolectric.buildActivity(PersonalBindingActivity.class, new Intent().putExtra("WHICH_ACTIVITY", "MyCaseActivity")).setup().get();
		bind(binding, "lawyer001"); // bound to 13800000002
		waitFor(() -> "该账号已被其他用户绑定".equals(ShadowToast.getTextOfLatestToast()));
		// A refused binding starts no screen and leaves the button label as it was.
		assertNull(shadowOf(binding).getNextStartedActivity());
		assertFalse(text(binding, R.id.btn_personal_binding_login).equals("已绑定"));
	}

	private static void bind(Activity binding, String name) {
		((EditText) binding.findViewById(R.id.et_personal_binding_userid)).setText(name);
		((EditText) binding.findViewById(R.id.et_personal_binding_password)).setText("123456");
		binding.findViewById(R.id.btn_personal_binding_login).performClick();
	}

	@After
	public void restoreSeeds() {
		synchronized (server.store()) {
			// Added rows are found by their content value test.
			server.store().table("answers").removeIf(row -> "test".equals(row.getString("content")));
			server.store().table("notices").removeIf(row -> "test".equals(row.getString("content")));
			server.store().first("answers", "id", 2).put("status", 1);
			server.store().first("members", "name", "lawyer002").put("user_id", 0);
		}
	}
}
