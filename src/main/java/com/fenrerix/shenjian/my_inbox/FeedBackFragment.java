/*
 * Shows the logged-in user's feedback entries in a pull-to-refresh list that loads them page by
 * page from the MINEANSWER API. A pull down asks for page 1 again and a pull up asks for the next
 * page. postData sends the request with the session key stored under state_code, and onResponsed
 * either replaces the list on page 1 or appends to it otherwise. The inner adapter shares
 * all_data_list by reference, so the screen is updated by clearing and appending in place and then
 * calling notifyDataSetChanged. Tapping a row opens the feedback detail screen with that entry's
 * id and module.
 */
package com.fenrerix.shenjian.my_inbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.fenrerix.shenjian.bean.ItemMineAnswer;
import com.fenrerix.shenjian.bean.MineAnswer;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerDetail2Activity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Holds only the rows of the latest response page.
	 */
	private List<ItemMineAnswer> data_list; // 一页的数据
	/**
	 * The same list object the adapter displays, so it must be changed in place and never
	 * replaced.
	 */
	private List<ItemMineAnswer> all_data_list; // 所有数据
	private ListView listView;
	private PullToRefreshListView pull_listView;
	private View v;
	private MyselfAnswerAdapter adapter;
	/**
	 * Filter values sent with every request; nothing in this class changes them from 0.
	 */
	private int type = 0; // 类别
	private int timeType = 0; // 时间
	private int hftType = 0;
	/**
	 * The page being requested: a pull down resets it to 1, and a pull up increments it before the
	 * request is sent.
	 */
	private int pagerNow = 1; // 当前页数 默认为1
	private int pagerSize = 20; // 每页要显示的条数
	private PreferenceUtil pre;
	private String moduleName;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_layout, null);
		pull_listView = (PullToRefreshListView) v
				.findViewById(R.id.pull_listView);
		// BOTH turns on pull down for a reload and pull up for the next page.
		pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pagerNow = 1;
						postData(pagerNow);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pagerNow++;
						postData(pagerNow);
					}
				});
		data_list = new ArrayList<ItemMineAnswer>();
		all_data_list = new ArrayList<ItemMineAnswer>();
		listView = pull_listView.getRefreshableView();

		// The first page is requested as soon as the view is built.
		postData(1);

		listView.setOnItemClickListener(this);
		adapter = new MyselfAnswerAdapter(getActivity(), all_data_list);
		listView.setAdapter(adapter);

		return v;
	}

	/**
	 * 接口请求
	 **/
	private void postData(int page) {
		// Keeps pagerNow in step with the page sent, so onResponsed knows whether to clear the
		// list first.
		pagerNow = page;
		pre = new PreferenceUtil();
		pre.init(getActivity(), "state_code");
		String sessionKey = pre.getString("sessionKey", null);
		// Without a session key no request is sent: a toast is shown and a pull ends.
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
			Toast.makeText(getActivity(), "您还未登陆", Toast.LENGTH_SHORT).show();
			pull_listView.onRefreshComplete();
		}
	}

	/**
	 * 数据返回接收
	 */
	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.MINEANSWER) {
			// Only code "1" counts as success; any other code leaves the list as it was.
			if (req.getData().getCode().equals("1")) {
				MineAnswer entity = (MineAnswer) req.getData();
				data_list = entity.getData();
				// Example: after pages 1 and 2 have filled 40 rows, a pull down sets pagerNow to
				// 1, so those rows are cleared before the new first page is added.
				if (pagerNow == 1) {
					all_data_list.clear();
				}
				// A null or empty page adds nothing; page 1 still empties the list.
				if (data_list != null && data_list.size() > 0) {
					all_data_list.addAll(data_list);
				}
				adapter.notifyDataSetChanged();
				disMissDialog();
			}
		}
		// Ends the pull animation whatever the response code was, so the list can be pulled again.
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
		/**
		 * Holds the fragment's all_data_list, not its per-page data_list field.
		 */
		private List<ItemMineAnswer> data_list;

		public MyselfAnswerAdapter(Context mContext,
				List<ItemMineAnswer> data_list) {
			this.mContext = mContext;
			this.data_list = data_list;
		}

		@Override
		public int getCount() {
			// Counts the shared all_data_list, so rows added to it show after
			// notifyDataSetChanged.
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
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_myself_answer, null);
				holder = new ViewHolder();
				holder.mineanswer_date = (TextView) convertView
						.findViewById(R.id.mineanswer_date);
				holder.mineanswer_type = (TextView) convertView
						.findViewById(R.id.mineanswer_type);
				holder.mineanswer_sate = (TextView) convertView
						.findViewById(R.id.mineanswer_sate);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			String date = sdf.format(data_list.get(position).getSubtime());
			holder.mineanswer_date.setText(date);
			String type_name = data_list.get(position).getModule_name();
			holder.mineanswer_type.setText(type_name);
			int status = data_list.get(position).getStatus();
			Long resubtime = data_list.get(position).getResubtime();
			// A reply time that is null or 0 marks the entry unanswered and draws all three labels
			// gray. Any other value marks it answered, drawn in black when status is 1 and in the
			// column-bar color for any other status.
			if (resubtime != null && resubtime != 0) {
				if (status == 1) {
					holder.mineanswer_date.setTextColor(Color.BLACK);
					holder.mineanswer_type.setTextColor(Color.BLACK);
					holder.mineanswer_sate.setTextColor(Color.BLACK);
					holder.mineanswer_sate.setText("已回复");
				} else {
					holder.mineanswer_date.setTextColor(mContext.getResources().getColor(R.color.myself_answered_column_bar_textColor));
					holder.mineanswer_type.setTextColor(mContext.getResources().getColor(R.color.myself_answered_column_bar_textColor));
					holder.mineanswer_sate.setTextColor(mContext.getResources().getColor(R.color.myself_answered_column_bar_textColor));
					holder.mineanswer_sate.setText("已回复");
				}
			} else {
				holder.mineanswer_date.setTextColor(Color.GRAY);
				holder.mineanswer_type.setTextColor(Color.GRAY);
				holder.mineanswer_sate.setTextColor(Color.GRAY);
				holder.mineanswer_sate.setText("未回复");
			}
			return convertView;
		}

		class ViewHolder {
			private TextView mineanswer_date;// 时间
			private TextView mineanswer_type;// 问题分类
			private TextView mineanswer_sate;// 状态

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tap position runs one ahead of all_data_list, so position 1 reads index 0.
		int id_Key = all_data_list.get(position - 1).getId();
		int moduleId= all_data_list.get(position - 1).getModule_id()	;
		moduleName= all_data_list.get(position-1).getModule_name();
		Intent  intent = new Intent(getActivity(),MyselfAnswerDetail2Activity.class);
		intent.putExtra("id",id_Key);
		intent.putExtra("moduleId",moduleId);
		intent.putExtra("moduleName",moduleName);
		startActivity(intent);

	}
}
