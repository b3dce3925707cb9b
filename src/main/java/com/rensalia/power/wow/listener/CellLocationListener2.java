/*
 * Turns each cell location callback into three integers, cid, lac and psc, and pushes them to the
 * SigalListenerInterface. GSM and CDMA locations are read differently, and 0xFFFF marks a cell
 * with no valid id.
 */
package com.rensalia.power.wow.listener;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public class CellLocationListener2 extends PhoneStateListener {
    private SigalListenerInterface info;
    
    public CellLocationListener2(SigalListenerInterface s) {
        info = s;
    }
    
    @Override
    public void onCellLocationChanged(CellLocation location) {
        super.onCellLocationChanged(location);
        // These -1 values are sent as they are when the location is neither GSM nor CDMA. psc
        // keeps -1 for GSM.
        int cid = -1;
        int lac = -1;
        int psc = -1;
        if (location instanceof GsmCellLocation) {
            GsmCellLocation loc = (GsmCellLocation) location;
            try {
                // Keeps only the low 16 bits. Example: getCid returning -1 becomes 0xFFFF (65535),
                // and lac is then forced to 0xFFFF as well.
                cid = loc.getCid() & 0xFFFF;
                if (cid == 0xFFFF) {
                    lac = 0xFFFF;
                }else {
                    lac = loc.getLac();
                }
            } catch (Exception e) {
                cid = -1;
                lac = -1;
                e.printStackTrace();
            }
        } else if (location instanceof CdmaCellLocation) {
            CdmaCellLocation loc = (CdmaCellLocation) location;
            try {
                cid = loc.getBaseStationId();
                lac = loc.getSystemId();
                psc = loc.getNetworkId();
                // A base station id of zero or less sets cid and lac to 0xFFFF, matching the GSM
                // case, while psc keeps the network id.
                if (cid <= 0) {
                    cid = 0xFFFF;
                    lac = 0xFFFF;
                }
            } catch (Exception e) {
                cid = -1;
                lac = -1;
                e.printStackTrace();
            }
        }
        // All three setters run on every callback, including after an exception, when cid and lac
        // are reset to -1.
        info.setCid(cid);
        info.setLac(lac);
        info.setPsc(psc);
    }
}
