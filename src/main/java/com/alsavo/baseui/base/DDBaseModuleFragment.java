/*
 * Base for module screens. onCreate reads the module and layout flags from the arguments.
 * onCreateView then wraps the subclass view from getContentView in a FrameLayout and lays a
 * DDActionBar over its top. Subclasses hook in through isBelowActionBar, initActionBar and
 * onMenuClick. onCreateView and the subclasses read the fields set in onCreate, which works
 * because the fragment lifecycle calls onCreate first.
 */
package com.alsavo.baseui.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alsavo.baseui.utils.DDThemeColorUtils;
import com.alsavo.baseui.widget.DDActionBar;
import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.commons.v2.bean.DDModuleBean;

/**
 * A screen module: the action bar over the content of getContentView. The module and the flags
 * come from the arguments under their field names.
 */
public abstract class DDBaseModuleFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected DDActionBar actionBar;
    protected DDModuleBean module;
    protected boolean isNotHaveActionbar;
    protected int father_fixed_viewHeight;
    protected boolean isByModuleProtocolOpen;
    protected DDMemberBean mUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = mActivity;
        Bundle args = getArguments();
        // Without arguments, the flags keep their defaults (false and 0) and module stays null. A
        // missing key gives the same result, since the Bundle getters fall back to false, 0 and
        // null.
        if (args != null) {
            module = (DDModuleBean) args.getSerializable("module");
            isNotHaveActionbar = args.getBoolean("isNotHaveActionbar");
            father_fixed_viewHeight = args.getInt("father_fixed_viewHeight");
            isByModuleProtocolOpen = args.getBoolean("isByModuleProtocolOpen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In a FrameLayout later children draw over earlier ones, so the bar, added after the
        // content, sits on top of it.
        FrameLayout root = new FrameLayout(mContext);
        actionBar = new DDActionBar(mContext);
        View content = getContentView(inflater);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The top margin pushes the content below the bar; for example, 48 dp at density 2 gives a
        // 96 px margin. When there is no bar, there is no margin.
        if (isBelowActionBar() && !isNotHaveActionbar)
            params.topMargin = actionBar.getBarHeight();
        root.addView(content, params);
        if (!isNotHaveActionbar)
            root.addView(actionBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, actionBar.getBarHeight()));
        // Runs even when the bar is not added, so subclasses never see a null actionBar after
        // onCreateView.
        initActionBar();
        return root;
    }

    protected abstract View getContentView(LayoutInflater inflater);

    protected void initActionBar() {
        DDThemeColorUtils.setNavbarBg(mContext, actionBar);
    }

    /**
     * Returning false lets the content start at the top, under the bar.
     */
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * A view showing the drawable; a tap on it is menu 200 (back).
     */
    protected View getActionView(int drawableRes) {
        ImageView view = new ImageView(mContext);
        view.setImageResource(drawableRes);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default onMenuClick ignores every id, so a tap does nothing until a subclass
                // overrides it.
                onMenuClick(200, v);
            }
        });
        return view;
    }

    public void onMenuClick(int mid, View view) {
    }

    protected boolean activityIsNULL() {
        // getActivity returns null while the fragment is not attached.
        return getActivity() == null;
    }
}
