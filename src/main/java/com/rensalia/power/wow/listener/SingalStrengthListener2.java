package com.rensalia.power.wow.listener;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class SingalStrengthListener2 extends PhoneStateListener {
    private SigalListenerInterface info;
    public SingalStrengthListener2(SigalListenerInterface s) {
        info = s;
    }
    
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // Holds the GSM ASU value; on CDMA it holds the EVDO dBm reading, which is used as is.
        int asu = 0;
        if (signalStrength.isGsm()) {
            asu = signalStrength.getGsmSignalStrength();
        } else {
            asu = signalStrength.getEvdoDbm();
        }
        int rssi = -113;
        // 99 marks an unknown GSM strength, reported as -113 dBm. Example: ASU 20 gives 20*2-113 =
        // -73 dBm.
        if (!signalStrength.isGsm()) {
            rssi = asu;
        } else if (asu < 99) {
            rssi = asu*2 - 113;
        }
        info.setRssi(rssi);
    }
}
