package com.alsavo.app.ebusiness.browser;

import android.app.Activity;
import android.os.Bundle;

/**
 * The store browser screen: hosts EbusinessBrowserFragment with this intent's extras
 * (data_url) as its arguments.
 */
public class EBusinessBrowser extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a restore the saved fragment is re-added, so adding again
        // would stack two.
        if (savedInstanceState == null) {
            EbusinessBrowserFragment fragment = new EbusinessBrowserFragment();
            Bundle extras = getIntent().getExtras();
            fragment.setArguments(extras == null ? new Bundle() : extras);
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
