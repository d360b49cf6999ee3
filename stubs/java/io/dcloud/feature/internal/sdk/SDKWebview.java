// A small stand-in for the DCloud HTML5+ runtime (a host program, not rebuilt here):
// a page over an android WebView, with the bridge the page calls.
package io.dcloud.feature.internal.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.IWebviewStateListener;

/**
 * A page made by SDK.createWebview. Its WebView carries the bridge object
 * {@link #BRIDGE_NAME}; apps/plus_bridge.js builds plus.bridge.execSync on it.
 */
public class SDKWebview implements IWebview, IFrameView {
    /** Name of the bridge object in the page (window.plusBridge). */
    public static final String BRIDGE_NAME = "plusBridge";

    private final Activity activity;
    private final SDKCore core;
    private final WebView webView;

    SDKWebview(Activity activity, SDKCore core, final IWebviewStateListener listener) {
        this.activity = activity;
        this.core = core;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(this), BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onCallBack(IWebviewStateListener.ON_PAGE_STARTED, String.valueOf(url));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onCallBack(IWebviewStateListener.ON_PAGE_FINISHED, String.valueOf(url));
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                listener.onCallBack(IWebviewStateListener.ON_LOAD_RESOURCE, String.valueOf(url));
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                listener.onCallBack(IWebviewStateListener.ON_WEBVIEW_RENDERING, String.valueOf(url));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onCallBack(IWebviewStateListener.ON_RECEIVED_ERROR, String.valueOf(description));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                listener.onCallBack(IWebviewStateListener.ON_PROGRESS_CHANGED, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                listener.onCallBack(IWebviewStateListener.ON_RECEIVED_TITLE, String.valueOf(title));
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    void loadUrl(String url) {
        webView.loadUrl(url);
    }

    void destroy() {
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public IFrameView obtainFrameView() {
        return this;
    }

    @Override
    public View obtainMainView() {
        return webView;
    }

    /**
     * The WebView fills the root view through its layout params; nothing to adjust.
     */
    @Override
    public void onRootViewGlobalLayout(View rootView) {

    }

    @Override
    public void executeScript(final String script) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    @Override
    public String execSync(String feature, String action, String argsJson) {
        return core.execSync(this, feature, action, argsJson);
    }

    /**
     * The object the page sees as window.plusBridge. A real WebView calls it on a background
     * thread.
     */
    public static class Bridge {
        private final IWebview webview;

        Bridge(IWebview webview) {
            this.webview = webview;
        }

        public IWebview getWebview() {
            return webview;
        }

        @JavascriptInterface
        public String execSync(String feature, String action, String argsJson) {
            return webview.execSync(feature, action, argsJson);
        }
    }
}
