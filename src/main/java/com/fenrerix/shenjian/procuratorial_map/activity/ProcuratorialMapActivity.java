/*
 * Shows a map of places with markers, a list popup and a bottom info popup, and plans walking,
 * driving or transit routes from the device position to a chosen point. During setup, location
 * updates start, the intent extras are read, and after a half-second delay message 3 goes to the
 * handler. The handler then picks one of three modes: plan a transit route between coordinates
 * given in the intent, show one given place, or fetch the full list through the MAPLIST API. The
 * location listener keeps mStartLatLng and mBdLocation current, while handler, marker taps and
 * list taps set mEndLatLng and the name, address and phone shown in the bottom popup. The info
 * button hands both points to MapNavigationActivity; its result picks the route mode, and the
 * route listener redraws the map with one returned route.
 */
package com.fenrerix.shenjian.procuratorial_map.activity;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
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
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PopupWindowUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProcuratorialMapActivity extends BaseActivity {
	/**
	 * Taken from the map fragment in inintView; every marker, route overlay, camera move and
	 * location dot goes through it.
	 */
	BaiduMap mBaiduMap;
	Button nnn;
	WalkingRouteOverlay mWalkingOverlay;
	DrivingRouteOverlay mDrivingRouteOverlay;
	TransitRouteOverlay mTransitRouteOverlay;
	RoutePlanSearch mRoutePlanSearch;
	/**
	 * Start and end nodes are rebuilt from mStartLatLng and mEndLatLng on every route search.
	 */
	private PlanNode mStartPlanNode;
	private PlanNode mEndPlanNode;
	/**
	 * mStartLatLng follows each location fix, while mEndLatLng is set by the handler, a marker tap
	 * or a list tap; every route search needs both to be non-null.
	 */
	private LatLng mStartLatLng;
	private LatLng mEndLatLng;
	private View titlePopup_view;
	private View bottomPopup_view;
	private TextView mName,mAddress,mDistance;
	private BitmapDescriptor mCurrentMarker;
	private MapStatusUpdate mMapStatusUpdate;
	/**
	 * Default city, replaced by the city of any fix that reports one; it is sent to transit
	 * planning and to MapNavigationActivity.
	 */
	private String city="北京";
	/**
	 * Both flags come from the intent and choose the handler's mode; transit mode wins if both are
	 * true.
	 */
	private boolean isGetTransitRoute;
	private BDLocation mBdLocation;
	private LocationClient mLoctionClient;
	public MyLocationListener myListener;
	private PopupWindow mPopupWindow;
	private PopupWindow mTitlePopupWindow;
	private ProcuratorialMapBean mProcuratorialMap;
	/**
	 * Starts empty, so the adapter and marker loop see zero entries until onResponsed replaces it;
	 * marker titles are indexes into this list.
	 */
	private List<ProcuratorizlInfoBean> mResultMapList=new ArrayList<ProcuratorizlInfoBean>();
	private ListView titleListView;
	/**
	 * Numeric extras that default to 0 and are used only in transit mode; the string coordinates
	 * below are parsed only in show mode.
	 */
	private double startLatitude,startLongitude,endLatitude2,endLongitude2;
	private String endName,endLatitude,endLongitude,JCYName,JCYTel,JCYAddress;
	boolean isFirstLoc=true;
	private Button mPopInfoBtn,mPopTelBtn;
	private String mPhoneNubmer;
	boolean isShow=false;
	ReverseGeoCodeOption mGeoCodeOptio=new ReverseGeoCodeOption();
	GeoCoder mGeoCoder;
	/**
	 * Defaults to -1 when the extra is absent; in show mode -1 skips drawing the marker and
	 * filling the fields, but the popup still opens.
	 */
	private int position;
	/**
	 * Runs on the main thread and handles only message 3, which the delayed thread in inintView
	 * posts once.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				// The delayed message can arrive after the activity is gone, so all map work is
				// skipped then.
				if (isDestroyed()) {
					break;
				}
				// Restarts location updates, replacing the client started in inintView.
				mapLocation();
				if (isGetTransitRoute) {
					// Transit mode starts from the intent's coordinates instead of a fix; the next
					// fix overwrites mStartLatLng again.
					mStartLatLng=new LatLng(startLatitude, startLongitude);
					mEndLatLng=new LatLng(endLatitude2, endLongitude2);
					getTransitRouteResult();
				}else if(isShow){
					if (position!=-1) {
						// Clearing first leaves the given place as the only marker.
						mBaiduMap.clear();
						current_position=position;
						mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_1);
						mEndLatLng=new LatLng(Double.parseDouble(endLatitude), Double.parseDouble(endLongitude));
						mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mEndLatLng);
						mBaiduMap.animateMapStatus(mMapStatusUpdate);

						OverlayOptions ooA = new MarkerOptions().position(mEndLatLng).icon(mCurrentMarker)
								.zIndex(9).anchor(0.5f, 0.8f).title(position+"");
						if (ooA != null)
							mBaiduMap.addOverlay(ooA);

						double distance;
						LatLng myLataLng = null;
						if (mBdLocation != null) {
							myLataLng = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
						}else {
							System.out.println("没定位......");
						}
						// Distance is shown only after a fix has set the start point;
						// computeDistance returns kilometres with one decimal.
						if (mStartLatLng != null) {

							distance = computeDistance(myLataLng, mEndLatLng);
							String str_distance = Double.toString(distance);
							mDistance.setText(str_distance + "千米");
						}
						// A missing name falls back to the fixed default name, which also becomes
						// endName for navigation.
						if (JCYName == null) {
							mName.setText("沈阳市人民检察院");
							endName = "沈阳市人民检察院";
						} else {
							mName.setText(JCYName);
							endName = JCYName;
						}
						mAddress.setText(JCYAddress);
						mPhoneNubmer=JCYTel;
					}
					getPopupWindowInstance2();
				}else {
					// List mode: markers appear only after the MAPLIST response arrives in
					// onResponsed.
					requestMapList();
				}
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Index of the selected entry, set in show mode and when a list row is chosen.
	 */
	int current_position;
	@Override
	public int getLayout() {
		return R.layout.procuratorial_map_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		inintView();
		mRoutePlanSearch = RoutePlanSearch.newInstance();
		mRoutePlanSearch.setOnGetRoutePlanResultListener(mRoutePlanResultListener);

	}
	private void inintView() {
		// Starts the navigation engine early so it is ready when the driving title button launches
		// navigation.
		initNavi();
		this.setTitle("沈检地图");
		this.setLeftLayoutBlack();
		// Fails with a null fragment if the layout lacks this map fragment.
		mBaiduMap=((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.mv_procuratorial_map)).getBaiduMap();
		//点击覆盖物监听
		mBaiduMap.setOnMarkerClickListener(mMarkerClickListener);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);

		// Both popup views are inflated once and reused; each popup shown later wraps these same
		// views.
		titlePopup_view=LayoutInflater.from(mContext).inflate(R.layout.map_popupwindow_title_layout, null);
		titleListView=(ListView) titlePopup_view.findViewById(R.id.lv_map_title_popupwindow);
		titleListView.setOnItemClickListener(titleItemListener);
		bottomPopup_view=LayoutInflater.from(mContext).inflate(R.layout.map_btm_popupwindow, null);

		mName=(TextView) bottomPopup_view.findViewById(R.id.tv_map_name);
		mAddress=(TextView) bottomPopup_view.findViewById(R.id.tv_map_address);
		mDistance=(TextView) bottomPopup_view.findViewById(R.id.tv_map_distance);
		mPopInfoBtn=(Button) bottomPopup_view.findViewById(R.id.btn_map_info);
		// The activity itself is the click listener; the button ids are dispatched in OnViewClick.
		mPopInfoBtn.setOnClickListener(this);
		mPopTelBtn=(Button) bottomPopup_view.findViewById(R.id.btn_map_tel);
		mPopTelBtn.setOnClickListener(this);
		mapLocation();

		setViewClick(R.id.iv_procuratorial_loction);
		setViewClick(R.id.btn_procuratorial_navigatioin);
		// Extras are read here but only used in the handler, which runs after this method
		// finishes.
		startLatitude=getIntent().getDoubleExtra("startLatitude", 0);
		startLongitude=getIntent().getDoubleExtra("startLongitude", 0);
		endLatitude2=getIntent().getDoubleExtra("endLatitude", 0);
		endLongitude2=getIntent().getDoubleExtra("endLongitude", 0);
		isGetTransitRoute=getIntent().getBooleanExtra("isGetTransitRoute", false);
		isShow=getIntent().getBooleanExtra("isShow", false);
		endLatitude=getIntent().getStringExtra("latitude");
		endLongitude=getIntent().getStringExtra("longitude");
		JCYName=getIntent().getStringExtra("jcy_name");
		JCYTel=getIntent().getStringExtra("jcy_tel");
		JCYAddress=getIntent().getStringExtra("jcy_address");
		position=getIntent().getIntExtra("position", -1);
		// Waits 500 ms and then posts message 3, so mode selection happens after setup. An
		// interrupt skips the message and leaves the map without content.
		new Thread(){
			@Override
			public void run() {
				try {
					sleep(500);
					handler.sendEmptyMessage(3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}


	@Override
	public void OnViewClick(View v) {
		Intent mIntent=new Intent();
		switch (v.getId()) {
		// Re-centres on the last fix if there is one; location updates are restarted either way.
		case R.id.iv_procuratorial_loction:
			mapLocation();
			if (mBdLocation!=null) {
				LatLng mlat=new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
				mMapStatusUpdate=MapStatusUpdateFactory.newLatLng(mlat);
				mBaiduMap.animateMapStatus(mMapStatusUpdate);
			}else {
				ShowToast("正在努力定位...");
			}
			break;
		case R.id.btn_map_info:
			mIntent=new Intent(mContext,MapNavigationActivity.class);
			// Needs a fix for the start and a selected place for the end. Request code 0, and the
			// chosen mode comes back through onActivityResult.
			if (mStartLatLng != null && mEndLatLng != null) {
				mIntent.putExtra("startLatitude", mStartLatLng.latitude);
				mIntent.putExtra("startLongitude", mStartLatLng.longitude);
				mIntent.putExtra("endLatitud", mEndLatLng.latitude);
				mIntent.putExtra("endLongitude", mEndLatLng.longitude);
				mIntent.putExtra("endName", endName);
				mIntent.putExtra("city", city);
				startActivityForResult(mIntent, 0);
				mPopupWindow.dismiss();
			}else {
				ShowToast("正在努力定位中...");
			}
			break;
		case R.id.btn_map_tel:
			// Opens a confirmation dialog; the call itself is placed by dialogLisntener.
			if (mPhoneNubmer!=null) {
				Util.createBigDialog("是否拨打电话:", "确认", this, dialogLisntener, mPhoneNubmer+"");
			}

			break;

		default:
			break;
		}
	}


	/**
	 * 显示popupWindow
	 */
	private void getPopupWindowInstance2() {
		// Any open popup is dismissed before a new one is created, so only one bottom popup is
		// visible; show mode uses this map-style variant.
		if(mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			mPopupWindow = PopupWindowUtils.showMapPopupWindow(bottomPopup_view, R.layout.personal_center_layout, this);
		}else {
			mPopupWindow = PopupWindowUtils.showMapPopupWindow(bottomPopup_view, R.layout.personal_center_layout, this);
		}
	}
	/**
	 * 显示popupWindow
	 */
	private void getPopupWindowInstance() {
		// Same replace-then-show logic as getPopupWindowInstance2, using the other
		// PopupWindowUtils factory; marker and list taps outside show mode use it.
		if(mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(bottomPopup_view, R.layout.personal_center_layout, this);
		}else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(bottomPopup_view, R.layout.personal_center_layout, this);
		}
	}

	/**
	 * Opens the latest map client download through the SDK helper.
	 */
	View.OnClickListener downLoadListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			OpenClientUtil.getLatestBaiduMapApp(mContext);
		}
	};

	/**
	 * Confirm starts an ACTION_CALL intent with a tel: URI built from mPhoneNubmer, which needs
	 * call permission on the device; both buttons dismiss the shared Util.dialog.
	 */
	View.OnClickListener dialogLisntener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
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
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. After a route mode is chosen, marker taps are switched to the
		// listener that ignores them, so no info popup opens over the route.
		if (resultCode==-1) {
			mBaiduMap.setOnMarkerClickListener(mMarkerClickListenerNo);
			// "1" plans driving, "2" walking and "3" transit; any other value only disables marker
			// taps.
			String mLineMode=data.getExtras().getString("mLineMode");
			if (mLineMode.equals("3")) {
				showProgressDialog();
				getTransitRouteResult();
			}else if (mLineMode.equals("1")) {
				disRightImage();
				setRightText("导航",new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Navigation needs both points and a ready engine; if checkEngineStatus
						// fails, the tap does nothing.
						if (mStartLatLng!=null&&mEndLatLng!=null) {
							// 检测并初始化导航引擎,必须！
							boolean isInitSuccess = BaiduNaviManager.getInstance().checkEngineStatus(
									getApplicationContext());
							if (isInitSuccess) {
								// 启动百度导航
								launchNavigator(mStartLatLng,mEndLatLng);
							}
						}else {
							ShowToast("请选择终点或者起点");
						}

					}
				});
				// The progress dialog is closed in the route listener when the search result
				// arrives.
				showProgressDialog();
				getDrivingRouteResult();
			}
			else if (mLineMode.equals("2")) {

				disRightImage();
				setRightText("跟我走", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowToast("暂未开通");
					}
				});
				showProgressDialog();
				getWalkingRouteResult();

			}
		}
	}

	/***
	 * 百度地图定位信息监听
	 *
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location !=null) {
				mBdLocation=location;
				if (location.getCity() != null) {
					city = location.getCity();
				}
				Log.v("TAG", location.getLatitude()+"---"+location.getLongitude());
				// The route start always follows the latest fix, overwriting the intent's start in
				// transit mode.
				mStartLatLng=new LatLng(location.getLatitude(), location.getLongitude());
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100)//方向
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
				// The direction is fixed at 100 rather than taken from the fix.
				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc=false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
				}
			}			
		}


	}

	@Override
	protected void onDestroy() {
		// mLoctionClient is never null here, because inintView creates it. Location and route
		// search are released before the base class tears down.
		mLoctionClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mRoutePlanSearch.destroy();
		super.onDestroy();
	}

	/***
	 * 定位
	 */
	private void mapLocation() {
		// 定位初始化
		// The previous client is stopped first, so only one keeps locating.
		if (mLoctionClient != null) {
			mLoctionClient.stop();
		}
		// A fresh listener is registered with each new client, and the field keeps only the latest
		// one.
		mLoctionClient = new LocationClient(this);
		myListener = new MyLocationListener();
		mLoctionClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		// bd09ll coordinates match the BD09LL type used for the navigation points in
		// launchNavigator.
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Fixes are requested every 1000 ms.
		option.setScanSpan(1000);
		option.setAddrType("all");
		mLoctionClient.setLocOption(option);
		mLoctionClient.start();
	}

	/**
	 * 计算两点的距离
	 * @param 起点坐标
	 * @param 终点坐标
	 * @return 两点间的直线距离
	 */
	private double computeDistance(LatLng myLataLng,LatLng addressLatLng){
		// DistanceUtil returns metres; for 2360 m this gives 2.36 km, which rounds to 2.4.
		double distance=DistanceUtil.getDistance(myLataLng, addressLatLng)/1000;//转换成千米(直线距离)
		BigDecimal bigDecimal=new  BigDecimal(distance);
		return bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue(); //保留一位小数并四舍五入
	}

	/**
	 * Adds one marker per list entry, using the highlighted icon only at index postion; -1
	 * highlights none. It does not clear the map, so callers clear first when redrawing. The
	 * coordinate strings go through parseDouble, and a non-numeric value throws
	 * NumberFormatException.
	 */
	public void initMarkOverlay(int postion) {
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding); 

		for (int i = 0; i < mResultMapList.size(); i++) {

			if (i==postion) {
				mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding_1);
			}else {
				mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding); 
			}
			ProcuratorizlInfoBean mMapInfo=mResultMapList.get(i);
			LatLng mlatLng=new LatLng(Double.parseDouble(mMapInfo.getLatitude()), Double.parseDouble(mMapInfo.getLongitude()));

			OverlayOptions ooA = new MarkerOptions().position(mlatLng).icon(mCurrentMarker)
					.zIndex(9).anchor(0.5f, 0.8f).title(i+"");
			if (ooA != null)
				mBaiduMap.addOverlay(ooA);
		}

	}

	private void requestMapList() {	
		// Sends no parameters; the result comes back through onResponsed.
		RequestParams pm = new RequestParams();
		execApi(ApiType.MAPLIST, pm);

	}

	@Override
	public void onResponsed(Request req) {
		// Other API types are ignored. The list is replaced, all markers are drawn, and a new
		// adapter binds the title list to the new data.
		if(req.getApi()==ApiType.MAPLIST){

			mProcuratorialMap=(ProcuratorialMapBean) req.getData();
			mResultMapList=mProcuratorialMap.data;
			initMarkOverlay(-1);
			ProcuratorialMapTitleAdapter adapter=new ProcuratorialMapTitleAdapter();
			titleListView.setAdapter(adapter);
		}
	}

	/***
	 * 步行路线
	 */
	private void getWalkingRouteResult(){
		// With a missing point, no search runs; a missing start is reported before a missing end.
		if (mStartLatLng != null && mEndLatLng!=null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			WalkingRoutePlanOption mWalkingRoutePlanOption = new WalkingRoutePlanOption();
			mWalkingRoutePlanOption.from(mStartPlanNode); // 设置起点
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mWalkingRoutePlanOption.to(mEndPlanNode);// 设置终点
			// The result arrives asynchronously in onGetWalkingRouteResult.
			mRoutePlanSearch.walkingSearch(mWalkingRoutePlanOption);
			mMapStatusUpdate=MapStatusUpdateFactory.newLatLng(mStartLatLng);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		}else if (mStartLatLng==null) {
			ShowToast("请稍等，正在定位");
		}else if (mEndLatLng==null) {
			ShowToast("请设置终点");
		}
	}
	/***
	 * 驾车路线
	 */
	private void getDrivingRouteResult(){
		if (mStartLatLng != null && mEndLatLng!=null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			DrivingRoutePlanOption mDrivingRoutePlanOption = new DrivingRoutePlanOption();
			mDrivingRoutePlanOption.from(mStartPlanNode); // 设置起点
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mDrivingRoutePlanOption.to(mEndPlanNode);// 设置终点
			mRoutePlanSearch.drivingSearch(mDrivingRoutePlanOption);
			mMapStatusUpdate=MapStatusUpdateFactory.newLatLng(mStartLatLng);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		}else if (mStartLatLng==null) {
			ShowToast("请稍等，正在定位");
		}else if (mEndLatLng==null) {
			ShowToast("请设置终点");
		}
	}
	/***
	 * 公交路线
	 */
	private void getTransitRouteResult(){ 
		if (mStartLatLng != null && mEndLatLng!=null) {
			mStartPlanNode = PlanNode.withLocation(mStartLatLng);
			TransitRoutePlanOption mTransitRoutePlanOption = new TransitRoutePlanOption();
			mTransitRoutePlanOption.from(mStartPlanNode); // 设置起点
			mEndPlanNode = PlanNode.withLocation(mEndLatLng);
			mTransitRoutePlanOption.to(mEndPlanNode);// 设置终点
			// Transit planning is limited to the city from the latest fix, or to the default city.
			mTransitRoutePlanOption.city(city);// 设置城市
			//同样可以设置效率优先和少走路优先
			mTransitRoutePlanOption.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST);
			mRoutePlanSearch.transitSearch(mTransitRoutePlanOption);
			mMapStatusUpdate=MapStatusUpdateFactory.newLatLng(mStartLatLng);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		}else if (mStartLatLng==null) {
			ShowToast("请稍等，正在定位");
		}else if (mEndLatLng==null) {
			ShowToast("请设置终点");
		}
	}
	/**
	 * mOverlayoutList is shared by all three callbacks and replaced by each result. Every callback
	 * first closes the progress dialog.
	 */
	OnGetRoutePlanResultListener mRoutePlanResultListener=new OnGetRoutePlanResultListener() {

		List<OverlayOptions> mOverlayoutList=new ArrayList<OverlayOptions>();
		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
			disMissDialog();
			if (arg0.getRouteLines()!=null&&!arg0.getRouteLines().isEmpty()) {

				mWalkingOverlay=new WalkingRouteOverlay(mBaiduMap);
				List<WalkingRouteLine> mWalkingRoutLine=new ArrayList<WalkingRouteLine>();
				mWalkingRoutLine.addAll(arg0.getRouteLines());
				// Each line is set in turn and the list is overwritten each time, so only the last
				// line's overlays are drawn; with three lines, the third is shown.
				for (int i = 0; i < mWalkingRoutLine.size(); i++) {
					mWalkingOverlay.setData(mWalkingRoutLine.get(i));
					mOverlayoutList=mWalkingOverlay.getOverlayOptions();
				}
				// Clearing removes the place markers, so the map shows only the route.
				mBaiduMap.clear();
				for (int i = 0; i < mOverlayoutList.size(); i++) {
					mBaiduMap.addOverlay(mOverlayoutList.get(i));
				}
			}
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult arg0) {
			disMissDialog();
			if (arg0.getRouteLines()!=null&&!arg0.getRouteLines().isEmpty()) {
				mTransitRouteOverlay=new TransitRouteOverlay(mBaiduMap);
				// Only the first transit line is drawn; an empty result shows a toast, unlike the
				// walking and driving callbacks.
				mTransitRouteOverlay.setData(arg0.getRouteLines().get(0));
				mOverlayoutList=mTransitRouteOverlay.getOverlayOptions();
				mBaiduMap.clear();
				for (int i = 0; i < mOverlayoutList.size(); i++) {
					mBaiduMap.addOverlay(mOverlayoutList.get(i));
				}
			}else {
				ShowToast("抱歉，没找到换乘路线");
			}

		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
			disMissDialog();
			if (arg0.getRouteLines()!=null&&!arg0.getRouteLines().isEmpty()) {
				mDrivingRouteOverlay=new DrivingRouteOverlay(mBaiduMap);
				// Only the first driving line is drawn.
				mDrivingRouteOverlay.setData(arg0.getRouteLines().get(0));
				mOverlayoutList=mDrivingRouteOverlay.getOverlayOptions();
				mBaiduMap.clear();
				for (int i = 0; i < mOverlayoutList.size(); i++) {
					mBaiduMap.addOverlay(mOverlayoutList.get(i));
				}
			}
		}
	};


	//点击覆盖物监听
	BaiduMap.OnMarkerClickListener mMarkerClickListenerNo=new BaiduMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker arg0) {	
			return false;
		}
	};
	//点击覆盖物监听
	BaiduMap.OnMarkerClickListener mMarkerClickListener=new BaiduMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker arg0) {
			if(mPopupWindow!=null){mPopupWindow.dismiss();
			mPopupWindow=null;}
			if(mTitlePopupWindow!=null){
				mTitlePopupWindow.dismiss();
				mTitlePopupWindow=null;}

			double distance;
			LatLng myLataLng = null;
			if (mBdLocation != null) {
				myLataLng = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
			}
			mEndLatLng=arg0.getPosition();
			if (mStartLatLng != null) {

				distance = computeDistance(myLataLng, mEndLatLng);
				String str_distance = Double.toString(distance);
				mDistance.setText(str_distance + "千米");
			}
			if (isShow) {
				if (JCYName == null) {
					mName.setText("沈阳市人民检察院");
					endName = "沈阳市人民检察院";
				} else {
					mName.setText(JCYName);
					endName = JCYName;
				}
				mAddress.setText(JCYAddress);
				mPhoneNubmer=JCYTel;
				getPopupWindowInstance2();
			}else {

				if (arg0.getTitle() != null && !"".equals(arg0.getTitle())) {
					// The index was written as the title in initMarkOverlay, so it matches the
					// entry drawn at this marker.
					int position=Integer.parseInt(arg0.getTitle());
					ProcuratorizlInfoBean  mProcuratorizlInfo=mResultMapList.get(position);

					if (mProcuratorizlInfo!=null) {
						if(mProcuratorizlInfo.getName()==null){
							mName.setText("沈阳市人民检察院");
							endName="沈阳市人民检察院";
						}else {
							mName.setText(mProcuratorizlInfo.getName());
							endName=mProcuratorizlInfo.getName();
						}
						mAddress.setText(mProcuratorizlInfo.getAddress());
						mPhoneNubmer=mProcuratorizlInfo.getTel();
						getPopupWindowInstance();
					}
				}
			}
			return false;
		}
	};
	/**
	 * arg2 is the row index, which the adapter maps straight to the list index. The map is cleared
	 * and all markers are redrawn with the chosen one highlighted, then the camera moves there and
	 * the popup is filled.
	 */
	AdapterView.OnItemClickListener titleItemListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			if(mTitlePopupWindow!=null){
				mTitlePopupWindow.dismiss();
				mTitlePopupWindow=null;}
			mBaiduMap.clear();
			initMarkOverlay(arg2);
			current_position=arg2;
			ProcuratorizlInfoBean mProcuratorizlInfo=mResultMapList.get(arg2);
			mEndLatLng=new LatLng(Double.parseDouble(mProcuratorizlInfo.getLatitude()), Double.parseDouble(mProcuratorizlInfo.getLongitude()));

			mMapStatusUpdate=MapStatusUpdateFactory.newLatLng(mEndLatLng);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);

			double distance;
			LatLng myLataLng = null;
			if (mBdLocation != null) {
				myLataLng = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
			}
			if (mStartLatLng != null) {

				distance = computeDistance(myLataLng, mEndLatLng);
				String str_distance = Double.toString(distance);
				mDistance.setText(str_distance + "千米");
			}
			if (mProcuratorizlInfo!=null) {
				if(mProcuratorizlInfo.getName()==null){
					mName.setText("沈阳市人民检察院");
					endName="沈阳市人民检察院";
				}else {
					mName.setText(mProcuratorizlInfo.getName());
					endName=mProcuratorizlInfo.getName();
				}
				mAddress.setText(mProcuratorizlInfo.getAddress());
				mPhoneNubmer=mProcuratorizlInfo.getTel();

				getPopupWindowInstance();
			}
		}
	};

	/**
	 * Backs the list in the title popup and reads mResultMapList directly; onResponsed sets a new
	 * adapter after replacing the list.
	 */
	class ProcuratorialMapTitleAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mResultMapList.size();
		}

		@Override
		public Object getItem(int position) {
			return mResultMapList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Row views are recycled, and the holder caches the text view so findViewById runs
			// only once per inflated row.
			if (convertView==null) {
				convertView=LayoutInflater.from(mContext).inflate(R.layout.item_map_title_popupwindow, null);

				viewHolder = new ViewHolder();
				viewHolder.name=(TextView) convertView.findViewById(R.id.tv_map_navigation_info);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ProcuratorizlInfoBean infoName=mResultMapList.get(position);
			// Only the first row falls back to the default name when the name is null.
			if (position==0) {
				if(infoName.getName()==null){
					viewHolder.name.setText("沈阳市人民检察院");
				}else {
					viewHolder.name.setText(infoName.getName());
				}
			}else {
				viewHolder.name.setText(infoName.getName());
			}
			return convertView;
		}

		class ViewHolder {
			TextView name;
		}

	}


	/***
	 * 导航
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
	 * Key verification results are received, and nothing is done with them.
	 */
	private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() {
		@Override
		public void onVerifySucc() {			
		}

		@Override
		public void onVerifyFailed(int what, String msg) {

		}
	};

	private boolean mIsEngineInitSuccess = false;

	/**
	 * 初始化导航引擎
	 */
	private void initNavi() {	
		// The engine gets the external storage root, or null when no card is mounted. A non-zero
		// auth status only builds a message string.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {
			@Override
			public void onAuthResult(int status, String msg) {
				if (0 != status) {
					String str_msg="key校验失败, " + msg;
				}
			}
		});

	}

	/**
	 * BNaviPoint takes longitude before latitude; both points use BD09LL to match the location
	 * coordinates. The start has a fixed label, and the end uses endName.
	 */
	private void launchNavigator(LatLng mStartLatLng,LatLng mEndLatLng) {
		Log.v("TAG", mStartLatLng.latitude+"+"+mStartLatLng.longitude+"+"+mEndLatLng.latitude+"+"+mEndLatLng.longitude);
		BNaviPoint mStartPoint=new BNaviPoint(mStartLatLng.longitude, 
				mStartLatLng.latitude, "我的位置",BNaviPoint.CoordinateType.BD09LL);
		BNaviPoint mEndPoint=new BNaviPoint(mEndLatLng.longitude, 
				mEndLatLng.latitude, endName,BNaviPoint.CoordinateType.BD09LL);
		BaiduNaviManager.getInstance().launchNavigator(this, mStartPoint,mEndPoint,
				2,
				true,1,
				new BaiduNaviManager.OnStartNavigationListener() {

			@Override
			public void onJumpToNavigator(Bundle configParams) {
				// The SDK's config bundle is passed unchanged to BNavigatorActivity, which shows
				// the navigation screen.
				Intent intent = new Intent(ProcuratorialMapActivity.this, BNavigatorActivity.class);
				intent.putExtras(configParams);
				startActivity(intent);				
			}

			@Override
			public void onJumpToDownloader() {					
			}
		});
	}


	/**
	 * 获取sdcard的路径
	 */
	private String getSdcardDir() {
		// Returns the storage root only when it is mounted, and null otherwise.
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

}
