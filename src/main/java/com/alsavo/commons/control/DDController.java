/*
 * Starts the app's screens with intents: the store browser with its URL under data_url, the login
 * screen, and the cart module through a view intent.
 */
package com.alsavo.commons.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsavo.app.ebusiness.browser.EBusinessBrowser;
import com.alsavo.baseui.user.DDLoginActivity;

public class DDController {
    private static final String SHOPPING_CART_URI = "alsavo://shoppingcart";
    private static final String MEMBER_ID = "member_id";

    public static void goToEbusinessBrowser(Context context, String url) {
        Intent intent = new Intent(context, EBusinessBrowser.class);
        // EBusinessBrowser hands its extras to EbusinessBrowserFragment as arguments, so this key
        // must match the one the fragment reads.
        intent.putExtra("data_url", url);
        context.startActivity(intent);
    }

    public static void goToLogin(Context context) {
        context.startActivity(new Intent(context, DDLoginActivity.class));
    }

    /**
     * Opens the cart module for the member.
     */
    public static void goToShoppingCartModule(Context context, Intent intent, String memberId) {
        // Changes the caller's intent in place, so any action, data or member_id it already
        // carried is overwritten.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(SHOPPING_CART_URI));
        intent.putExtra(MEMBER_ID, memberId);
        context.startActivity(intent);
    }
}
