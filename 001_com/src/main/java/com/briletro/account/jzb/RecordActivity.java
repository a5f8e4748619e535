/*
 * Loads the user's redemption records from the server and shows them as a list with two totals.
 * onCreate shows a spinner that cannot be cancelled, reads the saved phone number and token, and
 * calls initRecordInfo, which posts them and handles the reply asynchronously. Each reply branch
 * dismisses the spinner and switches between the record layout and the empty layout. Server status
 * codes and failures are routed to ErrorUtils.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briletro.account.jzb.Adapter.RecordAdapter;
import com.briletro.account.jzb.util.ErrorUtils;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends Activity implements View.OnClickListener{
    /**
     * Rows for RecordAdapter, keyed commodityName, record_day and commodityPrice. The list is
     * created once in onCreate and only appended to.
     */
    List<Map<String, String>> recordList;
    RecordAdapter adapter;
    ListView listView;
    TextView count, integral;
    LinearLayout record_lay, no_record_lay;
    ProgressDialog dia;
    String Toke, Name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        dia = new ProgressDialog(this);
        dia.setMessage("正在加载，请稍候...");
        dia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Because it cannot be cancelled, the screen stays blocked until a branch of one of the
        // callbacks dismisses it.
        dia.setCancelable(false);
        dia.show();
        TextView textView= (TextView) findViewById(R.id.topTitle);
        textView.setText("兑换记录");
        listView = (ListView) findViewById(R.id.recordListView);
        integral = (TextView) findViewById(R.id.integral);
        count = (TextView) findViewById(R.id.count);
        record_lay = (LinearLayout) findViewById(R.id.record_lay);
        no_record_lay = (LinearLayout) findViewById(R.id.no_record_lay);
        recordList = new ArrayList<>();
        // These may be null if nothing was saved. They are sent as tel and token.
        Toke= SharedXmlUtil.getInstance(this).read(key.TOKEN, null);
        Name=SharedXmlUtil.getInstance(this).read(key.USERNAME, null);
        initRecordInfo();
    }
    public void initRecordInfo() {
        String url = com.briletro.account.jzb.util.api.HOST + "/Project/countbook/queryUserConsumeCount.do";

        RequestParams rParams = new RequestParams();
        rParams.put("tel", Name);
        rParams.put("token", Toke);
        // 异步联网框架
        AsyncHttpClient asyncHttpclient = new AsyncHttpClient();
        asyncHttpclient.post(url, rParams, new AsyncHttpResponseHandler() {

            // 获取的数据是二进制数组，一般服务器返回数据是json格式
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    // 将本地数组转换字符串
                    String successStr = new String(responseByte);
                    // An empty JSON object counts as a data failure: the empty layout is shown and
                    // ErrorUtils.DataFail is called.
                    if ("{}".equals(successStr)) {
                        dia.dismiss();
                        no_record_lay.setVisibility(View.VISIBLE);
                        record_lay.setVisibility(View.GONE);
                        ErrorUtils.DataFail(RecordActivity.this);
                    } else {
                        JSONObject jsonObject = new JSONObject(successStr);
                        // result is either a status code or, on success, a JSON string holding the
                        // records. If the key is missing, getString throws JSONException, and the
                        // catch below reports that as a data failure. "1" shows the empty layout
                        // with no message.
                        String result = jsonObject.getString("result");
                        if ("3".equals(result)){   //重新登录
                            dia.dismiss();
                            no_record_lay.setVisibility(View.VISIBLE);
                            record_lay.setVisibility(View.GONE);
                            ErrorUtils.AgainLogin(RecordActivity.this);
                        }else if ("1".equals(result)){
                            dia.dismiss();
                            no_record_lay.setVisibility(View.VISIBLE);
                            record_lay.setVisibility(View.GONE);
                        }else {
                            dia.dismiss();
                            record_lay.setVisibility(View.VISIBLE);
                            no_record_lay.setVisibility(View.GONE);
                            // Any other result value must itself be JSON text. allMoney fills
                            // integral, allAccount fills count, and each allShopping entry becomes
                            // one row, so three entries give three rows.
                            JSONObject jObject0 = new JSONObject(result);
                            String allMoney=jObject0.getString("allMoney");
                            String allAccount=jObject0.getString("allAccount");
                            JSONArray allShoppingArray=jObject0.getJSONArray("allShopping");

                            for (int i = 0; i < allShoppingArray.length(); i++) {
                                JSONObject jsonObject1 = allShoppingArray.optJSONObject(i);
                                Map<String, String> map = new HashMap<String, String>();
                                // Server field names are renamed to the keys RecordAdapter reads.
                                map.put("commodityName", jsonObject1.getString("hx_commodityName"));
                                map.put("record_day", jsonObject1.getString("hx_consumeDate"));
                                map.put("commodityPrice", jsonObject1.getString("hx_integral"));
                                recordList.add(map);
                            }

                            adapter = new RecordAdapter(RecordActivity.this, recordList);
                            listView.setAdapter(adapter);
                            integral.setText(allMoney + "");
                            count.setText(allAccount + "");
                        }
                    }
                    Log.e("successStr", "responseBody===" + successStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dia.dismiss();
                    ErrorUtils.DataFail(RecordActivity.this);
                }
            }

            // 获取数据失败的情况下调用次回调
            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
                String failStr;
                // A reply with a body is reported as a data failure; no body is reported as a
                // network failure. Both end on the empty layout.
                if (responseBody != null) {
                    failStr = new String(responseBody);
                    Log.e("failStr", "responseBody===" + failStr);
                    ErrorUtils.DataFail(RecordActivity.this);
                } else {
                    ErrorUtils.NetWorkFail(RecordActivity.this);
                }

                no_record_lay.setVisibility(View.VISIBLE);
                record_lay.setVisibility(View.GONE);
                dia.dismiss();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // R.id.back closes the screen without setting any result.
            case R.id.back:
                RecordActivity.this.finish();
                break;

        }
    }
}
