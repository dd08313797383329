/*
 * Shows the institution list fetched by the MAPLIST api and links each entry to the map screen.
 * OnActCreate finds the ListView, starts the request and shows a progress dialog. onResponsed
 * takes the data list from the ProcuratorialMapBean, sets a new ProcuratorialMapTitleAdapter and
 * dismisses the dialog. The name area of each row opens ProcuratorialMapActivity with that
 * institution's details, and its phone area asks for confirmation before placing a call. The right
 * title image opens the same map screen without an institution.
 */
package com.fenrerix.shenjian.procuratorial_map.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ProcuratorialMapListActivity extends BaseActivity {

	/**
	 * Response of the MAPLIST request; only its data list is used, copied by reference into
	 * mResultMapList.
	 */
	private ProcuratorialMapBean mProcuratorialMap;
	/**
	 * Rows shown by the adapter; it starts empty and is replaced by the response list in
	 * onResponsed.
	 */
	private List<ProcuratorizlInfoBean> mResultMapList = new ArrayList<ProcuratorizlInfoBean>();
	private ListView titleListView;
	private String mPhoneNubmer;

	@Override
	public int getLayout() {
		return R.layout.test_map_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("沈检地图");
		setLeftImage(R.drawable.sliding_menu, this);
		setRightImage(R.drawable.menu_task_map2, this);
		
		initView();
		// The request starts before the dialog is shown; onResponsed dismisses the dialog on the
		// MAPLIST answer.
		requestMapList();
		showProgressDialog("正在努力获取信息");
	}
	
	private void initView() {
		titleListView = (ListView) findViewById(R.id.lv_map_list);
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// The right title image opens the map with isShow false and no institution details.
		case R.id.iv_title_right_image:
			intent.setClass(this, ProcuratorialMapActivity.class);
			intent.putExtra("isShow", false);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

	private void requestMapList() {
		RequestParams pm = new RequestParams();
		execApi(ApiType.MAPLIST, pm);
	}

	@Override
	public void onResponsed(Request req) {
		// Responses for any other api type are ignored.
		if (req.getApi() == ApiType.MAPLIST) {
			mProcuratorialMap = (ProcuratorialMapBean) req.getData();
			
			// The list is replaced, not merged, and a new adapter is set on each response.
			mResultMapList = mProcuratorialMap.data;
			
			ProcuratorialMapTitleAdapter adapter = new ProcuratorialMapTitleAdapter();
			titleListView.setAdapter(adapter);
			disMissDialog();
		}

	}
	
	class ProcuratorialMapTitleAdapter extends BaseAdapter {
			
		@Override
		public int getCount() {
			return mResultMapList.size();
		}

		@Override
		public Object getItem(int position) {
			return mResultMapList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			
				// infoName is final so the click listeners below capture this row's own bean.
				final ProcuratorizlInfoBean infoName = mResultMapList.get(position);
				ViewHolder viewHolder = null;
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				if (null == convertView) {
					convertView = layoutInflater.inflate(R.layout.test_item_map_list, null);
					viewHolder = new ViewHolder();
					viewHolder.ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
					viewHolder.ll_tel  = (LinearLayout) convertView.findViewById(R.id.ll_tel);
					viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
					viewHolder.tel = (TextView) convertView.findViewById(R.id.tv_tel);
					
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				// Listeners are set on every call, not only when a row is inflated, because a
				// recycled row must act on the bean at its new position.
				viewHolder.ll_name.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProcuratorialMapListActivity.this, ProcuratorialMapActivity.class);
						// Passes isShow true, the row position, and the institution's coordinates,
						// name, phone and address to the map screen.
						intent.putExtra("isShow", true );
						intent.putExtra("position",position);
						intent.putExtra("latitude", infoName.getLatitude());
						intent.putExtra("longitude", infoName.getLongitude());
						intent.putExtra("jcy_name", infoName.getName());
						intent.putExtra("jcy_tel", infoName.getTel());
						intent.putExtra("jcy_address", infoName.getAddress());
						startActivity(intent);
					}
				});
				
				// A bean with no name shows placeholder name and phone text; the click handlers
				// still read the bean's own fields.
				if (infoName.getName() ==null) {
					viewHolder.name.setText("示例机构");
					viewHolder.tel.setText("000-00000000");
				} else {
					viewHolder.name.setText(infoName.getName());
					viewHolder.tel.setText(infoName.getTel());
				}
					
				viewHolder.ll_tel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The confirmation dialog shows the phone text, and its callback tells the
						// two buttons apart by id: look_tv places the call, while cancel_tv only
						// closes the dialog.
						Util.createBigDialog("是否拨打电话:", "确认",
								ProcuratorialMapListActivity.this,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										switch (v.getId()) {
											case R.id.look_tv:
												Intent intent = new Intent();
											    // ACTION_CALL dials at once rather than opening the
											    // dialer, which on Android needs the CALL_PHONE
											    // permission.
											    intent.setAction(Intent.ACTION_CALL);
											    intent.setData(Uri.parse("tel:" + infoName.getTel()));
											    startActivity(intent);
												Util.dialog.dismiss();
												break;
											case R.id.cancel_tv:
												Util.dialog.dismiss();
												break;
											default:
												break;
										}
									}
								}, infoName.getTel()+"");
					}
				});
			return convertView;
		}
			
		class ViewHolder {
			LinearLayout ll_name;
			LinearLayout ll_tel;
			TextView name;
			TextView tel;
		}
	}
	
	/**
	 * Same call-or-cancel handling as the row dialog, but it dials mPhoneNubmer instead of a row's
	 * phone.
	 */
	View.OnClickListener dialogLisntener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.look_tv:
					Intent intent = new Intent();
				    intent.setAction(Intent.ACTION_CALL);
				    intent.setData(Uri.parse("tel:" + mPhoneNubmer));
				    startActivity(intent);
					Util.dialog.dismiss();
					break;
				case R.id.cancel_tv:
					Util.dialog.dismiss();
					break;
				default:
					break;
			}
		}
	};
}
