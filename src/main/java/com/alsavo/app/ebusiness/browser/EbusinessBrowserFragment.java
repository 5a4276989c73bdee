/*
 * Shows shop web pages in a WebView and turns many of their links into native app screens.
 * getContentView sets padding, cookies and clients. It picks the start URL from the "data_url"
 * argument or the module's ui, and loads it only when checkRequireLoginState has not shown the
 * login cover. loadUrl registers a logged-in member with YouzanSDK before loading, and onResume
 * rechecks the cover while resetUser re-registers or logs out when the member changes. Every
 * navigation passes through filterYouzanUrl, which opens product, cart, user centre and search
 * screens natively; other URLs load in place, open a new EBusinessBrowser or go to another app.
 * isLoadError is shared by the error, page-finished and progress callbacks and decides whether the
 * cover shows failure or hides.
 */
package com.alsavo.app.ebusiness.browser;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.alsavo.app.ebusiness.constants.DDConstants;
import com.alsavo.base.log.DDLog;
import com.alsavo.base.utils.DDUtil;
import com.alsavo.baseui.base.DDBaseMainActivity;
import com.alsavo.baseui.base.DDBaseModuleFragment;
import com.alsavo.baseui.dialog.DDToast;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.utils.DDUserAgentUtils;
import com.alsavo.baseui.utils.InjectByName;
import com.alsavo.baseui.utils.Injection;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.baseui.widget.DDFitSystemView;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.control.DDController;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.dduri.DDUriController;
import com.alsavo.ebusiness.R;
import com.youzan.sdk.YouzanBridge;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.web.plugin.YouzanChromeClient;
import com.youzan.sdk.web.plugin.YouzanWebClient;

public class EbusinessBrowserFragment extends DDBaseModuleFragment {

    View root_view;
    @InjectByName
    protected WebView webview;// 微页面
    @InjectByName
    private DDFitSystemView webview_layout;
    @InjectByName
    private DDCoverLayer coverlayer_layout;
    @InjectByName
    private View view_require_login;
    @InjectByName
    private Button btn_login;

    protected String dataUrl;// 当前显示的URL
    private boolean isLoadError;// 加载错误

    private static final String youzan_detail_url_1 = "https://h5.youzan.com/v2/goods/";
    /**
     * For URLs with this prefix the alias comes from the DDConstants.ALIAS query parameter instead
     * of the path.
     */
    private static final String youzan_detail_url_2 = "https://h5.youzan.com/v2/showcase/goods";
    private static final String youzan_detail_url_3 = "https://h5.youzan.com/v2/seckill/";
    /**
     * Prefixes that open the native shopping cart instead of the page. They are checked only when
     * no product alias was found.
     */
    private static final String[] youzan_cart_urls = new String[]{"https://h5.youzan.com/v2/cart", "https://h5.youzan.com/v2/trade/cart"};
    private static final String[] youzan_usercenter_urls = new String[]{"https://h5.youzan.com/v2/showcase/usercenter"};
    /**
     * Prefixes that shouldOverrideUrlLoading loads in this same WebView, whatever the hit type,
     * before any login check runs.
     */
    private static final String[] youzan_loadinthis_urls = new String[]{"https://h5.youzan.com/v2/common/error/closed", "https://h5.youzan.com/v2/feature/", "https://h5.youzan.com/v2/showcase/homepage",};
    // 不需要登录的页面
    private static final String[] youzan_not_required_login_urls = new String[]{"https://h5.youzan.com/v2/common/error/closed", "https://h5.youzan.com/v2/allgoods",
            "https://h5.youzan.com/v2/showcase/homepage", "https://h5.youzan.com/v2/tag/", "https://h5.youzan.com/v2/feature/", "https://h5.youzan.com/v2/showcase/feature",};
    /**
     * Search pages open the native custom search screen, passing on the DDConstants.QUES query
     * parameter.
     */
    private static final String youzan_search_url = "https://h5.youzan.com/v2/search";
    /**
     * Set once a load has been started. resetUser loads dataUrl on login only while this is false,
     * and clears it on logout so the next login loads the page again.
     */
    boolean isWebViewLoaded = false;
    private static final String youzan_detail_uri = "alsavo://youzan_product_detail/module?alias=%s";
    /**
     * Passed to DDUserAgentUtils together with the WebView's default user agent to build the user
     * agent string set on the view.
     */
    private static final String UA = "YOUR_YOUZAN_UA";

    @Override
    protected View getContentView(LayoutInflater inflater) {
        root_view = inflater.inflate(R.layout.dd_eb_webview_layout, null);
        // Fills the @InjectByName fields from root_view, so every use of those views below depends
        // on this running first.
        Injection.init(this, root_view);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop, CookieSyncManager has to exist before CookieManager is used.
            CookieSyncManager.createInstance(mContext);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // 先移除一次旧的Cookie
        cookieManager.removeAllCookie();
        // Without an action bar the top padding starts from father_fixed_viewHeight, otherwise
        // from the bar height. A top module replaces it with the scaled listPaddingTop, and other
        // modules add that value: a bar of 100 plus a scaled 20 gives 120, or just 20 for a top
        // module.
        int paddingTop = isNotHaveActionbar ? father_fixed_viewHeight : actionBar.getBarHeight();
        if (module != null && module.isTop)
            paddingTop = DDScreenUtils.to320(module.listPaddingTop);
        else if (module != null)
            paddingTop = paddingTop + DDScreenUtils.to320(module.listPaddingTop);
        // 顶部不需要设置该属性
        int paddingBottom = isNotHaveActionbar || isByModuleProtocolOpen || module == null ? 0 : DDScreenUtils.to320(module.uiPaddingBottom);
        root_view.setPadding(0, paddingTop, 0, paddingBottom);
        coverlayer_layout.setProgressColor(DDThemeColorUtils.getThemeColor());
        coverlayer_layout.setFailureClickLisntener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // isLoadError is cleared before the reload so that onPageFinished and
                // onProgressChanged can hide the cover again. The view stays hidden until
                // onPageFinished shows it.
                isLoadError = false;
                webview.setVisibility(View.GONE);
                webview.loadUrl(dataUrl);
            }
        });
        // 拦截登录遮罩层的点击
        view_require_login.setOnClickListener(new View.OnClickListener() {

            // The empty body is enough: setting a listener makes the cover clickable, so touches
            // on it stop there.
            @Override
            public void onClick(View v) {

            }
        });
        // 登录按钮样式
        GradientDrawable gradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.dd_eb_shape_login_button).mutate();
        // The drawable was mutated above, so this colour and corner radius do not change other
        // views that share the same resource.
        gradientDrawable.setColor(DDThemeColorUtils.getThemeColor(null));
        gradientDrawable.setCornerRadius(DDScreenUtils.dpToPx(3));
        btn_login.setBackground(gradientDrawable);
        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });

        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press
                // handling, such as text selection, does not start.
                return true;
            }
        });

        webview.getSettings().setUserAgentString(DDUserAgentUtils.getAppUserAgentString(webview.getSettings().getUserAgentString(), UA));
        initBridge();
        // A WebView holds one WebViewClient at a time, so this call replaces any client set on the
        // view before it.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // When no member is logged in, requests to the cart data, cache and user centre
                // endpoints open the login screen. They get a response with no data, so the page
                // never receives them. The match uses contains, so longer paths and query strings
                // match too.
                if (!DDMemberManager.isLogin() && !TextUtils.isEmpty(url) && (url.contains("https://h5.youzan.com/v2/trade/cart/goods.jsonp")
                        || url.contains("https://h5.youzan.com/v2/trade/common/cache.json") || url.contains("https://h5.youzan.com/v2/showcase/usercenter"))) {
                    DDController.goToLogin(mActivity);
                    return new WebResourceResponse("", "", null);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // From Lollipop on, requests arrive through this overload with a request object,
                // and the same rule applies.
                String url = request.getUrl().toString();
                if (!DDMemberManager.isLogin() && !TextUtils.isEmpty(url) && (url.contains("https://h5.youzan.com/v2/trade/cart/goods.jsonp")
                        || url.contains("https://h5.youzan.com/v2/trade/common/cache.json") || url.contains("https://h5.youzan.com/v2/showcase/usercenter"))) {
                    DDController.goToLogin(mActivity);
                    return new WebResourceResponse("", "", null);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // isLoadError is set before the blank page is loaded, so the onPageFinished it
                // triggers keeps the WebView hidden and leaves the failure cover in place.
                isLoadError = true;
                view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                coverlayer_layout.showFailure();
            }

            // Returning true stops the WebView from loading the URL itself. Only the super calls
            // below let it load in place. An unknown hit type means no tapped element is known, as
            // with redirects or script navigation. Those stay in this view, while tapped links
            // open a new EBusinessBrowser screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hit test describes the last touched element, and it stays UNKNOWN_TYPE when
                // the view gives no result.
                WebView.HitTestResult hit = view.getHitTestResult();
                int hitType = WebView.HitTestResult.UNKNOWN_TYPE;
                if (hit != null)
                    hitType = hit.getType();
                // filterYouzanUrl returns false when it has already opened a native screen. In
                // that case only the last branch below can still act.
                if (filterYouzanUrl(url)) {
                    DDLog.i("hit:" + hitType + "," + url);
                    for (int i = 0, count = youzan_loadinthis_urls.length; i < count; i++) {
                        // Only http URLs are checked against the load-in-place prefixes; other
                        // schemes fall through to the branches below.
                        if (DDUtil.isHttpUrl(url) && url.startsWith(youzan_loadinthis_urls[i])) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    }
                    if (DDUtil.isHttpUrl(url)) {
                        // When login is required, checkRequiredLogin has already opened the
                        // login screen, and the URL is dropped.
                        if (!checkRequiredLogin(url)) {
                            if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                            // A tapped link opens a separate EBusinessBrowser screen with the URL
                            // as its "data_url" argument, and the current page stays as it is.
                            Intent intent = new Intent(mContext, EBusinessBrowser.class);
                            intent.putExtra("data_url", url);
                            startActivity(intent);
                        }
                    } else if (!TextUtils.isEmpty(url) && url.startsWith("weixin://wap/pay?")) {
                        // 微信支付
                        Intent intent = new Intent();
                        // The pay link goes to whatever app can view it; when none resolves, a
                        // toast reports that the app is not installed.
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            DDToast.showToast(mContext, R.string.eb_wechat_not_installed);
                        }
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        // 支付宝跳转
                        Intent intent = new Intent();
                        // Unlike the weixin branch, nothing is shown when no app resolves this
                        // link.
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    } else {
                        // Any other non-http URL is offered to other apps the same way and is
                        // dropped when none resolves.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }

                } else if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
                    // Reached when a native screen was opened for a navigation that was not a tap,
                    // such as a redirect. The hosting activity is finished unless it is the main
                    // activity, so no empty browser screen is left behind.
                    if (!activityIsNULL() && !(getActivity() instanceof DDBaseMainActivity))
                        getActivity().finish();
                }
                // Every path that does not return through super ends here, so the WebView itself
                // never loads those URLs.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // 加载结束
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isLoadError) {
                    view.setVisibility(View.VISIBLE);
                    // Only a standalone screen, one with no module, takes its title from the
                    // loaded page.
                    if (module == null)
                        actionBar.setTitle(view.getTitle());
                    coverlayer_layout.hideAll();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on every certificate error stops the load, so such pages never
                // appear.
                handler.cancel();
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (coverlayer_layout != null) {
                    // At 100 the cover shows failure or hides depending on isLoadError; any lower
                    // value shows the loading state again.
                    if (newProgress == 100) {
                        if (isLoadError) {
                            coverlayer_layout.showFailure();
                        } else {
                            coverlayer_layout.hideAll();
                        }
                    } else {
                        coverlayer_layout.showLoading();
                    }
                }
            }
        });

        // A non-empty "data_url" argument takes priority; module.ui is used only when it is empty.
        // getArguments must not be null here.
        dataUrl = getArguments().getString("data_url");
        if (TextUtils.isEmpty(dataUrl) && module != null)
            dataUrl = module.ui;
        // Both shop domains receive the alipay_installed cookie before the first page loads.
        syncAlipayCookie(".youzan.com");
        syncAlipayCookie(".koudaitong.com");
        if (!checkRequireLoginState()) {
            loadUrl(dataUrl);
            // This is set even when loadUrl only starts asynchronous registration and the page has
            // not been requested yet.
            isWebViewLoaded = true;
        }
        return root_view;
    }

    /**
     * For a logged-in member the page is requested only after YouzanSDK registration succeeds. On
     * failure the cover's failure state appears, and its retry then loads dataUrl directly.
     */
    private void loadUrl(final String url) {
        if (DDMemberManager.isLogin()) {
            coverlayer_layout.showLoading();
            YouzanUser user = parseUserInfo(DDMemberManager.getMember());
            YouzanSDK.asyncRegisterUser(user, new OnRegister() {
                @Override
                public void onFailed(QueryError queryError) {
                    coverlayer_layout.showFailure();
                }

                @Override
                public void onSuccess() {
                    // onDestroy may have cleared webview before the registration callback arrives.
                    if (webview != null)
                        webview.loadUrl(url);
                }
            });
        } else {
            webview.loadUrl(url);
            isWebViewLoaded = true;
        }
    }

    // 检验是否需要登录
    private boolean checkRequiredLogin(String url) {
        boolean required = false;
        for (int i = 0, count = youzan_not_required_login_urls.length; i < count; i++) {
            if (DDUtil.isHttpUrl(url) && url.startsWith(youzan_not_required_login_urls[i])) {
                return required;
            }
        }
        if (!DDMemberManager.isLogin()) {
            DDController.goToLogin(mActivity);
            required = true;
        }
        return required;
    }

    protected void goToLogin() {
        DDController.goToLogin(mActivity);
    }

    /**
     * Hands the WebView to YouzanBridge with a client and chrome client that mirror the ones set
     * in getContentView. Unlike those, the interception list here leaves out the user centre URL.
     */
    private void initBridge() {
        YouzanBridge.build(mActivity, webview)
                .setWebClient(new YouzanWebClient() {
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        if (!DDMemberManager.isLogin() && !TextUtils.isEmpty(url) && (url.contains("https://h5.youzan.com/v2/trade/cart/goods.jsonp")
                                || url.contains("https://h5.youzan.com/v2/trade/common/cache.json"))) {
                            DDController.goToLogin(mActivity);
                            return new WebResourceResponse("", "", null);
                        }
                        return super.shouldInterceptRequest(view, url);
                    }

                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        String url = request.getUrl().toString();
                        if (!DDMemberManager.isLogin() && !TextUtils.isEmpty(url) && (url.contains("https://h5.youzan.com/v2/trade/cart/goods.jsonp")
                                || url.contains("https://h5.youzan.com/v2/trade/common/cache.json"))) {
                            DDController.goToLogin(mActivity);
                            return new WebResourceResponse("", "", null);
                        }
                        return super.shouldInterceptRequest(view, request);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // Same order as the client above: the flag is set before blanking the page
                        // so the finish callback leaves the failure cover shown.
                        isLoadError = true;
                        view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                        coverlayer_layout.showFailure();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    // 加载结束
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (!isLoadError) {
                            view.setVisibility(View.VISIBLE);
                            if (module == null)
                                actionBar.setTitle(view.getTitle());
                            coverlayer_layout.hideAll();
                        }
                    }
                })
                .setChromeClient(new YouzanChromeClient() {
                    @Override
                    public void onProgressChanged(WebView webview, int newProgress) {
                        if (coverlayer_layout != null) {
                            if (newProgress == 100) {
                                if (isLoadError) {
                                    coverlayer_layout.showFailure();
                                } else {
                                    coverlayer_layout.hideAll();
                                }
                            } else {
                                coverlayer_layout.showLoading();
                            }
                        }
                    }
                })
                .create();
    }

    @Override
    protected void initActionBar() {
        // Without a module the screen builds its own bar with the theme background, a back button
        // and the app name. onPageFinished later replaces that title with the page title.
        if (module == null) {
            DDThemeColorUtils.setNavbarBg(mContext, actionBar);
            actionBar.setActionView(getActionView(R.drawable.navbar_back_selector));
            actionBar.setTitle(DDConfig.appConfig.appInfo.name);
        } else
            super.initActionBar();
    }

    @Override
    public void onMenuClick(int mid, View view) {
        super.onMenuClick(mid, view);
        switch (mid) {
            // Menu id 200 finishes the host activity.
            case 200:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its layout, paused and destroyed, then set to null. The
        // null is what loadUrl's registration callback checks before loading.
        if (webview != null && webview_layout != null) {
            // webview && webview_layout不能为null
            webview_layout.removeAllViews();
            webview.removeAllViews();
            webview.onPause();
            webview.destroy();
            webview = null;
        }
    }

    /**
     * Returns false when it has opened a native screen for the URL and the caller should not load
     * it, and true otherwise, including for an empty URL.
     */
    private boolean filterYouzanUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (null != uri) {
                String alias = "";
                if (url.startsWith(youzan_detail_url_1)) {
                    alias = uri.getLastPathSegment();
                } else if (url.startsWith(youzan_detail_url_2)) {
                    alias = uri.getQueryParameter(DDConstants.ALIAS);
                }
                if (TextUtils.isEmpty(alias)) {
                    // Cart, then user centre, then search are checked in that order, and the first
                    // match opens its screen and returns false.
                    for (int i = 0; i < youzan_cart_urls.length; i++) {
                        if (url.startsWith(youzan_cart_urls[i])) {
                            DDController.goToShoppingCartModule(mContext, new Intent(), DDMemberManager.getMemberId());
                            return false;
                        }
                    }
                    for (int i = 0, count = youzan_usercenter_urls.length; i < count; i++) {
                        if (url.startsWith(youzan_usercenter_urls[i])) {
                            DDUriController.openUri(mContext, Uri.parse("alsavo://usercenter"));
                            return false;
                        }
                    }
                    if (url.startsWith(youzan_search_url)) {
                        String ques = uri.getQueryParameter(DDConstants.QUES);
                        Log.e("ques", String.valueOf(ques));
                        DDUriController.openUri(mContext, Uri.parse("alsavo://customsearch"), ques);
                        return false;
                    }
                    // No native screen matched, so the caller decides how the URL is handled.
                    return true;
                } else {
                    String youzanDetailUri = String.format(youzan_detail_uri, alias);
                    Uri detailUri = Uri.parse(youzanDetailUri);
                    if (null != detailUri) {
                        DDUriController.openUri(mActivity, detailUri);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        // Runs on every resume, for example after returning from the login screen. The cover is
        // updated before the member is compared in resetUser.
        super.onResume();
        checkRequireLoginState();
        resetUser();
    }

    private void resetUser() {
        DDMemberBean member = DDMemberManager.getMember();
        // Acts when a member appears where none was stored, or when a member with a different id
        // replaces the stored one.
        if (mUser == null && member != null || mUser != null && member != null && !TextUtils.equals(mUser.getId(), member.getId())) {
            mUser = member;
            YouzanUser user = parseUserInfo(DDMemberManager.getMember());
            // This registration has no callback. loadUrl registers again and waits for its own
            // success before loading.
            YouzanSDK.asyncRegisterUser(user);
            if (!isWebViewLoaded) {
                loadUrl(dataUrl);
            }
        } else if (mUser != null && member == null) {
            // On logout the stored member is cleared and the SDK user is logged out.
            // isWebViewLoaded is reset so the next login loads dataUrl again.
            mUser = null;
            YouzanSDK.userLogout(mContext);
            isWebViewLoaded = false;
        }
    }

    /**
     * Returns true only when it has shown the login cover. An empty dataUrl, or one under a prefix
     * that needs no login, returns false and leaves the cover unchanged. A logged-in member hides
     * the cover.
     */
    private boolean checkRequireLoginState() {
        boolean result = false;
        if (!TextUtils.isEmpty(dataUrl)) {
            for (int i = 0, length = youzan_not_required_login_urls.length; i < length; i++) {
                if (DDUtil.isHttpUrl(dataUrl) && dataUrl.startsWith(youzan_not_required_login_urls[i])) {
                    return result;
                }
            }
            if (!DDMemberManager.isLogin()) {
                view_require_login.setVisibility(View.VISIBLE);
                return true;
            } else if (view_require_login != null)
                view_require_login.setVisibility(View.GONE);
        }
        return result;
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * Maps the app member to a YouzanUser and returns null for a null member. The female gender
     * value maps to 0, and any other value, null included, maps to 1.
     */
    public static YouzanUser parseUserInfo(DDMemberBean mMember) {
        if (mMember == null)
            return null;
        YouzanUser user = new YouzanUser();
        user.setUserId(mMember.getId());
        user.setAvatar(mMember.getAvatar());
        if (TextUtils.equals(mMember.getGender(), DDMemberBean.GENDER.FEMALE.getGender()))
            user.setGender(0);
        else
            user.setGender(1);
        user.setNickName(mMember.getShowName());
        user.setTelephone(mMember.getMobile());
        user.setUserName(mMember.getUsername());
        return user;
    }

    private synchronized void syncAlipayCookie(String domain) {
        if (!TextUtils.isEmpty(domain) && (domain.contains("koudaitong.com") || domain.contains("youzan.com"))) {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent mAliPayIntent = new Intent(Intent.ACTION_VIEW, uri);
            ComponentName componentName = mAliPayIntent.resolveActivity(mContext.getPackageManager());
            String cookie;
            if (componentName != null) {
                // alipay_installed=0表示没有安装支付宝，1表示安装了支付宝。
                cookie = "alipay_installed=1";
                syncCookie(domain, cookie);
            } else {
                cookie = "alipay_installed=0";
                syncCookie(domain, cookie);
            }
        }
    }

    private synchronized boolean syncCookie(String url, String cookie) {
        if (!TextUtils.isEmpty(url)) {
            // Before Lollipop, cookies are written with CookieSyncManager.sync; later versions use
            // CookieManager.flush to persist them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(mContext);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookie);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(mContext).sync();
            } else {
                cookieManager.flush();
            }
            // The result is true when any cookie exists for the URL, not only the one just set;
            // the callers in this class ignore it.
            String newCookie = cookieManager.getCookie(url);
            if (!TextUtils.isEmpty(newCookie))
                return true;
        }
        return false;
    }
}
