/*
 * Builds every server endpoint URL from one base address and reads the logged-in user's name and
 * token from SharedXmlUtil storage. The base comes from the jzb.host system property when it is
 * set, and from a local default otherwise. Each URL constant is concatenated from it once, when
 * the class is loaded, so the property must be set before this class is first used. Assigning HOST
 * later changes none of the constants.
 */
package com.briletro.account.jzb.util;

import android.content.Context;

/**
 * 服务器地址
 */
public class api {
    public static String HOST = System.getProperty("jzb.host", "http://127.0.0.1:8090");

    public static final String zhangben = HOST + "/Project/countbook/queryLoginStatus.do";
    public static final String yanzheng = HOST + "/Project/countbook/sendCode.do";
    public static final String register = HOST + "/Project/countbook/register.do";
    public static final String shenfen = HOST + "/Project/countbook/saveUserData.do";
    public static final String shenfen_wancheng = HOST + "/Project/countbook/queryUserData.do";
    public static final String wode = HOST + "/Project/countbook/queryMyData.do";
    public static final String shop = HOST + "/Project/countbook/queryShoppingList.do";
    public static final String shop_item = HOST + "/Project/countbook/saveShoppingItem.do";
    public static final String shop_item_select = HOST + "/Project/countbook/deleteShoppingItem.do";
    public static final String game = HOST + "/Project/countbook/queryGame.do";
    public static final String sharePathUrl = HOST + "/share.html";
    public static final String login = HOST + "/Project/countbook/login.do";
    public static final String sync = HOST + "/Project/countbook/syncData.do";
    public static final String message = HOST + "/Project/countbook/queryMessage.do";
    public static final String gameAll = HOST + "/Project/countbook/queryAllGame.do";

    /**
     * Both getters pass null as the default to read, under the USERNAME and TOKEN keys.
     */
    public static String getName(Context context) {
        return SharedXmlUtil.getInstance(context).read(key.USERNAME, null);
    }

    public static String getToke(Context context) {
        return SharedXmlUtil.getInstance(context).read(key.TOKEN, null);
    }
}
