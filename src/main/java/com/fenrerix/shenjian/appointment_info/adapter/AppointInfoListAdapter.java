/*
 * Feeds a list of appointment info beans into an Android list view, one row per bean. A caller
 * hands the list in through setResultInfoList, and getCount, getItem and getView then read that
 * same list by position. getView fills each row through a Holder kept as the row's tag.
 */
package com.fenrerix.shenjian.appointment_info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentInfoListInfoBean;

import java.util.List;

public class AppointInfoListAdapter extends BaseAdapter{

	/**
	 * Created once from the constructor's context and reused for every row that is inflated.
	 */
	private LayoutInflater inflater;
	/**
	 * Set only through setResultInfoList, and it must be non-null before the view asks for a
	 * count, since getCount calls size on it directly.
	 */
	private List<AppointmentInfoListInfoBean> resultInfoList;
	public AppointInfoListAdapter(Context mContext){
		this.inflater = LayoutInflater.from(mContext);
	}
	public List<AppointmentInfoListInfoBean> getResultInfoList() {
		return resultInfoList;
	}
	public void setResultInfoList(List<AppointmentInfoListInfoBean> resultInfoList) {
		this.resultInfoList = resultInfoList;
	}
	@Override
	public int getCount() {
		return resultInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an id stays tied to an item only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means no recycled row exists, so the layout is inflated and its four
		// text views are cached in a Holder tag; a recycled row reuses that tag instead of calling
		// findViewById again.
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.appoint_info_matter_item, null);
			holder.id = (TextView) convertView.findViewById(R.id.appoint_info_item_order_num);
			holder.matter = (TextView) convertView.findViewById(R.id.appoint_info_item_matter);
			holder.replyDate = (TextView) convertView.findViewById(R.id.appoint_info_item_reply_date);
			holder.handleIdea = (TextView) convertView.findViewById(R.id.appoint_info_item_handle_idea);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Text is set on every call, for fresh and recycled rows alike, so a reused row never
		// keeps the previous item's values.
		AppointmentInfoListInfoBean result = resultInfoList.get(position);
		holder.id.setText(result.getSxbm());
		holder.matter.setText(result.getSxmc());
		holder.replyDate.setText(result.getClsj());
		holder.handleIdea.setText(result.getClyj());
		return convertView;
	}
	static class Holder{
		public TextView id;//序号
		public TextView matter;//事项
		public TextView replyDate;//答复时间
		public TextView handleIdea;//处理意见
	}

}
