// Stand-in for Youzan's Android SDK, which no registry here serves: only the members this app calls.
package com.youzan.sdk.http.engine;

public class QueryError extends Exception {

    public QueryError(String message) {
        super(message);
    }
}
