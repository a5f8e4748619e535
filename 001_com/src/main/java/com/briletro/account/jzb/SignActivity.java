/*
 * Runs the sign-up screen: it checks the phone number, requests a verification code, and submits
 * the registration through two asynchronous GET requests whose JSON replies are parsed with Gson
 * into root. onClick dispatches each button, and its validation decides whether http1 (code
 * request) or http (registration) is called. Both requests are answered through a result message
 * code. Only the registration path uses the shared progress dialog, and only a "0" reply opens
 * SexActivity with the phone number and closes this screen.
 */
package com.briletro.account.jzb;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.briletro.account.jzb.bean.login.root;
import com.briletro.account.jzb.util.AbStrUtil;
import com.briletro.account.jzb.util.TimeCountUtil;
import com.briletro.account.jzb.util.api;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class SignActivity extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout iv_back;
    private TextView tv_xieyi,tv_yiwen;
    private Button tv_yzm;
    private EditText et_phone,et_yzm, et_password,et_repetition;
    private Button bt_ok;
    private ImageView iv_xieyi;
/**
 * Non-cancelable spinner shown just before the registration request and dismissed in every branch
 * of that request's handler, so the screen stays blocked until a reply or failure arrives.
 */
ProgressDialog dia;
    /**
     * Re-read from the phone field on every click of the code button or the submit button, so it
     * always reflects the latest input.
     */
    String phoneNums ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        initview();

    }

    /**
     * Binds the form views and routes clicks from five views to onClick; clicks on sign_xieyi and
     * sign_iv_xieyi match no case there and have no effect.
     */
    private void initview() {
        tv_xieyi= (TextView) findViewById(R.id.sign_xieyi);
        tv_yzm= (Button) findViewById(R.id.sign_tv_yzm);
        et_phone= (EditText) findViewById(R.id.sign_phone);
        et_yzm= (EditText) findViewById(R.id.sign_yzm);
        et_password= (EditText) findViewById(R.id.sign_password);
        et_repetition= (EditText) findViewById(R.id.sign_repetition);
        bt_ok= (Button) findViewById(R.id.sign_ok);
        iv_xieyi= (ImageView) findViewById(R.id.sign_iv_xieyi);
        iv_xieyi.setOnClickListener(this);
        tv_yzm.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        dia=new ProgressDialog(this);
        dia.setMessage("正在注册，请稍候...");
        dia.setProgressStyle(ProgressDialog.STYLE_SPINNER );
        dia.setCancelable(false);
        iv_back = (LinearLayout) findViewById(R.id.back);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each validation failure shows a toast and breaks out of the switch, so no request is
        // sent and no dialog or timer is started.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
                case R.id.sign_tv_yzm:
                    phoneNums = et_phone.getText().toString().trim();
                    if(phoneNums.length()==0){
                        Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
                        break;}
                    if(!SignActivity.isMobileNum(phoneNums)){
                        Toast.makeText(this, "手机格式不正确", Toast.LENGTH_SHORT).show();
                        break;}
                        // http1 only queues the request, so the TimeCountUtil built with 60000,
                        // 1000 and the code button starts at once, whatever the server later
                        // answers.
                        http1(phoneNums);
                        TimeCountUtil timeCountUtil = new TimeCountUtil(SignActivity.this, 60000, 1000, tv_yzm);
                        timeCountUtil.start();
                    break;
                case R.id.sign_ok:
                     // Checks run in a fixed order and stop at the first failure: empty phone,
                     // phone format, empty password, empty confirmation, mismatch, length under 6,
                     // then empty code. For example, "abc" with confirmation "abd" reports the
                     // mismatch rather than the short length.
                     phoneNums = et_phone.getText().toString().trim();
                    String passwrod=et_password.getText().toString().trim();
                    String yanzheng=et_yzm.getText().toString().trim();
                    String fupasswrod=et_repetition.getText().toString().trim();
                    if(phoneNums.length()==0){
                        Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
                        break;}
                    if(!SignActivity.isMobileNum(phoneNums)){
                        Toast.makeText(this, "格式不正确", Toast.LENGTH_SHORT).show();
                        break;}
                    if(passwrod.length()==0){
                        Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
                        break;}
                    if(fupasswrod.length()==0){
                        Toast.makeText(this, "请填写确认密码", Toast.LENGTH_SHORT).show();
                        break;}
                    if(!passwrod.equals(fupasswrod)){
                        Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                        break;}
                    if(passwrod.length()<6){
                        Toast.makeText(this, "密码长度过短", Toast.LENGTH_SHORT).show();
                        break;}


                    if(yanzheng.length()==0){
                        Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                        break;}
                    // Shown before the request because the handler callbacks are what dismiss it.
                    dia.show();
                    http(phoneNums,passwrod,fupasswrod,yanzheng);

                    break;


        }
    }
    /**
     * Sends the phone number as "tel" to api.yanzheng. A "0" message only logs and "1" shows a
     * toast; other messages, an empty body or a Gson syntax error produce no visible result.
     */
    private void http1(String phoneNums) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tel",phoneNums );
        System.out.println("ccccccccccc"+ phoneNums);
        client.get(api.yanzheng, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                System.out.println("ccccccccccc"+content);
                root rt;
                if (AbStrUtil.isEmpty(content)) {


                    Toast.makeText(SignActivity.this, "返回为空", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        Gson mgson = new Gson();
                         rt= mgson.fromJson(content,
                                root.class);

                        if (rt.getResult().getMessage().equals("0")) {
                            System.out.println("rrrrrrrrrrrrrr");

                        }else if(rt.getResult().getMessage().equals("1")){
                            System.out.println("@@@@@@@@@@@@@@");
                            Toast.makeText(SignActivity.this, "暂时无法获取", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Toast.makeText(SignActivity.this, "请检测网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 判断是否为手机号
     * @param mobiles
     * @return
     */
    public static boolean isMobileNum(String mobiles) {
        // Accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more
        // digits. "13812345678" passes, while "12812345678" and "1381234567" fail.
        String telRegex = "[1][34578]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }
    /**
     * Closes the activity when it receives a broadcast whose action is "com.example.sayhi".
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.example.sayhi")) {
                finish();
            }
        }
    };
    /**
     * Sends phone, password and code with a fixed channel value. The reply's message selects the
     * outcome: "0" success, "9" user exists, "1" wrong code, anything else generic failure.
     */
    private void http(final String phoneNums, String passwrod, String fupasswrod, String yanzheng) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("hx_tel", phoneNums);
        params.put("hx_password", passwrod);
        params.put("codeId", yanzheng);
        // Sent with the same constant "002" on every registration.
        params.put("hx_cenalNumber", "002");
        client.get(api.register, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {

                if (AbStrUtil.isEmpty(content)) {
                    dia.dismiss();
                    Toast.makeText(SignActivity.this, "返回为空", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        Gson mgson = new Gson();
                        root rt= mgson.fromJson(content,
                                root.class);

                        System.out.println("dddddddddd"+rt.getResult().getMessage());
                        System.out.println("vvvvvvvvvv"+rt.getResult());

                        // On success the phone number travels to SexActivity as the "name" extra,
                        // and finish() removes this screen from the back stack.
                        if (rt.getResult().getMessage().equals("0")) {
                            dia.dismiss();
                            Intent intent=new Intent(SignActivity.this,SexActivity.class);
                            intent.putExtra("name",phoneNums);
                            startActivity(intent);
                            finish();



                        }
                        else if(rt.getResult().getMessage().equals("9")){
                            dia.dismiss();
                            Toast.makeText(SignActivity.this, "用户已存在", Toast.LENGTH_SHORT).show();
                        }else if(rt.getResult().getMessage().equals("1")){
                            dia.dismiss();
                            Toast.makeText(SignActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();

                        }else {
                            dia.dismiss();
                            Toast.makeText(SignActivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JsonSyntaxException e) {
                        // A reply that is not valid JSON for root is reported like a server
                        // failure, and the dialog is still dismissed.
                        e.printStackTrace();
                        dia.dismiss();
                        Toast.makeText(SignActivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                dia.dismiss();
                Toast.makeText(SignActivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
