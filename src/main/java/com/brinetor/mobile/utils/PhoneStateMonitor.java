/*
 * Caches the latest radio readings Android pushes to this PhoneStateListener: signal strength
 * converted to dBm, serving cell identifiers, call state and data network type. Each callback
 * overwrites one or more fields, and the getters return whatever was stored last. Values stay at
 * their initial markers until the listener is registered with TelephonyManager and the matching
 * event fires. getNetWorkType separately turns a network type code into an operator label.
 */
package com.brinetor.mobile.utils;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public class PhoneStateMonitor extends PhoneStateListener {
	/**
	 * Marker for "not yet reported"; the signal and cell fields hold it until their first
	 * callback.
	 */
	public static final int DEFAULT_VALUE = -9999;

	private int mRssi = DEFAULT_VALUE;// 信号强度
	private int mLac = DEFAULT_VALUE;// 基站区域码
	private int mCid = DEFAULT_VALUE;// 基站编号
	/**
	 * Only the CDMA branch writes this, so on GSM it stays at DEFAULT_VALUE.
	 */
	private int mPsc = DEFAULT_VALUE;// 网络编号
	/**
	 * Stays -1 until onDataConnectionStateChanged delivers a type.
	 */
	private int mNetworkType = -1;
	private int mCallState = TelephonyManager.CALL_STATE_IDLE;

	public int getRssi() {
		return mRssi;
	}

	public int getLac() {
		return mLac;
	}

	public int getCid() {
		return mCid;
	}

	public int getPsc() {
		return mPsc;
	}

	public int getCallState() {
		return mCallState;
	}

	public int getNetworkType() {
		return mNetworkType;
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);

		int rssi;
		if (signalStrength.isGsm()) {
			rssi = signalStrength.getGsmSignalStrength();
			// GSM strength arrives in ASU, where 99 means unknown. Below 99 each step adds 2 dBm
			// above -113, so ASU 20 gives -113 + 40 = -73 dBm, while 99 falls back to -113.
			if (rssi < 99) {
				rssi = -113 + rssi * 2;
			} else {
				rssi = -113;
			}
		} else {
			// Already in dBm.
			rssi = signalStrength.getEvdoDbm();
		}
		mRssi = rssi;
	}

	@Override
	public void onCellLocationChanged(CellLocation location) {
		super.onCellLocationChanged(location);
		// gsm制式下返回的是GsmCellLocation,cdma下返回的是CdmaCellLocation
		if (location instanceof GsmCellLocation) {
			GsmCellLocation cellLocation = (GsmCellLocation) location;
			// Exceptions are swallowed here, so if the area code read fails after mCid is written,
			// mLac keeps the previous cell's value.
			try {
				// 基站编号，只取低16位
				mCid = 0xFFFF & cellLocation.getCid();
				// 区域码，基站编号无效时同样置为0xFFFF
				mLac = mCid != 0xFFFF ? cellLocation.getLac() : 0xFFFF;
			} catch (Exception e) {
			}
		} else if (location instanceof CdmaCellLocation) {
			CdmaCellLocation cellLocation = (CdmaCellLocation) location;
			try {
				// 基站编号
				mCid = cellLocation.getBaseStationId();
				// 系统识别码
				mLac = cellLocation.getSystemId();
				// 没有有效基站时置为0xFFFF
				if (mCid <= 0) {
					mLac = mCid = 0xFFFF;
				}
				mPsc = cellLocation.getNetworkId();
			} catch (Exception e) {
			}

		}

	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		mCallState = state;
	}

	@Override
	public void onDataConnectionStateChanged(int state, int networkType) {
		super.onDataConnectionStateChanged(state, networkType);
		mNetworkType = networkType;

	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		super.onServiceStateChanged(serviceState);

		String mNumeric = serviceState.getOperatorNumeric();
		if (mNumeric != null && mNumeric.length() > 0) {
		}

	}

	/**
	 * Maps a network type constant to an operator name; UNKNOWN is grouped with EDGE, the CDMA
	 * types with LTE, and any unlisted type gives "未知".
	 */
	public String getNetWorkType(int type) {
		String operator;
		// Takes the type as an argument rather than reading mNetworkType; pass getNetworkType() to
		// label the last data connection.
		switch (type) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		case TelephonyManager.NETWORK_TYPE_EDGE:
			operator = "中国移动";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_UMTS:
			operator = "中国联通";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_LTE:
			operator = "中国电信";
			break;
		default:
			operator = "未知";
			break;
		}
		return operator;
	}
}
