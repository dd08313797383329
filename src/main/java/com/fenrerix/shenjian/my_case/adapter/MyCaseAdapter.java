/*
 * Feeds an expandable list of cases: each group row shows a case name from parentList and expands
 * to exactly one child row built from the map at the same index in childList. Child rows carry two
 * buttons whose clicks all come back to this adapter's onClick. onClick reads the group index
 * stored on the button's tag, copies fields from that map into an Intent and starts either the
 * case detail screen or the lawyer meeting screen. The two lists must stay aligned by index, and
 * childList must be at least as long as parentList.
 */
package com.fenrerix.shenjian.my_case.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.my_case.activity.MyDetailCaseActivity;
import com.fenrerix.shenjian.plead_lawyer_meet.activity.LawyerMeetActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCaseAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

	/**
	 * Group titles; its size sets the group count.
	 */
	private ArrayList<String> parentList;
	/**
	 * One map per group, indexed like parentList; keys read here include PARTY_NAME,
	 * LAWSUIT_STAGE, AJRYBM, AJMC and ZJLX.
	 */
	private ArrayList<HashMap<String, String>> childList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Index of the last group expanded, set in onGroupExpanded; -1 until the first expand.
	 */
	private int expandedFlag = -1;
	private int collapsedFlag = -1; // 默认值-1，表示一开始没有一个组被关闭
	private boolean flag = false; // 默认为false，因为默认不展开
	/**
	 * Holds the group last drawn in getChildView or last clicked in onClick.
	 */
	private int gropPosition;

	public MyCaseAdapter(Context context, ArrayList<String> parentList,
						 ArrayList<HashMap<String, String>> childList) {
		this.context = context;
		this.childList = childList;
		this.parentList = parentList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the whole map for the group and ignores childPosition, since every group has a
		// single child.
		return childList.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		Holder h = null;
		inflater = LayoutInflater.from(context);

		// Views are inflated and looked up only for a new row; a recycled convertView already
		// carries its Holder in its tag.
		if (convertView == null) {
			h = new Holder();
			convertView = inflater.inflate(R.layout.item_my_case_child, null);

			// 创建组件对象
			h.partName = (TextView) convertView
					.findViewById(R.id.tv_party_name);
			h.lawsuitStage = (TextView) convertView
					.findViewById(R.id.tv_lawsuit_stage);

			h.checkDetail = (Button) convertView
					.findViewById(R.id.btn_my_case_check);

			h.appointButton = (Button) convertView
					.findViewById(R.id.btn_my_case_subscribe);

			convertView.setTag(h);

		}
		// Reading the tag back here serves both the freshly inflated row and a recycled one.
		h = (Holder) convertView.getTag();
		h.partName.setText(childList.get(groupPosition).get("PARTY_NAME"));
		h.lawsuitStage.setText(childList.get(groupPosition).get("LAWSUIT_STAGE"));
		gropPosition = groupPosition;

		// 查询案件详情按钮
		h.checkDetail.setOnClickListener(this);
		// 约见律师按钮
		h.appointButton.setOnClickListener(this);
		// Rows are recycled and gropPosition only holds the last group drawn, so each button keeps
		// its own group index in its tag for onClick. Example: a recycled child view redrawn for
		// group 3 gets tag 3 on both buttons, replacing its older index.
		h.checkDetail.setTag(groupPosition);
		h.appointButton.setTag(groupPosition);

		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child row, which is why getChild and getChildView look up
		// childList by group index alone.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return parentList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return parentList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		inflater = LayoutInflater.from(context);

		if (convertView == null) {

			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_case_parent, null);
			vh.caseName = (TextView) convertView
					.findViewById(R.id.tv_my_case_name);
			vh.iv = (ImageView) convertView
					.findViewById(R.id.iv_my_case_detail_info);

			convertView.setTag(vh);
		}
		vh = (ViewHolder) convertView.getTag();
		vh.caseName.setText(parentList.get(groupPosition));
		// Every group gets its icon set here from its own current expanded state.
		if (isExpanded) {
			vh.iv.setImageResource(R.drawable.my_case_detail_info_pic2);
		}
		if (!isExpanded) {
			vh.iv.setImageResource(R.drawable.my_case_detail_info_pic);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows take no selection; their two buttons handle the clicks.
		return false;
	}

	static class ViewHolder // 外层group视图
	{
		public TextView caseName;
		public ImageView iv;
	}

	static class Holder // 内层child视图
	{
		public TextView partName;
		public TextView lawsuitStage;
		public Button checkDetail;
		public Button appointButton;

	}

	// 刷新关闭事件函数
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		// Records the collapsed group and clears flag, after the base class has handled the event.
		collapsedFlag = groupPosition;
		flag = false;
	}

	// 刷新展开事件函数
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		expandedFlag = groupPosition;
		flag = true;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();
		// the case of the row this button was drawn in
		gropPosition = (Integer) v.getTag();

		// Both buttons pass AJRYBM and the party name under the key XM; the switch below adds the
		// extras specific to each screen.
		intent.putExtra("AJRYBM", childList.get(gropPosition).get("AJRYBM"));
		intent.putExtra("XM", childList.get(gropPosition).get("PARTY_NAME"));



		// The clicked view's id picks the target screen; any other id matches no case and starts
		// nothing.
		switch (v.getId()) {
		case R.id.btn_my_case_check:
			intent.putExtra("ZJLX", childList.get(gropPosition).get("ZJLX"));
			intent.putExtra("ZJHM", childList.get(gropPosition).get("ZJHM"));
			intent.setClass(context, MyDetailCaseActivity.class);
			intent.putExtra("XB", childList.get(gropPosition).get("XB"));
			intent.putExtra("DQQZCS", childList.get(gropPosition).get("DQQZCS"));
			intent.putExtra("DQQZCSRQ", childList.get(gropPosition).get("DQQZCSRQ"));
			intent.putExtra("DQJYCS", childList.get(gropPosition).get("DQJYCS"));
			intent.putExtra("DQAY", childList.get(gropPosition).get("DQAY"));
			intent.putExtra("DQJDMC", childList.get(gropPosition).get("DQJDMC"));
			context.startActivity(intent);

			break;
		case R.id.btn_my_case_subscribe:
			intent.setClass(context, LawyerMeetActivity.class);
			intent.putExtra("AJMC", childList.get(gropPosition).get("AJMC"));
			context.startActivity(intent);

			break;
		}
	}


}
