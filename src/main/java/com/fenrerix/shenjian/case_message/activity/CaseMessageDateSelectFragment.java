/*
 * Lets the user pick a date range and returns it to the host activity with setResult before
 * finishing it. The quick rows return the last 7 or 30 days with code 102. Tapping the start or
 * end row opens a popup of three PickerViews, and flag records which row's text the pickers
 * rewrite through updateTime; confirming returns both texts with code 103. The year, month and day
 * fields are the pickers' shared current choice, seeded with today. initData must run before
 * setData, which hands its lists to the pickers.
 */
package com.fenrerix.shenjian.case_message.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.view.PickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CaseMessageDateSelectFragment extends Fragment implements View.OnClickListener {

	private View view;
	private TextView recent_sevenday;
	private TextView recent_thirtyday;
	private RelativeLayout start_search_date;
	private RelativeLayout end_search_date;
	private LayoutInflater layoutInflater;
	private View dateSelected;
	private PopupWindow mPopupWindow;
	private TextView start_date;
	private TextView end_date;
	/**
	 * Current picker values. They are shared by both rows, so switching from start to end keeps
	 * the last picked date rather than reading the row's text.
	 */
	private int year;
	private int month;
	private int day;
	private Button duration_date_sure;
	private PickerView start_date_year;
	private PickerView start_date_month;
	private PickerView start_date_day;
	private List<String> years;
	private List<String> months;
	/**
	 * Day lists of 31, 30, 29 and 28 entries, used for long months, 30-day months, leap February
	 * and common February.
	 */
	private List<String> days_b;
	private List<String> days_m;
	private List<String> days_s;
	private List<String> days_ss;
	/**
	 * True while the start row is being edited and false for the end row; each picker callback
	 * uses it to choose the TextView.
	 */
	private boolean flag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.case_message_date_select, null);
		initView();
		return view;
	}

	/**
	 * 初始化
	 */
	private void initView() {
		layoutInflater = LayoutInflater.from(getActivity());
		// Inflated once; each PopupWindow made in initPopupWindow reuses this same content view
		// and its pickers.
		dateSelected = layoutInflater.inflate(R.layout.dateselect_windowview, null);
		recent_sevenday = (TextView) view.findViewById(R.id.recent_sevenday);
		recent_sevenday.setOnClickListener(this);

		recent_thirtyday = (TextView) view.findViewById(R.id.recent_thirtyday);
		recent_thirtyday.setOnClickListener(this);

		start_search_date = (RelativeLayout) view.findViewById(R.id.start_search_date);
		start_search_date.setOnClickListener(this);

		end_search_date = (RelativeLayout) view.findViewById(R.id.end_search_date);
		end_search_date.setOnClickListener(this);
		duration_date_sure = (Button) view.findViewById(R.id.duration_date_sure);
		duration_date_sure.setOnClickListener(this);
		start_date = (TextView) view.findViewById(R.id.start_date);
		end_date = (TextView) view.findViewById(R.id.end_date);
		start_date_year = (PickerView) dateSelected.findViewById(R.id.start_date_year);
		start_date_month = (PickerView) dateSelected.findViewById(R.id.start_date_month);
		start_date_day = (PickerView) dateSelected.findViewById(R.id.start_date_day);
		// Order matters: initData builds the lists and initDate seeds the fields and both texts,
		// and then setData uses both.
		initData();

		initDate();
		setData();

	}

	/**
	 * 设置时间
	 */
	private void initDate() {
		Date date = new Date();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		String strdate = sDateFormat.format(date);
		start_date.setText(strdate);
		end_date.setText(strdate);

		SimpleDateFormat year = new SimpleDateFormat("yyyy");
		SimpleDateFormat month = new SimpleDateFormat("MM");
		SimpleDateFormat day = new SimpleDateFormat("dd");
		// parseInt drops the padding, so "03" becomes 3.
		this.year = Integer.parseInt(year.format(date));
		this.month = Integer.parseInt(month.format(date));
		this.day = Integer.parseInt(day.format(date));
	}

	/**
	 * PickerView设置数据
	 */
	private void setData() {
		start_date_year.setData(years);
		start_date_year.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				year = Integer.parseInt(text);
				if (flag) {
					updateTime(start_date);
				} else {
					updateTime(end_date);
				}
			}
		});

		start_date_month.setData(months);
		start_date_month.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				month = Integer.parseInt(text);
				// Within the 1949 to 2099 range of the year list, divisibility by 4 alone matches
				// the leap rule: 2024 gets days_s (29) and 2023 gets days_ss (28).
				if ((year % 4 != 0) && (year % 400 != 0)) {
					if (month == 2) {
						start_date_day.setData(days_ss);
					} else if (month == 4 || month == 6 || month == 9 || month == 11) {
						start_date_day.setData(days_m);
					} else {
						start_date_day.setData(days_b);
					}
				} else {
					if (month == 2) {
						start_date_day.setData(days_s);
					} else if (month == 4 || month == 6 || month == 9 || month == 11) {
						start_date_day.setData(days_m);
					} else {
						start_date_day.setData(days_b);
					}
				}
				// Clamps a day carried over from a longer month. Day 31 followed by month 04
				// becomes day 30, and the picker then selects "30".
				int maxDay = month == 2 ? (((year % 4 != 0) && (year % 400 != 0)) ? 28 : 29)
						: (month == 4 || month == 6 || month == 9 || month == 11) ? 30 : 31;
				if (day > maxDay) {
					day = maxDay;
				}
				// Selects by text, so the padding has to match the list entries built in initData.
				start_date_day.setSelected(day < 10 ? "0" + day : day + "");
				if (flag) {
					updateTime(start_date);
				} else {
					updateTime(end_date);
				}
			}
		});
		start_date_day.setData(days_b);
		start_date_day.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				day = Integer.parseInt(text);
				if (flag) {
					updateTime(start_date);
				} else {
					updateTime(end_date);
				}
			}
		});
		// Indexes follow from the list starts: year 2024 is index 75 from 1949, and month and day
		// are one less than their value. The day list here is days_b, so any day from 1 to 31
		// fits.
		start_date_year.setSelected(this.year - 1949);
		start_date_month.setSelected(this.month - 1);
		start_date_day.setSelected(this.day - 1);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		years = new ArrayList<String>();
		// Gives the 151 years from 1949 to 2099, in order.
		for (int i = 1949; i < 2100; i++) {
			years.add(i + "");
		}
		months = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			months.add(i < 10 ? "0" + i : i + "");
		}
		days_b = new ArrayList<String>();
		days_m = new ArrayList<String>();
		days_s = new ArrayList<String>();
		days_ss = new ArrayList<String>();
		// One pass over 1 to 31 fills all four lists; each one stops at its own length.
		for (int i = 1; i < 32; i++) {
			days_b.add(i < 10 ? "0" + i : i + "");
			if (i < 31) {
				days_m.add(i < 10 ? "0" + i : i + "");
			}
			if (i < 30) {
				days_s.add(i < 10 ? "0" + i : i + "");
			}
			if (i < 29) {
				days_ss.add(i < 10 ? "0" + i : i + "");
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		switch (id) {
		case R.id.recent_sevenday:
			Date date1 = new Date();
			SimpleDateFormat sDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
			// Start is seven days before today and end is today, both as yyyy-MM-dd; the 30-day
			// case below differs only in the shift.
			String start_date_pass = shiftTime(7);
			String end_date_pass = sDateFormat1.format(date1);
			intent = new Intent();
			intent.putExtra("start_date", start_date_pass);
			intent.putExtra("end_date", end_date_pass);
			getActivity().setResult(102, intent);
			getActivity().finish();
			break;
		case R.id.recent_thirtyday:
			Date date2 = new Date();
			SimpleDateFormat sDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
			String start_date_pass2 = shiftTime(30);
			String end_date_pass2 = sDateFormat2.format(date2);
			intent = new Intent();
			intent.putExtra("start_date", start_date_pass2);
			intent.putExtra("end_date", end_date_pass2);
			getActivity().setResult(102, intent);
			getActivity().finish();
			break;
		case R.id.start_search_date:
			flag = true;
			// Clearing the field first makes getPopupWindowInstance create a new popup below the
			// tapped row every time.
			mPopupWindow = null;
			getPopupWindowInstance(start_search_date);
			break;
		case R.id.end_search_date:
			flag = false;
			mPopupWindow = null;
			getPopupWindowInstance(end_search_date);
			break;
		case R.id.duration_date_sure:
			// Returns whatever the rows show, so a row that was never edited sends today's date.
			String start_date_pass1 = start_date.getText().toString();
			String end_date_pass1 = end_date.getText().toString();
			Intent intent1 = new Intent();
			intent1.putExtra("start_date", start_date_pass1);
			intent1.putExtra("end_date", end_date_pass1);
			getActivity().setResult(103, intent1);
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(getActivity(), "日期选择成功", 0).show();
			getActivity().finish();

			break;

		default:
			break;
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param tv
	 */
	public void updateTime(TextView tv) {
		String month_;
		String day_;
		// Pads to two digits, so month 3 and day 7 give "-03-07" after the year, which matches the
		// initDate format.
		if (month < 10) {
			month_ = "0" + month;
		} else {
			month_ = "" + month;
		}
		if (day < 10) {
			day_ = "0" + day;
		} else {
			day_ = "" + day;
		}
		tv.setText(year + "-" + month_ + "-" + day_);

	}

	/**
	 * popwindow
	 * 
	 * @param view
	 */
	public void initPopupWindow(View view) {
		int mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// Full screen width and content height; false is the focusable flag, which is then set to
		// true just below.
		mPopupWindow = new PopupWindow(dateSelected, mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mPopupWindow.setContentView(dateSelected);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable lets the outside-touch setting dismiss the popup on older platform
		// versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		// Anchored below the tapped row with a 10 px vertical offset.
		mPopupWindow.showAsDropDown(view, 0, 10);

	}

	private void getPopupWindowInstance(View view) {
		// Toggles the popup: an open one is dismissed and cleared, otherwise a new one is shown.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			initPopupWindow(view);
		}

	}

	/**
	 * 返回 i 天前的日期
	 * 
	 * @param i
	 * @return
	 */
	public String shiftTime(int i) {

		String begin_date;
		Date date = new Date();// 取时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// A negative add rolls over month and year boundaries, so going seven days back from the
		// 3rd lands in the previous month.
		calendar.add(calendar.DATE, -i);// 把日期往前推 i 天
		date = calendar.getTime();
		begin_date = formatter.format(date);
		return begin_date;
	}

}
