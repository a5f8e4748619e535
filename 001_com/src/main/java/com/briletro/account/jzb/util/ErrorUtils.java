/*
 * Static helpers that each show one fixed message as a short Toast, so screens report data,
 * network and login failures with the same wording.
 */
package com.briletro.account.jzb.util;

import android.content.Context;
import android.widget.Toast;

public class ErrorUtils {
    /**
     * The texts are public constants so other code can reuse the same wording.
     */
    public static final String DATA_FAIL = "获取数据失败!";
    public static final String NETWORK_FAIL = "网络连接失败，请确认网络连接！";
    public static final String AGAIN_LOGIN = "请重新登录!";

    public static void DataFail(Context content){
        Toast.makeText(content,DATA_FAIL,Toast.LENGTH_SHORT).show();
    }

    public static void NetWorkFail(Context content){
        Toast.makeText(content,NETWORK_FAIL,Toast.LENGTH_SHORT).show();
    }

    public static void AgainLogin(Context content){
        Toast.makeText(content,AGAIN_LOGIN,Toast.LENGTH_SHORT).show();
    }


}
