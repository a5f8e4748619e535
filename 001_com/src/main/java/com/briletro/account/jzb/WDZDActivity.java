/*
 * Manual bill-entry screen: the user picks expense or income and a category from the grid
 * fragment, types an amount on a custom keypad, and may set a date and a remark before submitting.
 * The keypad builds the amount in tv_money as one number or one binary expression joined by "+" or
 * the em dash "—", and the digit gate flag, ceshi() and yunsuan() share that text to cap its
 * length and fold expressions into a single result. bt_ok doubles as "=" (evaluate) and "OK"
 * (submit), depending on its label. On submit, async() sends the bill to the server as a GET
 * request when a network is available, stores a copy in the local database via BillTools, and
 * returns to HostActivity with the points value. With no network, or when the request fails, it
 * skips the server and only stores the bill locally.
 */
package com.briletro.account.jzb;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briletro.account.jzb.bean.login.book.Bill;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.frament.TBXQFragment;
import com.briletro.account.jzb.util.NetUtils;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.SyncData;
import com.briletro.account.jzb.util.TBshuju;
import com.briletro.account.jzb.util.Tubiao;
import com.briletro.account.jzb.util.key;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.OvalLightShape;
import zhy.com.highlight.shape.RectLightShape;

/**
 * 手动记账
 */
public class WDZDActivity extends AppCompatActivity implements View.OnClickListener, OnDateSetListener {

    private static final int RC_COUNTTYPE = 3;
    /**
     * Request code passed to startActivityForResult for RemarkActivity and matched in
     * onActivityResult.
     */
    private static final int REMARK_REQUEST_CODE = 2001;
    /**
     * s1 is set from the first operand only in the branches that run when the text holds both
     * operators; yunsuan declares its own local BigDecimals with the same names and does not read
     * these fields.
     */
    private double s1 = 0, s2 = 0;
    /**
     * Last remark returned by RemarkActivity.
     */
    private String value = null;
    private List<Tubiao> list;
    private Calendar c;
    /**
     * The Intent that launched this screen, captured in initView.
     */
    private Intent intent;
    /**
     * Login token read from shared storage under key.TOKEN and appended as the final "&token="
     * query parameter; the log line in async cuts the URL at that marker.
     */
    String Toke;
    /**
     * Digit gate: digit keys append only while this is true. ceshi sets it false once the current
     * operand reaches its digit or decimal limit, and the delete, dot and operator keys set it
     * back to true.
     */
    boolean flag = true;
    private static long lastClickTime;
    /**
     * Text colours for the selected and unselected expense/income toggle, resolved once in
     * initView.
     */
    private int black, white;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private Button bt_zc, bt_sr, bt_0, bt_1, bt_2, bt_3, bt_4, bt_5, bt_6, bt_7, bt_8, bt_9, bt_del, bt_jia, bt_jian, bt_dian;
    private TextView bt_ok;
    /**
     * Icon and label of the chosen category; the label text is sent as the bill property.
     */
    private ImageView iv_xzt;
    private TextView tv_xzz;
    /**
     * Holds the amount or expression being typed, for example "12.5+3".
     */
    EditText tv_money;

    /**
     * zhangdan_time holds a yyyy-MM-dd date sent as the bill date; zhangdan_remark shows the
     * remark, or the placeholder "备注", which async treats as no remark.
     */
    private TextView zhangdan_time, zhangdan_remark;
    /**
     * 判断是否是收入或支出
     * 0 支出 1 收入
     */
    public int status;
    /**
     * Snapshots of tv_money taken when "+" (temp), "—" (temp1) and OK (temp2) are pressed; temp2
     * is the amount that gets submitted.
     */
    private String temp, temp1, temp2;
    /**
     * Index of the chosen category in the list the grid currently shows. It is sent as hx_imgMark
     * and reset to 0 whenever the list is swapped.
     */
    private int weizhi;
    private SimpleDateFormat df;
    /**
     * Category grid fragment declared in the layout as R.id.fg_tb; initView fills it and onCreate
     * listens for its item clicks.
     */
    private TBXQFragment tbxqFragment;
    boolean flag1 = true;
    /**
     * name is the stored username, sent as hx_tel and saved as the bill's phone field.
     */
    String name1, name;
    /**
     * Non-cancellable spinner shown while a bill is being submitted; both network callbacks
     * dismiss it.
     */
    ProgressDialog dia;

    /**
     * The guide is shown until its click handler stores false under "first-WDZDActivity". initView
     * must run before date() and before the listener is attached, because both use views and the
     * fragment that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdzd);
        boolean isFirst = getSharedPreferences("first", MODE_PRIVATE).getBoolean("first-WDZDActivity", true);
        if (isFirst) {
            showNextTipViewOnCreated();
        }
        c = Calendar.getInstance();


        /**
         * 小圈圈，显示上传中。。。
         */
        dia = new ProgressDialog(this);
        dia.setMessage("正在提交，请稍候...");
        dia.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度条的形式为圆形转动的进度条
        dia.setCancelable(false);//设置是否可以通过点击Back键取消

        /**
         * 初始化
         */
        initView();

        date();

        // The fragment passes the list it is showing, so the position matches whichever of the
        // expense or income lists is active.
        tbxqFragment.setOnItemClickListe(new TBXQFragment.OnItemClickListe() {
            @Override
            public void onclick(int position, List<Tubiao> list) {
                //点击了几就显示几的图片
                iv_xzt.setImageResource(list.get(position).getI());
                //将点击的哪个位置拿出来赋值给weizhi
                weizhi = position;
                // The label set here becomes the submitted bill property, and weizhi becomes its
                // image index.
                tv_xzz.setText(list.get(position).getS());
            }
        });

    }

    /**
     * 当前系统的时间
     */
    private void date() {
        // Formats today's date with zero-padded year-month-day fields, the same pattern used by
        // onDateSet and for the bill's system date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String shijian = formatter.format(curDate);
        zhangdan_time.setText(shijian);
    }

    /**
     * find以下，省得findViewById了
     *
     * @param id 取控件id
     * @param <T>
     * @return findViewById(id)
     */
    private <T extends View> T find(int id) {
        // Unchecked cast: if the view at this id is not of the type the caller assigns it to, a
        // ClassCastException is raised at the call site.
        return (T) findViewById(id);
    }

    /**
     * 初始化
     */
    private void initView() {

        // R.color.srzc is used for the unselected toggle's text, white for the selected one.
        black = ContextCompat.getColor(this, R.color.srzc);
        white = ContextCompat.getColor(this, R.color.white);

        bt_zc = find(R.id.bt_zc);
        bt_sr = find(R.id.bt_sr);

        iv_xzt = find(R.id.iv_xzt);
        tv_xzz = find(R.id.tv_xzz);

        bt_0 = find(R.id.bt_0);
        bt_1 = find(R.id.bt_1);
        bt_2 = find(R.id.bt_2);
        bt_3 = find(R.id.bt_3);
        bt_4 = find(R.id.bt_4);
        bt_5 = find(R.id.bt_5);
        bt_6 = find(R.id.bt_6);
        bt_7 = find(R.id.bt_7);
        bt_8 = find(R.id.bt_8);
        bt_9 = find(R.id.bt_9);
        bt_del = find(R.id.bt_del);
        bt_jia = find(R.id.bt_jia);
        bt_jian = find(R.id.bt_jian);
        bt_ok = find(R.id.bt_ok);
        bt_dian = find(R.id.bt_dian);

        zhangdan_time = find(R.id.zhangdan_time);
        zhangdan_remark = find(R.id.zhangdan_remark);

        tv_money = find(R.id.tv_money);

        // Looked up from the support fragment manager, so the fragment must be declared in
        // activity_wdzd; every later tbxqFragment call depends on this lookup.
        tbxqFragment = (TBXQFragment) getSupportFragmentManager().findFragmentById(R.id.fg_tb);

        bt_zc.setOnClickListener(this);
        bt_sr.setOnClickListener(this);

        bt_0.setOnClickListener(this);
        bt_1.setOnClickListener(this);
        bt_2.setOnClickListener(this);
        bt_3.setOnClickListener(this);
        bt_4.setOnClickListener(this);
        bt_5.setOnClickListener(this);
        bt_6.setOnClickListener(this);
        bt_7.setOnClickListener(this);
        bt_8.setOnClickListener(this);
        bt_9.setOnClickListener(this);
        bt_del.setOnClickListener(this);
        bt_jia.setOnClickListener(this);
        bt_jian.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        bt_dian.setOnClickListener(this);

        zhangdan_time.setOnClickListener(this);
        zhangdan_remark.setOnClickListener(this);

        // Starts on the expense list, which matches status defaulting to 0 (expense).
        tbxqFragment.setGv_xq(new TBshuju().zhichu());

        // The initial toggle styling uses the bt_srzc drawables, while the toggle clicks in
        // onClick switch to the bt_zc and bt_sr drawables.
        bt_zc.setBackgroundResource(R.drawable.bt_srzc_xz);
        bt_zc.setTextColor(white);
        bt_sr.setBackgroundResource(R.drawable.bt_srzc_wxz);
        bt_sr.setTextColor(black);

        // Preselects the first expense category so a bill can be submitted without touching the
        // grid; weizhi is already 0 to match.
        iv_xzt.setImageResource(new TBshuju().zhichu().get(0).getI());
        tv_xzz.setText(new TBshuju().zhichu().get(0).getS());

        // Token and username are read here once and reused for every submission from this screen.
        Toke = SharedXmlUtil.getInstance(this).read(key.TOKEN, null);
        name = SharedXmlUtil.getInstance(this).read(key.USERNAME, null);
        intent = getIntent();

    }

    /**
     * Single click dispatcher for the toggle, date, remark and keypad views, branching on the view
     * id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 返回按钮
             */
            case R.id.backlay: {
                // Returns to HostActivity and closes this screen without saving.
                Intent intent = new Intent(this, HostActivity.class);
                startActivity(intent);
                finish();
                break;
            }
            /**
             * 选择支出
             */
            case R.id.bt_zc:
                //0 代表支出 1 代表收入
                status = 0;
                // Swapping the grid list invalidates the old index, so weizhi and the preview
                // below are reset to the first expense item.
                tbxqFragment.setGv_xq(new TBshuju().zhichu());
                //设置支出背景
                bt_zc.setBackgroundResource(R.drawable.bt_zc_xz);
                //设置支出字体颜色
                bt_zc.setTextColor(white);
                //将收入背景复原
                bt_sr.setBackgroundResource(R.drawable.bt_sr_wxz);
                //设置收入字体颜色
                bt_sr.setTextColor(black);

                weizhi = 0;
                iv_xzt.setImageResource(new TBshuju().zhichu().get(0).getI());
                tv_xzz.setText(new TBshuju().zhichu().get(0).getS());
                break;
            /**
             * 选择收入
             */
            case R.id.bt_sr:
                status = 1;
                tbxqFragment.setGv_xq(new TBshuju().shouru());
                bt_sr.setBackgroundResource(R.drawable.bt_sr_xz);
                bt_sr.setTextColor(white);
                bt_zc.setBackgroundResource(R.drawable.bt_zc_wxz);
                bt_zc.setTextColor(black);

                weizhi = 0;
                iv_xzt.setImageResource(new TBshuju().shouru().get(0).getI());
                tv_xzz.setText(new TBshuju().shouru().get(0).getS());
                break;
            /**
             * 选择时间  时间选择器样式
             */
            case R.id.zhangdan_time:
                // Opens a year-month-day picker whose callback is this activity, so the chosen
                // time arrives in onDateSet.
                final TimePickerDialog dialogYearMonthDay = new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setCallBack(this)
                        .setTitleStringId("选择时间")
                        .build();
                dialogYearMonthDay.show(getSupportFragmentManager(), "YEAR_MONTH_DAY");
                break;

            /**
             * 备注
             */
            case R.id.zhangdan_remark: {
                // The remark comes back through onActivityResult with REMARK_REQUEST_CODE.
                Intent intent = new Intent(this, RemarkActivity.class);
                startActivityForResult(intent, REMARK_REQUEST_CODE);
                break;
            }
            /**
             * 数字1
             */
            case R.id.bt_1:
                // Each digit key follows the same pattern: append only while flag allows, then let
                // ceshi decide whether the next digit is allowed. For example, after "12345678" a
                // ninth digit is accepted, and ceshi then blocks a tenth.
                if (flag) {
                    tv_money.append("1");
                    ceshi();
                }
                break;
            /**
             * 数字2
             */
            case R.id.bt_2:
                if (flag) {
                    tv_money.append("2");
                    ceshi();
                }
                break;
            /**
             * 数字3
             */
            case R.id.bt_3:

                if (flag) {
                    tv_money.append("3");
                    ceshi();
                }
                break;
            /**
             * 删除 相当于重新赋值
             */
            case R.id.bt_del:

                // Deletes the last character and then restores bt_ok's label and enabled state to
                // match the shortened text.
                String delstr = tv_money.getText().toString();
                if (delstr != null && !"".equals(delstr)) {

                } else {
                    // Nothing to delete, so just make sure the button reads OK.
                    bt_ok.setText("OK");
                    bt_ok.setEnabled(true);
                    return;
                }
                // Checks operators in the text before deletion: with one present, the button
                // becomes a disabled "=".
                Integer indexdel = delstr.indexOf("+");
                Integer indexjdel = delstr.indexOf("—");
                if (indexjdel == -1 && indexdel == -1) {
                    bt_ok.setText("OK");
                    bt_ok.setEnabled(true);
                } else {
                    bt_ok.setText("=");
                    bt_ok.setEnabled(false);
                }
                // ceshi runs on the text before deletion and enables bt_ok whenever an operator is
                // present, undoing the disable above; only the check after trimming below can
                // disable it again.
                ceshi();
                if (tv_money.getText().toString().equals("")) {

                } else {
                    String str = tv_money.getText().toString();
                    // Drops one character. For example, "12+3" becomes "12+", which leaves the
                    // operator last and gives a disabled "="; "12+" becomes "12", which gives OK.
                    String newTxt = str.substring(0, str.length() - 1);
                    if (newTxt == null || "".equals(newTxt) || newTxt.isEmpty()) {
                        bt_ok.setText("OK");
                        bt_ok.setEnabled(true);
                    }
                    Integer newindexdel = newTxt.indexOf("+");
                    Integer newindexjdel = newTxt.indexOf("—");

                    if (newindexdel == -1 && newindexjdel == -1) {
                        bt_ok.setText("OK");
                        bt_ok.setEnabled(true);
                    } else if (newindexdel == newTxt.length() - 1 || newindexjdel == newTxt.length() - 1) {
                        bt_ok.setText("=");
                        bt_ok.setEnabled(false);
                    }
                    // Removing a character always brings the operand back under its limit, so
                    // digits are allowed again.
                    tv_money.setText(newTxt);
                    flag = true;
                    flag1 = true;
                }
                break;

            /**
             * 数字4
             */
            case R.id.bt_4:

                if (flag) {
                    tv_money.append("4");
                    ceshi();
                }
                break;
            /**
             * 数字5
             */
            case R.id.bt_5:

                if (flag) {
                    tv_money.append("5");
                    ceshi();
                }
                break;
            /**
             * 数字6
             */
            case R.id.bt_6:

                if (flag) {
                    tv_money.append("6");
                    ceshi();
                }
                break;
            /**
             * 加法
             */
            case R.id.bt_jia: {
                // isFlag records which operator was pressed last: false for plus, true for minus.
                isFlag = false;
                temp = tv_money.getText().toString();
                Integer index0 = temp.indexOf(".");
                Integer indexjia0 = temp.indexOf("+");
                Integer indexjian0 = temp.indexOf("—");
                Integer fuindex = temp.indexOf("-");
                // Ignores the key when the first "+" is at position 0, or when the first "+", "—",
                // "." or ASCII "-" sits at the end. Empty text is ignored too, because length
                // minus one is -1 and matches indexOf's "not found" value.
                if (indexjia0 == 0 || indexjia0 == temp.length() - 1 || indexjian0 == temp.length() - 1 || index0 == temp.length() - 1 || fuindex == temp.length() - 1)
                    return;
                // True unless both operators are present. Any pending expression is folded first,
                // so "12+3" then "+" gives "15+", and the button turns into a disabled "=" until
                // the second operand is typed.
                if (indexjia0 == -1 || indexjian0 == -1) {
                    yunsuan(temp);
                    ceshi();
                    tv_money.append("+");
                    bt_ok.setText("=");
                    bt_ok.setEnabled(false);
                    flag = true;
                    return;
                }
                if (temp.contains("+")) {
                    yunsuan(temp);
                    ceshi();
                    tv_money.append("+");
                    bt_jia.setEnabled(false);
                    return;
                }
                char[] jiacstr = temp.toCharArray();
                for (int i = 0; i < jiacstr.length; i++) {
                    if (jiacstr[i] == '+') {
                        return;
                    }
                }
                if (temp.length() > 1) {
                    s1 = Double.valueOf(temp);
                    tv_money.append("+");
                    bt_ok.setText("=");
                    bt_ok.setEnabled(false);
                    bt_jian.setEnabled(false);
                    flag = true;
                }
                break;
            }
            /**
             * 数字7
             */
            case R.id.bt_7:
                if (flag) {
                    tv_money.append("7");
                    ceshi();
                }
                break;
            /**
             * 数字8
             */
            case R.id.bt_8:

                if (flag) {
                    tv_money.append("8");
                    ceshi();
                }
                break;
            /**
             * 数字9
             */
            case R.id.bt_9:

                if (flag) {
                    tv_money.append("9");
                    ceshi();
                }
                break;
            /**
             * 减法
             */
            case R.id.bt_jian: {
                // Mirrors the plus key but uses the em dash "—" as the operator, so a negative
                // result written with BigDecimal's ASCII "-" is not mistaken for a pending
                // subtraction.
                isFlag = true;
                temp1 = tv_money.getText().toString();
                Integer index = temp1.indexOf(".");
                Integer indexjia1 = temp1.indexOf("+");
                Integer indexjian1 = temp1.indexOf("—");
                Integer fuindex1 = temp1.indexOf("-");
                // Same early exits as the plus key: leading dash, or a trailing operator, dot or
                // negative sign.
                if (indexjian1 == 0 || indexjian1 == temp1.length() - 1 || indexjia1 == temp1.length() - 1 || index == temp1.length() - 1 || fuindex1 == temp1.length() - 1)
                    return;
                // Folds any pending expression, then appends the dash. For example, "10+2" then
                // "—" gives "12—".
                if (indexjia1 == -1 || indexjian1 == -1) {
                    yunsuan(temp1);
                    ceshi();
                    tv_money.append("—");
                    bt_ok.setText("=");
                    bt_ok.setEnabled(false);
                    flag = true;
                    return;
                }
                if (temp1.contains("—")) {
                    yunsuan(temp1);
                    ceshi();
                    tv_money.append("—");
                    bt_jian.setEnabled(false);
                    return;
                }
                char[] jiancstr = temp1.toCharArray();
                for (int i = 0; i < jiancstr.length; i++) {
                    if (jiancstr[i] == '—') {
                        return;
                    }
                }
                if (temp1.length() > 1) {
                    s1 = Double.valueOf(temp1);
                    tv_money.append("—");
                    bt_ok.setText("=");
                    bt_ok.setEnabled(false);
                    bt_jia.setEnabled(false);
                    flag = true;
                }
                break;
            }
            /**
             * 点(.)
             */
            case R.id.bt_dian:
                // Allows only one decimal point per operand: with no operator the whole text is
                // checked, otherwise only the part from the operator onwards.
                String str = tv_money.getText().toString().trim();
                Integer indexjia = str.indexOf("+");
                Integer indexjian = str.indexOf("—");
                if (indexjian == -1 && indexjia == -1) {
                    char[] cstr = str.toCharArray();
                    for (int i = 0; i < cstr.length; i++) {
                        if (cstr[i] == '.') {
                            return;
                        }
                    }
                } else {
                    // For example, with "1.5+2" the checked part is "+2", so the point is appended
                    // and the text becomes "1.5+2.".
                    if (str.contains("+")) {
                        char[] cstr = str.substring(indexjia, str.length()).toCharArray();
                        for (int i = 0; i < cstr.length; i++) {
                            if (cstr[i] == '.') {
                                return;
                            }
                        }
                    } else if (str.contains("—")) {
                        char[] jiancstr = str.substring(indexjian, str.length()).toCharArray();
                        for (int i = 0; i < jiancstr.length; i++) {
                            if (jiancstr[i] == '.') {
                                return;
                            }
                        }
                    }
                }
                // On empty text this produces a lone ".", which the OK key rejects.
                tv_money.append(".");

                // A freshly added point leaves room for up to two more decimal digits, so the
                // digit gate reopens.
                flag = true;
                break;
            /**
             * 数字0
             */
            case R.id.bt_0:

                if (flag) {
                    tv_money.append("0");
                    ceshi();
                }
                break;
            /**
             * OK
             */
            case R.id.bt_ok:

                // Validation runs before the label check, so both "=" and "OK" reject empty input.
                if (tv_money.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入金额！！！", Toast.LENGTH_SHORT).show();
                    flag = true;
                    return;
                }
                // 单独的 "." 无法解析为数字，交给下面的判断处理
                if (!tv_money.getText().toString().contains("+") && !tv_money.getText().toString().contains("—")
                        && !tv_money.getText().toString().equals(".")) {
                    // Only a plain number reaches the parse, because expressions and a lone dot
                    // are excluded above. Any value equal to zero, such as "0" or "0.00", is
                    // rejected.
                    double temptest = Double.parseDouble(tv_money.getText().toString());
                    if (temptest == 0) {
                        Toast.makeText(this, "请输入金额！！！", Toast.LENGTH_SHORT).show();
                        flag = true;
                        return;
                    }
                }

                // temp2 is read again inside async, so it must be set before that call.
                temp2 = tv_money.getText().toString();
                Log.e("textview显示的是", bt_ok.getText().toString());
                // The label decides the action: "OK" submits, anything else ("=") evaluates the
                // expression, and yunsuan then sets the label to OK so the next press submits.
                if (bt_ok.getText().toString().equals("OK")) {
                    Log.e("Textview上的字：", bt_ok.getText().toString());
                    if (tv_money.getText().toString().equals(".")) {
                        Toast.makeText(this, "请输入金额！！！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Blocks repeat presses while the request is pending; onSuccess makes the
                    // button clickable again.
                    bt_ok.setClickable(false);
                    async(temp2);
                } else {

                    // For example, "12+3" becomes "15" and the label becomes OK.
                    yunsuan(temp2);
                    ceshi();
                }
                break;
        }
    }

    /**
     * Evaluates a single-operator expression with BigDecimal, so decimal sums are exact: "0.1+0.2"
     * gives "0.3". Both sides must be non-empty numbers, or the constructor throws
     * NumberFormatException; callers disable bt_ok while the operator is the last character.
     */
    private void yunsuan(String temp) {
        // Scans the original string one character at a time; text with no operator leaves tv_money
        // unchanged and only re-runs ceshi.
        for (int i = 0; i < temp.length(); i++) {
            if (temp.substring(i, i + 1).equals("+")) {
                BigDecimal s1 = new BigDecimal(temp.substring(0, i).trim());
                s1.setScale(2, BigDecimal.ROUND_HALF_UP);
                BigDecimal s2 = new BigDecimal(temp.substring(i + 1, temp.length()).trim());
                s2.setScale(2, BigDecimal.ROUND_HALF_UP);
                // The result replaces the whole text. A subtraction such as "1—2.5" yields "-1.5",
                // written with BigDecimal's ASCII minus.
                tv_money.setText(s1.add(s2) + "");
                bt_ok.setText("OK");
            } else if (temp.substring(i, i + 1).equals("—")) {
                BigDecimal s1 = new BigDecimal(temp.substring(0, i).trim());
                s1.setScale(2, BigDecimal.ROUND_HALF_UP);
                BigDecimal s2 = new BigDecimal(temp.substring(i + 1, temp.length()).trim());
                s2.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_money.setText(s1.subtract(s2) + "");
                bt_ok.setText("OK");
            }
            ceshi();
        }
    }

    /**
     * 提交数据
     *
     * @param money 输入的金额
     */
    private void async(final String money) {
        // Gathers the bill fields from the views, then picks one of three paths: server upload
        // with a local copy, local copy after a failed request, or local copy only when offline.
        String remark1 = null;
        final String temp2 = this.temp2;
        System.out.println("vvvvvvvvvvvvvv" + weizhi);
        String remark = zhangdan_remark.getText().toString();
        // The placeholder text means no remark, so a null remark is sent and stored.
        if (remark.equals("备注")) {
            remark1 = null;
        } else {
            remark1 = remark;
        }
        final String property = tv_xzz.getText().toString();
        final String date = zhangdan_time.getText().toString();
        // With no connection the request is skipped entirely and only the local save in the else
        // branch runs.
        if (NetUtils.isConnected(this) || NetUtils.isWifi(this)) {
            // Parameters are joined into a GET query; only the remark goes through Uri.encode.
            final String url = com.briletro.account.jzb.util.api.HOST + "/Project/countbook/saveBill.do?" +
                    "hx_tel=" + name + "&hx_billProperty=" + property + "&hx_billMoney=" +
                    temp2 + "&hx_billDate=" + date + "&hx_subtotal=" + status + "&hx_imgMark=" +
                    weizhi + "&hx_Mark=" + android.net.Uri.encode(remark1) + "&token=" + Toke;
            // 日志中不输出 token
            Log.e("successStr", "responseBody===" + url.substring(0, url.lastIndexOf("&token=")));
            // Final copies so the anonymous callback can capture the amount and remark.
            final String finalMoney = temp2;
            final String finalRemark = remark1;
            System.out.println("LLLLLLLL" + finalRemark);
            OkHttpUtil.getDefault(this).doGetAsync(
                    HttpInfo.Builder().setUrl(url).build(), new Callback() {
                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            // On a failed request the bill is still saved locally and the user
                            // returns to HostActivity with zero points.
                            String result = info.getRetDetail();
                            Log.e("successStr", "responseBody===" + result + "ddddddddddd" + info.getResponseEncoding());
                            dia.dismiss();
                            /**
                             * 本地数据库
                             */
                            BillTools billTools = new BillTools(WDZDActivity.this);
                            // Local record built from the same values that were sent in the URL,
                            // plus the book name from the launching intent's "countName" extra.
                            Bill billInfo = new Bill();
                            //传入账本名称
                            billInfo.setHx_countName(getIntent().getStringExtra("countName"));
                            //传入手机号
                            billInfo.setHx_tel(name);
                            //传入收入或支出
                            billInfo.setHx_subtotal(status + "");
                            //传入账单类型
                            billInfo.setHx_billProperty(property);
                            //传入输入的金额
                            billInfo.setHx_billMoney(finalMoney);
                            //传入账单日期
                            billInfo.setHx_billDate(date);
                            //传入备注
                            billInfo.setHx_Mark(finalRemark);
                            //传入位置
                            billInfo.setHx_imgMark(weizhi + "");

                            // The system date is the day of saving, separate from the user-chosen
                            // bill date.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                            String shijian = formatter.format(curDate);
                            billInfo.setHx_sysDate(shijian);
                            billTools.add(billInfo);
                            Intent intent = new Intent(WDZDActivity.this, HostActivity.class);
                            intent.putExtra("integral", "0");
                            startActivity(intent);
                            finish();
                        }


                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            // The outer JSON holds a "result" field whose value is parsed again as
                            // JSON carrying "message" and "integral", for example
                            // {"result":"{\"message\":\"0\",\"integral\":\"5\"}"}.
                            String result = info.getRetDetail();
                            Log.e("successStr", "responseBody===" + result);
                            JSONObject jsonObject = null;
                            String success = null, mes = null;
                            // An empty body counts as a failure: the user stays on the screen, the
                            // button is re-enabled and SyncData.uploadData is started.
                            if (result.isEmpty()) {
                                dia.dismiss();
                                Toast.makeText(WDZDActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                bt_ok.setClickable(true);
                                SyncData syncData = new SyncData(WDZDActivity.this);
                                syncData.uploadData();
                            } else {

                                try {
                                    jsonObject = new JSONObject(result);
                                    result = jsonObject.getString("result");
                                    jsonObject = new JSONObject(result);
                                    success = jsonObject.getString("message");
                                    // "integral" is the points value passed on to HostActivity.
                                    mes = jsonObject.getString("integral");
                                    /**
                                     * success 等于 0 上传成功
                                     * 否则失败
                                     */
                                    if ("0".equals(success)) {
                                        /**
                                         * 本地数据库
                                         */
                                        BillTools billTools = new BillTools(WDZDActivity.this);
                                        // Only a "0" message stores the bill locally and leaves
                                        // the screen; any other message only shows a toast.
                                        Bill billInfo = new Bill();
                                        //传入账本名称
                                        billInfo.setHx_countName(getIntent().getStringExtra("countName"));
                                        //传入手机号
                                        billInfo.setHx_tel(name);
                                        //传入收入或支出
                                        billInfo.setHx_subtotal(status + "");
                                        //传入账单类型
                                        billInfo.setHx_billProperty(property);
                                        //传入输入的金额
                                        billInfo.setHx_billMoney(finalMoney);
                                        //传入账单日期
                                        billInfo.setHx_billDate(date);
                                        //传入备注
                                        billInfo.setHx_Mark(finalRemark);
                                        //传入位置
                                        billInfo.setHx_imgMark(weizhi + "");

                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                        String shijian = formatter.format(curDate);
                                        billInfo.setHx_sysDate(shijian);
                                        billTools.add(billInfo);
                                        // Points from the server go to HostActivity under the
                                        // "integral" extra.
                                        Intent intent = new Intent(WDZDActivity.this, HostActivity.class);
                                        intent.putExtra("integral", mes);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(WDZDActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(WDZDActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                } finally {
                                    // Runs after every parsed response, including JSON errors, so
                                    // the button is always usable again and SyncData.uploadData is
                                    // always triggered.
                                    bt_ok.setClickable(true);
                                    dia.dismiss();
                                    SyncData syncData = new SyncData(WDZDActivity.this);
                                    syncData.uploadData();
                                }
                            }
                        }
                    });
        } else {
            // Offline path: stores the same record locally and returns with zero points.
            BillTools billTools = new BillTools(WDZDActivity.this);
            Bill billInfo = new Bill();
            //传入账本名称
            billInfo.setHx_countName(getIntent().getStringExtra("countName"));
            //传入手机号
            billInfo.setHx_tel(name);
            //传入收入或支出
            billInfo.setHx_subtotal(status + "");
            //传入账单类型
            billInfo.setHx_billProperty(property);
            //传入输入的金额
            billInfo.setHx_billMoney(temp2);
            //传入账单日期
            billInfo.setHx_billDate(date);
            //传入备注
            billInfo.setHx_Mark(remark1);
            //传入位置
            billInfo.setHx_imgMark(weizhi + "");

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String shijian = formatter.format(curDate);
            billInfo.setHx_sysDate(shijian);
            billTools.add(billInfo);
            Intent intent = new Intent(WDZDActivity.this, HostActivity.class);
            intent.putExtra("integral", "0");
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancel is accepted. A null or empty remark restores the "备注"
        // placeholder, which async treats as no remark.
        if (resultCode != RESULT_CANCELED && requestCode == REMARK_REQUEST_CODE) {
            // 得到备注信息
            value = data.getStringExtra("remark");
            if (value == null || "".equals(value))
                zhangdan_remark.setText("备注");
            else
                zhangdan_remark.setText(value);
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Formats the picked time in milliseconds as yyyy-MM-dd, the format the server URL and
        // local record use.
        Date date = new Date(millseconds);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(date);
        zhangdan_time.setText(time);
    }

    /**
     * Action string the receiver below filters on.
     */
    private final String ACTION_NAME = "发送广播";
    boolean isFlag = false;
    /**
     * Shows a toast when a broadcast with ACTION_NAME arrives.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_NAME)) {
                Toast.makeText(WDZDActivity.this, "处理action名字相对应的广播", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Registers mBroadcastReceiver for ACTION_NAME on this activity.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    //重写onKeyDown方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)//捕捉返回键
    {
        // Only the first back event (repeat count 0) opens HostActivity and finishes this screen;
        // the event is then still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)//判断是否按下Back键
        {
            Intent intent = new Intent(this, HostActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Enforces input limits after each change and closes the digit gate (flag) when a limit is
     * reached. It never reopens the gate itself, and it enables bt_ok whenever an operator is
     * present.
     */
    private void ceshi() {
        String moneyText = tv_money.getText().toString().trim();
        Integer index = moneyText.indexOf(".");
        Integer indexjia = moneyText.indexOf("+");
        Integer indexjian = moneyText.indexOf("—");
        // A plain integer may hold at most 9 digits: "123456789" closes the gate.
        if (index == -1 && indexjia == -1 && indexjian == -1 && moneyText.length() >= 9) {
            flag = false;
            return;
        }
        // Decimal part limit: the substring from the point includes the point, so ".55" has length
        // 3 and closes the gate, allowing at most two decimals.
        if (index != -1 && indexjia == -1 && indexjian == -1) {
            String newString = moneyText.substring(index, moneyText.length());
            if (newString.length() > 2) {
                flag = false;
                return;
            }
        }
        // Right operand of a plus: the substring from "+" includes the sign, so "+123456789"
        // (length 10) closes the gate, giving 9 integer digits.
        if (indexjia != -1) {
            bt_ok.setEnabled(true);
            String newString = moneyText.substring(indexjia, moneyText.length());
            Integer newindex = newString.indexOf(".");
            if (newindex == -1 && newString.length() > 9) {
                flag = false;
                return;
            } else if (newString != null) {
                // Decimal limit for the right operand, counted from its first point in the same
                // way: "+1.25" gives ".25", length 3.
                Integer index0 = newString.indexOf(".");
                if (index0 != -1) {
                    String new0String = newString.substring(index0, newString.length());
                    if (new0String.length() > 2) {
                        flag = false;
                        return;
                    }
                }
            }
        }
        // Same limits for the right operand of a subtraction, but without returning early.
        if (indexjian != -1) {
            bt_ok.setEnabled(true);
            String newString = moneyText.substring(indexjian, moneyText.length());
            Integer newindex0 = newString.indexOf(".");
            if (newindex0 == -1 && newString.length() > 9) {
                flag = false;
            } else if (newString != null) {
                Integer index0 = newString.indexOf(".");
                if (index0 != -1) {
                    String new0String = newString.substring(index0, newString.length());
                    if (new0String.length() > 2)
                        flag = false;
                }
            }
        }
    }

    /**
     * Guide overlay; it is assigned in showNextTipViewOnCreated before its layout and click
     * callbacks read it.
     */
    HighLight mHightLight;

    /**
     * Builds a first-run guide that steps through three highlighted views. The highlights are
     * added only once layout is done, so the targets have measured bounds.
     */
    public void showNextTipViewOnCreated() {
        mHightLight = new HighLight(this)
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        // Step order: amount field (oval), then the view R.id.gv_zs (rectangle),
                        // then bt_ok with a custom tip position.
                        mHightLight.addHighLight(R.id.tv_money, R.layout.index4, new OnBottomPosCallback(0), new OvalLightShape())
                                .addHighLight(R.id.gv_zs, R.layout.index5, new OnBottomPosCallback(0), new RectLightShape())
                                .addHighLight(R.id.bt_ok, R.layout.index6, new HighLight.OnPosCallback() {
                                    @Override
                                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                        // Places the tip above bt_ok's bounds and shifts it toward
                                        // the button's centre. For example, a 100 by 40 rectangle
                                        // with zero margins gives a bottom margin of 50 and a
                                        // right margin of 0.
                                        marginInfo.bottomMargin = rectF.height() + bottomMargin + 10;
                                        marginInfo.rightMargin = rectF.width() / 2 + rightMargin - 50;
                                    }
                                }, new RectLightShape());
                        // Shows the first step; later steps follow through next() in the click
                        // callback.
                        mHightLight.show();
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // Any tap marks the guide as seen, so onCreate will not start it again,
                        // and advances one step.
                        SharedPreferences sharedPreferences = WDZDActivity.this.getSharedPreferences("first", MODE_PRIVATE);
                        // commit() writes synchronously, so the flag is saved before the next step
                        // is shown.
                        sharedPreferences.edit().putBoolean("first-WDZDActivity", false).commit();
                        mHightLight.next();
                    }
                });

    }
}
