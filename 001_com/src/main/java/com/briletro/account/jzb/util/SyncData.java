/*
 * Posts the current user's books and bills to api.sync together with the user's tel and token,
 * without waiting for the reply.
 */
package com.briletro.account.jzb.util;

import android.content.Context;
import android.util.Log;

import com.briletro.account.jzb.bean.login.book.Bill;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.db.BookTools;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把当前用户的账本和账单上传到服务器
 */
public class SyncData {
    private Context context;

    public SyncData(Context context) {
        this.context = context;
    }

    public void uploadData() {
        String tel = api.getName(context);
        List<Bill> bills = new ArrayList<>();
        // Every stored bill is loaded, then only those whose hx_tel equals the current user name
        // are kept.
        for (Bill bill : new BillTools(context).findAllBill()) {
            if (tel.equals(bill.getHx_tel())) {
                bills.add(bill);
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("books", new BookTools(context).findAllBook(tel));
        data.put("bills", bills);
        RequestParams params = new RequestParams();
        params.put("tel", tel);
        params.put("token", api.getToke(context));
        // Gson turns the map into one JSON object holding "books" and "bills" arrays, sent as the
        // single "data" field.
        params.put("data", new Gson().toJson(data));
        // The post is asynchronous, so uploadData returns before any reply arrives; only a
        // successful response is handled, by logging its body.
        new AsyncHttpClient().post(api.sync, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.i("SyncData", "sync: " + content);
            }
        });
    }
}
