/*
 * Sets up shared libraries once per process and keeps bindings to three services, whose AIDL
 * proxies other code reads from the public fields. onCreate initialises the image loader, logging
 * and JPush, then binds TestService, WlanService and WlanUtilService. Each ServiceConnection fills
 * its proxy field when connected and sets it to null on disconnect, so callers must treat a null
 * field as not yet bound or lost. unBindWlanService and unbindWlanUtilService release the WLAN
 * bindings, and onTerminate releases TestService.
 */
package com.brinetor.mobile.wom;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wlan.IWlanUtilService;
import com.brinetor.mobile.wlan.utils.WlanListener;
import com.brinetor.mobile.wom.wifi.WlanUtilService;
import com.brinetor.mobilewlan.service.IWlanService;
import com.brinetor.mobilewlan.service.WlanService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rensalia.power.wow.service.ITestService;

import java.io.InputStream;
import java.util.Properties;

public class MobileWorkeeperApplication extends Application {

    private static final String TAG = "MobileWorkeeperApplication";

    /**
     * Null until testServiceConnection connects, and reset to null on disconnect.
     */
    public ITestService testService;

    public IWlanUtilService wlanUtilService;

    public IWlanService iWlanservice;

    private MyServiceConnection serviceConn;

    private MyWlanUtilServiceConnection wlanUtilConn = null;

    /**
     * Public so other components can set and read it; this class itself never assigns it beyond
     * the initial null.
     */
    public WlanListener wlanListener = null;

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        com.rensalia.power.mobileservice.log.MLog.initMLog(getApplicationContext());
        JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this); // 初始化 JPush

        // The three binds are asynchronous, and each proxy field stays null until its
        // onServiceConnected callback runs later on the main thread.
        reBindService();
        bindWlanService();
        bindWlanUtilService();
    }

    /**
     * Must run before ImageLoader.getInstance() is used elsewhere. Worker threads run at
     * NORM_PRIORITY - 2, which is 3; disk cache file names are MD5 hashes; LIFO order serves the
     * most recently queued image first; and only one size of each image is kept in memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Forwards ifStart to WlanUtilService only when it is bound; a missing binding is silently
     * ignored, and a remote failure is logged, not rethrown.
     */
    public void loginControl(int ifStart) {
        try {
            if (wlanUtilService != null) {
                wlanUtilService.loginControl(ifStart);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        }

    }

    private static final boolean DEVELOPER_MODE = false;

    public void unBindWlanService() {
        // The stored start time doubles as the connection flag: 0 means WLAN is disconnected, and
        // it is reset to 0 on unbinding.
        long connStartTime = SharedPreferencesUtil.getLong(this,
                "wlanConnStartTime", 0);
        // 连接开始时间为0表示当前wifi已断开，不为0表示已连接wifi
        if (connStartTime != 0) {
            MLog.e("APPLICATION", "执行了WLanService的解绑操作");
            try {
                // The log off call goes out before the flag is reset and the binding is dropped,
                // while the proxy is still connected.
                if (iWlanservice != null) {
                    iWlanservice.doLogOff();
                }
                SharedPreferencesUtil.putLong(this,
                        "wlanConnStartTime", 0);
                // If the stored flag is already 0 none of this runs, so the binding stays in place
                // even when serviceConn is set.
                if (serviceConn != null) {
                    unbindService(serviceConn);
                }

            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(TAG, "解绑iWlanservice抛出了异常");
            }
        }
    }

    /**
     * 绑定WlanService
     */
    public void bindWlanService() {
        // Each call makes a new connection object and overwrites serviceConn, so unBindWlanService
        // only ever unbinds the most recent one.
        serviceConn = new MyServiceConnection();
        Intent intent = new Intent(this, WlanService.class);
        bindService(intent, serviceConn, BIND_AUTO_CREATE);
    }

    /**
     * 绑定WlanUtilService
     */
    public void bindWlanUtilService() {
        wlanUtilConn = new MyWlanUtilServiceConnection();
        Intent intent = new Intent(this, WlanUtilService.class);
        bindService(intent, wlanUtilConn, BIND_AUTO_CREATE);
    }

    /**
     * 解绑wlanutilService
     */
    public void unbindWlanUtilService() {

        try {
            // Only unbinds after onServiceConnected has set the proxy; an exception from
            // unbindService is logged and dropped.
            if (wlanUtilService != null) {
                unbindService(wlanUtilConn);
            }

        } catch (Exception e) {
            MLog.e(TAG, "解绑wlanUtilservice抛出了异常");
        }
    }

    private class MyServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Turns the raw binder into the IWlanService proxy that unBindWlanService uses.
            iWlanservice = IWlanService.Stub.asInterface(service);
            MLog.d(TAG, "service绑定成功！");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MLog.e(TAG, "当前wlanservice已断开");
            iWlanservice = null;
        }

    }

    private class MyWlanUtilServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Sets the proxy that loginControl and unbindWlanUtilService check before use.
            wlanUtilService = IWlanUtilService.Stub.asInterface(service);
            MLog.d(TAG, "wlanUtilService绑定成功！");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MLog.e(TAG, "当前wlanUtilService已断开");
            wlanUtilService = null;
        }

    }

    /**
     * 绑定Service
     */
    private ServiceConnection testServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                IBinder testservice) {
            testService = ITestService.Stub.asInterface(testservice);
            MLog.v(TAG, "TestService服务连接...");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            testService = null;
        }
    };

    /**
     * 绑定TestService服务
     */
    public void reBindService() {
        // Binds by action string, kept to this app's own package.
        final Intent testIntent = new Intent(
                "com.rensalia.power.mobileservice.service.impl.TestService");
        testIntent.setPackage(getPackageName());
        // A bind failure is logged with this context rather than thrown, so onCreate goes on to
        // the WLAN binds.
        try {
            bindService(testIntent, testServiceConnection,
                    Context.BIND_AUTO_CREATE);
            MLog.d(TAG, "reBindService");
        } catch (Exception e) {
            MLog.e(TAG, e.toString(), e, this);
        }
    }

    /**
     * 获取手机的 imei 号码
     * 
     * @return String
     */
    public String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        return imei;
    }

    /**
     * 获取手机标识码
     * 
     * @return String
     */
    public String getIdentifier(Context context) {
        // Reads the "identifier" key from the default.properties asset; the result is null when
        // the key is absent.
        Properties properties = loadConfig(context, "default.properties");
        String identifier = (String) properties.get("identifier");
        return identifier;
    }

    /**
     * 从assets加载Properties，失败时返回null
     */
    public static Properties loadConfig(Context context, String file) {
        // Any failure, such as a missing asset, makes the method return null instead of an empty
        // Properties.
        Properties properties = new Properties();
        try {
            InputStream s = context.getResources().getAssets().open(file);
            properties.load(s);
        } catch (Exception e) {
            e.printStackTrace();
            properties = null;
        }
        return properties;
    }

    @Override
    public void onTerminate() {
        MLog.d(TAG, "onTerminate");
        // Releases the binding made in reBindService before the superclass call.
        unbindService(testServiceConnection);
        super.onTerminate();
    }
}
