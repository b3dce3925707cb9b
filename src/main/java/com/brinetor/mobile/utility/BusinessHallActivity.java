/*
 * Shows business halls on a Baidu map around the user's position or around a typed address.
 * Location fixes arrive from the LocationClient listener. The first fix, or one asked for by the
 * location button, centres the map and queries halls there. Each finished pan queries around the
 * new centre, but only once it has moved more than a zoom-scaled distance from the last query
 * point. Short search text fetches dropdown suggestions, the search button queries by address, and
 * each hall response replaces the markers, whose tap shows a popup that opens the detail screen
 * for the tapped hall's id.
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
import com.brinetor.mobile.utility.bean.BusinessHall;
import com.brinetor.mobile.utility.bean.comm.AutoWorldReqBean;
import com.brinetor.mobile.utility.bean.comm.AutoWorldResBean;
import com.brinetor.mobile.utility.bean.comm.BusinessHallReqBean;
import com.brinetor.mobile.utility.bean.comm.BusinessHallResBean;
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
public class BusinessHallActivity extends BaseActivity {

	protected static final String TAG = BusinessHallActivity.class
			.getSimpleName();
	private Context context;
	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;

	@ViewById(R.id.map_view)
	MapView mMapView;
	private BMapManager mBMapMan;

	@ViewById(R.id.map_edit)
	AutoCompleteTextView mapEdit;
	@ViewById(R.id.map_search_btn)
	LinearLayout mapSearchBtn;

	private MapController mMapController = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The manager is created and initialised before super.onCreate and kept in a field, since
		// addListener registers the map listener against it and onDestroy destroys it.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY",
				new MyGeneralListener(getApplicationContext()));

		super.onCreate(savedInstanceState);
		context = this;
		UmengUtils.reportEvent(context, "tool_10_03");
	}

	@Override
	public void initComponents() {
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("营业厅地图");
		// Builds the popup overlay now; it is only shown later, when a marker is tapped.
		createPaopao();
	}

	@Override
	public void initData() {
		// Overlays are created before the location client starts, so the listener's
		// myLocationOverlay and mMapController exist by the time fixes arrive.
		initMapOverlay();
		initLoc();
	}

	/**
	 * Starts periodic fixes in gcj02 coordinates; the listener converts each one to Baidu
	 * coordinates before using it.
	 */
	private void initLoc() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		// A fix every 5000 ms, but only the first fix or a button-requested one moves the map.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initMapOverlay() {
		mMapController = mMapView.getController();
		// requestBusiness scales its threshold by 2^(17 - zoom), so at this zoom of 16 a pan must
		// exceed 0.001 degrees to trigger a query.
		mMapView.getController().setZoom(16);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(false);

		myLocationOverlay = new MyLocationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		mOverlay = new BussinessOverlay(getResources().getDrawable(
				R.drawable.icon_marki_l), mMapView);
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
	}

	@Override
	public void addListener() {
		mMapView.regMapViewListener(mBMapMan, new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {

				// The centre is in E6 integers; dividing by 1e6 gives degrees, e.g. 39915000
				// becomes 39.915.
				GeoPoint geo = mMapView.getMapCenter();

				double longitude = geo.getLongitudeE6() / 1000000.0d;
				double latitude = geo.getLatitudeE6() / 1000000.0d;
				requestBusiness(longitude, latitude);
			}

			@Override
			public void onMapAnimationFinish() {

			}

			@Override
			public void onClickMapPoi(MapPoi arg0) {

			}

			@Override
			public void onGetCurrentMap(Bitmap arg0) {

			}

		});
		mapEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only non-empty text shorter than five characters asks for suggestions, so typing
				// "abcde" sends requests for "a" through "abcd" and none for the fifth character.
				if (!TextUtils.isEmpty(s) && s.length() < 5) {
					String keyWorld = s.toString();
					requestAutoWorld(keyWorld);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		requestLocButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestLocClick();
			}
		});
		mapSearchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengUtils.reportEvent(context, "tool_10_04");
				String keyword = mapEdit.getText().toString();
				// An empty box sends no address query.
				if (!TextUtils.isEmpty(keyword)) {
					requestBusinessByAdrress(keyword);
				}
			}
		});
	}

	/**
	 * On success the dropdown gets a new adapter built from the returned word list; failed
	 * requests are ignored and the old suggestions stay.
	 */
	private void requestAutoWorld(String keyWorld) {
		AutoWorldReqBean autoWorldReq = new AutoWorldReqBean();
		autoWorldReq.setParam(keyWorld);
		HttpTools.addRequest(context, autoWorldReq,
				new HttpTools.ResponseListener() {

					@Override
					public void onResponse(String response, int code) {
						MLog.d(TAG, response);
						AutoWorldResBean autoWorld = new AutoWorldResBean(
								response);
						if (autoWorld.isSuccess()) {
							ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
									BusinessHallActivity.this
											.getApplicationContext(),
									R.layout.dropdown_item_line, autoWorld
											.getWorldList());
							mapEdit.setAdapter(aAdapter);
							aAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onErrorResponse(VolleyError erro, int code) {

					}
				});

	}

	LocationClient mLocClient;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Receives fixes, updates the my-location marker and, when asked, recentres the map and
	 * queries halls there.
	 */
	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes arriving after onPause set isLocationClientStop are dropped.
			if (location == null || isLocationClientStop)
				return;

			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// Degrees are scaled to E6 integers for conversion, e.g. 39.915 becomes 39915000; the
			// cast truncates any further digits.
			GeoPoint point = new GeoPoint((int) (latitude * 1E6),
					(int) (longitude * 1E6));
			// Converts gcj02 to Baidu coordinates so the marker lines up with the map.
			point = CoordinateConvert.fromGcjToBaidu(point);

			locData.latitude = point.getLatitudeE6() / 1E6d;
			locData.longitude = point.getLongitudeE6() / 1E6d;// 经纬度是百度地图的

			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			myLocationOverlay.setData(locData);
			// Only the first fix or one after requestLocClick recentres and queries; isRequest is
			// cleared here and isFirstLoc below, so later periodic fixes only move the marker.
			if (isRequest || isFirstLoc) {
				mMapController.animateTo(new GeoPoint(
						(int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6)));
				isRequest = false;
				// Passes the converted coordinates in locData, the same system as the map centre,
				// to the hall query.
				requestBusiness(locData.longitude, locData.latitude);
			}
			isFirstLoc = false;
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * Set by the location button and consumed by the next accepted fix.
	 */
	boolean isRequest = false;
	boolean isFirstLoc = true;
	/**
	 * Toggled by onResume and onPause; the listener checks it.
	 */
	boolean isLocationClientStop = false;

	@ViewById(R.id.location)
	Button requestLocButton;
	boolean isMapViewPause = false;

	/**
	 * Asks for one immediate fix and flags it so the listener recentres and queries on it.
	 */
	public void requestLocClick() {
		isRequest = true;
		mLocClient.requestLocation();
		MyToast.show(context, "正在定位…");
	}

	/**
	 * Base pan distance in degrees at zoom 17; requestBusiness doubles it for each zoom level
	 * below 17.
	 */
	private double THRESHOLD = 0.0005;
	/**
	 * Centre of the last hall query; starting at 0,0, the first position query passes the distance
	 * check for any point more than the threshold from 0,0.
	 */
	private double currentLongitude = 0;
	private double currentLatitude = 0;
	MyLocationOverlay myLocationOverlay = null;
	private PopupOverlay pop = null;

	/**
	 * Clicking the popup fetches and opens details for businessId, the id stored by the most
	 * recent marker tap.
	 */
	public void createPaopao() {
		viewCache = getLayoutInflater().inflate(R.layout.layout_popview, null);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				BusinessHallDetailActivity.startBussinessHallDetailActivity(
						BusinessHallActivity.this, businessId);
			}
		};

		pop = new PopupOverlay(mMapView, popListener);
	}

	private TextView popupText = null;
	private View viewCache = null;
	/**
	 * Hall id of the last tapped marker, read when the popup is clicked.
	 */
	private String businessId = "";

	@Override
	protected void onResume() {
		// Cleared before the client restarts so its fixes are accepted again.
		isLocationClientStop = false;
		isMapViewPause = false;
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
		// Cancels pending hall and suggestion requests by tag so they are not left running while
		// paused.
		HttpTools.cancelWithTag("/unify/map_getBusinessHall.cst");
		HttpTools.cancelWithTag(AutoWorldReqBean.tag);
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			// The listener is unregistered before the client stops, and the map view is destroyed
			// before its manager.
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	/**
	 * Holds one marker per hall, with the hall name as title and its id as snippet.
	 */
	class BussinessOverlay extends ItemizedOverlay<OverlayItem> {
		public BussinessOverlay(Drawable mark, MapView mapView) {
			super(mark, mapView);
		}

		protected boolean onTap(int index) {
			super.onTap(index);
			final OverlayItem item = getItem(index);
			// The popup shows the tapped hall's name, and its id is kept for the popup click.
			popupText.setText(item.getTitle());
			businessId = item.getSnippet();
			pop.showPopup(BMapUtil.getBitmapFromView(popupText),
					item.getPoint(), 8);
			// Returning true marks the tap as handled by this marker.
			return true;
		}

		public boolean onTap(GeoPoint pt, MapView mMapView) {
			// A tap away from the markers hides the popup; returning false lets the map handle the
			// tap too.
			pop.hidePop();
			return false;
		}
	}

	/**
	 * Queries by position only after a big enough move. At zoom 14 the threshold is 0.0005 * 2^3 =
	 * 0.004; moving from (116.400, 39.900) to (116.403, 39.904) gives sqrt(0.000009 + 0.000016) =
	 * 0.005, so a query is sent. The new point becomes the reference for the next check.
	 */
	private void requestBusiness(double longitude, double latitude) {
		float zoom = mMapView.getZoomLevel();
		// 根据公式动态计算比例尺的阀值大小,阀值直接反比传入的地图比例尺大小,比例尺越小,阀值越大
		double computeThreshold = THRESHOLD * Math.pow(2, 17 - zoom);
		double deltaLongitude = Math.abs(currentLongitude - longitude);
		double deltaLatitude = Math.abs(currentLatitude - latitude);
		// 经纬度的直线距离
		double moveLength = Math.sqrt((deltaLongitude * deltaLongitude)
				+ (deltaLatitude * deltaLatitude));
		if (moveLength > computeThreshold) {
			currentLongitude = longitude;
			currentLatitude = latitude;
			BusinessHallReqBean businessReq = new BusinessHallReqBean();
			// Flag "0" with a "longitude,latitude" parameter is the position query; the address
			// query uses flag "1".
			businessReq.setFlag("0");
			businessReq.setParam("" + currentLongitude + ","
					+ currentLatitude);
			// The whole-number zoom level goes in the radius field.
			businessReq.setRadius((int) zoom);
			// Code 2 marks a position query.
			requestHttp(businessReq, 2);
		}
	}

	private void requestBusinessByAdrress(String address) {
		UmengUtils.reportEvent(this, "tool_10_04");
		BusinessHallReqBean businessReq = new BusinessHallReqBean();
		businessReq.setFlag("1");
		businessReq.setParam(address);
		businessReq.setRadius(1);
		// Code 1 marks an address search: a failure is toasted and the first result recentres the
		// map.
		requestHttp(businessReq, 1);
	}

	/**
	 * Shared by both query types; the loading dialog is dismissed on success and on error alike.
	 */
	private HttpTools.ResponseListener listener = new HttpTools.ResponseListener() {

		@Override
		public void onResponse(String response, int code) {
			MLog.d(TAG, response);
			LoadingDialog.dismissDialog(BusinessHallActivity.this);
			BusinessHallResBean bean = new BusinessHallResBean(response);
			updateUI(bean, code);
		}

		@Override
		public void onErrorResponse(VolleyError erro, int code) {
			LoadingDialog.dismissDialog(BusinessHallActivity.this);
			MyToast.show(context, "服务器连接失败！");
		}

	};

	private void requestHttp(BaseRequestBean bean, int code) {
		LoadingDialog.showDialog(this);
		HttpTools.addRequest(context, bean, listener, code);
	}

	/**
	 * A failed position query, which follows map moves, shows nothing; only a failed address
	 * search shows the server's message.
	 */
	private void updateUI(BusinessHallResBean bean, int code) {
		if (bean.isSuccess()) {
			addItemOnOverlay(bean, code);
		} else if (code == 1) {
			MyToast.show(context, bean.getMessage());
		}
	}

	private BussinessOverlay mOverlay;

	/**
	 * Replaces every marker with the response's halls. For an address search the first hall
	 * becomes the centre and the reference point, so later pan checks measure from it. An empty
	 * list clears the map without moving it.
	 */
	public void addItemOnOverlay(BusinessHallResBean business, int code) {
		mOverlay.removeAll();
		List<BusinessHall> businessList = business.getDataList();
		boolean first = true;
		for (BusinessHall hall : businessList) {
			// Hall coordinates are gcj02 and converted to Baidu before drawing; currentLongitude
			// and currentLatitude keep the converted values.
			GeoPoint point = new GeoPoint((int) (hall.latitude * 1E6),
					(int) (hall.longitude * 1E6));
			point = CoordinateConvert.fromGcjToBaidu(point);
			if (first && code == 1) {
				currentLongitude = point.getLongitudeE6() / 1E6d;
				currentLatitude = point.getLatitudeE6() / 1E6d;
				mMapController.animateTo(point);
				first = false;
			}
			// The title feeds the popup text and the snippet the detail request id.
			OverlayItem item = new OverlayItem(point, hall.name, hall.id);
			mOverlay.addItem(item);
		}
		mMapView.refresh();
	}
}
