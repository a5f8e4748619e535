/*
 * Fragment for the user's personal page: it inflates its layout, wires every entry to a click
 * handler and asks the server for the user's sign-in days, points, avatar URL and real-name
 * status, using the token and user name stored locally. The reply arrives asynchronously in
 * http1's handler, which fills the avatar, the red-dot marker and the two counter views that
 * initview looked up earlier. On the first visit a three-step highlight tour is shown, and the
 * first tap on it clears the first-run flag. Most entries open another activity, and
 * onActivityResult turns camera and crop results from BitmapUtil into a new portrait image.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.briletro.account.jzb.bean.login.my.Root;
import com.briletro.account.jzb.util.AbStrUtil;
import com.briletro.account.jzb.util.BitmapUtil;
import com.briletro.account.jzb.util.ErrorUtils;
import com.briletro.account.jzb.util.SelectPicPopupWindow;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.UmengShareUtils;
import com.briletro.account.jzb.util.api;
import com.briletro.account.jzb.util.key;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

public class MyActivity extends Fragment implements View.OnClickListener{
	private View view;
	private TextView my_shezhi;//设置
	private TextView my_wallet;//钱包
	private LinearLayout me_shop;//商店
	private TextView my_huiyuan;//会员
	private TextView my_share;//分享
	private TextView my_jifen;//积分
	private TextView my_huanfu;//换肤
	private TextView my_day_numb;//天数环型图
	private TextView my_integral_numb;//积分环型图
	private TextView me_game;//游戏
	private TextView me_money;//理财
	private TextView me_message;//留言
	private ImageView my_portrait;//头像
	private ImageView head_img_dian;//实名认证显示红点
	private String Photo;
	String Toke;
	String Name;
	SelectPicPopupWindow menuWindow; // 自定义的弹出框类
	private File headFile;   //头像文件
	private BitmapUtil bitmapUtil;
	UmengShareUtils umengShareUtils;
	HighLight mHightLight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because a Fragment hands the view back and the container adds it;
		// initview depends on this view existing.
		view = inflater.inflate(R.layout.activity_me, container, false);
		bitmapUtil = new BitmapUtil(getActivity());
		initview();
		//判断第一次进入
		SharedPreferences preferences = getActivity().getSharedPreferences("first", Context.MODE_PRIVATE);
		// A missing key defaults to true, so the tour shows until the click callback below writes
		// false.
		boolean isFirstRun = preferences.getBoolean("first-MyFragment", true);
		if (isFirstRun){
			showNextTipViewOnCreated();
		}
		umengShareUtils=new UmengShareUtils(getActivity(),""+getString(R.string.app_name),"自从用了好想记账，口袋越来越鼓了，心情越来越好了，赶快加入一起记账吧^ _ ^~",api.sharePathUrl);
		return view;
	}
 
	public void showNextTipViewOnCreated(){
		// Steps are added only in the layout callback, because highlight positions need measured
		// target views; autoRemove(false) with enableNext keeps the overlay up so each tap moves
		// to the next step.
		mHightLight = new HighLight(getActivity())
				.autoRemove(false)
				.enableNext()
				.setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
					@Override
					public void onLayouted() {
						mHightLight.addHighLight(R.id.mimg, R.layout.index7,new  OnBottomPosCallback(),new CircleLightShape())
								.addHighLight(R.id.my_integral, R.layout.index8,new  OnBottomPosCallback(),new CircleLightShape())
								.addHighLight(R.id.my_jifen, R.layout.index9, new HighLight.OnPosCallback() {
									@Override
									public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
										// Puts the tip below the target and shifted left, e.g. a
										// rect 60 high and 80 wide with margins 100 and 50 gives
										// bottomMargin 180 and rightMargin 60.
										marginInfo.bottomMargin = rectF.height() + bottomMargin+20;
										marginInfo.rightMargin = rectF.width() / 2+rightMargin -30;
									}
								},new RectLightShape());
						mHightLight.show();
					}
				})
				.setClickCallback(new HighLightInterface.OnClickCallback() {
					@Override
					public void onClick() {
						SharedPreferences preferences = getActivity().getSharedPreferences("first", Context.MODE_PRIVATE);
						// The flag is written on the first tap, so the tour will not come back
						// even if the user leaves before seeing all three steps.
						preferences.edit().putBoolean("first-MyFragment", false).commit();
						mHightLight.next();
					}
				});
	}
	private void initview() {
		my_portrait = (ImageView) view.findViewById(R.id.my_portrait);
		head_img_dian = (ImageView) view.findViewById(R.id.head_img_dian);
		my_portrait.setOnClickListener(this);
		my_shezhi = (TextView) view.findViewById(R.id.my_shezhi);
		my_shezhi.setOnClickListener(this);
		my_wallet = (TextView) view.findViewById(R.id.my_wallet);
		my_wallet.setOnClickListener(this);
		me_shop = (LinearLayout) view.findViewById(R.id.me_shop);
		me_shop.setOnClickListener(this);
		my_huiyuan = (TextView) view.findViewById(R.id.my_huiyuan);
		my_huiyuan.setOnClickListener(this);
		my_share = (TextView) view.findViewById(R.id.my_share);
		my_share.setOnClickListener(this);
		// Both values are null when nothing has been stored; they are sent as they are.
		Toke = SharedXmlUtil.getInstance(getActivity()).read(key.TOKEN, null);
		Name = SharedXmlUtil.getInstance(getActivity()).read(key.USERNAME, null);
		// The request only starts here; its reply is delivered after initview returns, so the
		// counter views looked up below are set before onSuccess uses them.
		http1(Name, Toke);
		my_day_numb = (TextView) view.findViewById(R.id.my_day_numb);
		my_integral_numb = (TextView) view.findViewById(R.id.my_integral_numb);
		me_game = (TextView) view.findViewById(R.id.me_game);
		me_game.setOnClickListener(this);
		// GAMED is set once the game entry is tapped, so the alternate icon persists across new
		// instances of this page.
		if (SharedXmlUtil.getInstance(getActivity()).read(key.GAMED, false)) {
			me_game.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.youxi), null, null);
		}
		me_money = (TextView) view.findViewById(R.id.me_money);
		me_money.setOnClickListener(this);
		me_message = (TextView) view.findViewById(R.id.me_message);
		me_message.setOnClickListener(this);
		my_jifen = (TextView) view.findViewById(R.id.my_jifen);
		my_jifen.setOnClickListener(this);
		my_huanfu = (TextView) view.findViewById(R.id.my_huanfu);
		my_huanfu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		// The skin, points, settings and portrait entries also finish the host activity, so coming
		// back means that activity must be started again.
		switch (v.getId()) {
		case R.id.me_shop:
			i = new Intent(getActivity(), Shopactivity.class);
			startActivity(i);
			break;
		case R.id.my_wallet:
			i = new Intent(getActivity(), Walletactivity.class);
			startActivity(i);
			break;
		case R.id.my_huiyuan:
			i = new Intent(getActivity(), MemberActivity.class);
			startActivity(i);
			break;
		case R.id.my_huanfu:
			i = new Intent(getActivity(), SkinPeelerActivity.class);
			startActivity(i);
			getActivity().finish();
			break;
		case R.id.my_share:
			umengShareUtils.share();
			break;

		case R.id.my_jifen:
			i = new Intent(getActivity(), IntegralActivity.class);
			startActivity(i);
			getActivity().finish();
			break;

		case R.id.me_message:
			i = new Intent(getActivity(), MessageActivity.class);
			startActivity(i);
			break;
		case R.id.me_money:
			i = new Intent(getActivity(), FinancingActivity.class);
			startActivity(i);
			break;
		case R.id.me_game:
			// The flag is saved before launching, so the next creation of this page shows the same
			// icon.
			SharedXmlUtil.getInstance(getActivity()).write(key.GAMED, true);
			Drawable drawableTop1 = getResources().getDrawable(R.mipmap.youxi);
			me_game.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop1, null, null);
			i = new Intent(getActivity(), jiazi.class);
			startActivity(i);
			break;
		case R.id.my_shezhi:
			i = new Intent(getActivity(), SettingsActivity.class);
			startActivity(i);
			getActivity().finish();
			break;
		case R.id.my_portrait:
			i = new Intent(getActivity(), ApproveActivity.class);
			startActivity(i);
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	// 为弹出窗口实现监听类  
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The popup is closed first, whatever item was tapped.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.weixin:
				Toast.makeText(getActivity(), "weixin", Toast.LENGTH_LONG).show();
				break;
			case R.id.pengyouq:
				Toast.makeText(getActivity(), "pengyouq", Toast.LENGTH_LONG).show();
				break;
			case R.id.weibo:
				Toast.makeText(getActivity(), "weibo", Toast.LENGTH_LONG).show();
				break;
			case R.id.kongjian:
				Toast.makeText(getActivity(), "kongjian", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}

	};
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		handler.post(runnable);
	}

	/*我的页面查询签到*/
	private void http1(String name, String token) {
		// Posts the phone-number user name and token to api.wode; no view is touched until the
		// callback runs.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("tel", name);
		params.put("token", token);
		client.post(api.wode, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The reply can arrive after the fragment is detached, when getActivity() is null;
				// returning early avoids a Toast or view update with no context.
				if (getActivity() == null) {
					return; // 页面已关闭
				}
				System.out.println("dddddddddd" + content);
				if (AbStrUtil.isEmpty(content)) {
					Toast.makeText(getActivity(), "返回为空", Toast.LENGTH_SHORT).show();
				} else {
					try {
						JSONObject newPostObj = new JSONObject(content);
						// Read as plain text first: a result of "3" means the session must be
						// renewed and nothing else is parsed; otherwise the whole body is mapped
						// by Gson, where result is an object. If the key is missing, JSONException
						// leads to DataFail.
						String rst = newPostObj.getString("result");
						if (rst.equals("3")) {
							Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
						} else {
							Gson mgson = new Gson();
							Root rt = mgson.fromJson(content, Root.class);
							Photo = rt.getResult().getHeadPhotoUrl();
							String biao = rt.getResult().getShiming().getMessage();
							String qian = rt.getResult().getMessage().getSignDay();
							String integral = rt.getResult().getMessage().getIntegral();
							//头像
							if (!TextUtils.isEmpty(Photo)){
								Picasso.with(MyActivity.this.getActivity())
										.load(Photo)
										.placeholder(R.mipmap.icon_stub) // 这里用res里的图片
										.error(R.mipmap.icon_stub)
										.fit()
										.centerCrop()
										.into(my_portrait);
							}
							// "0" and "1" pick one of two markers; any other value leaves the
							// marker as it was.
							if (biao.equals("0")) {
								head_img_dian.setBackgroundResource(R.mipmap.customavatar);
							} else if (biao.equals("1")) {
								head_img_dian.setBackgroundResource(R.mipmap.reddot);
							}
							my_day_numb.setText(qian);
							my_integral_numb.setText(integral);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						ErrorUtils.DataFail(getActivity());
					} catch (JSONException e) {
						e.printStackTrace();
						ErrorUtils.DataFail(getActivity());
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				if (getActivity() == null) {
					return; // 页面已关闭
				}
				// A body means the server answered with an error, so it counts as a data failure;
				// no body is treated as a network failure.
				if (arg2 != null) {
					ErrorUtils.DataFail(getActivity());
				} else {
					ErrorUtils.NetWorkFail(getActivity());
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("TAG", requestCode + " ： " + resultCode);
		// Only successful results are handled: 1006 is the camera shot, which is passed to
		// cropping, and 1007 is the crop result, which is read back from tempFile.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1006://拍照
				try {
					// tempFile is the file BitmapUtil works on; without it there is nothing to
					// crop.
					if (bitmapUtil.tempFile != null) {
						bitmapUtil.cropImageByCamera();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1007://缩放
				try {
					if (bitmapUtil.tempFile != null) {
						headFile = bitmapUtil.tempFile;
						// The decoded image goes straight to the portrait view; any read or decode
						// error is only printed.
						FileInputStream in = new FileInputStream(headFile);
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						my_portrait.setImageBitmap(bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}
}
