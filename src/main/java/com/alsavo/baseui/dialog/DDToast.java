/*
 * Shows a short toast with the text of a string resource, from any context.
 */
package com.alsavo.baseui.dialog;

import android.content.Context;
import android.widget.Toast;

public class DDToast {

    public static void showToast(Context context, int stringRes) {
        Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
    }
}
