/*
 * Starts EBusinessBrowser the way the app does, with the URL in the data_url extra, and runs
 * pending main-looper work so the screen has settled before it is read. Instance methods reach the
 * activity's WebView, its two clients, the last loaded URL, the title text and the login overlay.
 * Static helpers sign a member in, run the looper, read or tap the cover layer and register a fake
 * app for a scheme, so the view test can use them without an activity. Sign in before building a
 * Screen so the browser starts as that member.
 */
package com.alsavo.app.ebusiness.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.baseui.widget.DDCoverLayer;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.ebusiness.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * Opens EBusinessBrowser as the app does and reads what the screen holds.
 */
class Screen {
    /**
     * Kept so resume() can pause and resume this same activity.
     */
    final ActivityController<EBusinessBrowser> controller;
    final Activity activity;

    Screen(String url) {
        // data_url is also the extra the view test checks when a link is handed off.
        this(new Intent().putExtra("data_url", url));
    }

    Screen(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle() then runs
        // whatever those steps posted, such as a registration answer.
        controller = Robolectric.buildActivity(EBusinessBrowser.class, intent).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper now, so posted callbacks have finished before
        // the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    WebView webView() {
        return activity.findViewById(R.id.webview);
    }

    WebViewClient client() {
        return shadowOf(webView()).getWebViewClient();
    }

    WebChromeClient chrome() {
        return shadowOf(webView()).getWebChromeClient();
    }

    /** A navigation to url, tapped (hit type 7, an anchor) or not (hit type 0). */
    boolean route(String url, int hitType) {
        // Sets the hit test result the WebView reports before asking the client, so this
        // navigation is seen as a tap or not, as hitType says.
        shadowOf(webView()).setHitTestResult(ShadowWebView.createHitTestResult(hitType, url));
        return client().shouldOverrideUrlLoading(webView(), url);
    }

    Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    void resume() {
        // Pausing first makes resume() run onResume again; idle() then runs what it posted.
        controller.pause().resume();
        idle();
    }

    static void signIn(String id) {
        DDMemberBean member = new DDMemberBean();
        // Both fields get the same value; a non-empty id is what lets registration succeed.
        member.id = id;
        member.username = id;
        DDMemberManager.setMember(member);
    }

    /** Makes an installed app take the links of a scheme. */
    static void installApp(Activity activity, String scheme) {
        ComponentName app = new ComponentName("app." + scheme, "app." + scheme + ".Main");
        // An implicit ACTION_VIEW intent only matches a filter that also has CATEGORY_DEFAULT, so
        // a link with this scheme resolves to the fake app.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    String loaded() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    boolean loginOverlay() {
        return activity.findViewById(R.id.view_require_login).getVisibility() == View.VISIBLE;
    }

    String title() {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        // Walks a fixed path (content, then its first child, then child 1 as the bar, then the
        // bar's child 1 as the title); a different layout order gives a cast error or the wrong
        // text.
        ViewGroup bar = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    static String cover(View view) {
        DDCoverLayer layer = view.findViewById(R.id.coverlayer_layout);
        if (layer.getVisibility() != View.VISIBLE)
            return "hidden";
        // Index order matches the layer's children: 0 loading, 1 failure, 2 empty, and the first
        // visible child wins. For example, with the layer visible, child 0 gone and child 1
        // visible, the result is "failure"; a visible layer with no visible child still counts as
        // hidden.
        String[] states = {"loading", "failure", "empty"};
        for (int i = 0; i < states.length; i++)
            if (layer.getChildAt(i).getVisibility() == View.VISIBLE)
                return states[i];
        return "hidden";
    }

    /**
     * Child 1 of the cover layer is the failure view; clicking it runs its listener, which in the
     * tests retries the load.
     */
    static void tapFailure(View view) {
        ((ViewGroup) view.findViewById(R.id.coverlayer_layout)).getChildAt(1).performClick();
    }
}
