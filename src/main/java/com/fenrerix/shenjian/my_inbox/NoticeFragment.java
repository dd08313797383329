/*
 * Lists the user's notices in a pull-to-refresh list with paging. Pull-down reloads page 1 and
 * pull-up asks for the next page, and each request carries the session key, fixed filter values
 * and the page size. A successful response replaces the list when it is page 1 and appends to it
 * otherwise, then redraws the adapter, which reads the same all_data_list. Tapping a row opens
 * MyselfNoticeDetailActivity with that notice's id.
 */
package com.fenrerix.shenjian.my_inbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrerix.shenjian.BaseFragment;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.ItemMineNotice;
import com.fenrerix.shenjian.bean.MineAnswer;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private View v;
	private PreferenceUtil pre;
	private PullToRefreshListView pull_listView;
	private List<ItemMineNotice> data_list;
	/**
	 * Backing list shared with the adapter, holding every page loaded so far in request order.
	 */
	private List<ItemMineNotice> all_data_list;
	private ListView listView;
	private MyselfAnswerAdapter adapter;
	private int type = 0;
	private int timeType= 0;
	private String moduleName;
	private int hftType = 0;
	/**
	 * Page being requested, counted from 1; the pull handlers and postData set it before each
	 * request.
	 */
	private int pagerNow = 1;
	/**
	 * Page size sent with every request.
	 */
	private int pagerSize = 20;
	private ItemMineNotice selectedLookItem;
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_layout, null);
		pull_listView = (PullToRefreshListView) v.findViewById(R.id.pull_listView);
		// BOTH enables both the pull-down and the pull-up handlers.
		pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Pull-down restarts from page 1, which onResponsed treats as a replace.
				pagerNow = 1;
				postData(pagerNow);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Pull-up asks for the page after the last one, e.g. 2 after the first load.
				pagerNow = pagerNow + 1;
				postData(pagerNow);

			}

		});
		pre = new PreferenceUtil();
		pre.init(getActivity(), "state_code");
		data_list = new ArrayList<ItemMineNotice>();
		all_data_list = new ArrayList<ItemMineNotice>();

		listView = pull_listView.getRefreshableView();
		// The first page is requested when the view is created.
		postData(1);
		listView.setOnItemClickListener(this);
		// The adapter holds all_data_list itself, so responses change it in place and only need
		// notifyDataSetChanged.
		adapter = new MyselfAnswerAdapter(getActivity(), all_data_list);
		listView.setAdapter(adapter);
		return v;

	}

	private void postData(int page) {
		// Records the page so that onResponsed can tell a first page from a later one.
		this.pagerNow = page;
		String sessionKey = pre.getString("sessionKey", null);
		// Without a stored session key, no request is sent: a toast is shown and a pull ends.
		if(sessionKey!=null)
		{
			RequestParams pm = new RequestParams();
			pm.put("sessionKey", sessionKey);
			pm.put("type", this.type);
			pm.put("timeType", this.timeType);
			pm.put("hfType", this.hftType);
			pm.put("pagerNow", this.pagerNow);
			pm.put("pagerSize", this.pagerSize);
			execApi(ApiType.MINEANSWER, pm);
			showProgressDialog("正在加载");
		}else{
			Toast.makeText(getActivity(), "您还未登陆", Toast.LENGTH_SHORT).show();
			pull_listView.onRefreshComplete();
		}

	}

	@Override
	public void onResponsed(Request req) {

		if (req.getApi() == ApiType.MINEANSWER && req.getData().getCode().equals("1")) {

			MineAnswer response = (MineAnswer) req.getData();

			data_list = response.getNotice();
			// Page 1 replaces the list and later pages append to it; a null or empty page adds
			// nothing.
			if (pagerNow == 1) {
				all_data_list.clear();
			}
			if (data_list != null && data_list.size() > 0) {
				all_data_list.addAll(data_list);
			}
			adapter.notifyDataSetChanged();
			disMissDialog();

		}

		// The pull animation is ended for any response, whatever its code.
		if (pull_listView.isRefreshing()) {
			pull_listView.onRefreshComplete();
		}

	}

	@Override
	public void onResponsedError(Request req) {
		// A failed pull-up leaves its page to be asked for again on the next pull-up.
		if (pagerNow > 1) {
			pagerNow--;
		}
		pull_listView.onRefreshComplete();
	}

	@SuppressLint("ResourceAsColor")
	class MyselfAnswerAdapter extends BaseAdapter {

		private Context mContext;
		private List<ItemMineNotice> data_list;

		public MyselfAnswerAdapter(Context mContext, List<ItemMineNotice> dataList) {

			this.mContext = mContext;
			this.data_list = dataList;

		}

		@Override
		public int getCount() {

			return data_list.size();
		}

		@Override
		public Object getItem(int position) {
			return data_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated once and reused, and the holder stored as the tag keeps their text
			// views.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate( R.layout.item_myself_notice, null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_subtime = (TextView) convertView.findViewById(R.id.tv_subtime);

				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			// subtime in milliseconds is formatted as year.month.day.
			String date = sdf.format(data_list.get(position).getSubtime());
			holder.tv_subtime.setText(date);
			holder.tv_title.setText(data_list.get(position).getTitle());

			return convertView;

		}

		class ViewHolder {

			private TextView tv_subtime;
			private TextView tv_title;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("--position--" + position);
		// position is lowered by one before indexing all_data_list, so the first notice is reached
		// at position 1.
		int noticeId = all_data_list.get(position-1).getId();
		Intent intent = new Intent(getActivity(), MyselfNoticeDetailActivity.class);
		intent.putExtra("noticeId", noticeId);
		startActivity(intent);
	}

}
