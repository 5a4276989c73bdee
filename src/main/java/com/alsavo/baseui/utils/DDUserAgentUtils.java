package com.alsavo.baseui.utils;

import android.text.TextUtils;

public class DDUserAgentUtils {

    /**
     * The default user agent with the app's part appended.
     */
    public static String getAppUserAgentString(String defaultUa, String appUa) {
        // With no default agent, the app part is returned alone, without a leading space.
        return TextUtils.isEmpty(defaultUa) ? appUa : defaultUa + " " + appUa;
    }
}
