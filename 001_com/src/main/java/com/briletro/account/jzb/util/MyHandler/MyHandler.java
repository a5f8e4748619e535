/*
 * Logs download progress messages on the main thread.
 */
package com.briletro.account.jzb.util.MyHandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * 接收下载进度：arg1 已下载字节数，arg2 总字节数，obj 下载状态
 */
public class MyHandler extends Handler {

    public MyHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are dropped.
        if (msg.what == 0) {
            Log.i("MyHandler", "download " + msg.arg1 + "/" + msg.arg2 + " status " + msg.obj);
        }
    }
}
