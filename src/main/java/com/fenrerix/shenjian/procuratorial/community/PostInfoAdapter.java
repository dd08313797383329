/*
 * Adapter that turns a post-detail list into comment rows, leaving out element 0, which
 * PostInfoActivity shows as the header. Row position n shows list element n + 1, and getCount
 * stays one below the list size to match. Rows reuse a ViewHolder kept in the view's tag, and
 * avatars load through BitmapUtils from ApiType.imageUlr plus the user's path.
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

import java.util.ArrayList;
import java.util.List;

public class PostInfoAdapter extends BaseAdapter{

	
	private	LayoutInflater mLayoutInflater;
	/**
	 * setCommentList keeps the caller's list as it is, not a copy. Elements the activity appends
	 * to it later show up after notifyDataSetChanged.
	 */
	private List<ProcuratorizlCommunityInfoBean> commentList = new ArrayList<ProcuratorizlCommunityInfoBean>();
	private BitmapUtils userBit;
	
	public PostInfoAdapter(Context context) {
		mLayoutInflater=LayoutInflater.from(context);
		userBit=new BitmapUtils(context);
	}

	public List<ProcuratorizlCommunityInfoBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(
			List<ProcuratorizlCommunityInfoBean> commentList) {
		this.commentList = commentList;
	}

	@Override
	public int getCount() {
		// Element 0 is left out of the row count. A list of 10 elements gives 9 rows, an empty one none.
		return Math.max(0, commentList.size()-1);
	}

	@Override
	public Object getItem(int position) {		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row view is inflated only when there is none to recycle; its child views are
		// looked up once and stored in the tag.
		if (convertView == null) {			
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_post_comment_list, null);
			viewHolder.commentContet = (TextView) convertView.findViewById(R.id.tv_comment_content);
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.tv_commment_user_name);
			viewHolder.date = (TextView) convertView.findViewById(R.id.tv_commment_date);
			viewHolder.mUserPic = (ImageView) convertView.findViewById(R.id.iv_comment_user_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The one-step offset skips the post itself: position 0 shows element 1, the first
		// comment.
		ProcuratorizlCommunityInfoBean info = commentList.get(position+1);
		viewHolder.commentContet.setText(info.getPost_content());
		viewHolder.nickName.setText(info.getNickname());
		String dateStr = ToolUtil.getStrTime(info.getPost_time());
		// Only a null path falls back to the bundled default avatar.
		if(info.getUser_pic_path()!=null){
			userBit.display(viewHolder.mUserPic,ApiType.imageUlr+info.getUser_pic_path());
		}else{
			viewHolder.mUserPic.setImageResource(R.drawable.user_pic);
		}
		viewHolder.date.setText(dateStr);
		return convertView;
	}

	class ViewHolder {
		TextView nickName;
		TextView commentContet;
		TextView date;
		ImageView mUserPic;
	}
}
