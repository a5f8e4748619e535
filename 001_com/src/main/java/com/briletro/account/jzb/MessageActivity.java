/*
 * Keeps server messages in a local store through PushTools and lists them. onCreate first shows
 * what is stored and then fetches the server's messages. Each message whose id is not yet in the
 * MESSAGE_IDS string kept in SharedXmlUtil is added to the store, and the list is reloaded.
 * Tapping a row opens its htmlPath, and a long press offers to delete the message from the store.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briletro.account.jzb.bean.login.push.Push;
import com.briletro.account.jzb.db.PushTools;
import com.briletro.account.jzb.util.ErrorUtils;
import com.briletro.account.jzb.util.SelfDialog;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.api;
import com.briletro.account.jzb.util.key;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 消息：服务器的新消息存入push.db，列表显示、打开、删除
 */
public class MessageActivity extends Activity implements View.OnClickListener {

    /** 已收到的服务器消息id，",id1,id2," */
    private static final String MESSAGE_IDS = "message_ids";
    private ListView message_listview;
    private TextView message_empty;
    private PushTools pushTools;
    /**
     * A snapshot of the store taken by showList. The click handlers and the adapter all index into
     * it, so it must be reloaded after every change to the store.
     */
    private List<Push> pushList;
    /**
     * A single adapter instance is reused, and it reads pushList at draw time.
     */
    private MessageAdapter adapter = new MessageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        TextView topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText("消息");
        message_listview = (ListView) findViewById(R.id.message_listview);
        message_empty = (TextView) findViewById(R.id.message_empty);
        pushTools = new PushTools(this);
        message_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pushList.get(position).getHtmlPath())));
            }
        });
        message_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the ordinary item click does not also
                // open the message.
                dialog(pushList.get(position).getId());
                return true;
            }
        });
        // The stored list is shown before the request, so the screen has content while the network
        // call runs.
        showList();
        http();
    }

    private void showList() {
        // pushList is assigned before the adapter is attached, since getCount reads it and cannot
        // run on null.
        pushList = pushTools.findAllPush();
        // Setting the same adapter again makes the list redraw from the new pushList.
        message_listview.setAdapter(adapter);
        message_empty.setVisibility(pushList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void http() {
        final SharedXmlUtil xml = SharedXmlUtil.getInstance(this);
        RequestParams params = new RequestParams();
        params.put("tel", xml.read(key.USERNAME, null));
        params.put("token", xml.read(key.TOKEN, null));
        new AsyncHttpClient().get(api.message, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseByte) {
                try {
                    String result = new JSONObject(new String(responseByte)).getString("result");
                    if ("3".equals(result)) {
                        ErrorUtils.AgainLogin(MessageActivity.this);
                    } else {
                        List<Push> pushes = new Gson().fromJson(result, new TypeToken<List<Push>>() {
                        }.getType());
                        // The id set starts as ",", so every id can be matched with a comma on
                        // both sides.
                        String ids = xml.read(MESSAGE_IDS, ",");
                        for (Push push : pushes) {
                            // With ids ",3," and incoming ids 3 and 5, id 3 is skipped and 5 is
                            // added, giving ",3,5,". The surrounding commas keep 5 from matching
                            // inside ",15,".
                            if (!ids.contains("," + push.getId() + ",")) {
                                pushTools.add(push);
                                ids += push.getId() + ",";
                            }
                        }
                        // Deleting a message leaves its id in this string, so a deleted message is
                        // not stored again on later fetches.
                        xml.write(MESSAGE_IDS, ids);
                        showList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (responseBody != null) {
                    ErrorUtils.DataFail(MessageActivity.this);
                } else {
                    ErrorUtils.NetWorkFail(MessageActivity.this);
                }
            }
        });
    }

    private void dialog(final String id) {
        final SelfDialog dialog = new SelfDialog(MessageActivity.this, "1");
        dialog.setMessage("确认删除该消息吗？");
        dialog.setYesOnclickListener("删除", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Deletes by the message id captured when the dialog opened, not by row position,
                // then reloads the list so that positions match the store again.
                pushTools.delete(id);
                showList();
                Toast.makeText(MessageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }, null);
        dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Rows are reused, and title, content and time are rebound on every call to getView.
     */
    class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pushList.size();
        }

        @Override
        public Object getItem(int position) {
            return pushList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_message, parent, false);
            }
            Push push = pushList.get(position);
            ((TextView) convertView.findViewById(R.id.message_title)).setText(push.getTitle());
            ((TextView) convertView.findViewById(R.id.message_content)).setText(push.getContent());
            ((TextView) convertView.findViewById(R.id.message_time)).setText(push.getTime());
            return convertView;
        }
    }
}
