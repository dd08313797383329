/*
 * Binds case items to list rows. Each row shows the title prefixed with the bracketed unit name in
 * colour, plus the date part of the update time. setmCaseMsg stores the caller's list itself, so
 * the activity can append to that list and call notifyDataSetChanged.
 */
package com.fenrerix.shenjian.case_message.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrerix.shenjian.R;

import java.util.List;

/**
 * 
 * 案件信息产品列表的Adapter
 * 
 */
public class CaseMessageListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<CaseMessageInfoBean> mCaseMsg;
	private SpannableStringBuilder builder;
	private Editable edit;

	public CaseMessageListAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public List<CaseMessageInfoBean> getmCaseMsg() {
		return mCaseMsg;
	}

	public void setmCaseMsg(List<CaseMessageInfoBean> mCaseMsg) {
		this.mCaseMsg = mCaseMsg;
	}

	@Override
	public int getCount() {
		// setmCaseMsg must be called before the adapter is attached, because a null list throws
		// here.
		return mCaseMsg.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id; the activity maps clicks through its own list
		// instead.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// Rows are recycled, and the tag carries the two TextViews so findViewById runs only once
		// for each inflated row.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_case_message_list, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_case_message_title);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_case_message_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (mCaseMsg != null && mCaseMsg.size() > 0) {
			CaseMessageInfoBean caseMsgInfo = mCaseMsg.get(position);
			String dwmc = caseMsgInfo.getDwmc();
			String title = "[" + dwmc + "]";
			// The span covers the name plus both brackets: a unit name of "AB" shows as "[AB]",
			// and characters 0 to 4 are coloured.
			int dwmcLength = dwmc.length() + 2;
			viewHolder.title.setText(caseMsgInfo.getTitle());
			edit = (Editable) viewHolder.title.getText();
			// The prefix is inserted into the text that was just set, so the row reads "[unit]"
			// followed by the title.
			edit.insert(0, title);

			// Built from a plain string, so a recycled row starts again without an old span.
			builder = new SpannableStringBuilder(viewHolder.title.getText().toString());
			// 设置单位名称的字体颜色
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#2748A0"));
			builder.setSpan(span, 0, dwmcLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.title.setText(builder);
			// The update time must contain a space. The part before the first space is shown, and
			// with no space indexOf returns -1 and substring throws.
			int subStrEndDate = caseMsgInfo.getUpdatetime().indexOf(" ");
			String date = caseMsgInfo.getUpdatetime().substring(0, subStrEndDate);
			viewHolder.date.setText(date);

		}
		return convertView;
	}

	/*
	 * ViewHolder
	 */
	class ViewHolder {
		TextView title;
		TextView date;
	}
}
