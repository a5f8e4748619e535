/*
 * Shows one reward item passed in through the launching Intent and lets the user redeem it with
 * points. onCreate fills the views from Intent extras. It enables the redeem button only when the
 * locally stored point total covers the item's cost. The confirm dialog from showInfoDialog leads
 * to putInfo, which calls one of two server endpoints depending on the VIP flag. The reply then
 * leads to an error toast, a re-login prompt or the success dialog. The progress dialog is
 * dismissed on every reply path, including parse errors and network failures.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briletro.account.jzb.util.ErrorUtils;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends Activity implements View.OnClickListener {

    TextView integral_name;
    TextView integral_number;
    TextView integral_price;
    TextView integral_way;
    TextView body;
    Button promptly;
    ImageView integral_img;
    EditText name;
    EditText phone;
    EditText address;
    EditText comment;
    private ProgressDialog dia;
    /**
     * VIP flag parsed from the "vip" extra. The dialogs, the endpoint choice and the result dialog
     * all branch on whether it is 1 or 0.
     */
    int hx_vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        // Integer.parseInt throws if the "vip" extra is missing or not numeric, so the launching
        // screen must pass it as a numeric string.
        hx_vip=Integer.parseInt(getIntent().getStringExtra("vip"));
        TextView title = (TextView) findViewById(R.id.topTitle);
        title.setText("积分兑换");
        integral_name = (TextView) findViewById(R.id.integral_name);
        integral_number = (TextView) findViewById(R.id.integral_number);
        integral_price = (TextView) findViewById(R.id.integral_price);
        integral_way = (TextView) findViewById(R.id.integral_way);
        body = (TextView) findViewById(R.id.body);
        promptly = (Button) findViewById(R.id.promptly);
        integral_img = (ImageView) findViewById(R.id.integral_img);
        Picasso.with(this).load(getIntent().getStringExtra("imgUrl"))
                .fit()
                .placeholder(R.mipmap.icon_stub)
                .error(R.mipmap.icon_stub)
                .into(integral_img);
        integral_name.setText(getIntent().getStringExtra("name"));
        integral_price.setText(getIntent().getStringExtra("price"));
        // The price is drawn with a strike-through line, next to the point cost shown in
        // integral_number.
        integral_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        integral_number.setText(getIntent().getStringExtra("number"));
        // The body text is set only when the "doby" extra is not the literal string "null".
        if(!"null".equals(getIntent().getStringExtra("doby"))){
           body.setText(getIntent().getStringExtra("doby"));
        }
        SharedPreferences sp = getSharedPreferences("integral", Activity.MODE_PRIVATE);
        // The "number" extra must also be a numeric string, or parseInt throws here.
        int number = Integer.parseInt(getIntent().getStringExtra("number"));
        int integral = sp.getInt("integral", 0);
        // Redeem is enabled only if the stored total is at least the cost. With 120 stored and a
        // cost of 100, the button turns red and stays enabled. With 80 stored, it turns grey, is
        // disabled and its label changes. A missing stored value counts as 0.
        if (integral >= number) {
            promptly.setBackgroundResource(R.drawable.bake_red);
        } else {
            promptly.setBackgroundResource(R.drawable.bake_grey);
            promptly.setEnabled(false);
            promptly.setText("积分不足");
        }
        // Created once and reused for the request. It cannot be cancelled, so the user must wait
        // for the reply.
        dia = new ProgressDialog(this);
        dia.setMessage("正在兑换，请耐心等候...");
        dia.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dia.setCancelable(false);
    }

    /**
     * VIP users get a form for name, phone and comment, with the address field hidden, and must
     * fill in name and phone before anything is sent. Non-VIP users only confirm. This method
     * assigns the form fields that putInfo reads for VIP requests, so it has to run before
     * putInfo.
     */
    public void showInfoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialoginfo, null);
        name = (EditText) view.findViewById(R.id.name);
        phone = (EditText) view.findViewById(R.id.phone);
        address=(EditText) view.findViewById(R.id.address);
        address.setVisibility(View.GONE);
        comment=(EditText) view.findViewById(R.id.comment);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定使用积分兑换吗？ 请按照后续提示进行兑换");
        if(hx_vip==1){
            builder.setView(view);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty name or phone shows a toast and sends nothing.
                    if (name.getText().toString().isEmpty()) {
                        Toast.makeText(ExchangeActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
                    } else if (phone.getText().toString().isEmpty()) {
                        Toast.makeText(ExchangeActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The point cost is read from the displayed text, which came from the
                        // "number" extra.
                        putInfo(integral_name.getText().toString(),
                                integral_number.getText().toString());
                        dia.show();
                        dialog.dismiss();
                    }
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }else if(hx_vip==0){
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The request is asynchronous, so its callbacks come after the spinner shown
                    // below.
                    putInfo(integral_name.getText().toString(),
                            integral_number.getText().toString());
                    dialog.dismiss();
                    dia.show();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Picks the VIP or the regular endpoint and sends user, item name, point cost and token as GET
     * parameters. VIP requests also carry the comment, phone and name from the form.
     */
    public void putInfo(String commodityName,String hx_integral) {
        String url;
        if(hx_vip==1){
            url=com.briletro.account.jzb.util.api.HOST + "/Project/countbook/saveUserVipConsumeCount.do";
        }else{
            url=com.briletro.account.jzb.util.api.HOST + "/Project/countbook/saveUserConsumeCount.do";
        }
        String Toke = SharedXmlUtil.getInstance(this).read(key.TOKEN, null);
        String Name = SharedXmlUtil.getInstance(this).read(key.USERNAME, null);
        RequestParams rParams = new RequestParams();
        rParams.put("hx_tel",Name);
        rParams.put("hx_commodityName",commodityName);
        rParams.put("hx_integral",hx_integral);
        rParams.put("token",Toke);
        if(hx_vip==1){
            rParams.put("hx_desc", comment.getText().toString());
            rParams.put("hx_telephone", phone.getText().toString());
            rParams.put("hx_name",name.getText().toString());
        }
        AsyncHttpClient asyncHttpclient = new AsyncHttpClient();
        asyncHttpclient.get(url, rParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    String successStr = new String(responseByte);
                    // A reply of exactly an empty JSON object is handled before parsing and
                    // reported as no data.
                    if("{}".equals(successStr)){
                        Toast.makeText(ExchangeActivity.this, "数据为空！", Toast.LENGTH_LONG).show();
                        dia.dismiss();
                    }else{
                        JSONObject jsonObject = new JSONObject(successStr);
                        String result = jsonObject.getString("result");
                        // Result codes: 3 asks the user to log in again, 1 means too few points,
                        // and 2 means a non-VIP user tried to get a VIP item. Any other value
                        // counts as success and opens the result dialog.
                        if ("3".equals(result)) {
                            ErrorUtils.AgainLogin(ExchangeActivity.this);
                            dia.dismiss();
                        } else if ("1".equals(result)) {
                            Toast.makeText(ExchangeActivity.this, "积分不足", Toast.LENGTH_LONG).show();
                            dia.dismiss();
                        }else if("2".equals(result)){
                            Toast.makeText(ExchangeActivity.this, "不是vip用户不能购买vip商品", Toast.LENGTH_LONG).show();
                            dia.dismiss();
                        }else {
                            dia.dismiss();
                            showResultDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dia.dismiss();
                    ErrorUtils.DataFail(ExchangeActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // A failure that has a body is reported as a data error. One without a body is
                // reported as a network error.
                if (responseBody != null) {
                    String failStr = new String(responseBody);
                    ErrorUtils.DataFail(ExchangeActivity.this);
                } else {
                    ErrorUtils.NetWorkFail(ExchangeActivity.this);
                }
                dia.dismiss();
            }
        });
    }

    /**
     * VIP items end with a notice and an OK button only. Regular items offer a button that opens
     * the "url" extra through an ACTION_VIEW intent.
     */
    public void showResultDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("恭喜您兑换成功");
        if(hx_vip==1){
            builder.setMessage("客服妹子会在五个工作日内联系您哦，请耐心等待。");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }else{
            builder.setPositiveButton("马上使用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Uri uri = Uri.parse(getIntent().getStringExtra("url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promptly:
                showInfoDialog();
                break;
            case R.id.back:
                // Both the back control and the back key reopen IntegralActivity and close this
                // screen.
                startActivity(new Intent(ExchangeActivity.this, IntegralActivity.class));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ExchangeActivity.this, IntegralActivity.class));
            finish();
        }
        return false;
    }
}
