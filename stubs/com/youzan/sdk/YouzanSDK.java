// Stand-in for Youzan's Android SDK, which no registry here serves: only the members this app calls.
package com.youzan.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

/**
 * Registration stands in for Youzan's user server: it answers later on the main thread, success
 * for a user with an id and failure otherwise, and keeps the registered user until logout.
 */
public class YouzanSDK {
    private static YouzanUser registeredUser;

    public static void asyncRegisterUser(YouzanUser user) {
        asyncRegisterUser(user, null);
    }

    public static void asyncRegisterUser(final YouzanUser user, final OnRegister callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                    registeredUser = user;
                    if (callback != null)
                        callback.onSuccess();
                } else if (callback != null) {
                    callback.onFailed(new QueryError("a user id is required"));
                }
            }
        });
    }

    public static void userLogout(Context context) {
        registeredUser = null;
    }

    public static YouzanUser getRegisteredUser() {
        return registeredUser;
    }
}
