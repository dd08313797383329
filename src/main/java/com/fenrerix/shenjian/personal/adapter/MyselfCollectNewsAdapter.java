/*
 * Feeds a list of collected news items to a ListView, one row per item showing only its document
 * title. The caller sets the list through setColleaciInfo, and getCount, getItem and getView read
 * it. Row views are reused through a ViewHolder stored in the view's tag.
 */
package com.fenrerix.shenjian.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.personal.bean.MyselfCollectNewsInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MyselfCollectNewsAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	// 我收藏的新闻
	private List<MyselfCollectNewsInfoBean> colleaciInfo = new ArrayList<MyselfCollectNewsInfoBean>();

	public MyselfCollectNewsAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	public List<MyselfCollectNewsInfoBean> getColleaciInfo() {
		return colleaciInfo;
	}

	public void setColleaciInfo(List<MyselfCollectNewsInfoBean> colleaciInfo) {
		this.colleaciInfo = colleaciInfo;
	}

	@Override
	public int getCount() {
		return colleaciInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return colleaciInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder in the tag, so findViewById only runs when
		// a row is first inflated.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_myself_collect, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_myslef_collext_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyselfCollectNewsInfoBean info = colleaciInfo.get(position);
		viewHolder.title.setText(info.getDoc_title());
		return convertView;
	}

	class ViewHolder {
		TextView title;
	}

}
