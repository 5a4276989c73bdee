/*
 * Wraps a WebView and a loading, failure and empty cover layer into one store page view. The load,
 * error and progress callbacks share the isLoadError flag, which decides whether the cover is
 * hidden or shows failure once loading ends. loadUrl records the page address; navigation to any
 * other address is sent to a new browser screen, and tapping the failure cover reloads the
 * recorded address. Logged-in members are first registered with the Youzan SDK, and the page loads
 * only after that succeeds.
 */
package com.alsavo.app.ebusiness.browser;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.DDUserAgentUtils;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.control.DDController;
import com.alsavo.ebusiness.R;
import com.youzan.sdk.YouzanBridge;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

public class EBusinessBrowserView extends FrameLayout {

    /**
     * The last non-empty address given to loadUrl; navigation to any other address opens a new
     * browser instead.
     */
    private String url;
    private WebView mWebView;
    private DDCoverLayer coverLayerLayout;

    /**
     * Set by load errors and cleared by a new load or a retry; while set, the progress and finish
     * callbacks show failure instead of hiding the cover.
     */
    private boolean isLoadError;


    public EBusinessBrowserView(Context context) {
        super(context);
        // init must run before the view is used, because every other method expects mWebView and
        // coverLayerLayout to exist.
        init();
    }


    public EBusinessBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The views are created before the listeners, since the listener setup calls methods on
        // mWebView and coverLayerLayout.
        initView();
        initListener();
        mWebView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // never runs.
                return true;
            }
        });
        // Appends an app-specific marker to the WebView's default user agent instead of replacing
        // it.
        mWebView.getSettings().setUserAgentString(DDUserAgentUtils.getAppUserAgentString(mWebView.getSettings().getUserAgentString(), "kdtunion_YOUR_YOUZAN_UA"));
    }

    private void initView() {
        initWebView();
        initCoverLayerLayout();
    }

    private void initWebView() {
        mWebView = new WebView(getContext());
        mWebView.setLayoutParams(generateDefaultLayoutParams());
        addView(mWebView);
    }

    private void initCoverLayerLayout() {
        // Inflating with this as root and attachToRoot true adds the cover after the WebView, so
        // it is drawn above the page.
        coverLayerLayout = (DDCoverLayer) LayoutInflater.from(getContext()).inflate(R.layout.dd_include_coverlayer, this, true).findViewById(R.id.coverlayer_layout);
        coverLayerLayout.setProgressColor(DDThemeColorUtils.getThemeColor());
    }

    private void initListener() {

        initWebViewListener();
        initYouZanBridgeListener();
        initCoverListener();
    }

    private void initWebViewListener() {
        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isLoadError = true;
                // Loads empty HTML so the WebView's own error page is not shown behind the failure
                // cover.
                view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                coverLayerLayout.showFailure();
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (!isLoadError) {
                    webView.setVisibility(VISIBLE);
                    coverLayerLayout.hideAll();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The page being loaded stays in this view; returning true for every other address
                // stops the WebView from opening it here.
                if (TextUtils.equals(EBusinessBrowserView.this.url, url)) return false;
                DDController.goToEbusinessBrowser(getContext(), url);
                return true;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (coverLayerLayout != null) {
                    // Progress 100 ends the load, and the isLoadError flag then decides between
                    // the failure cover and hiding the cover; any lower progress shows the loading
                    // cover.
                    if (newProgress == 100) {
                        if (isLoadError) coverLayerLayout.showFailure();
                        else coverLayerLayout.hideAll();
                    } else {
                        coverLayerLayout.showLoading();
                    }
                }
            }
        });
    }


    private void initYouZanBridgeListener() {
        // Handles errors, page finish and navigation the same way as the plain clients above, but
        // is handed to the bridge builder below.
        YouzanWebClient webViewClient = new YouzanWebClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isLoadError = true;
                view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                coverLayerLayout.showFailure();
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (!isLoadError) {
                    webView.setVisibility(VISIBLE);
                    coverLayerLayout.hideAll();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (TextUtils.equals(EBusinessBrowserView.this.url, url)) return false;
                DDController.goToEbusinessBrowser(getContext(), url);
                return true;
            }
        };
        YouzanChromeClient chromeClient = new YouzanChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (coverLayerLayout != null) {
                    if (newProgress == 100) {
                        if (isLoadError) coverLayerLayout.showFailure();
                        else coverLayerLayout.hideAll();
                    } else {
                        coverLayerLayout.showLoading();
                    }
                }
            }
        };
        // 实例化有赞桥
        YouzanBridge
                .build((Activity) getContext(), mWebView)
                .setWebClient(webViewClient)
                .setChromeClient(chromeClient)
                .create();
    }

    private void initCoverListener() {
        coverLayerLayout.setFailureClickLisntener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before reloading so that the retry's progress and finish
                // callbacks can hide the cover.
                isLoadError = false;
                coverLayerLayout.setVisibility(GONE);
                mWebView.loadUrl(EBusinessBrowserView.this.url);
            }
        });
    }

    public void loadUrl(final String url) {
        // An empty or null address shows the empty cover and leaves the stored url and the error
        // flag unchanged.
        if (TextUtils.isEmpty(url)) {
            coverLayerLayout.showEmpty();
        } else {
            this.url = url;
            isLoadError = false;
            // A logged-in member is registered with the SDK first, and the page loads only from
            // the success callback. A failed registration shows the failure cover and does not
            // load the page.
            if (DDMemberManager.isLogin()) {
                coverLayerLayout.showLoading();
                YouzanUser user = EbusinessBrowserFragment.parseUserInfo(DDMemberManager.getMember());
                YouzanSDK.asyncRegisterUser(user, new OnRegister() {
                    @Override
                    public void onFailed(QueryError queryError) {
                        coverLayerLayout.showFailure();
                    }

                    @Override
                    public void onSuccess() {
                        mWebView.loadUrl(url);
                    }
                });
            } else {
                mWebView.loadUrl(url);
            }
        }
    }

}
