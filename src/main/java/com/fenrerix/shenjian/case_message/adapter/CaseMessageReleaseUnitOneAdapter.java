/*
 * Shows each unit's jcy_name as one row of the first selection column, reading from the list it
 * was given, so changes the caller makes to that list appear after notifyDataSetChanged.
 */
package com.fenrerix.shenjian.case_message.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.UnitMemeberDetail;

import java.util.ArrayList;

/**
 * 适配器
 */
public class CaseMessageReleaseUnitOneAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<UnitMemeberDetail> dataList;
	private Context mContext;

	public CaseMessageReleaseUnitOneAdapter(Context context, ArrayList<UnitMemeberDetail> data) {
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		// Keeps the caller's list reference, not a copy; the fragment fills this same list.
		dataList = data;
	}

	@Override
	public int getCount() {
		Log.v("TAG", dataList.size()+"adapter");
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parents) {
		// A row view is inflated only when the ListView offers none to reuse; its TextView is
		// cached in a ViewHolder tag so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_case_message_release_unit_one, null);
			ViewHolder holder = new ViewHolder();
			holder.txt = (TextView) convertView.findViewById(R.id.tv_item_case_message_release_unit_one);
			convertView.setTag(holder);

		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Log.v("TAG", dataList.get(position).getJcy_name());
		holder.txt.setText(dataList.get(position).getJcy_name());
		return convertView;
	}

	static class ViewHolder {
		public TextView txt;
	}

}
