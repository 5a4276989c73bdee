package com.alsavo.base.utils;

import android.webkit.URLUtil;

public class DDUtil {

    /**
     * True for http and https URLs.
     */
    public static boolean isHttpUrl(String url) {
        // The scheme match ignores case; null gives false.
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }
}
