/*
 * Feeds an expandable list with one group per appointment, and each group has exactly one detail
 * row. The caller hands over the list with setmAppointmentList. Groups show the case name, and the
 * detail row shows the applicant, request time and status. A tap on the detail row starts
 * AppointmentInfoActivity with the bean under "appoint".
 */
package com.fenrerix.shenjian.appointment_info.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenrerix.shenjian.appointment_info.activity.AppointmentInfoActivity;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentMoreBean;

import java.util.List;

/**
 * 我的预约列表：每条预约一组，组名为案件名称；展开后一行显示申请人、申请时间和处理状态，
 * 点击这一行打开预约信息（AppointmentInfoActivity，extra "appoint"）。
 */
public class AppointListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<AppointmentMoreBean> mAppointmentList;

	public AppointListAdapter(Context mContext) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}

	/**
	 * The list is held as given, not copied; the view shows changes only after the caller notifies
	 * the adapter.
	 */
	public void setmAppointmentList(List<AppointmentMoreBean> mAppointmentList) {
		this.mAppointmentList = mAppointmentList;
	}

	@Override
	public int getGroupCount() {
		// With no list set, or a null one, no groups show; the get methods below assume the list
		// is non-null.
		return mAppointmentList == null ? 0 : mAppointmentList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One detail row per appointment, so childPosition is always 0 below.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mAppointmentList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is the same bean as its group; the detail row shows other fields of it.
		return mAppointmentList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are list positions, which shift when the list changes, so they are not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its inflated layout; only its text is set again below.
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		AppointmentMoreBean appoint = mAppointmentList.get(groupPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(appoint.getAjmc());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
		}
		final AppointmentMoreBean appoint = mAppointmentList.get(groupPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText("申请人：" + appoint.getSqrxm()
				+ "    申请时间：" + appoint.getSqsj());
		((TextView) convertView.findViewById(android.R.id.text2)).setText("处理状态：" + appoint.getClzt());
		// 每次绑定都换监听，复用的行打开的是当前这条预约
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AppointmentInfoActivity.class);
				intent.putExtra("appoint", appoint);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
