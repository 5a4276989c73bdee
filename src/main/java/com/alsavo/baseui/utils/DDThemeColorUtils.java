/*
 * Gives the theme colour stored in DDConfig, or a parsed colour string, and paints DDActionBar
 * backgrounds with the theme colour.
 */
package com.alsavo.baseui.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.alsavo.baseui.widget.DDActionBar;
import com.alsavo.commons.config.DDConfig;

public class DDThemeColorUtils {

    public static int getThemeColor() {
        // Reads 0 until DDConfig.init has run, because themeColor is an int field with no other
        // initial value.
        return DDConfig.appConfig.themeColor;
    }

    /**
     * The given colour, or the theme colour when none is given.
     */
    public static int getThemeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return TextUtils.isEmpty(color) ? getThemeColor() : Color.parseColor(color);
    }

    public static void setNavbarBg(Context context, DDActionBar actionBar) {
        actionBar.setBackgroundColor(getThemeColor());
    }
}
