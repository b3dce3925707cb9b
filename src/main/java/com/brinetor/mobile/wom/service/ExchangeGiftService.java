package com.brinetor.mobile.wom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brinetor.mobile.points.ExchangeGiftActivity;
import com.brinetor.mobile.points.ValueAddedServiceActivity;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.LoginActivity;
import com.brinetor.mobile.wom.points.comm.GiftInfoReqBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

/**
 * 点击抢兑提醒通知后启动：已登录时打开礼品详情，未登录时先登录(startType 4)再打开
 */
public class ExchangeGiftService extends Service {
    private static final String TAG = ExchangeGiftService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GiftInfoReqBean bean = intent == null ? null
                : (GiftInfoReqBean) intent.getSerializableExtra("GiftInfoReqBean");
        MLog.d(TAG, "GiftInfoReqBean:" + bean);
        if (bean != null) {
            if (UserInfoSharedPreferences.isLogin(this)) {
                if (bean.giftType == 4) {
                    ValueAddedServiceActivity.startValueAddedServiceActivity(this, bean, false, true);
                } else {
                    ExchangeGiftActivity.startExchangeGiftActivity(this, bean, false, true);
                }
            } else {
                Intent login = new Intent(this, LoginActivity.class);
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                login.putExtra("startType", 4);
                login.putExtra("GiftInfoReqBean", bean);
                startActivity(login);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
