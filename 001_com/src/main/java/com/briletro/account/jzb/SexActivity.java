/*
 * Lets a new user pick a sex by tapping one of two images, sends that choice to the server, and
 * then opens RoleActivity with the phone number passed along. A tap sets sex to "1" or "2", shows
 * the HUD and calls async(), which reads the phone from the launching intent's "name" extra and
 * sends an OkHttp GET. parseJSON reads a nested result.message: "2" restores the default skin and
 * leaves at once, while "1" first calls http() to store skin "1" on the server, then loads the
 * first skin and saves it locally before leaving. The back key returns to SignActivity instead.
 */
package com.briletro.account.jzb;

import account.huancheng.com.library.solid.skinlibrary.SkinLoaderListener;
import account.huancheng.com.library.solid.skinlibrary.loader.SkinManager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.briletro.account.jzb.util.AbStrUtil;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.Skin_shuManager;
import com.briletro.account.jzb.util.bigkoo.svprogresshud.SVProgressHUD;
import com.briletro.account.jzb.util.key;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SexActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView sex_boy;
    private ImageView sex_girl;
    /**
     * Set by onClick to "2" for the girl image or "1" for the boy image, just before async() puts
     * it into the query string.
     */
    private String sex;
    /**
     * Phone number from the launching intent's "name" extra, filled in by async() and reused by
     * parseJSON and http() for the skin update and for the extra passed to RoleActivity.
     */
    private String Phone;
    ProgressDialog dia;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aictivity_sex);
        initview();
    }

    private void initview() {
        sex_boy = (ImageView) findViewById(R.id.sex_boy);
        sex_girl = (ImageView) findViewById(R.id.sex_girl);
        sex_girl.setOnClickListener(this);
        sex_boy.setOnClickListener(this);
        dia = new ProgressDialog(this);
        dia.setMessage("正在注册，请稍候...");
        dia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // setCancelable(false) keeps the back key from dismissing this dialog while it is shown.
        dia.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sex_girl:
                sex = "2";
                // Only the tapped image switches to its selected drawable; the other image keeps
                // whatever it showed.
                sex_girl.setImageDrawable(getResources().getDrawable(R.mipmap.nv_1));
                break;
            case R.id.sex_boy:
                sex = "1";
                sex_boy.setImageDrawable(getResources().getDrawable(R.mipmap.nan_1));
                break;
        }
        // The request goes out on every tap, with no separate confirm step.
        SVProgressHUD.show(this);
        async();
    }

    private void async() {
        Phone = getIntent().getStringExtra("name");
        // The phone is URL-encoded with Uri.encode; sex needs no encoding because it is only ever
        // "1" or "2", giving for a boy ...setSex.do?hx_tel=<encoded phone>&hx_sex=1.
        String url = com.briletro.account.jzb.util.api.HOST + "/Project/countbook/setSex.do?hx_tel=" + Uri.encode(Phone) + "&hx_sex=" + sex;
        OkHttpUtil.getDefault(this).doGetAsync(
                HttpInfo.Builder().setUrl(url).build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Failure and success are handled the same way: the response detail text
                        // goes to parseJSON, which shows the failure toast when that text is not
                        // the expected JSON.
                        String result = info.getRetDetail();
                        SVProgressHUD.dismiss(SexActivity.this);
                        parseJSON(result);
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        String result = info.getRetDetail();
                        SVProgressHUD.dismiss(SexActivity.this);
                        parseJSON(result);
                    }
                });
    }


    /**
     * The "result" value is read with getString and parsed a second time, so it works whether the
     * server sends it as a nested object or as a JSON-encoded string, e.g.
     * {"result":{"message":"1"}}.
     */
    private void parseJSON(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String message = object.getString("result");
            JSONObject object1 = new JSONObject(message);
            String mes = object1.getString("message");
            // Message "2" restores the default theme and goes straight to RoleActivity; "1" leaves
            // navigation to http(), whose own request must return "0" first.
            if (mes.equals("2")) {
                SkinManager.getInstance().restoreDefaultTheme();
                Toast.makeText(SexActivity.this, "选择女生进入", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(SexActivity.this, RoleActivity.class);
                intent.putExtra("name", Phone);
                startActivity(intent);
                finish();
            } else if (mes.equals("1")) {
                http();
            } else {
                Toast.makeText(this, "选择失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A missing field or a body that is not JSON ends here, for example when the failure
            // callback passes an error detail instead of a response body.
            e.printStackTrace();
            Toast.makeText(this, "选择失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses AsyncHttpClient to set the user's skin to "1" on the server without a token; only when
     * the result is "0" does it load Skin_shuManager.skin[0], save "1" under key.skin and open
     * RoleActivity.
     */
    public void http() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tel", Phone);
        params.put("skin", "1");
        client.get(com.briletro.account.jzb.util.api.HOST + "/Project/countbook/updateUserSkinDataNoToken.do", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {

                System.out.println("dddddddddd" + content);
                // An empty body is ignored with no toast, so the user stays on this screen.
                if (!AbStrUtil.isEmpty(content)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        String message = object.getString("result");
                        if (message.equals("0")) {
                            Skin(Skin_shuManager.skin[0]);
                            // The local key.skin value mirrors the "1" just sent to the server.
                            SharedXmlUtil.getInstance(SexActivity.this).write(key.skin,"1");
                            Toast.makeText(SexActivity.this, "选择男生进入", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SexActivity.this, RoleActivity.class);
                            intent.putExtra("name", Phone);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(SexActivity.this, "选择失败！", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(SexActivity.this, "切换失败，服务器获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Back opens SignActivity and finishes this screen; other keys get no handling here because
     * super.onKeyDown is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent  =new Intent(this,SignActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    /**
     * Starts loading the named skin through SkinManager; the listener only logs start, progress,
     * success and failure, so callers are not told whether the load worked.
     */
    public void Skin(String skin) {
        SkinManager.getInstance().loadSkin(skin, new SkinLoaderListener() {
            @Override
            public void onStart() {
                Log.i("SkinLoaderListener", "正在切换中");
            }

            @Override
            public void onSuccess() {
                Log.i("SkinLoaderListener", "切换成功");
            }

            @Override
            public void onFailed(String errMsg) {
                Log.i("SkinLoaderListener", "切换失败:" + errMsg);
            }

            @Override
            public void onProgress(int progress) {
                Log.i("SkinLoaderListener", "皮肤文件下载中:" + progress);
            }
        });
    }


}
