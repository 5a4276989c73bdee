/*
 * Horizontal bar built in code: a square slot for one action view, then a single-line white title
 * that fills the rest. The slot size and the height that callers use both come from getBarHeight,
 * which is 48 dp in pixels.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.baseui.utils.DDScreenUtils;

/**
 * The screen's bar: an action view at its start, then the title.
 */
public class DDActionBar extends LinearLayout {
    private final FrameLayout actionLayout;
    private final TextView titleView;

    public DDActionBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        actionLayout = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(18);
        titleView.setSingleLine();
        // Square slot, as wide as the bar is high.
        addView(actionLayout, new LayoutParams(getBarHeight(), getBarHeight()));
        // Zero width with weight 1 makes the title take all the width left after the slot.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public int getBarHeight() {
        return DDScreenUtils.dpToPx(48);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setActionView(View view) {
        // Clears the slot first, so each call replaces the previous action view instead of
        // stacking them.
        actionLayout.removeAllViews();
        actionLayout.addView(view);
    }
}
