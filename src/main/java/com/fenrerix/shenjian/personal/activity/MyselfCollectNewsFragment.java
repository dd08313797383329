/*
 * Lists the user's favorited news items and lets each one be opened or deleted. onCreateView reads
 * sessionKey from the state_code preferences; inintView then sends the MYCOLLECTNEWS request with
 * type "1" and installs the click, swipe-menu and long-click listeners. onResponsed stores the
 * returned list in myselfCollectList and sets a new MyselfCollectNewsAdapter on the list view. The
 * click listener and the swipe delete both index into that same list by row position. A delete
 * sends DELETECOLLECTNEWS for the row's doc_id and removes the row locally without waiting for the
 * server.
 */
package com.fenrerix.shenjian.personal.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.calvedor.tool.ToolUtil;
import com.fenrerix.shenjian.BaseFragment;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.news.activity.NewsDocInfoActivity;
import com.fenrerix.shenjian.personal.adapter.MyselfCollectNewsAdapter;
import com.fenrerix.shenjian.personal.bean.MyselfCollectNewsBean;
import com.fenrerix.shenjian.personal.bean.MyselfCollectNewsInfoBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.util.List;

/**
 * 我的收藏
 */
public class MyselfCollectNewsFragment extends BaseFragment{
	private View view;
	private Context mContext;
	private PreferenceUtil mPreferenceUtil;
	private SwipeMenuListView mCollextNewsList;
	private ProgressDialog progressDialog;
	private MyselfCollectNewsAdapter adapter;
	private List<MyselfCollectNewsInfoBean> myselfCollectList;
	/**
	 * Read once in onCreateView and sent with both the list request and the delete request.
	 */
	String sessionKey = null;

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myself_collect_news_fragment, null);
		mContext = getActivity();
		mPreferenceUtil = new PreferenceUtil();
		mPreferenceUtil.init(getActivity(), "state_code");
		sessionKey = mPreferenceUtil.getString("sessionKey", null);
		inintView(view);
		return  view;
	}

	private void inintView(View view) {
		mCollextNewsList = (SwipeMenuListView) view.findViewById(R.id.lv_myself_collect_news_list);
		// The request goes out before the listeners are set; rows appear only once its response
		// attaches the adapter.
		RequestColleactList();
		mCollextNewsList.setOnItemClickListener(itemListener);
		
		// Each row's swipe menu holds a single delete item, so the menu click handler below only
		// has index 0 to handle.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						mContext.getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				openItem.setWidth(ToolUtil.dip2px(mContext, 90));
				openItem.setTitle("删除");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);

			}
		};
		mCollextNewsList.setMenuCreator(creator);
		
		mCollextNewsList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:// 删除
						// Skips the delete while no list has arrived; myselfCollectList stays null
						// until a MYCOLLECTNEWS response brings a list.
						if(myselfCollectList!=null){
							// The doc_id is read before the row is removed, so it belongs to the
							// swiped row; the list then shrinks by one and notifyDataSetChanged
							// redraws the rows.
							RequestDeleteColleact(myselfCollectList.get(position).getDoc_id());
							adapter.setColleaciInfo(myselfCollectList);
							myselfCollectList.remove(position);
							adapter.notifyDataSetChanged();
						}
						break;
				}
				return false;
			}
		});
		
		mCollextNewsList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			
			@Override
			public void onSwipeStart(int position) {
				
			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
		
		
		mCollextNewsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		
		
	}
	/**
	 * 新闻中心
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent intent = new Intent(mContext, NewsDocInfoActivity.class);
			// The id is passed as a String, built by appending an empty string to the doc_id.
			intent.putExtra("doc_id",myselfCollectList.get(arg2).getDoc_id()+"");
			startActivity(intent);			
			
		}
	};
	/**
	 * 获取网络我的收藏列表
	 */
	public void RequestColleactList(){
		showProgressingDialog();
		RequestParams params = new RequestParams();
		params.put("sessionKey", sessionKey);
		params.put("type", "1");
		execApi(ApiType.MYCOLLECTNEWS, params);
	}
	/**
	 * 删除新闻收藏
	 */
	public void RequestDeleteColleact(int doc_id){
		RequestParams params = new RequestParams();
		params.put("sessionKey", sessionKey);
		params.put("type", "1");
		params.put("doc_id", doc_id);
		execApi(ApiType.DELETECOLLECTNEWS, params);
	}
	@Override
	public void onResponsed(Request req) {
		// Only list responses are handled here; a DELETECOLLECTNEWS response just reaches
		// disMissDialog.
		if(ApiType.MYCOLLECTNEWS==req.getApi())
		{
			// With no data, the dialog is closed and the list view keeps whatever adapter it had.
			if(req.getData() == null)
			{
				disMissDialog();
				return;
			}
			
			MyselfCollectNewsBean result = (MyselfCollectNewsBean) req.getData();
			myselfCollectList = result.getData();
			// A new adapter is built for each list response; when the returned list is null it is
			// not attached and the old rows stay on screen.
			adapter = new MyselfCollectNewsAdapter(getActivity());
			if(myselfCollectList!=null)
			{
				adapter.setColleaciInfo(myselfCollectList);
				mContext = getActivity();
				mCollextNewsList.setAdapter(adapter);
				}
		}
	disMissDialog();
	}
}
