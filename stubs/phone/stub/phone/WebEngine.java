package stub.phone;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the phone's web engine (WebView's loading part; Robolectric's WebView loads nothing): loadUrl fetches
 * the page (http from the stand-in server through the hosts file, file:///android_asset/ from the app's assets), then
 * the page-load callbacks arrive on the main thread as the engine gives them: onPageStarted, progress 100, the
 * page's title, onPageFinished; a page whose host cannot be reached gives onReceivedError. Nothing is rendered.
 * A load asked for off the main thread throws, as on the phone.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
    @RealObject WebView web;
    String title; // of the page loaded last: the phone's screen shows it for the web view

    @Implementation
    @Override
    protected String getTitle() {
        return title;
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        if (Looper.myLooper() != Looper.getMainLooper()) // as the engine does for an app targeting API 18 and later
            throw new RuntimeException(new Throwable("A WebView method was called on thread '" + Thread.currentThread().getName()
                    + "'. All WebView methods must be called on the same thread."));
        super.loadUrl(url, headers);
        if (url == null || url.isEmpty() || url.startsWith("javascript:")) return;
        new Handler(Looper.getMainLooper()).post(() -> load(url, headers));
    }

    void load(String url, Map<String, String> headers) {
        String page = null;
        try {
            if (url.startsWith("file:///android_asset/")) {
                try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(url.substring(22))) {
                    page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } else {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                if (headers != null) headers.forEach(c::setRequestProperty);
                c.setConnectTimeout(5000);
                c.setReadTimeout(10000);
                try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) { // an error page shows too
                    page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            // the host cannot be reached: the engine's own error
        }
        if (getWebViewClient() != null) getWebViewClient().onPageStarted(web, url, null);
        if (page == null) {
            if (getWebViewClient() != null) getWebViewClient().onReceivedError(web, android.webkit.WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        } else {
            Matcher m = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(page);
            title = m.find() ? m.group(1).trim() : url;
            if (getWebChromeClient() != null) {
                getWebChromeClient().onProgressChanged(web, 100);
                getWebChromeClient().onReceivedTitle(web, title);
            }
        }
        if (getWebViewClient() != null) getWebViewClient().onPageFinished(web, url);
    }
}
