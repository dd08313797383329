/*
 * Shows a phone directory. onCreateView inflates the view and calls requestData, which posts to a
 * fixed JSON file under ApiType.my_host. onSuccess parses the body through processData into a
 * TelephoneBean, and the bean's list feeds MyAdapter. Each row shows three fields of a
 * TelephoneinfoBean. Tapping a row opens a confirmation dialog built by Util.createBigDialog, and
 * its confirm button calls that row's number. The parsed bean, the list and the adapter are shared
 * fields that the network callback writes and the adapter reads.
 */
package com.fenrerix.shenjian.crime_record.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenrerix.shenjian.BaseFragment;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话查询
 */
public class TelephoneBookingFragment extends BaseFragment{
	private View v;
	private TelephoneBean info;
	/**
	 * Entries from the latest successful response; the adapter reads this list directly for its
	 * count and its rows.
	 */
	private List<TelephoneinfoBean> infoBean;
	private MyAdapter m_Adapter;
	private	ListView lv;
	@Override
	public void onResponsed(Request req) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.fragment_layout_telephone_booking, null);
		// The list view is bound only when the response arrives, inside onSuccess.
		requestData();
		lv=(ListView) v.findViewById(R.id.lv);
		return v;
	}
	public void requestData() {
		String url = ApiType.my_host+"file/xhfz_2.json";
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				info = processData(responseInfo.result);
				// If the body fails to parse or has no data list, the list view gets no adapter.
				if (info == null || info.getData() == null) {
					return;
				}
				infoBean = info.getData();
				System.out.println("--infoBean--"+infoBean.toString());
				// A new adapter is built for each response, so a second request replaces the rows
				// instead of appending to them.
				m_Adapter = new MyAdapter();
				lv.setAdapter(m_Adapter);
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("--onFailure--"+msg);
				error.printStackTrace();
			}
		});
	}
	
	class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// infoBean is set just before this adapter is created, so it is non-null whenever the
			// list asks for a count.
			return infoBean.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Kept final so the click listeners below dial this row's number, even when
			// convertView is recycled from another position.
			final TelephoneinfoBean telephoneinfoBean = infoBean.get(position);
			ViewHolder viewHolder;
			// Inflation and view lookups happen once per row view; later calls reuse the
			// ViewHolder stored in the tag.
			if (convertView == null) {
				convertView = LinearLayout.inflate(
						getActivity(),R.layout.item_map_list_3line,
						null);
				viewHolder = new ViewHolder();
				viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_user = (TextView) convertView
						.findViewById(R.id.tv_user);
				viewHolder.tv_tel = (TextView) convertView
						.findViewById(R.id.tv_tel);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_name.setText(telephoneinfoBean.getJcy());
			viewHolder.tv_user.setText(telephoneinfoBean.getName());
			viewHolder.tv_tel.setText(telephoneinfoBean.getTel());
			// The listener is set on every call and replaces any listener left from the row's
			// previous position.
			viewHolder.ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Util.createBigDialog("是否拨打电话:","确认",getActivity(), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The dialog sends both of its buttons here. look_tv dials and
							// cancel_tv only closes; both close through the shared Util.dialog.
							switch (v.getId()) {
							case R.id.look_tv:
								Intent intent = new Intent();
								intent.setAction("android.intent.action.CALL");
								// Builds a tel: URI from the number, so 12345 becomes tel:12345.
								// ACTION_CALL places the call directly instead of opening the
								// dialer.
								intent.setData(Uri.parse("tel:"+telephoneinfoBean.getTel()));
								startActivity(intent);
								Util.dialog.dismiss();
								break;
							case R.id.cancel_tv:
								Util.dialog.dismiss();
								break;
							}
							
						}
					}, telephoneinfoBean.getTel()+"");
					
				}
			});
			return convertView;
		}
		class ViewHolder {
			LinearLayout ll;
			TextView tv_name;
			TextView tv_user;
			TextView tv_tel;
		}
	}
	protected TelephoneBean processData(String result) {
		TelephoneBean info = null;
		JSONObject obj;
		try {
			// Parsing into a JSONObject first makes malformed text raise JSONException, which is
			// caught, and the method then returns null.
			obj = new JSONObject(result);
			// The object is serialized again and passed to fastjson, which maps its fields onto
			// TelephoneBean.
			info = JSON.parseObject(obj.toString(), TelephoneBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
