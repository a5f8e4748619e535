/*
 * Shows the available skins in a grid and switches the app theme. The list comes from parallel
 * arrays in Skin_shuManager, and the saved index from SharedXmlUtil marks the current choice.
 * Tapping a skin first reports the choice to the server with the stored username and token. Only
 * when the server answers "0" is the skin loaded through SkinManager and the index saved, so the
 * local theme and the stored choice follow the server's acceptance. Leaving the screen by the back
 * button or back key always reopens HostActivity with the "ceshi" extra.
 */
package com.briletro.account.jzb;

import account.huancheng.com.library.solid.skinlibrary.SkinLoaderListener;
import account.huancheng.com.library.solid.skinlibrary.loader.SkinManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.briletro.account.jzb.Adapter.SkinAdapter;
import com.briletro.account.jzb.util.AbStrUtil;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.Skin_shuManager;
import com.briletro.account.jzb.util.key;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinPeelerActivity extends Activity implements View.OnClickListener{

    GridView skin_GridView;
    /**
     * One map per skin with the keys skin_name, skin_size and skin_img; list order is the index
     * sent to the server and saved locally.
     */
    List<Map<String,String>> skinList;
    SkinAdapter adapter;
    String name,Toke;
    private ProgressDialog dia;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_peeler);
        dia=new ProgressDialog(this);
        dia.setMessage("正在切换，请耐心等候...");
        dia.setProgressStyle(ProgressDialog.STYLE_SPINNER );
        dia.setCancelable(false);
        ((TextView)findViewById(R.id.topTitle)).setText("主题换肤");
        skin_GridView = (GridView) findViewById(R.id.skin_GridView);
        skinList = new ArrayList<Map<String, String>>();
        // Loop length comes from imageUrls, so themeText and sizeText must hold at least as many
        // entries.
        for(int i=0;i< Skin_shuManager.imageUrls.length;++i){
            Map<String,String> map = new HashMap<String,String>();
            map.put("skin_name",""+ Skin_shuManager.themeText[i]);
            map.put("skin_size",""+ Skin_shuManager.sizeText[i]);
            map.put("skin_img",""+ Skin_shuManager.imageUrls[i]);
            skinList.add(map);
        }
        adapter=new SkinAdapter(this, skinList);
        skin_GridView.setAdapter(adapter);
        // Saved skin index as a string, defaulting to "0", which is the default theme when nothing
        // has been chosen yet.
        String  position= SharedXmlUtil.getInstance(this).read(key.skin,"0");

        adapter.setSelection(Integer.parseInt(position));
        adapter.notifyDataSetChanged();
        adapter.setClickListener(new SkinAdapter.ClickListener() {
            @Override
            public void clickListener(View view, int position) {
                // Token and username are read anew on each tap, so a fresh login is picked up
                // without reopening the screen.
                Toke=SharedXmlUtil.getInstance(SkinPeelerActivity.this).read(key.TOKEN,null);
                name=SharedXmlUtil.getInstance(SkinPeelerActivity.this).read(key.USERNAME,null);
                dia.show();
               http(name,Toke,position);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles R.id.back by returning to HostActivity with "ceshi" set to "1" and finishing
        // this activity.
        switch (v.getId()){
            case R.id.back:
                Intent intent=new Intent(SkinPeelerActivity.this,HostActivity.class);
                intent.putExtra("ceshi","1");
                startActivity(intent);
                finish();
                break;


        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key takes the same route as the back button, reopening HostActivity instead of
        // simply popping this screen.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent(SkinPeelerActivity.this,HostActivity.class);
            intent.putExtra("ceshi","1");
            startActivity(intent);
            finish();
        }
        return false;
    }


    /**
     * Hands the skin identifier to SkinManager; the listener only logs the start, success, failure
     * and download progress.
     */
    public void Skin(String skin){
        SkinManager.getInstance().loadSkin(skin,new SkinLoaderListener(){
            @Override
            public void onStart() {
                Log.i("SkinLoaderListener","正在切换中");
            }

            @Override
            public void onSuccess() {
                Log.i("SkinLoaderListener","切换成功");
            }

            @Override
            public void onFailed(String errMsg) {
                Log.i("SkinLoaderListener","切换失败:"+errMsg);
            }

            @Override
            public void onProgress(int progress) {
                Log.i("SkinLoaderListener","皮肤文件下载中:"+progress);
            }
        });
    }
    /**
     * Sends phone, chosen index and token to the skin-update endpoint. The result "3" asks the
     * user to log in again, "0" applies the skin, and other values or a JSON error show a failure
     * toast.
     */
    public void http(final String name, String token, final int position) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tel", name);
        params.put("skin", position+"");
        params.put("token", token);
        client.get(com.briletro.account.jzb.util.api.HOST + "/Project/countbook/updateUserSkinData.do", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                System.out.println("dddddddddd"+content);
                if (AbStrUtil.isEmpty(content)) {
                    dia.dismiss();
                    Toast.makeText(SkinPeelerActivity.this, "切换失败，服务器获取失败", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject object = new JSONObject(content);
                        String message=object.getString("result");
                        if(message.equals("3")){
                            dia.dismiss();
                            Toast.makeText(SkinPeelerActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                        } else if(message.equals("0")){
                            dia.dismiss();
                            adapter.setSelection(position);
                            adapter.notifyDataSetChanged();
                            // Indexes 1 to 5 map to skin[index - 1], so tapping index 3 loads
                            // skin[2]. Any other index, such as 0, restores the default theme.
                            if(position==1){
                                Skin(Skin_shuManager.skin[0]);
                            }else if(position==2){
                                Skin(Skin_shuManager.skin[1]);
                            }else if(position==3){
                                Skin(Skin_shuManager.skin[2]);
                            }else if(position==4){
                                Skin(Skin_shuManager.skin[3]);
                            }else if(position==5){
                                Skin(Skin_shuManager.skin[4]);
                            }else{
                                SkinManager.getInstance().restoreDefaultTheme();
                            }
                            // Saved only after a successful switch, so onCreate highlights this
                            // index the next time the screen opens.
                            SharedXmlUtil.getInstance(SkinPeelerActivity.this).write(key.skin,position+"");

                        } else {
                            dia.dismiss();
                            Toast.makeText(SkinPeelerActivity.this, "切换失败，服务器获取失败", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dia.dismiss();
                        Toast.makeText(SkinPeelerActivity.this, "切换失败，服务器获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
                dia.dismiss();
                Toast.makeText(SkinPeelerActivity.this, "切换失败，服务器获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
