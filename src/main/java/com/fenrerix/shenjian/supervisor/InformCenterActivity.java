/*
 * Shows a list of report-center entries fetched from the server and lets the user open one on a
 * map screen or phone it. OnActCreate starts the JBZXLIST request and shows a progress dialog.
 * onResponsed then replaces mResultMapList with the response data and attaches a fresh adapter
 * that reads that list directly. In each row, the name area opens InformCenterlMapActivity with
 * the entry's location and contact extras. The phone area asks for confirmation in a dialog before
 * dialing.
 */
package com.fenrerix.shenjian.supervisor;

import android.content.Context;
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
import com.fenrerix.shenjian.procuratorial_map.activity.ProcuratorialMapBean;
import com.fenrerix.shenjian.procuratorial_map.activity.ProcuratorizlInfoBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class InformCenterActivity extends BaseActivity{
	private ProcuratorialMapBean mProcuratorialMap;
	/**
	 * Starts empty so the adapter field has a list before any response; onResponsed swaps in the
	 * list from the response rather than copying into this one.
	 */
	private List<ProcuratorizlInfoBean> mResultMapList = new ArrayList<ProcuratorizlInfoBean>();
	private ListView titleListView;
	/**
	 * Only read by dialogLisntener, which dials this value.
	 */
	private String mPhoneNubmer;

	@Override
	public int getLayout() {
		return R.layout.test_map_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("举报中心");
		setLeftLayoutBlack();
		initView();
        // The progress dialog is shown right after the request is issued; onResponsed dismisses
        // it.
        requestMapList();
        showProgressDialog("正在努力获取信息");
    }

	private void initView() {
		titleListView = (ListView) findViewById(R.id.lv_map_list);
	}

	@Override
	public void OnViewClick(View v) {
	}

	private void requestMapList() {
		RequestParams pm = new RequestParams();
        execApi(ApiType.JBZXLIST, pm);
	}

	/**
	 * Dismisses the dialog for every response, but rebuilds the list only for JBZXLIST.
	 */
	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.JBZXLIST) {
			mProcuratorialMap = (ProcuratorialMapBean) req.getData();
			// The adapter reads mResultMapList on every call, so it must be reassigned before the
			// adapter is set.
			mResultMapList = mProcuratorialMap.data;
			ProcuratorialMapTitleAdapter adapter = new ProcuratorialMapTitleAdapter();
			titleListView.setAdapter(adapter);
		}
		disMissDialog();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Declared final so the click listeners below can capture this row's entry.
			final ProcuratorizlInfoBean infoName = (ProcuratorizlInfoBean) mResultMapList.get(position);
			LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder viewHolder;
			// Recycles row views through the ViewHolder stored in the tag, so findViewById runs
			// only when a new row is inflated.
			if (convertView == null) {
				convertView =inflater.inflate(R.layout.test_item_map_list, null);
				viewHolder = new ViewHolder();
				viewHolder.ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
				viewHolder.ll_tel = (LinearLayout) convertView.findViewById(R.id.ll_tel);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.tel = (TextView) convertView.findViewById(R.id.tv_tel);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Listeners are set again on every call, so a recycled row acts on its current entry
			// and not on the one it showed before.
			viewHolder.ll_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(InformCenterActivity.this,InformCenterlMapActivity.class);
					// Passes the list index along with the entry's coordinates, name, phone and
					// address as extras.
					intent.putExtra("position",position);
					intent.putExtra("latitude",infoName.getLatitude());
					intent.putExtra("longitude", infoName.getLongitude());
					intent.putExtra("jcy_name", infoName.getName());
					intent.putExtra("jcy_tel", infoName.getTel());
					intent.putExtra("jcy_address", infoName.getAddress());
					startActivity(intent);
				}
			});
			// An entry without a name falls back to a fixed label; the phone text is the same
			// label either way.
			if (infoName.getName() == null) {
				viewHolder.name.setText("沈阳市人民检察院");
				viewHolder.tel.setText("举报电话");
			} else {
				viewHolder.name.setText(infoName.getName());
				viewHolder.tel.setText("举报电话");
			}
			viewHolder.ll_tel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The appended empty string turns the phone value into a String, so a null
					// phone is shown as "null".
					Util.createBigDialog("是否拨打电话:", "确认", InformCenterActivity.this,
							new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							// look_tv confirms: it dials the number directly with the CALL action
							// and then closes the shared dialog. cancel_tv only closes it.
							case R.id.look_tv:
								Intent intent =  new Intent();
								intent.setAction("android.intent.action.CALL");
								intent.setData(Uri.parse("tel:"+infoName.getTel()));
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
					},infoName.getTel()+"");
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
     * Handles the same look_tv and cancel_tv choices as the row dialog, but dials mPhoneNubmer
     * instead of an entry's phone.
     */
    View.OnClickListener dialogLisntener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.look_tv:
        		Intent intent =  new Intent();
        		intent.setAction("android.intent.action.CALL");
        		intent.setData(Uri.parse("tel:"+mPhoneNubmer));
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
