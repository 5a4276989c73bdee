// Stand-in for Youzan's Android SDK, which no registry here serves: only the members this app calls.
package com.youzan.sdk.http.engine;

public interface OnRegister {
    void onSuccess();

    void onFailed(QueryError queryError);
}
