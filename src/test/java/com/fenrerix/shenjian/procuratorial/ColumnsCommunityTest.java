/*
 * Drives the column screens and the community board through Robolectric. It checks the tabs and
 * first news title of each column screen, and how the more-columns grid adds and removes tabs that
 * persist in the "navigation_bar" database. It also checks how posts, searches and comments move
 * between the board, search, detail and new-post screens. SCREENS pairs each column activity with
 * the column_father value that saved() filters on, so a test can build a screen and compare its
 * tabs with its stored rows. Posts and comments are written into the server store under the
 * store's own lock by posts(), comments() and post(), usually after newUser() has created and
 * logged in a user.
 */
package com.fenrerix.shenjian.procuratorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.check_mien.activity.CheckMienActivity;
import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.news.bean.NewsMyColumnListBean;
import com.fenrerix.shenjian.organization_setting.OrganizationFunctionFragment;
import com.fenrerix.shenjian.organization_setting.OrganizationFunctionInfoActivity;
import com.fenrerix.shenjian.organization_setting.OrganizationSettingActivity;
import com.fenrerix.shenjian.procuratorial.community.IssueThemeActivity;
import com.fenrerix.shenjian.procuratorial.community.PostInfoActivity;
import com.fenrerix.shenjian.procuratorial.community.PostInfoAdapter;
import com.fenrerix.shenjian.procuratorial.community.ProcuratorialCommunityActivity;
import com.fenrerix.shenjian.procuratorial.community.ProcuratorialCommuntiySearchActivity;
import com.fenrerix.shenjian.procuratorial.community.ProcuratorizlCommunityInfoBean;
import com.fenrerix.shenjian.task_course.TaskCourseActivity;
import com.fenrerix.shenjian.test.AppointmentTeachInformActivity;
import com.fenrerix.shenjian.test.NonageXingJianActivity;
import com.fenrerix.shenjian.test.PreventCrimeActivity;
import com.fenrerix.shenjian.test.TheoryStudyActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

public class ColumnsCommunityTest extends AppTest {

	/** The column screens with their parent column. */
	private static final Object[][] SCREENS = {{CheckMienActivity.class, 43}, {TheoryStudyActivity.class, 44},
			{OrganizationSettingActivity.class, 45}, {PreventCrimeActivity.class, 46}, {NonageXingJianActivity.class, 47}};

	/**
	 * Only screens with a non-null expected entry are checked here: index 2, the organization
	 * screen, has a function list under a different view id and is covered by the next test.
	 */
	@Test
	public void columnScreensShowTheirDefaultTabsAndTheFirstTabsNews() throws Exception {
		// Entries line up with SCREENS by index; each holds the tab names as List.toString renders
		// them, then the title of the first news row.
		String[][] expected = {{"[检察精英, 作品展示]", "记全国优秀检察官"},
				{"[检察长论坛, 司法改革, 理论探索, 经验交流, 务实研究]", "检察长谈新时代检察工作"}, null,
				{"[预防动态, 以案说法, 工作制度]", "预防职务犯罪警示教育基地开放"}, {"[未检新闻, 制度建设, 预防帮教, 以案说法]", "未成年人检察工作取得新进展"}};
		for (int i = 0; i < SCREENS.length; i++) {
			if (expected[i] != null) {
				Activity screen = build(SCREENS[i]);
				assertEquals(expected[i][0], tabs(screen).toString());
				ListView list = ((PullToRefreshListView) page(screen, 0).getView().findViewById(R.id.pull_listView)).getRefreshableView();
				// The adapter can still be null when setup returns, so the title is read only
				// after it appears.
				waitFor(() -> list.getAdapter() != null);
				assertEquals(expected[i][1], newsTitle(list, 0));
				// Clicking a strip child selects the page with the same index: with five tabs,
				// child 4 must leave currentItem at 4.
				strip(screen).getChildAt(strip(screen).getChildCount() - 1).performClick();
				assertEquals(strip(screen).getChildCount() - 1, pager(screen).getCurrentItem());
			}
		}
	}

	@Test
	public void organizationFunctionsComeFromTheStaticFileAndOpenTheirPage() throws Exception {
		Activity org = build(SCREENS[2]);
		assertEquals("[机构职能, 业务流程, 规章制度, 工作报告]", tabs(org).toString());
		ListView list = (ListView) page(org, 0).getView().findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter() != null);
		// Six function rows are listed; row 4 is the one whose link carries the #03-1 anchor.
		assertEquals(6, list.getCount());
		View row = list.getAdapter().getView(4, null, list);
		assertEquals("控告申诉检察处", text(row, R.id.tv_11));
		// The click goes to the row's R.id.tr child, not the row itself, since that child handles
		// the tap.
		row.findViewById(R.id.tr).performClick();
		Activity info = follow(org, OrganizationFunctionInfoActivity.class);
		String url = shadowOf((WebView) info.findViewById(R.id.wv)).getLastLoadedUrl();
		// The info screen loads the static page from the server with the row's anchor appended.
		assertEquals(server.url() + "htm/zhineng/functions.html#03-1", url);
		// Confirms the anchor really exists in the stored file, decoded as UTF-8, so the link
		// lands on the right section.
		assertTrue(new String(server.store().file("htm/zhineng/functions.html"), "UTF-8").contains("id=\"03-1\">控告申诉检察处"));
	}

	@Test
	public void moreColumnsGridTicksAndUnticksOneColumnWhileTheLastTabIsShownAndTheTabsFollow() throws Exception {
		for (Object[] type : SCREENS) {
			Activity screen = build(type);
			GridView grid = moreColumns(screen);
			assertEquals(View.VISIBLE, grid.getVisibility());
			// Every unticked cell is ticked one at a time, and each click waits for the strip to
			// grow by one, so each addition is applied before the next click.
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (!cell(grid, i).isChecked()) {
					int before = tabs(screen).size();
					cell(grid, i).performClick();
					waitFor(() -> tabs(screen).size() == before + 1);
				}
			}
			// After ticking everything, the tab count equals the number of grid cells.
			int all = grid.getChildCount();
			String second = cell(grid, 1).getText().toString();
			// Selecting the last tab first means cell 1 is removed while a later page is current;
			// e.g. with 5 cells, child 4 is selected, unticking leaves 4 tabs, and the pager's
			// current child must still show as selected.
			strip(screen).getChildAt(all - 1).performClick();
			cell(grid, 1).performClick();
			waitFor(() -> !tabs(screen).contains(second));
			assertEquals(all - 1, tabs(screen).size());
			assertTrue(strip(screen).getChildAt(pager(screen).getCurrentItem()).isSelected());
			// The database rows and the pager adapter must both shrink to the same all - 1 as the
			// strip.
			assertEquals(all - 1, saved(type).size());
			assertEquals(all - 1, pager(screen).getAdapter().getCount());
			// Page 0 is an OrganizationFunctionFragment on the organization screen and on no
			// other.
			assertEquals(type[0] == OrganizationSettingActivity.class, page(screen, 0) instanceof OrganizationFunctionFragment);
			// Ticking cell 1 again must restore its stored row, bringing the count back to all.
			cell(grid, 1).performClick();
			waitFor(() -> tabs(screen).contains(second));
			assertEquals(all, saved(type).size());
		}
	}

	@Test
	public void theLastTwoColumnsCannotBeUntickedAndTheirCellsStayTicked() throws Exception {
		for (Object[] type : SCREENS) {
			Activity screen = build(type);
			GridView grid = moreColumns(screen);
			// Cells are unticked from the last one backwards, and the loop stops as soon as two
			// tabs remain.
			for (int i = grid.getChildCount() - 1; i >= 0 && tabs(screen).size() > 2; i--) {
				if (cell(grid, i).isChecked()) {
					int before = tabs(screen).size();
					cell(grid, i).performClick();
					waitFor(() -> tabs(screen).size() == before - 1);
				}
			}
			// indexOf(true) picks the first cell still ticked, which is one of the two remaining
			// columns.
			int ticked = checked(grid).indexOf(true);
			cell(grid, ticked).performClick();
			assertEquals("最少需要两个栏目", ShadowToast.getTextOfLatestToast());
			// The screen class is the failure message, so a failing assertion names the screen it
			// came from.
			assertTrue(type[0].toString(), cell(grid, ticked).isChecked());
			// The refused click must not touch the database: two rows stay stored.
			assertEquals(2, saved(type).size());
		}
	}

	@Test
	public void aColumnNameThatTwoScreensShareIsUntickedAndTickedOnOneScreenAlone() throws Exception {
		for (int i = 3; i <= 4; i++) {
			// 7 - i pairs SCREENS[3] with SCREENS[4] and the reverse; both default tab lists
			// contain "以案说法".
			Object[] own = SCREENS[i], other = SCREENS[7 - i];
			Activity screen = build(own);
			build(other);
			// The shared name sits at cell 1 on SCREENS[3], whose defaults are [预防动态, 以案说法, 工作制度],
			// and at cell 3 on SCREENS[4], whose defaults are [未检新闻, 制度建设, 预防帮教, 以案说法].
			int tabs = saved(own).size(), shared = i == 3 ? 1 : 3;
			GridView grid = moreColumns(screen);
			assertEquals("以案说法", cell(grid, shared).getText().toString());
			cell(grid, shared).performClick();
			waitFor(() -> tabs(screen).size() == tabs - 1);
			// The two default lists hold 3 + 4 = 7 columns, so the other screen must still have 7
			// - tabs rows; e.g. for i = 3, tabs is 3 and the other screen keeps its 4, showing the
			// untick removed only the own screen's row.
			assertEquals(7 - tabs, saved(other).size());
			cell(grid, shared).performClick();
			waitFor(() -> tabs(screen).size() == tabs);
			assertEquals(tabs, saved(own).size());
		}
	}

	@Test
	public void defaultTabsAreSeededOnceAndOnlyWhileTheScreenHasNoSavedColumn() throws Exception {
		for (Object[] type : SCREENS) {
			build(type);
			List<NewsMyColumnListBean> seeded = saved(type);
			// Deletes the first seeded row by its column_id, so the screen now has saved columns
			// that differ from its defaults.
			DbUtils.create(RuntimeEnvironment.getApplication(), "navigation_bar")
					.delete(NewsMyColumnListBean.class, WhereBuilder.b("column_id", "=", seeded.get(0).getColumn_id()));
			List<String> left = new ArrayList<String>();
			for (NewsMyColumnListBean column : seeded.subList(1, seeded.size())) {
				left.add(column.getColumn_name());
			}
			// Rebuilding must show only the remaining names in stored order and must not seed
			// again: with 3 defaults, one is deleted, 2 tabs show and 2 rows stay stored.
			assertEquals(left, tabs(build(type)));
			assertEquals(left.size(), saved(type).size());
		}
	}

	@Test
	public void bookingButtonsOpenTheLoginOrTheTeachingAgreementOfTheirKind() throws Exception {
		Activity prevent = build(SCREENS[3]);
		prevent.findViewById(R.id.tv_title_right_text).performClick();
		Intent login = shadowOf(prevent).getNextStartedActivity();
		// While logged out, the title button starts LoginActivity with activity_int 13; joining
		// class name and extra into one string checks both in one assertion.
		assertEquals(LoginActivity.class.getName() + "|13", login.getComponent().getClassName() + "|" + login.getIntExtra("activity_int", 0));
		logIn("13800000001");
		Intent booking = null;
		// Once logged in, SCREENS[3] and SCREENS[4] start the booking screen with appointment
		// extra i - 2, that is 1 and 2.
		for (int i = 3; i <= 4; i++) {
			Activity screen = build(SCREENS[i]);
			screen.findViewById(R.id.tv_title_right_text).performClick();
			booking = shadowOf(screen).getNextStartedActivity();
			assertEquals(AppointmentTeachInformActivity.class.getName() + "|" + (i - 2), booking.getComponent().getClassName() + "|" + booking.getIntExtra("appointment", 0));
		}
		// The intent from the last pass (appointment 2) opens the agreement screen, which must
		// load the bundled asset page.
		Activity agreement = Robolectric.buildActivity(AppointmentTeachInformActivity.class, booking).setup().get();
		assertEquals("file:///android_asset/www/AppointmentTeachAgreement.html",
				shadowOf((WebView) agreement.findViewById(R.id.wb_appointment_teach_agreenment)).getLastLoadedUrl());
	}

	@Test
	public void webLinksListTheUnitsAndOpenTheirSiteWeiboAndWeixin() throws Exception {
		TaskCourseActivity links = Robolectric.buildActivity(TaskCourseActivity.class).setup().get();
		ListView list = (ListView) links.findViewById(R.id.lv_wz);
		waitFor(() -> list.getAdapter() != null);
		// Idling the main looper lets the list lay out its rows before getChildCount is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getChildCount());
		assertEquals("沈阳市人民检察院", text(list.getChildAt(0), R.id.tv_name));
		list.getChildAt(0).findViewById(R.id.ll_task_course).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping a row's header makes its hidden frame with the link buttons visible.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_task_course_frame).getVisibility());
		list.getChildAt(0).findViewById(R.id.ibtn_web).performClick();
		assertEquals("http://www.sy.jcy.example/", shadowOf(links).getNextStartedActivity().getDataString());
		list.getChildAt(0).findViewById(R.id.ibtn_weibo).performClick();
		assertEquals("http://weibo.com/u/2400000001", shadowOf(links).getNextStartedActivity().getDataString());
		list.getChildAt(0).findViewById(R.id.ibtn_weixin).performClick();
		// The weixin button shows a toast instead of starting an activity.
		assertEquals("WechatFavorite: 你值得拥有", ShadowToast.getTextOfLatestToast());
		list.getChildAt(2).findViewById(R.id.ibtn_web).performClick();
		assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
		// The third unit has no site: its web button shows a toast, and nothing is started by it
		// or by the weixin button.
		assertNull(shadowOf(links).getNextStartedActivity());
	}

	@Test
	public void boardListsEveryonesPostsTwelveAPageOpensAPostAndSearchesFromItsPopup() throws Exception {
		// Post times lie well ahead of the current time, so these 13 posts sort ahead of any older
		// ones; total counts every top-level post in the store, including ones other tests added.
		int total = posts(newUser("13900000801"), "社区帖子", 13, System.currentTimeMillis() + 100000000L);
		ProcuratorialCommunityActivity board = Robolectric.buildActivity(ProcuratorialCommunityActivity.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) board.findViewById(R.id.prl_procuratorial_community_pull_listView);
		ListView list = pull.getRefreshableView();
		// The board's first page holds 12 rows.
		waitFor(() -> rows(list) == 12);
		assertEquals("测试用户", text(row(list, 0), R.id.tv_procuratorial_community_user_name));
		pull(pull, -600);
		// Pulling up loads the next page, up to 24 rows, or fewer when the store holds fewer
		// top-level posts.
		waitFor(() -> rows(list) == Math.min(24, total));
		// Newest first: 社区帖子13 down to 社区帖子2 fill rows 0 to 11, so row 12 after the headers is
		// 社区帖子1.
		assertEquals("社区帖子1", ((ProcuratorizlCommunityInfoBean) list.getItemAtPosition(list.getHeaderViewsCount() + 12)).getPost_title());
		// Positions are offset by the header count; the first row is 社区帖子13, whose id must be
		// passed on.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(postId("社区帖子13"), shadowOf(board).getNextStartedActivity().getStringExtra("post_id"));

		board.findViewById(R.id.iv_title_center_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.pw_sv_title_center)).setText("社区帖子1");
		popup.getContentView().findViewById(R.id.pW_searchview_search).performClick();
		Activity search = follow(board, ProcuratorialCommuntiySearchActivity.class);
		ListView found = ((PullToRefreshListView) search.findViewById(R.id.pull_listView_search)).getRefreshableView();
		// The key "社区帖子1" matches 1, 10, 11, 12 and 13, five titles, and the newest comes first.
		waitFor(() -> rows(found) == 5);
		assertEquals("社区帖子13", text(row(found, 0), R.id.tv_seach_result));
	}

	@Test
	public void searchMatchesTitleOrContentPagesByElevenOpensThePostAndSaysWhenNothingMatches() throws Exception {
		String user = newUser("13900000802");
		// A start time of 1 gives titles 检索标题1 to 检索标题11 the times 2 to 12.
		posts(user, "检索标题", 11, 1L);
		synchronized (server.store()) {
			// A twelfth post matches only by its content and has time 1, older than all eleven, so
			// it sorts last.
			server.store().insert("posts", "post_id", post(user, "另一个帖子", 0, 0L).fluentPut("post_content", "正文提到检索标题"));
		}
		Activity search = Robolectric.buildActivity(ProcuratorialCommuntiySearchActivity.class, new Intent().putExtra("searchKey", "检索标题")).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.pull_listView_search);
		ListView list = pull.getRefreshableView();
		// The search's first page holds 11 rows, newest first.
		waitFor(() -> rows(list) == 11);
		assertEquals("检索标题11", text(row(list, 0), R.id.tv_seach_result));
		pull(pull, -600);
		// Pulling up brings in the content match as row 11.
		waitFor(() -> rows(list) == 12);
		assertEquals("另一个帖子", text(row(list, 11), R.id.tv_seach_result));
		list.performItemClick(null, list.getHeaderViewsCount() + 11, 0);
		assertEquals(postId("另一个帖子"), shadowOf(search).getNextStartedActivity().getStringExtra("post_id"));
		Activity none = Robolectric.buildActivity(ProcuratorialCommuntiySearchActivity.class, new Intent().putExtra("searchKey", "没有这样的帖子")).setup().get();
		// A key that matches nothing makes the not-found layout visible.
		waitFor(() -> none.findViewById(R.id.rl_search_not_result).getVisibility() == View.VISIBLE);
	}

	@Test
	public void postIconAsksForLoginThenTheNewPostIsStoredAndItsDialogLeadsToTheBoard() throws Exception {
		ProcuratorialCommunityActivity board = Robolectric.buildActivity(ProcuratorialCommunityActivity.class).setup().get();
		board.findViewById(R.id.iv_title_right_image).performClick();
		Intent login = shadowOf(board).getNextStartedActivity();
		// While logged out, the post icon starts LoginActivity with activity_int 12.
		assertEquals(LoginActivity.class.getName() + "|12", login.getComponent().getClassName() + "|" + login.getIntExtra("activity_int", 0));
		String user = newUser("13900000803");
		board.findViewById(R.id.iv_title_right_image).performClick();
		IssueThemeActivity issue = follow(board, IssueThemeActivity.class);
		issue.findViewById(R.id.tv_title_right_text).performClick();
		// An empty title is refused with a toast before anything is sent.
		assertEquals("请输入帖子标题", ShadowToast.getTextOfLatestToast());
		((EditText) issue.findViewById(R.id.et_issue_theme_name)).setText(" 社区新帖 ");
		((EditText) issue.findViewById(R.id.et_issue_theme_content)).setText("新帖的内容");
		issue.findViewById(R.id.tv_title_right_text).performClick();
		waitFor(() -> dialogText().equals("发帖成功"));
		synchronized (server.store()) {
			// The title is entered with surrounding spaces but looked up as "社区新帖", so the check
			// depends on the stored title having no spaces.
			JSONObject post = server.store().first("posts", "post_title", "社区新帖");
			// A post_father_id of 0 marks a top-level post, the same value posts() counts on.
			assertEquals(user + "|新帖的内容|0", post.getString("user_id") + "|" + post.getString("post_content") + "|" + post.getString("post_father_id"));
		}
		// The dialog's look_tv button must open the board and finish the new-post screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.look_tv).performClick();
		assertEquals(ProcuratorialCommunityActivity.class.getName(), shadowOf(issue).getNextStartedActivity().getComponent().getClassName());
		assertTrue(issue.isFinishing());
	}

	@Test
	public void postDetailShowsThePostAndItsCommentAndASentCommentIsListedAfterIt() throws Exception {
		String user = newUser("13900000804");
		posts(user, "带评论的帖子", 1, 5L);
		String id = postId("带评论的帖子1");
		comments(id, 1);
		// The first detail screen and its title-image tap run with the network info set to null;
		// the earlier value is restored before the screen under test is built.
		NetworkInfo had = network(null);
		Robolectric.buildActivity(PostInfoActivity.class, new Intent().putExtra("post_id", id)).setup().get().findViewById(R.id.iv_title_right_image).performClick();
		network(had);
		PostInfoActivity detail = Robolectric.buildActivity(PostInfoActivity.class, new Intent().putExtra("post_id", id)).setup().get();
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.prl_post_info_pull_listView)).getRefreshableView();
		waitFor(() -> rows(list) == 1);
		// The post itself is rendered as the last header view, at headerCount - 1, so rows counts
		// only comments.
		View head = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
		assertEquals("带评论的帖子1|正文|测试用户", text(head, R.id.tv_post_title) + "|" + text(head, R.id.tv_post_content) + "|" + text(head, R.id.tv_post_user_name));
		assertEquals("评论1", text(row(list, 0), R.id.tv_comment_content));
		EditText box = (EditText) detail.findViewById(R.id.et_post_info_comment_content);
		box.setText("我的评论");
		detail.findViewById(R.id.btn_post_info_send_comment).performClick();
		waitFor(() -> rows(list) == 2);
		assertEquals("我的评论|测试用户", text(row(list, 1), R.id.tv_comment_content) + "|" + text(row(list, 1), R.id.tv_commment_user_name));
		// After sending, the dialog reports success and the comment box is emptied.
		assertEquals("评论成功|", dialogText() + "|" + box.getText());
	}

	@Test
	public void commentRowsLeaveThePostOutPageByNineAndNeverCountBelowZero() throws Exception {
		String user = newUser("13900000805");
		posts(user, "很多评论", 1, 6L);
		String id = postId("很多评论1");
		comments(id, 10);
		PostInfoActivity detail = Robolectric.buildActivity(PostInfoActivity.class, new Intent().putExtra("post_id", id)).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) detail.findViewById(R.id.prl_post_info_pull_listView);
		// The first page of comments holds 9 rows out of the 10 stored.
		waitFor(() -> rows(pull.getRefreshableView()) == 9);
		pull(pull, -600);
		waitFor(() -> rows(pull.getRefreshableView()) == 10);
		// Comments are listed oldest first, so 评论10 ends the second page at row 9.
		assertEquals("评论10", text(row(pull.getRefreshableView(), 9), R.id.tv_comment_content));
		// A fresh adapter given an empty comment list must report 0 rows.
		PostInfoAdapter none = new PostInfoAdapter(detail);
		none.setCommentList(new ArrayList<>());
		assertEquals(0, none.getCount());
	}

	@Test
	public void olderNewPostScreenShowsItsFormSendsNothingAndGoesBack() {
		Activity shell = Robolectric.buildActivity(com.fenrerix.shenjian.issue_theme.activity.IssueThemeActivity.class).setup().get();
		assertEquals("发帖", text(shell, R.id.tv_title_center_text));
		shell.findViewById(R.id.tv_title_right_text).performClick();
		// Pressing the right title text starts nothing and leaves the screen open; only the left
		// title area finishes it.
		assertNull(shadowOf(shell).getNextStartedActivity());
		assertFalse(shell.isFinishing());
		shell.findViewById(R.id.ll_title_left).performClick();
		assertTrue(shell.isFinishing());
	}

	@SuppressWarnings("unchecked")
	private static Activity build(Object[] screen) {
		// The unchecked cast is needed because SCREENS stores classes as Object; setup runs the
		// screen through create, start and resume.
		return Robolectric.buildActivity((Class<Activity>) screen[0]).setup().get();
	}

	private static LinearLayout strip(Activity screen) {
		return (LinearLayout) screen.findViewById(R.id.mRadioGroup_content);
	}

	private static ViewPager pager(Activity screen) {
		return (ViewPager) screen.findViewById(R.id.mViewPager);
	}

	private static Fragment page(Activity screen, int position) {
		// The pager adapter is cast to FragmentPagerAdapter to reach getItem for the given
		// position.
		return ((FragmentPagerAdapter) pager(screen).getAdapter()).getItem(position);
	}

	/** The screen's columns stored in the local database. */
	private static List<NewsMyColumnListBean> saved(Object[] screen) throws Exception {
		// A new DbUtils handle on "navigation_bar" returns the rows whose column_father equals the
		// screen's second SCREENS value.
		return DbUtils.create(RuntimeEnvironment.getApplication(), "navigation_bar")
				.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", screen[1]));
	}

	/** The text of the latest dialog made by Util ("" while another dialog is the latest). */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog without a message_tv view yields "" as well, so the result can be compared
		// without a null check.
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.message_tv);
		return message == null ? "" : message.getText().toString();
	}

	/** A user of the test's own (the stand-in's data is shared by every test class), logged in; gives its user_id. */
	private static String newUser(String phone) {
		synchronized (server.store()) {
			// JSONObject(true) keeps fastjson's insertion order; user_id is taken from the row the
			// store creates.
			server.store().insert("users", "user_id", new JSONObject(true).fluentPut("user_phone", phone).fluentPut("nickname", "测试用户"));
		}
		logIn(phone);
		synchronized (server.store()) {
			// The user_id is read back from the stored row, found by phone, after login.
			return server.store().first("users", "user_phone", phone).getString("user_id");
		}
	}

	private static JSONObject post(String user, String title, int father, long time) {
		// The user id is converted with Integer.valueOf, so it must be a decimal number; app_id is
		// fixed at 2.
		return new JSONObject(true).fluentPut("post_title", title).fluentPut("post_content", "正文").fluentPut("user_id", Integer.valueOf(user))
				.fluentPut("app_id", 2).fluentPut("post_time", time).fluentPut("post_father_id", father);
	}

	/** Stores posts title1..titleN (the later the newer, from the time given); gives how many posts the board then holds. */
	private static int posts(String user, String title, int count, long time) {
		// Holding the store's lock keeps the inserts and the count together.
		synchronized (server.store()) {
			for (int i = 1; i <= count; i++) {
				server.store().insert("posts", "post_id", post(user, title + i, 0, time + i));
			}
			// The count covers every post with father 0, not only these, which is why callers cap
			// by the total.
			return server.store().find("posts", "post_father_id", 0).size();
		}
	}

	/** Stores comments 评论1..评论N on the post, by seed user 1, oldest first. */
	private static void comments(String postId, int count) {
		synchronized (server.store()) {
			for (int i = 1; i <= count; i++) {
				// Each comment is a post whose father is the parsed post id, with time i, so 评论1
				// is the oldest.
				server.store().insert("posts", "post_id", post("1", "", Integer.parseInt(postId), i).fluentPut("post_content", "评论" + i));
			}
		}
	}

	private static String postId(String title) {
		synchronized (server.store()) {
			// The first stored post with exactly this title gives the id.
			return server.store().first("posts", "post_title", title).getString("post_id");
		}
	}
}
