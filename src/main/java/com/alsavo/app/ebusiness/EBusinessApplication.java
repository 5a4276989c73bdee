/*
 * Application subclass that fills DDConfig from the app's resources when the process starts.
 */
package com.alsavo.app.ebusiness;

import android.app.Application;

import com.alsavo.commons.config.DDConfig;

public class EBusinessApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any screen is created, so readers of DDConfig.appConfig, such as
        // DDThemeColorUtils, see the loaded theme colour.
        DDConfig.init(this);
    }
}
