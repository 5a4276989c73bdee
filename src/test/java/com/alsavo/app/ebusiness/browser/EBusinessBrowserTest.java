/*
 * Robolectric tests that open EBusinessBrowser through the Screen helper and check how the store
 * page behaves. They cover loading, the sign-in overlay, registering the member with YouzanSDK,
 * routing tapped and untapped links, blocking requests for guests, the cover states and teardown.
 * Sign-in state lives in statics (DDMemberManager's member and the SDK's registered user), so
 * setUp clears both before each test. Routing is driven through route, whose second argument is
 * the hit-test type. The assertions read next as the intent started, or null when none was.
 */
package com.alsavo.app.ebusiness.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alsavo.baseui.base.DDBaseMainActivity;
import com.alsavo.baseui.user.DDLoginActivity;
import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v2.bean.DDModuleBean;
import com.alsavo.ebusiness.R;
import com.youzan.sdk.YouzanSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EBusinessBrowserTest {
    static final String HOME = "https://h5.youzan.com/v2/showcase/homepage";
    static final String USER_CENTER = "https://h5.youzan.com/v2/showcase/usercenter";
    static final String ORDER = "https://h5.youzan.com/v2/trade/order";
    /**
     * Anchor hit type, passed to route for a tapped link; the tests pass 0 for routing without a
     * tap.
     */
    static final int TAP = WebView.HitTestResult.SRC_ANCHOR_TYPE;

    /**
     * Both are static, so a member left over from one test would change the next.
     */
    @Before
    public void setUp() {
        DDMemberManager.setMember(null);
        YouzanSDK.userLogout(null);
    }

    /**
     * A guest opens a page that needs no login, and it loads at once. The bar shows the app name
     * until the page finishes, then the page title. Progress below 100 shows the loading cover,
     * and alipay_installed is 0 on both cookie domains.
     */
    @Test
    public void guestOpensLoginFreePage() {
        Screen screen = new Screen(HOME);
        assertEquals(HOME, screen.loaded());
        assertEquals("Alsavo", screen.title());
        assertFalse(screen.loginOverlay());
        screen.chrome().onProgressChanged(screen.webView(), 30);
        assertEquals("loading", Screen.cover(screen.activity.getWindow().getDecorView()));
        screen.client().onPageFinished(screen.webView(), HOME);
        assertEquals(screen.webView().getTitle(), screen.title());
        assertEquals("hidden", Screen.cover(screen.activity.getWindow().getDecorView()));
        assertEquals("alipay_installed=0", CookieManager.getInstance().getCookie(".youzan.com"));
        assertEquals("alipay_installed=0", CookieManager.getInstance().getCookie(".koudaitong.com"));

        // bar holds the fragment's root view. The clicked view is the first child of the first
        // child of its second child, and the test expects that click to finish the browser.
        ViewGroup bar = (ViewGroup) ((ViewGroup) screen.activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ((ViewGroup) bar.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(screen.activity.isFinishing());
    }

    /**
     * With an app installed for the alipays scheme before the screen opens, the cookie reads 1.
     */
    @Test
    public void alipayCookieSaysWhenAnAppTakesAlipays() {
        Activity any = Robolectric.setupActivity(Activity.class);
        Screen.installApp(any, "alipays");
        new Screen(HOME);
        assertEquals("alipay_installed=1", CookieManager.getInstance().getCookie(".youzan.com"));
    }

    /**
     * The user center needs sign-in, so the overlay shows and nothing loads until the login screen
     * finishes with a member. After that, resume hides the overlay, registers "ann" and loads the
     * page.
     */
    @Test
    public void loginRequiredPageWaitsForSignIn() {
        Screen screen = new Screen(USER_CENTER);
        assertTrue(screen.loginOverlay());
        assertNull(screen.loaded());

        screen.activity.findViewById(R.id.btn_login).performClick();
        Intent login = screen.next();
        assertEquals(DDLoginActivity.class.getName(), login.getComponent().getClassName());
        Activity loginScreen = Robolectric.buildActivity(DDLoginActivity.class, login).setup().get();
        // The login screen's first content view holds the form: child 0 takes the name and child 1
        // submits it.
        ViewGroup form = (ViewGroup) ((ViewGroup) loginScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(0)).setText("ann");
        form.getChildAt(1).performClick();
        assertTrue(loginScreen.isFinishing());

        screen.resume();
        assertFalse(screen.loginOverlay());
        assertEquals("ann", YouzanSDK.getRegisteredUser().getUserId());
        assertEquals(USER_CENTER, screen.loaded());
    }

    /**
     * A member who is already signed in gets registered before the order page loads.
     */
    @Test
    public void memberIsRegisteredBeforeThePageLoads() {
        Screen.signIn("ann");
        Screen screen = new Screen(ORDER);
        assertEquals("ann", YouzanSDK.getRegisteredUser().getUserId());
        assertEquals(ORDER, screen.loaded());
    }

    /**
     * A member with no id cannot be registered, so the page stays unloaded and the failure cover
     * shows.
     */
    @Test
    public void failedRegistrationShowsFailureAndLoadsNothing() {
        DDMemberManager.setMember(new DDMemberBean());
        Screen screen = new Screen(ORDER);
        assertNull(screen.loaded());
        assertEquals("failure", Screen.cover(screen.activity.getWindow().getDecorView()));
    }

    /**
     * Each resume registers the current member, switching from ann to bob, and clears the SDK user
     * after logout.
     */
    @Test
    public void resumeFollowsMemberChangesAndLogout() {
        Screen screen = new Screen(HOME);
        Screen.signIn("ann");
        screen.resume();
        assertEquals("ann", YouzanSDK.getRegisteredUser().getUserId());
        Screen.signIn("bob");
        screen.resume();
        assertEquals("bob", YouzanSDK.getRegisteredUser().getUserId());

        DDMemberManager.setMember(null);
        screen.resume();
        assertNull(YouzanSDK.getRegisteredUser());
        // Replaces the page, so the last assertion proves that signing in again and resuming
        // reloads HOME.
        screen.webView().loadUrl("about:blank");
        Screen.signIn("bob");
        screen.resume();
        assertEquals("bob", YouzanSDK.getRegisteredUser().getUserId());
        assertEquals(HOME, screen.loaded());
    }

    /**
     * Both product URL forms become the product detail module URI carrying the alias. A tapped
     * link keeps the browser open, while an untapped one finishes it.
     */
    @Test
    public void productLinksOpenProductDetailAndUntappedRoutingClosesTheScreen() {
        Screen screen = new Screen(HOME);
        assertTrue(screen.route("https://h5.youzan.com/v2/goods/abc", TAP));
        assertEquals("alsavo://youzan_product_detail/module?alias=abc", screen.next().getDataString());
        assertFalse(screen.activity.isFinishing());
        assertTrue(screen.route("https://h5.youzan.com/v2/showcase/goods?alias=xyz", 0));
        assertEquals("alsavo://youzan_product_detail/module?alias=xyz", screen.next().getDataString());
        assertTrue(screen.activity.isFinishing());
    }

    /**
     * When hosted in DDBaseMainActivity, the same untapped routing leaves the activity running.
     */
    @Test
    public void untappedRoutingKeepsTheMainActivity() {
        DDBaseMainActivity main = Robolectric.setupActivity(DDBaseMainActivity.class);
        EbusinessBrowserFragment fragment = new EbusinessBrowserFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("data_url", HOME);
        fragment.setArguments(args);
        main.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        WebView webView = main.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://h5.youzan.com/v2/goods/abc");
        assertFalse(main.isFinishing());
    }

    @Test
    public void cartUserCenterAndSearchLinksOpenTheirModules() {
        Screen.signIn("ann");
        Screen screen = new Screen(HOME);
        screen.route("https://h5.youzan.com/v2/trade/cart?x=1", TAP);
        Intent cart = screen.next();
        assertEquals("alsavo://shoppingcart", cart.getDataString());
        assertEquals("ann", cart.getStringExtra("member_id"));
        screen.route(USER_CENTER + "?x=1", TAP);
        assertEquals("alsavo://usercenter", screen.next().getDataString());
        screen.route("https://h5.youzan.com/v2/search?q=red+shoes", TAP);
        Intent search = screen.next();
        assertEquals("alsavo://customsearch", search.getDataString());
        assertEquals("red shoes", search.getStringExtra("data"));
    }

    /**
     * route returns false when a link loads in the same web view: feature pages even when tapped,
     * other pages when untapped. A tapped page opens a new browser with data_url, except that an
     * order page goes to login until a member is signed in.
     */
    @Test
    public void httpLinksLoadInPlaceOrOpenANewScreen() {
        Screen screen = new Screen(HOME);
        assertFalse(screen.route("https://h5.youzan.com/v2/feature/abc", TAP));
        assertFalse(screen.route("https://h5.youzan.com/v2/tag/shoes", 0));
        assertNull(screen.next());

        assertTrue(screen.route("https://h5.youzan.com/v2/tag/shoes", TAP));
        Intent browser = screen.next();
        assertEquals(EBusinessBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://h5.youzan.com/v2/tag/shoes", browser.getStringExtra("data_url"));

        assertTrue(screen.route(ORDER, TAP));
        assertEquals(DDLoginActivity.class.getName(), screen.next().getComponent().getClassName());
        Screen.signIn("ann");
        screen.route(ORDER, TAP);
        assertEquals(ORDER, screen.next().getStringExtra("data_url"));
    }

    /**
     * A weixin link with no app to take it starts nothing and shows the eb_wechat_not_installed
     * toast. Once apps take weixin, alipays and tel, each link becomes a view intent with the same
     * data.
     */
    @Test
    public void paymentAndOtherSchemesGoToTheAppThatTakesThem() {
        Screen screen = new Screen(HOME);
        screen.route("weixin://wap/pay?prepay=1", TAP);
        assertNull(screen.next());
        assertEquals(screen.activity.getString(R.string.eb_wechat_not_installed), ShadowToast.getTextOfLatestToast());

        for (String scheme : new String[]{"weixin", "alipays", "tel"})
            Screen.installApp(screen.activity, scheme);
        for (String url : new String[]{"weixin://wap/pay?prepay=1", "alipays://platformapi/startApp", "tel:123"}) {
            assertTrue(screen.route(url, TAP));
            Intent intent = screen.next();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
    }

    /**
     * For a guest, the cart goods request, the cache request and the user center request each get
     * a non-null response instead of loading, and the login screen opens. A signed-in member's
     * request passes through.
     */
    @Test
    public void loggedOutRequestsForCartCacheAndUserCenterAreBlocked() {
        Screen screen = new Screen(HOME);
        for (String url : new String[]{"https://h5.youzan.com/v2/trade/cart/goods.jsonp?a=1", "https://h5.youzan.com/v2/trade/common/cache.json", USER_CENTER}) {
            assertNotNull(screen.client().shouldInterceptRequest(screen.webView(), request(url)));
            assertEquals(DDLoginActivity.class.getName(), screen.next().getComponent().getClassName());
        }
        Screen.signIn("ann");
        assertNull(screen.client().shouldInterceptRequest(screen.webView(), request(USER_CENTER)));
        assertNull(screen.next());
    }

    /**
     * A load error replaces the page with empty data and keeps the failure cover, even after the
     * page finishes and progress reaches 100. Tapping the cover reloads HOME, after which full
     * progress hides the cover. An SSL error is cancelled.
     */
    @Test
    public void loadErrorsShowFailureAndATapRetries() {
        Screen screen = new Screen(HOME);
        View decor = screen.activity.getWindow().getDecorView();
        screen.client().onReceivedError(screen.webView(), -2, "offline", HOME);
        assertEquals("", shadowOf(screen.webView()).getLastLoadDataWithBaseURL().data);
        screen.client().onPageFinished(screen.webView(), HOME);
        screen.chrome().onProgressChanged(screen.webView(), 100);
        assertEquals("failure", Screen.cover(decor));

        // Clears the page, so the next assertion shows that the tap reloaded HOME.
        screen.webView().loadUrl("about:blank");
        Screen.tapFailure(decor);
        assertEquals(HOME, screen.loaded());
        screen.chrome().onProgressChanged(screen.webView(), 100);
        assertEquals("hidden", Screen.cover(decor));

        final boolean[] cancelled = {false};
        screen.client().onReceivedSslError(screen.webView(), new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    /**
     * A module supplies the URL and paddings in 320-design units. For example, at density 2 on a
     * 640-pixel-wide screen, the top padding is 96 + 20 = 116 and the bottom is 40. The title
     * stays empty after the page finishes. With isTop and isByModuleProtocolOpen set, the bar
     * height drops out of the top padding and the bottom padding is 0.
     */
    @Test
    public void moduleGivesTheUrlAndPaddingsAndKeepsTheTitle() {
        DDModuleBean module = new DDModuleBean();
        module.ui = HOME;
        module.listPaddingTop = 10;
        module.uiPaddingBottom = 20;
        Screen screen = new Screen(new Intent().putExtra("module", module));
        assertEquals(HOME, screen.loaded());
        View content = (View) screen.activity.findViewById(R.id.webview_layout).getParent();
        int barHeight = DDScreenUtils.dpToPx(48);
        assertEquals(barHeight + DDScreenUtils.to320(10), content.getPaddingTop());
        assertEquals(DDScreenUtils.to320(20), content.getPaddingBottom());
        screen.client().onPageFinished(screen.webView(), HOME);
        assertEquals("", screen.title());

        module.isTop = true;
        screen = new Screen(new Intent().putExtra("module", module).putExtra("isByModuleProtocolOpen", true));
        content = (View) screen.activity.findViewById(R.id.webview_layout).getParent();
        assertEquals(DDScreenUtils.to320(10), content.getPaddingTop());
        assertEquals(0, content.getPaddingBottom());
    }

    /**
     * Destroying the screen removes the WebView from webview_layout, then pauses and destroys it.
     */
    @Test
    public void closingTheScreenReleasesTheWebView() {
        Screen screen = new Screen(HOME);
        WebView webView = screen.webView();
        ViewGroup layout = screen.activity.findViewById(R.id.webview_layout);
        screen.controller.pause().stop().destroy();
        assertEquals(0, layout.getChildCount());
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        assertTrue(shadowOf(webView).wasDestroyCalled());

        // A member's screen closed before registration answers.
        Screen.signIn("ann");
        Robolectric.buildActivity(EBusinessBrowser.class, new Intent().putExtra("data_url", ORDER)).create().start().resume().pause().stop().destroy();
        // Passes as long as Screen.idle completes without an exception after the activity is gone.
        Screen.idle();
    }

    /**
     * parseUserInfo turns "female" into gender 0, "male" into 1, and a null member into null.
     */
    @Test
    public void parseUserInfoMapsFemaleToZeroAndElseToOne() {
        DDMemberBean member = new DDMemberBean();
        member.id = "ann";
        member.gender = DDMemberBean.GENDER.FEMALE.getGender();
        assertEquals(0, EbusinessBrowserFragment.parseUserInfo(member).getGender());
        member.gender = DDMemberBean.GENDER.MALE.getGender();
        assertEquals(1, EbusinessBrowserFragment.parseUserInfo(member).getGender());
        assertNull(EbusinessBrowserFragment.parseUserInfo(null));
    }

    /**
     * Minimal GET request for shouldInterceptRequest; only the URL differs between calls.
     */
    static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
