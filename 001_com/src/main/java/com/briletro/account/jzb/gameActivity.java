/*
 * Shows a game screen: it sends the saved phone number and token to api.game with a GET, fills a
 * grid with the returned new-game list, and builds an auto-advancing image carousel from the image
 * URLs in the response's "LB" array. onCreate first looks up the views and creates imgList, then
 * starts the request. The success callback fills imagetoUrls and starts GetListTask, whose
 * onPostExecute runs initViewPager on the UI thread. From then on a background thread and the
 * pager's own listeners share index and isTouched to move the carousel and keep its dot row in
 * step.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.briletro.account.jzb.Adapter.Gamegridview;
import com.briletro.account.jzb.Adapter.MyAdapter;
import com.briletro.account.jzb.bean.login.game.Root;
import com.briletro.account.jzb.util.AbStrUtil;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.api;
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

public class gameActivity extends Activity implements View.OnClickListener {
    /**
     * Read from SharedXmlUtil under key.TOKEN and key.USERNAME; either can be null if nothing was
     * saved. They are sent as the "token" and "tel" request parameters.
     */
    String Toke,Name;
    private ListView UserList;
    private GridView game_gridview;
    private ScrollView game_scrollView;
    private LinearLayout game_xin, game_back, game_re;
    private MyAdapter mAdapter;
    private Gamegridview mAdapter1;

    private List<Map<String, Object>> mAppList;

    private List<View> dotViewsList;

    private ViewPager viewPager;

    /**
     * Carousel page shared by the UI thread and the auto-advance thread. It starts at -1, so the
     * first increment shows page 0.
     */
    int index = -1;

    List<View> imgList;

    private String[] imageUrls, imagetoUrls;

    /**
     * True while a finger is down on the pager; the auto-advance thread skips its step while this
     * is set.
     */
    private boolean isTouched = false;

    /**
     * Created in a field initializer, so it is bound to the main thread's looper. This lets the
     * background thread change the page without touching views itself. It reads index when the
     * message is handled, not when it was sent.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(index);
        }
    };
    private RelativeLayout mRlcontent;

    /**
     * initView must run before the request, because the response path ends in initViewPager, which
     * uses viewPager and imgList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        initView();
        initview();
        initIntegralInfo();
    }

    /**
     * Loads the stored credentials and wires the back and two list-entry buttons.
     * smoothScrollTo(0, 0) starts the scroll view at its top.
     */
    private void initview() {
        Toke = SharedXmlUtil.getInstance(this).read(key.TOKEN, null);
        Name = SharedXmlUtil.getInstance(this).read(key.USERNAME, null);
        UserList = (ListView) findViewById(R.id.game_listview);
        game_gridview = (GridView) findViewById(R.id.game_gridview);
        game_scrollView = (ScrollView) findViewById(R.id.game_scrollView);
        game_scrollView.smoothScrollTo(0, 0);
        game_xin = (LinearLayout) findViewById(R.id.game_xin);
        game_xin.setOnClickListener(this);
        game_back = (LinearLayout) findViewById(R.id.game_back);
        game_back.setOnClickListener(this);
        game_re = (LinearLayout) findViewById(R.id.game_re);
        game_re.setOnClickListener(this);
    }

    /**
     * Both list buttons open GamexinActivity and differ only in the "title" extra: "1" for
     * game_xin and "0" for game_re.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_back:
                this.finish();
                break;
            case R.id.game_xin:
                Intent Intent1 = new Intent(gameActivity.this, GamexinActivity.class);
                Intent1.putExtra("title", "1");
                startActivity(Intent1);
                break;
            case R.id.game_re:
                Intent Intent = new Intent(gameActivity.this, GamexinActivity.class);
                Intent.putExtra("title", "0");
                startActivity(Intent);
                break;

            default:
                break;
        }
    }

    /**
     * imgList is created here once; initViewPager only appends to it.
     */
    private void initView() {

        imgList = new ArrayList<View>();

        viewPager = (ViewPager) findViewById(R.id.vp_content);
        mRlcontent = (RelativeLayout) findViewById(R.id.rl_content);
    }

    /**
     * Builds one page and one dot per URL in imageUrls, then attaches the listeners and starts the
     * auto-advance thread. With no URLs it returns before any of this happens.
     */
    private void initViewPager() {
        if (imageUrls == null || imageUrls.length == 0)
            return;

        // 轮播图增加小圆点，
        LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        // Clears the dot row so the dots match only this call's URLs.
        dotLayout.removeAllViews();
        dotViewsList = new ArrayList<View>();

        // Picasso loads each image asynchronously, so the page view exists straight away and is
        // filled in once its image arrives.
        for (int i = 0; i < imageUrls.length; i++) {

            ImageView mImageView = new ImageView(this);
            Picasso.with(gameActivity.this).load(imageUrls[i]).fit().centerCrop().into(mImageView);


            imgList.add(mImageView);

            ImageView dotView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 4;
            params.rightMargin = 4;
            dotLayout.addView(dotView, params);

            // Only the first dot starts as xuanzhong, matching the pager's initial page 0.
            if (i == 0) {
                dotView.setBackgroundResource(R.mipmap.xuanzhong);

            } else {
                dotView.setBackgroundResource(R.mipmap.weixuanzhong);
            }

            dotViewsList.add(dotView);
        }
        // CoverFlowAdapter receives the whole imgList, so the page count equals imgList's size.
        viewPager.setAdapter(new CoverFlowAdapter(gameActivity.this, imgList));

        // Keeps up to four pages on each side attached, so a carousel of up to nine images is not
        // rebuilt while it moves.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPageMargin(4);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        // index is still -1 here; ViewPager clamps it to page 0.
        viewPager.setCurrentItem(index);

        // Keeps index and the dots in step with whatever page is shown, whether it was swiped or
        // auto-advanced.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                if (viewPager != null) {
                    viewPager.invalidate();
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Storing the position lets auto-advance continue from a page the user swiped to.
                index = position;
                for (int i = 0; i < dotViewsList.size(); i++) {
                    if (i == position) {
                        dotViewsList.get(position).setBackgroundResource(R.mipmap.xuanzhong);
                    } else {
                        dotViewsList.get(i).setBackgroundResource(R.mipmap.weixuanzhong);
                    }
                }
            }
        });

        // Touches landing on the surrounding container are passed to the pager, so they scroll it
        // as well.
        mRlcontent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });

        // Only records whether a finger is down. UP and CANCEL both clear the flag, so
        // auto-advance resumes after a swipe ends either way.
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouched = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouched = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isTouched = false;
                        break;
                }
                // Returning false leaves the event for the pager's own scrolling.
                return false;
            }
        });

        // Loops until the activity is finishing. Every 2500 ms, when the pager is not being
        // touched, it moves index forward and asks mHandler to show that page.
        Thread change = new Thread(new Runnable() {

            public void run() {
                while (!isFinishing()) {
                    if (!isTouched) {
                        index++;
                        mHandler.sendEmptyMessage(0);
                        // With 3 images, index runs 0, 1, 2, 3 and is then reset to 0. The handler
                        // may see 3 or 0 depending on timing, and ViewPager clamps 3 to page 2.
                        if (index == imgList.size()) {
                            index = 0;
                        }
                    }
                    try {
                        Thread.sleep(2500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        change.start();
    }


    /**
     * Runs the request on AsyncHttpClient. Its callbacks update views directly, and the carousel
     * path ends in GetListTask.
     */
    public void initIntegralInfo() {
        AsyncHttpClient asyncHttpclient = new AsyncHttpClient();
        RequestParams rParams = new RequestParams();
        rParams.put("tel", Name);
        rParams.put("token", Toke);
        asyncHttpclient.get(api.game, rParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                System.out.println("cccccccccc"+content);
                Toast.makeText(gameActivity.this, "返回为空" + content, Toast.LENGTH_SHORT).show();
                // AbStrUtil.isEmpty decides whether there is a body to parse at all.
                if (AbStrUtil.isEmpty(content)) {
                    Toast.makeText(gameActivity.this, "返回为空", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(content);
                        String result = jsonObject.getString("result");
                        // A "result" of "3" means the token did not match; no views are filled.
                        if ("3".equals(result)) {
                            Toast.makeText(gameActivity.this, "token不一致!", Toast.LENGTH_LONG).show();
                        } else {
                            // Gson maps the whole body onto Root, whose getResult().getNewGame()
                            // feeds the grid. The same body is read again below with org.json for
                            // the carousel URLs.
                            Gson mgson = new Gson();
                            Root rt = mgson.fromJson(content, Root.class);
                            mAdapter1 = new Gamegridview(gameActivity.this, rt.getResult().getNewGame(), "1");
                            game_gridview.setAdapter(mAdapter1);

                            // getString returned the text of the "result" member, and that text is
                            // parsed again here as an object holding the game arrays.
                            JSONObject jObject0 = new JSONObject(result);

                            // 没有newGame时抛出JSONException
                            jObject0.getJSONArray("newGame");

                            JSONArray lb = jObject0.getJSONArray("LB");


                            // One URL per LB entry, read from "hx_gameImg". A missing key throws
                            // JSONException, which shows the failure toast.
                            imagetoUrls = new String[lb.length()];
                            for (int i = 0; i < lb.length(); i++) {
                                JSONObject obj = lb.optJSONObject(i);
                                String hx_img = obj.getString("hx_gameImg");
                                System.out.println("ddddddddd" + hx_img);
                                imagetoUrls[i] = hx_img;
                            }
                            if (imagetoUrls == null || imagetoUrls.length == 0) {
                            } else {
                                // Runs only when LB had at least one entry.
                                new GetListTask().execute("");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(gameActivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
                    }
                    Toast.makeText(gameActivity.this, "返回为空" + content, Toast.LENGTH_SHORT).show();
                }
            }

            // Non-success responses and network errors only show a toast; no views change.
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                Toast.makeText(gameActivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 5; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            list.add(map);
        }
        return list;
    }

    /**
     * Hands the URL array over in doInBackground, so initViewPager runs in onPostExecute on the UI
     * thread.
     */
    class GetListTask extends AsyncTask<String, Integer, Boolean> {
        // 可变长的输入参数，与AsyncTask.execute()对应
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // imageUrls ends up referring to the same array as imagetoUrls. If imagetoUrls is
                // null, the exception path returns false and no carousel is built.
                imageUrls = new String[imagetoUrls.length];
                imageUrls = imagetoUrls;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the UI thread, so initViewPager may create and attach views here.
            if (result) {
                initViewPager();
            }
        }
    }
}
