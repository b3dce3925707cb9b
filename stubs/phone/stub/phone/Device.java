package stub.phone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone's hardware and system state: a mounted SD card, a China Unicom SIM (46001) with its IMSI
 * and the handset's IMEI, mobile data on UMTS in a cell (LAC, CID) at a signal of RSSI dBm, the battery (the sticky ACTION_BATTERY_CHANGED), the contacts, call
 * log and SIM stores (PhoneProviders), the installed app's permissions; and what the radio and sensors report when
 * the user moves: Wi-Fi joined or left, an SMS received, a shake, steps, an incoming call, the screen on or off.
 */
public class Device {
    public static final String IMEI = "860000000000016";
    public static final String IMSI = "460011234567890";
    public static final String OPERATOR = "46001";
    public static final int LAC = 42120, CID = 23451, PSC = 118; // the UMTS cell the phone is in
    public static final int RSSI = -75; // dBm

    static Application setUp;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone as it is when the app starts; once per test (each test has its own Application). */
    public static void setUp() {
        Application app = app();
        if (setUp == app) return;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (pi.requestedPermissions != null) shadowOf(app).grantPermissions(pi.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator(OPERATOR);
        shadowOf(tm).setSimOperatorName("中国联通");
        shadowOf(tm).setSimCountryIso("cn");
        shadowOf(tm).setNetworkOperator(OPERATOR);
        shadowOf(tm).setNetworkOperatorName("中国联通");
        shadowOf(tm).setNetworkCountryIso("cn");
        shadowOf(tm).setSubscriberId(IMSI);
        shadowOf(tm).setDeviceId(IMEI);
        shadowOf(tm).setImei(IMEI);
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        shadowOf(tm).setDataState(TelephonyManager.DATA_CONNECTED);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(LAC, CID);
        cell.setPsc(PSC);
        shadowOf(tm).setCellLocation(cell);
        shadowOf(tm).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(RSSI, 0, Integer.MAX_VALUE),
                new CellSignalStrengthWcdma(RSSI, 0, RSSI - 10, -6), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr()));
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
        wifi(null);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 0).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        PhoneProviders.install();
        StubServer.sms.clear(); // a new phone has no messages waiting
        setUp = app;
    }

    /** Joins the Wi-Fi network ssid (the radio on and associated), or with null leaves it for mobile data on UMTS. */
    public static void wifi(String ssid) {
        Application app = app();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID("02:00:00:00:00:01");
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        }
        boolean was = wm.isWifiEnabled();
        wm.setWifiEnabled(ssid != null);
        shadowOf(wm).setConnectionInfo(info);
        NetworkInfo wifiNet = ShadowNetworkInfo.newInstance(ssid != null ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, ssid != null ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiNet);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(ssid != null ? wifiNet : mobile);
        if (setUp != app) return; // the first state, before the app runs: nothing to announce
        if (was != (ssid != null)) app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                ssid != null ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
        Intent network = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifiNet);
        if (ssid != null) network.putExtra(WifiManager.EXTRA_WIFI_INFO, info).putExtra(WifiManager.EXTRA_BSSID, info.getBSSID());
        app.sendBroadcast(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifiNet)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_WIFI));
    }

    /** An SMS from a number arrives: the SMS_RECEIVED broadcast with its PDU. */
    public static void sms(String from, String text) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {smsPdu(from, text)}).putExtra("format", "3gpp");
        app().sendBroadcast(sms);
    }

    /** An SMS-DELIVER PDU (UCS2 text) as the radio hands it to the phone. */
    public static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0x00); // no SMSC
        o.write(0x04); // SMS-DELIVER
        o.write(from.length());
        o.write(0x81);
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            int lo = Character.digit(digits.charAt(i), 16), hi = Character.digit(digits.charAt(i + 1), 16);
            o.write(hi << 4 | lo);
        }
        o.write(0x00); // PID
        o.write(0x08); // UCS2
        o.write(new byte[] {0x62, 0x21, 0x41, 0x00, 0x00, 0x00, 0x23}, 0, 7); // time stamp
        byte[] ud = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        o.write(ud.length);
        o.write(ud, 0, ud.length);
        return o.toByteArray();
    }

    /** The accelerometer reports a shake. */
    public static void shake() {
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                .setValues(new float[] {28f, 6f, 9.8f}).setTimestamp(System.nanoTime()).build());
    }

    /** The user walks n steps: one step-detector event each. */
    public static void steps(int n) {
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor detector = sm.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        for (int i = 0; i < n; i++)
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(detector, new float[] {1f}).setTimestamp(System.nanoTime()).build());
    }

    /** An incoming phone call rings (number), or with null the line goes idle again. */
    public static void ring(String number) {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        int state = number != null ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE;
        shadowOf(tm).setCallState(state, number);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, number != null ? TelephonyManager.EXTRA_STATE_RINGING : TelephonyManager.EXTRA_STATE_IDLE)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    static final Set<PhoneStateListener> heard = Collections.newSetFromMap(new WeakHashMap<>());

    /** As the radio does for each new listener of signal strengths: it hears the current one. */
    public static void signalListeners() {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            java.lang.reflect.Method m = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
            m.setAccessible(true);
            for (Object l : (Iterable<?>) m.invoke(shadowOf(tm), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS))
                if (heard.add((PhoneStateListener) l)) ((PhoneStateListener) l).onSignalStrengthsChanged(tm.getSignalStrength());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The screen goes on or off (the power button): the power manager's interactive state and ACTION_SCREEN_ON / OFF. */
    public static void screen(boolean on) {
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
        app().sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
    }
}
