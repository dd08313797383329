package com.fenrerix.shenjian.case_message.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrerix.shenjian.R;

import java.util.List;

/**
 * Feeds rows of CaseMessage2InfoBean into the case list, one title TextView per row. Each row's
 * text is cleaned of the server's red span markup, and the first occurrence of the current search
 * keyword is coloured red again. setmCaseMsg must be called before the adapter is attached,
 * because getCount reads the list's size with no null check.
 */
public class CaseMessage2ListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<CaseMessage2InfoBean> mCaseMsg;
	private String serchContent;

	public CaseMessage2ListAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public List<CaseMessage2InfoBean> getmCaseMsg() {
		return mCaseMsg;
	}

	/**
	 * Keeps the caller's list, so the activity's addAll followed by notifyDataSetChanged shows the
	 * new rows.
	 */
	public void setmCaseMsg(List<CaseMessage2InfoBean> mCaseMsg) {
		this.mCaseMsg = mCaseMsg;
	}

	public void setSerchContent(String serchContent) {
		this.serchContent = serchContent;

	}

	@Override
	public int getCount() {
		return mCaseMsg.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows are read from mCaseMsg directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are reused through the ViewHolder in the tag, so every path below sets the title
		// again to overwrite the old row's text.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_case_message_list, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_case_message_title);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.tv_case_message_date);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		CaseMessage2InfoBean resultInfo = mCaseMsg.get(position);
		if (resultInfo != null) {
			String result;
			// Falls back to content only when the title is null; an empty title is still used.
			if (resultInfo.getTitle() == null) {
				result = resultInfo.getContent();
			} else {
				result = resultInfo.getTitle();
			}

			if (result.length() >= 1) {
				String result1 = result.replace("<span style='color:red;'>", "")
						.replace("</span>", "");
				// After the markup is removed, the first and last characters are dropped and the
				// rest is trimmed. For example "[ab c ]" becomes "ab c", and text shorter than 2
				// chars becomes "".
				String resultStr = (result1.length() >= 2 ? result1.substring(1,
						result1.length() - 1) : "").trim();
				if (serchContent == null || serchContent.length() == 0) {
					viewHolder.title.setText(resultStr);
				} else {

					int dwmcLength = serchContent.length();
					// 获取索引
					int start_index = resultStr.indexOf(serchContent);
					// 将文本显示
					viewHolder.title.setText(resultStr);

					// 将文本转化为可编辑文本
					builder = new SpannableStringBuilder(viewHolder.title
							.getText().toString());

					if (start_index > -1) {
						// 关键字标红
						builder = new SpannableStringBuilder(viewHolder.title
								.getText().toString());
						ForegroundColorSpan span = new ForegroundColorSpan(
								Color.parseColor("#FF0000"));
						// Colours chars from start_index up to start_index plus the keyword
						// length. With index 1 and "bc", that is chars 1 and 2.
						builder.setSpan(span, start_index, start_index
								+ dwmcLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// 设置
						viewHolder.title.setText(builder);
					} else {
						viewHolder.title.setText(resultStr);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * One builder shared across all getView calls; it is replaced on each highlighted row, so it
	 * holds no state between rows.
	 */
	private SpannableStringBuilder builder;
	private Editable edit;

	class ViewHolder {
		TextView date, title;
	}
}
