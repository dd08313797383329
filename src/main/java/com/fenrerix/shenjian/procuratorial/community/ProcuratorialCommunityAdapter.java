/*
 * Binds a list of community post beans to list rows. getView reuses a recycled row through a
 * ViewHolder stored as the row's tag, then fills in the avatar, nickname, formatted time and
 * content from the bean at that position. The list is shared by reference through setPostList. It
 * must be set before the adapter is attached, since getCount and getItem read it directly.
 */
package com.fenrerix.shenjian.procuratorial.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.util.ToolUtil;

import java.util.List;

/**
 * @API 检察交流Adapter
 * @Package com.fenrerix.shenjian.procuratorial.community
 * @Class ProcuratorialCommunityAdapter
 */
public class ProcuratorialCommunityAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private BitmapUtils mUserPicBit; // 图像加载
	private List<ProcuratorizlCommunityInfoBean> postList;

	public ProcuratorialCommunityAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		// One BitmapUtils per adapter loads every row's avatar from a URL.
		mUserPicBit = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return postList.size();
	}

	public List<ProcuratorizlCommunityInfoBean> getPostList() {
		return postList;
	}

	public void setPostList(List<ProcuratorizlCommunityInfoBean> postList) {
		this.postList = postList;
	}

	@Override
	public Object getItem(int position) {
		return postList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	/**
	 * Holds the four child views of one inflated row, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		ImageView user_pic;// 头像
		TextView name;// 用户名称
		TextView date;// 时间
		TextView content;// 内容
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_procuratorial_community, null);

			viewHolder = new ViewHolder();
			viewHolder.user_pic = (ImageView) convertView
					.findViewById(R.id.iv_procuratorial_community_user_pic);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tv_procuratorial_community_user_name);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.tv_procuratorial_community_date);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.tv_procuratorial_community_content);

			// The tag is what the else branch reads back when the list hands this row in again.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ProcuratorizlCommunityInfoBean postInfo = postList.get(position);
		viewHolder.content.setText(postInfo.getPost_content());
		viewHolder.name.setText(postInfo.getNickname());
		final String dateStr = ToolUtil.getStrTime(postInfo.getPost_time());
		viewHolder.date.setText(dateStr);

		// A recycled row may still show an earlier avatar, so both branches set the image. A
		// non-null server path is appended to ApiType.imageUlr and loaded; a null path falls back
		// to the bundled user_pic drawable.
		if (postInfo.getUser_pic_path() != null) {
			mUserPicBit.display(viewHolder.user_pic, ApiType.imageUlr
					+ postInfo.getUser_pic_path());
		} else {
			viewHolder.user_pic.setImageResource(R.drawable.user_pic);
		}
		return convertView;
	}
}
