/*
 * Hosts one web page in a WebView, configured from the launching Intent, and connects it to native
 * features. onCreate reads the extras into fields. It then either shows the offline layer or calls
 * openWeb, which installs the page client, the chrome client, a download handler and three
 * JavaScript bridges before loading the URL with an extra header. Bridge callbacks arrive off the
 * main thread and reach the views through mHandler. A payment started from the page stays pending
 * in upPay and resultIndex until onActivityResult or a failure hands the outcome back to the page
 * through payResult.
 */
package com.brinetor.mobile.wom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinetor.mobile.entertainment.VideoEnabledWebChromeClient;
import com.brinetor.mobile.utility.VideoPlayerActivity;
import com.brinetor.mobile.utils.GetSystemInfo;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.PaymentModeUtils;
import com.brinetor.mobile.wom.bean.payment.UpPay;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.MyWebView;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = WebViewActivity.class.getSimpleName();
    public UIActionBar mUIActionBar;
    private MyWebView webView;
    private RelativeLayout networkErrLayer;
    RelativeLayout controlBar;
    ImageView webBack;
    ImageView webAdvance;
    LinearLayout nonVideoLayout;
    FrameLayout videoLayout;
    VideoEnabledWebChromeClient videoChromeClient;
    /**
     * Set to 1 by startPay when a payment screen is launched and back to 0 by payResult;
     * onActivityResult only forwards a result while it is 1.
     */
    private int resultIndex;
    /**
     * The payment in progress. While it is non-null, further startPay calls from the page are
     * ignored. It is cleared after a result, or when the payment screen returns no data.
     */
    private UpPay upPay;
    /**
     * Only onReceivedError changes it, to false, so after any load error the Back key closes the
     * activity instead of walking the history.
     */
    private boolean pageLoadOk = true;
    private String urlStr;
    private String title;
    private boolean allowChangeTitle;
    private boolean showBar = false;
    private boolean showClose = false;
    private boolean isZoom = true;
    /**
     * Created with the main looper during construction, so everything posted here runs on the UI
     * thread, which the JavaScript bridge methods are not on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Broadcast action that makes the page reload its data through its reloadMainPageData
     * function.
     */
    private final String ACTION_NAME = "stepservicebroadcast";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_browser);
        super.onCreate(savedInstanceState);
        // getIntentData writes to mUIActionBar and controlBar, so initComponents must already have
        // assigned them by this point.
        getIntentData();
        // A network type of 0 means no connection: the offline layer is shown and nothing is
        // loaded.
        if (GetSystemInfo.getNetWorkType(this) == 0) {//无链接
            networkErrLayer.setVisibility(View.VISIBLE);
        } else {
            openWeb(urlStr);
        }
        setGestureFinish(false);
        // Registered here and unregistered in onDestroy, which ties the receiver to this
        // activity's lifetime.
        registerBoradcastRStep();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");    //标题
        // When true, onPageFinished replaces the bar title with the loaded page's own title. The
        // extras default to no title change, no close button, the far default zoom and a hidden
        // control bar.
        allowChangeTitle = intent.getBooleanExtra("changeTitle", false);
        urlStr = intent.getStringExtra("url");
        showClose = intent.getBooleanExtra("showClose", false);
        isZoom = intent.getBooleanExtra("zoom", true);
        showBar = intent.getBooleanExtra("showBar", false);
        if (!TextUtils.isEmpty(title)) {
            mUIActionBar.setTitle(title);
        }
        controlBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
        // With showClose, the left button walks back through the page history and closes only on
        // the home title or an empty history, while an extra right-side action closes at once.
        if (showClose) {
            mUIActionBar.setOnLeftBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isWebHome() && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        selfDestory();
                    }
                }
            });
            mUIActionBar.addRightAction(new UIActionBar.Action() {
                @Override
                public void performAction(View view) {
                    selfDestory();
                }

                @Override
                public int getDrawable() {
                    return R.drawable.icon_actionbar_close;
                }
            });
        } else {
            //返回按钮事件
            mUIActionBar.setOnLeftBtnToBack(this, true);
        }
    }

    @Override
    public void initComponents() {
        // Binds every view field used later; until this has run, getIntentData and openWeb would
        // hit null fields.
        mUIActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_home);
        webView = (MyWebView) findViewById(R.id.web);
        networkErrLayer = (RelativeLayout) findViewById(R.id.network_err);
        controlBar = (RelativeLayout) findViewById(R.id.control_bar);
        webBack = (ImageView) findViewById(R.id.webkit_back);
        webAdvance = (ImageView) findViewById(R.id.webkit_advance);
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        nonVideoLayout = (LinearLayout) findViewById(R.id.nonVideoLayout);
        videoLayout = (FrameLayout) findViewById(R.id.videoLayout);
    }

    @Override
    public void addListener() {
        mUIActionBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The control bar's back and forward buttons share onClick, which switches on the view id.
        webBack.setOnClickListener(this);
        webAdvance.setOnClickListener(this);
    }

    private void openWeb(String url) {
        // The dialog shown before loading starts is dismissed by onReceivedError when loading
        // fails.
        LoadingDialog.showDialog(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads the title the page declared; it is used only when the changeTitle extra
                // allowed it.
                String title = view.getTitle();
                if (allowChangeTitle) {
                    setUiTitle(title);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                MLog.e(TAG, "errorCode:" + errorCode + ",description:" + description);
                // A failure swaps the WebView for the offline layer and blanks what was drawn.
                pageLoadOk = false;
                LoadingDialog.dismissDialog(WebViewActivity.this);
                webView.setVisibility(View.GONE);
                networkErrLayer.setVisibility(View.VISIBLE);
                view.clearView();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the URL was handled here and must not be
                // loaded in place.
                boolean flag = true;
                // Dial and message links go to whatever app views them; for example, tel:123 opens
                // a dialer with that number.
                if (url.startsWith("tel:") || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("rtsp://")) {
                    // A streaming link goes first to any app that views it. If startActivity
                    // throws, for example when no app handles rtsp, the in-app VideoPlayerActivity
                    // receives the URL in the url extra.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent = new Intent(WebViewActivity.this, VideoPlayerActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else {
                    // Other URLs use the default decision, which lets the WebView load them
                    // itself.
                    flag = super.shouldOverrideUrlLoading(view, url);
                }
                return flag;
            }
        });
        // Kept in a field because onKeyDown asks it whether video is fullscreen and hides the
        // custom view on Back.
        videoChromeClient = new VideoEnabledWebChromeClient(this, nonVideoLayout, videoLayout);
        webView.setWebChromeClient(videoChromeClient);

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // 调用系统自带浏览器进行下载
                try {
                    // Downloads are handed to an external app by viewing the URL; a failure to
                    // start that app is only printed.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Pages reach the bridges as window.wom, window.android and window.uppay. Their methods
        // run on a WebView thread, not the UI thread.
        webView.addJavascriptInterface(new JavaScripdtObject(), "wom");
        webView.addJavascriptInterface(webView.getJsObject(), "android");   //提供js交互
        webView.addJavascriptInterface(new JavaScriptUPPay(), "uppay");   //提供js 调用银联支付

        WebSettings websetting = webView.getSettings();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        websetting.setBuiltInZoomControls(true);
        websetting.setSupportZoom(false);
        websetting.setCacheMode(WebSettings.LOAD_NO_CACHE);      //设置不从缓存拿数据
        if (isZoom) {
            websetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);	//默认是打开原始网页大小（包括Header）
        }
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        websetting.setUseWideViewPort(true);
        websetting.setLoadWithOverviewMode(true);

        // 联通获取手机号
        Map<String, String> headsMap = new HashMap<String, String>();
        // The stored phone number goes out as the x-up-calling-line-id header. Extra headers
        // passed to loadUrl apply only to this first request, not to later navigation.
        String phoneNum = new UserInfoSharedPreferences(this).getPhoneNumber();
        headsMap.put("x-up-calling-line-id", phoneNum);
        MLog.d(TAG, "url--->" + url);
        webView.loadUrl(url, headsMap);

    }

    private boolean isWebHome() {
        // Compares against a fixed title; on that page, Back and the left button close the
        // activity instead of going back in history.
        return "点点券".equals(title);
    }

    private void selfDestory() {
        finish();
    }

    /**
     * 设置标题
     *
     * @param value 值
     */
    public void setUiTitle(final String value) {
        // Posted to the main thread because the JavaScript bridge calls this from a background
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                MLog.d(TAG, "Title Value:" + value);
                mUIActionBar.setTitle(value);
            }
        });
    }

    public class JavaScripdtObject {
        /**
         * 是否显示控制栏
         *
         * @param value 1:显示，0:不显示
         */
        @JavascriptInterface
        public void showControlBar(final String value) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the string 1 shows the bar; 0 or any other value hides it.
                    showBar = "1".equals(value);
                    controlBar.setVisibility(showBar ? View.VISIBLE : View.GONE);
                }
            });
        }


        @JavascriptInterface
        public void setTitle(String value) {
            // setUiTitle already posts to the main thread, so no handler is needed here.
            setUiTitle(value);
        }
    }


    public class JavaScriptUPPay {
        @JavascriptInterface
        public void startPay(String jsonStr) {
            // Calls made while a payment is pending are dropped, so the page cannot start two at
            // once.
            if (upPay == null) {
                upPay = new UpPay(jsonStr);
                // An order whose getTn() is empty is answered with fail at once. Otherwise
                // resultIndex marks the payment as pending and PaymentModeUtils launches it.
                if (!TextUtils.isEmpty(upPay.getTn())) {
                    resultIndex = 1;
                    PaymentModeUtils.PayMent(WebViewActivity.this, 2, upPay);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // payResult also clears upPay, so the page may retry after this
                            // failure.
                            payResult("fail");
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webkit_back://后退
                webView.goBack();
                break;
            case R.id.webkit_advance://前进
                webView.goForward();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isClick = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Every Back press forces portrait orientation before deciding what to do.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Order: leave fullscreen video; otherwise go back in page history if the last
                // load succeeded, the page is not the home title and history exists; otherwise
                // close.
                if(videoChromeClient.isVideoFullscreen())
                    videoChromeClient.onHideCustomView();
                else if (pageLoadOk && !isWebHome() && webView.canGoBack()) {
                    webView.goBack();
                } else
                    this.finish();
                break;
            case KeyEvent.KEYCODE_MENU:
                // Menu is swallowed: true is returned and nothing happens.
                break;
            default:
                isClick = super.onKeyDown(keyCode, event);
                break;
        }
        return isClick;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the WebView pauses and resumes along with the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No data means the payment screen returned nothing; clearing upPay lets the page start
        // another payment.
        if (data == null) {
            upPay = null;// 支付界面无结果返回，页面可再次发起支付
            return;
        }
        switch (resultIndex) {
            case 1:
                // The payment screen reports its outcome as a string in pay_result, which
                // payResult maps to a numeric state.
                String result = data.getExtras().getString("pay_result");
                payResult(result);
                break;
        }
    }

    private void payResult(String result) {
        // Maps success to 0, fail to 1, cancel to -1 and repeat to 2, ignoring case; any other
        // string keeps 1. For example, cancel sends the page state -1 together with the order's tn
        // and sysBackUrl.
        int state = 1;
        if (result.equalsIgnoreCase("success")) {
            state = 0;
        } else if (result.equalsIgnoreCase("fail")) {
            state = 1;
        } else if (result.equalsIgnoreCase("cancel")) {
            state = -1;
        } else if (result.equalsIgnoreCase("repeat")) {
            state = 2;
        }
        // Builds a JSON object literal by concatenation and passes it to the page's pay_result
        // function through a javascript: URL.
        String jsonText = "{\"state\":\"" + state + "\",\"id\":\"" + upPay.getTn() + "\",\"sysBackUrl\":\"" + upPay.getSysBackUrl() + "\"}";
        webView.loadUrl("javascript:pay_result(" + jsonText + ")");
        // Resetting both fields ends the payment, so a later startPay is accepted.
        resultIndex = 0;
        upPay = null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销
        unregisterReceiver(mBroadcastReceiver);
    }

    private void registerBoradcastRStep() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Handles the action registered in registerBoradcastRStep; webView.post makes the script run
     * on the WebView's UI thread.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  //这里是当这个界面处于后台时在刷新界面
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_NAME)) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:reloadMainPageData()");
                    }
                });
            }
        }
    };
}
