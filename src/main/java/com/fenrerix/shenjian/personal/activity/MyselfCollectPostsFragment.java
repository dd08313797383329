/*
 * Lists the user's favorited forum posts, built the same way as the news tab. onCreateView reads
 * sessionKey; inintView sends MYCOLLECTPOST with type "2" and installs the swipe delete menu and
 * the row click listener. onResponsed fills a new MyselfCollectPostAdapter from the returned list.
 * A row click opens PostInfoActivity with the row's post_id, and a swipe delete sends
 * DELETECOLLECTPOST and removes the row from myselfCollectList at once. Both handlers read
 * myselfCollectList by row position, so they rely on it matching the rows the adapter shows.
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
import com.fenrerix.shenjian.personal.adapter.MyselfCollectPostAdapter;
import com.fenrerix.shenjian.personal.bean.MyselfCollectPostBean;
import com.fenrerix.shenjian.personal.bean.MyselfCollectPostInfoBean;
import com.fenrerix.shenjian.procuratorial.community.PostInfoActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyselfCollectPostsFragment extends BaseFragment{

	private View view;
	private Context mContext;
	private PreferenceUtil mPreferenceUtil;
	private SwipeMenuListView mCollectPosts;
	private ProgressDialog progressDialog;
	private MyselfCollectPostAdapter adapter;
	String sessionKey = null;
	/**
	 * Starts as an empty list rather than null and is replaced by the list from each MYCOLLECTPOST
	 * response.
	 */
	private List<MyselfCollectPostInfoBean> myselfCollectList = new ArrayList<MyselfCollectPostInfoBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.myself_collect_posts_fragment, null);
		mPreferenceUtil = new PreferenceUtil();
		mPreferenceUtil.init(getActivity(), "state_code");
		sessionKey = mPreferenceUtil.getString("sessionKey", null);
		inintView(view);
		return view;
	}
	
	private void inintView(View view){
		// mContext is set here, before the swipe menu creator that uses it is installed.
		mContext = getActivity();
		mCollectPosts = (SwipeMenuListView) view.findViewById(R.id.lv_myself_collect_posts_list);
		RequestColleactList();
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
		mCollectPosts.setMenuCreator(creator);
		mCollectPosts.setOnItemClickListener(itemListener);
		mCollectPosts.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:// 删除
						// The post id is sent under the doc_id key, since RequestDeleteColleact
						// names its parameter doc_id; the row is then removed locally without
						// waiting for the reply.
						RequestDeleteColleact(myselfCollectList.get(position).getPost_id());
						adapter.setColleaciInfo(myselfCollectList);
						myselfCollectList.remove(position);
						adapter.notifyDataSetChanged();
						break;
				}			
				return false;
			}
		});
	}
	
	/**
	 * 贴子中心
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent intent = new Intent(mContext, PostInfoActivity.class);
			// post_id is passed as a String extra, built by appending an empty string.
			intent.putExtra("post_id",myselfCollectList.get(arg2).getPost_id()+"");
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
		params.put("type", "2");
		execApi(ApiType.MYCOLLECTPOST, params);
	}
	/**
	 * 删除贴子收藏
	 */
	public void RequestDeleteColleact(int doc_id){
		RequestParams params = new RequestParams();
		params.put("sessionKey", sessionKey);
		params.put("type", "2");
		params.put("doc_id", doc_id);
		execApi(ApiType.DELETECOLLECTPOST, params);
	}
	@Override
	public void onResponsed(Request req) {
		// Delete responses are not handled beyond the dialog dismissal at the end.
		if(ApiType.MYCOLLECTPOST==req.getApi())
		{
	
			// The reply data is cast to MyselfCollectPostBean directly. Its list replaces
			// myselfCollectList whether or not it is null, and the adapter is attached only when
			// the list is not null.
			MyselfCollectPostBean result = (MyselfCollectPostBean)req.getData();
			myselfCollectList = result.getData();
			adapter = new MyselfCollectPostAdapter(getActivity());
			if(myselfCollectList!=null)
			{
				adapter.setColleaciInfo(myselfCollectList);
				mContext = getActivity();
				mCollectPosts.setAdapter(adapter);
				}
			}
	// Closes the dialog shown by RequestColleactList for any response.
	disMissDialog();
	}

}
