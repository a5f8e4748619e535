/*
 * Shows the user's purchased items with a count and a total, and lets the user add an item through
 * a dialog or delete one by swiping its row. The phone number and token are read from
 * SharedXmlUtil in initview() and reused by every request: http() loads the list and totals,
 * http1() adds an item and http2() deletes one by its id. After an add or a delete succeeds, the
 * local list is changed, the adapter is notified and http() is called again, which builds a fresh
 * adapter from the server list. A result of "3" from any of the three requests shows a
 * please-log-in-again toast and changes nothing.
 */
package com.briletro.account.jzb;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.briletro.account.jzb.Adapter.MyRecyclerAdapter;
import com.briletro.account.jzb.bean.login.shop.BuyCount;
import com.briletro.account.jzb.bean.login.shop.Root;
import com.briletro.account.jzb.util.AbStrUtil;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.api;
import com.briletro.account.jzb.util.key;
import com.briletro.account.jzb.util.swipemenulistview.SwipeMenu;
import com.briletro.account.jzb.util.swipemenulistview.SwipeMenuCreator;
import com.briletro.account.jzb.util.swipemenulistview.SwipeMenuItem;
import com.briletro.account.jzb.util.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Shopactivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView shop_back;
    /**
     * Token read once in initview(); if none is stored it stays null and is sent that way with
     * each request.
     */
    String Toke;
    /**
     * Phone number stored under key.USERNAME, sent as "tel" by http() and as "hx_tel" by http1()
     * and http2().
     */
    String name;
    private SwipeMenuListView recyclerView;
    /**
     * The same list object the adapter was built with, so add and remove here show up after
     * notifyDataSetChanged; each successful load replaces it.
     */
    private List<BuyCount> mDatas;
    private MyRecyclerAdapter recycleAdapter;
    private ImageView shop_img;
    private EditText dialog_shop_name;
    private EditText dialog_shop_ed;
    private TextView shop_shu;
    private TextView shop_jiage;
    boolean flag = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop);
        initview();
    }

    private void initview() {
        shop_img = (ImageView) findViewById(R.id.shop_img);
        shop_img.setOnClickListener(this);
        // Both values must be read before http(), which sends them.
        Toke = SharedXmlUtil.getInstance(Shopactivity.this).read(key.TOKEN, null);
        name = SharedXmlUtil.getInstance(Shopactivity.this).read(key.USERNAME, null);
        // The load starts before shop_shu and shop_jiage are looked up; the response callback runs
        // only after initview() has returned, so both views are bound by then.
        http(name, Toke);
        shop_back = (ImageView) findViewById(R.id.shop_back);
        shop_back.setOnClickListener(this);
        shop_shu = (TextView) findViewById(R.id.shop_shu);
        shop_jiage = (TextView) findViewById(R.id.shop_jiage);

    }

    private void http(String name, String toke) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tel", name);
        params.put("token", toke);
        client.post(api.shop, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {

                // isFinishing() keeps the callback from touching views once the activity has begun
                // closing.
                if (!isFinishing()) {
                    System.out.println("ccccccccc" + content);
                    if (AbStrUtil.isEmpty(content)) {
                        Toast.makeText(Shopactivity.this, "返回为空", Toast.LENGTH_SHORT).show();

                    } else {
                        try {
                            JSONObject object0 = new JSONObject(content);
                            String message = object0.getString("result");
                            // Only "3" is treated as an error here; any other result is parsed
                            // into a full Root with Gson.
                            if (message.equals("3")) {
                                Toast.makeText(Shopactivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                            } else {

                                Gson mgson = new Gson();
                                Root rt = mgson.fromJson(content, Root.class);
                                shop_shu.setText(String.valueOf(rt.getResult().getCommodityCount()));
                                shop_jiage.setText(String.valueOf(rt.getResult().getCommodityAcount()));
                                // The list view is looked up and the adapter replaced on every
                                // successful load, and cehua() attaches the swipe menu again each
                                // time.
                                recyclerView = (SwipeMenuListView) findViewById(R.id.recyclerview);
                                mDatas = rt.getResult().getBuyCount();
                                recycleAdapter = new MyRecyclerAdapter(Shopactivity.this, rt.getResult().getBuyCount());
                                recyclerView.setAdapter(recycleAdapter);
                                cehua();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(Shopactivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Shopactivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isFinishing()) {
                    Toast.makeText(Shopactivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_back:
                finish();
                break;
            case R.id.shop_img:
                // A fresh dialog view is inflated on each tap, and dialog_shop_ed and
                // dialog_shop_name are rebound to it, so the OK handler always reads the dialog
                // that is currently open.
                View view = LayoutInflater.from(Shopactivity.this).inflate(R.layout.dialog_shop, null);
                final AlertDialog dialog = new AlertDialog.Builder(Shopactivity.this, R.style.MyDialog).setView(view).show();
                Button btnCancel = (Button) view.findViewById(R.id.no);
                final EditText ed = (EditText) view.findViewById(R.id.editText);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog_shop_ed = (EditText) view.findViewById(R.id.dialog_shop_ed);
                // Keeps the price input in money form by rewriting the text as it changes; each
                // setText calls onTextChanged again, which then finds nothing more to change.
                dialog_shop_ed.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (s.toString().contains(".")) {
                            // Cuts the text to two decimals: for "12.345" the length is 6 and the
                            // dot is at index 2, so 6-1-2=3 exceeds 2 and the text becomes the
                            // first 5 characters, "12.34".
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 3);
                                dialog_shop_ed.setText(s);
                                dialog_shop_ed.setSelection(s.length()); //设置光标在最后
                            }
                        }
                        // A lone "." becomes "0." with the cursor placed after the dot.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            dialog_shop_ed.setText(s);
                            dialog_shop_ed.setSelection(2);
                        }

                        // A leading zero may only be followed by a dot: "05" is cut back to "0",
                        // while "0.5" is kept.
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                dialog_shop_ed.setText(s.subSequence(0, 1));
                                dialog_shop_ed.setSelection(1);
                                return;
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        System.out.println("ccccccccccccc");

                    }
                });
                dialog_shop_name = (EditText) view.findViewById(R.id.dialog_shop_name);
                Button btnOK = (Button) view.findViewById(R.id.yes);

                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String shop_name = dialog_shop_name.getText().toString().trim();
                        final String shop_price = dialog_shop_ed.getText().toString().trim();
                        // The name is checked before the price, so only one toast shows at a time.
                        if (shop_name.length() == 0) {
                            Toast.makeText(Shopactivity.this, "请输入商品名称", Toast.LENGTH_SHORT).show();
                        } else {
                            // Empty text is checked first so parseDouble never sees an empty
                            // string; "0", "0." and "0.00" all parse to 0 and are rejected as
                            // well.
                            if (shop_price.length() == 0 || shop_price.equals("0.0") || Double.parseDouble(shop_price) == 0) {
                                Toast.makeText(Shopactivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                            } else {
                                // The dialog closes as soon as the request is sent; the outcome is
                                // reported later by toast.
                                http1(shop_name, shop_price);
                                dialog.dismiss();
                            }
                        }

                    }

                });

                break;
        }
    }

    /**
     * Adds an item named shop_name with the price text as typed; on result "0" it appends a local
     * BuyCount so the row shows at once, then reloads the list from the server.
     */
    private void http1(final String shop_name, final String price) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("hx_tel", name);
        params.put("token", Toke);
        params.put("hx_commodityName", shop_name);
        params.put("hx_commodityMoney", price);
        client.get(api.shop_item, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                System.out.println("ccccccccc" + content);
                if (AbStrUtil.isEmpty(content)) {
                    Toast.makeText(Shopactivity.this, "返回为空", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        JSONObject object0 = new JSONObject(content);
                        String message = object0.getString("result");
                        if (message.equals("3")) {
                            Toast.makeText(Shopactivity.this, "请重新登录", Toast.LENGTH_SHORT).show();

                        } else {
                            if (message.equals("0")) {
                                BuyCount ddd = new BuyCount();
                                ddd.setCommodityName(shop_name);
                                ddd.setCommodityMoney(Double.valueOf(price));
                                // recycleAdapter is null until the first load has succeeded; in
                                // that case only the reload below brings the new item into view.
                                if (recycleAdapter != null) {
                                    mDatas.add(ddd);
                                    recycleAdapter.notifyDataSetChanged();
                                }
                                http(name, Toke);
                                Toast.makeText(Shopactivity.this, "添加成功", Toast.LENGTH_SHORT).show();

                            } else {

                                Toast.makeText(Shopactivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                            }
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
                Toast.makeText(Shopactivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Deletes the item whose server id is shop_id; position is the row index used to drop that row
     * from mDatas on success.
     */
    private void http2(int shop_id, final int position) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("hx_tel", name);
        params.put("hx_id", "" + shop_id);
        params.put("token", Toke);
        System.out.println("dddddddd" + shop_id);
        System.out.println("dddddddd" + name);
        System.out.println("vvvvvv" + Toke);
        client.get(api.shop_item_select, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                System.out.println("ccccccccc" + content);
                if (AbStrUtil.isEmpty(content)) {
                    Toast.makeText(Shopactivity.this, "返回为空", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        JSONObject object0 = new JSONObject(content);
                        String message = object0.getString("result");
                        if (message.equals("3")) {
                            Toast.makeText(Shopactivity.this, "请重新登录", Toast.LENGTH_SHORT).show();

                        } else {
                            if (message.equals("0")) {

                                Toast.makeText(Shopactivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                                // Removing locally gives immediate feedback; http() then replaces
                                // both mDatas and the adapter with the list from the server.
                                mDatas.remove(position);
                                http(name, Toke);
                                recycleAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(Shopactivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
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
                Toast.makeText(Shopactivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Gives each row one red delete item, 90dp wide; tapping it (index 0) reads that row's id from
     * mDatas and passes both the id and the row position to http2.
     */
    private void cehua() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        Shopactivity.this);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);


            }

        };
        recyclerView.setMenuCreator(creator);
        // 侧滑菜单点击的监听
        recyclerView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {
                        switch (index) {
                            case 0:
                                // Ids come from the list loaded by http(), so position must still
                                // match mDatas at the time of the tap.
                                int ids = mDatas.get(position).getId();
                                http2(ids, position);
                                break;
                        }
                    }


                });
    }

    /**
     * Converts dp to pixels for the current screen density; for example 90dp at density 2.0 gives
     * 180px, and the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }


}
