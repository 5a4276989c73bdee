/*
 * Frame layout that turns on fitsSystemWindows in its constructor, so the default inset handling
 * pads its content clear of the system bars.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that fits system windows.
 */
public class DDFitSystemView extends FrameLayout {

    public DDFitSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(true);
    }
}
