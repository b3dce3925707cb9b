package com.brinetor.mobile.wom.push;

import android.content.Context;
import android.content.Intent;

import com.brinetor.mobile.message.MessageDetailsActivity;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.LoginActivity;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 推送通知点击：自定义内容为消息id，打开消息详情；未登录时先登录，登录后再打开
 */
public class CustomNotificationHandler extends UmengNotificationClickHandler {
    private static final String TAG = CustomNotificationHandler.class.getSimpleName();

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        MLog.d(TAG, "custom:" + msg.custom);
        Intent intent;
        if (UserInfoSharedPreferences.isLogin(context)) {
            intent = new Intent(context, MessageDetailsActivity.class);
        } else {
            intent = new Intent(context, LoginActivity.class);
            intent.putExtra("activity", MessageDetailsActivity.class);
            intent.putExtra("startType", 2);
        }
        intent.putExtra("msgId", msg.custom);
        intent.putExtra("isPush", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
