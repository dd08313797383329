package com.fenrerix.shenjian.organization_setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseFragment;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganizationFunctionFragment extends BaseFragment {
	private ListView lv_list;
	private View v;
	private List<OrganizationFunctionInfoBean> info;
	private OFListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.organization_function, null);
		lv_list = (ListView) v.findViewById(R.id.lv_list);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The request starts here, after onCreateView, so lv_list is already bound when
		// onResponsed attaches the adapter.
		super.onActivityCreated(savedInstanceState);
		// 请求服务器
		requestList();
	}

	private void requestList() {
		// 请求服务器
		RequestParams params = new RequestParams(getActivity());
		execApi(ApiType.ZNPOINT, params);
		// The progress dialog is closed again in onResponsed.
		showProgressDialog("正在请求数据");
	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.ZNPOINT) {
			OrganizationFunctionBean result = (OrganizationFunctionBean) req.getData();
			if (result != null) {
				info = result.getData();
				// The adapter reads info on every call, so info must be assigned before the
				// adapter is attached.
				adapter = new OFListAdapter();
				lv_list.setAdapter(adapter);
			}
		}
		// Runs for every response, including a null result or another API, so the dialog is closed
		// after any reply.
		disMissDialog();
	}


	class OFListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return info.size();
		}

		@Override
		public Object getItem(int position) {
			return info.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final OrganizationFunctionInfoBean infoBean = info.get(position);

			LayoutInflater mLayoutInflater = LayoutInflater
					.from(getActivity());
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.test_organization_task_1, null);
				viewHolder.tr = (TableRow) convertView.findViewById(R.id.tr);
				viewHolder.tv_11 = (TextView) convertView
						.findViewById(R.id.tv_11);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_11.setText(infoBean.getName());
			// The listener is set on every call because a recycled row would otherwise still open
			// the item it showed before.
			viewHolder.tr.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							OrganizationFunctionInfoActivity.class);
					// These extra keys must match the ones read in
					// OrganizationFunctionInfoActivity.initView.
					intent.putExtra("name", infoBean.getName());
					intent.putExtra("webUrl", infoBean.getWeb());
					startActivity(intent);
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_11;
			TableRow tr;
		}

	}




	// 统计每种编码前缀的条目数，返回第 position 种的数量
	private int typeNumber(int position){

		StringBuilder sb = new StringBuilder();
		Map<String,Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < info.size(); i ++){
			// The prefix is the text before the first '-', and a code with no '-' counts as its
			// own prefix. For and B-7 the counts are A=2 and B=1.
			String type = info.get(i).getCode().split("-")[0];
			sb.append(type+",");
		}
		String[] str2 = sb.toString().split(",");
		for (int i = 0; i < str2.length; i ++){
			Integer value = map.get(str2[i]);
			if (value == null) {
				map.put(str2[i],1);
			}else{
				value++;
				map.put(str2[i],value);
			}
		}
		Collection<Integer> collection = map.values();
		// The list follows HashMap iteration order, not the order in which prefixes first appear.
		// A position past the number of prefixes throws IndexOutOfBoundsException.
		List<Integer> valueList = new ArrayList<Integer>(collection);
		int count = valueList.get(position);

		return count;
	}
}
