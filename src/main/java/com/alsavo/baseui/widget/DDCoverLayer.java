/*
 * Full-size overlay for a page that shows a spinner, a failure message or an empty message, one at
 * a time. Every public state method goes through show, which sets the layer's own visibility and
 * then turns on at most one child. A new layer starts in the loading state. Callers register the
 * retry action through setFailureClickLisntener.
 */
package com.alsavo.baseui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsavo.ebusiness.R;

/**
 * A layer over a page showing one of three states: loading, failure (a tap retries) or empty.
 */
public class DDCoverLayer extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView failureView;
    private final TextView emptyView;

    public DDCoverLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Opaque white, so the page beneath does not show through.
        setBackgroundColor(0xFFFFFFFF);
        // A clickable view takes the touches, so taps do not reach the page underneath while the
        // layer is visible.
        setClickable(true);
        progressBar = new ProgressBar(context);
        failureView = newText(R.string.dd_cover_failure);
        emptyView = newText(R.string.dd_cover_empty);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added without params, so FrameLayout gives both texts match_parent in each direction,
        // and their centred gravity puts the text in the middle.
        addView(failureView);
        addView(emptyView);
        showLoading();
    }

    private TextView newText(int textRes) {
        TextView text = new TextView(getContext());
        text.setText(textRes);
        text.setTextColor(0xFF666666);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    // Shows one state, or hides the layer when state is null.
    private void show(View state) {
        // For example, show(emptyView) makes the layer visible with only emptyView showing, while
        // show(null) makes the layer GONE along with every child.
        setVisibility(state == null ? GONE : VISIBLE);
        progressBar.setVisibility(state == progressBar ? VISIBLE : GONE);
        failureView.setVisibility(state == failureView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
    }

    public void showLoading() {
        show(progressBar);
    }

    public void showFailure() {
        show(failureView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void hideAll() {
        show(null);
    }

    public void setProgressColor(int color) {
        // Tints the indeterminate spinner, for example to match the theme colour.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setFailureClickLisntener(OnClickListener listener) {
        failureView.setOnClickListener(listener);
    }
}
