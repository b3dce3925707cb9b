// Stand-in for com.baidu.mapapi.MKGeneralListener (Baidu map SDK v2): network and key check results.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
