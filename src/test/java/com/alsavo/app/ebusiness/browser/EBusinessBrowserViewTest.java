/*
 * Tests, under Robolectric, how EBusinessBrowserView picks its cover state, when it loads into its
 * WebView and when it hands a link off, as driven by the signed-in member and by the WebView
 * callbacks. Each test starts as a guest with a fresh activity whose content is the view. Results
 * are read from Robolectric's WebView shadow as the last loaded URL, and from the cover layer
 * through Screen.cover.
 */
package com.alsavo.app.ebusiness.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alsavo.baseui.user.DDMemberManager;
import com.alsavo.commons.v2.bean.DDMemberBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EBusinessBrowserViewTest {
    static final String PAGE = "https://h5.youzan.com/v2/feature/abc";

    Activity activity;
    EBusinessBrowserView view;
    WebView webView;

    @Before
    public void setUp() {
        // The member is set through a static call, so it outlives a test; clearing it here starts
        // every test as a guest.
        DDMemberManager.setMember(null);
        activity = Robolectric.setupActivity(Activity.class);
        view = new EBusinessBrowserView(activity);
        activity.setContentView(view);
        // This relies on the WebView being the view's first child; another child at index 0 makes
        // this cast fail.
        webView = (WebView) view.getChildAt(0);
    }

    /**
     * Null means nothing has been loaded into the WebView yet.
     */
    String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void emptyUrlShowsTheEmptyState() {
        view.loadUrl("");
        assertEquals("empty", Screen.cover(view));
        assertNull(loaded());
    }

    @Test
    public void guestLoadsAtOnceAndMemberIsRegisteredFirst() {
        view.loadUrl(PAGE);
        assertEquals(PAGE, loaded());

        // With a member signed in, loadUrl waits for registration, which is posted to the main
        // looper; until idle() runs it, the last load stays PAGE.
        Screen.signIn("ann");
        view.loadUrl(EBusinessBrowserTest.ORDER);
        assertEquals(PAGE, loaded());
        Screen.idle();
        assertEquals(EBusinessBrowserTest.ORDER, loaded());
    }

    @Test
    public void failedRegistrationShowsFailureWhoseTapRetries() {
        // A member bean with no id fails registration, so the failure cover shows and nothing is
        // loaded.
        DDMemberManager.setMember(new DDMemberBean());
        view.loadUrl(PAGE);
        Screen.idle();
        assertEquals("failure", Screen.cover(view));
        assertNull(loaded());
        Screen.tapFailure(view);
        assertEquals(PAGE, loaded());
    }

    @Test
    public void ownUrlStaysAndOtherLinksOpenTheBrowser() {
        view.loadUrl(PAGE);
        // False keeps the view's own page in the WebView; true for another link means the link was
        // opened in a new EBusinessBrowser with the URL in the data_url extra.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, PAGE));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, EBusinessBrowserTest.HOME));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EBusinessBrowser.class.getName(), intent.getComponent().getClassName());
        assertEquals(EBusinessBrowserTest.HOME, intent.getStringExtra("data_url"));
    }

    @Test
    public void errorsAndProgressDriveTheCover() {
        view.loadUrl(PAGE);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals("loading", Screen.cover(view));
        // The error comes before the page finishes and progress reaches 100, yet the cover stays
        // on failure, so an error is not cleared by those later callbacks.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", PAGE);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals("failure", Screen.cover(view));
        // Tapping the failure view retries the load; a finish with no error then hides the cover.
        Screen.tapFailure(view);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        assertEquals("hidden", Screen.cover(view));
    }
}
