/*
 * Shows Wi-Fi hotspots on a Baidu map around the user's position, or around one hotspot passed in
 * by the caller, and shows a tapped marker's address in a sliding drawer. Location fixes and
 * finished map pans both call requestWlan, which schedules a delayed request only when the center
 * has moved far enough from the last stored one. The handler then sends that request through
 * HttpTools, and onResponse rebuilds the marker overlay. The shared state is currentLongitude and
 * currentLatitude (the last requested center), mOverlayIndex (the highlighted marker) and
 * wlanPoint (the passed hotspot).
 */
package com.brinetor.mobile.wlan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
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
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wlan.comm.WlanHotReqBean;
import com.brinetor.mobile.wlan.comm.WlanHotResBean;
import com.brinetor.mobile.wlan.comm.WlanPoint;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.map.BMapUtil;
import com.brinetor.mobile.wom.map.MyGeneralListener;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WlanMapActivity extends BaseActivity implements HttpTools.ResponseListener {

	private static String TAG = "WlanMapActivity";

	private BMapManager mBMapMan = null;

	/**
	 * Latest own position in Baidu coordinates; the location listener fills this same object, and
	 * the location overlay and its tap popup read it.
	 */
	LocationData locData = null;

	public MyLocationListenner myListener = new MyLocationListenner();

	LocationOverlay myLocationOverlay = null;

	// 泡泡
	private PopupOverlay pop = null;// 弹出泡泡图层，浏览节点时使用
	private TextView popupText = null;// 泡泡view
	private View viewCache = null;

	MapView mMapView = null; // 地图View
	private MapController mMapController = null;
	// UI相关
	Button requestLocButton = null;
	boolean isRequest = false;// 是否手动触发请求定位
	boolean isFirstLoc = true;// 是否首次定位
	LocationClient mLocClient;

	/**
	 * Set in onPause and onDestroy so location callbacks that arrive afterwards are dropped.
	 */
	boolean isLocationClientStop = false;
	
	/**
	 * Set while paused so onResponse ignores responses that arrive then.
	 */
	boolean isMapViewPause = false;

	/**
	 * Base move distance in degrees at zoom 17; requestWlan scales it by the current zoom level.
	 */
	private double THRESHOLD = 0.0005;
	/**
	 * Center of the last scheduled request; it starts at 0,0, so a first call with real
	 * coordinates passes the distance check.
	 */
	private double currentLongitude = 0.0;
	private double currentLatitude = 0.0;

	private TextView wlanAddressText = null;

	private SlidingDrawer slidingDrawer1;

	/**
	 * Hotspot passed in by the intent when flag is 1, otherwise null; addItemOnOverlay keeps it
	 * highlighted each time it rebuilds the overlay.
	 */
	private WlanPoint wlanPoint = null;

	private UIActionBar mUiActionBar;

	private Context context;

	/**
	 * 记录上次点击的图层位置
	 */
	private int mOverlayIndex = -1;

	private WlanOverlay mOverlay;

	private View drawerContent;

	private ExecutorService executorService = Executors.newSingleThreadExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener(getApplicationContext()));
		setContentView(R.layout.activity_wifi_map);
		context = this;
		// The order matters: initMapOverlay needs mMapView from initComponent, and setData needs
		// mMapController and mOverlay from initMapOverlay.
		initComponent();
		initMapOverlay();
		setData();
		initLoc();
		
		setListener();
	}

	private void setData() {
		Intent intent = getIntent();
		int flag = intent.getIntExtra("flag", 0);
		// With flag 1 the caller passes one hotspot as string extras; lng and lat go through
		// Double.parseDouble, so a missing or non-numeric extra throws.
		if (flag == 1) {
			wlanPoint = new WlanPoint();
			double lng = Double.parseDouble(intent.getStringExtra("lng"));
			double lat = Double.parseDouble(intent.getStringExtra("lat"));
			wlanPoint.setLongitude(lng);
			wlanPoint.setLatitude(lat);
			wlanPoint.setAddress(intent.getStringExtra("address"));
			wlanPoint.setName(intent.getStringExtra("name"));
			wlanPoint.setDistance(intent.getStringExtra("dis"));
			// Clearing isFirstLoc stops the first location fix from moving the map away from the
			// passed hotspot.
			isFirstLoc = false;

			// GeoPoint takes microdegrees, so lat 31.2304 becomes 31230400; the point is then
			// shifted from WGS84 to Baidu coordinates.
			GeoPoint p1 = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
			p1 = CoordinateConvert.fromWgs84ToBaidu(p1);
			mMapController.setCenter(p1);

			OverlayItem item = new OverlayItem(p1, wlanPoint.getName(), wlanPoint.getAddress());
			item.setMarker(this.getResources().getDrawable(R.drawable.icon_gcoding));
			mOverlay.addItem(item);
			// This item is the only one in the overlay, so it sits at index 0 and counts as the
			// highlighted marker.
			mOverlayIndex = 0;
			mMapView.refresh();

			wlanAddressText.setText(item.getSnippet());
			slidingDrawer1.setVisibility(View.VISIBLE);
			// requestWlan receives the raw lng and lat here, not the converted point.
			requestWlan(lng, lat);
		}
	}

	private void initComponent() {
		mUiActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_wlan_map);
		mUiActionBar.setTitle("热点导航");
		mUiActionBar.setOnLeftBtnToBack(this, true);
		slidingDrawer1 = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		drawerContent = slidingDrawer1.findViewById(R.id.content);
		mMapView = (MapView) findViewById(R.id.bmapView);
		requestLocButton = (Button) findViewById(R.id.button1);
		wlanAddressText = (TextView) findViewById(R.id.wlan_address_tv);
		createPaopao();
	}

	private void setListener() {
		requestLocButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestLocClick();
			}
		});
		mMapView.regMapViewListener(mBMapMan, new MKMapViewListener() {

			@Override
			public void onMapMoveFinish() {
				// After each pan, the center in Baidu microdegrees is turned back into degrees and
				// checked against the last request.
				GeoPoint geo = mMapView.getMapCenter();
				double lng = geo.getLongitudeE6() / 1.0e6;
				double lat = geo.getLatitudeE6() / 1.0e6;
				requestWlan(lng, lat);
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
		
		// 点击百度地图view，使弹窗消失
		mMapView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pop != null && event.getAction() == MotionEvent.ACTION_UP) {
					pop.hidePop();
				}
				// Returning false lets the map still handle the touch, so panning keeps working
				// after the popup is hidden.
				return false;
			}
		});
		
		drawerContent.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Consuming every touch on the drawer content stops it from being dispatched any
				// further.
				return true;
			}
		});
	}

	private void initLoc() {
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");// 设置坐标类型
		// A fix is requested every 5000 ms while the client runs; onPause stops the client and
		// onResume starts it again.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initMapOverlay() {
		mMapController = mMapView.getController();
		mMapView.getController().setZoom(16);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(false);
		// 定位当前位置
		myLocationOverlay = new LocationOverlay(mMapView);
		// locData is still empty at this point; the listener fills this same object on each fix.
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// 显示WLan热点位置
		mOverlay = new WlanOverlay(getResources().getDrawable(R.drawable.icon_marki_l), mMapView);
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
	}

	private void requestWlan(double lng, double lat) {
		float zoom = mMapView.getZoomLevel();
		// ra doubles for each zoom level below 17, so zoom 15 gives 0.0005 * 4 = 0.002 degrees.
		// Only a center farther than ra from the stored one, measured as a straight distance in
		// degrees, updates the stored center.
		double ra = THRESHOLD * Math.pow(2, (17 - zoom));
		double x = Math.abs(currentLongitude - lng);
		double y = Math.abs(currentLatitude - lat);
		double d = Math.sqrt(x * x + y * y);
		if (d > ra) {
			currentLongitude = lng;
			currentLatitude = lat;
			// Removing any pending message 1 first means a burst of moves sends only the last
			// center, one second after the final move.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	public void requestLocClick() {
		// isRequest makes the next fix recenter the map and request hotspots, even though it is
		// not the first fix.
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(WlanMapActivity.this, "正在定位…", Toast.LENGTH_SHORT).show();
	}

	private boolean compareWlanPoint(WlanPoint p1, WlanPoint p2) {
		// Two points match only when the name and both coordinates are exactly equal; address and
		// distance are ignored.
		if (!p1.getName().equals(p2.getName())){
			return false;
		}
		if (p1.getLongitude() != p2.getLongitude()){
			return false;
		}
		if (p1.getLatitude() != p2.getLatitude()){
			return false;
		}
		return true;
	}

	/**
	 * 创建弹出泡泡图层
	 */
	public void createPaopao() {
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		// The view is inflated without a parent; its TextView is only drawn into a bitmap for the
		// popup.
		popupText = (TextView) viewCache.findViewById(R.id.textcache);

		// 泡泡点击响应回调
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		};
		// pop must exist before the map touch listener and LocationOverlay.dispatchTap use it.
		pop = new PopupOverlay(mMapView, popListener);
	}

	// 定位当前点
	class LocationOverlay extends MyLocationOverlay {

		// 实现父类的构造
		public LocationOverlay(MapView mapView) {
			super(mapView);
		}

		// 重写父类的方法
		protected boolean dispatchTap() {
			// Tapping the own-position marker shows a label bubble at locData, which already holds
			// Baidu coordinates, converted to microdegrees.
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setText("我的位置");
			// 将图像转换为 Bitmap
			pop.showPopup(BMapUtil.getBitmapFromView(popupText), new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)), 8);
			return true;
		}

	}

	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			// Fixes delivered after onPause or onDestroy are ignored.
			if (isLocationClientStop) {
				return;
			}
			
			double coorLat = location.getLatitude();
			double coorLon = location.getLongitude();
			GeoPoint ptCenter = new GeoPoint((int) (coorLat * 1E6), (int) (coorLon * 1E6));
			// The fix arrives in GCJ-02, as set in the client option, and is converted to Baidu
			// coordinates for drawing.
			ptCenter = CoordinateConvert.fromGcjToBaidu(ptCenter);
			locData.latitude = ptCenter.getLatitudeE6() / 1.0e6;
			locData.longitude = ptCenter.getLongitudeE6() / 1.0e6;
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();

			myLocationOverlay.setData(locData);
			if (mMapView != null) {
				mMapView.refresh();
			}
			// Only the first fix or a button-triggered one moves the map and requests hotspots;
			// later periodic fixes just move the position marker.
			if (isRequest || isFirstLoc) {
				GeoPoint p = new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
				mMapController.animateTo(p);
				isRequest = false;
				// requestWlan receives the unconverted GCJ-02 coordinates here.
				requestWlan(coorLon, coorLat);
			}
			isFirstLoc = false;
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	// 定义标记点图层
	class WlanOverlay extends ItemizedOverlay<OverlayItem> {

		public WlanOverlay(Drawable arg0, MapView arg1) {
			super(arg0, arg1);
		}

		@Override
		protected boolean onTap(int index) {
			super.onTap(index);
			// Each marker tap is recorded both in the click log and as a counter under the same
			// key.
			DBUtil.saveClickLog("1.4.1.4.1");
			HbDataBaseHelper.incrementCount(WlanMapActivity.this, "1.4.1.4.1");
			// The previously highlighted item, if there is one, gets the default marker back, then
			// the tapped item gets the highlight icon and mOverlayIndex records it for the next
			// tap.
			if (mOverlayIndex != -1) {
				OverlayItem item = getItem(mOverlayIndex);
				item.setMarker(getResources().getDrawable(R.drawable.icon_marki_l));
				updateItem(item);
			}
			OverlayItem item = getItem(index);
			wlanAddressText.setText(item.getSnippet());
			slidingDrawer1.setVisibility(View.VISIBLE);
			item.setMarker(getResources().getDrawable(R.drawable.icon_gcoding));
			this.updateItem(item);
			mMapView.refresh();
			mOverlayIndex = index;
			return true;
		}

		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// A tap on the map outside any item hides the drawer and is reported as not handled.
			slidingDrawer1.setVisibility(View.GONE);
			return false;
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open drawer; returning false keeps the activity from handling
			// that same press.
			if (slidingDrawer1.isOpened()) {
				slidingDrawer1.animateClose();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		isLocationClientStop = true;
		isMapViewPause = true;
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mMapView.onPause();
		super.onPause();
		UmengUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		isLocationClientStop = false;
		isMapViewPause = false;
		if (mLocClient != null) {
			mLocClient.start();
		}
		mMapView.onResume();
		super.onResume();
		UmengUtils.onResume(this);
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		isLocationClientStop = true;
		isMapViewPause = true;
		mMapView.destroy();
		mBMapMan.stop();
		// Dropping message 1 keeps a delayed request from firing after the map has been destroyed.
		handler.removeMessages(1);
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

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				WlanHotReqBean point = new WlanHotReqBean();
				// The request uses the last stored center, turned into strings, not any data from
				// the message.
				point.setLon(currentLongitude + "");
				point.setLat(currentLatitude + "");
				// This activity is the response listener, so the result comes back through
				// onResponse or onErrorResponse.
				HttpTools.addRequest(WlanMapActivity.this, point, WlanMapActivity.this);
				break;
			default:
				break;
			}
		};
	};

	public void addItemOnOverlay(WlanHotResBean result) {
		// A successful result rebuilds the overlay from scratch; a failed one leaves the current
		// markers in place.
		if (result.isSuccess()) {
			mOverlay.removeAll();
			mOverlayIndex = -1;
			List<WlanPoint> wlanList = result.getWlanList();
			for (WlanPoint obj : wlanList) {
				// The passed hotspot is skipped in the list so it is not drawn twice; it is added
				// again below with the highlight icon.
				if (wlanPoint != null && compareWlanPoint(wlanPoint, obj)){
					continue;
				}
				GeoPoint p = new GeoPoint((int) (obj.getLatitude() * 1E6), (int) (obj.getLongitude() * 1E6));
				// List coordinates are treated as WGS84 and shifted to Baidu coordinates, as in
				// setData.
				p = CoordinateConvert.fromWgs84ToBaidu(p);
				OverlayItem item = new OverlayItem(p, obj.getName(), obj.getAddress());
				mOverlay.addItem(item);
			}
			if (wlanPoint != null) {
				GeoPoint p = new GeoPoint((int) (wlanPoint.getLatitude() * 1E6), (int) (wlanPoint.getLongitude() * 1E6));
				p = CoordinateConvert.fromWgs84ToBaidu(p);
				OverlayItem item = new OverlayItem(p, wlanPoint.getName(), wlanPoint.getAddress());
				item.setMarker(this.getResources().getDrawable(R.drawable.icon_gcoding));
				mOverlay.addItem(item);
				// The highlighted hotspot is always added last, so its index is size - 1. Without
				// a passed hotspot, mOverlayIndex stays -1 after removeAll cleared the items.
				mOverlayIndex = mOverlay.size() - 1;
			}
			mMapView.refresh();
		}
	}

	@Override
	public void onResponse(String response, int arg1) {
		// Responses that arrive while the map is paused, or that have a null body, are dropped.
		if(response == null || isMapViewPause){
			return;
		}
		final WlanHotResBean result = new WlanHotResBean(response);
		addItemOnOverlay(result);
	}

	@Override
	public void onErrorResponse(VolleyError erro, int arg1) {
		// A failed request only logs the error and shows a toast, so the current markers stay.
		MLog.d(TAG, erro.toString());
		MyToast.show(this, "连接失败，再努力试试");
	}

}
