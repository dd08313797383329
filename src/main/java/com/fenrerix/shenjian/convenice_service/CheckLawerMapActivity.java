/*
 * Shows a map screen that centers on one destination, plans a transit route to it, or loads and
 * marks a list of points from the server. Setup reads the intent extras, starts repeated location
 * fixes and, after an 800 ms delay, posts message 3 to the handler, which picks the mode. The
 * location listener keeps mBdLocation, mStartLatLng and city current for distances and routes.
 * Marker taps and the handler fill a bottom popup with name, address, distance and phone. The
 * popup's info button opens a route screen, and the mode it returns starts a transit, driving or
 * walking search whose result replaces everything drawn on the map, with driving and walking also
 * adding a title-bar button that launches turn-by-turn navigation.
 */
package com.fenrerix.shenjian.convenice_service;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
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
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.util.verify.BNKeyVerifyListener;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.procuratorial_map.activity.BNavigatorActivity;
import com.fenrerix.shenjian.procuratorial_map.activity.MapNavigationActivity;
import com.fenrerix.shenjian.procuratorial_map.activity.ProcuratorialMapBean;
import com.fenrerix.shenjian.procuratorial_map.activity.ProcuratorizlInfoBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PopupWindowUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：检察院位置
 * 
 * 
 */
public class CheckLawerMapActivity extends BaseActivity {
	/**
	 * Replaced on every mapLocation call; onDestroy stops whichever client was made last.
	 */
	private LocationClient mLoctionClient;
	public MyLocationListener myListener;
	BaiduMap mBaiduMap;
	/**
	 * Last fix from the location listener; null until the first fix arrives, so callers check it
	 * before using it as a start point.
	 */
	private BDLocation mBdLocation;
	/**
	 * Start point for distances, routes and navigation; set by each fix, or from the double extras
	 * in the transit branch of the handler.
	 */
	private LatLng mStartLatLng;
	/**
	 * Route destination; set from the string extras in the handler, or from the position of a
	 * tapped marker.
	 */
	private LatLng mEndLatLng;
	private TextView mName,mAddress,mDistance;
	private Button mPopInfoBtn,mPopTelBtn;
	private PopupWindow mPopupWindow;
	/**
	 * Double extras, read only by the transit branch of the handler; a missing extra defaults to
	 * 0.
	 */
	private double startLatitude,endLatitude2;// 起点纬度,终点纬度
	private double startLongitude,endLongitude2;// 起点经度,终点经度
	/**
	 * The string coordinates are parsed with Double.parseDouble in the handler's
	 * single-destination branch; endName labels the navigation end point and is sent to the route
	 * screen.
	 */
	private String endLatitude,endLongitude,endName;// 终点纬度,终点经度,终点名字
	
	private MapStatusUpdate mMapStatusUpdate;
	private BitmapDescriptor mCurrentMarker;
	

	/**
	 * When true, the handler plans a transit route at once and shows no popup.
	 */
	private boolean isGetTransitRoute;

	Button nnn;


	private boolean mIsEngineInitSuccess = false;
	private String JCYAddress,name,JCYTel,JCYName;
	/**
	 * Used as the transit search city and sent to the route screen; overwritten by the city of any
	 * fix that reports one.
	 */
	private String city="北京";	//不能为空

	// 创建popuwindow
	private View bottomPopup_view;

	/**
	 * Server reply to the list request; its data field becomes mResultMapList.
	 */
	private CheckLawerBean mProcuratorialMap;
	/**
	 * Marker titles are indexes into this list, since markers are added in list order.
	 */
	private List<CheckLawerInfoBean> mResultMapList = new ArrayList<CheckLawerInfoBean>();

	boolean isFirstLoc = true;
	boolean isShow = false;
	/**
	 * Intent extra "position" with default -1; -1 selects list mode in the handler.
	 */
	private int position;
	/**
	 * Number the phone dialog dials; copied from JCYTel whenever the popup is filled, so it can be
	 * null, and the tel button then does nothing.
	 */
	private String mPhoneNubmer;

	GeoCoder mGeoCoder;
	ReverseGeoCodeOption mGeoCodeOptio = new ReverseGeoCodeOption();

	/**
	 * Created on the UI thread, so message 3 from the delay thread is handled there and may touch
	 * the map and views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The branches are exclusive. A transit request uses the double extras and stops
			// before the popup. Otherwise, a position other than -1 draws the destination marker,
			// -1 asks for every point of the list, and the popup is shown in both of these cases.
			case 3:
				// Restarts location; mapLocation stops the earlier client first.
				mapLocation();
				if (isGetTransitRoute) {
					mStartLatLng=new LatLng(startLatitude, startLongitude);
					mEndLatLng=new LatLng(endLatitude2, endLongitude2);
					getTransitRouteResult();
					break;
				} else if (position != -1) {
					mBaiduMap.clear();
					current_position = position;
					mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_1);
					// Throws if either string extra is missing or not a number, since a position
					// other than -1 is taken to mean both are given.
					mEndLatLng=new LatLng(Double.parseDouble(endLatitude), Double.parseDouble(endLongitude));
					mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mEndLatLng);
					// 改变地图状态,指定中心点位置
					mBaiduMap.animateMapStatus(mMapStatusUpdate);
					// The title holds the position as a string, the same index form
					// initMarkOverlay uses.
					OverlayOptions ooA = new MarkerOptions().position(mEndLatLng).icon(
							mCurrentMarker).zIndex(9).anchor(0.5f, 0.8f).title(position + "");

					if (ooA != null) {
						mBaiduMap.addOverlay(ooA);
					}
					double distance;
					LatLng startPoint = null;
					if(mBdLocation!=null){
						startPoint=new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
					}else{
						System.out.println("没定位......");
					}
					// In this branch mStartLatLng is only set by the location listener, right
					// after mBdLocation, so startPoint is non-null here.
					if (mStartLatLng != null) {
						distance = computeDistance(startPoint, mEndLatLng);
						String mDistanceStr = Double.toString(distance);
						mDistance.setText(mDistanceStr+"千米");
					}
					if(JCYName==null){	//名字:
						mName.setText("沈阳市人民检察院");
						endName="沈阳市人民检察院";
					}else{
						mName.setText(JCYName);
						endName=JCYName;
					}
					mAddress.setText(JCYAddress);
					mPhoneNubmer=JCYTel;
				} else {
					requestMapList();
				}
				// Shown in both destination and list modes; in list mode the popup fields keep
				// whatever text they already had.
				getPopupWindowInstance2();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Copied from position in the destination branch of the handler.
	 */
	int current_position;

	@Override
	public int getLayout() {
		return R.layout.procuratorial_map_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// The handler only runs after this method returns, because its message is queued on the UI
		// thread, so mRoutePlanSearch below is ready before the transit branch uses it.
		inintView();
		
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(mRoutePlanResultListener);
	}

	/******************************百度地图******************************/
	
	private void inintView() {
		// 初始化导航引擎
		BaiduNaviManager.getInstance().initEngine(this,
				getSdcardDir(), mNaviEngineInitListener,
				new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						// Status 0 counts as a passed key check; any other status appends the
						// message the SDK gives.
						String str = null;
						if (0 == status) {
							str = "key校验成功!";
						} else {
							str = "key校验失败, " + msg;
						}
					}
				});
		setTitle("辩护律师预约阅卷");
		setLeftLayoutBlack();
		// Every later map call in this screen goes through this reference taken from the layout's
		// SupportMapFragment.
		mBaiduMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mv_procuratorial_map)).getBaiduMap();
		// 设置marker点击监听事件
		mBaiduMap.setOnMarkerClickListener(mMarkerClickListener);
		// 设置是否显示当前位置，通过locationdate设置
		mBaiduMap.setMyLocationEnabled(true);
		
		//创建底部popupwindow
		bottomPopup_view = LayoutInflater.from(mContext).inflate(R.layout.map_btm_popupwindow, null);
		// These views live in the one bottom view that each popup built by getPopupWindowInstance2
		// wraps, so setting their text fills whichever popup is shown next.
		mName=(TextView) bottomPopup_view.findViewById(R.id.tv_map_name);
		mAddress=(TextView) bottomPopup_view.findViewById(R.id.tv_map_address);
		mDistance=(TextView) bottomPopup_view.findViewById(R.id.tv_map_distance);
		mPopInfoBtn=(Button) bottomPopup_view.findViewById(R.id.btn_map_info);
		// The activity is the listener, and OnViewClick handles both buttons.
		mPopInfoBtn.setOnClickListener(this);
		mPopTelBtn=(Button) bottomPopup_view.findViewById(R.id.btn_map_tel);
		mPopTelBtn.setOnClickListener(this);
		
		//调用百度sdk定位
		mapLocation();

		setViewClick(R.id.iv_procuratorial_loction);
		setViewClick(R.id.btn_procuratorial_navigatioin);

		// All extras are read before the delay thread starts, so the handler sees them.
		startLatitude = getIntent().getDoubleExtra("startLatitude", 0);
		startLongitude = getIntent().getDoubleExtra("startLongitude", 0);
		endLatitude2 = getIntent().getDoubleExtra("endLatitude", 0);
		endLongitude2 = getIntent().getDoubleExtra("endLongitude", 0);
		isGetTransitRoute = getIntent().getBooleanExtra("isGetTransitRoute", false);
		isShow=getIntent().getBooleanExtra("isShow", false);
		
		endLatitude=getIntent().getStringExtra("latitude");
		endLongitude=getIntent().getStringExtra("longitude");
		
		JCYName=getIntent().getStringExtra("jcy_name");
		JCYTel=getIntent().getStringExtra("jcy_tel");
		JCYAddress=getIntent().getStringExtra("jcy_address");
		
		name=getIntent().getStringExtra("name");
		position = getIntent().getIntExtra("position", -1);
		// After 800 ms the thread posts message 3; if it is interrupted it only prints the trace
		// and sends no message, so no mode is chosen.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(800);
					Message message = new Message();
					message.what = 3;
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.btn_map_tel:
			// With no phone number the tap is ignored.
			if(mPhoneNubmer!=null){
				Util.createBigDialog("是否拨打电话:", "确认", CheckLawerMapActivity.this, dialogLisntener, mPhoneNubmer+"");
			}
			
			break;
		case R.id.btn_map_info://跳转航线界面
			Intent i = new Intent(mContext, MapNavigationActivity.class);
			// Both ends are needed; until a fix has arrived the user gets a toast and stays on
			// this screen.
			if(mStartLatLng!=null&&mEndLatLng!=null){
				i.putExtra("startLatitude", mStartLatLng.latitude);
				i.putExtra("startLongitude", mStartLatLng.longitude);
				i.putExtra("endLatitud", mEndLatLng.latitude);
				i.putExtra("endLongitude", mEndLatLng.longitude);
				i.putExtra("endName", endName);
				i.putExtra("city", city);
				// Request code 0; the chosen route mode comes back through onActivityResult.
				startActivityForResult(i, 0);
				mPopupWindow.dismiss();
			}else{
				ShowToast("正在努力定位中...");
			}
			break;
		case R.id.iv_procuratorial_loction:
			mapLocation();
			// Centers on the last known fix; the restart above does not wait for a new one.
			if(mBdLocation!=null){
				LatLng mlat = new LatLng(mBdLocation.getLatitude(),mBdLocation.getLongitude());
				mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mlat);
				mBaiduMap.animateMapStatus(mMapStatusUpdate);
			}else{
				ShowToast("正在努力定位...");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Any open popup is dismissed and dropped before a new one is built around the shared bottom
	 * view, so only one is open at a time.
	 */
	private void getPopupWindowInstance2() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			mPopupWindow = PopupWindowUtils.showMapPopupWindow(bottomPopup_view,
					R.layout.personal_center_layout, CheckLawerMapActivity.this);
		} else {
			mPopupWindow = PopupWindowUtils.showMapPopupWindow(bottomPopup_view,
					R.layout.personal_center_layout, CheckLawerMapActivity.this);
		}
	}
	
	
	
	
	/**
	 * Same replace-then-show pattern as getPopupWindowInstance2, but the popup is built by
	 * showCamerPopupWindow.
	 */
	private void getPopupWindowInstance() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(bottomPopup_view,
					R.layout.personal_center_layout, CheckLawerMapActivity.this);
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(bottomPopup_view,
					R.layout.personal_center_layout, CheckLawerMapActivity.this);
		}
	}

	/**
	 * 百度地图开始定位
	 */
	private void mapLocation() {
		// 停止之前的定位客户端，避免重复定位
		if (mLoctionClient != null) {
			mLoctionClient.stop();
		}
		// Each call makes a fresh client and listener with the options below.
		mLoctionClient = new LocationClient(this);
		myListener = new MyLocationListener();
		mLoctionClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll coordinates match the BD09LL type given to the navigation points in
		// launchNavigator.
		option.setCoorType("bd09ll");
		// 可选，默认gcj02，设置返回的定位结果坐标系
		int span = 1000;
		// A nonzero span asks for repeated fixes, one per 1000 ms, so the start point keeps
		// updating.
		option.setScanSpan(span);
		// 可选，设置发起定位请求的间隔，int类型，单位ms
		// 如果设置为0，则代表单次定位，即仅定位一次，默认为0
		// 如果设置非0，需设置1000ms以上才有效
		option.setAddrType("all");
		// 可选，设置是否需要地址信息，默认不需要
		mLoctionClient.setLocOption(option);
		mLoctionClient.start();
	}

	/**
	 * Called for each fix; a null location is ignored and the earlier state stays.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				mBdLocation = location;
				if (location.getCity() != null) {
					city=location.getCity();
				}
				Log.v("TAG", location.getLatitude() + "---" + location.getLongitude());
				// Every fix moves the route start, so later routes and distances use the latest
				// position.
				mStartLatLng=new LatLng(location.getLatitude(), location.getLongitude());	//记录当前定位
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				// Feeds the my-location display turned on in inintView; direction is fixed at 100.
				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),location.getLongitude());
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the client mapLocation made last; the route search is destroyed only if it exists.
		mLoctionClient.stop();
		if (mRoutePlanSearch != null) {
			mRoutePlanSearch.destroy();
		}
		mBaiduMap.setMyLocationEnabled(false);
		super.onDestroy();
	}

	/**
	 * DistanceUtil gives meters; dividing by 1000 and rounding half up to one decimal turns 12345
	 * m into 12.345 and then 12.3 km. p1 must be a real point.
	 */
	private double computeDistance(LatLng p1, LatLng p2) {
		// 得到的距离是以米为单位，则转换为千米保留一位小数
		double distance = DistanceUtil.getDistance(p1, p2) / 1000;
		BigDecimal b = new BigDecimal(distance);
		return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * Passing -1 matches no index, so every marker gets the default icon; each entry's latitude
	 * and longitude strings must parse as doubles.
	 */
	public void initMarkOverlay(int postion) {
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		for (int i = 0; i < mResultMapList.size(); i++) {
			//默认绿色的，选中个红色的
			if (i == postion) {
				mCurrentMarker = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding_1);
			} else {
				mCurrentMarker = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding);
			}
			CheckLawerInfoBean mMapInfo = mResultMapList.get(i);
			LatLng mlatLng = new LatLng(Double.parseDouble(mMapInfo.getLatitude()),
					Double.parseDouble(mMapInfo.getLongitude()));
			OverlayOptions ooA = new MarkerOptions().position(mlatLng).icon(
					mCurrentMarker).zIndex(9).anchor(0.5f, 0.8f).title(i + "");

			if (ooA != null) {
				mBaiduMap.addOverlay(ooA);
			}
		}
	}

	// 获取数据
	private void requestMapList() {
		RequestParams pm = new RequestParams();
		execApi(ApiType.LSYYLIST, pm);
	}

	@Override
	public void onResponsed(Request req) {
		// Only the LSYYLIST reply is handled; its list replaces the old one and every point is
		// drawn with none selected.
		if (req.getApi() == ApiType.LSYYLIST) {
			mProcuratorialMap = (CheckLawerBean) req.getData();
			mResultMapList = mProcuratorialMap.data;
			initMarkOverlay(-1);
		}
	}
	
	// marker点击监听事件
	BaiduMap.OnMarkerClickListener mMarkerClickListenerNo = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			// 这一个监听事件暂不作措施
			return false;
			
			
		}
	};

	// marker点击监听事件
	BaiduMap.OnMarkerClickListener mMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			LatLng startPoint=null;
			if(mBdLocation!=null){
				startPoint=new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
			}
			// The old popup is dropped here, and getPopupWindowInstance2 builds a new one after
			// the fields are filled.
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			mEndLatLng=marker.getPosition();
			double distance;
			if (mStartLatLng != null) {
				distance = computeDistance(startPoint, mEndLatLng);
				String mDistanceStr = Double.toString(distance);
				mDistance.setText(mDistanceStr+"千米");
			}
			if(JCYName==null){	//名字:
				mName.setText("沈阳市人民检察院");
				endName="沈阳市人民检察院";
			}else{
				mName.setText(JCYName);
				endName=JCYName;
			}
			mAddress.setText(JCYAddress);
			mPhoneNubmer=JCYTel;
			getPopupWindowInstance2();
			return false;
		}
	};
	

	

	/**
	 * 路径规划
	 */
	RoutePlanSearch mRoutePlanSearch;
	/**
	 * Overlays are rebuilt on each result; these fields keep the latest ones.
	 */
	DrivingRouteOverlay mDrivingRouteOverlay;
	TransitRouteOverlay mTransitRouteOverlay;
	WalkingRouteOverlay mWalkingOverlay;
	// 开始(终点)节点
	private PlanNode mStartPlanNode;
	/**
	 * Both nodes are rebuilt from the current points on each search.
	 */
	private PlanNode mEndPlanNode;
	
	/**
	 * Asks for a walking plan from the current start to the destination and centers the map on the
	 * start; the plan arrives in mRoutePlanResultListener. When both ends are missing, only the
	 * toast about the start is shown.
	 */
	private void getWalkingRouteResult() {
		if (mStartLatLng != null && mEndLatLng != null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			WalkingRoutePlanOption mWalkingRoutePlanOption = new WalkingRoutePlanOption();
			mWalkingRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mWalkingRoutePlanOption.to(mEndPlanNode);
			mRoutePlanSearch.walkingSearch(mWalkingRoutePlanOption);
			mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mStartLatLng);
			// 改变地图状态,指定中心点位置
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		} else if (mStartLatLng == null) {
			ShowToast("请稍等，正在定位");
		} else if (mEndLatLng == null) {
			ShowToast("请设置终点");
		}
	}

	/**
	 * Same flow as the walking search, but for a driving plan.
	 */
	private void getDrivingRouteResult() {
		if (mStartLatLng != null && mEndLatLng != null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			DrivingRoutePlanOption mDrivingRoutePlanOption = new DrivingRoutePlanOption();
			mDrivingRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mDrivingRoutePlanOption.to(mEndPlanNode);
			mRoutePlanSearch.drivingSearch(mDrivingRoutePlanOption);
			mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mStartLatLng);
			// 改变地图状态,指定中心点位置
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		} else if (mStartLatLng == null) {
			ShowToast("请稍等，正在定位");
		} else if (mEndLatLng == null) {
			ShowToast("请设置终点");
		}
	}

	/**
	 * Transit planning also needs city and uses the policy that favors fewer transfers.
	 */
	private void getTransitRouteResult() {
		if (mStartLatLng != null && mEndLatLng != null) {
			mStartPlanNode =PlanNode.withLocation(mStartLatLng);
			TransitRoutePlanOption mTransitRoutePlanOption = new TransitRoutePlanOption();
			mTransitRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mTransitRoutePlanOption.to(mEndPlanNode);
			mTransitRoutePlanOption.city(city);
			mTransitRoutePlanOption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
			mRoutePlanSearch.transitSearch(mTransitRoutePlanOption);
			mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mStartLatLng);
			// 改变地图状态,指定中心点位置
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		} else if (mStartLatLng == null) {
			ShowToast("请稍等，正在定位");
		} else if (mEndLatLng == null) {
			ShowToast("请设置终点");
		}
	}

	// 路线规划获取到的结果的监听
	OnGetRoutePlanResultListener mRoutePlanResultListener = new OnGetRoutePlanResultListener() {
		// Shared by all three route callbacks.
		List<OverlayOptions> mOverlayoutList = new ArrayList<OverlayOptions>();
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			// Closes the progress dialog opened in onActivityResult before the result is checked,
			// so an empty result also ends the wait.
			disMissDialog();
			mWalkingOverlay = new WalkingRouteOverlay(mBaiduMap);
			if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
				return;
			}
			List<WalkingRouteLine> mWalkingRoutLine = new ArrayList<WalkingRouteLine>();
			mWalkingRoutLine.addAll(result.getRouteLines());
			// Each setData replaces the overlay's data, so only the last route line's options
			// remain to be drawn.
			for (int i = 0; i < mWalkingRoutLine.size(); i++) {
				mWalkingOverlay.setData(mWalkingRoutLine.get(i));
				mOverlayoutList = mWalkingOverlay.getOverlayOptions();
			}
			// 清空地图中的其他所有覆盖物
			mBaiduMap.clear();
			// The clear above also removed every marker, so only the route stays on the map.
			for (int i = 0; i < mOverlayoutList.size(); i++) {
				mBaiduMap.addOverlay(mOverlayoutList.get(i));
			}
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			disMissDialog();
			mTransitRouteOverlay = new TransitRouteOverlay(mBaiduMap);
			if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
				return;
			}
			// Only the first transit plan is drawn.
			mTransitRouteOverlay.setData(result.getRouteLines().get(0));
			mOverlayoutList = mTransitRouteOverlay.getOverlayOptions();
			// 清空地图中的其他所有覆盖物
			mBaiduMap.clear();
			for (int i = 0; i < mOverlayoutList.size(); i++) {
				mBaiduMap.addOverlay(mOverlayoutList.get(i));
			}
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			disMissDialog();
			mDrivingRouteOverlay = new DrivingRouteOverlay(mBaiduMap);
			if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
				return;
			}
			// Only the first driving plan is drawn.
			mDrivingRouteOverlay.setData(result.getRouteLines().get(0));
			mOverlayoutList = mDrivingRouteOverlay.getOverlayOptions();
			// 清空地图中的其他所有覆盖物
			mBaiduMap.clear();
			for (int i = 0; i < mOverlayoutList.size(); i++) {
				mBaiduMap.addOverlay(mOverlayoutList.get(i));
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs only when the route screen finishes with an OK result. "mLineMode" then picks
		// the route: "1" is driving, "2" is walking and "3" is transit.
		if (resultCode == RESULT_OK) {
			// Marker taps no longer open the popup after a route has been chosen.
			mBaiduMap.setOnMarkerClickListener(mMarkerClickListenerNo);
			// Throws if the returned intent has no extras or no "mLineMode".
			String mLineMode = data.getExtras().getString("mLineMode");
			if (mLineMode.equals("3")) {
				showProgressDialog();
				getTransitRouteResult();
			} else if (mLineMode.equals("1")) {
				disRightImage();//多次点导航，消除操作杆中右边图片
				// The button launches navigation only when both ends are set and the engine
				// reports ready; otherwise it shows a toast or does nothing.
				setRightText("导航", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mStartLatLng != null && mEndLatLng != null) {
							// 初始化导航引擎成功
							boolean isInitSuccess = BaiduNaviManager.getInstance()
									.checkEngineStatus(getApplicationContext());
							if (isInitSuccess) {
								launchNavigator(mStartLatLng,mEndLatLng);
							}
						}else {
							ShowToast("请选择终点或者起点");
						}
						
					}
				});
				// The matching route callback closes this dialog.
				showProgressDialog();
				getDrivingRouteResult();
				
			} else if (mLineMode.equals("2")) {
				disRightImage();//多次点导航，消除操作杆中右边图片
				setRightText("跟我走", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mStartLatLng != null && mEndLatLng != null) {
							// 初始化导航引擎成功
							boolean isInitSuccess = BaiduNaviManager.getInstance()
									.checkEngineStatus(getApplicationContext());
							if (isInitSuccess) {
								launchNavigator(mStartLatLng,mEndLatLng);
							}
						}else {
							ShowToast("请选择终点或者起点");
						}
					}
				});
				showProgressDialog();
				getWalkingRouteResult();
			}
		}
	}

	/**
	 * 发起导航
	 */
	private void launchNavigator(LatLng mStartLatLng,LatLng mEndLatLng) {
		// BNaviPoint takes longitude before latitude; the start is labeled with a fixed text and
		// the end with endName. When the SDK is ready, its config bundle is handed to
		// BNavigatorActivity.
		Log.v("TAG", mStartLatLng.latitude
				+ "+" + mStartLatLng.longitude + "+"
				+ mEndLatLng.latitude + "+" + mEndLatLng.longitude);
		BNaviPoint mStartPoint = new BNaviPoint(mStartLatLng.longitude,
				mStartLatLng.latitude, "我的位置",
				BNaviPoint.CoordinateType.BD09LL);
		BNaviPoint mEndPoint = new BNaviPoint(mEndLatLng.longitude,
				mEndLatLng.latitude, endName,
				BNaviPoint.CoordinateType.BD09LL);
		BaiduNaviManager.getInstance().launchNavigator(this,
				mStartPoint, mEndPoint,
				2, true,
				1,
				new BaiduNaviManager.OnStartNavigationListener() {
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(CheckLawerMapActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	/**
	 * Only a successful start changes state, by setting mIsEngineInitSuccess; start and failure
	 * callbacks do nothing.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			mIsEngineInitSuccess = true;
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};

	/**
	 * Both verification callbacks are empty.
	 */
	private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() {
		public void onVerifySucc() {
		}

		public void onVerifyFailed(int erroCode, String message) {
		}
	};

	/**
	 * Returns null when external storage is not mounted, and that value is passed straight to
	 * initEngine.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	// 下载官方客户端监听
		View.OnClickListener downLoadListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenClientUtil.getLatestBaiduMapApp(mContext);
			}
		};
		
	
		// 拨打电话监听
		View.OnClickListener dialogLisntener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.look_tv:
					Intent intent = new Intent();
					intent.setAction("android.intent.action.CALL");
					intent.setData(Uri.parse("tel:" + mPhoneNubmer));
					startActivity(intent);
					Util.dialog.dismiss();

					break;
				case R.id.cancel_tv:
					Util.dialog.dismiss();
					break;
				}
			}
		};
}
