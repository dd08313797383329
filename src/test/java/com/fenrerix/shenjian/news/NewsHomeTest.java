/*
 * Checks the news home screen: the splash hand-off, the column tabs and each column's news page,
 * the banner carousel, the column picker, seeding of default columns and back-to-quit. Chosen
 * columns are stored with xUtils DbUtils in the database named navigation_bar, and saved() reads
 * them back to compare what the screen stored with what it shows. The page and banner helpers go
 * through the ViewPager's FragmentPagerAdapter to reach a column's pull-to-refresh list and the
 * banner inside the first one.
 */
package com.fenrerix.shenjian.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.StartIndexActivity;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.news.bean.NewsMyColumnListBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

public class NewsHomeTest extends AppTest {

	@Test
	public void splashOpensNewsHomeWithDefaultColumnsTheirNewsAndOneCarousel() throws Exception {
		StartIndexActivity splash = Robolectric.buildActivity(StartIndexActivity.class).setup().get();
		// Moving the main looper 2000 ms ahead lets the splash delay run out so it starts the next
		// screen and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
		assertEquals("沈检新闻", text(news, R.id.tv_title_center_text));
		// On first start the four default columns appear as tabs in this order.
		assertEquals("[图片新闻, 沈检动态, 基层热点, 通知通告]", tabs(news).toString());
		ListView list = page(news, 0).getRefreshableView();
		// Waits until both the news list and the banner content are in place.
		waitFor(() -> list.getAdapter() != null && banner(news).getChildCount() > 0);
		assertEquals(4, rows(list));
		assertEquals("检察志愿者服务队走进社区", newsTitle(list, 0));
		// The current carousel view is kept so the check after the pull can tell by identity that
		// a new one replaced it.
		View carousel = banner(news).getChildAt(0);
		pull(page(news, 0), 600);
		// A pull down rebuilds the carousel; the last child differing from the kept view shows a
		// new one arrived.
		waitFor(() -> banner(news).getChildAt(banner(news).getChildCount() - 1) != carousel);
		// One child afterwards means the old carousel was removed, not stacked under the new one.
		assertEquals(1, banner(news).getChildCount());
		assertEquals(3, ((LinearLayout) banner(news).findViewById(R.id.ll_dots)).getChildCount());
	}

	@Test
	public void moreColumnsGridTicksAndUnticksColumnsAndTheTabsFollow() throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		GridView grid = moreColumns(news);
		// Seven columns are offered, and only the first four, the defaults, start ticked.
		assertEquals(7, grid.getChildCount());
		assertEquals("[true, true, true, true, false, false, false]", checked(grid).toString());
		// Ticking the fifth cell appends that column as a fifth tab.
		cell(grid, 4).performClick();
		waitFor(() -> tabs(news).size() == 5);
		assertEquals("检察要闻", tabs(news).get(4));
		LinearLayout strip = (LinearLayout) news.findViewById(R.id.mRadioGroup_content);
		// Selecting the new last tab before removing the first checks that the selection stays
		// valid when an earlier tab goes away.
		strip.getChildAt(4).performClick();
		cell(grid, 0).performClick();
		waitFor(() -> tabs(news).size() == 4);
		assertEquals("[沈检动态, 基层热点, 通知通告, 检察要闻]", tabs(news).toString());
		ViewPager pager = (ViewPager) news.findViewById(R.id.mViewPager);
		assertEquals(4, pager.getAdapter().getCount());
		// After the removal the highlighted strip child must be the pager's current item.
		assertTrue(strip.getChildAt(pager.getCurrentItem()).isSelected());
		// Storage follows the picker: four columns are saved, matching the four tabs.
		assertEquals(4, saved().size());
	}

	@Test
	public void columnPagesAreZeroBasedAppendAfterAFailedPullAndSayWhenEmpty() throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		((LinearLayout) news.findViewById(R.id.mRadioGroup_content)).getChildAt(1).performClick();
		ListView list = page(news, 1).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		// The first page requested is page zero and returns 10 rows.
		assertEquals(10, rows(list));
		assertEquals("市检察院组织开展廉政教育活动", newsTitle(list, 0));
		// network(null) cuts connectivity and returns the previous state so it can be put back.
		NetworkInfo had = network(null);
		pull(page(news, 1), -600);
		waitFor(() -> "设备未连网".equals(ShadowToast.getTextOfLatestToast()));
		network(had);
		// After the failed pull-up the next one still appends, bringing 2 rows for 12, so the
		// failure did not advance the page.
		pull(page(news, 1), -600);
		waitFor(() -> rows(list) == 12);
		pull(page(news, 1), -600);
		// A further pull-up finds nothing more and leaves the 12 rows as they were.
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list));
		// Pulling down starts again from the first page of 10.
		pull(page(news, 1), 600);
		waitFor(() -> rows(list) == 10);
	}

	@Test
	public void defaultColumnsAreSeededOnlyWhileNoColumnIsSaved() throws Exception {
		Robolectric.buildActivity(NewsActivity.class).setup();
		assertEquals(4, saved().size());
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "navigation_bar");
		// Deleting the columns with id below 95 leaves some saved, so reopening must not add the
		// defaults back; the tabs show only the surviving column and the one saved next.
		db.delete(NewsMyColumnListBean.class, WhereBuilder.b("column_id", "<", 95));
		db.save(new NewsMyColumnListBean(96, 2, "检察要闻", 5, 42));
		NewsActivity again = Robolectric.buildActivity(NewsActivity.class).setup().get();
		assertEquals("[通知通告, 检察要闻]", tabs(again).toString());
	}

	@Test
	public void backTwiceQuitsEveryOpenScreen() {
		NewsActivity first = Robolectric.buildActivity(NewsActivity.class).setup().get();
		NewsActivity second = Robolectric.buildActivity(NewsActivity.class).setup().get();
		// The first back press only warns; the second finishes both open screens, not just the
		// current one.
		second.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		second.onBackPressed();
		assertTrue(first.isFinishing() && second.isFinishing());
	}

	private static PullToRefreshListView page(NewsActivity news, int position) {
		ViewPager pager = (ViewPager) news.findViewById(R.id.mViewPager);
		return (PullToRefreshListView) ((FragmentPagerAdapter) pager.getAdapter())
				.getItem(position).getView().findViewById(R.id.pull_listView);
	}

	private static LinearLayout banner(NewsActivity news) {
		// The banner lives inside the first column's list.
		return (LinearLayout) page(news, 0).findViewById(R.id.ll_banner_container);
	}

	private static List<NewsMyColumnListBean> saved() throws Exception {
		// Only columns whose column_father is 42 are counted, the same value the seeding test
		// gives its added column.
		return DbUtils.create(RuntimeEnvironment.getApplication(), "navigation_bar")
				.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 42));
	}
}
