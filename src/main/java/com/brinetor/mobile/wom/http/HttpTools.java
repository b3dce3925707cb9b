/*
 * Builds encrypted, hashed POST requests from request beans and sends them through one shared
 * Volley queue, returning each result to a ResponseListener along with a caller-chosen code. Every
 * addRequest overload ends in the six-argument version. That version builds the URL with
 * getHttpUrl and computeHashValue, then sets the tag, the cache flag and a single-attempt timeout.
 * Each response passes checkResponse first: an stt of 1 clears stored login data, shows one
 * re-login dialog per activity and gives the listener an empty string. The queue, the dialog and
 * the dialog's activity are static state shared by all callers.
 */
package com.brinetor.mobile.wom.http;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brinetor.mobile.utils.DialogUtils;
import com.brinetor.mobile.utils.HashAlgorithms;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.LoginActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.bean.comm.BaseRequestBean;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.db.DataMapUtils;
import com.brinetor.mobile.wom.shared.MultiSharedPre;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HttpTools {

    private static final String TAG = "HttpTools";
    /**
     * Created lazily by getInstance and set back to null by stop(), so every method that queues a
     * request calls getInstance first.
     */
    private static RequestQueue mRequestQueue;
    /**
     * Milliseconds, used whenever the caller passes a timeout of zero or less.
     */
    private static final int DEFAULT_TIME_OUT = 20000;
    /**
     * Encrypts every parameter value and the hash in getHttpUrl, and is shared by all requests.
     */
    private static DESUtils des = new DESUtils("YOUR_KEY");
    /**
     * Reused by showPromptsDialog when the same activity, held in currentActivity, gets another
     * stt 1 response.
     */
    private static Dialog promptsDialog;
    private static Activity currentActivity;

    /**
     * Unsynchronized lazy creation: the first context passed builds the queue, and later contexts
     * are ignored until stop() clears it.
     */
    public static RequestQueue getInstance(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    /**
     * The shorter overloads fill in code -1, shouldCache true and timeout 0, where 0 means
     * DEFAULT_TIME_OUT.
     */
    public static StringRequest addRequest(Context context, BaseRequestBean requestBean,
                                           ResponseListener listener, int code) {
        return addRequest(context, requestBean, listener, code, true, 0);
    }

    public static StringRequest addRequest(Context context, BaseRequestBean requestBean,
                                           ResponseListener listener) {
        return addRequest(context, requestBean, listener, -1, true, 0);
    }

    public static StringRequest addRequest(Context context, BaseRequestBean requestBean,
                                           ResponseListener listener, boolean shouldCache) {
        return addRequest(context, requestBean, listener, -1, shouldCache, 0);
    }

    public static StringRequest addRequest(Context context, BaseRequestBean requestBean, int timeout,
                                           ResponseListener listener) {
        return addRequest(context, requestBean, listener, -1, true, timeout);
    }

    /**
     * Queues an image request on the same shared queue; calling getInstance only makes sure the
     * queue exists.
     */
    public static void addReqiest(Context context, ImageRequest imageRequest) {
        getInstance(context);
        mRequestQueue.add(imageRequest);
    }

    public static StringRequest addRequest(final Context context, BaseRequestBean requestBean,
                                           final ResponseListener listener, final int code,
                                           boolean shouldCache, int timeout) {
        getInstance(context);
        // The bean receives the context before getHttpUrl reads its parameters.
        requestBean.setContext(context);
        // Every % in the finished URL, including any produced by encryption, becomes %25, so "a%b"
        // is sent as "a%25b".
        String url = getHttpUrl(requestBean).replaceAll("%", "%25");
        MLog.d(TAG, "已转义URL-->" + url);
        final long reqTime = System.currentTimeMillis();

        // The request tag serves as both the URL path segment and the cancel tag.
        final String reqUrl = requestBean.getRequestTag();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                // The log line is written on its own thread so the file write does not block the
                // response callback, which Volley delivers on the main thread by default.
                if (Configs.LOCAL_LOG) {
                    final String res = response;
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                long resTime = System.currentTimeMillis();
                                String s = "URL====>" + reqUrl + ",时间差(毫秒):" + (resTime - reqTime) + ",响应response===>" + res;
                                MLog.writeRequestLogToSD("" + s);
                            } catch (Exception e) {
                                MLog.e(TAG, e.getLocalizedMessage());
                            }
                        }
                    }.start();


                }
                boolean responseOk = checkResponse(context, response);
                if (responseOk) {
                    listener.onResponse(response, code);
                } else {
                    // A response with stt 1 reaches the listener as "", so listeners must handle
                    // an empty string.
                    listener.onResponse("", code);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors skip checkResponse and pass straight through with the same code.
                listener.onErrorResponse(error, code);
            }
        });
        request.setTag(requestBean.getRequestTag());
        request.setShouldCache(shouldCache);
        // The retry count is 0, so there is exactly one attempt: a timeout of 5000 gives one 5 s
        // try, and 0 gives one 20 s try.
        if (timeout > 0) {
            request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        } else {
            request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIME_OUT, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        mRequestQueue.add(request);
        return request;
    }

    /**
     * 检查响应中的 stt 字段，为 1 时提示重新登录
     *
     * @return stt 为 1 时返回 false，否则返回 true
     */
    private static boolean checkResponse(Context context,
                                         String response) {
        boolean responseOk = true;
        try {
            // A body that is not JSON throws here, is logged and still counts as OK, so the
            // listener receives the raw text.
            JSONObject json = new JSONObject(response);
            String msg = json.optString("msg");
            // optInt yields 0 when stt is missing, so a missing stt is treated as success.
            int stt = json.optInt("stt");
            if (stt == 1) {
                // A context that is not an Activity gets no dialog, but the response is still
                // reported as not OK.
                if (context != null && context instanceof Activity) {
                    Activity act = (Activity) context;
                    if (!act.isFinishing()) {
                        showPromptsDialog(act, msg);
                        WomApplication.getInstance().endFloatBallService();
                    }
                }
                responseOk = false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
        }
        return responseOk;
    }


    /**
     * Returns the class name of the top activity in the most recent task, or null when the task
     * list is null.
     */
    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        android.app.ActivityManager activityManager = (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos != null) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    private static void showPromptsDialog(final Activity act, String msg) {
        // If the same activity already built the dialog, it is simply reshown, without clearing
        // data again or inflating a new view.
        if (act.equals(currentActivity) && promptsDialog != null) {
            if (!promptsDialog.isShowing()) {
                promptsDialog.show();
            }
        } else {
            // For a new activity, the stored password, pc value, main_ad_data and AdverRes are
            // cleared before the dialog is built.
            final UserInfoSharedPreferences userInfoShared = new UserInfoSharedPreferences(act);
            userInfoShared.setPasswd(""); //清空该密码
            userInfoShared.setPc("");
            DataMapUtils.putDataMap(act, "main_ad_data", "");
            SharedPreferencesUtil.putString(act, "AdverRes", "");
            View promptsView = LayoutInflater.from(act).inflate(
                    R.layout.dialog_prompts_comfirm, null);
            ImageButton closeBtn = (ImageButton) promptsView.findViewById(R.id.close_wlan_dialog);
            TextView msgTextView = (TextView) promptsView.findViewById(R.id.msg_text);
            msgTextView.setText(msg);
            Button comfirmBtn = (Button) promptsView.findViewById(R.id.comfirm_btn);
            // The static field is replaced here; both click handlers read the field, so they
            // dismiss whichever dialog is current.
            promptsDialog = DialogUtils.getDialog(act, promptsView, null);
            comfirmBtn.setText("重新登录");
            // Confirm marks the user logged out in both preference stores, opens LoginActivity
            // with startType 3 and then stops the shared queue.
            comfirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptsDialog.dismiss();
                    userInfoShared.setIsLogin(false);
                    MultiSharedPre.setIsLogin(act, false);
                    userInfoShared.setIsLoginOut(true);
                    Intent intent = new Intent(act, LoginActivity.class);
                    intent.putExtra("startType", 3);
                    act.startActivity(intent);
                    stop();
                }
            });
            // Close only dismisses the dialog: login state stays as it is, and another stt 1
            // response in this activity reopens it.
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    promptsDialog.dismiss();
                }
            });

            promptsDialog.show();
            currentActivity = act;
        }
    }

    /**
     * The type and which arguments carry the code passed to addRequest, which is -1 from the
     * overloads that take no code.
     */
    public interface ResponseListener {

        public void onResponse(String response, int type);

        public void onErrorResponse(VolleyError error, int which);
    }

    /**
     * Produces the same escaped URL addRequest would send, without queuing anything.
     */
    public static String getRequestUrl(Context context, BaseRequestBean requestBean) {
        requestBean.setContext(context);
        return getHttpUrl(requestBean).replaceAll("%", "%25");
    }

    /**
     * Does nothing before the queue exists or after stop().
     */
    public static void cancelWithTag(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public static void start() {
        if (mRequestQueue != null) {
            mRequestQueue.start();
        }
    }

    /**
     * Nulling the field means the next request makes getInstance build a fresh queue instead of
     * adding to a stopped one.
     */
    public static void stop() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        mRequestQueue = null;
    }

    private static String getHttpUrl(BaseRequestBean parameterBean) {
        RequestParameters parameters = parameterBean.getParams();

        RequestParameters tempParams = new RequestParameters();

        StringBuilder noEncodeStr = new StringBuilder("?");
        StringBuilder encodeStr = new StringBuilder("?");
        for (int i = 0; i < parameters.size(); i++) {
            String key = parameters.getKey(i);
            String value = parameters.getValue(key);
            // Parameters with a null value are left out of both the URL and the hash.
            if (value != null) {
                noEncodeStr.append(key + "=" + value + "&");
                encodeStr.append(key + "=" + des.encryptStr(value) + "&");
                // tempParams holds the encrypted values, so the hash is computed over ciphertext,
                // not plain values.
                tempParams.add(key, des.encryptStr(value));
            }
        }
        // os and ect are added only to the hash input, as 2 and 1; the URL text gets them appended
        // below.
        tempParams.add("os", 2);
        tempParams.add("ect", 1);
        int hashValue = computeHashValue(tempParams);
        // noEncodeStr only feeds the debug log below.
        noEncodeStr.append("os=2").append("&ect=0").append("&hs=" + hashValue);
        // The query always ends with the encrypted hash; one parameter a=x gives
        // "?a=E(x)&os=2&ect=1&hs=E(h)", where E is des.encryptStr.
        encodeStr.append("os=2").append("&ect=1").append("&hs=" + des.encryptStr("" + hashValue));

        MLog.d(TAG, "no encode request parameters:" + noEncodeStr.toString());
        // The result is the server URL, then the request tag, then the query string.
        return Configs.SERVER_URL + parameterBean.getRequestTag() + encodeStr.toString();
    }

    /**
     * Sorts the keys by String order and joins their values without separators, then hashes with
     * FNVHash1; keys uid, os, ect sort to ect, os, uid, giving "1" + "2" + E(uid).
     */
    private static int computeHashValue(RequestParameters parameters) {
        ArrayList<String> list = parameters.getKeys();
        int size = list.size();
        String[] array = list.toArray(new String[size]);
        Arrays.sort(array);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            sb.append(parameters.getValue(array[i]));
        }
        MLog.d(TAG, sb.toString());
        return HashAlgorithms.FNVHash1(sb.toString());
    }
}
