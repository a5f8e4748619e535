// Stand-in for the okhttplib library's com.okhttplib.callback.Callback: the answer to an async request,
// called on the main thread.
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

public interface Callback {

    void onFailure(HttpInfo info) throws IOException;

    void onSuccess(HttpInfo info) throws IOException;
}
