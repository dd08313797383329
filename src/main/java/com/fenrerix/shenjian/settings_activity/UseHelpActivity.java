/*
 * Help screen that builds three fixed question-and-answer entries in inintView, appends them to
 * mUseHelpList, and shows them in a ListView through the inner UseAdapter. The adapter reads the
 * list directly, so count, items and rows all follow its contents. Rows are recycled, with a
 * ViewHolder cached in each row's tag.
 */
package com.fenrerix.shenjian.settings_activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

import java.util.ArrayList;
import java.util.List;

public class UseHelpActivity extends BaseActivity {

	private ListView mUseHelpLv;
	/**
	 * Filled once during creation; the adapter reads this same list, so later changes would need
	 * notifyDataSetChanged.
	 */
	List<UseHelpBean> mUseHelpList = new ArrayList<UseHelpBean>();

	@Override
	public int getLayout() {
		return R.layout.use_help_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		inintView();
	}

	private void inintView() {
		setLeftLayoutBlack();
		setTitle("使用帮助");
		UseHelpBean useHeleBean1 = new UseHelpBean();
		UseHelpBean useHeleBean2 = new UseHelpBean();
		UseHelpBean useHeleBean3 = new UseHelpBean();
		useHeleBean1.setIssue("我必须注册才能使用本APP吗？");
		useHeleBean1.setAnswer("只有在使用部分功能时（如控告、申诉等），要求用户必须登录，所以在使用这些功能之前您必须注册。使用其他功能（如浏览新闻等）无需注册即可使用。");
		mUseHelpList.add(useHeleBean1);

		useHeleBean2.setIssue("在使用控告等功能时，能否上传证物？");
		useHeleBean2.setAnswer("可以，使用上传照片的方式，可以上传证物。");
		mUseHelpList.add(useHeleBean2);

		useHeleBean3.setIssue("手机不方便输入大量文字。有没有简便的输入方式？");
		useHeleBean3.setAnswer("有。在使用控告等功能时，可以上传录音来代替文字的输入。");
		mUseHelpList.add(useHeleBean3);
		// The adapter is attached only after all three entries are added, so the first layout
		// already sees the count of 3.
		mUseHelpLv = (ListView) findViewById(R.id.lv_use_help_list);
		UseAdapter adapter = new UseAdapter();
		mUseHelpLv.setAdapter(adapter);

	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {

	}

	class UseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mUseHelpList.size();
		}

		@Override
		public Object getItem(int position) {
			return mUseHelpList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as the id, which holds because the list is never reordered.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder;
			// A null convertView means no recycled row, so one is inflated and its two TextViews
			// are looked up once.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_use_help, null);
				viewHolder.answer = (TextView) convertView
						.findViewById(R.id.tv_use_help_answer);
				viewHolder.issuse = (TextView) convertView
						.findViewById(R.id.tv_use_help_issue);
				// The holder is stored in the tag so that recycled rows skip findViewById.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Both texts are set on every call, because a recycled row still shows the previous
			// item's text.
			UseHelpBean useHelpBean = mUseHelpList.get(position);
			viewHolder.answer.setText(useHelpBean.getAnswer());
			viewHolder.issuse.setText(useHelpBean.getIssue());
			return convertView;
		}

		class ViewHolder {
			public TextView issuse;
			public TextView answer;
		}
	}

}
