/*
 * Shows a Baidu map of WLAN hotspots around the device's location, or around a hotspot handed over
 * in the Intent, and lists the tapped hotspot's address in a sliding drawer. The location client
 * fixes every 5 seconds and fills the my-location overlay. The first fix, a manual request or the
 * end of a map drag calls requestWlan. requestWlan throttles by distance and debounces through
 * handler message 1, which sends an HTTP request on a single-thread executor. onComplete then
 * rebuilds the marker overlay through addItemOnOverlay, and mOverlayIndex tracks which marker is
 * highlighted between taps and rebuilds.
 */
package com.brinetor.mobile.wom.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SlidingDrawer;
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
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.wom.commu.bean.WlanPoint;
import com.brinetor.mobile.wom.commu.bean.WlanPointEp;
import com.brinetor.mobile.wom.commu.bean.WlanPointWeb;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.map.BMapUtil;
import com.brinetor.mobile.wom.map.MyGeneralListener;
import com.brinetor.mobile.wom.net.util.AsyncHttpRunner;
import com.brinetor.mobile.wom.net.util.CommunRequestListener;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WlanMapActivity extends Activity implements
		CommunRequestListener {
	private static String TAG = WlanMapActivity.class.getSimpleName() ;
	private BMapManager mBMapMan = null;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationOverlay myLocationOverlay = null;
	private PopupOverlay pop = null;
	private TextView popupText = null;
	private View viewCache = null;
	MapView mMapView = null;
	private MapController mMapController = null;
	Button requestLocButton = null;
	/**
	 * Set by requestLocClick so that the next fix recenters the map; cleared after that fix.
	 */
	boolean isRequest = false;
	/**
	 * Cleared after the first fix, or earlier by setData so that the first fix does not pull the
	 * map away from a hotspot passed in the Intent.
	 */
	boolean isFirstLoc = true;
	/**
	 * While true (after onPause or onDestroy), onReceiveLocation ignores fixes.
	 */
	boolean isLocationClientStop = false;
	/**
	 * While true, onComplete drops hotspot responses.
	 */
	boolean isMapViewPause = false;
	/**
	 * Minimum move in degrees at zoom 17; requestWlan doubles it for each zoom level below 17.
	 */
	private double THRESHOLD = 0.0005;
	/**
	 * Center of the last accepted request; both start at 0, so the first call passes the threshold
	 * unless the point is within t of (0, 0).
	 */
	private double currentLongitude = 0;
	private double currentLatitude = 0;
	LocationClient mLocClient;
	private WlanOverlay mOverlay;
	private Button backButton;
	private View headerView;
	private TextView wlanAddressText = null;
	private SlidingDrawer slidingDrawer1 = null;
	private View drawerContent = null;
	private WlanPoint wlanPoint = null;
	/**
	 * Index in mOverlay of the marker drawn with the highlighted icon, or -1 when none is
	 * highlighted.
	 */
	private int mOverlayIndex = -1 ;
	private Context context;
	/**
	 * Runs hotspot requests one at a time off the UI thread; shut down in onDestroy.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor() ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map manager is created and initialized before setContentView inflates the layout
		// holding the MapView.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY",
				new MyGeneralListener(getApplicationContext()));
		setContentView(R.layout.wifi_map_activity);
		context = WlanMapActivity.this ;
		// Order matters: initMapOverlay needs mMapView from initComponents, and setData needs
		// mMapController and mOverlay and must clear isFirstLoc before initLoc starts fixes.
		initComponents();
		initMapOverlay();
		setData();
		initLoc();
		addListener();
		HbDataBaseHelper.incrementCount(this, "1.5.4");
	}

	/**
	 * With extra flag 1, the Intent carries a hotspot as string extras lng, lat, address, name and
	 * dis; a missing or non-numeric lng or lat makes parseDouble throw.
	 */
	private void setData() {
		Intent it = getIntent();
		int flag = it.getIntExtra("flag", 0);
		if (flag == 1) {
			wlanPoint = new WlanPoint();
			double longitude = Double.parseDouble(it.getStringExtra("lng"));
			double latitude = Double.parseDouble(it.getStringExtra("lat"));
			wlanPoint.setLongitude(longitude);
			wlanPoint.setLatitude(latitude);
			wlanPoint.setAddress(it.getStringExtra("address"));
			wlanPoint.setName(it.getStringExtra("name"));
			wlanPoint.setDistance(it.getStringExtra("dis"));
			isFirstLoc = false;
			// Degrees become integer microdegrees, e.g. latitude 31.2304 gives 31230400, then
			// convert from WGS84 to Baidu coordinates.
			GeoPoint p = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			p = CoordinateConvert.fromWgs84ToBaidu(p);
			mMapController.setCenter(p);
			OverlayItem item = new OverlayItem(p, wlanPoint.getName(),
					wlanPoint.getAddress());
			item.setMarker(this.getResources().getDrawable(R.drawable.icon_gcoding));
			mOverlay.addItem(item);
			// The overlay was empty, so this highlighted item sits at index 0.
			mOverlayIndex = 0 ;
			mMapView.refresh();
			wlanAddressText.setText(item.getSnippet());
			slidingDrawer1.setVisibility(View.VISIBLE) ;
			requestWlan(longitude, latitude);
		}
	}

	private void initComponents() {
		headerView = this.findViewById(R.id.header_view);
		backButton = (Button) headerView.findViewById(R.id.left_button);
		backButton.setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.right_button).setVisibility(View.GONE);
		((TextView) headerView.findViewById(R.id.pager_title)).setText("WiFi摇摇");
		slidingDrawer1 = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		drawerContent = slidingDrawer1.findViewById(R.id.content);
		mMapView = (MapView) findViewById(R.id.bmapView);
		requestLocButton = (Button) findViewById(R.id.button1);
		wlanAddressText = (TextView) findViewById(R.id.wlan_address_tv);
		// 创建一个popupoverlay
		createPaopao();
	}

	private void addListener() {
		// 定位请求按钮
		requestLocButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestLocClick();
			}
		});
		// After each drag or zoom, the new center is turned back from microdegrees into degrees
		// and offered to requestWlan.
		mMapView.regMapViewListener(mBMapMan, new MKMapViewListener() {

			@Override
			public void onMapMoveFinish() {
				// 地图显示范围发生变化时会触发此回调函数。
				GeoPoint geo = mMapView.getMapCenter();
				double longitude = (double) geo.getLongitudeE6() / 1E6;
				double latitude = (double) geo.getLatitudeE6() / 1E6;
				requestWlan(longitude, latitude);
			}

			@Override
			public void onClickMapPoi(MapPoi arg0) {
				// 若发生指定的Poi被点击，则触发该回调函数。

			}

			@Override
			public void onGetCurrentMap(Bitmap arg0) {
				// 服务进行截屏操作后调用此回调函数。

			}

			@Override
			public void onMapAnimationFinish() {
				// 地图动画完成时调用此函数。

			}
		});
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the popup on finger up; returning false leaves the map its normal gesture
				// handling.
				if (pop != null && event.getAction() == MotionEvent.ACTION_UP) {
					pop.hidePop();
				}
				return false;
			}
		});
		drawerContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consumes touches on the drawer content so the drawer handles them itself.
				return true;
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Fixes arrive in gcj02 coordinates every 5000 ms; onReceiveLocation converts them to Baidu
	 * coordinates for display.
	 */
	private void initLoc() {
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initMapOverlay() {
		mMapController = mMapView.getController();
		mMapView.getController().setZoom(16);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(false);
		// 定位图层初始化
		myLocationOverlay = new LocationOverlay(mMapView);
		// 设置定位数据
		myLocationOverlay.setData(locData);
		// 添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mOverlay = new WlanOverlay(this.getResources().getDrawable(
				R.drawable.icon_marki_l), mMapView);
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
	}

	private void requestWlan(double longitude, double latitude) {
		float zoom = mMapView.getZoomLevel();
		// Zoom 16 gives t = 0.0005 × 2 = 0.001 degrees, and zoom 14 gives 0.004, so at wider views
		// a larger move is needed before a new request is sent.
		double t = THRESHOLD * Math.pow(2, (17 - zoom));
		double s1 = Math.abs(currentLongitude - longitude);
		double s2 = Math.abs(currentLatitude - latitude);
		double d = Math.sqrt(s1 * s1 + s2 * s2);
		// A smaller move changes nothing, not even currentLongitude/currentLatitude.
		if (d > t) {
			currentLongitude = longitude;
			currentLatitude = latitude;
			// Dropping the pending message and rescheduling it 1000 ms later means a burst of
			// moves produces one request for the last accepted center.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Reads the center fields at send time, so the latest accepted center is used;
				// request code 0 routes the reply to case 0 in onComplete.
				WlanPointEp point = new WlanPointEp();
				point.setLongitude(currentLongitude);
				point.setLatitude(currentLatitude);
				RequestParameters parameters = CommunFactory
						.getRequestMessage(WlanMapActivity.this, point);
				Log.d(TAG, "executorService.isTerminated() = false") ;
				Log.d(TAG, "executorService.clearPool()") ;
				AsyncHttpRunner.request(executorService, WlanPointEp.URL, parameters,
						WlanMapActivity.this, 0);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * The toast is shown at once; the recentering happens when the next fix arrives with isRequest
	 * set.
	 */
	public void requestLocClick() {
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(this, "正在定位…", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 到达的位置和热点是否属于同一个热点
	 */
	private boolean compareWlanPoint(WlanPoint currentPoint, WlanPoint point) {
		// Points match only on an equal name and exactly equal coordinates; a null name on
		// currentPoint throws NullPointerException.
		return currentPoint.getName().equals(point.getName())
				&& (currentPoint.getLongitude() == point.getLongitude())
				&& (currentPoint.getLatitude() == point.getLatitude());
	}

	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListenner implements BDLocationListener {
		/**
		 * Converts each gcj02 fix to Baidu coordinates for the my-location overlay, and on the
		 * first fix or after a manual request also animates there and asks for hotspots.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || isLocationClientStop) {
				return;
			}

			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			GeoPoint p = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			p = CoordinateConvert.fromGcjToBaidu(p);
			locData.latitude = (double) p.getLatitudeE6() / (double) 1E6;
			locData.longitude = (double) p.getLongitudeE6() / (double) 1E6;
			// 如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			// 此处可以设置 locData的方向信息, 如果定位 SDK 未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
			locData.direction = location.getDerect();
			// 更新定位数据
			myLocationOverlay.setData(locData);
			// 更新图层数据执行刷新后生效
			if (mMapView != null) {
				mMapView.refresh();
			}
			// 是手动触发请求或首次定位时，移动到定位点
			if (isRequest || isFirstLoc) {
				// 移动地图到定位点
				mMapController.animateTo(new GeoPoint(
						(int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6)));
				isRequest = false;
				// Passes the fix's values as received, before the Baidu conversion.
				requestWlan(longitude, latitude);
			}
			// Cleared after every fix, so only the first fix and manually requested fixes move the
			// map.
			isFirstLoc = false;
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Builds the reusable popup text view and the popup overlay used by LocationOverlay; taps on
	 * the popup itself do nothing.
	 */
	public void createPaopao() {
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);
		// 泡泡点击响应回调
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		};
		pop = new PopupOverlay(mMapView, popListener);
	}

	class LocationOverlay extends MyLocationOverlay {

		public LocationOverlay(MapView mapView) {
			super(mapView);
		}

		/**
		 * Draws the "我的位置" text view to a bitmap and shows it at the current locData point;
		 * returning true consumes the tap.
		 */
		@Override
		protected boolean dispatchTap() {
			// 处理点击事件,弹出泡泡
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setText("我的位置");
			pop.showPopup(BMapUtil.getBitmapFromView(popupText), new GeoPoint(
					(int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6)), 8);
			return true;
		}

	}

	class WlanOverlay extends ItemizedOverlay<OverlayItem> {

		public WlanOverlay(Drawable maker, MapView mapView) {
			super(maker, mapView);
		}

		@Override
		protected boolean onTap(int i) {
			super.onTap(i);
			if (mOverlayIndex != -1) {
				HbDataBaseHelper.incrementCount(context, "1.5.4.1") ;
				OverlayItem lastItem = getItem(mOverlayIndex) ;
				lastItem.setMarker(getResources().getDrawable(R.drawable.icon_marki_l)) ;
				updateItem(lastItem) ;
			}
			OverlayItem item = getItem(i);
			wlanAddressText.setText(item.getSnippet());
			slidingDrawer1.setVisibility(View.VISIBLE);
			item.setMarker(getResources().getDrawable(R.drawable.icon_gcoding));
			updateItem(item);
			mMapView.refresh();
			mOverlayIndex = i ;
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			slidingDrawer1.setVisibility(View.GONE);
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the drawer is open, Back only closes it, and the activity stays.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingDrawer1.isOpened()) {
			slidingDrawer1.animateClose();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		// Stopping the client and setting both flags keeps late fixes and responses from touching
		// the paused screen.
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
		// Removing message 1 stops a debounced request from firing after destroy; shutdownNow
		// interrupts a request in flight.
		handler.removeMessages(1);
		executorService.shutdownNow() ;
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
	 * On success, the overlay is rebuilt from scratch. Results matching the Intent hotspot are
	 * skipped and that hotspot is appended last with the highlighted icon. For example, 3 results
	 * with one match give 2 items plus the hotspot, size 3 and mOverlayIndex 2. Without an Intent
	 * hotspot, the index stays -1. On failure, the overlay is left as it was.
	 */
	public void addItemOnOverlay(WlanPointWeb result) {
		if (result.isSuccess()) {
			mOverlay.removeAll();
			mOverlayIndex = -1 ;
			List<WlanPoint> wlanList = result.getWlanList();
			for (WlanPoint obj : wlanList) {
				if (wlanPoint != null && (compareWlanPoint(wlanPoint, obj))) {
					continue;
				}
				GeoPoint p = new GeoPoint((int) (obj.getLatitude() * 1E6),
						(int) (obj.getLongitude() * 1E6));
				p = CoordinateConvert.fromWgs84ToBaidu(p);
				OverlayItem item = new OverlayItem(p, obj.getName(),
						obj.getAddress());
				mOverlay.addItem(item);
			}
			if (wlanPoint != null) {
				// 添加通过Intent传入的热点
				GeoPoint p = new GeoPoint((int) (wlanPoint.getLatitude() * 1E6),
						(int) (wlanPoint.getLongitude() * 1E6));
				p = CoordinateConvert.fromWgs84ToBaidu(p);
				OverlayItem item = new OverlayItem(p, wlanPoint.getName(),
						wlanPoint.getAddress());
				item.setMarker(this.getResources().getDrawable(R.drawable.icon_gcoding));
				mOverlay.addItem(item);
				mOverlayIndex = mOverlay.size()-1 ;
			}
			mMapView.refresh();
		}
	}

	@Override
	public void onComplete(int requestCode, String response) {
		switch (requestCode) {
		case 0:
			// A null response, or one arriving while paused, is dropped.
			if (response != null && !isMapViewPause) {
				WlanPointWeb result = new WlanPointWeb(response);
				addItemOnOverlay(result);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onIOException(final int requestCode, IOException e) {
		// Posted with runOnUiThread so the toast is shown on the UI thread whatever thread reports
		// the failure.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastFactory.getToast(WlanMapActivity.this, "连接失败，再努力试试", true).show() ;
			}
		});
	}

	@Override
	public void onError(int requestCode, Exception e) {
	}
}
