/*
 * Runs the main ledger screen. A drawer lists the user's account books from BookTools, and
 * choosing one (or the stored last choice) runs SelectBill, which fills the summary header and an
 * expandable list of bills grouped by date from BillTools. panduan rebuilds the drawer in initview
 * and again on every onResume, and MakeBook calls it after inserting a book, so the shown book
 * follows the stored "position" preference. On Wi-Fi, initview calls http, whose success can chain
 * CheckVersion and then duihua; duihua queues an APK download and registers CompleteReceiver,
 * which installs the file once the broadcast id matches and the signature matches this app. A long
 * press on a bill goes through dialog, which deletes it locally, redraws and may upload with
 * SyncData.
 */
package com.briletro.account.jzb.frament;

import account.huancheng.com.library.solid.skinlibrary.base.SkinBaseFragment;
import account.huancheng.com.library.solid.skinloader.util.PreferencesUtils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.briletro.account.jzb.AnotherBarActivity;
import com.briletro.account.jzb.BillDetailsActivity;
import com.briletro.account.jzb.BudgetActivity;
import com.briletro.account.jzb.CompileActivity;
import com.briletro.account.jzb.R;
import com.briletro.account.jzb.Statistics;
import com.briletro.account.jzb.bean.login.book.Bill;
import com.briletro.account.jzb.bean.login.book.Book;
import com.briletro.account.jzb.bean.login.home_zhu.Result;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.db.BookTools;
import com.briletro.account.jzb.util.AbStrUtil;
import com.briletro.account.jzb.util.DialogTime;
import com.briletro.account.jzb.util.DownloadManagerPro;
import com.briletro.account.jzb.util.MyHandler.MyHandler;
import com.briletro.account.jzb.util.NetUtils;
import com.briletro.account.jzb.util.ScreenPopupWindow;
import com.briletro.account.jzb.util.SelfDialog;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.SyncData;
import com.briletro.account.jzb.util.TBshuju;
import com.briletro.account.jzb.util.Tubiao;
import com.briletro.account.jzb.util.api;
import com.briletro.account.jzb.util.bigkoo.svprogresshud.SVProgressHUD;
import com.briletro.account.jzb.util.key;
import com.briletro.account.jzb.util.runnable.Lifeful;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Lifeful through activityIsAlive, and OnClickListener for the chart, income, expense,
 * edit and new-book views wired in initview.
 */
public class MainFragment extends SkinBaseFragment implements View.OnClickListener, Lifeful{
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ListView lay_listview;
	private Toolbar mToolbar;
	private NavigationView mNavigationView;
	private MyAdapter mAdapter;
	private LinearLayout lay_zhichu1,layout_incom,lay_bianji,xinjian;
	private ExpandableListView expandableListView;
	private TextView lay_jieyu, lay_jieyuefen, lay_shouru, lay_zhichu,shou_yue,zhi_yue,lay_name;
	private ImageView lay_img;
	private MyExpandableListView myexpandablelistview;
	private BillTools billTools;
	private BookTools bookTools;
	/**
	 * Index of the selected book in the drawer, read from the "lastPosition" preferences file;
	 * panduan resets it to 0 when it points past the end of the list.
	 */
	private int lastPosition;
	/**
	 * Date groups built by SelectBill and handed to MyExpandableListView; each SelectBill run
	 * replaces it with a new list.
	 */
	List<Result> results;
	/**
	 * Bills for one date group; SelectBill assigns a fresh list for each group, so earlier groups
	 * keep their own entries.
	 */
	List<com.briletro.account.jzb.bean.login.home_zhu.List> list=null;
	/**
	 * One Bill reused by every child-row click; it is refilled with the tapped row's fields just
	 * before being put in the intent.
	 */
	Bill detailsBill=new Bill();
	List<Tubiao> tubiao;
	private ImageView lay_chart;
	AlertDialog dialog;
	private LinearLayout budgetlay;
	private LinearLayout zhu_lay;
	/**
	 * Set by SelectBill from the book's budget map. budget_money becomes "" when the stored value
	 * is "null" or blank; budget_status "0" shows the plain monthly balance, and any other value
	 * shows the budget balance.
	 */
	String budget_status,budget_money;
	
	/**
	 * The APK is fetched from the server host and saved in the public Downloads directory under
	 * DOWNLOAD_FILE_NAME; CompleteReceiver rebuilds the same path to install it.
	 */
	public static final String APK_URL = api.HOST + "/hxjz.apk";
	public static final String DOWNLOAD_FOLDER_NAME = Environment.DIRECTORY_DOWNLOADS;
	public static final String DOWNLOAD_FILE_NAME = "hxjz.apk";
	/**
	 * Preferences key that keeps the queued download id across launches, so completion broadcasts
	 * can be matched to it.
	 */
	public static final String KEY_NAME_DOWNLOAD_ID = "downloadId";
	private static String TAG = "MainFragment";
	private View view;
	/**
	 * Stays 0 until duihua reads the stored id or enqueues a new request; CompleteReceiver only
	 * acts on a broadcast whose id equals this value.
	 */
	private long downloadId = 0;
	private DownloadManager downloadManager;
	private DownloadManagerPro downloadManagerPro;
	private MyHandler handler;
	private CompleteReceiver completeReceiver;
	String Toke;
	/**
	 * Action string for the intent built in the drawer row click handler.
	 */
	private final String ACTION_NAME = "发送广播";
	boolean biaoji=true;
	String name,skin;
	String zhangbenname;
	GetNameListener listener; // 定义发送消息的接口变量
	/**
	 * The host activity must implement this; SelectBill calls getCountName with the trimmed book
	 * name each time it shows a book.
	 */
	public interface GetNameListener { // 定义接口
		void getCountName(String countName);
	}
	/**
	 * Casts the host to GetNameListener, so attaching to an activity that does not implement it
	 * throws ClassCastException; SelectBill needs listener to be set.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
 	listener = (GetNameListener) getActivity(); // 赋值操作
	}
	
	public MainFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The token and user name are read before initview because initview may start http and the
		// CheckVersion chain, which send them.
		view = inflater.inflate(R.layout.layout, container,false);
		budgetlay =(LinearLayout) view.findViewById(R.id.budgetlay);
		zhu_lay = (LinearLayout) view.findViewById(R.id.zhu_lay);
		Toke= SharedXmlUtil.getInstance(getActivity()).read(key.TOKEN,null);
		name = SharedXmlUtil.getInstance(getActivity()).read(key.USERNAME,null);
		initview();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the book list and reselects the stored book each time the fragment resumes, so
		// data changed while it was hidden is shown again.
		panduan();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// completeReceiver is only created in duihua, so nothing is unregistered when the update
		// dialog was never opened.
		if (completeReceiver != null) {
			getActivity().unregisterReceiver(completeReceiver);
		}
	}

	private void initview() {
		// getArguments() must not be null. A "str" value that is present and not "0" shows the
		// DialogTime dialog with the qiandao image.
		String str=(String) getArguments().get("str");
		String s=(String) getArguments().get("loginFirst");
		if(str!=null){
			if(!str.equals("0")){
				DialogTime.showDialog(getActivity(),R.mipmap.qiandao);
			}
		}

		mToolbar = (Toolbar)view. findViewById(R.id.toolbar);
		mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
		mToolbar.setTitle("");
		// Ties the drawer to the toolbar's navigation button; syncState sets the toggle to match
		// whether the drawer is open.
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, mToolbar,
				R.string.drawer_open, R.string.drawer_close);
		mDrawerToggle.syncState();
		mDrawerLayout.setDrawerListener(mDrawerToggle);//设置监听
		// Skin "0" (also the default when nothing is stored) picks the standard drawer icon; any
		// other stored value picks the alternate one.
		String skin= SharedXmlUtil.getInstance(getActivity()).read(key.skin,"0");
		if(skin.equals("0")){
			mToolbar.setNavigationIcon(R.drawable.ic_drawer_home);
		}else{
			mToolbar.setNavigationIcon(R.drawable.ic_drawer_home1);
		}
		lay_listview = (ListView)view. findViewById(R.id.lay_listview);
		layout_incom = (LinearLayout)view. findViewById(R.id.layout_incom);
		layout_incom.setOnClickListener(this);

		lay_zhichu1 = (LinearLayout) view.findViewById(R.id.lay_zhichu1);
		lay_zhichu1.setOnClickListener(this);

		xinjian = (LinearLayout) view. findViewById(R.id.xinjian);
		xinjian.setOnClickListener(this);

		lay_bianji = (LinearLayout) view.findViewById(R.id.lay_bianji);
		lay_bianji.setOnClickListener(this);

		expandableListView = (ExpandableListView)view. findViewById(R.id.expandableListView);
		expandableListView.setGroupIndicator(null);

		lay_img = (ImageView)view. findViewById(R.id.lay_img);
		lay_jieyu = (TextView)view. findViewById(R.id.lay_jieyu);
		TextPaint tp=lay_jieyu.getPaint();
		tp.setFakeBoldText(true);
		lay_jieyuefen = (TextView) view.findViewById(R.id.lay_jieyuefen);
		lay_shouru = (TextView) view.findViewById(R.id.lay_shouru);
		lay_zhichu = (TextView) view.findViewById(R.id.lay_zhichu);

		shou_yue=(TextView) view.findViewById(R.id.shou_yue);
		zhi_yue=(TextView) view.findViewById(R.id.zhi_yue);

		lay_chart=(ImageView) view. findViewById(R.id.lay_chart);
		lay_chart.setOnClickListener(this);
		lay_name=(TextView) view. findViewById(R.id.lay_name);
		dynamicAddView(mToolbar, "background", R.mipmap.daohanglan_shouye);
		dynamicAddView(view.findViewById(R.id.lay_book_bg), "background", R.mipmap.book_bg);
		dynamicAddView(lay_chart, "background", R.mipmap.tubiao);
		dynamicAddView(view.findViewById(R.id.xinjian_img), "background", R.mipmap.xinjian);
		dynamicAddView(view.findViewById(R.id.bianji_img), "background", R.mipmap.bianji);
		dynamicAddView(zhu_lay, "background", R.color.colour);
		// After the first book is shown, http runs only when the ceshi flag is false and the
		// device is connected over Wi-Fi; with the flag true no request is made.
		panduan();
		Boolean ceshi=SharedXmlUtil.getInstance(getActivity()).read(key.ceshi,false);
		if(ceshi){
			System.out.println("vvvvvvvvvvvvvhhhhhhhh");
		}else{
			System.out.println("cccccccccccccccgggggggggggg");
			if (NetUtils.isConnected(getActivity())&&NetUtils.isWifi(getActivity())){
				http();
			}
		}

	}
	/**
	 * Sends the user name and token to api.zhangben. A result of "3" only shows a re-login toast.
	 * Otherwise, when loginStatus is "1", it shows ScreenPopupWindow over the main view after one
	 * second and starts CheckVersion.
	 */
	public void http() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("hx_tel",name);
		params.put("token", api.getToke(getActivity()));
		client.get(api.zhangben, params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String content) {
						System.out.println("rrrrrrrrrr"+content);
						try {
							// An empty body is ignored. A JSON body missing "result" or
							// "loginStatus" throws JSONException, which is only printed.
							if (!AbStrUtil.isEmpty(content)) {
								JSONObject jsonObject=new JSONObject(content);
								String message=jsonObject.getString("result");
								String message1=jsonObject.getString("loginStatus");
								if(message.equals("3")){
									Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
								}else{
									System.out.println("ccccccccccccc"+message1);
									if(message1.equals("1")){
										final ScreenPopupWindow screenPopupWindow=new ScreenPopupWindow(getActivity());
										// Posted with a 1000 ms delay; the anchor is the view with
										// id main inside this fragment's layout.
										new Handler().postDelayed(new Runnable() {
											public void run() {
												screenPopupWindow.showAtLocation(view.findViewById(R.id.main),
														Gravity.CENTER, 0, 0);
											}
										}, 1000);
										CheckVersion();
									}
								}
							}
						}catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					};
					public void onFailure(int statusCode,
										  Header[] headers, byte[] responseBody,
										  Throwable error) {
						// Dismisses any SVProgressHUD shown on the host activity.
						SVProgressHUD.dismiss(getActivity());
						if (getActivity().isFinishing()) {
						}
					};
				});
	}
	/**
	 * Posts the user, the installed versionName and the token to queryVersion.do. A result of "1"
	 * opens the update dialog from duihua; a result of "3" skips reading apkInternal.
	 */
	public void CheckVersion()
	{
		String url = api.HOST + "/Project/countbook/queryVersion.do";
		RequestParams rParams = new RequestParams();//记录上传文本内容
		rParams.put("tel", name);
		rParams.put("version", getVersionName(getActivity()));
		rParams.put("token", Toke);
		AsyncHttpClient asyncHttpclient = new AsyncHttpClient();
		asyncHttpclient.post(url, rParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseByte) {
				try {
					String successStr = new String(responseByte);
					JSONObject jObject = new JSONObject(successStr);
					String result = jObject.getString("result");
					// For any result other than "3", apkInternal must contain "M". Without it,
					// indexOf gives -1, and substring(0, -1) throws
					// StringIndexOutOfBoundsException, which this catch does not handle. Example:
					// "12.5M" parses to 12.5.
					if(!"3".equals(result)){
						String apkInternal = jObject.getString("apkInternal");
						Double Apkinternal= Double.parseDouble(apkInternal.substring(0,apkInternal.indexOf("M")));
						if ("1".equals(result)) {
							duihua();
						}
					}
					Log.e("successStr", "responseBody===" + successStr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {

			}
		});
	}
	/**
	 * Restores the stored download id and creates the DownloadManager helper and handler that
	 * updateView needs. It then registers CompleteReceiver for ACTION_DOWNLOAD_COMPLETE and shows
	 * a custom dialog whose OK button queues the APK download. It must run before any updateView
	 * call.
	 */
	private void duihua() {
		downloadId = PreferencesUtils.getLong(getActivity(), KEY_NAME_DOWNLOAD_ID);
		downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		handler = new MyHandler();
		DownloadChangeObserver downloadObserver = new DownloadChangeObserver();
		// 注册广播
		completeReceiver = new CompleteReceiver();
		/** register download success broadcast **/
		getActivity().registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		View view = View.inflate(getActivity(), R.layout.download_layout, null);
		// The custom layout is set after show(), once the dialog's window exists, so it takes the
		// place of the dialog's built-in content.
		final Dialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.setContentView(view);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
		TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Creates the folder if it is missing before the request is built.
				File folder = new File(DOWNLOAD_FOLDER_NAME);
				if (!folder.exists() || !folder.isDirectory()) {
					boolean b = folder.mkdirs();
				}
				DownloadManager.Request request = new DownloadManager.Request(
						Uri.parse(APK_URL));
				request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAME, DOWNLOAD_FILE_NAME);
				request.setTitle(getString(R.string.download_notification_title));
				request.setDescription("每天一记，快乐一季");
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setVisibleInDownloadsUi(true);
				request.allowScanningByMediaScanner();
				// Limited to Wi-Fi, so on mobile data DownloadManager holds the download until
				// Wi-Fi is available.
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
				request.setShowRunningNotification(true);
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
				request.setMimeType("application/cn.trinea.download.file");
				// add request to download manager
				downloadId = downloadManager.enqueue(request);
				// The id is saved at once, so a later duihua call or CompleteReceiver can match
				// the completion broadcast to this request; updateView then pushes the first
				// status to handler.
				PreferencesUtils.putLong(getActivity(), KEY_NAME_DOWNLOAD_ID, downloadId);
				updateView();
				dialog.dismiss();
			}
		});
	}
	public static boolean install(Context context, String filePath) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		if ((file == null) || !file.exists() || !file.isFile() || (file.length() <= 0)) {
			return false;
		}
		if (!isSignedLikeThisApp(context, filePath)) {
			return false;
		}
		i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		return true;
	}

	/**
	 * The archive must parse, carry at least one signature and declare this app's package name.
	 * Its signature array must then equal the installed app's element by element and in order
	 * (Arrays.equals). A failed lookup yields false.
	 */
	private static boolean isSignedLikeThisApp(Context context, String filePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


	public void updateView() {
		// Packs the three ints from getBytesAndStatus into one message: what 0, arg1 and arg2 from
		// the first two entries, and the third boxed as obj. It relies on downloadManagerPro and
		// handler created in duihua.
		int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));

	}
	/**
	 * True for running, paused and pending; successful, failed or any other status gives false.
	 */
	public static boolean isDownloading(int downloadManagerStatus) {
		return DownloadManager.STATUS_RUNNING == downloadManagerStatus
				|| DownloadManager.STATUS_PAUSED == downloadManagerStatus
				|| DownloadManager.STATUS_PENDING == downloadManagerStatus;
	}

	/**
	 * Returns null if the package lookup fails, and CheckVersion then passes that null as the
	 * version parameter.
	 */
	private String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();

		PackageInfo packageInfo = null;

		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {

			return null;

		}

		return packageInfo.versionName;

	}

	/**
	 * Maps every stored Book for the current user to a drawer row, sets a new MyAdapter, then
	 * reselects the book at the stored position. Example: with 2 books and a stored position of 3,
	 * the position falls back to 0 and the first book is shown. With no books, SelectBill is not
	 * called and the header keeps its earlier text.
	 */
	private void panduan(){
		billTools = new BillTools(getActivity());
		bookTools = new BookTools(getActivity());
		 BookTools book = new BookTools(getActivity());
		List<Book> countName = book.findAllBook(api.getName(getActivity()));
		if (countName != null && !"null".equals(countName)) {
			List<com.briletro.account.jzb.bean.login.home.Result> results = new ArrayList<com.briletro.account.jzb.bean.login.home.Result>();
			for (int i = 0; i < countName.size(); i++) {
				com.briletro.account.jzb.bean.login.home.Result result = new com.briletro.account.jzb.bean.login.home.Result();
				result.sethx_status(countName.get(i).getHx_status());
				result.setHxCountdate(countName.get(i).getHx_countDate());
				result.setHxCountmark(countName.get(i).getHx_countMark());
				result.setHxCountname(countName.get(i).getHx_countName());
				result.setHxCountproperty(countName.get(i).getHx_countProperty());
				result.setHxTel(api.getName(getActivity()));
				// Book ids are stored as strings and must parse as integers, or
				// NumberFormatException stops the rebuild.
				result.setHxId(Integer.parseInt(countName.get(i).getId()));
				results.add(result);
			}
			mAdapter = new MyAdapter(getActivity(), results);
			lay_listview.setAdapter(mAdapter);
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("lastPosition", getActivity().MODE_PRIVATE);
			lastPosition = sharedPreferences.getInt("position", 0);
			if (lastPosition >= results.size()) {
				lastPosition = 0;
			}
			if (!results.isEmpty()) {
				SelectBill(results.get(lastPosition).getHxCountname());
			}
		}
	}
	@Override
	public void onClick(View view) {
			switch (view.getId()) {
				case R.id.lay_chart:
					String zhangname4 = lay_name.getText().toString();
					if(!zhangname4.equals("")){
						if(zhangname4.length()!=0){
							if(zhangname4!=null){
								Intent intent = new Intent(getActivity(),Statistics.class);
								intent.putExtra("countName",zhangname4);
								startActivity(intent);
							}
						}
					}
					break;
				case R.id.layout_incom:
					String zhangname = lay_name.getText().toString();
					if(!zhangname.equals("")){
						if(zhangname.length()!=0){
							if(zhangname!=null){
								Intent intent = new Intent(getActivity(),AnotherBarActivity.class);
								intent.putExtra("countName",zhangname);
								startActivity(intent);
							}
						}
					}
					break;
				case R.id.lay_zhichu1:

					String zhangname1 = lay_name.getText().toString();
					if(!zhangname1.equals("")){
						if(zhangname1.length()!=0){
							if(zhangname1!=null){
								Intent intent;
								intent = new Intent(getActivity(),AnotherBarActivity.class);
								intent.putExtra("countName",zhangname1);
								startActivity(intent);
							}
						}
					}
					break;
				case R.id.lay_bianji:
					Intent intent=new Intent(getActivity(),CompileActivity.class);
					startActivity(intent);
					getActivity().finish();
					break;
				case R.id.xinjian:
					String type = "3";
					final SelfDialog dialog = new SelfDialog(getActivity(), type);
					dialog.setYesOnclickListener("完成",
							new SelfDialog.onYesOnclickListener() {
								@Override
								public void onYesClick() {
									EditText messageTv = (EditText) dialog
											.findViewById(R.id.message);
									messageTv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
											8) });
									String zhengbenname = messageTv
											.getText().toString().trim();
									// A name that is blank after trim, or one that findAllBookName
									// reports, gets a toast and the dialog stays open; otherwise
									// MakeBook inserts the book and the dialog closes.
									if (zhengbenname.length() == 0) {
										Toast.makeText(getActivity(),
												"请填写名称", Toast.LENGTH_SHORT)
												.show();
									}else {
										if (bookTools.findAllBookName(zhengbenname)) {
											Toast.makeText(getActivity(),
													"账本名已存在", Toast.LENGTH_SHORT)
													.show();
										} else {
											MakeBook(zhengbenname);
											biaoji = true;
											dialog.dismiss();
										}
									}
								}

							}, new SelfDialog.PriorityListener() {
								@Override
								public void refreshPriorityUI() {
								}
							});
					dialog.setNoOnclickListener("取消",
							new SelfDialog.onNoOnclickListener() {
								@Override
								public void onNoClick() {
									dialog.dismiss();
								}
							});
					dialog.show();
					break;
			}
	}
	/**
	 * Drawer list adapter. It keeps its own lastPosition, read from the same preference file as
	 * the fragment, and uses it to draw the selected book in colour and the others in colour1.
	 */
	class MyAdapter extends BaseAdapter {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("lastPosition", getActivity().MODE_PRIVATE);
		private int lastPosition = sharedPreferences.getInt("position", 0);
		private Context mContext;
		private LayoutInflater mInflater;
		private class ViewHodle {
			ImageView toll_img;
			TextView toll_name;
			TextView toll_time;
			LinearLayout tolllay;
		}
		private List<com.briletro.account.jzb.bean.login.home.Result> Result;

		public MyAdapter(Activity activity,	List<com.briletro.account.jzb.bean.login.home.Result> result) {
			mContext = activity;
			this.Result = result;
			mInflater = LayoutInflater.from(activity);
		}

		public int getCount() {
			return Result.size();
		}

		public Object getItem(int position) {
			return Result.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through the ViewHodle tag. Tapping a row stores its position, closes
		 * the drawer, shows that book with SelectBill, then redraws so the highlight moves to it.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodle hodle;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tollbbar_item,null);
				hodle = new ViewHodle();
				hodle.toll_name = (TextView) convertView.findViewById(R.id.toll_name);
				hodle.toll_time = (TextView) convertView.findViewById(R.id.toll_time);
				hodle.tolllay = (LinearLayout) convertView.findViewById(R.id.tolllay);
				hodle.toll_img = (ImageView) convertView.findViewById(R.id.toll_img);
				convertView.setTag(hodle);
			} else {
				hodle = (ViewHodle) convertView.getTag();
			}

			final com.briletro.account.jzb.bean.login.home.Result rt = Result.get(position);
			hodle.toll_name.setText(rt.getHxCountname());
			hodle.toll_time.setText(rt.getHxCountdate() + " 创建");
			final String cname = rt.getHxCountname();
			System.out.println("vvvvvvvvvv"+rt.gethx_status());
			if (lastPosition == position) {
				hodle.toll_name.setTextColor(getResources().getColor(R.color.colour));
				dynamicAddView(hodle.toll_name, "textColor", R.color.colour);
			} else {
				hodle.toll_name.setTextColor(getResources().getColor(R.color.colour1));
				dynamicAddView(hodle.toll_name, "textColor", R.color.colour1);
			}
			hodle.tolllay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// commit writes synchronously, so panduan on the next resume reads the new
					// position.
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("position", position);
					editor.commit();
					mDrawerLayout.closeDrawers();
					SelectBill(cname);
					lastPosition = position;
					notifyDataSetChanged();
					Intent mIntent = new Intent(ACTION_NAME);
					mIntent.putExtra("yaner", cname);

				}
			});
			return convertView;
		}

	}

	/**
	 * Confirms deletion of the bill with this id. On yes it deletes the row through BillTools and
	 * rebuilds the current book with SelectBill, which sets a new expandable adapter. On Wi-Fi it
	 * then uploads with SyncData. Only id is used for the delete.
	 */
	protected void dialog(final int id,final int childPosition,final int groupPosition) {
		String type = "1";
		final SelfDialog dialog = new SelfDialog(getActivity(),type);
		dialog.setMessage("确认删除吗？");
		dialog.setYesOnclickListener("删除", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				// 这里进行删除操作
				billTools.delete(id + "");
				myexpandablelistview.notifyDataSetChanged();
				SelectBill(lay_name.getText().toString());
				Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
				if (NetUtils.isConnected(getActivity())&&NetUtils
						.isWifi(getActivity())) {
					SyncData syncdata=new SyncData(getActivity());
					syncdata.uploadData();
				}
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

	/**
	 * Each group is one date with its income and expense totals, and each child is a bill from
	 * that date. Ids are plain positions and hasStableIds is false, so ids change whenever
	 * SelectBill rebuilds the data.
	 */
	class MyExpandableListView extends BaseExpandableListAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private List<Result> results;

		public MyExpandableListView(Activity activity, List<Result> results) {
			mContext = activity;
			this.results = results;
			mInflater = LayoutInflater.from(activity);
		}

		@Override
		public int getGroupCount() {
			return results.size();
		}

		/**
		 * Every group needs a non-null list; SelectBill only adds a group after setting its list.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			Result result = results.get(groupPosition);
			List<com.briletro.account.jzb.bean.login.home_zhu.List> list = result.getList();
			return list.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return results.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			Result result = results.get(groupPosition);
			List<com.briletro.account.jzb.bean.login.home_zhu.List> list = result.getList();
			return list.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_item, null);
				holder = new GroupViewHolder();
				holder.tv_group = (TextView) convertView.findViewById(R.id.tv_group);
				holder.lay_income = (TextView) convertView.findViewById(R.id.lay_income);
				holder.lay_draw = (TextView) convertView.findViewById(R.id.lay_draw);
				holder.lay_zong = (LinearLayout) convertView.findViewById(R.id.lay_zong);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			final Result it = results.get(groupPosition);
			// A group whose date is the string "null" shows only the empty-state background. Other
			// groups show the date and hide any total whose string form is exactly "0.0".
			if(it.getDate().equals("null")){
				holder.lay_zong.setBackgroundResource(R.mipmap.zhu_kong);
			}else{
				holder.tv_group.setText(it.getDate());
				if (String.valueOf(it.getIncome()).equals("0.0")) {
					holder.lay_income.setVisibility(View.GONE);
				} else {
					holder.lay_income.setVisibility(View.VISIBLE);
					holder.lay_income.setText("收入 : " + it.getIncome());
				}
				if (String.valueOf(it.getDraw()).equals("0.0")) {
					holder.lay_draw.setVisibility(View.GONE);
				} else {
					holder.lay_draw.setVisibility(View.VISIBLE);
					holder.lay_draw.setText("支出 : " + it.getDraw());
				}
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.layout_item1, null);
				holder = new ChildViewHolder();
				holder.tv_child = (TextView) convertView
						.findViewById(R.id.tv_child);
				holder.lay_money = (TextView) convertView
						.findViewById(R.id.lay_money);
				holder.lay_mark = (TextView) convertView
						.findViewById(R.id.lay_mark);
				holder.item1_lay=(LinearLayout)convertView.findViewById(R.id.item1_lay);
				holder.iv_child=(ImageView)convertView.findViewById(R.id.iv_child);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			final com.briletro.account.jzb.bean.login.home_zhu.List list = results.get(
					groupPosition).getList().get(childPosition);
			holder.tv_child.setText(list.getBillproperty());
			holder.lay_money.setText(String.valueOf(list.getMoney()));
			// A subtotal of "1" marks income, which takes its icon from TBshuju.shouru() and its
			// text colour from dancolour; any other value uses zhichu() and dancolour1. A null or
			// empty imgMark takes icon 0; otherwise imgMark must parse as an index inside that
			// list.
			if (list.getSubtatal().equals("1")) {
				String tu = list.getImgMark();
				if(tu==null||"".equals(tu)){
					holder.iv_child.setImageResource(new TBshuju().shouru().get(0).getI());
				}else{
					holder.iv_child.setImageResource(new TBshuju().shouru().get(Integer.parseInt(list.getImgMark())).getI());
				}
				dynamicAddView(holder.lay_money, "textColor", R.color.dancolour);
				holder.lay_money.getPaint().setFakeBoldText(true);
			} else {
				String tu = list.getImgMark();
				if(tu==null||"".equals(tu)){
					holder.iv_child.setImageResource(new TBshuju().zhichu().get(0).getI());
				}else{
					holder.iv_child.setImageResource(new TBshuju().zhichu().get(Integer.parseInt(list.getImgMark())).getI());
				}
				dynamicAddView(holder.lay_money, "textColor", R.color.dancolour1);
				holder.lay_money.getPaint().setFakeBoldText(true);

			}

			// The note is hidden when it is null or the literal string "null", the form a missing
			// mark takes here.
			if (list.getBillmark() == null
					|| list.getBillmark().equals("null")) {
				holder.lay_mark.setVisibility(View.GONE);
			} else {
				holder.lay_mark.setVisibility(View.VISIBLE);
				holder.lay_mark.setText(list.getBillmark());
			}

			getChildrenCount(groupPosition);
			holder.item1_lay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the tapped bill into the shared detailsBill, opens
					// BillDetailsActivity with it and finishes the host.
					detailsBill.setHx_billDate(list.getDate());
					detailsBill.setId(list.getId()+"");
					detailsBill.setHx_billMoney(list.getMoney()+"");
					detailsBill.setHx_billProperty(list.getBillproperty());
					detailsBill.setHx_imgMark(list.getImgMark());
					detailsBill.setHx_subtotal(list.getSubtatal());
					detailsBill.setHx_Mark(list.getBillmark());
					Intent intent=new Intent(getActivity(),BillDetailsActivity.class);
					intent.putExtra("bill",detailsBill);
					startActivity(intent);
					getActivity().finish();
				}
			});
			// Returning true consumes the long press, so the click listener does not also fire;
			// the row's id goes to the delete confirmation.
			holder.item1_lay.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					dialog(list.getId(),childPosition,groupPosition);
					return true;
				}
			});
			return convertView;
		}

		private class ChildViewHolder {
			TextView tv_child;
			TextView lay_money;
			TextView lay_mark;
			LinearLayout item1_lay;
			ImageView iv_child;
		}

		private class GroupViewHolder {
			TextView tv_group;
			TextView lay_income,lay_draw;
			LinearLayout lay_zong;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	/**
	 * Saves cname as the current book and reads its budget settings. It then tells the host
	 * listener and, on the UI thread, fills the header and rebuilds the date groups. The first
	 * date from findAll is treated as the latest one: cutting three characters from a yyyy-MM-dd
	 * value leaves yyyy-MM, and the text after the first dash plus 月 labels the month.
	 */
	public void SelectBill(final String cname) {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("lastPosition", getActivity().MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("countName",cname);
		editor.commit();
		Map<String,Object> bookMap=bookTools.findBookBudget(cname);
		lay_jieyuefen.setText(""+bookMap.toString());
		// bookMap must hold non-null budget_money and budget_status values, since both are read
		// with toString.
		if("null".equals(bookMap.get("budget_money"))||"".equals(bookMap.get("budget_money").toString().trim())){
			budget_money="";
		}else {
			budget_money=bookMap.get("budget_money").toString();
		}
		budget_status=bookMap.get("budget_status").toString().trim();
		listener.getCountName(cname.trim());
		// runOnUiThread runs the block at once when the caller is already on the UI thread, as the
		// resume, click and dialog paths are.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				lay_name.setText(cname);
				results = new ArrayList<Result>();
				List<String> totalBookList = billTools.findAll(cname);
				if (totalBookList != null && !"null".equals(totalBookList)&&!totalBookList.isEmpty()) {
                    String Latelydate=totalBookList.get(0);
					if (Latelydate != null && !"null".equals(Latelydate)) { //最近日期赋值(月份）
						String year_month = Latelydate.substring(0,
								Latelydate.length() - 3);
						String month = year_month.substring(year_month.indexOf("-") + 1)+"月";
						String shouru = billTools.findLatelyMoney("1",cname, year_month);
						String zhichu = billTools.findLatelyMoney("0",cname, year_month);
						// findLatelyMoney must return a numeric string for BigDecimal. The balance
						// is income minus expense: 300.5 income and 120 expense give 180.5.
						BigDecimal shouru_big = new BigDecimal(shouru);
						BigDecimal zhichu_big = new BigDecimal(zhichu);
						String jieyu = shouru_big.subtract(zhichu_big)+"";//最近的结余
						if (shouru.contains("...")) {
							shouru = billTools.findLatelyMoney("1",cname, year_month);
						}
						lay_shouru.setText(""+shouru);//最近收入
						lay_zhichu.setText(""+zhichu);//最近支出
						// With status "0", the header shows the balance of the latest month that
						// has bills. Otherwise it asks for a budget when none is set. With a
						// budget, it shows the budget minus this calendar month's expense: a
						// budget of 2000 with 650.25 spent gives 1349.75.
						if("0".equals(budget_status)){
							lay_jieyu.setText(String.valueOf(jieyu));
							lay_jieyuefen.setText(month+"结余");
						}else{
							if("null".equals(budget_money)||"".equals(budget_money)){
								lay_jieyu.setText("0");
								lay_jieyuefen.setText("请设置预算金额");
							}else{
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
								SimpleDateFormat formattermonth = new SimpleDateFormat("MM");
								Date curDate = new Date(System.currentTimeMillis());
								String Latelyzhichu = billTools.findLatelyMoney("0",cname, formatter.format(curDate));
								BigDecimal zhichubig = new BigDecimal(Latelyzhichu);
								BigDecimal budgetmoney = new BigDecimal(budget_money);
								lay_jieyu.setText(String.valueOf(budgetmoney.subtract(zhichubig)));
								lay_jieyuefen.setText(formattermonth.format(curDate)+"月预算结余");
							}
						}
						shou_yue.setText(month+"收入");
						zhi_yue.setText(month+"支出");
					}


					// One group per date from findAll. If the bill list for any date comes back
					// null, the runnable returns early, which also skips the visibility and
					// listener updates below.
					for (int j = 0; j < totalBookList.size(); j++) {
						Result mdalei = new Result();
						BigDecimal cat_income = new BigDecimal(billTools.findAllMoney("1",cname, totalBookList.get(j)));
						cat_income.setScale(2,BigDecimal.ROUND_HALF_UP);
						BigDecimal cat_draw = new BigDecimal(billTools.findAllMoney("0",cname, totalBookList.get(j)));
						cat_draw.setScale(2,BigDecimal.ROUND_HALF_UP);
						mdalei.setDate(totalBookList.get(j));
						mdalei.setIncome(cat_income);
						mdalei.setDraw(cat_draw);
						List<Bill> billList = billTools.findAllBill(cname,totalBookList.get(j));
						if (billList != null && !"null".equals(billList)) {
							list=new ArrayList<com.briletro.account.jzb.bean.login.home_zhu.List>();
							for (int i = 0; i < billList.size(); i++) {
								com.briletro.account.jzb.bean.login.home_zhu.List mxiaolei = new com.briletro.account.jzb.bean.login.home_zhu.List();
								mxiaolei.setBillproperty(billList.get(i).getHx_billProperty());
								mxiaolei.setSubtatal(billList.get(i).getHx_subtotal());
								BigDecimal money=new BigDecimal(billList.get(i).getHx_billMoney());
								money.setScale(2,BigDecimal.ROUND_HALF_UP);
								mxiaolei.setMoney(money);
								mxiaolei.setBillmark(billList.get(i).getHx_Mark());
								System.out.println("PPPPPPPPP"+billList.get(i).getHx_Mark());
								mxiaolei.setDate(billList.get(i).getHx_billDate());
								mxiaolei.setId(Integer.parseInt(billList.get(i).getId()));
								mxiaolei.setImgMark(billList.get(i).getHx_imgMark());
								list.add(mxiaolei);
							}
							mdalei.setList(list);
							results.add(mdalei);
						}else {
							return;
						}
					}
				} else {
					// With no dates, the header shows zeros for the current month; with a budget
					// amount set, the balance equals the full budget.
					SimpleDateFormat formatter = new SimpleDateFormat("MM");
					Date curDate = new Date(System.currentTimeMillis());
					lay_shouru.setText("0");//最近收入
					lay_zhichu.setText("0");//最近支出
					shou_yue.setText(formatter.format(curDate)+"月收入");
					zhi_yue.setText(formatter.format(curDate)+"月支出");
					if("0".equals(budget_status)){
						lay_jieyu.setText("0");
						lay_jieyuefen.setText(formatter.format(curDate)+"月结余");
					}else{
						if("null".equals(budget_money)||"".equals(budget_money)){
							lay_jieyu.setText("0");
							lay_jieyuefen.setText("请设置预算金额");
						}else{
							BigDecimal budgetmoney = new BigDecimal(budget_money);
							lay_jieyu.setText(String.valueOf(budgetmoney));
							lay_jieyuefen.setText(formatter.format(curDate)+"月预算结余");
						}
					}
					lay_img.setVisibility(View.VISIBLE);
					lay_img.setImageResource(R.mipmap.zhu_kong);
					expandableListView.setVisibility(View.GONE);
				}

				// With budget status "1", a tap on the budget area opens BudgetActivity, except
				// for the book named 我的账簿. Any other status opens AnotherBarActivity for the book.
				if("1".equals(budget_status)){
					budgetlay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String countName = lay_name.getText().toString();
							if(!"".equals(countName)){
								if(!"null".equals(countName)){
									if(!"我的账簿".equals(countName)){
										startActivity(new Intent(getActivity(),BudgetActivity.class).putExtra("countName",countName));
									}
								}
							}
						}
					});
				}else{
					budgetlay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String countName = lay_name.getText().toString();
							if(!"".equals(countName)){
								if(!"null".equals(countName)){
									startActivity(new Intent(getActivity(),AnotherBarActivity.class).putExtra("countName",countName));
								}
							}

						}
					});
				}

				// Empty results show the placeholder image; otherwise each call sets a new adapter
				// holding the fresh results.
				if (results.isEmpty()) {
					lay_img.setVisibility(View.VISIBLE);
					lay_img.setImageResource(R.mipmap.zhu_kong);
					expandableListView.setVisibility(View.GONE);
				} else {
					lay_img.setVisibility(View.GONE);
					expandableListView.setVisibility(View.VISIBLE);
					myexpandablelistview = new MyExpandableListView(getActivity(), results);
					expandableListView.setAdapter(myexpandablelistview);
				}
				// Every group is expanded, and the group click listener returns true, so taps
				// cannot collapse them.
				for (int i = 0; i < results.size(); i++) {
					expandableListView.expandGroup(i);
				}
				expandableListView
						.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
							@Override
							public boolean onGroupClick(
									ExpandableListView expandableListView,
									View view, int i, long l) {
								return true;
							}

						});
			}
		});
	}

	/**
	 * The limit depends on MEMBER_STATUS. "0", or no stored value, allows a new book only while
	 * getTotalCount is at most 1, so two books in all; any other status allows three. Example: a
	 * non-member with 2 books gets the toast and nothing is added.
	 */
	public void MakeBook(String cname) {
		if("0".equals(SharedXmlUtil.getInstance(getActivity()).read(key.MEMBER_STATUS,"0").trim())){
			if (bookTools.getTotalCount() > 1) {
				Toast.makeText(getActivity(),"非会员只能创建两个账本",Toast.LENGTH_SHORT).show();
			} else {
				Book bookInfo=new Book();
				bookInfo.setHx_tel(api.getName(getActivity()));
				bookInfo.setHx_countProperty("流水");
				bookInfo.setHx_countName(cname);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());
				bookInfo.setHx_countDate(formatter.format(curDate));
				bookInfo.setHx_countMark("");
				bookInfo.setHx_status("0");
				bookInfo.setBudget_status("1");
				bookTools.add(bookInfo);
				// Points the stored position at the last index of the user's books before panduan
				// reselects, which picks the new book when findAllBook lists it last.
				getActivity().getSharedPreferences("lastPosition", getActivity().MODE_PRIVATE).edit().putInt("position", bookTools.findAllBook(api.getName(getActivity())).size() - 1).commit();
				panduan();
			}
		}else{
			if (bookTools.getTotalCount() > 2) {
				Toast.makeText(getActivity(),"会员只能创建三个账本",Toast.LENGTH_SHORT).show();
			} else {
				Book bookInfo=new Book();
				bookInfo.setHx_tel(api.getName(getActivity()));
				bookInfo.setHx_countProperty("流水");
				bookInfo.setHx_countName(cname);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());
				bookInfo.setHx_countDate(formatter.format(curDate));
				bookInfo.setHx_countMark("");
				bookInfo.setHx_status("0");
				bookInfo.setBudget_status("1");
				bookTools.add(bookInfo);
				getActivity().getSharedPreferences("lastPosition", getActivity().MODE_PRIVATE).edit().putInt("position", bookTools.findAllBook(api.getName(getActivity())).size() - 1).commit();
				panduan();
			}
		}

		// The upload runs on Wi-Fi whether or not the limit allowed the insert.
		if (NetUtils.isConnected(getActivity())&&NetUtils
				.isWifi(getActivity())) {
			SyncData syncdata=new SyncData(getActivity());
			syncdata.uploadData();
		}
	}

	@Override
	public boolean isAlive() {
		return activityIsAlive();
	}
	/**
	 * False when the fragment has no activity. From API 17 it is also false when the activity is
	 * destroyed or finishing, since isDestroyed exists only from that level; below it only
	 * isFinishing is checked.
	 */
	public boolean activityIsAlive(){
		{
			boolean isAlive = true;
			Activity activity = getActivity();
			if (activity == null)
			{
				isAlive = false;
			}
			else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) //4.2
			{
				if (activity.isDestroyed() || activity.isFinishing())
				{
					isAlive = false;
				}
			}
			else
			{
				if (activity.isFinishing())
				{
					isAlive = false;
				}
			}

			return isAlive;
		}
	}

	/**
	 * Ignores completions for other downloads. For the stored id it refreshes the status and, on
	 * STATUS_SUCCESSFUL, rebuilds the external-storage path and calls install, which still refuses
	 * packages that fail the signature check.
	 */
	class CompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long completeDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (completeDownloadId == downloadId) {
				updateView();
				if (downloadManagerPro.getStatusById(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
					String apkFilePath = new StringBuilder(Environment
							.getExternalStorageDirectory().getAbsolutePath())
							.append(File.separator).append(DOWNLOAD_FOLDER_NAME)
							.append(File.separator).append(DOWNLOAD_FILE_NAME)
							.toString();
					install(context,apkFilePath);
				}

			}
		}
	}
	/**
	 * Change callbacks are delivered on handler, so handler must exist before this is built, as in
	 * duihua; each change refreshes the status through updateView.
	 */
	class DownloadChangeObserver extends ContentObserver {
		public DownloadChangeObserver() {
			super(handler);
		}
		@Override
		public void onChange(boolean selfChange) {
			updateView();
		}
	}

}
