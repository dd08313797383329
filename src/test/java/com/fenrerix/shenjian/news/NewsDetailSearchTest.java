/*
 * Drives the news detail, image gallery, search and web news screens under Robolectric and checks
 * what each loads, what script it sends to its WebView and how it answers calls made through the
 * JavaScript bridge named "news". Each test builds an activity with setup(), lets it reach the
 * server behind server.url(), then reads the shadows of its WebView, started Intents, dialogs and
 * toasts. The static helpers find the search screen's pull-to-refresh list and read its rows, so
 * every search test counts and reads results the same way.
 */
package com.fenrerix.shenjian.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.news.activity.NewsDocInfoActivity;
import com.fenrerix.shenjian.news.activity.NewsImageInfoActivity;
import com.fenrerix.shenjian.news.activity.OrganizationTaskInfoActivity;
import com.fenrerix.shenjian.news.activity.WebViewNewsActivity;
import com.fenrerix.shenjian.search.SearchActivity;
import com.fenrerix.shenjian.test.SearchResultActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class NewsDetailSearchTest extends AppTest {

	/**
	 * Title used for document 3; the share dialog title and the gallery's title extra are both
	 * compared against it.
	 */
	private static final String TITLE_3 = "全市检察机关业务培训班开班";

	private static WebView web(Activity activity, int id) {
		return (WebView) activity.findViewById(id);
	}

	/** SearchActivity started by its Intent, once its reply has closed the progress dialog. */
	private static SearchActivity search(String key) throws Exception {
		// setup() runs create, start and resume, so the request carrying the searchKey extra has
		// been sent when this returns.
		SearchActivity search = buildActivity(SearchActivity.class, new Intent().putExtra("searchKey", key)).setup().get();
		// Reading rows before this point would race the reply and could see an empty list.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return search;
	}

	private static PullToRefreshListView pullList(Activity search) {
		return (PullToRefreshListView) search.findViewById(R.id.pull_listView_search);
	}

	private static int rows(Activity search) {
		// Delegates to the rows(ListView) overload on the list the PullToRefreshListView wraps.
		return rows(pullList(search).getRefreshableView());
	}

	/** The text of result row n (0-based) as the adapter draws it. */
	private static CharSequence row(Activity search, int n) {
		// Returns the CharSequence rather than a String so spans such as the key colour survive
		// for assertRed; callers use toString() when only the words matter.
		return ((TextView) row(pullList(search).getRefreshableView(), n).findViewById(R.id.tv_seach_result)).getText();
	}

	@Test
	public void newsDetailLoadsTheStandInPageAsksItForTheDocumentAndAnswersItsBridge() throws Exception {
		NewsDocInfoActivity detail = buildActivity(NewsDocInfoActivity.class, new Intent().putExtra("doc_id", "3")).setup().get();
		WebView web = web(detail, R.id.wb_news_doc_info);
		// The detail page comes from the server, not an asset, and its URL carries no doc_id; the
		// id is sent later by script.
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.url() + "htm/htm1/NewsList.html", page);
		// Robolectric's WebView fetches nothing, so a real connection checks that the page it was
		// pointed at is actually served.
		assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
		// Robolectric never finishes a load by itself, so onPageFinished is called by hand; only
		// then does the activity send getnewsById with the doc_id extra 3.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertEquals("javascript:newslst.getnewsById(3)", shadowOf(web).getLastLoadedUrl());
		// On this screen the right title icon is the share button; it asks the page script for
		// share data instead of sharing directly.
		detail.findViewById(R.id.iv_title_right_image).performClick();
		assertEquals("javascript:newslst.GetShare()", shadowOf(web).getLastLoadedUrl());

		// What the page's script calls back through the bridge "news".
		NewsDocInfoActivity news = (NewsDocInfoActivity) shadowOf(web).getJavascriptInterface("news");
		String image = server.url() + "upload/news/n3.png";
		// GetShare takes title, image, text, link and id; the dialog title matches the first
		// argument, not the third, which differs by a trailing character.
		news.GetShare(TITLE_3, image, TITLE_3 + "。", page + "?doc_id=3", "3");
		assertEquals(TITLE_3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// image_InfoUrl shows nothing itself; it starts the gallery and passes both values on as
		// extras.
		news.image_InfoUrl(image, TITLE_3);
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewsImageInfoActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(image, gallery.getStringExtra("imageUrl"));
		assertEquals(TITLE_3, gallery.getStringExtra("title"));
	}

	@Test
	public void galleryShowsEachImageWithRelativeUrlsTakenFromTheImageHost() throws Exception {
		// imageUrl is a comma-separated list whose first entry is relative and second absolute, so
		// both ways of resolving an image are covered.
		NewsImageInfoActivity gallery = buildActivity(NewsImageInfoActivity.class, new Intent()
				.putExtra("imageUrl", "upload/news/n1.png," + server.url() + "upload/news/n2.png").putExtra("title", TITLE_3))
				.setup().get();
		assertEquals(TITLE_3, text(gallery, R.id.news_title_image));
		// The counter reads position/total, so two URLs start it at 1/2.
		assertEquals("1/2", text(gallery, R.id.tv_image_num));
		GalleryViewPager pager = (GalleryViewPager) gallery.findViewById(R.id.vp_news_image_info);
		for (int page = 0; page < 2; page++) {
			// Each page's ImageView is found by a tag equal to its position.
			ImageView image = (ImageView) pager.findViewWithTag(page);
			// The stand-in's pictures are 160 x 100; the placeholder shown on failure is 48 x 48.
			waitFor(() -> image.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
		}
		// Changing the page must move the counter to 2/2.
		pager.setCurrentItem(1);
		assertEquals("2/2", text(gallery, R.id.tv_image_num));
	}

	@Test
	public void searchIconOfTheNewsHomeLeadsToResultsWhoseRowOpensTheDetail() throws Exception {
		NewsActivity home = buildActivity(NewsActivity.class).setup().get();
		home.findViewById(R.id.iv_title_right_image).performClick();
		SearchResultActivity box = follow(home, SearchResultActivity.class);
		((EditText) box.findViewById(R.id.et_search)).setText("会议");
		// ll_search submits; the Intent it starts is taken and launched by hand, since Robolectric
		// records started activities without running them.
		box.findViewById(R.id.ll_search).performClick();
		Intent next = shadowOf(box).getNextStartedActivity();
		SearchActivity search = buildActivity(SearchActivity.class, next).setup().get();
		// Three matches fit on one page, so reaching three rows means the reply is drawn.
		waitFor(() -> rows(search) == 3);
		assertEquals("相关内容3条", text(search, R.id.tv_search_num));
		ListView list = pullList(search).getRefreshableView();
		// Adding the header count makes position 1 the second result, which the server answers
		// with doc_id 8.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(NewsDocInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("8", detail.getStringExtra("doc_id"));
	}

	@Test
	public void searchRowsDropTheTitlesWrappingCharactersAndColourTheKey() throws Exception {
		SearchActivity search = search("会议");
		// The key starts at offset 5 of the shown title, and assertRed checks the colour covers it
		// there.
		assertRed("全市检察长会议召开", 5, row(search, 0));
	}

	@Test
	public void searchPagesShowTheMatchCountFromOnePullUpAppendsTheNextPagePullDownStartsAgain() throws Exception {
		SearchActivity search = search("检察院");
		// The first page holds 11 rows while the label already reports all 14 matches.
		assertEquals(11, rows(search));
		assertEquals("相关内容14条", text(search, R.id.tv_search_num));
		assertEquals("市检察院内设机构及职能", row(search, 0).toString());
		// A negative distance pulls up and asks for the next page, which brings the last 3 rows
		// and keeps the first row in place.
		pull(pullList(search), -600);
		waitFor(() -> rows(search) == 14);
		assertEquals("相关内容14条", text(search, R.id.tv_search_num));
		assertEquals("市检察院内设机构及职能", row(search, 0).toString());
		assertEquals("市检察院部署开展专项监督活动", row(search, 11).toString());
		// Pulling down reloads from the first page and replaces the list, so the count falls back
		// to 11 instead of growing.
		pull(pullList(search), 600);
		waitFor(() -> rows(search) == 11);
	}

	@Test
	public void searchWithoutMatchShowsNoResultAndARefusalShowsItsMessage() throws Exception {
		SearchActivity none = search("没有这样的标题");
		// No match swaps the list for the no-result layout rather than showing an empty list.
		assertEquals(View.VISIBLE, none.findViewById(R.id.rl_search_not_result).getVisibility());
		assertEquals(View.GONE, pullList(none).getVisibility());
		// An empty key is refused, and the refusal text is read from the latest toast.
		search("");
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void webViewNewsLoadsItsAssetPageAndAnswersItsBridge() throws Exception {
		WebViewNewsActivity news = buildActivity(WebViewNewsActivity.class, new Intent()).setup().get();
		WebView web = web(news, R.id.wv_news_list_webview);
		String page = shadowOf(web).getLastLoadedUrl();
		// This screen loads a bundled asset, not a server page.
		assertEquals("file:///android_asset/www/NewsList.html", page);
		try (Scanner asset = new Scanner(news.getAssets().open("www/NewsList.html"), "UTF-8")) {
			// The \\A delimiter makes Scanner return the whole asset in one token; the check
			// confirms the start function the activity calls is defined there.
			assertTrue(asset.useDelimiter("\\A").next().contains("function start(connected)"));
		}
		// Once the page finishes, the activity calls start with true for its connected parameter.
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertEquals("javascript:start(true)", shadowOf(web).getLastLoadedUrl());

		WebViewNewsActivity bridge = (WebViewNewsActivity) shadowOf(web).getJavascriptInterface("news");
		bridge.updateTitle(2);
		// The new title is waited for after updateTitle(2) rather than read at once.
		waitFor(() -> "新闻详情".equals(text(news, R.id.tv_title_center_text)));
		news.findViewById(R.id.iv_title_right_image).performClick();
		assertEquals("javascript:newslst.GetShare()", shadowOf(web).getLastLoadedUrl());
		// An empty image argument still opens the share dialog with the given title.
		bridge.GetShare(TITLE_3, "", TITLE_3, page + "#3", "3");
		assertEquals(TITLE_3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void organizationTaskInfoLoadsItsUrlOnceAndDoesNotReloadWhatFinished() throws Exception {
		String url = server.url() + "htm/htm1/NewsList.html";
		OrganizationTaskInfoActivity info = buildActivity(OrganizationTaskInfoActivity.class, new Intent().putExtra("url", url))
				.setup().get();
		// The title is checked before any page has finished loading.
		assertEquals("机构职能", text(info, R.id.tv_title_center_text));
		WebView web = web(info, R.id.wb_news_doc_info);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// A link followed inside the page finishes loading: it is not loaded once more.
		shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "htm/download.html");
		// The last loaded URL is unchanged, so finishing a different URL starts no second load.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}
}
