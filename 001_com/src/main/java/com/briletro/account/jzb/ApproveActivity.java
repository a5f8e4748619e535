/*
 * Shows a real-name verification form: it loads the user's current verification state and head
 * photo when it opens, and lets the user either submit the form or pick and crop a new head photo.
 * onCreate reads the token, the user name (sent as tel) and the stored photo value from
 * SharedXmlUtil, then calls http1. If http1 gets result "1", the form stays editable with the
 * submit button shown; any other result except "3" is parsed as the saved record, which is filled
 * in and locked. Submitting checks the ID number and then the email before http sends every field.
 * Photo picking runs through CropHelper, whose callbacks on this CropHandler call uploadPhoto;
 * they share the mCropParams that dialogImg creates.
 */
package com.briletro.account.jzb;

import account.huancheng.com.library.solid.Cropper.BitmapUtil;
import account.huancheng.com.library.solid.Cropper.CropHandler;
import account.huancheng.com.library.solid.Cropper.CropHelper;
import account.huancheng.com.library.solid.Cropper.CropParams;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.briletro.account.jzb.util.AbStrUtil;
import com.briletro.account.jzb.util.ErrorUtils;
import com.briletro.account.jzb.util.IDCard;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.api;
import com.briletro.account.jzb.util.key;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApproveActivity extends AppCompatActivity implements View.OnClickListener, CropHandler {
    /**
     * Filled once in onCreate with a default of null when nothing is stored; Toke and Name go out
     * with every request this screen makes.
     */
    String Toke, Name, SculPture;
    private TextView ok;

    private ImageView approve_photo;
    // 头像名称
    private static final String IMAGE_FILE_NAME = "Image.jpg";
    // 请求码
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Used only by startPhotoZoom as its request code; onActivityResult does not check for it
     * itself.
     */
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * dia covers the verification submit and dia0 the photo upload; both are non-cancelable, so
     * each response path has to dismiss its own dialog or the screen stays blocked.
     */
    private ProgressDialog dia, dia0;
    /**
     * Created fresh in dialogImg and handed to CropHelper through getCropParams; it is null until
     * the photo dialog has been opened once, and onPhotoCropped reads it.
     */
    CropParams mCropParams;
    /**
     * Array order matches the `which` index in dialogImg: 0 is the gallery, 1 is the camera.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};

    private LinearLayout app_back;
    private EditText mailbox, name, nickname, address, age, Crad, QQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        dia = new ProgressDialog(this);
        dia.setMessage("正在实名认证，请稍候...");
        dia.setProgressStyle(ProgressDialog. STYLE_SPINNER);
        dia.setCancelable(false);
        dia0 = new ProgressDialog(this);
        dia0.setMessage("正在上传头像，请稍候...");
        dia0.setProgressStyle(ProgressDialog. STYLE_SPINNER);
        dia0.setCancelable(false);
        initview();
        Toke = SharedXmlUtil.getInstance(ApproveActivity.this).read(key.TOKEN, null);
        Name = SharedXmlUtil.getInstance(ApproveActivity.this).read(key.USERNAME, null);
        SculPture=SharedXmlUtil.getInstance(ApproveActivity.this).read(key.SculPture, null);
        // The status query starts before the submit listener is attached; its response arrives
        // later on the callback and may hide ok and lock the fields.
        http1(Name, Toke);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked on the raw text of all seven fields; trimming happens only
                // afterwards.
                if (Crad.length() != 0 && name.length() != 0 && nickname.length() != 0 && address.length() != 0 && age.length() != 0 && mailbox.length() != 0 && QQ.length() != 0) {
                    String crad = Crad.getText().toString().trim();
                    String _mailbox = mailbox.getText().toString().trim();
                    String ceshi_name = name.getText().toString().trim();
                    String ceshi_nickname = nickname.getText().toString().trim();
                    String ceshi_address = address.getText().toString().trim();
                    String ceshi_nian = age.getText().toString().trim();
                    String cehshi_QQ = QQ.getText().toString().trim();
                    IDCard idCard = new IDCard();
                    try {
                        // The ID number is checked first, then the email, and only the first
                        // failure is shown; the request is sent only when IDCardValidate returns
                        // exactly "成功".
                        if(!idCard.IDCardValidate(crad).equals("成功")){
                            Toast.makeText(ApproveActivity.this,"身份证号信息不正确",Toast.LENGTH_SHORT).show();
                        }else if(!isEmail(_mailbox)){
                            Toast.makeText(ApproveActivity.this, "邮箱不正确", Toast.LENGTH_SHORT).show();
                        }else{
                            // Shown before the request; the success and failure callbacks in http
                            // dismiss it.
                            dia.show();
                            http(Name, Toke, crad, _mailbox, ceshi_name, ceshi_nickname, ceshi_address, ceshi_nian, cehshi_QQ);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        Toast.makeText(ApproveActivity.this,"身份证号信息不正确",Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(ApproveActivity.this, "请填写完整的个人信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a new mCropParams on every call and refreshes its URI, then offers gallery or camera.
     * Both choices enable cropping with compress set to false, which is the flag onPhotoCropped
     * checks before it uploads.
     */
    public void dialogImg(Context context) {
        mCropParams = new CropParams(this);
        mCropParams.refreshUri();
        new AlertDialog.Builder(context).setTitle("设置头像")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        switch (which) {
                            case 0:
                                mCropParams.enable = true;
                                mCropParams.compress = false;
                                intent = CropHelper.buildGalleryIntent(mCropParams);
                                // These request codes come from CropHelper, not from the class
                                // constants; onActivityResult passes them back to
                                // CropHelper.handleResult.
                                startActivityForResult(intent, CropHelper.REQUEST_CROP);
                                break;
                            case 1:
                                mCropParams.enable = true;
                                mCropParams.compress = false;
                                intent = CropHelper.buildCameraIntent(mCropParams);
                                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public boolean hasSdcard() {
        // Returns true only when the state is exactly MEDIA_MOUNTED, so a read-only mount returns
        // false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Launches the system crop action on the image and asks for a 1:1 crop scaled to 100x100. The
     * bitmap comes back in the result extras and is also written to Image.jpg at the root of
     * external storage. The result arrives under RESULT_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        intent.putExtra("output", Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }


    /**
     * The unchecked generic cast lets callers assign to any View subtype without writing the cast;
     * a wrong type fails with ClassCastException at the assignment, not inside this method.
     */
    private <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    private void initview() {
        approve_photo = find(R.id.approve_photo);
        name = find(R.id.approve_name);
        address = find(R.id.approve_address);
        nickname = find(R.id.approve_nickname);
        age = find(R.id.approve_age);
        Crad = find(R.id.approve_ID_Crad);
        mailbox = find(R.id.approve_mailbox);
        QQ = find(R.id.approve_QQ);
        ok = find(R.id.approve_ok);
        app_back = (LinearLayout) findViewById(R.id.app_back);
        // Only app_back is registered with this activity's onClick here.
        app_back.setOnClickListener(this);
    }


    public boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Sends the form as query parameters on a GET to api.shenfen. Name goes under hx_tel, each
     * field under its hx_ key, and the token under token. The result field of the reply decides
     * the outcome: "3" asks the user to log in again, and any other value counts as success and
     * goes back to HostActivity.
     */
    private void http(String name, String toke, final String crad, final String _mailbox, String ceshi_name, String ceshi_nickname, String ceshi_address, String ceshi_nian, String cehshi_QQ) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("hx_tel", name);
        params.put("hx_name", ceshi_name);
        params.put("hx_qq", cehshi_QQ);
        params.put("hx_homeAddress", ceshi_address);
        params.put("hx_numberID", crad);
        params.put("hx_nick", ceshi_nickname);
        params.put("hx_email", _mailbox);
        params.put("hx_age", ceshi_nian);
        params.put("token", toke);
        client.get(api.shenfen, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                System.out.println("dddddddddd" + s);
                // An empty body dismisses dia and stops; if the result key is missing, getString
                // throws JSONException and the catch below handles it.
                if (AbStrUtil.isEmpty(s)) {
                    Toast.makeText(ApproveActivity.this, "返回为空", Toast.LENGTH_SHORT).show();
                    dia.dismiss();
                } else {

                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String message = jsonObject.getString("result");
                        if (message.equals("3")) {
                            Toast.makeText(ApproveActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                            dia.dismiss();
                        } else {
                            Toast.makeText(ApproveActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
                            // Passes ceshi "1" and the success text to HostActivity, then closes
                            // this screen; dia is dismissed after finish in this order.
                            startActivity(new Intent(ApproveActivity.this, HostActivity.class).putExtra("ceshi", "1").putExtra("ApproveActivity", "认证成功"));
                            finish();
                            dia.dismiss();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dia.dismiss();
                        Toast.makeText(ApproveActivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dia.dismiss();
                Toast.makeText(ApproveActivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the current verification state. Result "3" asks the user to log in again. Result "1"
     * shows the submit button, loads the head photo and saves the raw photo string under
     * key.SculPture. Any other value is treated as a JSON string holding the saved hx_ fields,
     * which are copied into the form and locked, and the submit button is hidden.
     */
    private void http1(String name, String toke) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("tel", name);
        params.put("token", toke);
        client.get(api.shenfen_wancheng, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
              // All UI work is skipped when the activity is finishing, because the response can
              // arrive after the user has left.
              if(isFinishing()){

              }else {
                  Log.e("successStr", "responseBody===" + s);
                  System.out.println("dddddddddd" + s);
                  if (AbStrUtil.isEmpty(s)) {
                      Toast.makeText(ApproveActivity.this, "返回为空", Toast.LENGTH_SHORT).show();
                  } else {
                      try {
                          JSONObject jsonObject = new JSONObject(s);
                          String message = jsonObject.getString("result");
                          if (message.equals("3")) {
                              Toast.makeText(ApproveActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                          } else if(message.equals("1")){
                              ok.setVisibility(View.VISIBLE);
                              // headPhotoUrl holds a JSON string, not an object, so it is read as
                              // a string and parsed again to reach the inner headPhotoUrl field.
                              // For example,
                              // {"result":"1","headPhotoUrl":"{\"headPhotoUrl\":\"x.jpg\"}"} loads
                              // x.jpg, and the whole inner string is what gets stored.
                              String  re = jsonObject.getString("headPhotoUrl");
                              JSONObject jsonObject1 = new JSONObject(re);
                              String headPhotoUrl = jsonObject1.getString("headPhotoUrl");
                              System.out.println("ccccccccccc"+headPhotoUrl);
                              // An empty URL skips both the image load and the write to SculPture.
                              if (!"".equals(headPhotoUrl)) {
                                  Picasso.with(ApproveActivity.this).load(headPhotoUrl).fit().error(R.mipmap.icon_stub).into(approve_photo);
                                  SharedXmlUtil.getInstance(ApproveActivity.this).write(key.SculPture,re);
                              }
                          }else {
                              String  re = jsonObject.getString("headPhotoUrl");
                              JSONObject jsonObject1 = new JSONObject(re);
                              String headPhotoUrl = jsonObject1.getString("headPhotoUrl");
                              if (!"".equals(headPhotoUrl)) {
                                  Picasso.with(ApproveActivity.this).load(headPhotoUrl).fit().into(approve_photo);
                              }
                              // Here result itself is parsed as an object. A plain value other
                              // than "1" or "3" throws JSONException before ok is hidden, and the
                              // catch leaves the form editable.
                              JSONObject zhi = new JSONObject(message);
                              ok.setVisibility(View.GONE);
                              String xian_name = zhi.getString("hx_name");
                              String xian_numberID = zhi.getString("hx_numberID");
                              String xian_nick = zhi.getString("hx_nick");
                              String xian_email = zhi.getString("hx_email");
                              String xian_address = zhi.getString("hx_homeAddress");
                              String xian_age = zhi.getString("hx_age");
                              String xian_qq = zhi.getString("hx_qq");

                              mailbox.setText(xian_email);
                              // Qualified with ApproveActivity.this because the method's name
                              // parameter hides the EditText field.
                              ApproveActivity.this.name.setText(xian_name);
                              nickname.setText(xian_nick);
                              address.setText(xian_address);
                              age.setText(xian_age);
                              Crad.setText(xian_numberID);
                              QQ.setText(xian_qq);

                              // Disabling every field, together with hiding ok, leaves a verified
                              // record view-only with no way to resubmit from this screen.
                              mailbox.setEnabled(false);
                              ApproveActivity.this.name.setEnabled(false);
                              nickname.setEnabled(false);
                              address.setEnabled(false);
                              age.setEnabled(false);
                              Crad.setEnabled(false);
                              QQ.setEnabled(false);

                          }
                      } catch (JsonSyntaxException e) {
                          e.printStackTrace();
                      } catch (JSONException e) {
                          e.printStackTrace();
                      }
                  }
              }
            }


            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(ApproveActivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result goes to CropHelper, including RESULT_REQUEST_CODE from startPhotoZoom;
        // CropHelper reports back through the CropHandler methods below.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        if (requestCode == 1) {
            System.out.println("cccccccccccc");
        }
    }

    /**
     * Posts the file at the URI's path, together with tel and token, to uploadImg.do under
     * api.HOST. Result "3" sends the user to log in again through ErrorUtils, "1" reports the
     * image as too large, and any other value shows the image decoded from the same URI. The
     * finally block dismisses dia0 on every parse path, including the "1" branch.
     */
    private void uploadPhoto(final Uri uri) throws URISyntaxException, FileNotFoundException {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Reads the URI's path directly, so the URI must point at a local file; RequestParams.put
        // with a File throws FileNotFoundException when the file is absent, and the callers only
        // print the exception.
        File file = new File(uri.getPath());
        params.put("tel", Name);
        params.put("file", file);
        params.put("token", Toke);
        // Shown before the post starts; each callback branch dismisses it.
        dia0.show();
        client.post(api.HOST + "/Project/countbook/uploadImg.do", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                Log.e("successStr", "responseBody===" + s);
                System.out.println("cccccccccc" + s);
                if (AbStrUtil.isEmpty(s)) {
                    dia0.dismiss();
                    Toast.makeText(ApproveActivity.this, "返回为空", Toast.LENGTH_SHORT).show();
                } else if (isFinishing()) {
                    dia0.dismiss();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String message = jsonObject.getString("result");
                        if (message.equals("3")) {
                            dia0.dismiss();
                            ErrorUtils.AgainLogin(ApproveActivity.this);
                        }else if(message.equals("1")){
                           Toast.makeText(ApproveActivity.this,"上传失败，图片过大！",Toast.LENGTH_SHORT).show();
                        }else{
                            dia0.dismiss();
                            approve_photo.setImageBitmap(BitmapUtil.decodeUriAsBitmap(ApproveActivity.this, uri));
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        dia0.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("successStr", "responseBody===" + throwable.getMessage());
                if (isFinishing()) {
                    dia0.dismiss();
                } else {
                    dia0.dismiss();
                    Toast.makeText(ApproveActivity.this, "服务器获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back does not pop the stack; it opens HostActivity with ceshi "1" and finishes this
        // screen, the same as the app_back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(ApproveActivity.this, HostActivity.class);
            intent.putExtra("ceshi", "1");
            startActivity(intent);
            finish();

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                Intent intent = new Intent(ApproveActivity.this, HostActivity.class);
                intent.putExtra("ceshi", "1");
                startActivity(intent);
                finish();
                break;
            // dialogImg must run before any crop result arrives, because it creates the
            // mCropParams that the callbacks read.
            case R.id.approve_photo_lay:
                dialogImg(ApproveActivity.this);
                break;
        }
    }


    @Override
    public void onPhotoCropped(final Uri uri) {
        {
            // Uploads only when compress is off, which dialogImg always sets; this line needs
            // mCropParams to be non-null.
            if (!mCropParams.compress){
                System.out.println("EEEEEEE"+uri);
                try {
                    uploadPhoto(uri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        System.out.println("dddddddddd");
        try {
            // Compressed output goes through the same upload as cropped output.
            uploadPhoto(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel()
    {
        // Tells the user the image path was wrong and asks them to choose again; no upload is
        // started.
        Toast.makeText(ApproveActivity.this,"图片路径不正确请重新选择", Toast.LENGTH_LONG).show();
        System.out.println("bbbbbbbbbb");
    }

    @Override
    public void onFailed(String message)
    {
        Toast.makeText(ApproveActivity.this,"图片错误" + message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleIntent(Intent intent, int requestCode)
    {
        // Lets CropHelper start its follow-up activities from this activity so their results come
        // back to onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams()
    {
        return mCropParams;
    }

    @Override
    protected void onDestroy()
    {
        // Clears CropHelper's cache directory before the activity is torn down, so cropped files
        // are not kept after this screen.
        CropHelper.clearCacheDir();
        super.onDestroy();
    }

}
