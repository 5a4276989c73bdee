/*
 * Starts a view intent for a URI, optionally with a string extra, and leaves the system to pick
 * the activity that handles it.
 */
package com.alsavo.dduri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's module for an alsavo:// URI.
 */
public class DDUriController {
    private static final String EXTRA_DATA = "data";

    public static void openUri(Context context, Uri uri) {
        openUri(context, uri, null);
    }

    public static void openUri(Context context, Uri uri, String data) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Left out when null, so receivers see no data extra rather than a null one.
        if (data != null)
            intent.putExtra(EXTRA_DATA, data);
        context.startActivity(intent);
    }
}
