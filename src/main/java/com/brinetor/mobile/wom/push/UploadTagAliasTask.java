package com.brinetor.mobile.wom.push;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.brinetor.mobile.utils.MLog;
import com.umeng.message.PushAgent;

/**
 * 登录后把手机号作为推送别名、把服务器下发的标签(逗号分隔)上传到推送服务
 */
public class UploadTagAliasTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = UploadTagAliasTask.class.getSimpleName();
    public static final String ALIAS_TYPE = "WOM_PHONE";

    private Context context;
    private String alias;
    private String tags;

    public UploadTagAliasTask(Context context, String alias, String tags) {
        this.context = context.getApplicationContext();
        this.alias = alias;
        this.tags = tags;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            PushAgent agent = PushAgent.getInstance(context);
            if (!TextUtils.isEmpty(tags)) {
                agent.getTagManager().reset();
                agent.getTagManager().add(tags.split(","));
            }
            if (!TextUtils.isEmpty(alias)) {
                return agent.addAlias(alias, ALIAS_TYPE);
            }
        } catch (Exception e) {
            MLog.e(TAG, e.getLocalizedMessage(), e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        MLog.d(TAG, "alias:" + alias + ",tags:" + tags + ",result:" + result);
    }
}
