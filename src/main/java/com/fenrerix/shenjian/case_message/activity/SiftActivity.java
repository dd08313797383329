/*
 * Hosts the case filter screen: three tab labels over a ViewPager whose pages are the
 * release-unit, document-type and date-select fragments, in that order. A tap on a label moves the
 * pager to the matching page, and the page listener restyles the labels so only the current one
 * uses the selected style. The index intent extra, 1 when absent, is handed to the document-type
 * fragment as an argument.
 */
package com.fenrerix.shenjian.case_message.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calvedor.tool.ToolUtil;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

import java.util.ArrayList;

/**
 * 案件信息筛选
 */
public class SiftActivity extends BaseActivity{

	private TextView tv_case_message_release_unit;
	private TextView tv_case_message_document_type_str;
	private TextView tv_case_message_date_select;
	public int index;
	// fragment部件
	private Fragment currentFragment;
	private FragmentTransaction transaction;
	private ViewPager mCaseMessageViewPager;
	private ArrayList<Fragment> fragments;
	private FragmentManager siftFragmentManger;
	private int smallsize;
	private int bigsize;
	private Context mContext;
	private CaseMessageReleaseUnitFragment releaseUnit;
	private CaseMessageDateSelectFragment dateSelect;
	private CaseMessageDocumentTypeFragment documentType;

	@Override
	public int getLayout() {
		return R.layout.popup_window_case_message_sift;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = SiftActivity.this;
		siftFragmentManger = getSupportFragmentManager();
		smallsize = ToolUtil.sp2px(this, 16);
		bigsize = ToolUtil.sp2px(this, 20);
		
		setTitle("案件信息筛选");
		setLeftLayoutBlack();
		// Must be read before initView, which copies it into the document-type fragment's
		// arguments.
		index = getIntent().getIntExtra("index", 1);
		initView();
	}


	private void initView() {
		setViewClick(R.id.tv_case_message_release_unit);
		setViewClick(R.id.tv_case_message_document_type_str);
		setViewClick(R.id.tv_case_message_date_select);
		
		tv_case_message_release_unit = (TextView) findViewById(R.id.tv_case_message_release_unit);
		tv_case_message_document_type_str = (TextView) findViewById(R.id.tv_case_message_document_type_str);
		tv_case_message_date_select = (TextView) findViewById(R.id.tv_case_message_date_select);
		
		// 创建对象
		releaseUnit = new CaseMessageReleaseUnitFragment();
		dateSelect = new CaseMessageDateSelectFragment();
		documentType = new CaseMessageDocumentTypeFragment();
		
		// List order sets the page positions: 0 release unit, 1 document type, 2 date select,
		// matching the label cases in OnViewClick and onPageSelected.
		fragments = new ArrayList<Fragment>();
		fragments.add(releaseUnit);
		
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		// Arguments are attached before the pager ever adds this fragment.
		documentType.setArguments(bundle);
		fragments.add(documentType);
		fragments.add(dateSelect);
		
		mCaseMessageViewPager = (ViewPager) findViewById(R.id.content_fragment_container);
		// The adapter serves the same fragment instances from the fragments list for each position
		// rather than creating new ones.
		mCaseMessageViewPager.setAdapter(new fragmentAdapter(siftFragmentManger));
		mCaseMessageViewPager.setOnPageChangeListener(new PagerListener());
		
		mCaseMessageViewPager.setCurrentItem(0);
	}

	@Override
	public void OnViewClick(View v) {
		// Resets the tab styles here. The selected style is applied in onPageSelected, and is
		// applied again after the switch in case the page did not change.
		clearSelection();
		// Each label id maps to a fixed page index; any other view id leaves the page unchanged
		// and only reapplies the current page's style.
		switch (v.getId()) {
		// 发布单位
		case R.id.tv_case_message_release_unit:
			mCaseMessageViewPager.setCurrentItem(0);
			break;
		// 文书类型	
		case R.id.tv_case_message_document_type_str:
			mCaseMessageViewPager.setCurrentItem(1);
			break;
		// 日期筛选		
		case R.id.tv_case_message_date_select:
			mCaseMessageViewPager.setCurrentItem(2);
			break;
			
		default:
			break;
		}
		new PagerListener().onPageSelected(mCaseMessageViewPager.getCurrentItem());
	}
	
	/**
	 * 清除默认设置
	 */
	private void clearSelection(){
		// Puts every label back in the unselected style; called before any label is marked
		// selected.
		tv_case_message_release_unit.setTextAppearance(mContext, R.style.case_message_colume_bar_textNotSelect);
		tv_case_message_document_type_str.setTextAppearance(mContext, R.style.case_message_colume_bar_textNotSelect);
		tv_case_message_date_select.setTextAppearance(mContext, R.style.case_message_colume_bar_textNotSelect);
	}
	
	/**
	 * viewpager适配器
	 * 
	 */
	class fragmentAdapter extends FragmentStatePagerAdapter {
		public fragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// Positions come from the pager and run from 0 to getCount minus 1, so they index the
			// three-entry list directly.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	/**
	 * viewPager的PageChangeListener
	 * 
	 */
	class PagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			// Only positions 0, 1 and 2 restyle a label; any other value leaves all three
			// unselected.
			clearSelection();
			
			if(arg0 == 0){
				tv_case_message_release_unit.setTextAppearance(mContext, R.style.case_message_colume_bar_textSelect);
			}
			else if(arg0 == 1){
				tv_case_message_document_type_str.setTextAppearance(mContext, R.style.case_message_colume_bar_textSelect);
			}else if(arg0 == 2){
				tv_case_message_date_select.setTextAppearance(mContext, R.style.case_message_colume_bar_textSelect);
			}
		}

	}

	/**
	 * Left empty, as the code shown here issues no API calls from this activity.
	 */
	@Override
	public void onResponsed(Request req) {
		
	}
	
}
