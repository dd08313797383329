/*
 * Checks the case, legal-document and law-query list screens and their detail and sift screens
 * against the test server. The helpers find the pull-to-refresh list by activity type, read titles
 * from the views the adapter drew, and tap rows with the header offset applied. They capture each
 * Intent a tap starts and type search keys. Detail tests build the detail screen from the tapped
 * Intent and check that its WebView loaded a served page holding the expected script function.
 * They then fire onPageFinished by hand to obtain the javascript: call the screen makes, and
 * compare shown values with JSON fetched from the server. One test adds a row to the server's
 * case_docs table under the store's lock and removes it in a finally block, so the other tests
 * still see only the seeded rows.
 */
package com.fenrerix.shenjian.case_message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.case_message.activity.CaseMeassageDocInfoActivity;
import com.fenrerix.shenjian.case_message.activity.CaseMessage2Activity;
import com.fenrerix.shenjian.case_message.activity.CaseMessageActivity;
import com.fenrerix.shenjian.case_message.activity.SiftActivity;
import com.fenrerix.shenjian.law_query.LawQueryActivity;
import com.fenrerix.shenjian.law_query.LawQueryDocInfoActivity;
import com.fenrerix.shenjian.law_text_public.activity.LawTextPublic;
import com.fenrerix.shenjian.law_text_public.activity.LawTextPublic2;
import com.fenrerix.shenjian.law_text_public.activity.LawTextPublicIfnoActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DisclosureTest extends AppTest {

	private static PullToRefreshListView pullList(Activity a) {
		// Only LawTextPublic and its subclasses use the law-text list id. Any other activity,
		// LawQueryActivity included, is looked up by the case-message id.
		int id = a instanceof LawTextPublic ? R.id.prl_law_text_pull_listView : R.id.prl_case_message_pull_listView;
		return (PullToRefreshListView) a.findViewById(id);
	}

	private static int rows(Activity a) {
		return rows(pullList(a).getRefreshableView());
	}

	/** The view id of row n (0-based) as the adapter draws it. */
	private static TextView row(Activity a, int n, int id) {
		// The id is looked up inside the row view at data position n. If the row lacks that id,
		// the cast passes on null and the caller's getText fails.
		return (TextView) row(pullList(a).getRefreshableView(), n).findViewById(id);
	}

	private static CharSequence row(Activity a, int n) {
		// Every list, including the legal-document and law-query ones, draws its title into
		// tv_case_message_title.
		return row(a, n, R.id.tv_case_message_title).getText();
	}

	/** Taps row n and returns the Intent it started, checked to open the given screen. */
	private static Intent tap(Activity a, int n, Class<?> to) {
		ListView list = pullList(a).getRefreshableView();
		// List positions count header views, so n is shifted by getHeaderViewsCount. For example,
		// with one header, data row 1 is position 2. The view passed is null and the id is 0, so
		// the screen's listener can only work from the position.
		list.performItemClick(null, list.getHeaderViewsCount() + n, 0);
		// getNextStartedActivity consumes the Intent. If the tap started nothing it returns null,
		// and the next line throws.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(to.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void search(Activity a, String key) {
		((EditText) a.findViewById(R.id.et_search)).setText(key);
		// Clicking the search button is what starts the query; setting the text alone does not.
		a.findViewById(R.id.ibtn_search).performClick();
	}

	/** What a detail page's script gets from the stand-in by GET, as JSON. */
	private static JSONObject get(String path) throws Exception {
		// Paths are appended to server.url() with no separator between them.
		try (InputStream in = new URL(server.url() + path).openStream()) {
			// The whole body is read and decoded as UTF-8 before parsing; callers then read its
			// data object.
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The detail page its screen loaded (checked to be served and to hold the call), then the call run on it. */
	private static String loadPage(Activity detail, String page, String call) throws Exception {
		WebView web = (WebView) detail.findViewById(R.id.wb_news_doc_info);
		// First the loaded URL must be the named page under htm/htm1/. Then the served page must
		// contain "call: function (id)", so a page without that script function fails here.
		assertEquals(server.url() + "htm/htm1/" + page, shadowOf(web).getLastLoadedUrl());
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(call + ": function (id)"));
		}
		// Robolectric runs no page scripts, so the screen's WebViewClient is told the page
		// finished. The URL returned is the one the screen loaded in response, for example
		// javascript:importantCase.getcaseDetailById('12').
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		return shadowOf(web).getLastLoadedUrl();
	}

	private static String lastUrl(Activity detail) {
		return shadowOf((WebView) detail.findViewById(R.id.wb_news_doc_info)).getLastLoadedUrl();
	}

	/** Opens the sift screen from the list's title icon, shows the tab, lets pick end it and hands its result back. */
	private static void sift(CaseMessageActivity home, int tab, Consumer<SiftActivity> pick) throws Exception {
		home.findViewById(R.id.iv_title_right_image).performClick();
		// The request captured here carries the exact Intent that receiveResult must match later
		// to reach home's onActivityResult.
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		SiftActivity sift = buildActivity(SiftActivity.class, request.intent).setup().get();
		// The tab is clicked before pick runs, so pick finds the tab's views in place.
		sift.findViewById(tab).performClick();
		pick.accept(sift);
		// pick must finish the sift screen. Its result code and Intent are then delivered back to
		// home.
		assertTrue(sift.isFinishing());
		shadowOf(home).receiveResult(request.intent, shadowOf(sift).getResultCode(), shadowOf(sift).getResultIntent());
	}

	@Test
	public void caseDisclosureRowOpensTheDetailPageWhichSharesAndLeavesThroughTheBridge() throws Exception {
		CaseMessage2Activity list = buildActivity(CaseMessage2Activity.class).setup().get();
		// The first page holds 10 rows, and row 1 opens the record with slid 12.
		waitFor(() -> rows(list) == 10);
		assertEquals("何某故意伤害案作出起诉决定", row(list, 0).toString());
		Intent open = tap(list, 1, CaseMeassageDocInfoActivity.class);
		assertEquals("12", open.getStringExtra("slid"));

		CaseMeassageDocInfoActivity detail = buildActivity(CaseMeassageDocInfoActivity.class, open).setup().get();
		assertEquals("javascript:importantCase.getcaseDetailById('12')", loadPage(detail, "importantCase.html", "getcaseDetailById"));
		JSONObject doc = get("ajSearch/anjianInfo?slid=12").getJSONObject("data");
		assertEquals("黄某集资诈骗案审查起诉终结", doc.getString("title"));
		assertEquals("西区人民检察院", doc.getString("dwmc"));
		detail.findViewById(R.id.iv_title_right_image).performClick();
		assertEquals("javascript:importantCase.GetShare()", lastUrl(detail));
		// With no scripts running, the bridge method is called directly with the values the page
		// would pass. The dialog it shows takes its title from the first argument.
		detail.GetShare(doc.getString("title"), "", doc.getString("content"), server.url() + "htm/htm1/importantCase.html?slid=12", "12");
		assertEquals(doc.getString("title"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// With isLoad(true) set, the back press loads the page's onBackKeyDown call.
		// finishActivity is what actually ends the screen.
		detail.isLoad(true);
		detail.onBackPressed();
		assertEquals("javascript:importantCase.onBackKeyDown()", lastUrl(detail));
		detail.finishActivity();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void legalDocumentsListTypeTwoAndASearchAfterAPullUpReplacesTheRows() throws Exception {
		LawTextPublic2 list = buildActivity(LawTextPublic2.class).setup().get();
		waitFor(() -> rows(list) == 10);
		assertEquals("秦某掩饰隐瞒犯罪所得案不起诉决定书", row(list, 0).toString());
		pull(pullList(list), -600);
		waitFor(() -> rows(list) == 12);
		// A search replaces the paged rows rather than adding to them: 12 become 3.
		search(list, "盗窃");
		waitFor(() -> rows(list) == 3);
		assertEquals("搜索到相关内容3条", text(list, R.id.tv_search_result_num));
		assertEquals("周某盗窃案不起诉决定书", row(list, 1).toString());
		assertEquals("15", tap(list, 1, CaseMeassageDocInfoActivity.class).getStringExtra("slid"));
		// Clearing the key before the pull down brings back the unfiltered first page of 10 rows.
		list.findViewById(R.id.ibtn_search_del).performClick();
		pull(pullList(list), 600);
		waitFor(() -> rows(list) == 10);
		search(list, "没有这样的文书");
		// The test only requires no positive row count here.
		waitFor(() -> rows(list) <= 0);
	}

	@Test
	public void lawQuerySearchesArticlesAndItsRowOpensTheArticlePage() throws Exception {
		LawQueryActivity list = buildActivity(LawQueryActivity.class).setup().get();
		waitFor(() -> rows(list) == 10);
		assertEquals("刑法第一百三十三条之一（危险驾驶罪）", row(list, 0).toString());
		pull(pullList(list), -600);
		waitFor(() -> rows(list) == 12);
		search(list, "诈骗");
		waitFor(() -> rows(list) == 2);
		// The detail is built from this Intent after the later searches, so the articleId captured
		// here is still 5.
		Intent open = tap(list, 1, LawQueryDocInfoActivity.class);
		assertEquals("5", open.getStringExtra("articleId"));
		search(list, "没有这样的法条");
		waitFor(() -> rows(list) == 0);

		LawQueryDocInfoActivity detail = buildActivity(LawQueryDocInfoActivity.class, open).setup().get();
		assertEquals("javascript:legalQuery.getLegalInfoById('5')", loadPage(detail, "legalQuery.html", "getLegalInfoById"));
		assertEquals("刑法第二百六十六条（诈骗罪）", get("fgSearch/entryInfo?articleId=5").getJSONObject("data").getString("article_title"));
		detail.isLoad(true);
		detail.onBackPressed();
		assertEquals("javascript:legalQuery.onBackKeyDown()", lastUrl(detail));
	}

	@Test
	public void olderCaseListShowsUnitAndDayPagesAndOpensTheDetailBySlid() throws Exception {
		CaseMessageActivity list = buildActivity(CaseMessageActivity.class).setup().get();
		waitFor(() -> rows(list) == 10);
		// This list prefixes each title with its unit in brackets and shows the date in its own
		// view.
		assertEquals("[滨海市人民检察院]何某故意伤害案作出起诉决定", row(list, 0).toString());
		assertEquals("2024-07-01", row(list, 0, R.id.tv_case_message_date).getText().toString());
		pull(pullList(list), -600);
		waitFor(() -> rows(list) == 13);
		// After the pull, the list has 13 rows, so row 12 is the last one; it opens slid 1.
		Intent open = tap(list, 12, CaseMeassageDocInfoActivity.class);
		assertEquals("1", open.getStringExtra("slid"));
	}

	@Test
	public void siftReleaseUnitWalksTheUnitTreeAndReturnsThePickedUnit() throws Exception {
		CaseMessageActivity home = buildActivity(CaseMessageActivity.class).setup().get();
		home.findViewById(R.id.iv_title_right_image).performClick();
		SiftActivity sift = buildActivity(SiftActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		ListView one = (ListView) sift.findViewById(R.id.lv_case_message_release_unit_one);
		ListView two = (ListView) sift.findViewById(R.id.lv_case_message_release_unit_two);
		ListView three = (ListView) sift.findViewById(R.id.lv_case_message_release_unit_three);
		waitFor(() -> rows(one) == 3);
		// These lists take no header offset, so position 1 is the second entry of each column.
		one.performItemClick(null, 1, 0);// 市人民检察院 (level 2): its units fill the second column
		waitFor(() -> rows(two) == 4);
		two.performItemClick(null, 1, 0);// 东区人民检察院 (level 3)
		waitFor(() -> rows(three) == 2);
		// A pick in the third column ends the sift screen and returns the unit's name as
		// release_unit.
		three.performItemClick(null, 1, 0);
		assertEquals(101, shadowOf(sift).getResultCode());
		assertEquals("东区人民检察院驻看守所检察室", shadowOf(sift).getResultIntent().getStringExtra("release_unit"));
		assertTrue(sift.isFinishing());
	}

	@Test
	public void siftDocumentTypeAndDateRangeReachTheStandInOnTheNextLoad() throws Exception {
		// Stamping the added row with today's date keeps it inside the recent-thirty-day range on
		// any run date.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JSONObject recent = new JSONObject().fluentPut("id", 99).fluentPut("type", 1).fluentPut("lbbm", "12")
				.fluentPut("dwbm", "110000").fluentPut("updatetime", today + " 08:00:00").fluentPut("title", "近期经济犯罪案").fluentPut("content", "内容");
		// The server's threads read this table, so it is changed only while holding the store's
		// lock.
		synchronized (server.store()) {
			server.store().table("case_docs").add(recent);
		}
		try {
			CaseMessageActivity home = buildActivity(CaseMessageActivity.class).setup().get();
			waitFor(() -> rows(home) == 10);
			// Position 2 in the document-type list selects the type whose rows have lbbm 12, as
			// the added row does.
			sift(home, R.id.tv_case_message_document_type_str, sift -> ((ListView) sift.findViewById(R.id.message_document_type)).performItemClick(null, 2, 0));
			// The sift result only takes effect on the next load, which this pull down starts.
			pull(pullList(home), 600);
			waitFor(() -> rows(home) == 5);// 经济犯罪案例 (12): four seeded and the recent one
			assertEquals("[市人民检察院]近期经济犯罪案", row(home, 0).toString());
			sift(home, R.id.tv_case_message_date_select, sift -> sift.findViewById(R.id.recent_thirtyday).performClick());
			pull(pullList(home), 600);
			// Of the five rows of this type, only the added one falls within the last thirty days.
			waitFor(() -> rows(home) == 1);
		} finally {
			synchronized (server.store()) {
				server.store().table("case_docs").remove(recent);
			}
		}
	}

	@Test
	public void olderLegalDocumentListOpensItsPageByDocId() throws Exception {
		LawTextPublic list = buildActivity(LawTextPublic.class).setup().get();
		// This older list shows 12 rows on its first load.
		waitFor(() -> rows(list) == 12);
		assertEquals("[滨海市人民检察院]秦某掩饰隐瞒犯罪所得案不起诉决定书", row(list, 0).toString());
		Intent open = tap(list, 0, LawTextPublicIfnoActivity.class);
		LawTextPublicIfnoActivity detail = buildActivity(LawTextPublicIfnoActivity.class, open).setup().get();
		assertEquals("javascript:importantCase.getcaseDetailById(25)", loadPage(detail, "importantCase.html", "getcaseDetailById"));
		detail.findViewById(R.id.iv_title_right_image).performClick();
		assertEquals("javascript:importantCase.GetShare()", lastUrl(detail));
	}

	@Test
	public void casePagingStaysInItsTypeEndsWithAToastAndANewSearchReplacesTheRows() throws Exception {
		CaseMessage2Activity list = buildActivity(CaseMessage2Activity.class).setup().get();
		waitFor(() -> rows(list) == 10);
		pull(pullList(list), -600);
		// The second page brings only 3 more rows, so this type has 13 in all, and a further pull
		// finds none.
		waitFor(() -> rows(list) == 13);
		assertEquals("张某某受贿案依法提起公诉", row(list, 12).toString());
		pull(pullList(list), -600);
		// The toast is posted asynchronously, so the test polls for it instead of reading it at
		// once.
		waitFor(() -> "没有更多数据了..".equals(ShadowToast.getTextOfLatestToast()));
		search(list, "盗窃");
		waitFor(() -> rows(list) == 3);
		assertEquals("搜索到相关内容3条", text(list, R.id.tv_search_result_num));
		search(list, "没有这样的案件");
		waitFor(() -> "未获取到数据".equals(ShadowToast.getTextOfLatestToast()));
		// An unmatched search also clears the rows, not just shows the toast.
		assertEquals(0, rows(list));
	}

	@Test
	public void rowTitlesDropTheirWrappingAndHighlightTagsAndColourTheKey() throws Exception {
		CaseMessage2Activity cases = buildActivity(CaseMessage2Activity.class).setup().get();
		// Searching with a key makes the server return titles marked up around that key.
		search(cases, "盗窃");
		waitFor(() -> rows(cases) == 3);
		assertRed("杨某入户盗窃案提起公诉", 4, row(cases, 0));
		LawQueryActivity laws = buildActivity(LawQueryActivity.class).setup().get();
		search(laws, "诈骗");
		waitFor(() -> rows(laws) == 2);
		assertRed("刑法第二百二十四条（合同诈骗罪）", 12, row(laws, 0));
	}
}
