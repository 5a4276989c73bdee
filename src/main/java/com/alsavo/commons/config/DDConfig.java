package com.alsavo.commons.config;

import android.content.Context;

import com.alsavo.ebusiness.R;

public class DDConfig {
    /**
     * Shared and mutable; themeColor stays 0 (transparent) and name null until init runs.
     */
    public static AppConfig appConfig = new AppConfig();

    /**
     * Fills the app's name and theme colour from its resources; runs at the program's start.
     */
    public static void init(Context context) {
        appConfig.appInfo.name = context.getString(R.string.app_name);
        // getColor with a Theme argument needs API 23 or later.
        appConfig.themeColor = context.getResources().getColor(R.color.theme_color, null);
    }

    public static class AppConfig {
        public AppInfo appInfo = new AppInfo();
        public int themeColor;
    }

    public static class AppInfo {
        public String name;
    }
}
