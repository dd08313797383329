/*
 * Shows a map that, 800 ms after start, either plans a transit route between coordinates from the
 * intent, marks one destination given as string coordinates, or fetches the report-centre list and
 * marks every entry. A location client started by mapLocation feeds MyLocationListener, which
 * keeps mBdLocation, mStartLatLng and city current. The marker listener, the distance text and the
 * route searches all read those fields. Tapping a marker fills the bottom popup, and its info
 * button opens MapNavigationActivity for a result. The returned line mode starts a route search
 * whose listener clears the map and draws the route; for driving or walking it also adds a
 * title-bar button that launches turn-by-turn navigation.
 */
package com.fenrerix.shenjian.supervisor;

import android.app.Activity;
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
 * Map screen for the report centre. It shows one destination from the intent extras, all report
 * centres when no position is given, or a transit route between two points also passed in, with a
 * bottom popup for name, distance and phone. When MapNavigationActivity returns a line mode, it
 * draws that route instead.
 */
@SuppressWarnings("deprecation")
//检察宜详情界面导航设置,驾车等线路返回导航详情页面
public class InformCenterlMapActivity extends BaseActivity {
	/**
	 * Taken from the map fragment in inintView. Every marker, overlay and camera move goes through
	 * it, so nothing that draws may run before inintView.
	 */
	BaiduMap mBaiduMap;
	// 自定义定位图标
	private BitmapDescriptor mCurrentMarker;

	/**
	 * Reused for every camera move. newLatLng only recentres, so the zoom level the user chose is
	 * kept.
	 */
	private MapStatusUpdate mMapStatusUpdate;
	// 目前的起点
	private LatLng mStartLatLng;
	// 终点
	private LatLng mEndLatLng;
	// 检察院列表的bean类
	private ProcuratorialMapBean mProcuratorialMap;
	// 检察院列表
	private List<ProcuratorizlInfoBean> mResultMapList = new ArrayList<>();
	/**
	 * Views inside bottomPopup_view. They keep their text when the popup is recreated because the
	 * same inflated view is handed to each new popup.
	 */
	private TextView mName;
	private TextView mDistance;
	private TextView mAddress;
	private PopupWindow mPopupWindow;
	boolean isFirstLoc = true; // 是否首次定位
	// 底部弹出窗口体
	private View bottomPopup_view;
	public MyLocationListener myListener;
	/**
	 * Latest fix, null until the first callback. The distance, recentre and navigation paths check
	 * it or mStartLatLng and show a "locating" toast instead.
	 */
	private BDLocation mBdLocation;
	private boolean isGetTransitRoute;
	/**
	 * Starts as a fixed default and is replaced by the city of each fix that has one. It is read
	 * by the transit search and passed on to MapNavigationActivity.
	 */
	private String city = "北京";
	/**
	 * These four doubles come from extras that default to 0.0. Only the transit branch of the
	 * handler reads them.
	 */
	private double startLatitude;
	private double startLongitude;
	private double endLatitude2;
	private double endLongitude2;
	/**
	 * Index of the chosen centre. With -1, marker titles are looked up in mResultMapList; any
	 * other value means a single destination from the string extras.
	 */
	private int position;
	private LocationClient mLoctionClient;

	/**
	 * Parsed with Double.parseDouble when position is not -1, so those extras must then be present
	 * and numeric.
	 */
	private String endLatitude;
	private String endLongitude;
	private PlanNode mEndPlanNode;
	private PlanNode mStartPlanNode;
	private Button mPopInfoBtn;
	private Button mPopTelBtn;
	/**
	 * Set from JCYTel before the popup shows. The tel button does nothing while it is null.
	 */
	private String mPhoneNubmer;
	/**
	 * Filled from the intent, and overwritten by marker taps when the full list is shown.
	 */
	private String JCYName;
	private String JCYAddress;
	private String JCYTel;
	/**
	 * Destination label passed to MapNavigationActivity and used as the end point name for
	 * turn-by-turn navigation.
	 */
	private String endName;
	
	// 路线规划检索
	RoutePlanSearch mRoutePlanSearch;
	/**
	 * Each result callback creates a fresh overlay into one of these fields before drawing.
	 */
	DrivingRouteOverlay mDrivingRouteOverlay;

	TransitRouteOverlay mTransitRouteOverlay;
	WalkingRouteOverlay mWalkingOverlay;
	GeoCoder mGeoCoder;
	// 逆地理编码的输入类
	ReverseGeoCodeOption mGeoCodeOptio = new ReverseGeoCodeOption();
	boolean isShow = false;
	int current_position;
	Button nnn;
	/**
	 * The layout must hold the map fragment mv_procuratorial_map and the views
	 * iv_procuratorial_loction and btn_procuratorial_navigatioin, which inintView looks up.
	 */
	@Override
	public int getLayout() {
		return R.layout.procuratorial_map_layout;
	}

	/**
	 * The route-search listener is registered here, before any search can start. The first search
	 * comes from the handler at least 800 ms later, or from a returned line mode.
	 */
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		inintView();
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(mRoutePlanResultListener);
	}

	/**
	 * Starts the navigation engine, wires the map and popup views, starts locating, reads every
	 * intent extra, then schedules the delayed setup in handler.
	 */
	private void inintView() {
		// 初始化导航引擎
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
				new LBSAuthManagerListener() {
					// A non-zero status marks a failed key check of the navigation SDK.
					@Override
					public void onAuthResult(int status, String msg) {
						if (0 != status) {
							String s = "key校验失败, " + msg;
						}
					}
				});
		setTitle("举报中心");
		setLeftLayoutBlack();
		// The cast needs the fragment declared for mv_procuratorial_map to be a
		// SupportMapFragment.
		mBaiduMap = ((SupportMapFragment) (getSupportFragmentManager().findFragmentById(R.id.mv_procuratorial_map)))
				.getBaiduMap();
		// 将图标添加标记注册点击事件
		// 开启定位图层
		mBaiduMap.setOnMarkerClickListener(mMarkerClickListener);
		// Turns on the my-location layer that MyLocationListener feeds with setMyLocationData.
		mBaiduMap.setMyLocationEnabled(true);
		// 为地图底部弹出窗口设置布局文件
		bottomPopup_view = LayoutInflater.from(mContext).inflate(R.layout.map_btm_popupwindow, null);
		// The popup layout is inflated once with no parent. Both popup helpers then receive this
		// same view.
		mName = (TextView) bottomPopup_view.findViewById(R.id.tv_map_name);
		mAddress = (TextView) bottomPopup_view.findViewById(R.id.tv_map_address);
		mDistance = (TextView) bottomPopup_view.findViewById(R.id.tv_map_distance);
		mPopInfoBtn = (Button) bottomPopup_view.findViewById(R.id.btn_map_info);
		// The activity is the click listener for both buttons, and their ids are handled in
		// OnViewClick.
		mPopInfoBtn.setOnClickListener(this);
		mPopTelBtn = (Button) bottomPopup_view.findViewById(R.id.btn_map_tel);
		mPopTelBtn.setOnClickListener(this);
		// 开启定位功能
		mapLocation();
		setViewClick(R.id.iv_procuratorial_loction);
		setViewClick(R.id.btn_procuratorial_navigatioin);

		// A missing extra gives 0.0, which the transit branch would use as a real coordinate.
		startLatitude = getIntent().getDoubleExtra("startLatitude", 0.00);
		startLongitude = getIntent().getDoubleExtra("startLongitude", 0.00);
		endLatitude2 = getIntent().getDoubleExtra("endLatitude", 0.00);
		endLongitude2 = getIntent().getDoubleExtra("endLongitude", 0.00);
		isGetTransitRoute = getIntent().getBooleanExtra("isGetTransitRoute", false);
		isShow = getIntent().getBooleanExtra("isShow", false);
		
		endLatitude = getIntent().getStringExtra("latitude");
		endLongitude = getIntent().getStringExtra("longitude");
		
		JCYName = getIntent().getStringExtra("jcy_name");
		JCYTel = getIntent().getStringExtra("jcy_tel");
		JCYAddress = getIntent().getStringExtra("jcy_address");
		
		// A value of -1 means no destination marker is drawn: the map shows every report centre.
		position = getIntent().getIntExtra("position", -1);
		
		// 延迟后在主线程显示终点信息
		new Thread() {
			// The sleep runs off the main thread. Only message 3 is posted, so the map and view
			// work runs on the handler's thread. If the thread is interrupted, no message is sent
			// and the delayed setup never runs.
			public void run() {
				try {
					Thread.sleep(800);
					handler.sendEmptyMessage(3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Opens a confirmation dialog whose two buttons are handled by dialogLisntener.
		case R.id.btn_map_tel:
			// 检察院电话
			if (mPhoneNubmer != null) {
				// 跳转到拨打电话界面(跳转系统的打电话界面)
				Util.createBigDialog("是否拨打电话:","确认",  this, dialogLisntener,mPhoneNubmer+"");
			}
			break;
		case R.id.btn_map_info:
			// Needs both a location fix (start) and a destination from the handler or a marker
			// tap. The result comes back to onActivityResult with request code 0, which is not
			// checked there.
			Intent intent1 = new Intent(mContext, MapNavigationActivity.class);
			if (mStartLatLng != null && mEndLatLng != null) {
				intent1.putExtra("startLatitude", mStartLatLng.latitude);
				intent1.putExtra("startLongitude", mStartLatLng.longitude);
				intent1.putExtra("endLatitud", mEndLatLng.latitude);
				intent1.putExtra("endLongitude", mEndLatLng.longitude);
				intent1.putExtra("endName", endName);
				intent1.putExtra("city",city);
				startActivityForResult(intent1, 0);
				mPopupWindow.dismiss();
			} else {
				ShowToast("正在努力定位中...");
			}
			break;
		// Restarts locating, then recentres on the last known fix. A new fix arrives later through
		// MyLocationListener, so this click cannot use it.
		case R.id.iv_procuratorial_loction:
			// 发起设备定位
			mapLocation();
			if (mBdLocation != null) {
				LatLng mlat = new LatLng(mBdLocation.getLatitude(),mBdLocation.getLongitude());
				mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mlat);
				mBaiduMap.animateMapStatus(mMapStatusUpdate);
			} else {
				ShowToast("正在努力定位...");
			}
			break;

		default:
			break;
		}
	}
	
	//注册点击拨打电话对话框的两个按钮的监听器
	View.OnClickListener dialogLisntener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// look_tv places the call directly with ACTION_CALL, which Android allows only when
			// the app holds the call-phone permission. Both buttons close the shared Util.dialog.
			switch (v.getId()) {
			case R.id.look_tv:
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"+mPhoneNubmer));
				startActivity(intent);
				Util.dialog.dismiss();
				break;
               case R.id.cancel_tv:
               	Util.dialog.dismiss();
				break;
			}
		}
	};
	

	/**
	 * 显示底部弹出窗口
	 */
	private void getPopupWindowInstance2() {
		// Dismisses any open popup before creating a new one, so only one bottom popup is ever
		// held in mPopupWindow.
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			mPopupWindow = PopupWindowUtils.showMapPopupWindow(bottomPopup_view, R.layout.personal_center_layout,this);
		} else {
			mPopupWindow = PopupWindowUtils.showMapPopupWindow(bottomPopup_view, R.layout.personal_center_layout,this);
		}
	}

	/**
	 * Same replace-then-show pattern, using the showCamerPopupWindow helper.
	 */
	private void getPopupWindowInstance() {
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(bottomPopup_view, R.layout.personal_center_layout,this);
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(bottomPopup_view, R.layout.personal_center_layout,this);
		}
	}

	/**
	 * 地图自带的定位方法定位
	 */
	private void mapLocation() {
		// 定位初始化
		// The previous client is stopped first, so only one keeps locating.
		if (mLoctionClient != null) {
			mLoctionClient.stop();
		}
		// Each call builds a new client and a new listener. Because the old client is stopped
		// above, only one set of callbacks keeps writing the shared location fields.
		mLoctionClient = new LocationClient(this);
		myListener = new MyLocationListener();
		mLoctionClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 设置定位模式，高精度，低功耗，仅设备
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置返回经纬度坐标类型
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间为1000ms
		option.setScanSpan(1000);
		// 设置是否返回地址信息（默认返回地址信息）
		option.setAddrType("all");
		// Options must be set before start(). After start, fixes repeat at the scan interval, so
		// mStartLatLng keeps following the device.
		mLoctionClient.setLocOption(option);
		// 开启客户端
		mLoctionClient.start();
	}

	/**
	 * 计算两点之间的距离
	 * 
	 * @param myLataLng
	 * @param addressLatLng
	 * @return 距离（千米），保留一位小数
	 */
	private double computeDistance(LatLng myLataLng, LatLng addressLatLng) {
		// DistanceUtil gives metres, so dividing by 1000 gives kilometres. For example, 1250 m
		// becomes 1.25, which rounds half-up to 1.3.
		double distanceK = DistanceUtil.getDistance(myLataLng, addressLatLng) / 1000;
		// new BigDecimal(double) keeps the exact binary value. A distance such as 0.15 km is
		// stored just below 0.15, so it rounds to 0.1.
		BigDecimal b = new BigDecimal(distanceK);
		double f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		return f1;
	}

	@Override
	protected void onDestroy() {
		// Stops location callbacks before the location layer is disabled, then releases the route
		// search before the base class tears down.
		mLoctionClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		if (mRoutePlanSearch != null) {
			mRoutePlanSearch.destroy();
		}
		super.onDestroy();
	}

	/**
	 * 显示检查点的集合
	 */
	public void initMarkOverlay(int postion) {
		// The entry at index postion gets the highlighted icon and every other entry the default
		// one. With -1 no index matches, so all markers are plain.
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		for (int i = 0; i < mResultMapList.size(); i++) {
			if (i == postion) {
				mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_1);
			} else {
				mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
			}
			ProcuratorizlInfoBean mMapInfo = mResultMapList.get(i);
			// The bean's coordinates are strings and are parsed here. A non-numeric latitude or
			// longitude throws and stops the loop.
			LatLng mlatLng = new LatLng(Double.parseDouble(mMapInfo.getLatitude()), Double.parseDouble(mMapInfo.getLongitude()));
			// The marker title is the list index as text, which mMarkerClickListener parses back
			// to find the entry. The anchor places the point at the icon's horizontal centre, 80%
			// of the way down.
			OverlayOptions ooA = new MarkerOptions().position(mlatLng).icon(mCurrentMarker).zIndex(9).anchor(0.5f, 0.8f).title(i+"");
			if (ooA != null) {
				mBaiduMap.addOverlay(ooA);
			}
		}

	}

	private void requestMapList() {
		RequestParams pm = new RequestParams();
		// Asks for the report-centre list with no parameters. The reply arrives in onResponsed.
		execApi(ApiType.JBZXLIST, pm);
	}

	@Override
	public void onResponsed(Request req) {
		// Replaces mResultMapList with the response, so marker titles index into the newest list,
		// then draws every centre with none highlighted.
		if (req.getApi() == ApiType.JBZXLIST) {
			mProcuratorialMap = (ProcuratorialMapBean) req.getData();
			mResultMapList = mProcuratorialMap.data;
			initMarkOverlay(-1);
		}
	}

	/**
	 * Created in a field initializer on the main thread, so messages are handled on the main
	 * looper where map and view calls are allowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The transit branch plans a route straight from the double extras. The other branch
			// draws a single destination marker when position is not -1, else asks for the list
			// of report centres. The popup is shown in all cases.
			case 3:
				// The message can arrive after the activity has finished during the 800 ms wait.
				// Drawing then would touch a destroyed map.
				if (isDestroyed()) {
					break;
				}
				// Calling mapLocation again stops the client started in inintView and starts a
				// fresh one.
				mapLocation();
				if(isGetTransitRoute){
					mStartLatLng=new LatLng(startLatitude,startLongitude);
					mEndLatLng=new LatLng(endLatitude2,endLongitude2);
					getTransitRouteResult();
				}else{
					if(position != -1){
						// Clears the map first, so the single destination marker is the only
						// overlay.
						mBaiduMap.clear();
						current_position = position;
						mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_1);
						mEndLatLng = new LatLng(Double.parseDouble(endLatitude), Double.parseDouble(endLongitude));//终点经纬度
						mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mEndLatLng);
						mBaiduMap.animateMapStatus(mMapStatusUpdate);
						// 在地图上标出终点
						OverlayOptions ooA = new MarkerOptions().position(mEndLatLng).icon(mCurrentMarker).zIndex(9).anchor(0.5f, 0.8f).title(position+"");
						if (ooA != null) {
							mBaiduMap.addOverlay(ooA);
						}
						LatLng myLataLng = null;
						// mStartLatLng is set in the same callback as mBdLocation, so a distance
						// is computed only once a fix exists. Otherwise the distance text keeps
						// its layout value.
						if (mBdLocation != null) {
							myLataLng = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
						} else {
							System.out.println("没定位......");
						}
						// 计算距离
						if (mStartLatLng != null) {
							double distance = computeDistance(myLataLng, mEndLatLng);
							String distanceStr = Double.toString(distance);
							mDistance.setText(distanceStr + "千米");
						}
						// Without a name extra, a fixed default name is used for both the popup
						// and the navigation end point.
						if(JCYName==null){
							mName.setText("沈阳市人民检察院");
							endName="沈阳市人民检察院";
						}else{
							mName.setText(JCYName);
							endName=JCYName;
						}
						mAddress.setText(JCYAddress);
						mPhoneNubmer=JCYTel;
					}else{
						// Without a position every report centre is shown (onResponsed).
						requestMapList();
					}
				}
				// The popup is shown in every branch, including the list branch, where the list
				// has not been drawn yet.
				getPopupWindowInstance2();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Opens the page for getting the latest map client through OpenClientUtil.
	 */
	View.OnClickListener downLoadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			OpenClientUtil.getLatestBaiduMapApp(mContext);
		}
	};

	/**
	 * Each fix updates mBdLocation, city and mStartLatLng together, then moves the my-location
	 * dot.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				mBdLocation = location;
				
				if (location.getCity() != null) {
					city=location.getCity();
				}
				Log.v("TAG", location.getLatitude()+"---"+location.getLongitude());
				// 设置目前点的的经纬度用来解析算距离
				mStartLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				// Uses the fix radius as the accuracy circle, with a fixed heading of 100.
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude()).longitude(location.getLongitude()).build();

				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng mStartLatLng = new LatLng(location.getLatitude(), location.getLongitude());

				}
			}
		}
	}
	/**
	 * Installed by onActivityResult once a route is chosen, so marker taps no longer change the
	 * destination or the popup.
	 */
	BaiduMap.OnMarkerClickListener mMarkerClickListenerNo=new BaiduMap.OnMarkerClickListener() {
		
		@Override
		public boolean onMarkerClick(Marker arg0) {
			
			return false;	
		}
	};
	/**
	 * Any marker tap makes that marker's position the destination. Only on the all-centres map
	 * (position -1) does it also reload name, address and phone from the list entry.
	 */
	BaiduMap.OnMarkerClickListener mMarkerClickListener=new BaiduMap.OnMarkerClickListener() {
		
		@Override
		public boolean onMarkerClick(Marker arg0) {
			if(mPopupWindow!=null){
				mPopupWindow.dismiss();
				mPopupWindow=null;
			}
			LatLng myLataLng = null;
			if (mBdLocation != null) {
				myLataLng = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
			}
			//根据marker设置好要定位到的经纬度
			mEndLatLng = arg0.getPosition(); // 终点经纬度
			// On the map of all report centres the marker's title is its index in the list.
			if (position == -1 && arg0.getTitle() != null && !"".equals(arg0.getTitle())) {
				// Example: the title "2" selects the third entry of mResultMapList, which is the
				// index initMarkOverlay gave that marker.
				ProcuratorizlInfoBean info = mResultMapList.get(Integer.parseInt(arg0.getTitle()));
				JCYName = info.getName();
				JCYAddress = info.getAddress();
				JCYTel = info.getTel();
			}
			// 计算距离
			if (mStartLatLng != null) {
				double distance = computeDistance(myLataLng, mEndLatLng);
				String  distanceStr = Double.toString(distance);
				mDistance.setText(distanceStr + "千米");
			}
			if(JCYName==null){
				mName.setText("沈阳市人民检察院");
				endName="沈阳市人民检察院";
			}else{
				mName.setText(JCYName);
				endName=JCYName;
			}
			mAddress.setText(JCYAddress);
			mPhoneNubmer=JCYTel;
			getPopupWindowInstance2();
			// Returning false leaves the tap unconsumed, so the map's own marker handling still
			// runs.
			return false;
		}
	};


	OnGetRoutePlanResultListener mRoutePlanResultListener = new OnGetRoutePlanResultListener() {
		// One list shared by the three result callbacks. Each callback refills it before drawing.
		List<OverlayOptions> mOverlayoutList = new ArrayList<>();

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			// The progress dialog is dismissed before the result check, so it also closes when no
			// route comes back.
			disMissDialog();
			mWalkingOverlay = new WalkingRouteOverlay(mBaiduMap);
			// A missing or empty result returns early, leaving the map as it was.
			if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
				return;
			}
			List<WalkingRouteLine> mWalkingRoutLine = new ArrayList<>();
			mWalkingRoutLine.addAll(result.getRouteLines());
			int i = 0;
			// Each line replaces the overlay data, so only the last route line is drawn.
			for (i = 0; i < mWalkingRoutLine.size(); i++) {
				mWalkingOverlay.setData(mWalkingRoutLine.get(i));
				mOverlayoutList = mWalkingOverlay.getOverlayOptions();
			}
			// clear() removes the destination markers too, so afterwards only the route overlays
			// remain.
			mBaiduMap.clear();
			for (i = 0; i < mOverlayoutList.size(); i++) {
				mBaiduMap.addOverlay(mOverlayoutList.get(i));
			}

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			disMissDialog();
			// Only the first transit line is used, even when several come back.
			mTransitRouteOverlay  = new TransitRouteOverlay(mBaiduMap);
			if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
				return;
			}
			// Only the first route line is drawn.
			mTransitRouteOverlay.setData((result.getRouteLines().get(0)));
			mOverlayoutList=mTransitRouteOverlay.getOverlayOptions();
			mBaiduMap.clear();
			for(int i =0;i<mOverlayoutList.size();i++){
				mBaiduMap.addOverlay(mOverlayoutList.get(i));
				
			}

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			disMissDialog();
			// Same flow as transit: dismiss the dialog, skip empty results, then clear the map and
			// draw the first line.
			mDrivingRouteOverlay = new DrivingRouteOverlay(mBaiduMap);
			if (result == null || result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
				return;
			}
			// Only the first route line is drawn.
			mDrivingRouteOverlay.setData(result.getRouteLines().get(0));
			mOverlayoutList = mDrivingRouteOverlay.getOverlayOptions();
			mBaiduMap.clear();
			for (int i = 0; i < mOverlayoutList.size(); i++) {
				mBaiduMap.addOverlay(mOverlayoutList.get(i));
			}
		}
	};

	// 获得路线步行线路图
	private void getWalkingRouteResult() {
		// Both ends are needed. A missing start is reported before a missing end. The search runs
		// asynchronously and its result arrives in mRoutePlanResultListener while the camera
		// recentres on the start.
		if (mStartLatLng!=null && mEndLatLng!=null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			WalkingRoutePlanOption mWalkingRoutePlanOption = new WalkingRoutePlanOption();
			mWalkingRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mWalkingRoutePlanOption.to(mEndPlanNode);
			mRoutePlanSearch.walkingSearch(mWalkingRoutePlanOption);
			mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mStartLatLng);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		} else if (mStartLatLng == null) {
			ShowToast("请稍等，正在定位");
		} else if (mEndLatLng == null) {
			ShowToast("请设置终点");
		}
	}

	// 获得路线驾车线路图
	private void getDrivingRouteResult() {
		
		// Same checks and camera move as the walking search, using a driving plan.
		if (mStartLatLng!=null && mEndLatLng!=null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			DrivingRoutePlanOption mDrivingRoutePlanOption = new DrivingRoutePlanOption();
			mDrivingRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mDrivingRoutePlanOption.to(mEndPlanNode);
			mRoutePlanSearch.drivingSearch(mDrivingRoutePlanOption);
			mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mStartLatLng);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		} else if (mStartLatLng == null) {
			ShowToast("请稍等，正在定位");
		} else if (mEndLatLng == null) {
			ShowToast("请设置终点");
		}
	}

	private void getTransitRouteResult() {
		// Transit search also needs the city, taken from the latest fix or the default.
		if (mStartLatLng!=null  && mEndLatLng!=null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			TransitRoutePlanOption mTransitRoutePlanOption = new TransitRoutePlanOption();
			mTransitRoutePlanOption.from(mStartPlanNode);
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mTransitRoutePlanOption.to(mEndPlanNode);
			//只有公交导航的时候需要点城市
			mTransitRoutePlanOption.city(city);
			// Uses the SDK's EBUS_TRANSFER_FIRST transit policy.
			mTransitRoutePlanOption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
			mRoutePlanSearch.transitSearch(mTransitRoutePlanOption);
			mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mStartLatLng);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		} else if (mStartLatLng == null) {
			ShowToast("请稍等，正在定位");
		} else if (mEndLatLng == null) {
			ShowToast("请设置终点");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is handled whatever the request code. The data must carry mLineMode: "3"
		// transit, "1" driving, "2" walking. Any other value draws nothing but still turns off
		// marker taps.
		if (resultCode == Activity.RESULT_OK) {
			// Once a route is drawn, marker taps are switched to the no-op listener so they cannot
			// replace the destination.
			mBaiduMap.setOnMarkerClickListener(mMarkerClickListenerNo);
			// 选择的线路方式：1驾车，2步行，3公交
			String mLineMode = data.getExtras().getString("mLineMode");
			if (mLineMode.equals("3")) {
				showProgressDialog();
				getTransitRouteResult();
			} else {
				if (mLineMode.equals("1")) {
					// The title bar's right image is replaced by a text button. Each tap rechecks
					// that both ends exist.
					disRightImage();
					setRightText("导航", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (mStartLatLng == null || mEndLatLng == null) {
								ShowToast("请选择终点或者起点");
							} else {
								// Engine readiness is checked at tap time, so a tap before
								// initialisation finishes silently does nothing.
								boolean isInitSuccess = BaiduNaviManager.getInstance().
										checkEngineStatus(getApplicationContext());
								
								// 引擎初始化成功才开启导航
								if (isInitSuccess) {
									launchNavigator(mStartLatLng,mEndLatLng);
								}
							}
						}
					});
					showProgressDialog();
					getDrivingRouteResult();
				} else if (mLineMode.equals("2")) {
					disRightImage();
					// Walking mode installs a differently labelled button that launches the same
					// navigator as driving.
					setRightText("跟我走", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (mStartLatLng == null || mEndLatLng == null) {
								ShowToast("请选择终点或者起点");
							} else {
								boolean isInitSuccess = BaiduNaviManager.getInstance().
										checkEngineStatus(getApplicationContext());
								
								// 引擎初始化成功才开启导航
								if (isInitSuccess) {
									launchNavigator(mStartLatLng,mEndLatLng);
								}
							}
						}
					});
					showProgressDialog();
					getWalkingRouteResult();
				}
			}

		}
	}

	// 发起百度导航的方法
	private void launchNavigator(LatLng mStartLatLng, LatLng mEndLatLng) {
		Log.v("TAG", mStartLatLng.latitude+"+"+mStartLatLng.longitude+"+"+mEndLatLng.latitude+"+"+mEndLatLng.longitude);
		// BNaviPoint takes longitude before latitude, unlike LatLng. Both points are BD09LL, the
		// same type the location client is set to return.
		BNaviPoint mStartPoint = new BNaviPoint(mStartLatLng.longitude, mStartLatLng.latitude, "我的位置",
				BNaviPoint.CoordinateType.BD09LL);
		BNaviPoint mEndPoint = new BNaviPoint(mEndLatLng.longitude, mEndLatLng.latitude, endName, BNaviPoint.CoordinateType.BD09LL);
		BaiduNaviManager.getInstance().launchNavigator(this, mStartPoint, mEndPoint, 2, true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {// 跳转监听
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The SDK supplies its configuration bundle, and it is forwarded unchanged
						// to BNavigatorActivity.
						Intent intent = new Intent(InformCenterlMapActivity.this, BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	/**
	 * Returns the external storage root when it is mounted, and null otherwise. initEngine
	 * receives the value as given.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * Only engineInitSuccess records anything, setting mIsEngineInitSuccess. The start and failure
	 * callbacks do nothing.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		@Override
		public void engineInitSuccess() {
			// 诱导初始化成功之后可开启诱导
			mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitStart() {
		}

		@Override
		public void engineInitFail() {
		}
	};
	
	private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() {

		@Override
		public void onVerifySucc() {
		}

		@Override
		public void onVerifyFailed(int i, String s) {
		}
	};
	private boolean mIsEngineInitSuccess = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
