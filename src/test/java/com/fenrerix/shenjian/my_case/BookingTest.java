/*
 * Robolectric tests for the crime-prevention lecture bookings, the bribery-record query forms, a
 * lawyer's case and appointment lists, the lawyer meeting booking and the real-name and anonymous
 * report wizards. Each test checks toasts, dialogs, started intents and the rows the store holds.
 * The CITIZEN account keeps its submissions in the answers table and bookings go to the bookings
 * table. restoreSeeds runs after each test and deletes every booking whose yyxh is not 1 and every
 * answer of CITIZEN, so list counts stay fixed whatever ran before. A screen started for a result
 * is built from the captured intent, and its result is handed back to the asking screen through
 * answer.
 */
package com.fenrerix.shenjian.my_case;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenrerix.shenjian.AppTest;
import com.fenrerix.shenjian.BlackActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentInfoActivity;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentListActivity;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentMoreBean;
import com.fenrerix.shenjian.charge.ChargeReason;
import com.fenrerix.shenjian.crime_record.activity.CrimeRecordQuery2Activity;
import com.fenrerix.shenjian.crime_record.activity.CrimeRecordQueryActivity;
import com.fenrerix.shenjian.crime_record.activity.CrimeRecordQueryAgreementActivity;
import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.my_case.activity.MyCaseActivity;
import com.fenrerix.shenjian.my_case.activity.MyDetailCaseActivity;
import com.fenrerix.shenjian.my_inbox.MyInboxActivity;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerActivity;
import com.fenrerix.shenjian.personal_binding.activity.PersonalBindingActivity;
import com.fenrerix.shenjian.plead_lawyer_meet.activity.LawyerMeetActivity;
import com.fenrerix.shenjian.plead_lawyer_meet.activity.MatterSelector;
import com.fenrerix.shenjian.plead_lawyer_meet.activity.ProposerIdentity;
import com.fenrerix.shenjian.pulltorefresh.delete.MyPullToRefreshExpandableListView;
import com.fenrerix.shenjian.test.AnonymInform1Activity;
import com.fenrerix.shenjian.test.AnonymInform2Activity;
import com.fenrerix.shenjian.test.AppointmentTeach2Activity;
import com.fenrerix.shenjian.test.AppointmentTeachActivity;
import com.fenrerix.shenjian.test.AppointmentTeachInformActivity;
import com.fenrerix.shenjian.test.AutonymInform1Activity;
import com.fenrerix.shenjian.test.AutonymInform2Activity;
import com.fenrerix.shenjian.test.AutonymInform3Activity;
import com.fenrerix.shenjian.test.NonageXingJianActivity;
import com.fenrerix.shenjian.test.SubscribeLawerActivity;
import com.fenrerix.shenjian.util.EncryptUtil;
import com.fenrerix.shenjian.view.PickerView;

/** Lecture bookings, the bribery-record query, my cases, the defence lawyer's bookings and the report wizard. */
public class BookingTest extends AppTest {

	/**
	 * The phone of the account created by citizen(), whose answer rows lastRecord reads and
	 * restoreSeeds deletes.
	 */
	private static final String CITIZEN = "13900000101";
	/**
	 * The two lecture forms share field and picker ids, so the loops run the same steps on both.
	 */
	private static final List<Class<? extends Activity>> LECTURE_FORMS = Arrays.asList(AppointmentTeachActivity.class, AppointmentTeach2Activity.class);

	@Test
	public void preventionLectureIsBookedAfterTheAgreement() throws Exception {
		logIn(citizen());
		// The agreement must be ticked before the booking button leads on to the form.
		AppointmentTeachInformActivity inform = Robolectric.buildActivity(AppointmentTeachInformActivity.class, new Intent().putExtra("appointment", 1)).setup().get();
		inform.findViewById(R.id.rb).performClick();
		inform.findViewById(R.id.btn_appointment_teach).performClick();
		AppointmentTeachActivity form = follow(inform, AppointmentTeachActivity.class);
		fill(form, "基层管理人员");
		form.findViewById(R.id.btn_appointment_teach).performClick();
		dialog("资料提交成功").findViewById(R.id.look_tv).performClick();
		assertEquals(MyselfAnswerActivity.class.getName(), next(form).getComponent().getClassName());
		JSONObject record = lastRecord();
		// Module id and type 18 mark the prevention lecture; the audience and the contact name
		// come from fill.
		assertEquals("18 18 基层管理人员 王老师", record.get("module_id") + " " + record.get("type") + " " + record.get("studentlevel") + " " + record.get("linkname"));
		// The study time is stored as the epoch milliseconds of 2030-05-20 at midnight in the
		// default time zone, written as a string.
		assertEquals(String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse("2030-05-20").getTime()), record.get("studytime"));
	}

	@Test
	public void juvenileMenuEntryKeepsItsFormAcrossTheLogin() throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		news.sMenu.findViewById(R.id.appointment_teach2).performClick();
		BlackActivity gate = follow(news, BlackActivity.class);
		// The gate's dialog is confirmed to reach the login screen, whose intent keeps the
		// juvenile entry so the same inform screen follows the login.
		dialog("您还未登陆").findViewById(R.id.look_tv).performClick();
		LoginActivity login = logInThrough(next(gate), citizen(), "123456");
		AppointmentTeachInformActivity inform = follow(login, AppointmentTeachInformActivity.class);
		inform.findViewById(R.id.rb).performClick();
		inform.findViewById(R.id.btn_appointment_teach).performClick();
		AppointmentTeach2Activity form = follow(inform, AppointmentTeach2Activity.class);
		fill(form, "12至15岁");
		form.findViewById(R.id.btn_appointment_teach).performClick();
		// Cancelling the success dialog leads to the juvenile lecture screen instead of the answer
		// list.
		dialog("资料提交成功").findViewById(R.id.cancel_tv).performClick();
		assertEquals(NonageXingJianActivity.class.getName(), next(form).getComponent().getClassName());
		JSONObject record = lastRecord();
		// The juvenile lecture is stored with module id and type 19 and keeps the audience in
		// studentage.
		assertEquals("19 19 12至15岁", record.get("module_id") + " " + record.get("type") + " " + record.get("studentage"));
	}

	@Test
	public void dayListFollowsTheMonthAndTheLeapYear() {
		for (Class<? extends Activity> form : LECTURE_FORMS) {
			Activity activity = Robolectric.buildActivity(form).setup().get();
			activity.findViewById(R.id.tr_study_time).performClick();
			// The year picker starts at 1949, so index 75 is 2024; the month and day indexes count
			// from 0, so month 0 with day 30 is January 31.
			pick(R.id.start_date_year, 2024 - 1949);
			pick(R.id.start_date_month, 0);
			pick(R.id.start_date_day, 30);
			assertEquals("2024-01-31", text(activity, R.id.tv_study_time));
			// Moving to April, which has 30 days, pulls the 31st back to the 30th.
			pick(R.id.start_date_month, 3);
			assertEquals(form.getSimpleName(), "2024-04-30", text(activity, R.id.tv_study_time));
			// February 2024 is a leap month, so the day is pulled back again, to the 29th.
			pick(R.id.start_date_month, 1);
			assertEquals(form.getSimpleName(), "2024-02-29", text(activity, R.id.tv_study_time));
			pick(R.id.start_date_year, 2023 - 1949);
			// Index -1 leaves the day picker as it is and only touches it; the day still falls to
			// the 28th because 2023 is not a leap year.
			pick(R.id.start_date_day, -1);
			assertEquals(form.getSimpleName(), "2023-02-28", text(activity, R.id.tv_study_time));
		}
	}

	@Test
	public void lectureFormsRefuseIncompleteOrWrongEntries() {
		logIn(citizen());
		for (Class<? extends Activity> form : LECTURE_FORMS) {
			Activity activity = Robolectric.buildActivity(form).setup().get();
			fill(activity, "教职工");
			// Each row is the field to spoil, the bad value and the expected toast. The name must
			// be Chinese characters and no more than 5 characters.
			Object[][] cases = {{R.id.et_email, "", "请完善资料"}, {R.id.et_linkname, "王老师王老师", "讲课人姓名不能长于5个字符"},
					{R.id.et_linkname, "Tom", "请输入正确的姓名，必须是汉字"}, {R.id.et_phone, "12345", "请输入正确的联系方式"}};
			for (Object[] c : cases) {
				EditText field = activity.findViewById((int) c[0]);
				String kept = field.getText().toString();
				// Only one field is wrong per click, and the old text is put back afterwards so
				// the next case meets an otherwise complete form.
				field.setText((String) c[1]);
				activity.findViewById(R.id.btn_appointment_teach).performClick();
				assertEquals(form.getSimpleName(), c[2], ShadowToast.getTextOfLatestToast());
				field.setText(kept);
			}
			// With the session key gone, the form must ask for a login.
			prefs().edit().remove("sessionKey").commit();
			activity.findViewById(R.id.btn_appointment_teach).performClick();
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			// Logs in again so the next form in the loop starts with a session.
			logIn(CITIZEN);
		}
		// Pending main-thread work is run so that any submission would have reached the store
		// before checking that none did.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(lastRecord());
	}

	@Test
	public void bribeRecordQueryTakesExactlyThreePhotosAndUploadsThem() throws Exception {
		logIn(citizen());
		CrimeRecordQueryAgreementActivity agreement = Robolectric.buildActivity(CrimeRecordQueryAgreementActivity.class).setup().get();
		agreement.findViewById(R.id.rb_check_lawer_agreenment).performClick();
		agreement.findViewById(R.id.btn_check_lawer).performClick();
		CrimeRecordQueryActivity query = follow(agreement, CrimeRecordQueryActivity.class);
		// Exactly three photos are required: two are refused on submit, and a fourth add is
		// refused once three are held.
		fillQuery(query);
		addPhotos(query, 2);
		query.findViewById(R.id.btn_commit).performClick();
		assertEquals("请上传三张图片", ShadowToast.getTextOfLatestToast());
		addPhotos(query, 1);
		query.findViewById(R.id.add_button).performClick();
		assertEquals("最多上传三张图片", ShadowToast.getTextOfLatestToast());
		query.findViewById(R.id.btn_commit).performClick();
		dialog("资料提交成功").findViewById(R.id.look_tv).performClick();
		assertEquals(MyInboxActivity.class.getName(), next(query).getComponent().getClassName());
		assertQueryStored();
	}

	@Test
	public void telephoneTabListsTheWindowsAndCallsOne() throws Exception {
		CrimeRecordQueryActivity query = Robolectric.buildActivity(CrimeRecordQueryActivity.class).setup().get();
		((ViewGroup) query.findViewById(R.id.mRadioGroup_content)).getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) query.findViewById(R.id.mViewPager)).getCurrentItem());
		ListView windows = query.findViewById(R.id.lv);
		// The list gets its adapter only after the server answers.
		waitFor(() -> windows.getAdapter() != null);
		assertEquals(4, windows.getAdapter().getCount());
		// Builds row 1 straight from the adapter, since the list has no laid-out rows to click.
		View row = windows.getAdapter().getView(1, null, windows);
		assertEquals("和平区人民检察院", text(row, R.id.tv_name));
		row.findViewById(R.id.ll).performClick();
		dialog("是否拨打电话:024-88000202").findViewById(R.id.look_tv).performClick();
		Intent call = next(query);
		// Confirming the dialog starts an ACTION_CALL intent whose data is the tel: URI of the
		// number shown.
		assertEquals(Intent.ACTION_CALL + " tel:024-88000202", call.getAction() + " " + call.getDataString());
	}

	@Test
	public void olderQueryFormChecksThePersonsIdAndSubmits() throws Exception {
		logIn(citizen());
		CrimeRecordQuery2Activity form = Robolectric.buildActivity(CrimeRecordQuery2Activity.class).setup().get();
		form.findViewById(R.id.ll_crime_record_query_persons).performClick();
		// A 10-digit id is refused, and the message names the person by their 1-based place in the
		// list.
		type(form, R.id.queried_person_id, "2101021985");
		form.findViewById(R.id.btn_commit).performClick();
		assertEquals("第1个被查询自然人的身份证号有误", ShadowToast.getTextOfLatestToast());
		// The bad person is deleted and a new one added; an 18-character id ending in X is
		// accepted.
		form.findViewById(R.id.queried_person_del_info).performClick();
		form.findViewById(R.id.ll_crime_record_query_persons).performClick();
		type(form, R.id.queried_person_name, "张三");
		type(form, R.id.queried_person_id, "11010519491231002X");
		fillQuery(form);
		addPhotos(form, 3);
		form.findViewById(R.id.btn_commit).performClick();
		// The dialog is only awaited, not confirmed, before the stored record is checked.
		dialog("资料提交成功");
		assertQueryStored();
		JSONObject person = lastRecord().getJSONArray("perList").getJSONObject(0);
		assertEquals("张三 11010519491231002X", person.get("person_name") + " " + person.get("person_idcode"));
	}

	@Test
	public void myCasesPageAndEachRowOpensItsOwnCase() throws Exception {
		logIn("13800000002");
		MyCaseActivity myCase = Robolectric.buildActivity(MyCaseActivity.class).setup().get();
		MyPullToRefreshExpandableListView pull = myCase.findViewById(R.id.lv_my_case_list);
		ExpandableListView list = pull.getRefreshableView();
		// The first page holds 10 cases.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 10);
		// Pulling up loads the next page.
		pull(pull, -600);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 12);// the 2016 case is out of the dates asked
		pull(pull, -600);
		// A second pull finds nothing more, which shows up only as a toast.
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		// child() can reach only rows that are on screen, so the list is scrolled back to the top
		// first.
		list.setSelection(0);
		expand(list, 1);
		expand(list, 0);
		child(list, 0).findViewById(R.id.btn_my_case_check).performClick();
		Intent detail = next(myCase);
		// The detail intent carries the case person code, the name and the current stage of the
		// first case.
		assertEquals("AJRY2014001 张某某 立案", detail.getStringExtra("AJRYBM") + " " + detail.getStringExtra("XM") + " " + detail.getStringExtra("DQJDMC"));
		child(list, 1).findViewById(R.id.btn_my_case_subscribe).performClick();
		Intent meet = next(myCase);
		assertEquals(LawyerMeetActivity.class.getName(), meet.getComponent().getClassName());
		// The meeting intent carries the person code and the case name of the second case.
		assertEquals("AJRY2014002 李某涉嫌诈骗案", meet.getStringExtra("AJRYBM") + " " + meet.getStringExtra("AJMC"));
	}

	@Test
	public void caseDetailShowsTheProcessAndTheStagePicture() throws Exception {
		logIn("13800000002");
		Intent intent = new Intent().putExtra("AJRYBM", "AJRY2014005").putExtra("XM", "孙某某").putExtra("DQJDMC", "审判");
		MyDetailCaseActivity detail = Robolectric.buildActivity(MyDetailCaseActivity.class, intent).setup().get();
		// The accept date is filled only after the server answers, so it is used as the sign that
		// loading is done.
		waitFor(() -> text(detail, R.id.tv_my_detail_case_accept_date).equals("2014-09-13"));
		assertEquals("已判决 2015-09-20 侦查监督科", text(detail, R.id.tv_my_detail_case_conclude_result) + " "
				+ text(detail, R.id.tv_my_detail_case_conclude_date) + " " + text(detail, R.id.tv_my_detail_case_handle_department));
		ImageView stage = detail.findViewById(R.id.my_detail_case_process_drawing);
		// The stage picture is the one for the trial stage that DQJDMC names.
		assertEquals(R.drawable.process_drawing_shenpan, shadowOf(stage.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lawyerBookingSendsEveryChosenMatterAndIsListed() throws Exception {
		logIn("13800000002");
		Intent intent = new Intent().putExtra("AJRYBM", "AJRY2014002").putExtra("XM", "李某").putExtra("AJMC", "李某涉嫌诈骗案");
		LawyerMeetActivity meet = Robolectric.buildActivity(LawyerMeetActivity.class, intent).setup().get();
		// The applicant's name and licence come from the server for the logged-in lawyer.
		waitFor(() -> text(meet, R.id.tv_plead_lawyer_applicants_name).equals("陈静"));
		assertEquals("律师执业证 13101201010000001", text(meet, R.id.tv_plead_lawyer_certificate_type) + " " + text(meet, R.id.tv_plead_lawyer_applicants_num));
		meet.findViewById(R.id.rl_plead_lawyer_applicants_identity).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(meet).getNextStartedActivityForResult();
		// The identity picker is built from the very intent meet asked with, so the result goes
		// back under the same request.
		ProposerIdentity identity = Robolectric.buildActivity(ProposerIdentity.class, asked.intent).setup().get();
		RadioGroup identities = identity.findViewById(R.id.proposer_identity_radiogroup);
		// The four identities are loaded from the server before any can be picked.
		waitFor(() -> identities.getChildCount() == 4);
		identities.getChildAt(0).performClick();
		answer(meet, asked, identity);
		assertEquals("辩护律师", text(meet, R.id.tv_plead_lawyer_applicants_identity));
		meet.findViewById(R.id.rl_plead_lawyer_matter).performClick();
		asked = shadowOf(meet).getNextStartedActivityForResult();
		MatterSelector selector = Robolectric.buildActivity(MatterSelector.class, asked.intent).setup().get();
		ViewGroup matters = selector.findViewById(R.id.ll_matter_selector);
		waitFor(() -> matters.getChildCount() == 5);
		// Confirming with nothing chosen is refused.
		selector.findViewById(R.id.tv_title_right_text).performClick();
		assertEquals("至少要选择一项内容", ShadowToast.getTextOfLatestToast());
		matters.getChildAt(0).performClick();
		matters.getChildAt(2).performClick();
		selector.findViewById(R.id.tv_title_right_text).performClick();
		answer(meet, asked, selector);
		// The chosen matters are shown joined by commas in the order picked.
		assertEquals("申请会见,申请调取证据", text(meet, R.id.tv_plead_lawyer_applicants_matter_content));
		meet.findViewById(R.id.tv_title_right_text).performClick();
		// Submitting finishes the booking screen once the server answers and then opens the
		// appointment list.
		waitFor(meet::isFinishing);
		AppointmentListActivity list = follow(meet, AppointmentListActivity.class);
		JSONArray sent;
		synchronized (server.store()) {
			// The newest bookings row is the one just sent; its matters keep the code of each
			// chosen item in order.
			List<JSONObject> bookings = server.store().table("bookings");
			sent = bookings.get(bookings.size() - 1).getJSONArray("matters");
		}
		assertEquals("BH01 BH03", sent.getJSONObject(0).get("sxbm") + " " + sent.getJSONObject(1).get("sxbm"));
		ExpandableListView rows = ((MyPullToRefreshExpandableListView) list.findViewById(R.id.lv_my_appointment_list)).getRefreshableView();
		// Two groups: the seed booking that restoreSeeds keeps, plus the new one.
		waitFor(() -> rows.getExpandableListAdapter() != null && rows.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("李某涉嫌诈骗案", ((AppointmentMoreBean) rows.getExpandableListAdapter().getGroup(0)).getAjmc());
	}

	@Test
	public void appointmentRowOpensTheBookingWithItsAnswers() throws Exception {
		logIn("13800000002");
		AppointmentListActivity activity = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();
		ExpandableListView list = ((MyPullToRefreshExpandableListView) activity.findViewById(R.id.lv_my_appointment_list)).getRefreshableView();
		// Only the seed booking exists here, since restoreSeeds removes the others after each
		// test.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
		expand(list, 0);
		child(list, 0).performClick();
		AppointmentInfoActivity info = follow(activity, AppointmentInfoActivity.class);
		assertEquals("赵某涉嫌故意伤害案 沈阳市人民检察院", text(info, R.id.tv_appointment_info_case_name) + " " + text(info, R.id.tv_appointment_info_supervisory_organ));
		ListView matters = info.findViewById(R.id.appoint_info_itme_list);
		waitFor(() -> matters.getAdapter() != null);
		assertEquals(2, matters.getAdapter().getCount());
		View row = matters.getAdapter().getView(0, null, matters);
		// Row 0 is the meeting request with the date the answer was given.
		assertEquals("申请会见 2014-12-15", text(row, R.id.appoint_info_item_matter) + " " + text(row, R.id.appoint_info_item_reply_date));
		assertTrue(text(row, R.id.appoint_info_item_handle_idea).startsWith("同意会见"));
	}

	@Test
	public void casesAndBookingsBelongToTheBoundMember() throws Exception {
		logIn(citizen());
		AppointmentListActivity list = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();
		// CITIZEN has no bound member, so the list finishes itself and sends the user to binding.
		waitFor(list::isFinishing);
		Intent binding = next(list);
		// The binding screen is told which screen sent it through WHICH_ACTIVITY.
		assertEquals(PersonalBindingActivity.class.getName() + " AppointmentListActivity", binding.getComponent().getClassName() + " " + binding.getStringExtra("WHICH_ACTIVITY"));
		logIn("13800000002");
		Robolectric.buildActivity(MyDetailCaseActivity.class, new Intent().putExtra("AJRYBM", "AJRY2015014")).setup();// lawyer002's case
		// A lawyer asking for a case of another account gets the not-found toast rather than its
		// details.
		waitFor(() -> "案件不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void reportWizardStepsThroughItsPages() throws Exception {
		AutonymInform1Activity first = Robolectric.buildActivity(AutonymInform1Activity.class).setup().get();
		first.findViewById(R.id.btn_next_step).performClick();
		AutonymInform2Activity second = follow(first, AutonymInform2Activity.class);
		second.findViewById(R.id.ll_sex).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(second).getNextStartedActivityForResult();
		// The sex row reuses ChargeReason as its picker; child 1 is the female choice.
		ChargeReason reason = Robolectric.buildActivity(ChargeReason.class, asked.intent).setup().get();
		((RadioGroup) reason.findViewById(R.id.charge_charge_radiogroup)).getChildAt(1).performClick();
		answer(second, asked, reason);
		assertEquals("女", text(second, R.id.tv_sex));
		second.findViewById(R.id.btn_next_step).performClick();
		AutonymInform3Activity third = follow(second, AutonymInform3Activity.class);
		third.findViewById(R.id.btn_inform_commit).performClick();
		assertEquals("实名举报了...", ShadowToast.getTextOfLatestToast());
		Dialog done = dialog("操作成功");
		done.findViewById(R.id.look_tv).performClick();
		// Confirming the success dialog closes it.
		assertFalse(done.isShowing());
		AnonymInform1Activity anonymous = Robolectric.buildActivity(AnonymInform1Activity.class).setup().get();
		anonymous.findViewById(R.id.btn_next_step).performClick();
		// The anonymous wizard has only two pages, and the commit button is on the second.
		follow(anonymous, AnonymInform2Activity.class).findViewById(R.id.btn_inform_commit).performClick();
		assertEquals("匿名举报了...", ShadowToast.getTextOfLatestToast());
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		// The subscribe-lawyer menu entry opens without a login gate.
		news.sMenu.findViewById(R.id.subscribe_lawer).performClick();
		assertEquals("辩护律师预约约见", text(follow(news, SubscribeLawerActivity.class), R.id.tv_title_center_text));
	}

	@After
	public void restoreSeeds() {
		// Deletes every booking whose yyxh is not 1 and every answer of CITIZEN; the CITIZEN user
		// row itself is kept.
		synchronized (server.store()) {
			server.store().table("bookings").removeIf(row -> row.getIntValue("yyxh") != 1);
			JSONObject user = server.store().first("users", "user_phone", CITIZEN);
			// CITIZEN exists only after a test has called citizen(), so there may be no answers to
			// remove.
			if (user != null) {
				server.store().table("answers").removeIf(row -> row.get("user_id").equals(user.get("user_id")));
			}
		}
	}

	/** A user of its own (password 123456) whose records the tests add and remove. */
	private static String citizen() {
		synchronized (server.store()) {
			// Inserts only when no row holds the phone, so later calls return the same account.
			if (server.store().first("users", "user_phone", CITIZEN) == null) {
				server.store().insert("users", "user_id", new JSONObject().fluentPut("user_phone", CITIZEN)
						.fluentPut("password", EncryptUtil.md5("123456")).fluentPut("type", "0").fluentPut("powers", new JSONObject()));
			}
		}
		return CITIZEN;
	}

	private static JSONObject lastRecord() {
		synchronized (server.store()) {
			// Needs the CITIZEN user to exist, which holds once citizen() has run. Rows come back
			// in insertion order, so the last one is the newest; the method returns null when
			// there are none.
			List<JSONObject> rows = server.store().find("answers", "user_id", server.store().first("users", "user_phone", CITIZEN).get("user_id"));
			return rows.isEmpty() ? null : rows.get(rows.size() - 1);
		}
	}

	/** Fills a lecture form and picks 2030-05-20 on its date pickers. */
	private static void fill(Activity form, String audience) {
		int[] ids = {R.id.et_work_name, R.id.et_linkname, R.id.et_phone, R.id.et_email, R.id.et_persion_num, R.id.et_study_address, R.id.et_content, R.id.et_student_level};
		String[] values = {"沈阳市第一中学", "王老师", "024-88000201", "wang@example.cn", "50", "学校礼堂", "预防职务犯罪讲座", audience};
		for (int i = 0; i < ids.length; i++) {
			type(form, ids[i], values[i]);
		}
		form.findViewById(R.id.tr_study_time).performClick();
		// 2030 - 1949 gives year index 81. Month index 4 is May and day index 19 is the 20th,
		// which gives 2030-05-20.
		pick(R.id.start_date_year, 2030 - 1949);
		pick(R.id.start_date_month, 4);
		pick(R.id.start_date_day, 19);
	}

	/** Turns the shown date picker to the index (none: stays) and lifts the finger on it. */
	private static void pick(int picker, int index) {
		// The date pickers live in the latest popup window, so each call works on the popup that
		// is open.
		PickerView view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(picker);
		if (index >= 0) {
			view.setSelected(index);
		}
		long time = SystemClock.uptimeMillis();
		// The down and up pair at one point is what makes the screen take the picked value; the
		// text changes even with index -1, as dayListFollowsTheMonthAndTheLeapYear shows.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static void fillQuery(Activity form) {
		type(form, R.id.et_content, "查询本公司行贿犯罪档案记录");
		type(form, R.id.et_search_time, "2024-05-01");
		type(form, R.id.et_submitter_name, "张明");
		type(form, R.id.et_submitter_tel, CITIZEN);
	}

	private static void assertQueryStored() {
		JSONObject record = lastRecord();
		// Module id 20 marks the bribery-record query; each value must match what fillQuery typed.
		assertEquals("20 查询本公司行贿犯罪档案记录 2024-05-01 张明 " + CITIZEN, record.get("module_id") + " " + record.get("content") + " "
				+ record.get("searchTime") + " " + record.get("submitterName") + " " + record.get("submitterTel"));
		JSONArray photos = record.getJSONArray("picList");
		assertEquals(3, photos.size());
		synchronized (server.store()) {
			// The uploaded file behind the third photo must be held by the store with at least one
			// byte.
			assertTrue(server.store().file(photos.getJSONObject(2).getString("file_path")).length > 0);
		}
	}

	/** Picks photos from the gallery through the form's add button and its popup. */
	private static void addPhotos(Activity host, int count) throws Exception {
		for (int i = 0; i < count; i++) {
			// Each pass adds one picture through the add button and the popup's picture entry.
			addPhoto(host, R.id.add_button, R.id.picture_factory, 60, 40);
		}
	}

	/** Hands the picker's result back to the screen that asked for it. */
	private static void answer(Activity asker, ShadowActivity.IntentForResult asked, Activity picker) {
		// The picker must have finished, which it does only after setting its result, before that
		// result is handed back.
		assertTrue(picker.isFinishing());
		shadowOf(asker).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Taps a group row of the list, which expands it. */
	private static void expand(ExpandableListView list, int group) {
		// A group click at its flat position is what expands it; idling the main looper runs the
		// work the expansion posts.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown row of the group's only child. */
	private static View child(ExpandableListView list, int group) {
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
		// Converts the flat position to an index among the laid-out rows; a row scrolled off
		// screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
