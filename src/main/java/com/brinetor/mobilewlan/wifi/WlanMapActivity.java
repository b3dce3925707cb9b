/*
 * Shows WLAN hotspots on a Baidu map around the device's position or around a hotspot passed in
 * through the intent. Location fixes come in as GCJ-02, are converted to Baidu coordinates and
 * drawn on a location overlay. On the first fix or a manual request, the map animates to the fix
 * and asks for nearby hotspots. Map moves go through requestWlan, which debounces fetches through
 * handler message 1 and only fires when the center moved far enough; each successful response
 * replaces the hotspot overlay's items. Tapping a hotspot highlights it and shows its address in
 * the bottom drawer, with mOverlayIndex tracking the highlighted item.
 */
package com.brinetor.mobilewlan.wifi;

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
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.map.BMapUtil;
import com.brinetor.mobile.wom.map.MyGeneralListener;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.brinetor.mobilewlan.bean.HotMapRequestBean;
import com.brinetor.mobilewlan.bean.WlanPoint;
import com.brinetor.mobilewlan.bean.WlanPointWeb;
import com.brinetor.mobilewlan.util.CommunRequestListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 热点地图活动
 *
 */

public class WlanMapActivity extends BaseActivity implements CommunRequestListener{
	
	
	private static String TAG = WlanMapActivity.class.getSimpleName();
	
	private Context context;
	
	private BMapManager mBMapMan=null;
	
	// 定位相关
	LocationClient mLocClient;
	/**
	 * Latest own position in Baidu coordinates (degrees), written by the location listener and
	 * read by LocationOverlay.dispatchTap to place the popup.
	 */
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationOverlay myLocationOverlay = null;

	// 弹出泡泡图层
	private PopupOverlay pop = null;
	private TextView popupText = null;
	private View viewCache = null;
	
	MapView mMapView = null;
	// 地图
	private MapController mMapController = null;
	
	Button requestLocButton = null;
	
	boolean isRequest = false;// 是否手动触发请求定位
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Set in onPause and onDestroy so the location listener drops fixes that still arrive after
	 * the client is stopped.
	 */
	boolean isLocationClientStop = false;
	/**
	 * While true, onComplete ignores results so the overlay is not changed while the map is
	 * paused.
	 */
	boolean isMapViewPause = false;
	
	// 热点图层
	private WlanOverlay mOverlay;
	/**
	 * Base move distance in degrees at zoom 17; requestWlan doubles it for each zoom level below
	 * 17.
	 */
	private double THRESHOLD = 0.0005;
	/**
	 * Center of the last scheduled fetch, read by the handler when message 1 fires. Both values
	 * start at 0, so the first real position is almost always far enough to trigger a fetch.
	 */
	private double currentLongitude = 0;
	private double currentLatitude = 0;
	
	private UIActionBar headerView;
	
	//底部抽屉面板
	private SlidingDrawer slidingDrawer1;
	private View drawerContent;
	private TextView wlanAddressText = null;
	
	private WlanPoint wlanPoint = null;
	
	//覆盖物的项
	private int  mOverlayIndex = -1;
	
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	
	
	
	/**
	 * Message 1 runs the fetch on the main thread using the stored center; requestWlan cancels any
	 * pending 1 first, so only the last move within one second is fetched.
	 */
	private final Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				requestHotMapJsonAndUpdate(currentLatitude+"", currentLongitude+"");
				break;
			}
		};
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindView must come before initMapOverlay, which needs mMapView. initMapOverlay must come
		// before setData, which uses mMapController and mOverlay.
		super.onCreate(savedInstanceState);
		
		//初始化地图
		mBMapMan=new BMapManager(getApplication());   
        mBMapMan.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener(getApplicationContext()));  
        
		setContentView(R.layout.wifi_map_activity);
		this.context = this;
		
		//绑定控件
		bindView();
		
		//初始化地图相关覆盖物
		initMapOverlay();

		setData();
		
		initLoc();
		
		bindListener();
	}

	/**
	 * 设置传递进来的数据
	 */
	private void setData() {
		Intent intent = getIntent();
		// Flag 1 means a hotspot was passed in; with any other value nothing is shown until the
		// first location fix.
		int flag = intent.getIntExtra("flag", 0);
		if (flag==1) {
			Log.d("requestMap", flag+"---");
			wlanPoint = new WlanPoint();
			//如果是从list中传递进来的对象
			double longitude = Double.parseDouble(intent.getStringExtra("lng"));
			double latitude = Double.parseDouble(intent.getStringExtra("lat"));
			wlanPoint.setLongitude(longitude);
			wlanPoint.setLatitude(latitude);
			wlanPoint.setAddress(intent.getStringExtra("address"));
			wlanPoint.setName(intent.getStringExtra("name"));
			wlanPoint.setDistance(intent.getStringExtra("dis"));
			
			// Clearing isFirstLoc keeps the first location fix from pulling the map away from the
			// passed hotspot.
			isFirstLoc = false;
			
			// Converts degrees to microdegrees, e.g. 39.915 becomes 39915000; the extras are
			// treated as WGS-84.
			GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
			point= CoordinateConvert.fromWgs84ToBaidu(point);
			mMapController.setCenter(point);
			OverlayItem item = new OverlayItem(point , wlanPoint.getName() , wlanPoint.getAddress());
			item.setMarker(getResources().getDrawable(R.drawable.icon_gcoding));
			mOverlay.addItem(item);
			// The passed hotspot is the only item, so index 0 is highlighted.
			mOverlayIndex = 0;
			mMapView.refresh();
			wlanAddressText.setText(item.getSnippet());
			slidingDrawer1.setVisibility(View.VISIBLE);
			
			// currentLatitude and currentLongitude are still 0 here, so this schedules a fetch
			// around the hotspot.
			requestWlan(longitude, latitude);
		}
	}
	
	private void bindView(){
		headerView = (UIActionBar) findViewById(R.id.header_view);
		headerView.setTitle("热点导航");
		headerView.setOnLeftBtnToBack(WlanMapActivity.this, true);
		slidingDrawer1 = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
		drawerContent = slidingDrawer1.findViewById(R.id.content);
		mMapView = (MapView) findViewById(R.id.bmapView);
		requestLocButton = (Button) findViewById(R.id.button1);
		wlanAddressText = (TextView) findViewById(R.id.wlan_address_tv);
		// createPaopao needs mMapView, so it runs after the views are found.
		createPaopao();
	}
	
	private void bindListener(){
		// 添加定位按钮的点击事件
		requestLocButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestLocClick();
			}
		});
		
		//地图监听
        mMapView.regMapViewListener(mBMapMan, new MKMapViewListener() {  
       	 public void onMapMoveFinish(){
       		 GeoPoint geo = mMapView.getMapCenter();//获取中心点
       		 // The map center is in microdegrees; dividing by 1e6 gives degrees for the distance
       		 // check.
       		 double longitude = geo.getLongitudeE6()/1e6;
       		 double latitude = geo.getLatitudeE6()/1e6;
       		 requestWlan(longitude, latitude);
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
        
        mMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the popup when the finger lifts; returning false still lets the map pan
				// and zoom.
				if (pop != null && event.getAction() ==MotionEvent.ACTION_UP) {
					pop.hidePop();
				}
				return false;
			}
		});
        
        drawerContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch on the drawer content keeps it from reaching the map
				// underneath.
				return true;
			}
		});
	}
	
	
	
	private void initLoc(){
		// 定位初始化
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// GCJ-02 matches the fromGcjToBaidu conversion done in the listener.
		option.setCoorType("gcj02"); // 设置坐标类型
		// Asks for a periodic fix every 5000 ms.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	private void initMapOverlay(){
		mMapController = mMapView.getController();
		// Zoom 16 is one level below the reference 17, so the first move threshold is 0.001
		// degrees.
		mMapView.getController().setZoom(16);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(false);
		// 定位图层初始化
		myLocationOverlay = new LocationOverlay(mMapView);
		//　设置定位数据
		myLocationOverlay.setData(locData);
		// 添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
	
		// 热点图层
		mOverlay = new WlanOverlay(getResources().getDrawable(R.drawable.icon_marki_l), mMapView);
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
	}
	
	//请求地理位置周围的WLAN热点
	private void requestWlan(double longitude , double latitude){
		float zoom = mMapView.getZoomLevel();
		// Worked example: at zoom 16 the threshold is 0.0005*2^1=0.001; a move of (0.0006, 0.0008)
		// gives sqrt(0.00000036+0.00000064)=0.001, which is not greater, so it is ignored. At zoom
		// 15 the threshold is 0.002. The distance is plain Euclidean in degrees.
		double computeThreshold = THRESHOLD * Math.pow(2, 17-zoom);
		double s1 = Math.abs(currentLongitude-longitude);
		double s2 = Math.abs(currentLatitude-latitude);
		double moveLength = Math.sqrt(s1*s1 + s2*s2);
		if (moveLength > computeThreshold) {
			currentLongitude = longitude;
			currentLatitude = latitude;
	    	// Dropping the pending message before re-sending debounces bursts of moves to one
	    	// fetch, one second after the last move.
	    	handler.removeMessages(1);
	    	//请求数据
	    	handler.sendEmptyMessageDelayed(1, 1000);
		}
	}
	
	private void requestHotMapJsonAndUpdate(String lat , String lng){
		HotMapRequestBean hotMapRequestBean = new HotMapRequestBean();
		hotMapRequestBean.setLat(lat);
		hotMapRequestBean.setLng(lng);
		
		// Volley calls these listeners on the main thread, so the overlay can be updated directly.
		HttpTools.addRequest(this, hotMapRequestBean, new HttpTools.ResponseListener() {
			
			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG, response);
				WlanPointWeb result = new WlanPointWeb(response);
				//更新覆盖物
				addItemOnOverlay(result);
			}
			
			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				// On failure the current markers stay as they are; only a toast is shown.
				MyToast.show(WlanMapActivity.this, "网络连接失败，请稍后重试");
				MLog.e(TAG, erro.toString());
			}
		});
	}
	
	
	
	public void requestLocClick() {
		// Makes the next fix recenter the map and refetch, even after the first fix.
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(WlanMapActivity.this, "正在定位…", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores null fixes and fixes that arrive after the client is stopped.
			if (location == null || isLocationClientStop)
				return;
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			
			GeoPoint gpsPoint = new GeoPoint((int)(latitude*1e6) , (int)(longitude*1e6));
			// Only the drawn position is converted to Baidu coordinates; the requestWlan call
			// below gets the unconverted GCJ-02 latitude and longitude.
			gpsPoint = CoordinateConvert.fromGcjToBaidu(gpsPoint);
			
			locData.latitude = gpsPoint.getLatitudeE6() / 1e6;
			locData.longitude = gpsPoint.getLongitudeE6() / 1e6;
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// 更新定位数据
			myLocationOverlay.setData(locData);
			// 更新图层数据执行刷新后生效
			if (mMapView != null)
				mMapView.refresh();
			// 是手动触发请求或首次定位时，移动到定位点
			if (isRequest || isFirstLoc) {
				// 移动地图到定位点
				mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6) , (int)(locData.longitude*1e6)));
				isRequest = false;
				//请求wlan列表
				requestWlan(longitude, latitude);
			}
			// 首次定位完成
			isFirstLoc = false;
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 定位图层
	 */
	class LocationOverlay extends MyLocationOverlay {

		public LocationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			// Tapping the own-location dot reports an analytics event and shows a popup labelled
			// "我的位置" at locData, raised 8 pixels. Returning true consumes the tap.
			UmengUtils.reportEvent(WlanMapActivity.this, "wifishake_04_06");
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setText("我的位置");
			pop.showPopup(BMapUtil.getBitmapFromView(popupText), 
					new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)), 8);
			return true;
		}
	}

	// 用来存放WLAN的信息
	class WlanOverlay extends ItemizedOverlay<OverlayItem> {
		
		public WlanOverlay(Drawable marker, MapView mapView) {
			// The marker passed here is the default icon for items that do not set their own,
			// which is every fetched item.
			super(marker, mapView);
		}

		// 点击覆盖物事件
		protected boolean onTap(int index) {
			// Restores the previous highlight to the small icon, highlights the tapped item and
			// shows its address. mOverlayIndex must be a valid index of the current items, which
			// addItemOnOverlay ensures when it replaces them.
			super.onTap(index);
			//上一次点击项改变为小图标
			if (mOverlayIndex!=-1) {
				OverlayItem lastItem = getItem(mOverlayIndex);
				lastItem.setMarker(getResources().getDrawable(R.drawable.icon_marki_l));
				updateItem(lastItem);
			}
			OverlayItem item = getItem(index);
			wlanAddressText.setText(item.getSnippet());
			slidingDrawer1.setVisibility(View.VISIBLE);
			item.setMarker(getResources().getDrawable(R.drawable.icon_gcoding));
			updateItem(item);
			mMapView.refresh();
			mOverlayIndex = index;
			return true;
		}

		// 点击地图事件
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// A tap on empty map hides the drawer; returning false leaves the tap to the map.
			slidingDrawer1.setVisibility(View.GONE);
			return false;
		}
	}

	
	public void createPaopao() {
		//创建视图
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
			}
		};
		//创建悬浮泡泡
		pop = new PopupOverlay(mMapView, popListener);
	}
	
	/**
	 * 拦截返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back with an open drawer only closes it and returns false; any other key, or Back with
		// the drawer closed, gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingDrawer1.isOpened()) {
			slidingDrawer1.animateClose();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		// The flags are set before stopping, so late callbacks see them and do nothing.
		isLocationClientStop = true;
		isMapViewPause = true;
		if (mLocClient != null)
			mLocClient.stop();
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Clears both flags so that fixes and results are handled again before the client
		// restarts.
		isLocationClientStop = false;
		isMapViewPause = false;
		if (mLocClient != null)
			mLocClient.start();
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null)
			mLocClient.stop();
		isLocationClientStop = true;
		isMapViewPause = true;
		mMapView.destroy();
		mBMapMan.stop();
		// Removing a pending message 1 keeps a fetch from running after the map is destroyed.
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
	
	
	//更新覆盖物
	public void addItemOnOverlay(WlanPointWeb result) {
		// A failed result leaves the current markers untouched; on success the fetched points are
		// treated as WGS-84 and converted for display.
		if (result.isSuccess()) {
			// All markers are replaced, which invalidates old indexes, so mOverlayIndex is
			// cleared here and set below when a point was passed in.
			mOverlay.removeAll();
			mOverlayIndex = -1;
			List<WlanPoint> wlanList = result.getWlanList();
			for (WlanPoint obj : wlanList) {
				// 跳过与传入热点名称和坐标都相同的WLAN
				if (wlanPoint != null && compareWlanPoint(wlanPoint,obj))
					continue;
				// Converts degrees to microdegrees for GeoPoint.
				GeoPoint p = new GeoPoint((int) (obj.getLatitude()*1e6) , (int) (obj.getLongitude()*1e6));
				p= CoordinateConvert.fromWgs84ToBaidu(p); 
				OverlayItem item = new OverlayItem(p , obj.getName() , obj.getAddress());
				mOverlay.addItem(item);
			}
			//把传入的热点加到最后并设为选中项
			if (wlanPoint!=null){
				GeoPoint p = new GeoPoint((int) (wlanPoint.getLatitude()*1e6) , (int) (wlanPoint.getLongitude()*1e6));
				p= CoordinateConvert.fromWgs84ToBaidu(p);
				OverlayItem item = new OverlayItem(p , wlanPoint.getName() , wlanPoint.getAddress());
				item.setMarker(getResources().getDrawable(R.drawable.icon_gcoding));
				mOverlay.addItem(item);
				// The passed hotspot is the last item, e.g. index 5 when 5 fetched points remain
				// after skipping it.
				mOverlayIndex = mOverlay.size()-1;
			}
			mMapView.refresh();
		}
	}

	@Override
	public void onComplete(int reqCode, String data) {
		// Only reqCode 0 is handled; null data or a paused map leaves the overlay unchanged.
		switch (reqCode) {
		case 0:
			if (data!=null&&!isMapViewPause) {
				WlanPointWeb result = new WlanPointWeb(data);
				//更新覆盖物
				addItemOnOverlay(result);
			}
			break;
		}
	}

	@Override
	public void onError(int reqCode, Exception e) {
		
	}

	@Override
	public void onIOException(int reqCode, IOException e) {
		// Posts the toast to the UI thread, so it works whichever thread reports the failure.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MyToast.show(WlanMapActivity.this, "连接失败，再努力试试");
			}
		});
	}
	
	private boolean compareWlanPoint(WlanPoint obj1 , WlanPoint obj2){
		// Coordinates are compared with ==, so any rounding difference counts as a different
		// hotspot; a null name in obj1 makes equals throw.
		return obj1.getName().equals(obj2.getName())&&
				obj1.getLongitude()==obj2.getLongitude()&&
				obj1.getLatitude()==obj2.getLatitude();
	}
}
