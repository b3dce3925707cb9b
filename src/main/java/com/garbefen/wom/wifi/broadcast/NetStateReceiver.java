/*
 * Keeps one status ImageView in step with the network. Wi-Fi broadcasts set a Wi-Fi level picture,
 * and a phone-signal listener sets a mobile level picture whenever Wi-Fi is not the active type.
 * The receiver and listener share mContext and the image. Building the receiver already starts the
 * signal listener, and switchListener turns it on or off later.
 */
package com.garbefen.wom.wifi.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;
import com.garbefen.wom.wifi.utils.DeviceInfo;

public class NetStateReceiver extends BroadcastReceiver
{
	private static final String TAG = NetStateReceiver.class.getSimpleName();

	private ImageView mWifiStateImage = null;
	private Context mContext;

	public NetStateReceiver(Context context, ImageView imageView){
		mWifiStateImage = imageView;
		mContext = context;
		gsmSignalStrength(context);
	}
	
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	// The action string is compared directly, so an intent with no action would throw here.
    	if(intent.getAction().equals("android.net.wifi.RSSI_CHANGED")) {
    		
    			setWifiStateImage(context);
    		
    	} else if(intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
    		
    		MLog.d(TAG, "网络状态改变");
    		
    		 NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);   
    	        
    	        // A disconnect shows the no-Wi-Fi picture. Any other state repaints only while
    	        // Wi-Fi is the active network type, leaving a mobile picture untouched.
    	        if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) 
    	        {     	           
    	        	mWifiStateImage.setImageResource(R.drawable.v1_wifi_status_no);   	        	
    	        } 
    	        else if(DeviceInfo.getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
    	        	    		
    	        	setWifiStateImage(context);
    	        }
    	}
    }

	private void setWifiStateImage(Context context){
		
		// The level picture must be set before setImageLevel, because the level selects a frame
		// within that drawable.
		mWifiStateImage.setImageResource(R.drawable.v1_wifi_status_level);
		
		int strength = getStrength(context);
		
		MLog.d(TAG, "当前信号 "+ strength);
		
		mWifiStateImage.setImageLevel(strength);
	}


	
   public int getStrength(Context context){
    	
    	WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    	int level = 0;
    	
    	// A null BSSID means no access point is joined, so the level stays 0.
    	if(wifiInfo.getBSSID() != null){
    		// 获得信号强度值  
    		MLog.d(TAG, "rssi:"+ wifiInfo.getRssi());
    		
    		// The RSSI is mapped into five levels, so the image level is never above 4.
    		level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);  // 5种强度，取值0到4
    	}
    	
    	return level;
	}
	
	private MyPhoneStateListener MyListener;
	private TelephonyManager Tel;
	
	private class MyPhoneStateListener extends PhoneStateListener {

		
		public void onSignalStrengthsChanged(SignalStrength signalStrength) { 
			super.onSignalStrengthsChanged(signalStrength);
			
			if(DeviceInfo.getNetworkType(mContext) != ConnectivityManager.TYPE_WIFI){
				
				mWifiStateImage.setImageResource(R.drawable.v1_mobile_status_level);
				// The GSM value goes straight into the image level with no rescaling, unlike the 0
				// to 4 Wi-Fi levels.
				int level = Math.abs(signalStrength.getGsmSignalStrength());
				MLog.i(TAG, "移动网络："+ level);
				mWifiStateImage.setImageLevel(level);
			}
		}
	};
	
	/**
	 * Tel and MyListener are set in the constructor, so this can be called on any built receiver.
	 * LISTEN_NONE stops callbacks; true subscribes again.
	 */
	public void switchListener(boolean on){
		
		if(on)
			Tel.listen(MyListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		else
			Tel.listen(MyListener, PhoneStateListener.LISTEN_NONE);
	}
	
	final private void gsmSignalStrength(Context context) { 
		
		MyListener   = new MyPhoneStateListener(); 
		
		Tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		Tel.listen(MyListener ,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS); 
	}

}
