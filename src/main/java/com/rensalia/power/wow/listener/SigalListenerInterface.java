/*
 * Receives the signal, cell and call state values that the telephony listeners push.
 */
package com.rensalia.power.wow.listener;

public interface SigalListenerInterface {
    public void setRssi(int rssi);
    public void setCid(int cid);
    public void setLac(int lac);
    public void setCallState(int callState);
    public void setPsc(int psc);
}
