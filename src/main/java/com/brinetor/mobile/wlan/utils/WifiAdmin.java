/*
 * Wraps the system WifiManager for scanning, reading the current connection, switching Wi-Fi on or
 * off and joining networks. Several getters also cache their latest result in a field.
 * connectWifiHot and connectIdWifi reload the configured-network list into mWifiConfiguration
 * before reading it. The three add-and-join methods (connectWapWifi, ConnectionUnConfigForNoPsw
 * and addNetwork) build a WifiConfiguration with the SSID wrapped in double quotes. Each registers
 * it with addNetwork and passes the returned id to enableNetwork with disableOthers set to true.
 */
package com.brinetor.mobile.wlan.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiAdmin {
	// 定义WifiManager对象
	private WifiManager wifiManager;
	// 定义WifiInfo对象
	private WifiInfo mWifiInfo;
	// 扫描出的网络连接列表
	private List<ScanResult> scanList;
	// 网络连接列表
	private List<WifiConfiguration> mWifiConfiguration;

	// 构造器
	public WifiAdmin(Context context) {
		// 取得WifiManager对象
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	// 扫描WIFI
	public void startScan() {
		// Only asks the system to start a scan; the results are read afterwards with
		// getScanResult.
		wifiManager.startScan();
	}

	// 得到网络列表
	public List<ScanResult> getScanResult() {
		// 得到扫描结果
		scanList = wifiManager.getScanResults();
		// Also kept in scanList, which is overwritten on every call.
		return scanList;
	}

	// 得到配置好的网络连接
	public List<WifiConfiguration> getWifiConfiguration() {
		mWifiConfiguration = wifiManager.getConfiguredNetworks();
		return mWifiConfiguration;
	}

	// 得到WifiInfo的所有信息包
	public WifiInfo getConnecInfo() {
		mWifiInfo = wifiManager.getConnectionInfo();
		return mWifiInfo;
	}

	// 得到当前连接的热点名称（去掉引号）
	public String getConnecInfoName() {
		// getSSID normally wraps the name in double quotes. Removing every quote turns
		// "ChinaUnicom" into ChinaUnicom, and it also strips any quote inside the name.
		String ssid = getConnecInfo().getSSID();
		if (ssid != null) {
			ssid = ssid.replace("\"", "");
		}
		return ssid;
	}

	// 判断当前wifi是否开启
	public boolean wifiIsOpen() {
		return wifiManager.isWifiEnabled();
	}

	// 打开wifi
	public void openWifi() {
		// The boolean that setWifiEnabled returns is dropped, so callers cannot tell whether the
		// request was accepted.
		wifiManager.setWifiEnabled(true);
	}

	// 关闭wifi
	public void closedWifi() {
		wifiManager.setWifiEnabled(false);
	}

	// 连接已配置的联通热点
	public boolean connectWifiHot() {
		// Returns false when the configured list is null, when no entry matches, or when
		// enableNetwork refuses.
		boolean connected = false;
		getWifiConfiguration();
		// Iterates the list fetched just above; a null list means there is nothing to connect to.
		if (mWifiConfiguration == null) {
			return connected;
		}
		for (WifiConfiguration wifiConfiguration : mWifiConfiguration) {
			// Configured SSIDs are normally stored quoted, which is why the constant list carries
			// a quoted entry as well.
			if (ConfigurationConstants.isChinaUnicom(wifiConfiguration.SSID)) {
				int configid = wifiConfiguration.networkId;
				// break stops at the first match, so only one network is tried even if several
				// configured entries qualify.
				connected = wifiManager.enableNetwork(configid, true);
				break;
			}
		}
		return connected;
	}

	/**
	 * id is a position in the configured list, not a networkId. A position outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void connectIdWifi(int id) {
		getWifiConfiguration();
		if (mWifiConfiguration == null) {
			return;
		}
		wifiManager.enableNetwork(mWifiConfiguration.get(id).networkId, true);
	}

	public int getStateOfwifi() {
		return wifiManager.getWifiState();
	}
	
	/**
	 * Adds a WPA2 pre-shared-key network (RSN protocol, TKIP and CCMP ciphers) and tries to join
	 * it. Name and password are both quoted, the form WifiConfiguration uses for plain-text
	 * values.
	 */
	public boolean connectWapWifi(String name, String password) {
		WifiConfiguration conf = new WifiConfiguration();

		conf.SSID = "\"" + name + "\"";
		conf.preSharedKey = "\"" + password + "\"";
		// hiddenSSID true lets the system probe for the network even when it does not broadcast
		// its name.
		conf.hiddenSSID = true;
		conf.status = WifiConfiguration.Status.ENABLED;

		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		// addNetwork returns the new network id, or -1 when it rejects the configuration.
		int res = wifiManager.addNetwork(conf);
		return wifiManager.enableNetwork(res, true);
	}

	/**无密码wifi连接**/
	/**
	 * @param ssid
	 * @return
	 */
	public boolean ConnectionUnConfigForNoPsw(String ssid) {
		// Joins an open network with key management NONE and no key. Any exception is swallowed,
		// leaving the result false.
		boolean result = false;
		try {
			WifiConfiguration conf = new WifiConfiguration();
			conf.hiddenSSID = true;
			conf.status = WifiConfiguration.Status.ENABLED;
			conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA); // For
																		// WPA
			conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			conf.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			conf.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN); // For
																					// open
																					// System
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			conf.SSID = "\"" + ssid + "\"";
			conf.preSharedKey = null;
			int res = wifiManager.addNetwork(conf);
			result = wifiManager.enableNetwork(res, true);
		} catch (Exception e) {
		}
		return result;
	}


	/**
	 * 添加一个网络并连接
	 * 
	 * @param ssid
	 * @param pass
	 * @return
	 */
	public boolean addNetwork(String ssid, String pass) {
		// A non-empty pass gives a WPA/WPA2 pre-shared-key entry with priority 1. Otherwise the
		// entry is an open network with priority 2.
		WifiConfiguration wc = new WifiConfiguration();
		wc.SSID = "\"" + ssid + "\"";
		wc.hiddenSSID = true;
		// The entry is stored disabled; the enableNetwork call at the end is what switches it on.
		wc.status = WifiConfiguration.Status.DISABLED;

		// Example: pass null or "" takes the open branch, while "abc" is stored quoted as the key.
		if (pass != null && pass.length() > 0) { // WPA or WPA2
			wc.preSharedKey = "\"" + pass + "\"";

			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			// for WPA
			wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wc.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			wc.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

			wc.priority = 1;
		} else { // Open Network
			wc.preSharedKey = null;
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

			wc.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			wc.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);

			wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

			wc.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN); // Open
																// network
			wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

			wc.priority = 2;
		}

		int res = wifiManager.addNetwork(wc);
		// The result is the value enableNetwork returns for the id that addNetwork produced.
		return wifiManager.enableNetwork(res, true);
	}
}
