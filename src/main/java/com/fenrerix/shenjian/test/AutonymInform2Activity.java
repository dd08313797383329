/*
 * Runs the second step of the real-name report flow, in which four rows each open ChargeReason for
 * a choice and show the text it returns. Each row passes its own index (4 to 7) and its own
 * request code (100 to 400). onActivityResult matches the request code, together with result code
 * 200, to choose which text view to fill. All rows share reason_type, which holds the index from
 * the latest choice and is passed to the next ChargeReason. The next-step button opens
 * AutonymInform3Activity without passing any chosen value.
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

public class AutonymInform2Activity extends BaseActivity{
	private Context mContext;
	private TextView tv_sex,tv_unit_rank,tv_zzmm,tv_rddb,tv_zzwy;
	/**
	 * Stays -1 until a choice returns, then takes the result's "index" extra, which is also -1
	 * when absent.
	 */
	private int reason_type = -1;
	private TableRow ll_sex;
	@Override
	public int getLayout() {
		
		return R.layout.test_anonym_inform1;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = AutonymInform2Activity.this;
		setTitle("实名举报");
		setLeftLayoutBlack();
		initView();
	}
	private void initView() {
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_unit_rank = (TextView) findViewById(R.id.tv_unit_rank);
		tv_zzmm = (TextView) findViewById(R.id.tv_zzmm);
		tv_rddb = (TextView) findViewById(R.id.tv_rddb);
		tv_zzwy = (TextView) findViewById(R.id.tv_zzwy);
		tv_zzwy.setText("无");
		setViewClick(R.id.ll_sex);
		setViewClick(R.id.ll_unit_rank);
		setViewClick(R.id.ll_zzmm);
		setViewClick(R.id.ll_rddb);
		setViewClick(R.id.btn_next_step);
	}
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		

		/*性别*/
		case R.id.ll_sex:
			Intent intent = new Intent(mContext,ChargeReason.class);
			intent.putExtra("index", 4);
			intent.putExtra("reason_type", reason_type);
			startActivityForResult(intent,100);
			break;
			/*职务*/
		case R.id.ll_unit_rank:
			Intent intent1 = new Intent(mContext,ChargeReason.class);
			intent1.putExtra("index", 5);
			intent1.putExtra("reason_type", reason_type);
			startActivityForResult(intent1,200);
			break;
			/*政治面貌*/
		case R.id.ll_zzmm:
			Intent intent2 = new Intent(mContext,ChargeReason.class);
			intent2.putExtra("index", 6);
			intent2.putExtra("reason_type", reason_type);
			startActivityForResult(intent2,300);
			break;
			/*人大代表*/
		case R.id.ll_rddb:
			Intent intent3 = new Intent(mContext,ChargeReason.class);
			intent3.putExtra("index", 7);
			intent3.putExtra("reason_type", reason_type);
			startActivityForResult(intent3,400);
			break;
		case R.id.btn_next_step:
			Intent intent4;
			intent4 = new Intent(mContext,AutonymInform3Activity.class);
			startActivity(intent4);
			break;
					default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Result code 200 marks a completed choice; any other result, such as a cancelled picker,
		// leaves the text views and reason_type unchanged.
		if (requestCode==100&&resultCode==200) {
			tv_sex.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
		}else if(requestCode==200&&resultCode==200){
			tv_unit_rank.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
		}else if(requestCode==300&&resultCode==200){
			tv_zzmm.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
		}else if(requestCode==400&&resultCode==200){
			tv_rddb.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
		}
		
	}
	

	@Override
	public void onResponsed(Request req) {
		
	}

}
