/*
 * Wraps Android's WifiManager to read scan results, saved networks and connection info, switch the
 * radio on or off, and join hotspots. The getters return the latest system result and also keep it
 * in a field, and connectWifiHot and connectIdWifi reload the saved-network list before using it.
 * The three joining methods build a WifiConfiguration with a quoted SSID, register it with
 * addNetwork, then pass the new id to enableNetwork, so their boolean comes from that enable step.
 * Every call goes through the WifiManager fetched in the constructor.
 */
package com.brinetor.mobile.wlanhelper.http.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brinetor.mobile.wlanhelper.utils.ConfigurationConstants;

import java.util.List;

/**
 * Wifi管理对象
 * 
 */
public class WifiAdmin {
	private WifiManager wifiManager;// 声明一个WifiManager
	private List<ScanResult> scanList;
	/**
	 * Replaced by each call to getWifiConfiguration, which connectIdWifi relies on to refresh it
	 * before indexing.
	 */
	private List<WifiConfiguration> mWifiConfiguration;
	private WifiInfo mWifiInfo;

	public WifiAdmin(Context context) {
		// 取得WifiManager对象
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 获取扫描结果
	 */
	public List<ScanResult> getScanResult() {
		scanList = wifiManager.getScanResults();
		return scanList;
	}

	public List<WifiConfiguration> getWifiConfiguration() {
		mWifiConfiguration = wifiManager.getConfiguredNetworks();
		return mWifiConfiguration;
	}

	public WifiInfo getConnecInfo() {
		mWifiInfo = wifiManager.getConnectionInfo();
		return mWifiInfo;
	}

	/**
	 * 判断wifi是否在开启
	 */
	public boolean wifiIsOpen() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * 打开WIFI
	 */
	public void openWifi() {
		wifiManager.setWifiEnabled(true);
	}

	/**
	 * 关闭WIFI
	 */
	public void closedWifi() {
		wifiManager.setWifiEnabled(false);
	}

	/**
	 * 连接第一个已配置的联通热点，没有时返回false
	 */
	public boolean connectWifiHot() {

		mWifiConfiguration = getWifiConfiguration();
		if (mWifiConfiguration == null) {
			return false;
		}
		// The first match in the list order returned by the system wins, and later matching
		// entries are never tried.
		for (WifiConfiguration wifiConfiguration : mWifiConfiguration) {
			if(ConfigurationConstants.isChinaUnicom(wifiConfiguration.SSID)){
				int wifiId = wifiConfiguration.networkId;
				// Passing true disables the other saved networks so the device tries only this
				// one.
				return wifiManager.enableNetwork(wifiId, true);
			}
		}
		return false;
	}

	/**
	 * 根据已配置网络的索引去连接热点
	 */
	public void connectIdWifi(int id) {
		// The return value is ignored because the call also stores the fresh list in
		// mWifiConfiguration, which the next lines read.
		getWifiConfiguration();
		if (mWifiConfiguration == null) {
			return;
		}
		// The id is a position in the saved list, not a networkId, and get throws if it is outside
		// the list's range.
		wifiManager.enableNetwork(mWifiConfiguration.get(id).networkId, true);
	}

	/**
	 * wifi开启状态 0:关闭中 1:关闭 2:打开中 3:开启 4:未知
	 */
	public int getStateOfwifi() {

		return wifiManager.getWifiState();

	}

	/**
	 * 连接联通热点
	 */
	public boolean connectWapWifi(String hotName, String password) {
		WifiConfiguration config = new WifiConfiguration();
		// Android reads a quoted SSID as plain text, so a name such as Cafe is stored as "Cafe"
		// with the quotes included.
		config.SSID = "\"" + hotName + "\"";// WIFI_SSID 为wifi名称
		// The quotes mark the key as a text passphrase rather than a hex key.
		config.preSharedKey = "\"" + password + "\"";
		config.hiddenSSID = true;
		config.status = WifiConfiguration.Status.ENABLED;
		config.allowedGroupCiphers
				.set(WifiConfiguration.GroupCipher.TKIP);
		config.allowedGroupCiphers
				.set(WifiConfiguration.GroupCipher.CCMP);
		config.allowedKeyManagement
				.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		config.allowedPairwiseCiphers
				.set(WifiConfiguration.PairwiseCipher.TKIP);
		config.allowedPairwiseCiphers
				.set(WifiConfiguration.PairwiseCipher.CCMP);
		config.allowedProtocols
		.set(WifiConfiguration.Protocol.RSN);
		// addNetwork returns -1 when the system rejects the configuration, and that value goes to
		// enableNetwork unchanged.
		int netId = this.wifiManager.addNetwork(config);
		boolean result = wifiManager.enableNetwork(netId, true);
		return result;
	}
	
	
	/**
	 * 无密码连接热点
	 */
	public boolean ConnectionUnConfigForNoPsw(String hotName) {
		boolean result = false;
		try {
			WifiConfiguration config = new WifiConfiguration();// 创建一个需要连接的Wifi设置.
			config.hiddenSSID = true;
			config.status = WifiConfiguration.Status.ENABLED;
			config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);// For WPA
			config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);// For WPA2
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);// 不使用WPA密钥管理

			config.SSID = "\"" + hotName + "\"";
			// With no key and KeyMgmt NONE set above, the network is added as open.
			config.preSharedKey = null;
			int netId = this.wifiManager.addNetwork(config);
			result = wifiManager.enableNetwork(netId, true);
		} catch (Exception e) {

			// Any exception ends up here and returns false, since result is only set once
			// enableNetwork has returned.
			return result;
		}
		return result;
	}

	/**
	 * 添加并连接热点，密码为空时按开放网络连接
	 */
	public boolean addNetwork(String hotName, String password) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + hotName + "\"";
		config.hiddenSSID = true;
		// The entry is saved disabled and only becomes active through the enableNetwork call at
		// the end.
		config.status = WifiConfiguration.Status.DISABLED;

		// A null or empty password both take the open-network branch, so addNetwork("Cafe", "")
		// builds a keyless config with priority 2.
		if (password != null && password.length() > 0) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedProtocols
					.set(WifiConfiguration.Protocol.WPA);
			config.allowedProtocols
					.set(WifiConfiguration.Protocol.RSN);
			// The secured branch gets priority 1 and the open branch priority 2.
			config.priority = 1;
		} else {
			config.preSharedKey = null;
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP40);
			config.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.WEP104);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.allowedProtocols
					.set(WifiConfiguration.Protocol.WPA);
			config.allowedProtocols
					.set(WifiConfiguration.Protocol.RSN);
			config.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.NONE);
			config.priority = 2;
		}
		int netId = this.wifiManager.addNetwork(config);
		// As in the other joining methods, true here disables the other saved networks, and the
		// result reports only whether enabling was accepted, not whether a connection was made.
		boolean result = this.wifiManager.enableNetwork(netId, true);
		return result;
	}

}
