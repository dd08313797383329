/*
 * First step of the anonymous report form. Four rows each open ChargeReason for a result, each
 * with its own index and request code. The returned reason text fills the matching TextView. The
 * index from the latest pick is kept in reason_type and passed to every later ChargeReason launch.
 * The next-step button opens AnonymInform2Activity without passing any chosen values.
 */
package com.fenrerix.shenjian.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.charge.ChargeReason;
import com.fenrerix.shenjian.protocol.Request;

public class AnonymInform1Activity extends BaseActivity{
	private TableRow ll_sex;
	/**
	 * Set to this activity in OnActCreate; it hides the inherited mContext.
	 */
	private Context mContext;
	private TextView tv_sex,tv_unit_rank,tv_zzmm,tv_rddb,tv_zzwy;
	/**
	 * Stays -1 until a reason is picked; after that it holds the index from the latest pick,
	 * whichever row that pick came from.
	 */
	private int reason_type = -1;
	@Override
	public int getLayout() {
		return R.layout.test_anonym_inform1;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = this;
		setTitle("匿名举报");
		setLeftLayoutBlack();
		hideLeftText();
		initView();
    }

	private void initView() {
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_unit_rank = (TextView) findViewById(R.id.tv_unit_rank);
		tv_zzmm = (TextView) findViewById(R.id.tv_zzmm);
		tv_rddb = (TextView) findViewById(R.id.tv_rddb);
		tv_zzwy = (TextView) findViewById(R.id.tv_zzwy);
		// This row shows a fixed value and has no click registration, so it never changes.
		tv_zzwy.setText("无");
		setViewClick(R.id.ll_sex);
		setViewClick(R.id.ll_unit_rank);
		setViewClick(R.id.ll_zzmm);
		setViewClick(R.id.ll_rddb);
		setViewClick(R.id.btn_next_step);
	}

	@Override
	public void onResponsed(Request req) {
	}

	@Override
	public void OnViewClick(View vId) {
		Intent intent = null;
		// Each row sends its own index (4 to 7) and uses its own request code (100 to 400), so
		// onActivityResult knows which TextView to fill.
		switch (vId.getId()) {
		case R.id.ll_sex:
			intent = new Intent(mContext, ChargeReason.class);
			intent.putExtra("index", 4);
			intent.putExtra("reason_type", reason_type);
			startActivityForResult(intent, 100);
			break;
		case R.id.ll_unit_rank:
			intent = new Intent(mContext, ChargeReason.class);
			intent.putExtra("index", 5);
			intent.putExtra("reason_type", reason_type);
			startActivityForResult(intent, 200);
			break;
		case R.id.ll_zzmm:
			intent = new Intent(mContext, ChargeReason.class);
			intent.putExtra("index", 6);
			intent.putExtra("reason_type", reason_type);
			startActivityForResult(intent, 300);
			break;
		case R.id.ll_rddb:
			intent = new Intent(mContext, ChargeReason.class);
			intent.putExtra("index", 7);
			intent.putExtra("reason_type", reason_type);
			startActivityForResult(intent, 400);
			break;
		case R.id.btn_next_step:
			intent = new Intent(mContext, AnonymInform2Activity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 counts as a pick; e.g. request 300 with result 200 fills tv_zzmm.
		// Any other result code, such as a cancel, leaves the fields unchanged.
		if(requestCode == 100&&resultCode == 200) {
			tv_sex.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
		}else if(requestCode == 200&&resultCode == 200) {
			tv_unit_rank.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
		}else if(requestCode == 300&&resultCode == 200) {
			tv_zzmm.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
		}else if(requestCode == 400&&resultCode == 200) {
			tv_rddb.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
		}
	}
}
