/*
 * Builds and drives the left slide-out navigation drawer for a BaseActivity, wiring its clickable
 * rows, header buttons and section headers to one click handler. The owner constructs it, calls
 * initSlidingMenu once to attach the drawer and look up its views, and may later call updateTitle
 * to switch the header to the user-centre row. A click either expands or collapses a submenu with
 * a margin animation, or starts another screen and usually finishes the current one. Entries that
 * need a login send logged-out users to BlackActivity with an activity_int code. Permission-gated
 * entries post a USERPOWER request whose reply onResponsed turns into the target screen or a
 * refusal screen.
 */
package com.fenrerix.shenjian.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.BlackActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.ChargeResult;
import com.fenrerix.shenjian.case_message.activity.CaseMessage2Activity;
import com.fenrerix.shenjian.check_mien.activity.CheckMienActivity;
import com.fenrerix.shenjian.crime_record.activity.CrimeRecordQueryActivity;
import com.fenrerix.shenjian.crime_record.activity.CrimeRecordQueryAgreementActivity;
import com.fenrerix.shenjian.law_query.LawQueryActivity;
import com.fenrerix.shenjian.law_text_public.activity.LawTextPublic2;
import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.my_inbox.MyInboxActivity;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.organization_setting.OrganizationSettingActivity;
import com.fenrerix.shenjian.personal.activity.PersonalCenterActivity;
import com.fenrerix.shenjian.personal.bean.UserInfoBean;
import com.fenrerix.shenjian.personal.bean.UserInfoListBean;
import com.fenrerix.shenjian.procuratorial_map.activity.ProcuratorialMapListActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.OnApiDataReceivedCallback;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.settings_activity.ShareAppActivity;
import com.fenrerix.shenjian.supervisor.CPPCCMemberSupervisorActivity;
import com.fenrerix.shenjian.supervisor.InformCenterAgreementActivity;
import com.fenrerix.shenjian.supervisor.NPCMemberSupervisorActivity;
import com.fenrerix.shenjian.supervisor.NewsMediaSupervisorActivity;
import com.fenrerix.shenjian.supervisor.PeopleMonitorsSupervisorActivity;
import com.fenrerix.shenjian.task_course.TaskCourseActivity;
import com.fenrerix.shenjian.test.AppointmentTeachInformActivity;
import com.fenrerix.shenjian.test.CheckLawerAgreementActivity;
import com.fenrerix.shenjian.test.NonageXingJianActivity;
import com.fenrerix.shenjian.test.PreventCrimeActivity;
import com.fenrerix.shenjian.test.SubscribeLawerActivity;
import com.fenrerix.shenjian.test.TheoryStudyActivity;
import com.fenrerix.shenjian.util.PreferenceUtil;
import com.fenrerix.shenjian.util.ToolUtil;

/**
 * Serves as both the click listener for every drawer row it registers and the network callback for
 * its own requests, so clicks and server replies meet in this one object.
 */
public class DrawerView implements View.OnClickListener,
		OnApiDataReceivedCallback {
	/**
	 * Host screen: used as the Context for intents, as the thing finished after navigation, and
	 * compared against NewsActivity to decide whether it should close.
	 */
	private BaseActivity activity;
	/**
	 * Backed by the "state_code" preference file, which holds loginState, isNewReMessage,
	 * sessionKey and the cached user fields written in onResponsed.
	 */
	private PreferenceUtil mPreferenceUtil;
	/**
	 * Cached copy of the "loginState" preference, re-read in initView, when the drawer opens and
	 * at the start of every click, so a login made on another screen is seen on the next click.
	 */
	private boolean loginState;
	public RelativeLayout menu_user_login, menu_user_center;
	private LinearLayout menu_check_news, sub_of_menu_check_news, check_news,
			task_info_public, law_txt_public, check_lawer, subscribe_lawer,
			internet_query, law_query, policy_query, check_mien,
			theory_study, prevent_crime, appointment_teach1,
			nonage_xingjian_work, appointment_teach2;
	private LinearLayout menu_task_map, menu_task_course,
			menu_organization_setting, menu_prevent_crime,
			sub_of_menu_prevent_crime, menu_nonage_xingjian,
			sub_of_menu_nonage_xingjian, menu_convenice_service,
			sub_of_menu_convenice_service, menu_people_supervision,
			sub_of_menu_people_supervision,slidingmenu_inform_center,npc_member_supervision, cppcc_member_supervision,people_monitors_supervision, news_media_supervision,slidingmenu_inform,slidingmenu_complain,slidingmenu_accuse,slidingmenu_appeal;

	private ImageButton ibtn_my_mail, ibtn_my_mail1, ibtn_share_app,
			ibtn_share_app1;
	private TextView mUserName, mUserSay;
	private ImageView mUserPic, check_news_indicator,
			prevent_crime_indicator, nonage_xingjian_indicator,
			convenice_service_indicator, people_supervision_indicator;
	private Animation slide_down, slide_up;
	/**
	 * Mirrors the "isNewReMessage" preference and picks which mail icon both inbox buttons show
	 * each time the drawer opens.
	 */
	private boolean isNewReMessage;
	/**
	 * Set to 1 just after the lawyer entry posts its permission request; the type-6 branch of
	 * onResponsed reads it to choose between CheckLawerAgreementActivity and
	 * CrimeRecordQueryActivity.
	 */
	private int lawer;
	public SlidingMenu localSlidingMenu;
	/**
	 * Holds the first user record of the last USERINFO reply; onResponsed's USERPOWER branch
	 * declares a local of the same name, which hides this field there.
	 */
	private UserInfoBean result;
	/**
	 * The drawer's scroll view, scrolled to the bottom by the handler after the people-supervision
	 * submenu opens.
	 */
	private ScrollView sv;
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds this DrawerView; only what 3 does anything, any other message is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Runs on the handler's thread, so the ScrollView is touched there rather than
				// from the background thread that sent the message.
				sv.fullScroll(ScrollView.FOCUS_DOWN);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Prepares only preferences and animations; no views exist until initSlidingMenu runs, so
	 * onClick and the header fields need that call first.
	 */
	public DrawerView(BaseActivity activity) {
		this.activity = activity;
		mPreferenceUtil = new PreferenceUtil();
		// All reads and writes in this class go through this one named preference file, so other
		// screens that write "loginState" or "sessionKey" there are seen here.
		mPreferenceUtil.init(activity.getApplicationContext(), "state_code");

		slide_down = AnimationUtils.loadAnimation(activity,
				R.anim.slide_down);
		slide_up = AnimationUtils.loadAnimation(activity,
				R.anim.slide_up);

	}

	/**
	 * Creates the SlidingMenu, attaches it to the host, inflates sliding_menu_layout into it and
	 * then calls initView, which depends on that layout already being set; returns the menu so the
	 * caller can keep it.
	 */
	public SlidingMenu initSlidingMenu() {
		localSlidingMenu = new SlidingMenu(activity);
		localSlidingMenu.setMode(SlidingMenu.LEFT);
		localSlidingMenu.setTouchModeAbove(0);
		localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		localSlidingMenu.setShadowDrawable(R.drawable.shadow);
		localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		localSlidingMenu.setFadeDegree(0.25f);
		// SLIDING_CONTENT attaches the drawer around the activity's content view, so the content
		// slides while the window decor stays put.
		localSlidingMenu.attachToActivity(activity,
				SlidingMenu.SLIDING_CONTENT);
		// The menu layout must be set before initView, because every findViewById there searches
		// this inflated layout.
		localSlidingMenu.setMenu(R.layout.sliding_menu_layout);
		localSlidingMenu.setBackgroundImage(R.drawable.sliding_menu_bg);
		localSlidingMenu
				.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
					@Override
					public void transformCanvas(Canvas canvas,
							float percentOpen) {
						// Grows the menu from 75% to full size as it opens: percentOpen 0 gives
						// 0.75, 0.5 gives 0.875 and 1 gives 1.0, pivoting on a point half a width
						// to the left of the canvas at mid-height.
						float f = 0.75f + 0.25f * (float) percentOpen;
						canvas.scale(f, f,
								-canvas.getWidth() / 2, canvas.getHeight() / 2);
					}
				});

		localSlidingMenu
				.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
					@Override
					public void transformCanvas(Canvas canvas,
							float percentOpen) {
						// Shrinks the content the other way: percentOpen 0 keeps 1.0, 0.5 gives
						// 0.875 and 1 gives 0.75, pivoting on the left edge at mid-height so the
						// content stays pinned to the left side.
						float f = (float) (1.0 - percentOpen * 0.25);
						canvas.scale(f, f, 0, canvas.getHeight() / 2);
					}
				});
		// Runs each time the drawer finishes opening, refreshing login and new-mail state that
		// other screens may have changed meanwhile.
		localSlidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// Only the logged-out case is forced here; showing the user-centre row is done by
				// initView or updateTitle.
				loginState = mPreferenceUtil.getBool("loginState",
						false);
				if (!loginState) {
					menu_user_login.setVisibility(View.VISIBLE);
					menu_user_center.setVisibility(View.GONE);
				}

				// Both inbox buttons get the same drawable, so whichever copy the layout displays
				// shows the new-mail state.
				isNewReMessage = mPreferenceUtil
						.getBool("isNewReMessage", false);
				if (isNewReMessage) {
					ibtn_my_mail.setBackgroundResource(R.drawable.menu_my_mail2);
					ibtn_my_mail1.setBackgroundResource(R.drawable.menu_my_mail2);
				} else {
					ibtn_my_mail.setBackgroundResource(R.drawable.menu_my_mail);
					ibtn_my_mail1.setBackgroundResource(R.drawable.menu_my_mail);
				}
			}
		});
		// Must follow setMenu above; on return every view field and click listener is ready.
		initView();
		return localSlidingMenu;
	}

	/**
	 * Looks up every drawer view once, registers this object as the click listener on each row and
	 * button that needs one, and sets the header to match the saved login state.
	 */
	private void initView() {
		loginState = mPreferenceUtil.getBool("loginState", false);

		mUserPic = (ImageView) localSlidingMenu.findViewById(R.id.menu_user_logo);
		mUserName = (TextView) localSlidingMenu
				.findViewById(R.id.menu_username);
		// Kept so the people-supervision section can scroll the drawer to reveal its newly shown
		// rows.
		sv = (ScrollView)localSlidingMenu.findViewById(R.id.sv);
		
		ibtn_share_app = (ImageButton) localSlidingMenu
				.findViewById(R.id.ibtn_share_app);
		ibtn_share_app.setOnClickListener(this);
		ibtn_share_app1 = (ImageButton) localSlidingMenu
				.findViewById(R.id.ibtn_share_app1);
		ibtn_share_app1.setOnClickListener(this);
		ibtn_my_mail = (ImageButton) localSlidingMenu
				.findViewById(R.id.ibtn_my_mail);
		ibtn_my_mail.setOnClickListener(this);
		ibtn_my_mail1 = (ImageButton) localSlidingMenu
				.findViewById(R.id.ibtn_my_mail1);
		ibtn_my_mail1.setOnClickListener(this);
		menu_user_login = (RelativeLayout) localSlidingMenu
				.findViewById(R.id.menu_user_login);
		menu_user_login.setOnClickListener(this);

		menu_user_center = (RelativeLayout) localSlidingMenu
				.findViewById(R.id.menu_user_center);
		menu_user_center.setOnClickListener(this);
		// SlidingMenu_left
		menu_check_news = (LinearLayout) localSlidingMenu
				.findViewById(R.id.menu_check_news);
		menu_check_news.setOnClickListener(this);
		menu_task_map = (LinearLayout) localSlidingMenu
				.findViewById(R.id.menu_task_map);
		menu_task_map.setOnClickListener(this);
		menu_task_course = (LinearLayout) localSlidingMenu
				.findViewById(R.id.menu_task_course);
		menu_task_course.setOnClickListener(this);
		menu_organization_setting = (LinearLayout) localSlidingMenu
				.findViewById(R.id.menu_organization_setting);
		menu_organization_setting.setOnClickListener(this);
		menu_prevent_crime = (LinearLayout) localSlidingMenu
				.findViewById(R.id.menu_prevent_crime);
		menu_prevent_crime.setOnClickListener(this);
		menu_nonage_xingjian = (LinearLayout) localSlidingMenu
				.findViewById(R.id.menu_nonage_xingjian);
		menu_nonage_xingjian.setOnClickListener(this);
		menu_convenice_service = (LinearLayout) localSlidingMenu
				.findViewById(R.id.menu_convenice_service);
		menu_convenice_service.setOnClickListener(this);
		menu_people_supervision = (LinearLayout) localSlidingMenu
				.findViewById(R.id.menu_people_supervision);
		menu_people_supervision.setOnClickListener(this);
		// SlidingMenu_left_submenu
		sub_of_menu_check_news = (LinearLayout) localSlidingMenu
				.findViewById(R.id.sub_of_menu_check_news);
		check_news = (LinearLayout) localSlidingMenu
				.findViewById(R.id.check_news);
		check_news.setOnClickListener(this);
		task_info_public = (LinearLayout) localSlidingMenu
				.findViewById(R.id.task_info_public);
		task_info_public.setOnClickListener(this);
		law_txt_public = (LinearLayout) localSlidingMenu
				.findViewById(R.id.law_txt_public);
		law_txt_public.setOnClickListener(this);
		check_mien = (LinearLayout) localSlidingMenu
				.findViewById(R.id.check_mien);
		check_mien.setOnClickListener(this);
		theory_study = (LinearLayout) localSlidingMenu
				.findViewById(R.id.theory_study);
		theory_study.setOnClickListener(this);
		
		sub_of_menu_prevent_crime = (LinearLayout) localSlidingMenu
				.findViewById(R.id.sub_of_menu_prevent_crime);
		prevent_crime = (LinearLayout) localSlidingMenu
				.findViewById(R.id.prevent_crime);
		prevent_crime.setOnClickListener(this);
		appointment_teach1 = (LinearLayout) localSlidingMenu
				.findViewById(R.id.appointment_teach1);
		appointment_teach1.setOnClickListener(this);
		sub_of_menu_nonage_xingjian = (LinearLayout) localSlidingMenu
				.findViewById(R.id.sub_of_menu_nonage_xingjian);
		nonage_xingjian_work = (LinearLayout) localSlidingMenu
				.findViewById(R.id.nonage_xingjian_work);
		nonage_xingjian_work.setOnClickListener(this);
		appointment_teach2 = (LinearLayout) localSlidingMenu
				.findViewById(R.id.appointment_teach2);
		appointment_teach2.setOnClickListener(this);
		
		sub_of_menu_convenice_service = (LinearLayout) localSlidingMenu
				.findViewById(R.id.sub_of_menu_convenice_service);
		check_lawer = (LinearLayout) localSlidingMenu
				.findViewById(R.id.check_lawer);
		check_lawer.setOnClickListener(this);
		subscribe_lawer = (LinearLayout) localSlidingMenu
				.findViewById(R.id.subscribe_lawer);
		subscribe_lawer.setOnClickListener(this);
		internet_query = (LinearLayout) localSlidingMenu
				.findViewById(R.id.internet_query);
		internet_query.setOnClickListener(this);
		law_query = (LinearLayout) localSlidingMenu
				.findViewById(R.id.law_query);
		law_query.setOnClickListener(this);
		policy_query = (LinearLayout) localSlidingMenu
				.findViewById(R.id.policy_query);
		policy_query.setOnClickListener(this);
		
		sub_of_menu_people_supervision = (LinearLayout) localSlidingMenu
				.findViewById(R.id.sub_of_menu_people_supervision);
		slidingmenu_inform_center = (LinearLayout) localSlidingMenu
				.findViewById(R.id.slidingmenu_inform_center);
		slidingmenu_inform_center.setOnClickListener(this);
		npc_member_supervision = (LinearLayout) localSlidingMenu
				.findViewById(R.id.npc_member_supervision);
		npc_member_supervision.setOnClickListener(this);
		cppcc_member_supervision = (LinearLayout) localSlidingMenu
				.findViewById(R.id.cppcc_member_supervision);
		cppcc_member_supervision.setOnClickListener(this);
		people_monitors_supervision = (LinearLayout) localSlidingMenu
				.findViewById(R.id.people_monitors_supervision);
		people_monitors_supervision.setOnClickListener(this);
		news_media_supervision = (LinearLayout) localSlidingMenu
				.findViewById(R.id.news_media_supervision);
		news_media_supervision.setOnClickListener(this);
		// indicator_image_view
		check_news_indicator = (ImageView) localSlidingMenu
				.findViewById(R.id.check_news_indicator);
		prevent_crime_indicator = (ImageView) localSlidingMenu
				.findViewById(R.id.prevent_crime_indicator);
		nonage_xingjian_indicator = (ImageView) localSlidingMenu
				.findViewById(R.id.nonage_xingjian_indicator);
		convenice_service_indicator = (ImageView) localSlidingMenu
				.findViewById(R.id.convenice_service_indicator);
		people_supervision_indicator = (ImageView) localSlidingMenu
				.findViewById(R.id.people_supervision_indicator);
		// Exactly one of the two header rows is visible: the user-centre row when logged in, the
		// login row otherwise.
		if (loginState) {
			menu_user_center.setVisibility(View.VISIBLE);
			menu_user_login.setVisibility(View.GONE);
		} else {
			menu_user_login.setVisibility(View.VISIBLE);
			menu_user_center.setVisibility(View.GONE);
		}

	}

	/**
	 * Re-binds both header fields to the views of the given menu and shows the user-centre row;
	 * used after a login, and any later header change in this class applies to that menu's views.
	 */
	public void updateTitle(SlidingMenu sMenu) {
		menu_user_login = (RelativeLayout) sMenu
				.findViewById(R.id.menu_user_login);
		menu_user_center = (RelativeLayout) sMenu
				.findViewById(R.id.menu_user_center);

		menu_user_center.setVisibility(View.VISIBLE);
		menu_user_login.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; every id handled below was registered in initView.
		int id = v.getId();
		// Read fresh on each click so login-gated branches below use the current preference value,
		// not the one cached when the drawer opened.
		loginState = mPreferenceUtil
				.getBool("loginState", false);
		// One Intent is prepared up front and only some branches fill and start it; toggles and
		// the toast branch leave it unused.
		Intent intent = new Intent();
		switch (id) {

		case R.id.menu_user_login:
			intent.setClass(activity.getApplicationContext(),
					LoginActivity.class);
			intent.putExtra("activity_int", 1);
			activity.startActivity(intent);
			// Navigation pattern used throughout: start the target, then finish the current screen
			// unless it is NewsActivity, which therefore stays underneath the new screen.
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;

		case R.id.menu_user_center:
			intent.setClass(activity.getApplicationContext(),
					PersonalCenterActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.ibtn_share_app:
		case R.id.ibtn_share_app1:
			intent.setClass(activity.getApplicationContext(),
					ShareAppActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.ibtn_my_mail:
		case R.id.ibtn_my_mail1:
			// Logged-in users go straight to the inbox; others get BlackActivity with the inbox
			// title, isLoginState 0 and activity_int 5.
			if (loginState) {
				intent.setClass(activity.getApplicationContext(),
						MyInboxActivity.class);
				activity.startActivity(intent);
			} else {
				intent.setClass(activity,
						BlackActivity.class);
				intent.putExtra("title", "我的收件箱");
				intent.putExtra("isLoginState", 0);
				intent.putExtra("activity_int", 5);
				activity.startActivity(intent);
			}
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;

		case R.id.menu_check_news:
			// The submenu's visibility is the open/closed state: GONE means closed, so the click
			// opens it, sets the pressed background and the open indicator.
			if (sub_of_menu_check_news.getVisibility() == View.GONE) {
				
				sub_of_menu_check_news.setVisibility(View.VISIBLE);
				// Visibility is set before the animation so the container takes part in layout
				// while its bottom margin slides from minus its height to zero.
				startOpenAnim(sub_of_menu_check_news,
						ToolUtil.getViewHeight(sub_of_menu_check_news));
				menu_check_news
						.setBackgroundResource(R.drawable.sliding_click_news);
				check_news_indicator
						.setImageResource(R.drawable.indicator_open);
			} else {
				// Unlike the other sections, this one collapses at once with no closing animation
				// and returns to a transparent background.
				sub_of_menu_check_news.setVisibility(View.GONE);
				menu_check_news
						.setBackgroundResource(R.color.transparent);
				check_news_indicator
						.setImageResource(R.drawable.indicator_close);
			}
			break;

		case R.id.check_news:
			intent.setClass(activity.getApplicationContext(),
					NewsActivity.class);
			// Outside NewsActivity the current screen is finished; inside it the host's drawer is
			// closed first so the user returns to the content. A new NewsActivity is started
			// either way.
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			} else {
				if (activity.sMenu.isShown()) {
					activity.sMenu.showContent();
				}
			}
			activity.startActivity(intent);
			break;

		case R.id.task_info_public:
			intent.setClass(activity.getApplicationContext(),
					CaseMessage2Activity.class);
			// Here the current screen is finished before startActivity; the new screen is still
			// launched because the intent is sent right after.
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			activity.startActivity(intent);
			break;

		case R.id.law_txt_public:
			intent.setClass(activity.getApplicationContext(),
					LawTextPublic2.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;

		case R.id.check_mien:
			intent.setClass(activity.getApplicationContext(),
					CheckMienActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;

		case R.id.theory_study:
			intent.setClass(activity.getApplicationContext(),
					TheoryStudyActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.menu_task_map:
			intent.setClass(activity.getApplicationContext(),
					ProcuratorialMapListActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.menu_task_course:
			intent.setClass(activity.getApplicationContext(),
					TaskCourseActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.menu_organization_setting:
			intent.setClass(activity.getApplicationContext(),
					OrganizationSettingActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.menu_prevent_crime:
			// Same toggle scheme as the news section, but closing also plays the reverse margin
			// animation and restores the slidingmenu_bg colour.
			if (sub_of_menu_prevent_crime.getVisibility() == View.GONE) {
				sub_of_menu_prevent_crime.setVisibility(View.VISIBLE);
				startOpenAnim(sub_of_menu_prevent_crime,
						ToolUtil
								.getViewHeight(sub_of_menu_prevent_crime));
				menu_prevent_crime
						.setBackgroundResource(R.drawable.sliding_click);
				prevent_crime_indicator
						.setImageResource(R.drawable.indicator_open);
			} else {
				// The close animation is started and the container is set GONE in the same pass,
				// so the rows disappear at once while the margin keeps animating toward minus the
				// height.
				startCloseAnim(sub_of_menu_prevent_crime,
						ToolUtil
								.getViewHeight(sub_of_menu_prevent_crime));
				sub_of_menu_prevent_crime.setVisibility(View.GONE);
				menu_prevent_crime
						.setBackgroundResource(R.color.slidingmenu_bg);
				prevent_crime_indicator
						.setImageResource(R.drawable.indicator_close);
			}
			break;
		case R.id.prevent_crime:
			intent.setClass(activity.getApplicationContext(),
					PreventCrimeActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.appointment_teach1:
			// Both lecture-booking entries share one screen and differ only in the appointment
			// extra, 1 here and 2 for appointment_teach2; logged-out users get BlackActivity with
			// activity_int 13 and the same appointment value.
			if (loginState) {
				intent.setClass(activity,
						AppointmentTeachInformActivity.class);
				intent.putExtra("appointment", 1);
			} else {
				intent.setClass(activity,
						BlackActivity.class);
				intent.putExtra("title", "讲课预约");
				intent.putExtra("isLoginState", 0);
				intent.putExtra("activity_int", 13);
				intent.putExtra("appointment", 1);
			}
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.menu_nonage_xingjian:
			if (sub_of_menu_nonage_xingjian.getVisibility() == View.GONE) {
				sub_of_menu_nonage_xingjian.setVisibility(View.VISIBLE);
				startOpenAnim(sub_of_menu_nonage_xingjian,
						ToolUtil
								.getViewHeight(sub_of_menu_nonage_xingjian));
				menu_nonage_xingjian
						.setBackgroundResource(R.drawable.sliding_click);
				nonage_xingjian_indicator
						.setImageResource(R.drawable.indicator_open);
			} else {
				startCloseAnim(sub_of_menu_nonage_xingjian,
						ToolUtil
								.getViewHeight(sub_of_menu_nonage_xingjian));
				sub_of_menu_nonage_xingjian.setVisibility(View.GONE);
				menu_nonage_xingjian
						.setBackgroundResource(R.color.slidingmenu_bg);
				nonage_xingjian_indicator
						.setImageResource(R.drawable.indicator_close);
			}
			break;

		case R.id.nonage_xingjian_work:
			intent.setClass(activity.getApplicationContext(),
					NonageXingJianActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.appointment_teach2:
			if (loginState) {
				intent.setClass(activity,
						AppointmentTeachInformActivity.class);
				intent.putExtra("appointment", 2);
			} else {
				intent.setClass(activity,
						BlackActivity.class);
				intent.putExtra("title", "讲课预约");
				intent.putExtra("isLoginState", 0);
				intent.putExtra("activity_int", 13);
				intent.putExtra("appointment", 2);
			}
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.menu_convenice_service:
			// In this section visibility is set to GONE before the close animation starts, the
			// reverse of the prevent-crime and nonage sections.
			if (sub_of_menu_convenice_service.getVisibility() == View.GONE) {
				sub_of_menu_convenice_service.setVisibility(View.VISIBLE);
				startOpenAnim(sub_of_menu_convenice_service,
						ToolUtil
								.getViewHeight(sub_of_menu_convenice_service));
				menu_convenice_service
						.setBackgroundResource(R.drawable.sliding_click);
				convenice_service_indicator
						.setImageResource(R.drawable.indicator_open);
			} else {
				sub_of_menu_convenice_service.setVisibility(View.GONE);
				startCloseAnim(sub_of_menu_convenice_service,
						ToolUtil
								.getViewHeight(sub_of_menu_convenice_service));
				menu_convenice_service
						.setBackgroundResource(R.color.slidingmenu_bg);
				convenice_service_indicator
						.setImageResource(R.drawable.indicator_close);
			}
			break;
		case R.id.check_lawer:
			// A logged-in user is not sent anywhere yet: a type-6 permission request is posted and
			// onResponsed picks the screen from the reply.
			if (loginState) {
				requestUserPower(6);
				// Marks the request as coming from this entry so the type-6 reply, when its code
				// is "1", opens CheckLawerAgreementActivity.
				lawer = 1;
			} else {
				intent.setClass(activity,
						BlackActivity.class);
				intent.putExtra("title", "辩护律师预约阅卷");
				intent.putExtra("isLoginState", 0);
				intent.putExtra("activity_int", 15);
				activity.startActivity(intent);
			}
			// This finish runs in both branches, including the logged-in one where the next screen
			// is only started later from onResponsed.
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.subscribe_lawer:
			intent.setClass(activity.getApplicationContext(),
					SubscribeLawerActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.internet_query:
			if (loginState) {
				intent.setClass(activity.getApplicationContext(),
						CrimeRecordQueryAgreementActivity.class);
				activity.startActivity(intent);
			} else {
				intent.setClass(activity,
						BlackActivity.class);
				intent.putExtra("title", "行贿档案预约查询");
				intent.putExtra("isLoginState", 0);
				intent.putExtra("activity_int", 8);
				activity.startActivity(intent);
			}
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.law_query:
			intent.setClass(activity.getApplicationContext(),
					LawQueryActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.policy_query:
			// This entry opens no screen; it only shows a toast through the host.
			activity.ShowToast("政策解读");
			break;
		case R.id.menu_people_supervision:
			// Opening this section also posts a delayed scroll so the newly shown rows end up in
			// view at the bottom of the drawer.
			if (sub_of_menu_people_supervision.getVisibility() == View.GONE) {
				
				// scroll to the bottom once the submenu has been laid out
				new Thread(){
					// Waits 100 ms before posting message 3, giving the layout pass time to
					// include the rows made visible below; the handler then scrolls on its own
					// thread.
					public void run() {
						super.run();
						try {
							Thread.sleep(100);
							handler.sendEmptyMessage(3);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
				// Unlike the other sections, this one opens and closes without a margin animation.
				sub_of_menu_people_supervision.setVisibility(View.VISIBLE);
				menu_people_supervision
						.setBackgroundResource(R.drawable.sliding_click);
				people_supervision_indicator
						.setImageResource(R.drawable.indicator_open);
				
			} else {
				sub_of_menu_people_supervision.setVisibility(View.GONE);
				menu_people_supervision
						.setBackgroundResource(R.color.slidingmenu_bg);
				people_supervision_indicator
						.setImageResource(R.drawable.indicator_close);
			}
			break;
		case R.id.slidingmenu_inform_center:
			// Replaces the prepared intent with one built directly for the inform-center agreement
			// screen; no login check applies.
			intent = new Intent(activity, InformCenterAgreementActivity.class);
			activity.startActivity(intent);
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.npc_member_supervision:
			// The four supervisor entries share one scheme: when logged in, request permission
			// type 1, 2, 3 or 5 and let onResponsed decide; when logged out, show BlackActivity
			// with the entry title and activity_int 16 to 19.
			if (loginState) {
				requestUserPower(1);
			} else {
				intent.setClass(activity,
						BlackActivity.class);
				intent.putExtra("title", "人大代表监督");
				intent.putExtra("isLoginState", 0);
				intent.putExtra("activity_int", 16);
				activity.startActivity(intent);
			}
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.cppcc_member_supervision:
			if (loginState) {
				requestUserPower(2);
			} else {
				intent.setClass(activity,
						BlackActivity.class);
				intent.putExtra("title", "政协委员监督");
				intent.putExtra("isLoginState", 0);
				intent.putExtra("activity_int", 17);
				activity.startActivity(intent);
			}
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.people_monitors_supervision:
			if (loginState) {
				requestUserPower(3);
			} else {
				intent.setClass(activity,
						BlackActivity.class);
				intent.putExtra("title", "人民监督员监督");
				intent.putExtra("isLoginState", 0);
				intent.putExtra("activity_int", 18);
				activity.startActivity(intent);
			}
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		case R.id.news_media_supervision:
			if (loginState) {
				requestUserPower(5);
			} else {
				intent.setClass(activity,
						BlackActivity.class);
				intent.putExtra("title", "新闻媒体监督");
				intent.putExtra("isLoginState", 0);
				intent.putExtra("activity_int", 19);
				activity.startActivity(intent);
			}
			if (activity.getClass() != NewsActivity.class) {
				activity.finish();
			}
			break;
		
		default:
			break;
		}
	}


	/**
	 * Expands a submenu by animating its bottom margin from -height to 0 over 300 ms; for height
	 * 200 the margin steps from -200 up to 0, pushing the rows below down by 200 pixels in total.
	 */
	private void startOpenAnim(final View layoutMore, int height) {
		// A bottom margin of minus the height pulls the following siblings up over the submenu, so
		// the start value makes it look collapsed even though it is already VISIBLE.
		ValueAnimator animator = ValueAnimator.ofInt(-height, 0);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutMore
						.getLayoutParams();
				// The cast requires the view's parent to be a LinearLayout; any other parent's
				// layout params would throw a ClassCastException here on the first frame.
				params.bottomMargin = (Integer) animation.getAnimatedValue();
				layoutMore.setLayoutParams(params);
			}
		});
		animator.start();
	}

	/**
	 * Collapses by animating the bottom margin from 0 down to -height over 300 ms, the exact
	 * reverse of startOpenAnim; the margin is left at -height when it ends.
	 */
	private void startCloseAnim(final View layoutMore, int height) {
		ValueAnimator animator = ValueAnimator.ofInt(0, -height);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutMore
						.getLayoutParams();
				params.bottomMargin = (Integer) animation.getAnimatedValue();
				layoutMore.setLayoutParams(params);
			}
		});
		animator.start();
	}


	/**
	 * Every request built here names this object as its callback, so replies come back through
	 * onResponse.
	 */
	public void execApi(ApiType api, RequestParams params) {
		Request req = new Request();
		req.setApi(api);
		req.setParams(params);
		req.executeNetworkApi(this);
	}

	// 获取用户权限
	private void requestUserPower(int type) {
		// The stored session key is sent with the permission type; the server echoes the type in
		// its reply's data field, which onResponsed switches on.
		String sessionKey = mPreferenceUtil.getString("sessionKey", "");
		RequestParams params = new RequestParams();
		params.pug("sessionKey", sessionKey);
		params.put("type", type);
		execApi(ApiType.USERPOWER, params);
	}

	private void RequestUserInfo() {
		String sessionKey = mPreferenceUtil.getString("sessionKey", "");
		RequestParams params = new RequestParams();
		params.pug("sessionKey", sessionKey);
		execApi(ApiType.USERINFO, params);
	}

	/**
	 * Final, so the routing between success and error handlers cannot be changed by a subclass;
	 * only the two handlers below are meant to be overridden.
	 */
	@Override
	public final void onResponse(Request req) {
		// Success, and a refusal that still carries the API's result, go to onResponsed; a failed
		// call goes to onResponsedError.
		if (req.isSuccess() || req.getApi().getClazz().isInstance(req.getData())) {
			onResponsed(req);
		} else {
			Log.v("TAG", "end");
			onResponsedError(req);
		}
	}

	/**
	 * Error replies end here and nothing is done with them, so a failed permission request opens
	 * no screen.
	 */
	public void onResponsedError(Request req) {
		
	}

	/**
	 * Handles the two request types this class sends: USERINFO replies fill the header name and
	 * cache user fields in preferences, USERPOWER replies open a screen based on the permission
	 * code.
	 */
	public void onResponsed(Request req) {
		Intent intent = new Intent();
		if (req.getApi() == ApiType.USERINFO) {
			UserInfoListBean resultList = (UserInfoListBean) req.getData();
			if (resultList.getData() != null) {
				Log.v("TAG", resultList.getData() + "");
				// Takes the first record of the list; an empty but non-null list would throw
				// IndexOutOfBoundsException here.
				result = resultList.getData().get(0);
				if (result != null) {
					// The nickname is preferred for the displayed and stored name; without one the
					// phone number is used instead.
					if (result.getNickname() != null) {
						mUserName.setText(result.getNickname());
						mPreferenceUtil.putString("userName",
								result.getNickname());
					} else {
						mUserName.setText(result.getUser_phone());
						mPreferenceUtil.putString("userName",
								result.getUser_phone());
					}
					// The introduce field is written only when present, so an earlier stored value
					// survives a reply without one.
					if (result.getIntroduce() != null) {
						mPreferenceUtil.putString("userIntroduce",
								result.getIntroduce());
					}
					// Gender and phone always get a value: a missing gender is stored as "m" and a
					// missing phone as a fixed default string.
					if(result.getGender() != null){
						mPreferenceUtil.putString("userSex",result.getGender());
					}else {
						mPreferenceUtil.putString("userSex","m");
					}
					if(result.getUser_phone() != null){
						mPreferenceUtil.putString("userNumber",result.getUser_phone());
					}else {
						mPreferenceUtil.putString("userNumber","1234567");
					}
					// Picture path and name are written as received, null included, with no
					// default.
					mPreferenceUtil.putString("user_pic_path",result.getUser_pic_path());
					mPreferenceUtil.putString("user_pic_name",result.getUser_pic_name());
				
				}
			}
		} else if (req.getApi() == ApiType.USERPOWER) {
			// Nothing is done when either field is null; the data field carries the requested type
			// as a string and code carries the permission result.
			ChargeResult result = (ChargeResult) req.getData();
			if (result.getData() != null && result.getCode() != null) {
				// Types "1", "2", "3" and "5" share one rule: code "1" opens the matching
				// supervisor screen, any other code opens BlackActivity with a no-permission
				// message and the entry title.
				switch (result.getData()) {
				case "1":   //人大代表
					if ("1".equals(result.getCode())) {
						intent.setClass(activity.getApplicationContext(),
								NPCMemberSupervisorActivity.class);
						activity.startActivity(intent);
					} else {
						intent.setClass(activity,
								BlackActivity.class);
						intent.putExtra("msg", "您没有权限，请于工作人员联系!");
						intent.putExtra("title", "人大代表监督");
						activity.startActivity(intent);
					}
					break;
				case "2":   //政协委员
					if ("1".equals(result.getCode())) {
						intent.setClass(activity.getApplicationContext(),
								CPPCCMemberSupervisorActivity.class);
						activity.startActivity(intent);
					} else {
						intent.setClass(activity,
								BlackActivity.class);
						intent.putExtra("msg", "您没有权限，请于工作人员联系!");
						intent.putExtra("title", "政协委员监督");
						activity.startActivity(intent);
					}
					break;
				case "3":   //监督员
					if ("1".equals(result.getCode())) {
						intent.setClass(activity.getApplicationContext(),
								PeopleMonitorsSupervisorActivity.class);
						activity.startActivity(intent);
					} else {
						intent.setClass(activity,
								BlackActivity.class);
						intent.putExtra("msg", "您没有权限，请于工作人员联系!");
						intent.putExtra("title", "人民监督员监督");
						activity.startActivity(intent);
					}
					break;

				case "5":  //新媒体监督
					if ("1".equals(result.getCode())) {
						intent.setClass(activity.getApplicationContext(),
								NewsMediaSupervisorActivity.class);
						activity.startActivity(intent);
					} else {
						intent.setClass(activity,
								BlackActivity.class);
						intent.putExtra("msg", "您没有权限，请于工作人员联系!");
						intent.putExtra("title", "新媒体监督");
						activity.startActivity(intent);
					}
					break;
				case "6":  //律师预约
					// The lawyer reply has four known codes: "1" opens a screen chosen by lawer,
					// while "0", "2" and "3" open BlackActivity with lawCode set to that same
					// number; any other code does nothing.
					switch (result.getCode()) {
					case "0":
						intent.setClass(activity, BlackActivity.class);
						intent.putExtra("lawCode", 0);
						activity.startActivity(intent);
						break;
					case "1":
						// lawer is 1 when the request came from the lawyer entry, which opens the
						// agreement screen; any other value opens the crime record query screen.
						if (lawer == 1) {
							intent.setClass(activity, CheckLawerAgreementActivity.class);
						} else {
							intent.setClass(activity, CrimeRecordQueryActivity.class);
						}
						activity.startActivity(intent);
						break;
					case "2":
						intent.setClass(activity, BlackActivity.class);
						intent.putExtra("lawCode", 2);
						activity.startActivity(intent);
						break;
					case "3":
						intent.setClass(activity, BlackActivity.class);
						intent.putExtra("lawCode", 3);
						activity.startActivity(intent);
						break;

					default:
						break;
					}
					break;

				// A type this class does not expect shows only a short toast and opens no screen.
				default:
					Toast.makeText(activity, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		} 
	}

}
