/*
 * Starts HeartService by an Intent whose action is that class's name, marked with isFirst=true. It
 * does so when the service is not running, or when it is running, the SD card is usable and DBUtil
 * reports no registration.
 */
package com.rensalia.power.wow;

import android.content.Context;
import android.content.Intent;

import com.rensalia.power.wow.db.util.DBUtil;
import com.rensalia.power.wow.log.MLog;
import com.rensalia.power.wow.service.impl.HeartService;
import com.rensalia.power.wow.util.MobileUtil;
import com.rensalia.power.wow.util.MyPhoneUtil;

public class MobileService {

	private static final String TAG="MobileService";
	public static void startMobileSerive(Context context) {
		MLog.d(TAG, "startMobileSerive()");
        boolean flag = false;
        boolean heart = MyPhoneUtil.signalServiceIsStart(context,
                HeartService.class.getName());
        if (!heart) {
            flag = true;
        } else {
            // While HeartService is running and the SD card is unusable, flag stays false and
            // nothing is started.
            if (MobileUtil.isSdcardEnable()) {
                boolean isRegist = DBUtil.isRegist(context);
                if (!isRegist) {
                    flag = true;
                }
            }
        }
        if (flag) {
            Intent intent = new Intent();
            intent.setAction(HeartService.class.getName());
            intent.putExtra("isFirst", true);
            context.startService(intent);
            MLog.d(TAG,"HeartService 核心服务启动成功...");
        }
	}

}
