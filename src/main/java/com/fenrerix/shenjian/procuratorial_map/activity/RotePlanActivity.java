/*
 * Shows a route between two points passed in the launching Intent and, for driving or walking,
 * lets the user start turn-by-turn navigation. OnActCreate reads the start and end coordinates, a
 * city and a mode code from the Intent, then judgeRoute starts a walking, driving or transit
 * search on the shared RoutePlanSearch. Results come back asynchronously through
 * mRoutePlanResultListener, which clears the map and draws the returned route as overlays. The
 * title-bar "导航" text set by judgeRoute routes clicks to OnViewClick, which checks the navigation
 * engine and calls launchNavigator to hand both points to the navigation SDK.
 */
package com.fenrerix.shenjian.procuratorial_map.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.util.verify.BNKeyVerifyListener;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

import java.util.ArrayList;
import java.util.List;

public class RotePlanActivity extends BaseActivity {

	DrivingRouteOverlay mDrivingRouteOverlay;
	TransitRouteOverlay mTransitRouteOverlay;
	WalkingRouteOverlay mWalkingOverlay;
	RoutePlanSearch mRoutePlanSearch;
	GeoCoder mGeoCoder;
	BaiduMap mBaiduMap;
	ReverseGeoCodeOption mGeoCodeOptio = new ReverseGeoCodeOption();
	/**
	 * These nodes are rebuilt from mStartLatLng and mEndLatLng on every search, so they always
	 * match the latest coordinates.
	 */
	private PlanNode mStartPlanNode, mEndPlanNode;
	private LatLng mStartLatLng, mEndLatLng;
	private MapStatusUpdate mMapStatusUpdate;
	/**
	 * Read only by the transit search, which limits its search to this city.
	 */
	String city;
	private String endName;

	@Override
	public int getLayout() {

		return R.layout.procuratorial_map_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		inintView();

		// The listener must be set before judgeRoute runs, because judgeRoute starts a search at
		// once and its result arrives only through that listener.
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(mRoutePlanResultListener);

		Intent intent = getIntent();
		// Missing extras default to 0.0, so both LatLng fields are never null after this point. A
		// missing coordinate becomes the point (0,0) instead of triggering the "请稍等，正在定位" or
		// "请设置终点" toast in the search methods.
		mStartLatLng = new LatLng(intent.getDoubleExtra("startLatitude", 0.00), intent.getDoubleExtra("startLongitude", 0.00));
		mEndLatLng = new LatLng(intent.getDoubleExtra("endLatitude", 0.00), intent.getDoubleExtra("endLongitude", 0.00));
		city = intent.getStringExtra("city");
		// judgeRoute calls equals on this string, so a missing "mLineMode" extra throws
		// NullPointerException. An unknown value starts no search.
		judgeRoute(intent.getStringExtra("mLineMode"));
	}

	private void inintView() {

		setTitle("路径规划");
		setLeftImage(R.drawable.sliding_menu, this);
		// The fragment must be present in the layout returned by getLayout. Every search method
		// and route overlay draws on the mBaiduMap taken from it.
		SupportMapFragment mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mv_procuratorial_map);
		mBaiduMap = mSupportMapFragment.getBaiduMap();

	}

	@Override
	public void OnViewClick(View v) {

		switch (v.getId()) {
		case R.id.tv_title_right_text:
			//发起导航
			if (mStartLatLng != null && mEndLatLng != null) {
				// If the engine check fails, the click does nothing and shows no message.
				boolean isInitSuccess = BaiduNaviManager.getInstance().checkEngineStatus(getApplicationContext());
				if (isInitSuccess) {
					launchNavigator(mStartLatLng, mEndLatLng);
				}
			} else {
				ShowToast("请选择终点或者起点");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onResponsed(Request req) {

	}

	@Override
	protected void onDestroy() {
		if (mRoutePlanSearch != null) {
			// Releasing the search here stops route callbacks from drawing on a destroyed map.
			mRoutePlanSearch.destroy();
		}
		super.onDestroy();
	}

	private void getWalkingRouteResult() {

		// The branches below only show toasts, and only one of them can fire. When both points are
		// missing, only the location toast appears.
		if (mStartLatLng != null && mEndLatLng != null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			WalkingRoutePlanOption mWalkingRoutePlanOption = new WalkingRoutePlanOption();
			mWalkingRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mWalkingRoutePlanOption.to(mEndPlanNode);
			// The search is asynchronous. The route is drawn later in onGetWalkingRouteResult,
			// while the camera moves to the start point right away.
			mRoutePlanSearch.walkingSearch(mWalkingRoutePlanOption);
			//设置中心点
			mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mStartLatLng);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);

		} else if (mStartLatLng == null) {
			ShowToast("请稍等，正在定位");

		} else if (mEndLatLng == null) {
			ShowToast("请设置终点");

		}

	}

	private void getDrivingRouteResult() {

		if (mStartLatLng != null && mEndLatLng != null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			DrivingRoutePlanOption mDrivingRoutePlanOption = new DrivingRoutePlanOption();
			mDrivingRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mDrivingRoutePlanOption.to(mEndPlanNode);
			mRoutePlanSearch.drivingSearch(mDrivingRoutePlanOption);
			//设置中心点
			mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mStartLatLng);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);

		} else if (mStartLatLng == null) {
			ShowToast("请稍等，正在定位");

		} else if (mEndLatLng == null) {
			ShowToast("请设置终点");

		}
	}

	private void getTransitRouteResult() {

		if (mStartLatLng != null && mEndLatLng != null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			TransitRoutePlanOption mTransitRoutePlanOption = new TransitRoutePlanOption();
			mTransitRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mTransitRoutePlanOption.to(mEndPlanNode);
			mTransitRoutePlanOption.city(city);
			// Uses the transfer-first transit policy. Only the first route line returned is drawn.
			mTransitRoutePlanOption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
			mRoutePlanSearch.transitSearch(mTransitRoutePlanOption);
			//设置中心点
			mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mStartLatLng);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);

		} else if (mStartLatLng == null) {
			ShowToast("请稍等，正在定位");

		} else if (mEndLatLng == null) {
			ShowToast("请设置终点");

		}

	}

	/**
	 * Mode codes are "3" transit, "1" driving and "2" walking. Only driving and walking replace
	 * the right image with the "导航" text, so transit offers no navigation button.
	 */
	public void judgeRoute(String mLineMode) {

		if (mLineMode.equals("3")) {//公共交通
			getTransitRouteResult();
		} else if (mLineMode.equals("1")) {//自驾
			disRightImage();
			setRightText("导航", this);
			getDrivingRouteResult();
		} else if (mLineMode.equals("2")) {//步行
			disRightImage();
			setRightText("导航", this);
			getWalkingRouteResult();
		}
	}

	OnGetRoutePlanResultListener mRoutePlanResultListener = new OnGetRoutePlanResultListener() {

		// Shared by all three callbacks. Each callback replaces it with the overlay options of the
		// route it draws.
		List<OverlayOptions> mOverlayoutList = new ArrayList<OverlayOptions>();

		//步行详情
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {

			// A new overlay is built even when the result is empty. The early return then leaves
			// the previous drawing on the map.
			mWalkingOverlay = new WalkingRouteOverlay(mBaiduMap);
			// 无结果时不绘制
			if (result == null || result.getRouteLines() == null) {
				return;
			}
			List<WalkingRouteLine> mWalkingRoutLine = new ArrayList<WalkingRouteLine>();
			mWalkingRoutLine.addAll(result.getRouteLines());
			// Each pass overwrites mOverlayoutList, so only the last route line gets drawn. With
			// three lines, only the third appears. An empty line list keeps the earlier options,
			// and those are redrawn after the clear.
			for (int i = 0; i < mWalkingRoutLine.size(); i++) {
				mWalkingOverlay.setData(mWalkingRoutLine.get(i));
				mOverlayoutList = mWalkingOverlay.getOverlayOptions();
			}
			// clear removes every overlay on the map, not just the previous route, before the new
			// options are added.
			mBaiduMap.clear();
			for (int i = 0; i < mOverlayoutList.size(); i++) {
				mBaiduMap.addOverlay(mOverlayoutList.get(i));
			}
		}

		//公共交通详情
		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {

			mTransitRouteOverlay = new TransitRouteOverlay(mBaiduMap);
			// 无结果时不绘制
			if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
				return;
			}
			// Unlike the walking callback, only the first line is used, and the isEmpty check
			// guards the get(0).
			mTransitRouteOverlay.setData(result.getRouteLines().get(0));
			mOverlayoutList = mTransitRouteOverlay.getOverlayOptions();
			mBaiduMap.clear();
			for (int i = 0; i < mOverlayoutList.size(); i++) {
				mBaiduMap.addOverlay(mOverlayoutList.get(i));
			}
		}

		//自驾详情
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {

			mDrivingRouteOverlay = new DrivingRouteOverlay(mBaiduMap);
			// 无结果时不绘制
			if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
				return;
			}
			mDrivingRouteOverlay.setData(result.getRouteLines().get(0));
			mOverlayoutList = mDrivingRouteOverlay.getOverlayOptions();
			mBaiduMap.clear();
			for (int i = 0; i < mOverlayoutList.size(); i++) {
				mBaiduMap.addOverlay(mOverlayoutList.get(i));
			}
		}

	};

	/**
	 * Written only by mNaviEngineInitListener. OnViewClick relies on checkEngineStatus instead.
	 */
	private boolean mIsEngineInitSuccess = false;

	/**
	 * 发起导航
	 */
	private void launchNavigator(LatLng mStartLatLng, LatLng mEndLatLng) {
		Log.v("TAG", mStartLatLng.latitude + "+" + mStartLatLng.longitude + "+" + mEndLatLng.latitude + "+" + mEndLatLng.longitude);
		// BNaviPoint takes longitude before latitude, the reverse of LatLng. BD09LL marks them as
		// Baidu map coordinates, the same system the map's LatLng values use.
		BNaviPoint mStartPoint = new BNaviPoint(mStartLatLng.longitude, mStartLatLng.latitude, "我的位置", BNaviPoint.CoordinateType.BD09LL);
		BNaviPoint mEndPoint = new BNaviPoint(mEndLatLng.longitude, mEndLatLng.latitude, endName, BNaviPoint.CoordinateType.BD09LL);
		BaiduNaviManager.getInstance().launchNavigator(this, mStartPoint, mEndPoint, 2,
				true, 1, new BaiduNaviManager.OnStartNavigationListener() {
					// 跳转监听
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The bundle the SDK supplies is forwarded unchanged so BNavigatorActivity
						// can show the navigation view.
						Intent intent = new Intent(RotePlanActivity.this, BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {

					}
				});

	}

	private String getSdcardDir() {
		// Returns the external storage root only when the storage is mounted, and null otherwise.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * Records engine readiness by setting mIsEngineInitSuccess. The start and fail callbacks do
	 * nothing.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

		@Override
		public void engineInitSuccess() {

			mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitStart() {

		}

		@Override
		public void engineInitFail() {

		}
	};

	/**
	 * Reports the navigation key check to the user with a long toast. The error code and message
	 * passed on failure are not shown.
	 */
	private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() {
		@Override
		public void onVerifySucc() {

			Toast.makeText(RotePlanActivity.this, "key校验成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onVerifyFailed(int errorCode, String message) {
			Toast.makeText(RotePlanActivity.this, "key校验失败", Toast.LENGTH_LONG).show();
		}
	};

}
