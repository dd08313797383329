/*
 * Exercises the procuratorate list and map screens, route options, navigation and the
 * report-centre screens through Robolectric. Screens are reached the way the app reaches them: a
 * click starts an intent, next() returns it, and open() checks its target class before building
 * that activity from it, extras included. Map state is read from the BaiduMap of the
 * mv_procuratorial_map fragment, whose overlays yield the markers and the route polyline, while
 * the bottom popup's texts come from the latest popup window. Some tests move the reported
 * position through the baidu.location.lat and lng system properties, which the @After method
 * clears again after every test.
 */
package com.fenrerix.shenjian.procuratorial_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.SupportMapFragment;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.procuratorial_map.activity.BNavigatorActivity;
import com.fenrerix.shenjian.procuratorial_map.activity.MapNavigationActivity;
import com.fenrerix.shenjian.procuratorial_map.activity.MapWebNavigationActivity;
import com.fenrerix.shenjian.procuratorial_map.activity.ProcuratorialMapActivity;
import com.fenrerix.shenjian.procuratorial_map.activity.ProcuratorialMapListActivity;
import com.fenrerix.shenjian.procuratorial_map.activity.RotePlanActivity;
import com.fenrerix.shenjian.supervisor.InformCenterActivity;
import com.fenrerix.shenjian.supervisor.InformCenterAgreementActivity;
import com.fenrerix.shenjian.supervisor.InformCenterlMapActivity;

/** The procuratorate list and map, route options, navigation and the report centre, against the stand-ins (fix 41.8057,123.4315). */
public class MapTest extends AppTest {

	@After
	public void fixBackHome() {
		// Runs after every test, failed ones included, so a moved position never carries into the
		// next test.
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
	}

	private static <T extends Activity> T open(Intent intent, Class<T> screen) {
		// Checking the component first makes a wrong target fail here rather than on a missing
		// view later.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens a menu entry of the news home's sliding menu. */
	private static Intent menu(int entry) {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		// The left title image opens the sliding menu, whose entries are looked up in the news
		// screen's sMenu view.
		news.findViewById(R.id.title_iv_left_image).performClick();
		news.sMenu.findViewById(entry).performClick();
		return next(news);
	}

	private static BaiduMap map(Activity screen) {
		// Every map screen tested here holds its map in a fragment with the same id, so one lookup
		// serves them all.
		return ((SupportMapFragment) ((FragmentActivity) screen).getSupportFragmentManager()
				.findFragmentById(R.id.mv_procuratorial_map)).getBaiduMap();
	}

	private static List<Marker> markers(Activity screen) {
		List<Marker> markers = new ArrayList<Marker>();
		// Only Marker overlays are kept, in the order getOverlays returns them, which tests rely
		// on when they pick a marker by index.
		for (Overlay overlay : map(screen).getOverlays()) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	private static Polyline route(Activity screen) {
		for (Overlay overlay : map(screen).getOverlays()) {
			// Returns the first polyline or null, so tests can wait until a route has been drawn.
			if (overlay instanceof Polyline) {
				return (Polyline) overlay;
			}
		}
		return null;
	}

	/** A text of the bottom popup shown last, "" while none is showing. */
	private static String popup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A hidden or missing popup gives "" so a waitFor condition can compare texts before the
		// popup exists.
		return popup == null || !popup.isShowing() ? "" : text(popup.getContentView(), id);
	}

	private static void popupClick(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Taps the row's phone, checks the number in the dialog and confirms: the call goes to that number. */
	private static void call(Activity screen, View row, String tel) {
		row.findViewById(R.id.ll_tel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The message ends with the number, and the dialog's look_tv button confirms the call.
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.message_tv).endsWith(tel));
		dialog.findViewById(R.id.look_tv).performClick();
		Intent call = next(screen);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + tel, call.getDataString());
		// Confirming must also dismiss the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void listFromTheMenuCallsANumberAndOpensTheMapAtThatPoint() throws Exception {
		ProcuratorialMapListActivity list = open(menu(R.id.menu_task_map), ProcuratorialMapListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_map_list);
		waitFor(() -> rows.getAdapter() != null);
		// The list holds eight procuratorates; row 1 is used throughout.
		assertEquals(8, rows.getAdapter().getCount());
		View row = row(rows, 1);
		assertEquals("沈阳市和平区人民检察院", text(row, R.id.tv_name));
		call(list, row, "024-23410000");

		row.findViewById(R.id.ll_name).performClick();
		ProcuratorialMapActivity map = open(next(list), ProcuratorialMapActivity.class);
		// A map opened from a row shows that point's popup without a marker click.
		waitFor(() -> "沈阳市和平区人民检察院".equals(popup(R.id.tv_map_name)));
		// Only the chosen point is marked, at the row's latitude.
		assertEquals(1, markers(map).size());
		assertEquals(41.7871, markers(map).get(0).getPosition().latitude, 1e-9);
		assertEquals("沈阳市和平区南京南街100号", popup(R.id.tv_map_address));
		// The distance from the default position is shown in kilometres with one decimal.
		assertEquals("3.3千米", popup(R.id.tv_map_distance));
	}

	@Test
	public void mapShowsEveryPointAndTheDistanceFromTheFix() throws Exception {
		ProcuratorialMapActivity map = Robolectric.buildActivity(ProcuratorialMapActivity.class).setup().get();
		// Opened without extras, the map marks all eight points.
		waitFor(() -> markers(map).size() == 8);
		map(map).performMarkerClick(markers(map).get(4));
		assertEquals("沈阳市大东区人民检察院", popup(R.id.tv_map_name));
		assertEquals("沈阳市大东区东北大马路60号", popup(R.id.tv_map_address));
		assertEquals("4.4千米", popup(R.id.tv_map_distance));

		// the fix moves to that point: the location button centres there and the distance follows
		System.setProperty("baidu.location.lat", "41.8062");
		System.setProperty("baidu.location.lng", "123.4842");
		// One second of main-looper time passes so the new position is taken up before the
		// location button is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		map.findViewById(R.id.iv_procuratorial_loction).performClick();
		// The location button centres the map on the new longitude.
		assertEquals(123.4842, map(map).getMapStatus().target.longitude, 1e-9);
		map(map).performMarkerClick(markers(map).get(4));
		assertEquals("0.0千米", popup(R.id.tv_map_distance));
	}

	@Test
	public void routeOptionsThenTheDrivingRouteAndTheNavigator() throws Exception {
		ProcuratorialMapActivity map = Robolectric.buildActivity(ProcuratorialMapActivity.class).setup().get();
		waitFor(() -> markers(map).size() == 8);
		map(map).performMarkerClick(markers(map).get(0));
		popupClick(R.id.btn_map_info);
		Intent request = next(map);
		MapNavigationActivity options = open(request, MapNavigationActivity.class);
		ListView steps = (ListView) options.findViewById(R.id.lv_map_navigation_result);
		waitFor(() -> steps.getAdapter() != null);
		assertEquals("沈阳市人民检察院", text(options, R.id.tv_map_navigation_endName));
		// The options screen lists three transit steps, numbered from 1.
		assertEquals(3, steps.getAdapter().getCount());
		assertTrue(text(row(steps, 0), R.id.tv_map_navigation_info).startsWith("1   .从起点乘公交车向东行驶"));

		options.findViewById(R.id.tv_map_navigation_driving).performClick();
		// Choosing driving finishes the options screen with a result.
		assertTrue(options.isFinishing());
		// That result is handed back to the map as the result of the original request, which makes
		// it draw the driving route.
		shadowOf(map).receiveResult(request, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
		waitFor(() -> route(map) != null);
		assertEquals(41.7960, route(map).getPoints().get(2).latitude, 1e-9);
		// Once a driving route is shown, the right title text reads 导航 and opens the navigator.
		assertEquals("导航", text(map, R.id.tv_title_right_text));
		map.findViewById(R.id.tv_title_right_text).performClick();
		BNavigatorActivity navigator = open(next(map), BNavigatorActivity.class);
		ViewGroup content = (ViewGroup) navigator.findViewById(android.R.id.content);
		String guidance = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
		// The navigator's first text view lists the end latitude and name it received.
		assertTrue(guidance.contains("end_latitude：41.796\n") && guidance.contains("end_name：沈阳市人民检察院"));
	}

	@Test
	public void transitComesBackToTheMapAndRouteShowsItOnTheCallersMap() throws Exception {
		ProcuratorialMapActivity map = Robolectric.buildActivity(ProcuratorialMapActivity.class).setup().get();
		waitFor(() -> markers(map).size() == 8);
		map(map).performMarkerClick(markers(map).get(3));
		popupClick(R.id.btn_map_info);
		Intent request = next(map);
		MapNavigationActivity options = open(request, MapNavigationActivity.class);
		// setCallingActivity makes the options screen see the map as its caller, as if it had been
		// started for a result.
		shadowOf(options).setCallingActivity(map.getComponentName());
		options.findViewById(R.id.tv_map_navigation_transit).performClick();
		options.findViewById(R.id.tv_title_right_text).performClick(); // 路线
		// The right title button opens a new map screen with the transit route.
		ProcuratorialMapActivity transit = open(next(options), ProcuratorialMapActivity.class);
		waitFor(() -> route(transit) != null);
		assertEquals(41.8243, route(transit).getPoints().get(2).latitude, 1e-9);

		options.findViewById(R.id.ll_title_left).performClick(); // 返回
		assertTrue(options.isFinishing());
		// Going back returns a result that draws the route on the original map.
		shadowOf(map).receiveResult(request, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
		waitFor(() -> route(map) != null);
		assertEquals(123.4131, route(map).getPoints().get(2).longitude, 1e-9);
		// For this route the right title text stays hidden, so no navigator is offered.
		assertEquals(View.GONE, map.findViewById(R.id.tv_title_right_text).getVisibility());
	}

	@Test
	public void reportCentreFromTheMenuThroughTheAgreementToItsMap() throws Exception {
		InformCenterAgreementActivity agreement = open(menu(R.id.slidingmenu_inform_center), InformCenterAgreementActivity.class);
		agreement.findViewById(R.id.btn_continue).performClick();
		// Pressing continue before the box is ticked starts nothing.
		assertNull(next(agreement));
		((CheckBox) agreement.findViewById(R.id.rb)).setChecked(true);
		agreement.findViewById(R.id.btn_continue).performClick();
		assertTrue(agreement.isFinishing());
		InformCenterActivity centres = open(next(agreement), InformCenterActivity.class);
		ListView rows = (ListView) centres.findViewById(R.id.lv_map_list);
		waitFor(() -> rows.getAdapter() != null);
		// Four report centres are listed; row 2's phone label reads 举报电话.
		assertEquals(4, rows.getAdapter().getCount());
		View row = row(rows, 2);
		assertEquals("举报电话", text(row, R.id.tv_tel));
		call(centres, row, "024-86840309");

		row.findViewById(R.id.ll_name).performClick();
		InformCenterlMapActivity map = open(next(centres), InformCenterlMapActivity.class);
		waitFor(() -> "沈阳市皇姑区人民检察院举报中心".equals(popup(R.id.tv_map_name)));
		// The centre opened from row 2 shows its distance from the default position in the popup.
		assertEquals("2.6千米", popup(R.id.tv_map_distance));
		popupClick(R.id.btn_map_info);
		MapNavigationActivity options = open(next(map), MapNavigationActivity.class);
		// As in the transit test, the map becomes the caller so the route button opens a new
		// report-centre map.
		shadowOf(options).setCallingActivity(map.getComponentName());
		options.findViewById(R.id.tv_title_right_text).performClick(); // 路线
		InformCenterlMapActivity transit = open(next(options), InformCenterlMapActivity.class);
		waitFor(() -> route(transit) != null);
		assertEquals(41.8243, route(transit).getPoints().get(2).latitude, 1e-9);
	}

	@Test
	public void reportCentreMapWithoutAPositionShowsEveryCentre() throws Exception {
		InformCenterlMapActivity map = Robolectric.buildActivity(InformCenterlMapActivity.class).setup().get();
		// With no position in the intent, all four centres are marked.
		waitFor(() -> markers(map).size() == 4);
		map(map).performMarkerClick(markers(map).get(3));
		assertEquals("沈阳市铁西区人民检察院举报中心", popup(R.id.tv_map_name));
		assertEquals("6.0千米", popup(R.id.tv_map_distance));
		// The popup's phone button opens the same confirmation dialog as a list row.
		popupClick(R.id.btn_map_tel);
		assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message_tv).endsWith("024-25810309"));
	}

	@Test
	public void webNavigationAndRoutePlanStartedByTheirIntents() throws Exception {
		MapWebNavigationActivity web = Robolectric.buildActivity(MapWebNavigationActivity.class).setup().get();
		WebView page = (WebView) web.findViewById(R.id.wv_web_navigation);
		// The web navigation screen loads a direction URL whose origin is a coordinate pair.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://api.map.baidu.com/direction?origin=latlng:"));

		// The intent carries start and end coordinates, a city and a line mode as extras.
		Intent walk = new Intent(RuntimeEnvironment.getApplication(), RotePlanActivity.class)
				.putExtra("startLatitude", 41.8057).putExtra("startLongitude", 123.4315)
				.putExtra("endLatitude", 41.7960).putExtra("endLongitude", 123.4410)
				.putExtra("city", "沈阳市").putExtra("mLineMode", "2");
		RotePlanActivity plan = Robolectric.buildActivity(RotePlanActivity.class, walk).setup().get();
		waitFor(() -> route(plan) != null);
		// Point 1 of the drawn route lies at the end longitude given in the intent.
		assertEquals(123.4410, route(plan).getPoints().get(1).longitude, 1e-9);
		plan.findViewById(R.id.tv_title_right_text).performClick(); // 导航
		// The navigate button passes the end latitude on to the next screen.
		assertEquals(41.7960, next(plan).getDoubleExtra("end_latitude", 0), 1e-9);
	}
}
