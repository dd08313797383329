/*
 * Shows one post and its comments in a pull-to-refresh list, and lets the user comment on it.
 * Element 0 of a first-page POSTINFO reply is the post itself and fills a list header with its
 * poster, date, avatar, title and text. PostInfoAdapter draws the later elements as comment rows.
 * A pull-down or a sent comment restarts at page 1 and replaces the list; a pull-up asks for the
 * next page and appends it. Comments go out through ISSUEPOST with this post's id as parent, and
 * the title-bar image shares the loaded post.
 */
package com.fenrerix.shenjian.procuratorial.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.ShareUtil;
import com.fenrerix.shenjian.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 检务社区 查看帖子详情界面
 * 
 */
public class PostInfoActivity extends BaseActivity {
	/**
	 * Holds the current page number, not a size; each page asks for nine elements.
	 */
	private int pageSize = 1;
	private List<ProcuratorizlCommunityInfoBean> commentList = new ArrayList<ProcuratorizlCommunityInfoBean>();
	private PullToRefreshListView pull_list;
	private ListView mListView;
	private String post_id;
	/**
	 * Set by the pull listener before each request. The reply and error handlers read it to choose
	 * between appending and replacing.
	 */
	private boolean isLoadMore = false;
	private TextView name, date, content, title;
	/**
	 * Taken from element 0 of a first-page reply. It stays null until one arrives, and sharing is
	 * skipped while it is null.
	 */
	private ProcuratorizlCommunityInfoBean postInfo;
	private ImageView userPic;
	private BitmapUtils mUserPicBit;
	private EditText commentContnet;
	private PostInfoAdapter adapter;
	private View listViewHead;

	@Override
	public int getLayout() {
		return R.layout.post_info_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("帖子详情");
		setLeftLayoutBlack();
		setRightImage(R.drawable.map_more, this, 9);
		inintView();
	}

	private void inintView() {
		post_id = getIntent().getStringExtra("post_id");
		mUserPicBit = new BitmapUtils(mContext);
		commentContnet = (EditText) findViewById(R.id.et_post_info_comment_content);
		listViewHead = LayoutInflater.from(mContext).inflate(
				R.layout.post_info_head_layout, null);
		name = (TextView) listViewHead.findViewById(R.id.tv_post_user_name);
		date = (TextView) listViewHead.findViewById(R.id.tv_post_date);
		content = (TextView) listViewHead.findViewById(R.id.tv_post_content);
		title = (TextView) listViewHead.findViewById(R.id.tv_post_title);
		userPic = (ImageView) listViewHead.findViewById(R.id.iv_post_user_pic);
		pull_list = (PullToRefreshListView) findViewById(R.id.prl_post_info_pull_listView);
		pull_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadMore = false;
						requestPostInfo();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadMore = true;
						loadMorePostInfo();
					}
				});

		mListView = pull_list.getRefreshableView();
		requestPostInfo();
		// The header holding the post scrolls together with the comment rows beneath it.
		mListView.addHeaderView(listViewHead);
		showProgressingDialog();
		setViewClick(R.id.btn_post_info_send_comment);
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_post_info_send_comment:
			String commentContentStr = commentContnet.getText().toString();
			// Only an exactly empty string is rejected; the text is not trimmed, so spaces alone
			// are sent.
			if (!commentContentStr.equals("")) {
				SendComment(commentContentStr);
			} else {
				ShowToast("请输入评论内容");
			}
			break;
		case R.id.iv_title_right_image:
			// 一键分享
			if (postInfo == null) {
				// Before the first page has loaded there is no post to share, so the tap does
				// nothing.
				break;
			}
			ShareUtil share = new ShareUtil();
			share.showShare(PostInfoActivity.this, "",
					postInfo.getPost_content(), postInfo.getPost_title(), "",
					post_id + "", "2", true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		if (ApiType.POSTINFO == req.getApi()) {
			// The reply, also one sent again from the error dialog, holds the page now shown.
			pageSize = Integer.parseInt(req.getParams().get("pagerNow"));
			ProcuratorialCommunityListBean resultList = (ProcuratorialCommunityListBean) req
					.getData();
			List<ProcuratorizlCommunityInfoBean> commentInfoList = resultList
					.getData();
			// A pull-up appends its page to the list the adapter already holds. A page with no
			// elements only shows a "no more data" toast.
			if (isLoadMore) {
				if (commentInfoList != null && commentInfoList.size() > 0) {
					// When the list is still empty, a new list is filled and handed to the adapter
					// made by the last first-page reply.
					if (commentList == null || commentList.size() == 0) {
						commentList = new ArrayList<ProcuratorizlCommunityInfoBean>();
						commentList.addAll(commentInfoList);
						adapter.setCommentList(commentList);
						pull_list.setAdapter(adapter);
					} else {
						commentList.addAll(commentInfoList);
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(mContext, "没有更多数据了",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// A first-page reply replaces the list and builds a new adapter, which drops every
				// page appended before.
				commentList = resultList.getData();
				adapter = new PostInfoAdapter(mContext);
				adapter.setCommentList(commentList);
				pull_list.setAdapter(adapter);
				// With no elements there is no post to show. The refresh indicator and progress
				// dialog are closed here because the early return skips both later calls.
				if (commentList != null && commentList.size() > 0) {
					postInfo = commentList.get(0);
				} else {
					pull_list.onRefreshComplete();
					disMissDialog();
					return;
				}
				name.setText(postInfo.getNickname());
				String dateStr = ToolUtil.getStrTime(postInfo.getPost_time());
				// A non-empty path is joined to ApiType.imageUlr and loaded by BitmapUtils;
				// otherwise the bundled default avatar is shown.
				if (postInfo.getUser_pic_path() != null
						&& !postInfo.getUser_pic_path().equals("")) {
					mUserPicBit.display(userPic, ApiType.imageUlr
							+ postInfo.getUser_pic_path());
				} else {
					userPic.setImageResource(R.drawable.user_pic);
				}
				date.setText(dateStr);
				title.setText(postInfo.getPost_title());
				content.setText(postInfo.getPost_content());
			}
			pull_list.onRefreshComplete();
		} else if (ApiType.ISSUEPOST == req.getApi()) {
			// A comment is posted through the same ISSUEPOST API as a new post. The response
			// clears the input box and reloads the post with the stored comment.
			Util.createOneBtnBigDialog("评论成功", "确认", this);
			commentContnet.setText("");
			commentContnet.setHint("我也说一句...");
			isLoadMore = false;
			requestPostInfo();
		}
		disMissDialog();
	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		if (req != null && ApiType.POSTINFO == req.getApi()) {
			// A failed pull-up leaves its page to be requested again on the next pull-up.
			if (isLoadMore) {
				pageSize--;
			}
			// Ends the pull indicator for a failed pull in either direction.
			pull_list.onRefreshComplete();
		}
	}

	/**
	 * 请求服务器发表评论
	 * 
	 * @param commentContet
	 *            评论内容
	 */
	private void SendComment(String commentContet) {
		showProgressingDialog();
		RequestParams params = new RequestParams();
		String sessionKey = getSessionKey();
		params.put("sessionKey", sessionKey);
		params.put("content", commentContet);
		params.put("post_father_id", post_id);
		execApi(ApiType.ISSUEPOST, params);
	}

	/**
	 * 获取分页数据详情
	 */
	private void requestPostInfo() {
		// Every fresh load starts again at page 1, and its reply replaces the whole list.
		pageSize = 1;
		RequestParams params = new RequestParams();
		if (post_id != null && !post_id.equals("")) {
			params.put("postId", post_id);
		} else {
			params.put("postId", "40");
		}
		params.put("pagerSize", 9);
		params.put("pagerNow", pageSize);
		execApi(ApiType.POSTINFO, params);
	}

	/**
	 * 获取更多数据
	 */
	private void loadMorePostInfo() {
		// The page number moves ahead before the request is sent. After page 1 a pull-up asks for
		// page 2; if that fails, the error handler steps back to 1.
		pageSize++;
		RequestParams params = new RequestParams();
		if (post_id != null && !post_id.equals("")) {
			params.put("postId", post_id);
		} else {
			params.put("postId", "40");
		}
		params.put("pagerSize", 9);
		params.put("pagerNow", pageSize);
		execApi(ApiType.POSTINFO, params);
	}

}
