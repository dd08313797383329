/*
 * Lists the step instructions of one route between two coordinates read from the launching intent.
 * inintView stores the coordinates and end name, registers mRoutePlanResultListener on a new
 * RoutePlanSearch, and starts the search chosen by mCourseMode, which begins as transit. Searches
 * answer asynchronously through that listener. It copies the instruction of each step of the first
 * returned route into mNaviGaionListStr and hands that shared list to a new MapNavigationAdapter.
 * The walking and driving buttons return their mode code under mLineMode and finish, and onDestroy
 * releases the search instance.
 */
package com.fenrerix.shenjian.procuratorial_map.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the turn-by-turn instructions of one route between the start and end coordinates passed in
 * the intent. The walking and driving buttons return the chosen mode to the caller. The transit
 * button searches again on this screen and returns its mode when the screen is left.
 */
public class MapNavigationActivity extends BaseActivity {

	private TextView mWalking;
	private TextView mTransit;
	private TextView mDriving;
	private ListView mNavigationListView;
	private TextView mEndName;
	
	/**
	 * Plan nodes rebuilt from mStartLatLng and mEndLatLng on every search call, so they always
	 * match the last request sent.
	 */
	private PlanNode mStartPlanNode;
	private PlanNode mEndPlanNode;
	/**
	 * Created in inintView and released in onDestroy; all three search methods send their requests
	 * through it, and the answers arrive at mRoutePlanResultListener.
	 */
	RoutePlanSearch mRoutePlanSearch;

	// 起点，终点经纬度
	private double startLatitude;
	private double startLongitude;
	private double endLatitude;
	private double endLongitude;
	/**
	 * Built once in inintView from the four double fields; the search methods read only these, not
	 * the doubles.
	 */
	private LatLng mStartLatLng;
	private LatLng mEndLatLng;
	String city;

	/**
	 * Steps of the last route received for each mode. A result with no route lines leaves the
	 * matching list unchanged, so the earlier steps are listed again, or nothing before any result
	 * has arrived.
	 */
	private List<WalkingRouteLine.WalkingStep> walKingStep = new ArrayList<WalkingRouteLine.WalkingStep>();
	private List<TransitRouteLine.TransitStep> transitStep = new ArrayList<TransitRouteLine.TransitStep>();
	private List<DrivingRouteLine.DrivingStep> drivingStep = new ArrayList<DrivingRouteLine.DrivingStep>();
	/**
	 * Instruction texts shown in the ListView; every listener callback clears and refills it, and
	 * the adapter built there holds this same list.
	 */
	private List<String> mNaviGaionListStr = new ArrayList<String>();
	String endName;
	
	/**
	 * Route mode code: "1" is driving, "2" walking and "3" transit. It picks the first search in
	 * inintView and is returned to the caller under the mLineMode extra.
	 */
	public String mCourseMode = "3";

	@Override
	public int getLayout() {
		return R.layout.map_navigation_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("导航信息");
		setLeftLayoutBlack();
		setRightText("路线", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the map with the same four coordinates and isGetTransitRoute set, so it
				// can draw the route these steps describe: the map screen that asked for these
				// options (procuratorate, lawyer or report-centre map), else the procuratorate map.
				Intent intent = new Intent(MapNavigationActivity.this, ProcuratorialMapActivity.class);
				// getCallingActivity is non-null only when this screen was started for a result,
				// and only then is the target component replaced.
				if (getCallingActivity() != null) {
					intent.setComponent(getCallingActivity());
				}
				intent.putExtra("isGetTransitRoute", true);
				intent.putExtra("startLatitude", startLatitude);
				intent.putExtra("startLongitude", startLongitude);
				intent.putExtra("endLatitude", endLatitude);
				intent.putExtra("endLongitude", endLongitude);
				startActivity(intent);
			}
		});
		inintView();
	}

	private void inintView() {
		// Each coordinate defaults to 0 when its extra is absent; endName and city may be null,
		// and an empty city is replaced in getTransitRouteResult.
		startLatitude = getIntent().getDoubleExtra("startLatitude", 0);
		startLongitude = getIntent().getDoubleExtra("startLongitude", 0);
		endLatitude = getIntent().getDoubleExtra("endLatitud", 0);
		endLongitude = getIntent().getDoubleExtra("endLongitude", 0);
		endName = getIntent().getStringExtra("endName");
		city = getIntent().getStringExtra("city");
		
		mStartLatLng = new LatLng(startLatitude, startLongitude);
		mEndLatLng = new LatLng(endLatitude, endLongitude);
		
		// 初始化搜索模块，注册事件监听
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		// The listener is set before any search below starts, because results come back only
		// through it.
		mRoutePlanSearch.setOnGetRoutePlanResultListener(mRoutePlanResultListener);

		mNavigationListView = (ListView) findViewById(R.id.lv_map_navigation_result);
		mWalking = (TextView) findViewById(R.id.tv_map_navigation_walking);
		mDriving = (TextView) findViewById(R.id.tv_map_navigation_driving);
		mTransit = (TextView) findViewById(R.id.tv_map_navigation_transit);
		mEndName = (TextView) findViewById(R.id.tv_map_navigation_endName);
		mEndName.setText(endName);
		setViewClick(R.id.tv_map_navigation_walking);
		setViewClick(R.id.tv_map_navigation_driving);
		setViewClick(R.id.tv_map_navigation_transit);

		// 进入导航后，获取路线默认为公交
		switch (mCourseMode) {
		case "1":// 驾车
			getDrivingRouteResult();
			break;
		case "2":// 步行
			getWalkingRouteResult();
			break;
		case "3":// 公交
			getTransitRouteResult();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnViewClick(View v) {
		// Each case gives the tapped mode the Select style and the other two the NotSelect style
		// before acting.
		switch (v.getId()) {
		case R.id.tv_map_navigation_walking:// 设置步行文字颜色;
			mWalking.setTextAppearance(mContext,
					R.style.case_message_colume_bar_textSelect);
			mDriving.setTextAppearance(mContext,
					R.style.case_message_colume_bar_textNotSelect);
			mTransit.setTextAppearance(mContext,
					R.style.case_message_colume_bar_textNotSelect);
			mCourseMode = "2";// 步行
			// The result carries only mLineMode. setResult has to come before finish, so the
			// caller gets RESULT_OK with "2" and not a cancelled result.
			Intent intent_w = new Intent(this,ProcuratorialMapActivity.class);
			intent_w.putExtra("mLineMode", mCourseMode);
			setResult(RESULT_OK, intent_w);
			finish();
			break;
		case R.id.tv_map_navigation_driving:// 设置驾车文字颜色;
			mWalking.setTextAppearance(mContext,
					R.style.case_message_colume_bar_textNotSelect);
			mDriving.setTextAppearance(mContext,
					R.style.case_message_colume_bar_textSelect);
			mTransit.setTextAppearance(mContext,
					R.style.case_message_colume_bar_textNotSelect);
			mCourseMode = "1";// 驾车
			// Same as walking, but returns mode "1".
			Intent intent_c = new Intent(this,ProcuratorialMapActivity.class);
			intent_c.putExtra("mLineMode", mCourseMode);
			setResult(RESULT_OK, intent_c);
			finish();
			break;
		case R.id.tv_map_navigation_transit:// 设置公交文字颜色;
			mWalking.setTextAppearance(mContext,
					R.style.case_message_colume_bar_textNotSelect);
			mDriving.setTextAppearance(mContext,
					R.style.case_message_colume_bar_textNotSelect);
			mTransit.setTextAppearance(mContext,
					R.style.case_message_colume_bar_textSelect);
			// The transit steps are searched again here; the mode goes back to the map when
			// this screen is left.
			getTransitRouteResult();
			mCourseMode = "3";// 公交
			Intent intent_t = new Intent(this,ProcuratorialMapActivity.class);
			intent_t.putExtra("mLineMode", mCourseMode);
			setResult(RESULT_OK, intent_t);
			// With no finish, the screen stays open to show the refreshed transit steps.
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		// Any base-class request response only closes the progress dialog; route data comes
		// through mRoutePlanResultListener instead.
		disMissDialog();
	}

	/**
	 * 步行
	 */
	private void getWalkingRouteResult() {
		// The dialog opened here is closed in the matching listener callback once the answer
		// arrives.
		showProgressDialog();
		if (mStartLatLng != null && mEndLatLng != null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			// 开始步行请求
			WalkingRoutePlanOption mWalkingRoutePlanOption = new WalkingRoutePlanOption();
			mWalkingRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mWalkingRoutePlanOption.to(mEndPlanNode);
			mRoutePlanSearch.walkingSearch(mWalkingRoutePlanOption);
		} else {
			if (mStartLatLng == null) {
				ShowToast("请稍等，正在定位");
			} else if (mEndLatLng == null) {
				ShowToast("请设置终点");
			}
		}
	}

	/**
	 * 自驾
	 */
	private void getDrivingRouteResult() {
		showProgressDialog();
		if (mStartLatLng != null && mEndLatLng != null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			// 开始自驾请求
			DrivingRoutePlanOption mDrivingRoutePlanOption = new DrivingRoutePlanOption();
			mDrivingRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mDrivingRoutePlanOption.to(mEndPlanNode);
			mRoutePlanSearch.drivingSearch(mDrivingRoutePlanOption);
		} else {
			if (mStartLatLng == null) {
				ShowToast("请稍等，正在定位");
			} else if (mEndLatLng == null) {
				ShowToast("请设置终点");
			}
		}
	}

	/**
	 * 公交
	 */
	private void getTransitRouteResult() {
		showProgressDialog();
		if (mStartLatLng != null && mEndLatLng != null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			// 开始公交请求
			TransitRoutePlanOption mTransitRoutePlanOption = new TransitRoutePlanOption();
			mTransitRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mTransitRoutePlanOption.to(mEndPlanNode);
			// The transit search uses the city extra read at startup, or this fixed city when none
			// was given, and prefers the fewest transfers.
			mTransitRoutePlanOption.city(city != null && city.length() > 0 ? city : "北京");
			mTransitRoutePlanOption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
			mRoutePlanSearch.transitSearch(mTransitRoutePlanOption);
		} else {
			if (mStartLatLng == null) {
				ShowToast("请稍等，正在定位");
			} else if (mEndLatLng == null) {
				ShowToast("请设置终点");
			}
		}
	}

	// 步行、公交、自驾三种方式路线获取结果监听
	OnGetRoutePlanResultListener mRoutePlanResultListener = new OnGetRoutePlanResultListener() {

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			disMissDialog();
			if (result.getRouteLines() != null) {
				// Only the first route line's steps are used; any other routes in the result are
				// ignored.
				walKingStep = result.getRouteLines().get(0).getAllStep();
			}
			mNaviGaionListStr.clear();
			for (WalkingRouteLine.WalkingStep wlkingSteps : walKingStep) {
				mNaviGaionListStr.add(wlkingSteps.getInstructions());
			}
			System.out.println(mNaviGaionListStr.toString() + "---------------");
			// A new adapter over the same list is set on every result, so the ListView rebuilds
			// all its rows.
			MapNavigationAdapter walkingAdapter = new MapNavigationAdapter(mNaviGaionListStr);
			mNavigationListView.setAdapter(walkingAdapter);
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			disMissDialog();
			if (result.getRouteLines() != null) {
				transitStep = result.getRouteLines().get(0).getAllStep();
			}
			mNaviGaionListStr.clear();
			for (TransitRouteLine.TransitStep transitSteps : transitStep) {
				System.out.println(transitSteps.getInstructions());
				mNaviGaionListStr.add(transitSteps.getInstructions());
			}
			MapNavigationAdapter transitAdapter = new MapNavigationAdapter(mNaviGaionListStr);
			mNavigationListView.setAdapter(transitAdapter);
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			disMissDialog();
			if (result.getRouteLines() != null) {
				drivingStep = result.getRouteLines().get(0).getAllStep();
			}
			mNaviGaionListStr.clear();
			for (DrivingRouteLine.DrivingStep drivingSteps : drivingStep) {
				System.out.println(drivingSteps.getInstructions());
				mNaviGaionListStr.add(drivingSteps.getInstructions());
			}
			MapNavigationAdapter drivingAdapter = new MapNavigationAdapter(mNaviGaionListStr);
			mNavigationListView.setAdapter(drivingAdapter);
		}
	};

	/**
	 * SD卡路径
	 */
	private String getSdcardDir() {
		// Returns the external storage path only when its state equals MEDIA_MOUNTED, compared
		// case-insensitively; otherwise returns null.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Releases the search instance created in inintView.
		if (mRoutePlanSearch != null) {
			mRoutePlanSearch.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Numbers each instruction string from 1. It holds the list passed in by reference, not a
	 * copy.
	 */
	class MapNavigationAdapter extends BaseAdapter {

		private List<String> mNaviGationInfolista;

		public MapNavigationAdapter(List<String> mNaviGationInfolist) {
			this.mNaviGationInfolista = mNaviGationInfolist;
		}

		@Override
		public int getCount() {
			return mNaviGationInfolista.size();
		}

		@Override
		public Object getItem(int position) {
			return mNaviGationInfolista.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// A row is inflated only when no recycled view is given; the ViewHolder tag saves
				// the TextView lookup on later calls.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_map_navigation, null);
				viewHolder = new ViewHolder();
				viewHolder.naviInfo = (TextView) convertView.findViewById(R.id.tv_map_navigation_info);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// For example, position 0 with the text "Turn left" renders as "1   .Turn left".
			viewHolder.naviInfo.setText((position + 1) + "   ." + mNaviGationInfolista.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView naviInfo;
		}
	}
}
