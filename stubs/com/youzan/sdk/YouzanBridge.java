// Stand-in for Youzan's Android SDK, which no registry here serves: only the members this app calls.
package com.youzan.sdk;

import android.app.Activity;
import android.webkit.WebView;

import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

/**
 * Puts the given clients on the WebView when created.
 */
public class YouzanBridge {
    private final WebView webView;
    private YouzanWebClient webClient;
    private YouzanChromeClient chromeClient;

    private YouzanBridge(WebView webView) {
        this.webView = webView;
    }

    public static YouzanBridge build(Activity activity, WebView webView) {
        return new YouzanBridge(webView);
    }

    public YouzanBridge setWebClient(YouzanWebClient webClient) {
        this.webClient = webClient;
        return this;
    }

    public YouzanBridge setChromeClient(YouzanChromeClient chromeClient) {
        this.chromeClient = chromeClient;
        return this;
    }

    public void create() {
        if (webClient != null)
            webView.setWebViewClient(webClient);
        if (chromeClient != null)
            webView.setWebChromeClient(chromeClient);
    }
}
