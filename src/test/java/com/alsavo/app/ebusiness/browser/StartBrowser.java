package com.alsavo.app.ebusiness.browser;

import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): opens EBusinessBrowser on -Durl=..., optionally with
 * -Dmember=name signed in first, and prints what the screen then holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBrowser {

    @Test
    public void start() {
        // An empty or absent -Dmember opens the screen as a guest.
        String name = System.getProperty("member", "");
        if (!name.isEmpty())
            Screen.signIn(name);
        // Without -Durl, this default page is opened.
        Screen screen = new Screen(System.getProperty("url", "https://h5.youzan.com/v2/showcase/homepage"));
        System.out.println("loaded URL:    " + (screen.loaded() == null ? "none" : screen.loaded()));
        System.out.println("title:         " + screen.title());
        System.out.println("login overlay: " + (screen.loginOverlay() ? "shown" : "hidden"));
        // Passing the decor view makes the cover search cover the whole window.
        System.out.println("cover layer:   " + Screen.cover(screen.activity.getWindow().getDecorView()));
        // Prints null when no cookie is set for that domain.
        System.out.println("cookie:        " + CookieManager.getInstance().getCookie(".youzan.com"));
    }
}
