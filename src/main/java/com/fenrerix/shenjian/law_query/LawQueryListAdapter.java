/*
 * Binds law search results to rows that show one title line. getView takes the title, or the
 * content when the title is null, and removes the server's red span tags and its first and last
 * characters. It then colors the first match of the search keyword red. setmCaseMsg supplies the
 * list and setSerchContent the keyword, and the list must be set before the list view reads the
 * count.
 */
package com.fenrerix.shenjian.law_query;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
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
 * @description 法律法规查询列表
 */
public class LawQueryListAdapter extends BaseAdapter {
	private List<LawQueryInfoBean> mCaseMsg; 
	private LayoutInflater mLayoutInflater;
	private SpannableStringBuilder builder;
	private Editable edit;
	private String serchContent;
	
 	/**
	 * @return mCaseMsg
	 */
	public  List<LawQueryInfoBean> getmCaseMsg() {
		return mCaseMsg;
	}


	/**
	 * @param mCaseMsg
	 */
	public void setmCaseMsg(List<LawQueryInfoBean> mCaseMsg) {
		this.mCaseMsg = mCaseMsg;
	}
	
	public void setSerchContent(String serchContent) {
		this.serchContent = serchContent;
	}


	public LawQueryListAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// setmCaseMsg must have been called first, because the list is read directly here.
		return mCaseMsg.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_case_message_list, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView)convertView.findViewById(R.id.tv_case_message_title);
			viewHolder.date = (TextView)convertView.findViewById(R.id.tv_case_message_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder =  (ViewHolder) convertView.getTag();
		}
		LawQueryInfoBean caseMsgInfo = mCaseMsg.get(position);
		// Cleared first so that a recycled row shows nothing when this item is null or its text is
		// empty.
		viewHolder.title.setText("");
		if(caseMsgInfo!=null){
			String result;
			if(caseMsgInfo.getArticle_title() == null){
				result = caseMsgInfo.getArticle_content();
			}else{
				result = caseMsgInfo.getArticle_title();
			}
			if(result.length()>=1){
				// 去掉服务端返回的高亮标签和首尾字符
				String result1 = result.replaceAll("<span style=\'color:red;\'>", "");
				String resultStr = result1.replaceAll("</span>","");
				// Drops one character at each end, so 'abc' becomes abc; text shorter than two
				// characters becomes empty.
				resultStr = resultStr.length() >= 2 ? resultStr.substring(1,resultStr.length()-1).trim() : "";
				if(serchContent != null && serchContent.length()!=0){
					int dwmcLength = serchContent.length();
					// Only the first occurrence is highlighted. For 刑法 in 中华人民共和国刑法, the index is
					// 7 and the red span covers 7 to 9.
					int start_index = resultStr.indexOf(serchContent);
					viewHolder.title.setText(resultStr);
					builder = new SpannableStringBuilder(viewHolder.title.getText().toString());
					if(start_index>-1){
						builder = new SpannableStringBuilder(viewHolder.title.getText().toString());
						ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0000"));
						// 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
						// edge of the span is not colored.
						builder.setSpan(span, start_index, start_index + dwmcLength, 0x21);
						viewHolder.title.setText(builder);
					}else{
						viewHolder.title.setText(resultStr);
					}
				}else{
					viewHolder.title.setText(resultStr);
				}
			}
		}
		return convertView;
	}

	class ViewHolder { 
		TextView title;
		TextView date;
	}
}
