/*
 * Converts design units and dp to screen pixels using the system display metrics.
 */
package com.alsavo.baseui.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DDScreenUtils {

    /**
     * Pixels for n units of a design 320 units wide.
     */
    public static int to320(int n) {
        // Multiplying before dividing keeps precision. For example, n = 10 on a 1080-pixel-wide
        // screen gives 10800 / 320 = 33, with the fraction dropped by integer division.
        return n * Resources.getSystem().getDisplayMetrics().widthPixels / 320;
    }

    public static int dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }
}
