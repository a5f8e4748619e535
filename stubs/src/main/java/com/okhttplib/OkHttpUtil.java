// Stand-in for the okhttplib library's com.okhttplib.OkHttpUtil: hands a GET on to okhttp3 (async) and calls
// the Callback back on the main thread, onSuccess for a 2xx answer, else onFailure.
package com.okhttplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * getDefault ignores its context and returns a new instance on every call, so requests outlive the
 * caller, unlike okhttplib, which takes that argument as a request tag to cancel the caller's
 * requests.
 */
public class OkHttpUtil {

    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpUtil getDefault(Context context) {
        return new OkHttpUtil();
    }

    public void doGetAsync(final HttpInfo info, final Callback callback) {
        Request request = new Request.Builder().url(info.getUrl()).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(info, callback, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = new String(response.body().bytes(), Charset.forName(info.getResponseEncoding()));
                deliver(info, callback, response.isSuccessful(), text);
            }
        });
    }

    private void deliver(final HttpInfo info, final Callback callback, final boolean success, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                info.setRetDetail(text);
                try {
                    if (success) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(info);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
