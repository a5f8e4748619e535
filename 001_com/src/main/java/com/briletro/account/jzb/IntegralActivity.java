/*
 * Shows a points shop screen: it posts the stored username and token to the server, shows the
 * user's points and saves them locally, and fills a grid with goods. The response holds three
 * arrays that become three lists of maps: member goods, common goods and carousel slides. The
 * common list is shown by default, and two tabs swap the grid between the lists. When there is at
 * least one slide, an AsyncTask copies the slide URLs and then builds a cover-flow ViewPager with
 * indicator dots. A background thread advances the pager every 2.5 seconds through a main-thread
 * Handler, and pauses while the pager is touched. Both the back key and the back button return to
 * HostActivity.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briletro.account.jzb.util.ErrorUtils;
import com.briletro.account.jzb.util.IntegralAdapter;
import com.briletro.account.jzb.util.MyGridView;
import com.briletro.account.jzb.util.MyScrollView;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;
import com.briletro.account.jzb.util.viewpager.CoverFlowAdapter;
import com.briletro.account.jzb.util.viewpager.ScalePageTransformer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends Activity implements View.OnClickListener {
    /**
     * memberList is filled from the response's "vip" array, commonList from "noVip" and lbList
     * from the "lb" carousel array; every map also carries the user's own "uservip" value
     * alongside the item's "vip" flag.
     */
    List<Map<String, String>> memberList, commonList, lbList;
    ImageView member_line, common_line;
    TextView member, common;
    /**
     * Read from SharedXmlUtil, defaulting to null, and sent as the "token" and "tel" request
     * parameters.
     */
    String Toke, Name;
    MyGridView GridView;
    IntegralAdapter adapter;
    TextView integralTxt;
    MyScrollView scrollView;

    /**
     * imagetoUrls and imageToUrl are filled in the same loop as lbList, so index i of each refers
     * to the same slide; imageUrls is the array that initViewPager reads, and GetListTask sets it.
     */
    private String imagetoUrls[];
    private String imageToUrl[];
    private String[] imageUrls;
    private List<View> imgList;
    /**
     * Current carousel page, starting at -1; onPageSelected sets it on the UI thread, and the
     * auto-scroll thread advances it.
     */
    int index = -1;
    private ViewPager viewPager;
    private List<View> dotViewsList;
    /**
     * True from ACTION_DOWN or ACTION_MOVE until ACTION_UP or ACTION_CANCEL on the pager; while it
     * is true the auto-scroll thread skips its step.
     */
    private boolean isTouched = false;
    private RelativeLayout mRlcontent;

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs there,
     * letting the background auto-scroll thread move the pager.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads index when the message is delivered, not when it was sent.
            viewPager.setCurrentItem(index);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        // initView ends by starting the network request, so every creation of this screen fetches
        // the shop data again.
        initView();
    }

    private void initView() {
        TextView top = (TextView) findViewById(R.id.topTitle);
        top.setText("积分商城");

        imgList = new ArrayList<View>();
        lbList = new ArrayList<Map<String, String>>();
        memberList = new ArrayList<Map<String, String>>();
        commonList = new ArrayList<Map<String, String>>();

        viewPager = (ViewPager) findViewById(R.id.vp_content);

        mRlcontent = (RelativeLayout) findViewById(R.id.rl_content);

        member = (TextView) findViewById(R.id.member);
        integralTxt = (TextView) findViewById(R.id.integralTxt);
        member_line = (ImageView) findViewById(R.id.member_line);
        common_line = (ImageView) findViewById(R.id.common_line);
        common = (TextView) findViewById(R.id.common);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        // Starts the scroll view at the top.
        scrollView.smoothScrollTo(0, 0);

        GridView = (MyGridView) findViewById(R.id.GridView);
        // Sends the shop request; the grid and the carousel are both filled from its response.
        initIntegralInfo();
    }

    /**
     * Builds the carousel pages, dots and listeners; does nothing when imageUrls is null or empty,
     * and relies on lbList.get(i) matching imageUrls[i].
     */
    private void initViewPager() {
        if (imageUrls != null) {
            if (imageUrls.length != 0) {
                LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
                // Clears any dots from an earlier build before new dots are added.
                dotLayout.removeAllViews();
                //初始化导航点的集合
                dotViewsList = new ArrayList<View>();
                // 动态添加图片和下面指示的圆点
                // 初始化图片资源
                for (int i = 0; i < imageUrls.length; i++) {
                    ImageView mImageView = new ImageView(this);

                    LoadImage(mImageView, imageUrls[i]);

                    // Copies the loop index into a final local so the click listeners below can
                    // use it.
                    final int finalI1 = i;
                    // A member (uservip "1") can open every slide; otherwise only slides whose own
                    // vip is "0" open, e.g. uservip "0" with slide vip "1" shows the toast
                    // instead.
                    if ("1".equals(lbList.get(i).get("uservip"))) {
                        mImageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                Intent intent = new Intent(IntegralActivity.this, ExchangeActivity.class);
                                // In Java, "" + null gives the string "null", so name, number and
                                // url are never null extras.
                                intent.putExtra("imgUrl", imageUrls[finalI1]);
                                intent.putExtra("name", "" + lbList.get(finalI1).get("hx_commodityName"));
                                intent.putExtra("number", "" + lbList.get(finalI1).get("hx_commodityMoney"));
                                intent.putExtra("vip", lbList.get(finalI1).get("vip"));
                                intent.putExtra("price", lbList.get(finalI1).get("hx_commodityPrice"));
                                intent.putExtra("doby", lbList.get(finalI1).get("hx_commodityBody"));
                                intent.putExtra("url", ""+lbList.get(finalI1).get("hx_location"));
                                intent.putExtra("ceshi", "1");
                                startActivity(intent);
                                // This screen is closed after the launch, so it is no longer on
                                // the back stack.
                                finish();
                            }
                        });
                    } else {
                        mImageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if ("0".equals(lbList.get(finalI1).get("vip"))) {
                                    Intent intent = new Intent(IntegralActivity.this, ExchangeActivity.class);
                                    intent.putExtra("imgUrl", imageUrls[finalI1]);
                                    intent.putExtra("name", "" + lbList.get(finalI1).get("hx_commodityName"));
                                    intent.putExtra("number", "" + lbList.get(finalI1).get("hx_commodityMoney"));
                                    intent.putExtra("vip", lbList.get(finalI1).get("vip"));
                                    intent.putExtra("price", lbList.get(finalI1).get("hx_commodityPrice"));
                                    intent.putExtra("doby", lbList.get(finalI1).get("hx_commodityBody"));
                                    intent.putExtra("url", ""+lbList.get(finalI1).get("hx_location"));
                                    intent.putExtra("ceshi", "1");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(IntegralActivity.this, "亲，你不是会员用户哦！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    imgList.add(mImageView);
                    // 初始化点
                    ImageView dotView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 4;
                    params.rightMargin = 4;
                    dotLayout.addView(dotView, params);

                    // The first dot starts selected; onPageSelected updates the dots after that.
                    if (i == 0) {
                        dotView.setBackgroundResource(R.mipmap.xuanzhong);
                    } else {
                        dotView.setBackgroundResource(R.mipmap.weixuanzhong);
                    }
                    dotViewsList.add(dotView);
                }
                viewPager.setAdapter(new CoverFlowAdapter(this,
                        imgList));
                // Keeps up to four pages on each side of the current one attached, and leaves 4 px
                // between pages.
                viewPager.setOffscreenPageLimit(4);
                viewPager.setPageMargin(4);

                viewPager.setPageTransformer(true,
                        new ScalePageTransformer());
                viewPager.setCurrentItem(index);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        // Redraws the pager on every scroll step so the scale transformer's
                        // changes are drawn.
                        if (viewPager != null) {
                            viewPager.invalidate();
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Storing the position makes the auto-scroll continue from a page the user
                        // swiped to; then only the dot at that position is marked selected.
                        index = position;
                        for (int i = 0; i < dotViewsList.size(); i++) {
                            if (i == position) {
                                dotViewsList.get(position).setBackgroundResource(R.mipmap.xuanzhong);
                            } else {
                                dotViewsList.get(i).setBackgroundResource(R.mipmap.weixuanzhong);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // 将容器中的触摸事件传递给viewpager
                mRlcontent.setOnTouchListener(
                        new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                return viewPager.dispatchTouchEvent(event);
                            }
                        });

                viewPager.setOnTouchListener(new View.OnTouchListener() {

                    public boolean onTouch(View arg0, MotionEvent event) {

                        // ACTION_DOWN falls through to ACTION_MOVE, so both set isTouched;
                        // returning false lets the pager still process the event itself.
                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:

                            case MotionEvent.ACTION_MOVE:
                                isTouched = true;
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                isTouched = false;
                                break;
                        }
                        return false;
                    }

                });

                // 每2.5秒自动翻页，手指按住时暂停
                Thread change = new Thread(new Runnable() {
                    public void run() {
                        while (!isFinishing()) {
                            if (!isTouched) {
                                index++;
                                mHandler.sendEmptyMessage(0);
                                if (index == imgList.size()) {
                                    index = 0;
                                }
                            }

                            try {
                                // Waits 2500 ms between steps; an interrupt only prints the trace
                                // and the loop goes on.
                                Thread.sleep(2500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                change.start();
            }
        }
    }

    /**
     * 联网加载图片
     */
    private void LoadImage(ImageView mImageView, String mImageUrl) {
        // Picasso loads asynchronously; fit() waits until the ImageView has a measured size, and
        // the same stub image is shown while loading and on error.
        Picasso.with(this)
                .load(mImageUrl)
                .fit()   //这个是会自适应imageView大小的
                .placeholder(R.mipmap.icon_stub)//正在加载的默认图片，是本地图片
                .error(R.mipmap.icon_stub) //这个是加载失败的时候显示的图片
                .centerCrop()//这个是按照填充父容器的尺寸进行居中裁切图片，ImageView可以不设置scaleType属性
                .into(mImageView);
    }

    /**
     * The background step only copies the parsed URL array into imageUrls; onPostExecute then
     * builds the pager on the UI thread. It reports false only if the copy throws, for example
     * when imagetoUrls is null.
     */
    class GetListTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {

            boolean success = false;
            try {

                // The next line replaces this new array with the reference itself, so imageUrls
                // and imagetoUrls end up as the same array.
                imageUrls = new String[imagetoUrls.length];
                imageUrls = imagetoUrls;
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                initViewPager();
            }

        }
    }

    /**
     * Builds a new adapter over commonList and sets the tab look: the common label at full opacity
     * with its underline visible, the member label at half opacity with its underline hidden.
     */
    public void commonStyle() {

        adapter = new IntegralAdapter(IntegralActivity.this, commonList);
        GridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        common.setAlpha((float) 1.0);
        member.setAlpha((float) 0.5);
        common_line.setVisibility(View.VISIBLE);
        member_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of commonStyle for memberList, with the member tab highlighted.
     */
    public void memberStyle() {

        adapter = new IntegralAdapter(IntegralActivity.this, memberList);
        GridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        member.setAlpha((float) 1.0);
        common.setAlpha((float) 0.5);
        member_line.setVisibility(View.VISIBLE);
        common_line.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends the stored username and token as POST parameters; the handler parses the reply into
     * the lists, the points label, the saved points and the carousel.
     */
    public void initIntegralInfo() {
        Toke = SharedXmlUtil.getInstance(IntegralActivity.this).read(key.TOKEN, null);
        Name = SharedXmlUtil.getInstance(IntegralActivity.this).read(key.USERNAME, null);
        String url = com.briletro.account.jzb.util.api.HOST + "/Project/countbook/queryAllIntegralShopData.do";
        RequestParams rParams = new RequestParams();
        rParams.put("tel", Name);
        rParams.put("token", Toke);
        AsyncHttpClient asyncHttpclient = new AsyncHttpClient();
        asyncHttpclient.post(url, rParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                // If the activity is already finishing, the whole response is ignored.
                if (!isFinishing()) {

                String successStr = new String(responseByte);
                Log.e("successStr", "responseBody===" + successStr);

                try {

                    JSONObject jObject = new JSONObject(successStr);
                    String result = jObject.getString("result");
                    // A "result" of "3" sends the user back to log in; any other value must itself
                    // be a JSON object string, which is parsed again.
                    if ("3".equals(result)) {
                        ErrorUtils.AgainLogin(IntegralActivity.this);
                    } else {
                        JSONObject jObject0 = new JSONObject(result);
                        String integral = jObject0.getString("integral");

                        String uservip = jObject0.getString("user");
                        integralTxt.setText("" + integral);

                        //保存积分到本地
                        SharedPreferences userPref = getSharedPreferences("integral", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = userPref.edit();
                        // Stores the points as an int under "integral" in the private "integral"
                        // preferences file; parseInt needs a plain decimal string, so "120" gives
                        // 120 and a value such as "12.5" throws NumberFormatException.
                        editor.putInt("integral", Integer.parseInt(integral));
                        editor.commit();
                        // getJSONArray throws JSONException if the key is missing; the catch below
                        // then stops parsing, leaving the later lists unfilled and commonStyle
                        // uncalled.
                        JSONArray vipArray = jObject0.getJSONArray("vip");
                        for (int i = 0; i < vipArray.length(); i++) {

                            // optJSONObject returns null when the entry is not an object.
                            JSONObject jsonObject = vipArray.optJSONObject(i);
                            String hx_commodityImg = jsonObject.getString("hx_img");
                            String hx_commodityName = jsonObject.getString("hx_commodityName");
                            String hx_commodityMoney = jsonObject.getString("hx_commodityMoney");
                            String hx_commodityPrice = jsonObject.getString("hx_commodityPrice");
                            String hx_commodityBody = jsonObject.getString("hx_commodityBody");
                            String hx_location = jsonObject.getString("hx_location");
                            String hx_vip = jsonObject.getString("hx_vip");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("hx_commodityImg", hx_commodityImg);
                            map.put("hx_commodityName", hx_commodityName);
                            map.put("hx_commodityMoney", hx_commodityMoney);
                            map.put("hx_commodityPrice", hx_commodityPrice);
                            map.put("hx_commodityBody", hx_commodityBody);
                            map.put("hx_location", "" + hx_location);
                            // The user's membership value is copied into every item, so per-item
                            // code can compare it with the item's own "vip" flag.
                            map.put("uservip", "" + uservip);
                            map.put("vip", hx_vip);
                            // Items are appended and the lists are never cleared here, so each
                            // response adds to what is already there.
                            memberList.add(map);


                        }
                        JSONArray noVipArray = jObject0.getJSONArray("noVip");
                        for (int i = 0; i < noVipArray.length(); i++) {

                            JSONObject jsonObject = noVipArray.optJSONObject(i);
                            String hx_commodityImg = jsonObject.getString("hx_img");
                            String hx_commodityName = jsonObject.getString("hx_commodityName");
                            String hx_commodityMoney = jsonObject.getString("hx_commodityMoney");
                            String hx_commodityPrice = jsonObject.getString("hx_commodityPrice");
                            String hx_commodityBody = jsonObject.getString("hx_commodityBody");
                            String hx_location = jsonObject.getString("hx_location");
                            String hx_vip = jsonObject.getString("hx_vip");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("hx_commodityImg", hx_commodityImg);
                            map.put("hx_commodityName", hx_commodityName);
                            map.put("hx_commodityMoney", hx_commodityMoney);
                            map.put("hx_commodityPrice", hx_commodityPrice);
                            map.put("hx_commodityBody", hx_commodityBody);
                            map.put("hx_location", "" + hx_location);
                            map.put("uservip", "" + uservip);
                            map.put("vip", hx_vip);
                            commonList.add(map);

                        }
                        // Slide data fills lbList, imagetoUrls and imageToUrl together, keeping
                        // the three in step by index.
                        JSONArray lb = jObject0.getJSONArray("lb");
                        imagetoUrls = new String[lb.length()];
                        imageToUrl = new String[lb.length()];
                        for (int i = 0; i < lb.length(); i++) {
                            JSONObject jsonObject = lb.optJSONObject(i);
                            String hx_img = jsonObject.getString("hx_img");
                            String hx_commodityName = jsonObject.getString("hx_commodityName");
                            String hx_commodityMoney = jsonObject.getString("hx_commodityMoney");
                            String hx_commodityPrice = jsonObject.getString("hx_commodityPrice");
                            String hx_commodityBody = jsonObject.getString("hx_commodityBody");
                            String hx_location = jsonObject.getString("hx_location");
                            String hx_vip = jsonObject.getString("hx_vip");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("hx_img", hx_img);
                            map.put("hx_commodityName", hx_commodityName);
                            map.put("hx_commodityMoney", hx_commodityMoney);
                            map.put("hx_commodityPrice", hx_commodityPrice);
                            map.put("hx_commodityBody", hx_commodityBody);
                            map.put("hx_location", "" + hx_location);
                            map.put("uservip", "" + uservip);
                            map.put("vip", hx_vip);
                            lbList.add(map);
                            imagetoUrls[i] = hx_img;
                            imageToUrl[i] = hx_location;
                        }
                        // The carousel task runs only when there is at least one slide.
                        if (imagetoUrls != null) {
                            if (imagetoUrls.length != 0) {
                                new GetListTask().execute("");
                            }
                        }

                        // The grid shows the common goods by default once the response is parsed.
                        commonStyle();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable
                    throwable) {

                // A non-null body means the server answered with an error status, which is
                // reported as a data failure; a null body is reported as a network failure.
                if (responseBody != null) {
                    String failStr = new String(responseBody);
                    Log.e("failStr", "responseBody===" + failStr);
                    ErrorUtils.DataFail(IntegralActivity.this);
                } else {
                    ErrorUtils.NetWorkFail(IntegralActivity.this);
                }
                if (isFinishing()) {

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each branch is chosen by the clicked view's id: back, records, the common tab or the
        // member tab.
        switch (v.getId()) {
            case R.id.back:
                // Opens HostActivity with the extra "ceshi" = "1", then closes this screen.
                startActivity(new Intent(IntegralActivity.this, HostActivity.class).putExtra("ceshi", "1"));
                finish();
                break;
            case R.id.jilu_lay:

                Intent intent = new Intent(IntegralActivity.this, RecordActivity.class);
                startActivity(intent);
                break;
            case R.id.common_lay:

                commonStyle();
                break;
            case R.id.member_lay:
                memberStyle();
                break;
        }
    }

    /*点击后退键时回到HostActivity并关闭当前页面*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back button's action; super.onKeyDown is never called and false
        // is returned for every key, so the activity's default key handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(IntegralActivity.this, HostActivity.class).putExtra("ceshi", "1"));
            finish();
        }
        return false;
    }

}
