/*
 * Lets the user write a new community post from a title field and a content field. A tap on the
 * "确定" title-bar text checks both trimmed fields, then sends them with the session key through the
 * ISSUEPOST API and shows a progress dialog. onResponsed swaps that dialog for a one-button
 * success dialog.
 */
package com.fenrerix.shenjian.procuratorial.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

/**
 * 发帖界面
 *
 */
public class IssueThemeActivity extends BaseActivity {

	private EditText postContent;
	private EditText postTitle;

	@Override
	public int getLayout() {
		return R.layout.issue_theme;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("发帖");
		setLeftLayoutBlack();
		setRightText("确定", this);
		inintView();
	}

	private void inintView() {
		postContent = (EditText) findViewById(R.id.et_issue_theme_content);
		postTitle = (EditText) findViewById(R.id.et_issue_theme_name);
	}

	@Override
	public void OnViewClick(View v) {
		// Both fields are read and trimmed before the switch on any click, so text made only of
		// spaces counts as empty and is rejected below.
		String titleStr = postTitle.getText().toString().trim();
		String contentStr = postContent.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_title_right_text:
			if (titleStr == null || titleStr.equals("")) {
				ShowToast("请输入帖子标题");
				return;
			} else if (contentStr == null || contentStr.equals("")) {
				ShowToast("请输入帖子内容");
				return;
			} else if (contentStr == null || titleStr == null) {

			} else {
				// The progress dialog shown next stays up until onResponsed dismisses it.
				issueTheme(titleStr, contentStr);
				showProgressingDialog();
			}
			break;

		// Opens the community post list and finishes this screen, so the back key does not lead
		// back to the form.
		case R.id.look_tv:
			Intent intent = new Intent(mContext,ProcuratorialCommunityActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求网络发帖
	 * 
	 * @param title 帖子标题
	 * @param content 帖子内容
	 */
	private void issueTheme(String title, String content) {
		// The post is tied to the user only through the session key; title and content travel as
		// separate fields.
		RequestParams params = new RequestParams();
		String sessionKey = getSessionKey();
		params.put("sessionKey", sessionKey);
		params.put("title", title);
		params.put("content", content);
		execApi(ApiType.ISSUEPOST, params);
	}

	@Override
	public void onResponsed(Request req) {
		if (ApiType.ISSUEPOST == req.getApi()) {
			Util.createOneBtnBigDialog("发帖成功", "确认", mContext, this);
		}
		disMissDialog();
	}

}
