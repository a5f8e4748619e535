/*
 * Shows one account's yearly income and expense figures as a twelve-month bar chart plus a list of
 * the months that have any activity. On create it takes the account name from the launching
 * Intent, asks BillTools for the newest bill to choose the year, fills the header totals and
 * allData, then builds the chart with setData and the list with WaterAdapter. allData is the
 * shared state: SelectData or a SelectYearActivity result replaces it, and setData, the adapter
 * and the row click listeners read it. Three toggle buttons set flags that hide series, and each
 * toggle rebuilds the chart. Tapping a list row opens OptionyearActivity for that month.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.briletro.account.jzb.Adapter.WaterAdapter;
import com.briletro.account.jzb.db.BillTools;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnotherBarActivity extends Activity implements View.OnClickListener {

    private BarChart mChart;
    private ListView m_listview;
    /**
     * One map per month with activity, with keys "income", "expend" and "surplus" (numeric
     * strings) and "month" (two-digit month followed by "月"); setData matches rows to bars through
     * the text before "月".
     */
    List<Map<String, Object>> allData;
    private WaterAdapter adapter;
    TextView year, m_income, m_expend, m_surplus;
    /**
     * Account name from the launching Intent, forwarded to SelectYearActivity when the year is
     * changed.
     */
    String zhangname;

    Button m_income_btn, m_expend_btn, m_surplus_btn;
    /**
     * A flag that is true hides its series; each click handler flips its flag and then rebuilds
     * the chart.
     */
    boolean m_income_btn_flag, m_expend_btn_flag, m_surplus_btn_flag;
    private BillTools billTools;

    /**
     * Two-digit month strings serve both as query suffixes ("-03") and as the key that joins
     * allData rows to bar x indices 0 to 11.
     */
    private String[] mMonths = new String[]{
            "01", "02", "03", "04", "05", "06","07", "08", "09", "10", "11", "12"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barchart);
        TextView topTitle=(TextView) findViewById(R.id.topTitle);
        topTitle.setText("流水统计");
        // allData must exist before SelectData appends month rows to it further down.
        allData = new ArrayList<>();
        m_income_btn = (Button) this.findViewById(R.id.m_income_btn);
        m_expend_btn = (Button) this.findViewById(R.id.m_expend_btn);
        m_surplus_btn = (Button) this.findViewById(R.id.m_surplus_btn);
        m_income_btn.setOnClickListener(this);
        m_expend_btn.setOnClickListener(this);
        m_surplus_btn.setOnClickListener(this);
        m_income = (TextView) this.findViewById(R.id.m_income);
        m_expend = (TextView) this.findViewById(R.id.m_expend);
        m_surplus = (TextView) this.findViewById(R.id.m_surplus);
        year = (TextView) this.findViewById(R.id.year);

        m_listview = (ListView) findViewById(R.id.m_listview);

        mChart = (BarChart) findViewById(R.id.chart);
        // When a bar is selected, scaling is switched off again and the value is logged; nothing
        // else reacts.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex) {
                mChart.setScaleEnabled(false);
                Log.e("m_income_btn_flag", "  =  " + e.getVal());

            }

            @Override
            public void onNothingSelected() {
            }
        });

        mChart.setDrawYValues(false);
        mChart.setUnit(" ");

        mChart.setDescription("");

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        mChart.setDrawYValues(false);
        mChart.setMaxVisibleValueCount(60);
        mChart.set3DEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setScaleEnabled(false);


        mChart.setDrawBarShadow(false);
        mChart.setDrawVerticalGrid(false);
        mChart.setDrawHorizontalGrid(false);
        mChart.setDrawGridBackground(false);
        mChart.setValueFormatter(new LargeValueFormatter());
        mChart.setTouchEnabled(false);
        YLabels yl = mChart.getYLabels();
        yl.setSeparateThousands(true);
        XLabels xl = mChart.getXLabels();
        xl.setPosition(XLabels.XLabelPosition.BOTTOM);
        xl.setCenterXLabelText(true);
        xl.setSpaceBetweenLabels(0);


        mChart.setDrawYLabels(true);
        mChart.setDrawLegend(false);
        // add a nice and smooth animation
        mChart.animateY(2500);
        zhangname = getIntent().getStringExtra("countName");
        // Runs last because SelectData writes into the text views, list and chart found and
        // configured above.
        SelectData(getIntent().getStringExtra("countName"));
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private GoogleApiClient client;

    /**
     * Puts the outer ScrollView back at the top, so the chart is what shows first.
     */
    private void scroll() {
        ScrollView scrollview = (ScrollView) findViewById(R.id.m_scrollView);
        scrollview.scrollTo(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            scroll();
        }
    }

    /**
     * Loads the year of the newest bill for countName, writes the yearly totals to the header,
     * builds one allData row per month that has amounts, then draws the chart and binds the list;
     * when findAll gives nothing it only shows the current year and a toast.
     */
    public void SelectData(String countName) {
        System.out.println("vvvvvvvvvvvvv"+countName);
        billTools = new BillTools(AnotherBarActivity.this);
        List<String> totalBookList = billTools.findAll(countName);
        // A non-empty list whose first entry is null or "null" falls into neither branch, so the
        // screen stays blank with no toast.
        if (totalBookList != null && !"null".equals(totalBookList) && !totalBookList.isEmpty()) {
            String Latelydate = totalBookList.get(0);
            if (Latelydate != null && !"null".equals(Latelydate)) {
                // The first entry must be at least four characters long; its first four become the
                // year used for every query below.
                final String yearTxt = Latelydate.substring(0, 4);
                String shouru = billTools.findLatelyMoney("1", countName, yearTxt);
                String zhichu = billTools.findLatelyMoney("0", countName, yearTxt);
                // new BigDecimal throws if findLatelyMoney returns null or a non-numeric string,
                // so both amounts must be numeric text.
                BigDecimal shouru_big = new BigDecimal(shouru);
                shouru_big.setScale(2, BigDecimal.ROUND_HALF_UP);
                BigDecimal zhichu_big = new BigDecimal(zhichu);
                zhichu_big.setScale(2, BigDecimal.ROUND_HALF_UP);
                // The surplus shown uses the unrounded values, while income and expense are
                // rounded to two places and shown through doubleValue; for "100.456" and "20" the
                // header reads 100.46, 20.0 and 80.456.
                String jieyu = "" + shouru_big.subtract(zhichu_big);
                year.setText(yearTxt);
                m_income.setText("" +  shouru_big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                m_expend.setText("" +  zhichu_big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                m_surplus.setText(jieyu);
                for (int i = 0; i < mMonths.length; i++) {
                    // Query key is the year, a dash and the month, for example the year followed
                    // by "-03".
                    String month_Txt = yearTxt + "-" + mMonths[i];
                    String income = billTools.findLatelyMoney("1", countName, month_Txt);
                    String expend = billTools.findLatelyMoney("0", countName, month_Txt);
                    BigDecimal income_big = new BigDecimal(income);
                    income_big.setScale(2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal expend_big = new BigDecimal(expend);
                    expend_big.setScale(2, BigDecimal.ROUND_HALF_UP);
                    // The test compares strings, so only amounts returned as exactly "0" count as
                    // empty; "0.00" still makes a row.
                    if (!"0".equals(income) || !"0".equals(expend)) {
                        String surplus = "" + income_big.subtract(expend_big);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("income", "" + income_big);
                        map.put("expend", "" + expend_big);
                        map.put("surplus", surplus);
                        map.put("month", mMonths[i] + "月");
                        allData.add(map);
                    }
                }

                // Zero means no toggle was clicked, so every series whose flag is false is drawn.
                setData(0);

                adapter = new WaterAdapter(AnotherBarActivity.this, allData);
                m_listview.setAdapter(adapter);

                // Position indexes allData directly, which holds because the adapter was built
                // from the same list; the title joins the year, "年" and the month label, such as
                // "03月".
                m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(AnotherBarActivity.this, OptionyearActivity.class);
                        intent.putExtra("title", yearTxt + "年" + allData.get(position).get("month"));
                        intent.putExtra("countName","" + countName);
                        startActivity(intent);
                    }
                });
            }
        } else {
            // No bills for the account: the header shows the current year and allData stays empty.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
            Date curDate = new Date(System.currentTimeMillis());
            year.setText(formatter.format(curDate));
            Toast.makeText(AnotherBarActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds all three datasets from allData, sets which toggle buttons may be pressed, and
     * hands the series whose flags are false to the chart; toggledButton is 1, 2 or 3 for the
     * button just clicked and 0 otherwise.
     */
    private void setData(int toggledButton) {
        ArrayList<String> xVals = new ArrayList<String>();
        // Always twelve labels, "01月" to "12月", whatever allData holds, so the bar x index equals
        // the month index.
        for (int i = 0; i < mMonths.length; i++) {
            xVals.add(mMonths[i % 12] + "月");
        }

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();
        // val is shared by all three loops; it is reset to 0 whenever a compared row does not
        // match, and with an empty allData it is never changed, so every bar is 0.
        float val = 0;
        for (int i = 0; i < mMonths.length; i++) {
            // Linear search for the row of month i; the first match wins and ends the search, and
            // a month with no row ends with val 0 from the last mismatch.
            for (int j = 0; j < allData.size(); j++) {
                String time = "" + allData.get(j).get("month");
                int monthEnd = time.indexOf("月");
                // Assumes every month value contains "月"; without it indexOf gives -1 and
                // substring throws.
                String monthNo = time.substring(0, monthEnd);
                if (mMonths[i].equals(monthNo)) {
                    val = Float.parseFloat(allData.get(j).get("income").toString().trim());
                    // Bars are drawn as absolute values, so a surplus of "-35.5" becomes a bar of
                    // height 35.5.
                    if (val < 0) {
                        val = -val;
                    }
                    break;
                } else {
                    val = 0;
                }
            }
            yVals1.add(new BarEntry(val, i));
        }

        for (int i = 0; i < mMonths.length; i++) {
            for (int j = 0; j < allData.size(); j++) {
                String time = "" + allData.get(j).get("month");
                int monthEnd = time.indexOf("月");
                String monthNo = time.substring(0, monthEnd);
                if (mMonths[i].equals(monthNo)) {
                    val = Float.parseFloat(allData.get(j).get("expend").toString().trim());
                    if (val < 0) {
                        val = -val;
                    }
                    break;
                } else {
                    val = 0;
                }
            }
            yVals2.add(new BarEntry(val, i));
        }
        for (int i = 0; i < mMonths.length; i++) {
            for (int j = 0; j < allData.size(); j++) {
                String time = "" + allData.get(j).get("month");
                int monthEnd = time.indexOf("月");
                String monthNo = time.substring(0, monthEnd);
                if (mMonths[i].equals(monthNo)) {
                    // Same search as above, reading the "surplus" value of the matching row.
                    val = Float.parseFloat(allData.get(j).get("surplus").toString().trim());
                    if (val < 0) {
                        val = -val;
                    }
                    break;
                } else {
                    val = 0;
                }
            }
            yVals3.add(new BarEntry(val, i));
        }

        // create 3 datasets: income, expense and surplus
        BarDataSet set1 = new BarDataSet(yVals1, "收入");
        set1.setColor(Color.rgb(51, 204, 153));

        BarDataSet set2 = new BarDataSet(yVals2, "支出");
        set2.setColor(Color.rgb(255, 153, 51));

        BarDataSet set3 = new BarDataSet(yVals3, "结余");
        set3.setColor(Color.rgb(204, 0, 204));


        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();

        // Once two series are hidden, the third button is disabled, so the buttons can never hide
        // all three series.
        if (m_income_btn_flag && m_expend_btn_flag) {
            m_surplus_btn.setEnabled(false);
        } else {
            m_surplus_btn.setEnabled(true);
        }

        if (m_income_btn_flag && m_surplus_btn_flag) {
            m_expend_btn.setEnabled(false);
        } else {
            m_expend_btn.setEnabled(true);
        }

        if (m_expend_btn_flag && m_surplus_btn_flag) {
            m_income_btn.setEnabled(false);
        } else {
            m_income_btn.setEnabled(true);
        }


        // In each branch a series is added exactly when its flag is false, so every branch yields
        // the same list in the fixed order income, expense, surplus; the toggled button only picks
        // the branch.
        if (toggledButton == 1) {
            if (m_income_btn_flag) {
                if (!m_expend_btn_flag) {
                    dataSets.add(set2);
                }
                if (!m_surplus_btn_flag) {
                    dataSets.add(set3);
                }
            } else {
                if (!m_income_btn_flag) {
                    dataSets.add(set1);
                }
                if (!m_expend_btn_flag) {
                    dataSets.add(set2);
                }
                if (!m_surplus_btn_flag) {
                    dataSets.add(set3);
                }
            }
        } else if (toggledButton == 2) {
            if (m_expend_btn_flag) {
                if (!m_income_btn_flag) {
                    dataSets.add(set1);
                }
                if (!m_surplus_btn_flag) {
                    dataSets.add(set3);
                }
            } else {
                if (!m_income_btn_flag) {
                    dataSets.add(set1);
                }
                if (!m_expend_btn_flag) {
                    dataSets.add(set2);
                }
                if (!m_surplus_btn_flag) {
                    dataSets.add(set3);
                }
            }
        } else if (toggledButton == 3) {
            if (m_surplus_btn_flag) {
                if (!m_income_btn_flag) {
                    dataSets.add(set1);
                }
                if (!m_expend_btn_flag) {
                    dataSets.add(set2);
                }
            } else {
                if (!m_income_btn_flag) {
                    dataSets.add(set1);
                }
                if (!m_expend_btn_flag) {
                    dataSets.add(set2);
                }
                if (!m_surplus_btn_flag) {
                    dataSets.add(set3);
                }
            }
        } else {
            if (!m_income_btn_flag) {
                dataSets.add(set1);
            }
            if (!m_expend_btn_flag) {
                dataSets.add(set2);
            }
            if (!m_surplus_btn_flag) {
                dataSets.add(set3);
            }
        }


        // The twelve labels are shared by every dataset in the list, so each series has one bar
        // per month.
        BarData data = new BarData(xVals, dataSets);

        data.setGroupSpace(110f);

        // set data
        mChart.setData(data);

        // do not forget to refresh the chart
        mChart.invalidate();
    }

    /**
     * Ties the SelectYearActivity launch in onClick to the matching branch of onActivityResult.
     */
    private static final int SELECTYEAR_REQUEST_CODE = 10000;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectYear:
                Intent intent = new Intent(AnotherBarActivity.this, SelectYearActivity.class);
                intent.putExtra("countName", zhangname);
                AnotherBarActivity.this.startActivityForResult(intent, SELECTYEAR_REQUEST_CODE);
                break;
            case R.id.m_income_btn:
                incomeOnClick();
                break;
            case R.id.m_expend_btn:
                expendOnClick();
                break;
            case R.id.m_surplus_btn:
                surplusOnClick();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result may come with no Intent, so return before any data.getStringExtra
        // call.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case SELECTYEAR_REQUEST_CODE:
                // The "" + prefix makes a missing extra show as the text "null" instead of
                // throwing.
                year.setText("" + data.getStringExtra("year"));
                m_income.setText("" + data.getStringExtra("income"));
                m_expend.setText("" + data.getStringExtra("expend"));
                m_surplus.setText("" + data.getStringExtra("surplus"));
                // The previous list is cleared in place before allData is pointed at the returned
                // list.
                allData.clear();
                // The returned list must be present and hold rows with the same keys SelectData
                // writes; a null list makes setData fail at allData.size().
                List<Map<String, Object>> allresultdata = (List<Map<String, Object>>) data.getSerializableExtra("dataArray");
                allData = new ArrayList<>();
                allData = allresultdata;
                // The animation is restarted before the new data is set, so the bars grow in again
                // as on first load.
                mChart.animateY(2500);
                setData(0);

                adapter = new WaterAdapter(AnotherBarActivity.this, allData);
                m_listview.setAdapter(adapter);

                // The listener keeps the result Intent, so its "year" extra supplies the title
                // year on later clicks.
                m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(AnotherBarActivity.this, OptionyearActivity.class);
                        intent.putExtra("title", data.getStringExtra("year") + "年" + allData.get(position).get("month"));
                        intent.putExtra("countName", getIntent().getStringExtra("countName"));
                        startActivity(intent);
                    }
                });
            // The request-code case has no break, so it falls through here; the default break ends
            // the switch either way.
            default:
                break;
        }
    }

    /**
     * Flips the income flag, swaps the button between its hidden style (bake_btn_1 with bake1
     * text) and its shown style (bake_1 with white text), and redraws with toggledButton 1.
     */
    public void incomeOnClick() {
        if (m_income_btn_flag) {
            m_income_btn_flag = false;
            m_income_btn.setBackground(getResources().getDrawable(R.drawable.bake_1));
            m_income_btn.setTextColor(getResources().getColor(R.color.white));
            setData(1);
        } else {
            m_income_btn_flag = true;
            m_income_btn.setBackground(getResources().getDrawable(R.drawable.bake_btn_1));
            m_income_btn.setTextColor(getResources().getColor(R.color.bake1));
            setData(1);
        }
        Log.e("m_income_btn_flag", "  =  " + m_income_btn_flag);
    }

    /**
     * Same toggle for the expense series, using the bake_2 and bake_btn_2 styles and toggledButton
     * 2.
     */
    public void expendOnClick() {
        if (m_expend_btn_flag) {
            m_expend_btn_flag = false;
            m_expend_btn.setBackground(getResources().getDrawable(R.drawable.bake_2));
            m_expend_btn.setTextColor(getResources().getColor(R.color.white));
            setData(2);
        } else {
            m_expend_btn_flag = true;
            m_expend_btn.setBackground(getResources().getDrawable(R.drawable.bake_btn_2));
            m_expend_btn.setTextColor(getResources().getColor(R.color.bake2));
            setData(2);
        }
        Log.e("m_expend_btn_flag", "  =  " + m_expend_btn_flag);
    }

    /**
     * Same toggle for the surplus series, using the bake_3 and bake_btn_3 styles and toggledButton
     * 3.
     */
    public void surplusOnClick() {
        if (m_surplus_btn_flag) {
            m_surplus_btn_flag = false;
            m_surplus_btn.setBackground(getResources().getDrawable(R.drawable.bake_3));
            m_surplus_btn.setTextColor(getResources().getColor(R.color.white));
            setData(3);
        } else {
            m_surplus_btn_flag = true;
            m_surplus_btn.setBackground(getResources().getDrawable(R.drawable.bake_btn_3));
            m_surplus_btn.setTextColor(getResources().getColor(R.color.bake3));
            setData(3);
        }
        Log.e("m_surplus_btn_flag", "  =  " + m_surplus_btn_flag);
    }

}
