/*
 * Home screen acting as a menu hub. OnActCreate sets up the title bar, then inintView attaches the
 * title-bar icon handlers and registers every menu button with setViewClick. OnViewClick maps the
 * clicked id to a target activity and starts it with a fresh intent. Adding a menu entry takes
 * both a setViewClick call in inintView and a case in OnViewClick.
 */
package com.fenrerix.shenjian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrerix.shenjian.appointment_info.activity.AppointmentInfoActivity;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentListActivity;
import com.fenrerix.shenjian.case_message.activity.CaseMessageActivity;
import com.fenrerix.shenjian.crime_record.activity.CrimeRecordQueryActivity;
import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.meet_procurator.activity.MeetProcuratorActivity;
import com.fenrerix.shenjian.my_case.activity.MyCaseActivity;
import com.fenrerix.shenjian.my_case.activity.MyDetailCaseActivity;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.personal.activity.MyselfCollectActivity;
import com.fenrerix.shenjian.personal.activity.PersonalCenterActivity;
import com.fenrerix.shenjian.personal_binding.activity.PersonalBindingActivity;
import com.fenrerix.shenjian.plead_lawyer_meet.activity.LawyerMeetActivity;
import com.fenrerix.shenjian.procurator_mailbox.activity.ProcuratorMailboxActivity;
import com.fenrerix.shenjian.procuratorial_map.activity.ProcuratorialMapActivity;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.video_interview_.activity.VideoInterviewActivity;

/**
 * 首页
 */
public class MainActivity extends BaseActivity{
	/**
	 * Shadows the mContext that BaseActivity subclasses otherwise use. It is assigned in
	 * OnActCreate before inintView registers any click, so the handlers below always see it set.
	 */
	private Context mContext;
	
	@Override
	public int getLayout() {
		return R.layout.activity_main;
	}
	
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext=this;
		setTitle("哈哈");
		setLeftImage(R.drawable.sliding_menu, this);
		inintView();
	}
	
	private void inintView(){
		// The search icon currently only shows a toast, and the post-message icon's handler does
		// nothing.
		setCenterRightImage(R.drawable.title_search, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ShowToast("哈哈哈哈");
			}
		});
		setRightImage(R.drawable.title_post_message, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		// Registers each menu button so that its clicks arrive in OnViewClick, where the id picks
		// the screen to open.
		setViewClick(R.id.btn_case_message_release_unit);
		setViewClick(R.id.btn_personal_ceter);
		setViewClick(R.id.btn_login);
		setViewClick(R.id.main_sure_alter_password);
		setViewClick(R.id.main_news);
		setViewClick(R.id.procuratorial_map);
		setViewClick(R.id.main_my_collection);
		setViewClick(R.id.procurator_mailbox);
		setViewClick(R.id.video_interview);
		setViewClick(R.id.crime_record_query_);
		setViewClick(R.id.meet_procurator);
		setViewClick(R.id.personal_binding);
		setViewClick(R.id.my_case);
		setViewClick(R.id.my_detail_case);
		setViewClick(R.id.appointment_info);
		setViewClick(R.id.my_appointment_list);
		setViewClick(R.id.meet_plead_lawyer);
		
	}
	
	@Override
	public void OnViewClick(View v) {
		// One intent is built per click and reused by whichever case matches. An unmatched id
		// leaves it unused and starts nothing.
		Intent intent =new Intent();
		switch (v.getId()) {
		// Each case only sets the target class and starts it with no extras, so every target
		// screen here must cope with an intent carrying no data.
		case R.id.btn_login://登录
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_case_message_release_unit://案件咨询单位
			intent.setClass(mContext, CaseMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_personal_ceter://个人中心
			intent.setClass(mContext, PersonalCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.main_news://民检头条
			intent.setClass(mContext, NewsActivity.class);
			startActivity(intent);
			break;
		case R.id.procuratorial_map://地图
			intent.setClass(mContext, ProcuratorialMapActivity.class);
			startActivity(intent);
			break;
		case R.id.main_my_collection://我的收藏
			// From here on this is passed instead of mContext. After OnActCreate both refer to
			// this same activity, so behaviour is the same.
			intent.setClass(this, MyselfCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.procurator_mailbox://检察长信箱
			intent.setClass(this, ProcuratorMailboxActivity.class);
			startActivity(intent);
			break;
		case R.id.video_interview://视频采访
			intent.setClass(this, VideoInterviewActivity.class);
			startActivity(intent);
			break;
		case R.id.crime_record_query_://犯罪记录查询预约
			intent.setClass(this, CrimeRecordQueryActivity.class);
			startActivity(intent);
			break;
		case R.id.meet_procurator://线上接待检察官
			intent.setClass(this, MeetProcuratorActivity.class);
			startActivity(intent);
			break;	
		case R.id.personal_binding://功能账号绑定
			intent.setClass(this, PersonalBindingActivity.class);
			startActivity(intent);
			break;	
		case R.id.my_case://案件列表
			intent.setClass(this, MyCaseActivity.class);
			startActivity(intent);
			break;	
		case R.id.my_detail_case://案件详情
			intent.setClass(this, MyDetailCaseActivity.class);
			startActivity(intent);
			break;	
		case R.id.appointment_info://预约详情
			intent.setClass(this, AppointmentInfoActivity.class);
			startActivity(intent);
			break;	 
		case R.id.my_appointment_list://预约列表
			intent.setClass(this, AppointmentListActivity.class);
			startActivity(intent);
			break;				
		case R.id.meet_plead_lawyer://线上接待律师
			intent.setClass(this, LawyerMeetActivity.class);
			startActivity(intent);
			break;		
		}
		
	}

	@Override
	public void onResponsed(Request req) {
		
	}
}
