/*
 * Shows the procurator mailbox screen: it sets the title and the sliding-menu button, and does
 * nothing on clicks or network responses.
 */
package com.fenrerix.shenjian.test;

import android.os.Bundle;
import android.view.View;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

/**
 * 检察长信箱页面
 */
public class ProcuratorMailboxTestActivity extends BaseActivity {

	@Override
	public int getLayout() {
		return R.layout.test_procurator_mailbox;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("检察长信箱");
		setLeftImage(R.drawable.sliding_menu, this);
	}

	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void onResponsed(Request req) {
	}
}
