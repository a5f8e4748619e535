/*
 * Signs a user in with phone number and password and sets up the local state that the rest of the
 * app reads. If a token is already saved, onCreate forwards straight to HostActivity. Otherwise a
 * valid form starts a GET to api.login. On success the handler stores the phone, token, member
 * status and skin in SharedXmlUtil, applies the skin, makes sure a local book exists, and then
 * opens HostActivity with "loginFirst" set to "1".
 */
package com.briletro.account.jzb;

import account.huancheng.com.library.solid.skinlibrary.loader.SkinManager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.briletro.account.jzb.bean.login.book.Book;
import com.briletro.account.jzb.bean.login.root;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.db.BookTools;
import com.briletro.account.jzb.util.AbStrUtil;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.Skin_shuManager;
import com.briletro.account.jzb.util.api;
import com.briletro.account.jzb.util.key;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_phone, et_password;
    /**
     * Modal spinner, shown from the moment a request starts until either callback dismisses it.
     */
    private ProgressDialog dia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved non-empty token counts as logged in. The layout is never set on that path, so
        // the return is needed before any view lookup.
        if (!AbStrUtil.isEmpty(SharedXmlUtil.getInstance(this).read(key.TOKEN, null))) {
            startActivity(new Intent(this, HostActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.login_phone);
        et_password = (EditText) findViewById(R.id.login_password);
        // RoleActivity passes the phone number under "name", so the field comes pre-filled.
        String phone = getIntent().getStringExtra("name");
        if (phone != null) {
            et_phone.setText(phone);
        }
        ((Button) findViewById(R.id.login_ok)).setOnClickListener(this);
        ((TextView) findViewById(R.id.login_sign)).setOnClickListener(this);
        dia = new ProgressDialog(this);
        dia.setMessage("正在登录，请稍候...");
        dia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss the spinner and start a second login while
        // the first request is still running.
        dia.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_sign:
                startActivity(new Intent(this, SignActivity.class));
                break;
            case R.id.login_ok:
                String phone = et_phone.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                // Both fields are trimmed first, so input made only of spaces counts as empty.
                if (phone.length() == 0) {
                    Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (password.length() == 0) {
                    Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
                    break;
                }
                dia.show();
                http(phone, password);
                break;
        }
    }

    private void http(final String phone, String password) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("hx_tel", phone);
        params.put("hx_password", password);
        client.get(api.login, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // Dismissed before any other step, so the spinner closes on every reply, including
                // one with an empty body.
                dia.dismiss();
                if (AbStrUtil.isEmpty(content)) {
                    Toast.makeText(LoginActivity.this, "返回为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    root rt = new Gson().fromJson(content, root.class);
                    String message = rt.getResult().getMessage();
                    // The message field selects the outcome: "0" is success, "1" and "2" show
                    // their own toasts, and anything else shows a generic failure.
                    if (message.equals("0")) {
                        String skin = rt.getResult().getSkin();
                        // A missing skin falls back to "0", which restores the default theme
                        // below.
                        if (AbStrUtil.isEmpty(skin)) {
                            skin = "0";
                        }
                        SharedXmlUtil.getInstance(LoginActivity.this).write(key.USERNAME, phone);
                        SharedXmlUtil.getInstance(LoginActivity.this).write(key.TOKEN, rt.getResult().getToken());
                        SharedXmlUtil.getInstance(LoginActivity.this).write(key.MEMBER_STATUS, rt.getResult().getMemberStatus());
                        // All four values are written before HostActivity starts, because later
                        // screens read the username and token from SharedXmlUtil for their
                        // requests.
                        SharedXmlUtil.getInstance(LoginActivity.this).write(key.skin, skin);
                        if (skin.equals("0")) {
                            SkinManager.getInstance().restoreDefaultTheme();
                        } else {
                            // Skin numbers are one-based, so a value of "2" loads
                            // Skin_shuManager.skin[1].
                            SkinManager.getInstance().loadSkin(Skin_shuManager.skin[Integer.parseInt(skin) - 1], null);
                        }
                        makeDefaultBook(phone);
                        Intent intent = new Intent(LoginActivity.this, HostActivity.class);
                        intent.putExtra("loginFirst", "1");
                        startActivity(intent);
                        finish();
                    } else if (message.equals("1")) {
                        Toast.makeText(LoginActivity.this, "用户不存在", Toast.LENGTH_SHORT).show();
                    } else if (message.equals("2")) {
                        Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                dia.dismiss();
                Toast.makeText(LoginActivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /* 该手机号在本机还没有账本时清除本机的账本和账单，建一个默认账本 */
    private void makeDefaultBook(String phone) {
        BookTools bookTools = new BookTools(this);
        List<Book> books = bookTools.findAllBook(phone);
        // The block runs only when findAllBook returns a list that is empty. A null result skips
        // it.
        if (books != null && books.isEmpty()) {
            bookTools.deleteBook();
            new BillTools(this).deleteBill();
            Book bookInfo = new Book();
            bookInfo.setHx_tel(phone);
            bookInfo.setHx_countProperty("流水");
            bookInfo.setHx_countName("默认账本");
            // The creation date is stored as text in yyyy-MM-dd form, taken from the device clock.
            bookInfo.setHx_countDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
            bookInfo.setHx_countMark("");
            bookInfo.setHx_status("0");
            bookInfo.setBudget_status("1");
            bookTools.add(bookInfo);
        }
    }
}
