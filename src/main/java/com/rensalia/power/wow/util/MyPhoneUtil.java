/*
 * Turns readings from the phone's network and location services into the tagged records used in
 * test results and stored cell data. The serving-cell and neighbour-cell helpers choose a 2G or 3G
 * record, either from the network type or from whether a cell ID is positive. The status helper
 * maps phone switches and states to small byte codes. getTestResultUnit joins the serving cell,
 * location, status, a supplied speed tag and the neighbours into one unit, and a last helper
 * checks whether a named service is running.
 */
package com.rensalia.power.wow.util;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.baidu.location.BDLocation;
import com.rensalia.power.wow.data.CellInfo;
import com.rensalia.power.wow.db.pojos.CellData;
import com.rensalia.power.wow.server.comm.bean.cell.CellInfoTlv;
import com.rensalia.power.wow.server.comm.bean.cell.MainCellInfoTlv2G;
import com.rensalia.power.wow.server.comm.bean.cell.MainCellInfoTlv3G;
import com.rensalia.power.wow.server.comm.bean.cell.NbCellInfoTlv2G;
import com.rensalia.power.wow.server.comm.bean.cell.NbCellInfoTlv3G;
import com.rensalia.power.wow.server.comm.bean.testresult.ftp.TestResultApplicationAndNetworkCardTag;
import com.rensalia.power.wow.server.comm.bean.testresult.ftp.TestResultUnit;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.GPSTlv;
import com.rensalia.power.wow.server.comm.bean.testresult.udp.TestResultSwitchStatusTag;
import com.rensalia.power.wow.service.impl.MobileGPSService;
import com.rensalia.power.wow.service.impl.MobileNetWorkService;

import java.util.ArrayList;
import java.util.List;

public class MyPhoneUtil {

    /**
     * Any network not reported as 2G takes the 3G branch, which is tagged 0x197 and always has
     * ARFCN 0; the 2G branch is tagged 0x192. These are the same tags getMainCellData uses.
     */
    public static CellInfoTlv getMainCellTlv(MobileNetWorkService mDemoApp) {
        CellInfoTlv tlv = null;
        if (mDemoApp.is2GNetWork()) {
            tlv = new MainCellInfoTlv2G();
            ((MainCellInfoTlv2G) tlv).setT((short) 0x192);
            ((MainCellInfoTlv2G) tlv).setCid(mDemoApp.getCid());
            ((MainCellInfoTlv2G) tlv).setLac(mDemoApp.getLac());
            ((MainCellInfoTlv2G) tlv).setRssi(mDemoApp.getRssi());
        } else {
            tlv = new MainCellInfoTlv3G();
            ((MainCellInfoTlv3G) tlv).setT((short) 0x197);
            ((MainCellInfoTlv3G) tlv).setCid(mDemoApp.getCid());
            ((MainCellInfoTlv3G) tlv).setLac(mDemoApp.getLac());
            ((MainCellInfoTlv3G) tlv).setRssi(mDemoApp.getRssi());
            ((MainCellInfoTlv3G) tlv).setArfcn(0);

        }
        return tlv;
    }

    /**
     * Builds the stored form of the serving cell using the same 0x192/0x197 tag choice as
     * getMainCellTlv; PSC is always -1 and ARFCN always 0 here, whatever the service reports.
     */
    public static CellData getMainCellData(MobileGPSService mDemoApp) {

        CellData info = new CellData();
        if (mDemoApp.is2GNetWork()) {
            info.setTag(0x192);
        } else {
            info.setTag(0x197);
        }

        info.setCid(mDemoApp.getCid());
        info.setLac(mDemoApp.getLac());
        info.setRssi(mDemoApp.getRssi());
        info.setPsc(-1);
        info.setArfcn(0);
        return info;
    }

    /**
     * A neighbour with a positive cell ID becomes a 0x193 record holding LAC and CID; any other,
     * for example CID 0 or -1, becomes a 0x198 record holding only its PSC. RSSI comes from the
     * received power in both cases. The list must not be null, unlike the one passed to
     * getNebCellTlv.
     */
    public static List<CellData> getNbCellData(List<CellInfo> list) {
        List<CellData> infoList = new ArrayList<CellData>();
        CellData obj = null;
        for (CellInfo cellinfo : list) {
            obj = new CellData();

            if (cellinfo.getCid() > 0) {
                obj.setTag(0x193);
                obj.setLac(cellinfo.getLac());
                obj.setCid(cellinfo.getCid());
            } else {
                obj.setTag(0x198);
                obj.setPsc(cellinfo.getPsc());
            }
            obj.setRssi(cellinfo.getRxPower());
            infoList.add(obj);
        }
        return infoList;
    }

    /**
     * Switches are encoded as 0x02 when on and 0x01 when off, and 0x00 fills fields that are not
     * measured; the phone time is left for the caller to set.
     */
    public static TestResultSwitchStatusTag getTestResultSwitchStatusTag(MobileNetWorkService info, int dataType) {
        TestResultSwitchStatusTag testResultSwitchStatusTag = new TestResultSwitchStatusTag();
        testResultSwitchStatusTag.setT((short) 0x01CC);
        testResultSwitchStatusTag.setPhoneType((byte) 0x02);
        testResultSwitchStatusTag.setDataType((byte) dataType);
        if (info.isAirplaneModeOn()) {
            testResultSwitchStatusTag.setFlightModeSwitch((byte) 0x02);
        } else {
            testResultSwitchStatusTag.setFlightModeSwitch((byte) 0x01);
        }
        if (info.isOpenedWifi()) {
            testResultSwitchStatusTag.setWifiSwitch((byte) 0x02);
        } else {
            testResultSwitchStatusTag.setWifiSwitch((byte) 0x01);
        }
        testResultSwitchStatusTag.setSwitch3G((byte) 0x00);
        testResultSwitchStatusTag.setDataSwitch((byte) 0x00);
        // No-service status is 0x00 when network info cannot be read, so 0x01 and 0x02 appear only
        // when it is readable.
        if (info.enableGetNetWorkInfo()) {
            if (info.isNetworkAvailable()) {
                testResultSwitchStatusTag.setNoServiceStatus((byte) 0x02);
            } else {
                testResultSwitchStatusTag.setNoServiceStatus((byte) 0x01);
            }
        } else {
            testResultSwitchStatusTag.setNoServiceStatus((byte) 0x00);
        }
        if (info.isConnectWifi()) {
            testResultSwitchStatusTag.setWifiConnectionStatus((byte) 0x02);
        } else {
            testResultSwitchStatusTag.setWifiConnectionStatus((byte) 0x01);
        }
        // The cast to byte keeps only the low eight bits of the network type.
        testResultSwitchStatusTag.setNetworkStatus((byte) info.getNetworkType());
        // Battery status 1 maps to 0x00, 2 maps to 0x02, and every other value maps to 0x01.
        switch (info.getBatteryInfo().getBatteryStatus()) {
            case 1:
                testResultSwitchStatusTag.setChargeStatus((byte) 0x00);
                break;
            case 2:
                testResultSwitchStatusTag.setChargeStatus((byte) 0x02);
                break;
            default:
                testResultSwitchStatusTag.setChargeStatus((byte) 0x01);
        }
        // Only an off-hook call counts as a call; ringing and idle both give 0x01.
        if (info.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
            testResultSwitchStatusTag.setCallStatus((byte) 0x02);
        } else {
            testResultSwitchStatusTag.setCallStatus((byte) 0x01);
        }
        testResultSwitchStatusTag.setIsIdle((byte) 0x00);
        return testResultSwitchStatusTag;
    }

    /**
     * A null location still yields a record flagged 0x01, with its position fields left unset.
     * Radius and speed are truncated to short, so a radius of 35.7 becomes 35.
     */
    public static GPSTlv getGpsTlv(BDLocation location) {
        GPSTlv gpsTlv = new GPSTlv();
        gpsTlv.setT((short) 0x01c2);
        gpsTlv.setIsCorrect((byte) 0x01);
        if (location != null) {
            gpsTlv.setLatitude(location.getLatitude());
            gpsTlv.setLongitude(location.getLongitude());
            gpsTlv.setAccuracy((short) location.getRadius());
            gpsTlv.setSpeed((short) location.getSpeed());
            gpsTlv.setAltitude((int) location.getAltitude());
        }
        return gpsTlv;
    }

    /**
     * The GPS service is passed where a MobileNetWorkService is expected, so one object supplies
     * the cell, location, switch and neighbour data. currentTime is set on the status after it is
     * built, because getTestResultSwitchStatusTag leaves it unset.
     */
    public static TestResultUnit getTestResultUnit(MobileGPSService mDemoApp, int currentTime, TestResultApplicationAndNetworkCardTag speedTag, int dataType) {
        TestResultUnit testResult = new TestResultUnit();
        testResult.setMainCellInfo(getMainCellTlv(mDemoApp));
        testResult.setGpsTlv(getGpsTlv(mDemoApp.getLocation()));
        TestResultSwitchStatusTag switchStatus = getTestResultSwitchStatusTag(mDemoApp, dataType);
        switchStatus.setPhoneTime(currentTime);
        testResult.setSwitchStatusTag(switchStatus);
        testResult.setSpeedTag(speedTag);
        testResult.setNbCellInfoList(getNebCellTlv(mDemoApp.getNeighboringCellInfo()));
        return testResult;
    }

    /**
     * Splits neighbours the same way as getNbCellData, giving 0x193 2G or 0x198 3G records, and
     * returns an empty list for a null input; PSC is cast to short.
     */
    public static List<CellInfoTlv> getNebCellTlv(List<CellInfo> list) {
        List<CellInfoTlv> infoList = new ArrayList<>();
        if (null != list) {
            NbCellInfoTlv2G cobj;
            NbCellInfoTlv3G cl;
            for (CellInfo cellinfo : list) {
                if (cellinfo.getCid() > 0) {
                    cobj = new NbCellInfoTlv2G();
                    cobj.setT((short) 0x193);
                    cobj.setLac(cellinfo.getLac());
                    cobj.setCid(cellinfo.getCid());
                    cobj.setRssi(cellinfo.getRxPower());
                    infoList.add(cobj);
                } else {
                    cl = new NbCellInfoTlv3G();
                    cl.setT((short) 0x198);
                    cl.setPsc((short) cellinfo.getPsc());
                    cl.setRssi(cellinfo.getRxPower());
                    infoList.add(cl);
                }
            }
        }

        return infoList;
    }

    /**
     * 判断Service是否开启
     *
     * @return
     */
    public static boolean signalServiceIsStart(Context context, String className) {
        // At most 30 running services are returned, so a match beyond them reports false. Names
        // are compared exactly with the full class name.
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> mServiceList = myManager
                .getRunningServices(30);
        for (int i = 0; i < mServiceList.size(); i++) {
            if (className.equals(mServiceList.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
