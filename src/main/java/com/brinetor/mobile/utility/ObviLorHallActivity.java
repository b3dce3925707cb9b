/*
 * Shows a map of business halls around the user or around the map centre, and lets the user search
 * halls by address. Location fixes and finished map moves both call requestBusiness. It sends a
 * request only when the centre has moved further than a threshold that scales with zoom. Position
 * and address requests share one response listener and are told apart by headId: 1 for an address
 * search, 2 for a position. A successful response replaces the hall markers. Tapping a marker
 * stores the hall's id and shows a popup; clicking the popup fetches and opens the detail screen,
 * while short text in the search box fetches autocomplete suggestions.
 */
package com.brinetor.mobile.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.brinetor.mobile.utility.bean.ObviLorHallReqBean;
import com.brinetor.mobile.utility.bean.ObviLorHallResBean;
import com.brinetor.mobile.utility.bean.BusinessHall;
import com.brinetor.mobile.utility.bean.comm.AutoWorldReqBean;
import com.brinetor.mobile.utility.bean.comm.AutoWorldResBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.map.BMapUtil;
import com.brinetor.mobile.wom.map.MyGeneralListener;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.List;

@ContentViewById(R.layout.activity_business_hall_map)
public class ObviLorHallActivity extends BaseActivity {
	
	protected static final String TAG = ObviLorHallActivity.class.getSimpleName();
	
	private Context context;
	
	private BMapManager mBMapMan;
	private MapController mMapController = null;

	LocationClient mLocClient;
	/**
	 * Data drawn by myLocationOverlay; the location listener fills it with coordinates already
	 * converted to the map's system.
	 */
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Set by requestLocClick so that the next fix recentres the map and requests halls; cleared
	 * once that fix is handled.
	 */
	boolean isRequest = false;
	/**
	 * True until the first fix arrives, so that first fix also recentres the map and requests
	 * halls.
	 */
	boolean isFirstLoc = true;
	/**
	 * Set in onPause and cleared in onResume; while it is true, MyLocationListenner drops incoming
	 * fixes.
	 */
	boolean isLocationClientStop = false;
	boolean isMapViewPause = false;

	// 地图移动后重新请求营业厅的阀值(单位为经纬度)
	private double THRESHOLD = 0.0005;
	/**
	 * Centre used for the last position request, or the first hall of an address search. It starts
	 * at 0,0, which is far beyond any threshold from the default centre, so the first check always
	 * sends a request.
	 */
	private double currentLongitude = 0.0;
	private double currentLatitude = 0.0;

	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;
	
	@ViewById(R.id.map_view)
	MapView mMapView;

	@ViewById(R.id.map_edit)
	AutoCompleteTextView mapEdit;
	
	@ViewById(R.id.map_search_btn)
	LinearLayout mapSearchBtn;

	MyLocationOverlay myLocationOverlay = null;
	
	@ViewById(R.id.location)
	Button requestLocButton;
	
	private BussinessOverlay mOverlay;
	private PopupOverlay pop = null;
	private TextView popupText = null;
	private View viewCache = null;
	/**
	 * Id of the last tapped hall; the popup click passes it to the detail screen.
	 */
	private String businessId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The map manager is created and initialised before the base class's onCreate runs, and
		// onDestroy destroys it.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener(getApplicationContext()));
		super.onCreate(savedInstanceState);
		this.context = this;
		
		//日志统计
		DBUtil.saveClickLog("tool_10_03");
	}

	@Override
	public void initComponents() {
		// 左侧关闭按钮
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("营业厅地图");
		
		// PopupOverlay is built on mMapView, so the view must already be bound when this runs.
		createPaopao();
	}

	@Override
	public void initData() {
		// initMapOverlay creates myLocationOverlay, which MyLocationListenner updates on every
		// fix.
		initMapOverlay();
		initLoc();
	}

	// 初始化定位
	private void initLoc() {
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		// 注册位置监听器
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// GPS请求
		option.setOpenGps(true);
		// 返回GCJ02坐标系
		option.setCoorType("gcj02");
		// A fix is delivered every 5000 ms while the client runs.
		option.setScanSpan(5000);
		// 设置当前定位参数
		mLocClient.setLocOption(option);
		// 启动监听位置
		mLocClient.start();
	}

	private void initMapOverlay() {
		mMapController = mMapView.getController();
		mMapView.getController().setZoom(16);
		// 启用点击，关闭内置的缩放控件
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(false);

		// Default centre shown before any fix arrives.
		double lon = 117.2571;
		double lat = 31.847;
		// GeoPoint takes micro-degrees, latitude first. Here 31.847 becomes 31847000 and 117.2571
		// becomes 117257100.
		GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));

		mMapController.setCenter(point);

		myLocationOverlay = new MyLocationOverlay(mMapView);
		// 设置定位数据
		myLocationOverlay.setData(locData);
		// 添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();

		// 初始化营业厅图层
		mOverlay = new BussinessOverlay(getResources()
				.getDrawable(R.drawable.icon_marki_l), mMapView);
		// 添加营业厅图层
		mMapView.getOverlays().add(mOverlay);
		// Redraws the map so the two new overlays appear.
		mMapView.refresh();
	}

	@Override
	public void addListener() {
		mMapView.regMapViewListener(mBMapMan, new MKMapViewListener() {

			@Override
			public void onMapMoveFinish() {
				// The centre is turned back from micro-degrees into degrees; requestBusiness
				// decides whether the move is large enough for a request.
				GeoPoint geo = mMapView.getMapCenter();
				double longitude = geo.getLongitudeE6() / 1e6;
				double latitude = geo.getLatitudeE6() / 1e6;
				requestBusiness(longitude, latitude);
			}

			@Override
			public void onMapAnimationFinish() {
			}

			@Override
			public void onGetCurrentMap(Bitmap arg0) {
			}

			@Override
			public void onClickMapPoi(MapPoi arg0) {
			}
		});

		mapEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Suggestions are fetched only for non-empty text of fewer than five characters.
				// Each keystroke in that range sends its own request, and longer text sends none.
				if ((!TextUtils.isEmpty(s)) && s.length()<5) {
					String keyWorld = s.toString();
					requestAutoWorld(keyWorld);
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		requestLocButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestLocClick();
			}
		});

		mapSearchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//统计
				UmengUtils.reportEvent(context, "tool_10_04");
				String str = mapEdit.getText().toString();
				if (!TextUtils.isEmpty(str)) {
					requestBusinessByAdrress(str);
				}
			}
		});
	}
	
	/** 请求自动填充关键字列表 **/
	private void requestAutoWorld(String keyWorld) {
		AutoWorldReqBean ep = new AutoWorldReqBean();
		ep.setParam(keyWorld);
		
		HttpTools.addRequest(context, ep, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int headId) {
				MLog.d(TAG, response);
				AutoWorldResBean autoWorld = new AutoWorldResBean(response);
				if(autoWorld.isSuccess()){
					// Each successful response installs a new adapter with the returned list;
					// errors leave the current suggestions in place.
					ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdown_item_line, autoWorld.getWorldList());
					mapEdit.setAdapter(aAdapter);
					aAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onErrorResponse(VolleyError erro, int headId) {
			}
		});
	}
	
	/**
	 * 手动触发定位请求
	 */
	public void requestLocClick() {
		// The flag makes the next fix recentre the map and request halls even when it is not the
		// first fix.
		isRequest = true;
		mLocClient.requestLocation();
		MyToast.show(context, "正在定位…");
	}

	/**
	 * 创建弹出泡泡图
	 */
	public void createPaopao() {
		viewCache = getLayoutInflater().inflate(R.layout.layout_popview, null);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);
		// 泡泡点击响应回调
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				// businessId holds the hall last tapped in BussinessOverlay.onTap.
				ObviLorHallDetailActivity.startBussinessHallDetailActivity(ObviLorHallActivity.this, businessId);
			}
		};
		pop = new PopupOverlay(mMapView, popListener);
	}

	@Override
	protected void onResume() {
		isLocationClientStop = false;
		isMapViewPause = false;
		// The client exists only after initLoc has run, hence the null check.
		if (mLocClient != null) {
			mLocClient.start();
		}
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		isLocationClientStop = true;
		isMapViewPause = true;
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// Pending hall and suggestion requests are cancelled by their tags, so no response for
		// them is delivered while paused.
		HttpTools.cancelWithTag("/unify/map_getBusinessHall.cst");
		HttpTools.cancelWithTag(AutoWorldReqBean.tag);
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
			// Unregistering after stop means the listener gets no fixes once the activity is gone.
			mLocClient.unRegisterLocationListener(myListener);
		}
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	private void requestBusiness(double longitude, double latitude) {
		float zoom = mMapView.getZoomLevel();
		// At zoom 17 the threshold is 0.0005 degrees, and it doubles for each level zoomed out:
		// zoom 16 gives 0.001 and zoom 15 gives 0.002.
		double computeThreshold = THRESHOLD * Math.pow(2, 17 - zoom);
		double s1 = Math.abs(currentLongitude - longitude);
		double s2 = Math.abs(currentLatitude - latitude);
		// Straight-line distance in degrees, with longitude and latitude weighted alike. At zoom
		// 16, a move of 0.0006 by 0.0008 gives exactly 0.001, which is not above 0.001, so no
		// request goes out.
		double moveLength = Math.sqrt(s1 * s1 + s2 * s2);
		if (moveLength > computeThreshold) {
			// The reference moves only when a request is sent, so several small moves add up until
			// together they pass the threshold.
			currentLongitude = longitude;
			currentLatitude = latitude;
			ObviLorHallReqBean ep = new ObviLorHallReqBean();
			// Flag 0 sends "longitude,latitude" as the query and the whole-number zoom level as
			// the radius; headId 2 marks a position request.
			ep.setFlag("0");
			ep.setParam(currentLongitude + "," + currentLatitude);
			ep.setRadius((int) zoom);
			requestHttp(ep, 2);
		}
	}

	private void requestBusinessByAdrress(String str) {
		//统计
		DBUtil.saveClickLog("tool_10_04");
		
		ObviLorHallReqBean ep = new ObviLorHallReqBean();
		// Flag 1 sends the typed text with radius 1. headId 1 marks an address search, whose
		// failures are shown and whose first hall recentres the map.
		ep.setFlag("1");
		ep.setParam(str);
		ep.setRadius(1);
		requestHttp(ep, 1);
	}

	private void requestHttp(BaseRequestBean bean, int headId) {
		// Both callbacks of the shared listener dismiss this dialog.
		LoadingDialog.showDialog(this);
		HttpTools.addRequest(context, bean, listener, headId);
	}

	private HttpTools.ResponseListener listener = new HttpTools.ResponseListener() {

		@Override
		public void onResponse(String response, int headId) {
			MLog.d(TAG, response);
			LoadingDialog.dismissDialog(ObviLorHallActivity.this);
			ObviLorHallResBean bean = new ObviLorHallResBean(response);
			updateUI(bean, headId);
		}

		@Override
		public void onErrorResponse(VolleyError erro, int headId) {
			LoadingDialog.dismissDialog(ObviLorHallActivity.this);
			MyToast.show(context, "服务器连接失败！");
		}
	};

	private void updateUI(ObviLorHallResBean bean, int headId) {
		if (bean.isSuccess()) {
			addItemOnOverlay(bean, headId);
		} else {
			// A failed position request (headId 2) shows nothing; only address searches show the
			// server's message.
			if (headId == 1) {
				MyToast.show(context, bean.getMessage());
			}
		}
	}

	/**
	 * 添加营业厅覆盖图
	 */
	public void addItemOnOverlay(ObviLorHallResBean business, int headId) {
		// Every successful response clears all markers first, so only the halls from the latest
		// response are shown.
		mOverlay.removeAll();
		List<BusinessHall> businessList = business.getDataList();
		boolean first = true;
		for (BusinessHall obj : businessList) {
			// 添加结点信息覆盖物
			GeoPoint point = new GeoPoint((int) (obj.latitude * 1e6), (int) (obj.longitude * 1e6));
			GeoPoint pt = CoordinateConvert.fromGcjToBaidu(point);
			// Only an address search moves the map, to its first hall; that hall's converted point
			// becomes the reference for the movement threshold.
			if (first && headId == 1) {
				currentLongitude = pt.getLongitudeE6() / 1e6;
				currentLatitude = pt.getLatitudeE6() / 1e6;
				mMapController.animateTo(pt);
				first = false;
			}
			// The hall id rides in the snippet; onTap reads it back into businessId.
			OverlayItem item = new OverlayItem(pt, obj.name,obj.id);
			mOverlay.addItem(item);
		}
		mMapView.refresh();
	}

	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Fixes that arrive after onPause are ignored.
			if (isLocationClientStop)
				return;
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();

			GeoPoint point = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
			// The fix is in GCJ-02 as set in initLoc, and is converted to the map's system.
			point = CoordinateConvert.fromGcjToBaidu(point);
			locData.latitude = point.getLatitudeE6() / 1e6;
			locData.longitude = point.getLongitudeE6() / 1e6;
			// The accuracy radius and heading are copied unchanged from the fix.
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();

			myLocationOverlay.setData(locData);

			// Only the first fix, or one after requestLocClick, moves the map; later periodic
			// fixes just move the location marker.
			if (isRequest || isFirstLoc) {
				mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)));
				isRequest = false;
				// Passes the converted coordinates, the same system as the map centre that
				// onMapMoveFinish passes.
				requestBusiness(locData.longitude, locData.latitude);
			}
			// Cleared after every handled fix, so the periodic fixes that follow no longer
			// recentre the map.
			isFirstLoc = false;
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	class BussinessOverlay extends ItemizedOverlay<OverlayItem> {
		public BussinessOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		/**
		 * Shows the tapped hall's name in the popup above its marker and stores its id for the
		 * popup click; returning true marks the tap as handled.
		 */
		protected boolean onTap(int i) {
			super.onTap(i);
			OverlayItem item = getItem(i);
			popupText.setText(item.getTitle());
			businessId = item.getSnippet();
			pop.showPopup(BMapUtil.getBitmapFromView(popupText), item.getPoint(), 8);
			return true;
		}

		/**
		 * A tap anywhere else on the map hides the popup and returns false, leaving the tap
		 * unconsumed.
		 */
		public boolean onTap(GeoPoint pt, MapView mMapView) {

			pop.hidePop();
			return false;
		}
	}

}
