/*
 * Lists games fetched from the server and opens a game's link when its row is tapped. The "title"
 * extra picks the heading and is also sent to the server as the list type, along with the saved
 * phone number and token. The response handler fills the games field and only then attaches
 * GameAdapter, so the adapter and the click listener always read a list that has been loaded.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briletro.account.jzb.bean.login.game_xin.NewGame;
import com.briletro.account.jzb.bean.login.game_xin.Result;
import com.briletro.account.jzb.util.ErrorUtils;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.api;
import com.briletro.account.jzb.util.key;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 全部游戏列表：title "1" 新游，"0" 热门
 */
public class GamexinActivity extends Activity implements View.OnClickListener {

    private ListView gamexin_listview;
    /**
     * Null until the first successful response, then replaced as a whole on each load.
     */
    private List<NewGame> games;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamexin);
        String title = getIntent().getStringExtra("title");
        TextView topTitle = (TextView) findViewById(R.id.topTitle);
        // Only the exact string "1" gives the new-games heading. Any other value, including a
        // missing extra, gives the hot-games heading.
        topTitle.setText("1".equals(title) ? "新游推荐" : "热门游戏");
        gamexin_listview = (ListView) findViewById(R.id.gamexin_listview);
        gamexin_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the game's hx_location with ACTION_VIEW, so whichever installed app
                // handles that URI shows it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(games.get(position).getHx_location())));
            }
        });
        http(title);
    }

    private void http(String title) {
        RequestParams params = new RequestParams();
        params.put("tel", SharedXmlUtil.getInstance(this).read(key.USERNAME, null));
        params.put("token", SharedXmlUtil.getInstance(this).read(key.TOKEN, null));
        params.put("title", title);
        new AsyncHttpClient().get(api.gameAll, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    // The body is a JSON object whose "result" field is itself a string. It is
                    // either the marker "3", which calls ErrorUtils.AgainLogin, or a JSON document
                    // that Gson reads as a Result.
                    String result = new JSONObject(new String(responseByte)).getString("result");
                    if ("3".equals(result)) {
                        ErrorUtils.AgainLogin(GamexinActivity.this);
                    } else {
                        games = new Gson().fromJson(result, Result.class).getNewGame();
                        gamexin_listview.setAdapter(new GameAdapter());
                        // The adapter is set before this check, so an empty response still clears
                        // the list and then shows the no-data toast.
                        if (games.isEmpty()) {
                            Toast.makeText(GamexinActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // A non-null body means the server answered with an error status and is reported
                // as a data failure. No body at all is treated as a network failure.
                if (responseBody != null) {
                    ErrorUtils.DataFail(GamexinActivity.this);
                } else {
                    ErrorUtils.NetWorkFail(GamexinActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    class GameAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and then reused. Every field is rebound below, so a
                // recycled row never shows the previous game.
                convertView = LayoutInflater.from(GamexinActivity.this).inflate(R.layout.item_gamexin, parent, false);
            }
            NewGame game = games.get(position);
            // Picasso loads the image from hx_gameImg asynchronously into this row's image view.
            Picasso.with(GamexinActivity.this).load(game.getHx_gameImg()).into((ImageView) convertView.findViewById(R.id.gamexin_img));
            ((TextView) convertView.findViewById(R.id.gamexin_name)).setText(game.getHx_gameName());
            ((TextView) convertView.findViewById(R.id.gamexin_content)).setText(game.getHx_gameContent());
            return convertView;
        }
    }
}
