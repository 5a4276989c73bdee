package com.alsavo.baseui.base;

import android.app.Activity;

/**
 * The app's main screen; module fragments hosted here never finish it.
 */
public class DDBaseMainActivity extends Activity {
}
