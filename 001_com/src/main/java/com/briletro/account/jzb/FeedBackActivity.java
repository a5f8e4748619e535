/*
 * Collects feedback text and posts it, with the user name and token, to the server while a spinner
 * that cannot be cancelled is shown. The token and name are read once in onCreate and reused by
 * uploadDataInfo. A result of 0 closes the screen with a thank-you toast, and 3 asks the user to
 * log in again. Parse errors and request failures are reported through ErrorUtils.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briletro.account.jzb.util.ErrorUtils;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends Activity implements View.OnClickListener {

    private EditText et_message;
    private ProgressDialog dia;
    String Toke;
    String Name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        TextView title= (TextView) findViewById(R.id.topTitle);
        title.setText("意见反馈");
        et_message = (EditText) findViewById(R.id.et_message);
        dia = new ProgressDialog(this);
        dia.setMessage("正在上传数据，请稍候...");
        dia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dia.setCancelable(false);
        Toke =  SharedXmlUtil.getInstance(this).read(key.TOKEN,null);
        Name =  SharedXmlUtil.getInstance(this).read(key.USERNAME,null);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sumbit:
                // Empty text is rejected with a toast and nothing is sent. Text made only of
                // spaces is not empty, so it is sent.
                if(et_message.getText().toString().isEmpty()){
                    Toast.makeText(this, "请输入意见内容再提交，谢谢^_^", Toast.LENGTH_LONG).show();
                }else{
                    dia.show();
                    uploadDataInfo(et_message.getText().toString());
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }
    /**
     * Uses a POST request. The server's result field decides what happens next.
     */
    public void uploadDataInfo(String content) {
        String url = com.briletro.account.jzb.util.api.HOST + "/Project/countbook/saveUserObjectionData.do";
        RequestParams rParams = new RequestParams();
        rParams.put("hx_user",Name);
        rParams.put("hx_objectionContent",content);
        rParams.put("token",Toke);
        AsyncHttpClient asyncHttpclient = new AsyncHttpClient();
        asyncHttpclient.post(url, rParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    String successStr = new String(responseByte);
                    JSONObject jsonObject = new JSONObject(successStr);
                    String result = jsonObject.getString("result");
                    if ("3".equals(result)) {
                        ErrorUtils.AgainLogin(FeedBackActivity.this);
                    } else if ("0".equals(result)) {
                        // The toast still appears after finish because the system displays toasts
                        // outside the activity's window.
                        finish();
                        Toast.makeText(FeedBackActivity.this, "感谢您的意见！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ErrorUtils.DataFail(FeedBackActivity.this);
                }
                // Runs after every success path, including a JSON error, so the spinner closes
                // whatever the reply.
                dia.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // The failure body is logged before the data-error message. With no body, a
                // network error is shown instead.
                if (responseBody != null) {
                    String failStr = new String(responseBody);
                    Log.e("failStr", "responseBody===" + failStr);
                    ErrorUtils.DataFail(FeedBackActivity.this);
                } else {
                    ErrorUtils.NetWorkFail(FeedBackActivity.this);
                }
                dia.dismiss();
            }
        });
    }
}
