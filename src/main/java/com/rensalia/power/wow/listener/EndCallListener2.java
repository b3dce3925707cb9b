/*
 * Passes each call state change to the SigalListenerInterface unchanged and ignores the incoming
 * number.
 */
package com.rensalia.power.wow.listener;

import android.telephony.PhoneStateListener;

public class EndCallListener2 extends PhoneStateListener {
    private SigalListenerInterface info;
    
    public EndCallListener2(SigalListenerInterface s) {
        info = s;
    }
    
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        info.setCallState(state);
    }
}
