package com.fenrerix.shenjian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.protocol.NetworkDataService;
import com.fenrerix.shenjian.server.StandInServer;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Runs the app under Robolectric against one backend stand-in per class loader, started before ApiType loads; holds the
 * helpers the test classes share (views, dialogs, gestures, photos, the microphone).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final StandInServer server = startServer();

	private static StandInServer startServer() {
		try {
			StandInServer s = new StandInServer().start(0);
			System.setProperty("shenjian.host", s.url());
			return s;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Logs a seed user in as LoginActivity leaves it (session key and login state in the prefs file
	 * state_code), for jobs that need a session; the login job itself goes through LoginActivity.
	 */
	protected static String logIn(String phone) {
		String key;
		synchronized (server.store()) {
			key = server.store().openSession(server.store().first("users", "user_phone", phone));
		}
		prefs().edit().putBoolean("loginState", true).putString("sessionKey", key).putString("userNumber", phone).commit();
		return key;
	}

	/** Logs in through LoginActivity and taps the button of its "登录成功" dialog. */
	protected static LoginActivity logInThrough(Intent intent, String phone, String password) throws Exception {
		LoginActivity login = tryLogIn(intent, phone, password);
		dialog("登录成功").findViewById(R.id.look_tv).performClick();
		return login;
	}

	protected static LoginActivity tryLogIn(Intent intent, String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.et_login_user_phonename, phone);
		type(login, R.id.et_login_user_password, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Lets the replies still in flight land in the test that asked for them, not in the next one. */
	@After
	public void awaitReplies() throws Exception {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(NetworkDataService.class.getName()))
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Runs the main looper until the condition holds (network replies come back on it). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The screen the activity has started (once it has), checked and built from its Intent. */
	protected static <T extends Activity> T follow(Activity from, Class<T> to) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = next(from);
		assertEquals(to.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(to, next).setup().get();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("state_code", Context.MODE_PRIVATE);
	}

	/** Rows of the list, its header and footer left out; -1 before it has an adapter. */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Row n (0-based, headers left out) as the adapter draws it. */
	protected static View row(ListView list, int n) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
	}

	/** The title of news row n (the rows with and without a picture use two layouts). */
	protected static String newsTitle(ListView list, int n) {
		View view = row(list, n);
		TextView title = (TextView) view.findViewById(R.id.tv_news_list_two_title);
		return (title != null ? title : (TextView) view.findViewById(R.id.tv_news_list_one_title)).getText().toString();
	}

	/** The column names on the screen's strip. */
	protected static List<String> tabs(Activity screen) {
		LinearLayout strip = (LinearLayout) screen.findViewById(R.id.mRadioGroup_content);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			names.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return names;
	}

	/** Opens the screen's more-columns grid once it has its columns, and gives it. */
	protected static GridView moreColumns(Activity screen) throws Exception {
		GridView grid = (GridView) screen.findViewById(R.id.gv_news_more);
		waitFor(() -> grid.getAdapter() != null);
		screen.findViewById(R.id.ll_more_columns).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}

	/** The column cell of the more-columns grid. */
	protected static CheckBox cell(GridView grid, int position) {
		return (CheckBox) grid.getChildAt(position).findViewById(R.id.tv_news_more_title);
	}

	/** Sets the device's network, null for none, and returns the one it had. */
	protected static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo had = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(info);
		return had;
	}

	/** Whether each cell of the more-columns grid is ticked. */
	protected static List<Boolean> checked(GridView grid) {
		List<Boolean> checked = new ArrayList<Boolean>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			checked.add(cell(grid, i).isChecked());
		}
		return checked;
	}

	/** The shown dialog whose message starts with text, once it has appeared. */
	protected static Dialog dialog(String text) throws Exception {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			TextView message = d == null ? null : (TextView) d.findViewById(R.id.message_tv);
			return message != null && d.isShowing() && message.getText().toString().startsWith(text);
		});
		return ShadowDialog.getLatestDialog();
	}

	/** The title shown without its tags, with one red span: the two characters of the key at the position. */
	protected static void assertRed(String shown, int at, CharSequence title) {
		assertEquals(shown, title.toString());
		ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(at, ((Spanned) title).getSpanStart(spans[0]));
		assertEquals(at + 2, ((Spanned) title).getSpanEnd(spans[0]));
	}

	/** A finger drawn over the view from (x0, y0) to (x1, y1) in ten moves (a pull passes its header's height on the way). */
	protected static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list to its top (dy > 0) or end (dy < 0), then drags it on by dy from its middle: a pull down or up. */
	protected static void pull(PullToRefreshAdapterViewBase<? extends AbsListView> view, int dy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 20; i++) {
			view.getRefreshableView().scrollListBy(-dy);
		}
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		drag(view, x, y, x, y + dy);
	}

	/** Swipes the row (0-based, headers left out) to the left and taps the "删除" of the menu it shows. */
	protected static void swipeDelete(ListView list, int row) {
		list.setSelection(list.getHeaderViewsCount() + row);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View child = list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition());
		float y = child.getTop() + child.getHeight() / 2f;
		drag(list, list.getWidth() - 10, y, 10, y);
		ArrayList<View> found = new ArrayList<View>();
		child.findViewsWithText(found, "删除", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		found.get(0).performClick();
	}

	/** Taps the add button and the popup's gallery or camera entry; the app asked answers with a new PNG of the size. */
	protected static void addPhoto(Activity form, int addButton, int entry, int width, int height) throws Exception {
		form.findViewById(addButton).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		shadowOf(form).getNextStartedActivityForResult();
		if (entry == R.id.picture_factory) {
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		}
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/** A mounted SD card, and a microphone giving a square wave in real time (8000 samples of 16 bits a second). */
	protected static void cardAndMicrophone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(size / 16);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i + 1 < size; i += 2) {
					audio[offset + i] = 0;
					audio[offset + i + 1] = (byte) ((i / 40) % 2 == 0 ? 0x20 : -0x20);
				}
				return size;
			}
		});
	}

	/** Holds the (record) button down for the time, then lets go. */
	protected static void hold(View button, long millis) throws Exception {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
