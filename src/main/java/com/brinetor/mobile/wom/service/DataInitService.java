package com.brinetor.mobile.wom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.android.volley.VolleyError;
import com.brinetor.mobile.comm.AddAddressReqBean;
import com.brinetor.mobile.comm.CityResBean;
import com.brinetor.mobile.comm.CountyResBean;
import com.brinetor.mobile.comm.ProvinceResBean;
import com.brinetor.mobile.mydb.CityDataBaseHelper;
import com.brinetor.mobile.mydb.CityUnit;
import com.brinetor.mobile.mydb.CountyDataBaseHelper;
import com.brinetor.mobile.mydb.CountyUnit;
import com.brinetor.mobile.mydb.ProvinceDataBaseHelper;
import com.brinetor.mobile.mydb.ProvinceUnit;
import com.brinetor.mobile.utils.KeyUtils;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.bean.comm.MogoAdReqBean;
import com.brinetor.mobile.wom.bean.comm.MogoAdResBean;
import com.brinetor.mobile.wom.db.DataMapUtils;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.gdt.AdOpenReqBean;
import com.brinetor.mobile.wom.module.gdt.AdOpenResBean;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

/**
 * 启动后的数据初始化：取开屏广告位id和广告数据并缓存，供开屏页和回到前台的广告页使用；
 * 取省市县表存入地址库，供商城添加收货地址时选择。
 * 广告数据带回下次请求的间隔(nt，分钟)，与请求时间一起记下，由首页判断何时再启动本服务。
 */
public class DataInitService extends Service {
    private static final String TAG = DataInitService.class.getSimpleName();

    private int pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pending = 3;
        requestMogoAdId();
        requestAdver();
        requestAddress();
        return START_NOT_STICKY;
    }

    private void requestMogoAdId() {
        MogoAdReqBean bean = new MogoAdReqBean();
        bean.setNum(UserInfoSharedPreferences.getPhoneNumber(this));
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int id) {
                MogoAdResBean resBean = new MogoAdResBean(response);
                if (resBean.isSuccess() && resBean.getMaId().length() > 0) {
                    SharedPreferencesUtil.putString(DataInitService.this, "open_window_mogo_id", resBean.getMaId());
                }
                done();
            }

            @Override
            public void onErrorResponse(VolleyError erro, int id) {
                MLog.e(TAG, "mogo ad id:" + erro);
                done();
            }
        });
    }

    private void requestAdver() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        AdOpenReqBean bean = new AdOpenReqBean();
        bean.sx = dm.widthPixels;
        bean.sy = dm.heightPixels;
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int id) {
                AdOpenResBean resBean = new AdOpenResBean(response);
                if (resBean.isSuccess()) {
                    DataMapUtils.putDataMap(DataInitService.this, "launch_ad", response);
                    SharedPreferencesUtil.putString(DataInitService.this, "AdverRes", response);
                    SharedPreferencesUtil.putString(DataInitService.this, KeyUtils.ADVER_JSON, resBean.img);
                    SharedPreferencesUtil.putInt(DataInitService.this, "AdverNt", resBean.getJson().optInt("nt"));
                    SharedPreferencesUtil.putLong(DataInitService.this, "AdverReqTime", System.currentTimeMillis());
                }
                done();
            }

            @Override
            public void onErrorResponse(VolleyError erro, int id) {
                MLog.e(TAG, "adver:" + erro);
                done();
            }
        });
    }

    private void requestAddress() {
        HttpTools.addRequest(this, new AddAddressReqBean(), new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int id) {
                ProvinceResBean provinces = new ProvinceResBean(response);
                if (provinces.isSuccess()) {
                    ProvinceDataBaseHelper proHelper = ProvinceDataBaseHelper.getHelper(DataInitService.this);
                    proHelper.clearProvinces();
                    for (ProvinceUnit unit : provinces.adlist) {
                        proHelper.saveProvinceUnit(unit);
                    }
                    proHelper.close();
                    CityDataBaseHelper cityHelper = CityDataBaseHelper.getHelper(DataInitService.this);
                    cityHelper.clearCities();
                    for (CityUnit unit : new CityResBean(response).adlist) {
                        cityHelper.saveCityUnit(unit);
                    }
                    cityHelper.close();
                    CountyDataBaseHelper countyHelper = CountyDataBaseHelper.getHelper(DataInitService.this);
                    countyHelper.clearCounties();
                    for (CountyUnit unit : new CountyResBean(response).conlist) {
                        countyHelper.saveCountyUnit(unit);
                    }
                    countyHelper.close();
                }
                done();
            }

            @Override
            public void onErrorResponse(VolleyError erro, int id) {
                MLog.e(TAG, "address:" + erro);
                done();
            }
        });
    }

    private void done() {
        if (--pending <= 0) {
            stopSelf();
        }
    }
}
