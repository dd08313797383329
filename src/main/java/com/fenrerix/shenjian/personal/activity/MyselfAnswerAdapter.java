/*
 * Binds a list of ItemMineAnswer entries to item_myself_answer rows, one row per entry, showing
 * the submit date, the module name and the reply state. getView reuses recycled rows through a
 * ViewHolder kept as the row tag. It picks text color and label from getResubtime and getStatus: a
 * null or zero reply time means not yet answered and is shown in gray. Any other reply time means
 * answered, shown in black when status is 1 and in the myself_answered_column_bar_textColor color
 * for any other status.
 */
package com.fenrerix.shenjian.personal.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.ItemMineAnswer;

import java.text.SimpleDateFormat;
import java.util.List;

class MyselfAnswerAdapter extends BaseAdapter{
	
	private Context mContext;
	
	/**
	 * The list is kept as given, not copied; getCount, getItem and getView all index into it, so
	 * later changes to it show once the adapter is told the data changed.
	 */
	private  List<ItemMineAnswer> data_list;
	
	public MyselfAnswerAdapter(Context mContext,List<ItemMineAnswer> data_list){
		this.mContext = mContext;
		this.data_list = data_list;
	}
	
	@Override
	public int getCount() {
		return data_list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return data_list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids do not tell entries apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its three TextViews looked up; a recycled row hands
		// back the holder saved in its tag.
		if(convertView == null){
			LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
			convertView = mLayoutInflater.inflate(R.layout.item_myself_answer, null);
			
			holder = new ViewHolder();
			holder.mineanswer_date =(TextView) convertView.findViewById(R.id.mineanswer_date);
			holder.mineanswer_type = (TextView) convertView.findViewById(R.id.mineanswer_type);
			holder.mineanswer_sate = (TextView) convertView.findViewById(R.id.mineanswer_sate);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// A new formatter is built for each row; the yyyy.MM.dd pattern prints a four-digit year,
		// month and day separated by dots.
		SimpleDateFormat format= new SimpleDateFormat("yyyy.MM.dd"); 
		String date = format.format(data_list.get(position).getSubtime());
		holder.mineanswer_date.setText(date);
		String type_name = data_list.get(position).getModule_name();
		holder.mineanswer_type.setText(type_name);
		int status = data_list.get(position).getStatus();
		Long resubtime = data_list.get(position).getResubtime();
		
		//resubtime不为空且不为0，表示已回复
		if(resubtime != null && resubtime != 0){
			if(status == 1){//已回复
				holder.mineanswer_date.setTextColor(Color.BLACK);
				holder.mineanswer_type.setTextColor(Color.BLACK);
				holder.mineanswer_sate.setTextColor(Color.BLACK);
				holder.mineanswer_sate.setText("已回复");
			}else{
				int answeredColor = mContext.getResources().getColor(R.color.myself_answered_column_bar_textColor);
				holder.mineanswer_date.setTextColor(answeredColor);
				holder.mineanswer_type.setTextColor(answeredColor);
				holder.mineanswer_sate.setTextColor(answeredColor);
				holder.mineanswer_sate.setText("已回复");
			}
			//resubtime为0，未回复，
		}else{
			holder.mineanswer_date.setTextColor(Color.GRAY);
			holder.mineanswer_type.setTextColor(Color.GRAY);
			holder.mineanswer_sate.setTextColor(Color.GRAY);
			holder.mineanswer_sate.setText("未回复");
		}
		
		return convertView;
	
	}
	
	static class ViewHolder {
		private TextView mineanswer_date;
		private TextView mineanswer_type;
		private TextView mineanswer_sate;
	}


}
