/*
 * Shows business locations on a map around the device or the map centre, and lets the user search
 * them by text. onCreate builds the map, the marker overlay and the popup, then starts location
 * updates; the location listener and onMapMoveFinish both feed requestBusiness, which sends an
 * area query only when the centre has moved far enough for the current zoom. Every request goes
 * through requestMessage and comes back to onComplete with a code: 0 for autocomplete words, 1 for
 * a text search, 2 for an area query. Results replace all markers, and tapping a marker stores its
 * id in businessId, which the popup's click uses to open the detail screen.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.wom.commu.RequestMessageInterface;
import com.brinetor.mobile.wom.commu.bean.AutoWorldEp;
import com.brinetor.mobile.wom.commu.bean.AutoWorldWeb;
import com.brinetor.mobile.wom.commu.bean.BusinessEp;
import com.brinetor.mobile.wom.commu.bean.BusinessWeb;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.map.BMapUtil;
import com.brinetor.mobile.wom.map.MyGeneralListener;
import com.brinetor.mobile.wom.net.util.AsyncHttpRunner;
import com.brinetor.mobile.wom.net.util.CommunRequestListener;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BussinessHallMapActivity extends Activity implements CommunRequestListener {

	private static final String TAG = "BussinessHallMapActivity";
	private BMapManager mBMapMan;
	LocationClient mLocClient;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	MyLocationOverlay myLocationOverlay = null;
	//弹出泡泡图层
	private PopupOverlay pop = null;//弹出泡泡图层，浏览节点时使用
	private TextView popupText = null;//泡泡view
	private View viewCache = null;

	private Button back, menu, searchBtn;
	private AutoCompleteTextView mapEdit;
	MapView mMapView = null;
	private MapController mMapController = null;
	Button requestLocButton = null;
	boolean isRequest = false;//是否手动触发请求定位
	boolean isFirstLoc = true;//是否首次定位
	boolean isLocationClientStop = false;
	boolean isMapViewPause = false;
	private BussinessOverlay mOverlay;
	/**
	 * Base move distance in degrees at zoom 17; requestBusiness doubles it for each zoom level
	 * below 17, e.g. 0.001 at zoom 16 and 0.004 at zoom 14.
	 */
	private double THRESHOLD = 0.0005;
	/**
	 * Centre of the last area query (or of the first search hit), in degrees; starting at 0,0 lets
	 * the first real position pass the move threshold unless it lies near 0,0.
	 */
	private double currentLongitude = 0;
	private double currentLatitude = 0;
	/**
	 * Id of the last tapped marker, set in onTap before its popup is shown and read by the popup
	 * click listener.
	 */
	private String businessId = "";
	/**
	 * A single-thread executor runs its tasks one at a time; requestMessage hands it every request
	 * and onDestroy shuts it down.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	public ArrayAdapter<String> aAdapter;
	/**
	 * Handler message codes for failure toasts, kept apart from 0, which carries autocomplete
	 * words.
	 */
	private static final int SERVER_NO_WORK = 16;
	private static final int NOT_FIND = 17;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化
		mBMapMan = new BMapManager(getApplication());
		// The map manager is initialized before setContentView inflates the layout's MapView.
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener(
				getApplicationContext()));
		setContentView(R.layout.bussiness_hall_map);
		context = this;
		//将此activity加入退出管理
		ExitApplication.getInstance().addActivity(this);
		//初始化UI控件
		initComponents();
		//初始化覆盖物
		initMapOverlay();
		//初始化定位
		initLoc();
		// Listeners are attached last because their handlers use the map view, overlays and
		// location client created above.
		addListener();
	}

	private void initComponents() {
		mMapView = (MapView) findViewById(R.id.map_view);
		back = (Button) findViewById(R.id.call_record_back);
		menu = (Button) findViewById(R.id.call_record_menu);
		searchBtn = (Button) findViewById(R.id.map_search_btn);
		mapEdit = (AutoCompleteTextView) findViewById(R.id.map_edit);
		requestLocButton = (Button) findViewById(R.id.location);
		// Must follow the MapView lookup above, since the PopupOverlay is bound to mMapView.
		createPaopao();
	}

	/**
	 * 初始化地图覆盖物信息
	 */
	private void initMapOverlay() {
		mMapController = mMapView.getController();
		mMapView.getController().setZoom(14);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(false);

		// 定位图层初始化
		myLocationOverlay = new MyLocationOverlay(mMapView);
		//设置定位数据
		myLocationOverlay.setData(locData);
		//添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// Holds the business markers; its onTap fills the popup text and businessId.
		mOverlay = new BussinessOverlay(getResources().getDrawable(R.drawable.icon_marki_l), mMapView);
		//添加商家覆盖物
		mMapView.getOverlays().add(mOverlay);
		//修改地图view
		mMapView.refresh();

	}

	/**
	 * 初始化定位客户端
	 */
	private void initLoc() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		//初始化地图定位信息
		locData = new LocationData();
		//注册监听函数
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Fixes arrive as GCJ-02 and MyLocationListenner converts them to Baidu coordinates; the
		// scan span asks for a fix every 5000 ms.
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 创建弹出泡泡图层
	 */
	public void createPaopao() {
		viewCache = getLayoutInflater().inflate(R.layout.layout_popview, null);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);

		// 泡泡点击响应回调
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				// A network type of 0 counts as no connection; otherwise the detail screen opens
				// with the id of the last tapped marker.
				if (GetSystemInfo.getNetWorkType(BussinessHallMapActivity.this) == 0) {
					ToastFactory.getToast(BussinessHallMapActivity.this, "网络连接失败，请稍后再试!", true).show();
				} else {
					Intent intent = new Intent(BussinessHallMapActivity.this, BussinessHallDetailActivity.class);
					intent.putExtra("id", businessId);
					startActivity(intent);
				}
			}
		};
		pop = new PopupOverlay(mMapView, popListener);
	}

	/**
	 * 添加事件监听
	 */
	private void addListener() {
		//为地图view添加移动监听器
		mMapView.regMapViewListener(mBMapMan, new MKMapViewListener() {

			@Override
			public void onMapMoveFinish() {
				GeoPoint geo = mMapView.getMapCenter();
				// The centre comes in micro-degrees; dividing by 1e6 gives degrees, e.g. 39915000
				// becomes 39.915.
				double longitude = geo.getLongitudeE6() / 1000000.0;
				double latitude = geo.getLatitudeE6() / 1000000.0;
				//请求商家信息
				requestBusiness(longitude, latitude);
			}

			@Override
			public void onClickMapPoi(MapPoi arg0) {
			}

			@Override
			public void onGetCurrentMap(Bitmap arg0) {
			}

			@Override
			public void onMapAnimationFinish() {
			}

		});

		//返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//设置
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BussinessHallMapActivity.this, SetActivity.class);
				startActivity(intent);
			}
		});

		//搜索
		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GetSystemInfo.getNetWorkType(BussinessHallMapActivity.this) == 0) {
					ToastFactory.getToast(BussinessHallMapActivity.this, "网络连接失败，请稍后再试!", true).show();
				} else {
					String s = mapEdit.getText().toString();
					if (!TextUtils.isEmpty(s)) {
						HbDataBaseHelper.incrementCount(context, "1.8.4.1");
						BusinessEp ep = new BusinessEp();
						ep.setParam(s);
						// 商家搜索
						ep.setFlag("1");
						// The zoom level, truncated to an int, is sent as the radius, the same as
						// for area queries.
						ep.setRadius((int) mMapView.getZoomLevel());
						// Code 1 marks a text search: onComplete shows a not-found toast on
						// failure, and addItemOnOverlay moves the map to the first hit.
						requestMessage(BusinessEp.URL, ep, 1);
					} else {
						ToastFactory.getToast(BussinessHallMapActivity.this, "搜索信息不能为空！", true).show();
					}
				}
			}
		});

		// 输入自动补全
		mapEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 根据关键字 查询自动补全
				if (!TextUtils.isEmpty(s)) {
					// Only text of 1 to 4 characters sends an autocomplete request (code 0), one
					// per change in that range; longer text sends nothing.
					if (s.length() < 5) {
						String keyWorld = s.toString();
						AutoWorldEp ep = new AutoWorldEp();
						ep.setParam(keyWorld);
						requestMessage(AutoWorldEp.URL, ep, 0);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 地图定位
		requestLocButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				requestLocClick();
			}
		});

	}

	/**
	 * 发送网络请求
	 * 
	 * @param url
	 * @param ep
	 * @param code
	 */
	private void requestMessage(String url, RequestMessageInterface ep, int code) {
		// Builds parameters from the bean and hands the call to the executor; the outcome returns
		// to onComplete, onIOException or onError with the same code.
		RequestParameters parameters = CommunFactory.getRequestMessage(this, ep);
		AsyncHttpRunner.request(executorService, url, parameters, this, code);
	}

	@Override
	protected void onResume() {
		//定位请求更新开始
		isLocationClientStop = false;
		// isMapViewPause gates onComplete and isLocationClientStop gates the location listener, so
		// clearing both here re-enables results after a pause.
		isMapViewPause = false;
		if (mLocClient != null) {
			mLocClient.start();
		}
		mMapView.onResume();
		UmengUtils.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		//定位请求更新停止
		isLocationClientStop = true;
		isMapViewPause = true;
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mMapView.onPause();
		UmengUtils.onPause(this);
		super.onPause();
	}

	/**
	 * @param longitude
	 * @param latitude
	 * 
	 *            请求商家信息
	 * 
	 */
	private void requestBusiness(double longitude, double latitude) {
		float zoom = mMapView.getZoomLevel();
		// At zoom 14 the threshold is 0.0005 × 2^3 = 0.004; a move from (116.400, 39.900) to
		// (116.403, 39.902) has length sqrt(0.003² + 0.002²) ≈ 0.0036, so no query is sent, while
		// at zoom 16 (threshold 0.001) one would be.
		double computeThreshold = THRESHOLD * Math.pow(2, 17 - zoom);
		double s1 = Math.abs(currentLongitude - longitude);
		double s2 = Math.abs(currentLatitude - latitude);
		// Straight-line distance in degrees, not metres, weighting longitude and latitude equally.
		double moveLength = Math.sqrt(s1 * s1 + s2 * s2);
		if (moveLength > computeThreshold) {
			// The stored centre changes only when a query is sent, so small moves add up until
			// their total offset from the last query passes the threshold.
			currentLongitude = longitude;
			currentLatitude = latitude;
			BusinessEp ep = new BusinessEp();
			// 商家查询
			ep.setFlag("0");
			// Sent as "longitude,latitude" in Baidu map coordinates, as both the location listener
			// and onMapMoveFinish pass them.
			ep.setParam(currentLongitude + "," + currentLatitude);
			ep.setRadius((int) zoom);
			// Code 2 marks an area query, whose failed responses onComplete ignores.
			requestMessage(BusinessEp.URL, ep, 2);
		}
	}

	/**
	 * 手动触发一次定位请求
	 */
	public void requestLocClick() {
		// Makes the next fix recentre the map and query businesses, as the first fix does.
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(BussinessHallMapActivity.this, "正在定位…", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		//退出时销毁定位
		if (mLocClient != null) {
			mLocClient.stop();
		}

		isLocationClientStop = true;
		isMapViewPause = true;
		mBMapMan.stop();
		mMapView.destroy();
		// shutdownNow tries to interrupt a running request and drops queued ones.
		executorService.shutdownNow();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			// Fixes arriving after onPause or onDestroy are ignored.
			if (!isLocationClientStop) {
				//解析位置信息
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();

				// Degrees are scaled to micro-degrees and truncated, e.g. 39.9151234 becomes
				// 39915123.
				GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
				//将GCJ-02坐标转换为百度坐标
				point = CoordinateConvert.fromGcjToBaidu(point);

				//修改地图view的定位
				locData.latitude = point.getLatitudeE6() / 1e6;
				locData.longitude = point.getLongitudeE6() / 1e6;
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				//更新定位数据
				myLocationOverlay.setData(locData);

				// Only the first fix or one after requestLocClick recentres and queries; later
				// periodic fixes just move the location marker.
				if (isRequest || isFirstLoc) {
					//移动地图到定位点
					mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)));
					//修改搜索标志位
					isRequest = false;
					//请求商家信息
					requestBusiness(locData.longitude, locData.latitude);
				}
				// Cleared after every accepted fix, so only the first one recentres automatically.
				isFirstLoc = false;
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 添加商家到覆盖物
	 * 
	 * @param business
	 * @param code
	 */
	public void addItemOnOverlay(BusinessWeb business, int code) {
		//先移除所有覆盖物
		mOverlay.removeAll();
		//覆盖物列表
		List<BusinessWeb.Business> businessList = business.getBusinessList();
		//项
		OverlayItem item = null;

		//搜索时移动地图到第一个结果
		boolean first = true;
		for (BusinessWeb.Business obj : businessList) {
			GeoPoint point = new GeoPoint((int) (obj.getLatitude() * 1E6), (int) (obj.getLongitude() * 1E6));
			//将GCJ-02坐标转换为百度坐标
			point = CoordinateConvert.fromGcjToBaidu(point);

			// Only a search (code 1) animates the map, and only to the first converted point; area
			// queries leave the view where the user put it.
			if (first && code == 1) {
				if (code == 1) {
					// Storing the converted result position keeps the onMapMoveFinish that follows
					// the animation from triggering a second area query that would replace the
					// search results.
					currentLongitude = point.getLongitudeE6() / 1E6;
					currentLatitude = point.getLatitudeE6() / 1E6;
				}
				mMapController.animateTo(point);
				first = false;
			}
			// The name becomes the popup title and the id becomes the snippet that onTap copies
			// into businessId.
			item = new OverlayItem(point, obj.getName(), obj.getId());
			mOverlay.addItem(item);
		}
		//执行刷新使生效
		mMapView.refresh();
	}

	@Override
	public void onComplete(int code, String response) {
		if (null == response) {
			return;
		}
		// Responses arriving while paused are dropped entirely, including search failures.
		if (!isMapViewPause) {
			switch (code) {
				case 0:
					// 联想词
					AutoWorldWeb autoWorld = new AutoWorldWeb(response);
					if (autoWorld.isSuccess()) {
						// myHandler was created with the activity on the main thread, so the
						// adapter is set up there.
						Message msg = new Message();
						msg.what = 0;
						msg.obj = autoWorld;
						myHandler.sendMessage(msg);
					}
					break;
				case 1:
					BusinessWeb business = new BusinessWeb(response);
					if (business.isSuccess()) {
						addItemOnOverlay(business, code);
					} else {
						// A failed search reports not-found; a failed area query below stays
						// silent.
						myHandler.sendEmptyMessage(NOT_FIND);
					}
					break;
				case 2:
					business = new BusinessWeb(response);
					if (business.isSuccess()) {
						addItemOnOverlay(business, code);
					}
					break;
			}
		}
	}

	private Handler myHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					AutoWorldWeb autoWorld = (AutoWorldWeb) msg.obj;
					// Every response gets a new adapter holding only the latest word list.
					aAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, autoWorld.getWorldList());
					mapEdit.setAdapter(aAdapter);
					aAdapter.notifyDataSetChanged();
					break;
				case SERVER_NO_WORK:
					ToastFactory.getToast(BussinessHallMapActivity.this, "服务器连接失败，请稍后再试！", true).show();
					DialogTools.dismissDialog(BussinessHallMapActivity.this);
					break;
				case NOT_FIND:
					ToastFactory.getToast(BussinessHallMapActivity.this, "您所查询的地址不存在！", true).show();
					DialogTools.dismissDialog(BussinessHallMapActivity.this);
					break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	public void onIOException(int code, IOException e) {
		// Only search and area-query failures show the server toast; autocomplete (code 0)
		// failures are ignored.
		switch (code) {
			case 1:
			case 2:
				myHandler.sendEmptyMessage(SERVER_NO_WORK);
				break;
		}
	}

	@Override
	public void onError(int code, Exception e) {
		// Other exceptions map to the same toast as onIOException.
		switch (code) {
			case 1:
			case 2:
				myHandler.sendEmptyMessage(SERVER_NO_WORK);
				break;
		}
	}

	/**
	 * 显示范围的营业厅
	 * 
	 * 继承ItemizedOverlay
	 * 
	 */
	class BussinessOverlay extends ItemizedOverlay<OverlayItem> {

		public BussinessOverlay(Drawable arg0, MapView arg1) {
			super(arg0, arg1);
		}

		@Override
		protected boolean onTap(int i) {
			super.onTap(i);
			OverlayItem item = getItem(i);
			popupText.setText(item.getTitle());
			// The snippet holds the business id and is stored before the popup appears, so
			// clicking the popup opens this business.
			businessId = item.getSnippet();
			//泡泡显示
			pop.showPopup(BMapUtil.getBitmapFromView(popupText), item.getPoint(), 8);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			//隐藏泡泡pop
			pop.hidePop();
			// A tap on the map hides the popup and returns false, leaving the tap unconsumed.
			return false;
		}
	}
}
