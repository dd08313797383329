/*
 * Shows the answer_meet_procurator layout and does nothing else, because creation, clicks and
 * server replies are all left empty, so the screen stays static.
 */
package com.fenrerix.shenjian.personal.activity;

import android.os.Bundle;
import android.view.View;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

public class MineAnswerMeetProcurator extends BaseActivity {

	@Override
	public int getLayout() {
		return R.layout.answer_meet_procurator;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {

	}

}
