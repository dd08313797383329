/*
 * Lists the user's submitted questions and their replies page by page, with three drop-down
 * filters (time, module type and reply state) and swipe-to-delete. inintView first requests the
 * module types (GETTYPE), which fill str_type and type_map, then loads page 1 (MINEANSWER).
 * Pull-down reloads page 1, pull-up asks for the next page, and onResponsed replaces or extends
 * all_data_list, the list the adapter shows. Tapping a row fetches its details and opens
 * MyselfAnswerDetail2Activity. When logged in, a Timer posts to mHandler every 30 minutes to check
 * for new replies, and the result is kept in the "isNewReMessage" preference.
 */
package com.fenrerix.shenjian.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnSwipeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.calvedor.tool.ToolUtil;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.ChargeResult;
import com.fenrerix.shenjian.bean.DetailsMenber;
import com.fenrerix.shenjian.bean.DetailsMineAnswer;
import com.fenrerix.shenjian.bean.ItemMineAnswer;
import com.fenrerix.shenjian.bean.MineAnswer;
import com.fenrerix.shenjian.bean.MyAnswerType;
import com.fenrerix.shenjian.bean.TypeDetails;
import com.fenrerix.shenjian.case_message.adapter.CaseMessageDocumentTypeAdapter;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.pulltorefresh.delete.MyPullToRefreshDeleteListView;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyselfAnswerActivity extends BaseActivity implements
		OnItemClickListener {

	private LinearLayout mine_answer_date;
	private LinearLayout mine_answer_type;
	private LinearLayout mine_answer_state;
	private ImageView mine_answer_date_indicator;
	private ImageView mine_answer_type_indicator;
	private ImageView mine_answer_state_indicator;
	/**
	 * Positions in str_date and str_state are sent directly as timeType and hfType, so their order
	 * fixes the codes. For example, "最近一年" at index 3 sends timeType 3.
	 */
	private String[] str_date = new String[] { "全部时间", "最近7天", "最近一个月", "最近一年" };
	/**
	 * Starts as 14 null slots. A successful GETTYPE replaces it with "全部" followed by the module
	 * names.
	 */
	private String[] str_type = new String[14];
	private String[] str_state = new String[] { "全部", "未回复", "已回复" };
	private String[] current_str;
	private PopupWindow mPopupWindow;
	private View popupWindow_view;
	/**
	 * 1 = date, 2 = type, 3 = state. It tells onItemClick which filter a tapped popup row sets.
	 */
	private int popWindow_state;
	private ListView mine_answer_screen;
	private LinearLayout mine_answer_title_down;
	/**
	 * data_list holds only the last page received. all_data_list accumulates every page and backs
	 * the adapter, so row positions index into it.
	 */
	private List<ItemMineAnswer> data_list;
	private List<ItemMineAnswer> all_data_list;
	private SwipeMenuListView mAnwserList;
	private MyselfAnswerAdapter adapter;
	private int type = 0;
	private int timeType = 0;
	private int hftType = 0;
	/**
	 * Page numbers start at 1. The pull listeners change the value before each request, the reply
	 * sets it again, and an error rolls a pull-up back.
	 */
	private int pagerNow =1;
	private int pagerSize = 20;// 每页数据条数
	/**
	 * Remembered so the DELKSTBYID reply knows which index of all_data_list to remove.
	 */
	private int del_position;
	private MyPullToRefreshDeleteListView myPullDelete;

	/**
	 * Maps a module name to its module type code. It stays null until GETTYPE succeeds, and type
	 * picks are ignored until then.
	 */
	private HashMap<String, Integer> type_map;
	private PreferenceUtil pre;
	private SlidingMenu menu;
	
	
	private long resubtime;
	private boolean loginState;
	/**
	 * Module name of the tapped row, kept until the detail reply passes it on.
	 */
	private String moduleName;

	@Override
	public int getLayout() {
		return R.layout.myself_answer_layout;
	}
	
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		pre = new PreferenceUtil();
		pre.init(MyselfAnswerActivity.this, "state_code");
		setTitle(getString(R.string.myself_answer_str));
		setLeftLayout(this);
		inintView();
		
		// The reply check is scheduled only when logged in. The first run is immediate (delay 0),
		// then it repeats every 30*60*1000 = 1,800,000 ms.
		loginState = pre.getBool("loginState",false);
		if(loginState){
			task = new TimerTask() {
				
				@Override
				public void run() {
					// The TimerTask runs on the Timer's own thread, so it only posts message 1 and
					// lets mHandler do the work.
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				}
			};
			timer.schedule(task, 0, 30*60*1000);
		}
	}

	private void inintView() {
		menu = getSlidingMenu(this);
		data_list = new ArrayList<ItemMineAnswer>();
		all_data_list = new ArrayList<ItemMineAnswer>();
		mine_answer_date_indicator = (ImageView) findViewById(R.id.mine_answer_date_indicator);
		mine_answer_type_indicator = (ImageView) findViewById(R.id.mine_answer_type_indicator);
		mine_answer_state_indicator = (ImageView) findViewById(R.id.mine_answer_state_indicator);
		
		setViewClick(R.id.mine_answer_date);
		setViewClick(R.id.mine_answer_type);
		setViewClick(R.id.mine_answer_state);
		popupWindow_view = LayoutInflater.from(this).inflate(
				R.layout.mine_answer_popupwindow, null);
		mine_answer_screen = (ListView) popupWindow_view
				.findViewById(R.id.mine_answer_screen);
		mine_answer_title_down = (LinearLayout) findViewById(R.id.mine_answer_title_down);
		myPullDelete = (MyPullToRefreshDeleteListView) findViewById(R.id.lv_myself_answer);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		myPullDelete.setMode(Mode.BOTH); 
		myPullDelete.setOnRefreshListener(new OnRefreshListener2<SwipeMenuListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
				pagerNow = 1;
				postData(pagerNow);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<SwipeMenuListView> refreshView) {
				
				// Incremented before sending; onResponsedError undoes this if that page fails.
				pagerNow++;
				postData(pagerNow);
			}
		});
		mAnwserList = myPullDelete.getRefreshableView();
		
		// The two requests are independent. Until GETTYPE succeeds, type picks in the popup are
		// ignored because type_map is null.
		getType();
		postData(1);

		mAnwserList.setOnItemClickListener(this);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						mContext.getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(
						0xF9, 0x3F, 0x25)));
				// set item width
				openItem.setWidth(ToolUtil.dip2px(mContext, 90));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		mAnwserList.setMenuCreator(creator);

		mAnwserList.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Index 0 is the single delete item the creator adds. Returning false lets the
				// swipe menu close after the tap.
				switch (index) {
				case 0:
					int modultype = all_data_list.get(position).getModule_id();
					del_position = position;
					deleteItem(all_data_list.get(position).getId(),all_data_list.get(position).getModule_id(),all_data_list.get(position).getResubtime());
					break;
				}
				return false;
			}
		});
		mAnwserList.setOnSwipeListener(new OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
		// The adapter shares the all_data_list instance, so clear, addAll and remove followed by
		// notifyDataSetChanged update the rows without a new adapter.
		adapter = new MyselfAnswerAdapter(this, all_data_list);
		mAnwserList.setAdapter(adapter);
	}
	
	/**
	 * On returning here the rows are redrawn, since the detail reply may have set an item to
	 * status 2. The flag is then recomputed from the last loaded page only: any item with status 1
	 * sets it true, and none (or an empty page) sets it false.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		adapter.notifyDataSetChanged();
		boolean isAllLook = true;
		for(ItemMineAnswer item : data_list){
			if(item.getStatus()==1){
				isAllLook = false;
				pre.putBool("isNewReMessage",true);
			}
		}
		if(isAllLook){
			pre.putBool("isNewReMessage",false);
		}
	}

	public void getType() {
		RequestParams pm = new RequestParams();
		execApi(ApiType.GETTYPE, pm);
	}

	/**
	 * Every request sends all three filters with the page. Without a stored sessionKey it only
	 * shows a toast and sends nothing, while pagerNow keeps the new page.
	 */
	private void postData(int page) {
		pagerNow = page;
		pre = new PreferenceUtil();
		pre.init(MyselfAnswerActivity.this, "state_code");
		String sessionKey = pre.getString("sessionKey", null);
		if (sessionKey != null) {
			RequestParams pm = new RequestParams();
			pm.put("sessionKey", sessionKey);
			pm.put("type", type);
			pm.put("timeType", timeType); 
			pm.put("hfType", hftType);
			pm.put("pagerNow", pagerNow);
			pm.put("pagerSize", pagerSize);
			execApi(ApiType.MINEANSWER, pm);
			showProgressDialog("正在加载");
		} else {
			ShowToast("您还未登陆");
		}

	}

	/**
	 * Each filter header resets all three arrows to down, turns its own arrow up, closes any open
	 * popup and builds a new popup with its options.
	 */
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.mine_answer_date:
			popWindow_state = 1;
			initImageview();
			mine_answer_date_indicator.setImageResource(R.drawable.mine_up);
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			initPopupWindow(str_date);
			break;
		case R.id.mine_answer_type:
			popWindow_state = 2;
			initImageview();
			mine_answer_type_indicator.setImageResource(R.drawable.mine_up);
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			initPopupWindow(str_type);
			break;
		case R.id.mine_answer_state:
			popWindow_state = 3;
			initImageview();
			mine_answer_state_indicator.setImageResource(R.drawable.mine_up);
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			initPopupWindow(str_state);
			break;
		case R.id.ll_title_left:
			finish();
			// finish() only marks the activity to close, so the reply check still runs.
			requestIsHaveReMessage();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.GETTYPE) {
			if (req.getData().getCode().equals("1")) {
				MyAnswerType type = (MyAnswerType) req.getData();
				ArrayList<TypeDetails> list = type.getData();
				type_map = new HashMap<String, Integer>();
				// For example, 3 modules give a str_type of length 4: "全部" and then the three
				// names, with type_map mapping "全部"→0 and each name to its module type. When two
				// modules share a name, the later type wins.
				str_type = new String[list.size() + 1];
				str_type[0] = "全部";
				type_map.put("全部", 0);
				for (int i = 0; i < list.size(); i++) {
					str_type[i + 1] = list.get(i).getModule_name();
					type_map.put(list.get(i).getModule_name(), list.get(i)
							.getModule_type());
				}
			}
		} else if (req.getApi() == ApiType.MINEANSWER) {
			// The reply, also one sent again from the error dialog, holds the page now shown.
			pagerNow = Integer.parseInt(req.getParams().get("pagerNow"));
			if (req.getData().getCode().equals("1")) {
				MineAnswer response = (MineAnswer) req.getData();
				data_list = response.getData();
				// Page 1 (first load, pull-down or a new filter) replaces the list, and later
				// pages append to it. The progress dialog is dismissed only on code "1".
				if(pagerNow == 1){
					all_data_list.clear();
				}
				all_data_list.addAll(data_list);
				adapter.notifyDataSetChanged();
				disMissDialog();
			}
		}else if(req.getApi() == ApiType.ISHAVEREMESSAGE){
			ChargeResult result = (ChargeResult) req.getData();
			String data = result.getData();
			// Data other than "1" or "0" leaves the flag unchanged.
			if("1".equals(data)){
				pre.putBool("isNewReMessage", true);
			}else if("0".equals(data)){
				pre.putBool("isNewReMessage", false);
			}
		} else if (req.getApi() == ApiType.DELKSTBYID) {
			if (req.getData().getCode().equals("1")) {
				all_data_list.remove(del_position);
				adapter.notifyDataSetChanged();
			} else {
				ShowToast("删除失败");
			}
			disMissDialog();
		}else if(req.getApi() == ApiType.DETAILSMINEANSWER){
			DetailsMineAnswer result = (DetailsMineAnswer) req.getData();
			if(result != null){
				// Only the first detail entry is used.
				DetailsMenber detail = result.getData().get(0);
				
				Intent intent = new Intent();
				intent.setClass(mContext, MyselfAnswerDetail2Activity.class);
				intent.putExtra("content", detail.getContent());
				intent.putExtra("xhfz_content", detail.getXhfz_content());
				intent.putExtra("subtime", detail.getSubtime());
				
				intent.putExtra("recontent", detail.getRecontent());
				intent.putExtra("resubtime", detail.getResubtime());
				intent.putExtra("resubtime", detail.getResubtime());
				intent.putExtra("moduleName", moduleName);
				intent.putExtra("id", selectedLookItem.getId());
				intent.putExtra("moduleId", selectedLookItem.getModule_id());
				startActivity(intent);
				
				// Marks the opened item as read locally (status 1 → 2); onRestart's redraw then
				// shows it.
				if(selectedLookItem!=null&&selectedLookItem.getStatus() == 1){
					selectedLookItem.setStatus(2);
				}
			}
		}
		// A reply of any type ends a running pull refresh.
		if (myPullDelete.isRefreshing()) {
			myPullDelete.onRefreshComplete();
		}
	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		if (req != null && req.getApi() == ApiType.MINEANSWER) {
			// A failed pull-up leaves its page to be requested again on the next pull-up.
			if (!"1".equals(req.getParams().get("pagerNow"))) {
				pagerNow--;
			}
			myPullDelete.onRefreshComplete();
		}
	}

	/**
	 * Each popup reuses popupWindow_view and its ListView; only the adapter and current_str
	 * change. Tapping the popup's own background resets the arrows and closes it. The background
	 * drawable together with outside-touchable lets a touch outside the popup close it too.
	 */
	public void initPopupWindow(String[] str) {
		LayoutInflater inflater = LayoutInflater.from(this);
		CaseMessageDocumentTypeAdapter adapter = new CaseMessageDocumentTypeAdapter(
				mContext, str);
		mine_answer_screen.setAdapter(adapter);
		mine_answer_screen.setOnItemClickListener(this);
		current_str = str;
		mPopupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, false);
		popupWindow_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initImageview();
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.setContentView(popupWindow_view);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		// Resets the arrows however the popup closes.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mPopupWindow != null) {
					initImageview();
					mPopupWindow.dismiss();
				}
			}
		});
		mPopupWindow.showAsDropDown(mine_answer_title_down);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, in the date popup, tapping row 2 ("最近一个月") sets timeType 2, and page 1 is
		// then reloaded with all three filters.
		if (parent == mine_answer_screen) {
			initImageview();
			if (popWindow_state == 1) {
				timeType = position;
			} else if (popWindow_state == 2) {
				if (type_map == null) {
					return;
				}
				type = type_map.get(str_type[position]);
			} else {
				hftType = position;
			}
			postData(1);
			mPopupWindow.dismiss();
		}else{
			// Positions are shifted by one before indexing all_data_list, so tapped position 1
			// reads item 0.
			int moduleType = all_data_list.get(position-1).getId();
			int moduleId = all_data_list.get(position-1).getModule_id();
			moduleName = all_data_list.get(position-1).getModule_name();
			requestDetail(moduleType, moduleId);
			selectedLookItem = all_data_list.get(position-1);
		}
	}

	/**
	 * The first argument is sent as "id"; onItemClick passes the row's getId().
	 */
	private void requestDetail(final int moduleType, final int moduleId) {
		RequestParams params = new RequestParams();
		String sessionKey = pre.getString("sessionKey", null);
		params.put("id", moduleType);
		params.put("sessionKey", sessionKey);
		params.put("moduleId", moduleId);
		execApi(ApiType.DETAILSMINEANSWER, params);
	}

	public void initImageview() {
		mine_answer_date_indicator.setImageResource(R.drawable.mine_down);
		mine_answer_type_indicator.setImageResource(R.drawable.mine_down);
		mine_answer_state_indicator.setImageResource(R.drawable.mine_down);
	}

	private ItemMineAnswer selectedLookItem;
	
	/**
	 * Only items whose resubtime is 0L are sent for deletion; any other item just gets a toast.
	 * The row id is sent as "ksts" and its module id as "type".
	 */
	public void deleteItem(int modulType, int type,long resubtime) {
		RequestParams params = new RequestParams();
		String sessionKey = pre.getString("sessionKey", null);
		params.put("ksts", modulType);
		params.put("sessionKey", sessionKey);
		params.put("type", type);
		if(resubtime == 0L){
			execApi(ApiType.DELKSTBYID, params);
			showProgressDialog("正在被删除");
		}else{
			ShowToast("只有未回复的才可以删除");
		}
	}
	
	/**
	 * One Timer per activity. onDestroy cancels it so no more checks are scheduled.
	 */
	private final Timer timer = new Timer();
	private TimerTask task; 

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Created on the UI thread when the activity is built, so message 1 from the timer runs the
	 * reply check there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 调用接口判断是否有回复
				requestIsHaveReMessage();
				break;
			
			default:
				break;
			}
		}
	};

}
