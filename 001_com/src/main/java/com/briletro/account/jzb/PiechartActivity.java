/*
 * Shows, inside a host screen, how one account book's bills for a date range split across bill
 * properties, as a pie chart and a matching list. When the view is built it reads the book name
 * from the host Statistics activity and the optional start_time and end_time arguments. Then http
 * loads bills through BillTools, sums them per property, works out each property's share of the
 * range total, and feeds both the list adapter and the chart. When there are no dates, no total or
 * no bills, showDefault draws a grey placeholder ring instead. The button passes the book name on
 * to another screen and closes the host.
 */
package com.briletro.account.jzb;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Legend;
import com.briletro.account.jzb.Adapter.PieAdapter;
import com.briletro.account.jzb.bean.login.book.Bill;
import com.briletro.account.jzb.bean.login.chart.AllData;
import com.briletro.account.jzb.bean.login.chart.Root;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PiechartActivity extends Fragment implements View.OnClickListener {
    private View view;
    private TextView pie_start_time, pie_end_time;
    private LinearLayout piebutton;
    private ListView pie_listview;
    private PieAdapter pieAdapter;
    String name, toke,countName;
    List<Bill> billList;
    /**
     * Range total from findstartBill. It becomes the chart's center text and the divisor for every
     * property's percentage, so it must be set before the per-property loop runs.
     */
    BigDecimal shouru_big;
    private BillTools billTools;
    private PieChart pieChart;
    /**
     * Both come from the fragment arguments, which are optional. A null start_time means no range
     * was given, and http then uses the first date from findAll for both ends.
     */
    String start_time, end_time;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.piechart, container, false);
        initview();
        return view;
    }

    private void initview() {
        toke = SharedXmlUtil.getInstance(getActivity()).read(key.TOKEN, null);
        name = SharedXmlUtil.getInstance(getActivity()).read(key.USERNAME, null);
        piebutton = (LinearLayout) view.findViewById(R.id.piebutton);
        piebutton.setOnClickListener(this);
        pie_start_time = (TextView) view.findViewById(R.id.pie_start_time);
        pie_end_time = (TextView) view.findViewById(R.id.pie_end_time);
        pie_listview = (ListView) view.findViewById(R.id.pie_listview);
        pieChart = (PieChart) view.findViewById(R.id.chart);
        pieChart.setHoleRadius(50f); // 半径
        pieChart.setTransparentCircleRadius(54f); // 半透明圈
        pieChart.setDescription(""); // 饼状图描述
        pieChart.setDrawYValues(false); // 不绘制饼状图数值
        pieChart.setDrawXValues(false);
        pieChart.setDrawCenterText(true); // 饼状图中间的文字
        pieChart.setDrawHoleEnabled(true); // 饼状图中间是否空
        pieChart.setRotationEnabled(true); // 可旋转
        pieChart.setUsePercentValues(false); // 不显示成百分比
        Bundle bundle = getArguments();
        if (bundle != null) {
            start_time = bundle.getString("start_time");
            end_time = bundle.getString("end_time");
        }
        // The host activity must be a Statistics, or this cast throws ClassCastException. The
        // chart and labels are found above because http writes to them straight away.
        countName=((Statistics)getActivity()).getmTitle();
        http(countName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.piebutton:
                Intent intent = new Intent();
                // The target is named only by a class string, so a rename there is not caught at
                // compile time. The extra biaoji "2" and the book name go along, and the host is
                // finished right after so it leaves the back stack.
                intent.setClassName(getActivity(), "com.briletro.account.jzb.time");
                intent.putExtra("biaoji", "2");
                intent.putExtra("countName",countName);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open, 0);
                getActivity().finish();
                break;
        }
    }


    //获取百分比
    protected void initData(List<AllData> allData, Root rt) throws ParseException {
        HashMap<String, Integer> values = new HashMap<String, Integer>();
        for (int i = 0; i < allData.size(); i++) {
            String nn = allData.get(i).getHundred();
            DecimalFormat df = new DecimalFormat("0");
            Number number = df.parse(allData.get(i).getHundred());
            int percent = number.intValue();
            System.out.println("ddddd" + percent);
            values.put(i + "", percent);
        }

    }

    /**
     * Loads and draws the chart for one book. findAll decides whether the book has any data, and
     * its first entry serves as the default date. Bills and the total are then fetched either for
     * that single date or for the given start_time/end_time range, with the same "1" flag passed
     * to both queries. Empty results fall back to today's date in both labels, plus showDefault
     * and a toast.
     */
    private void http(String countName) {
        billTools = new BillTools(getActivity());
        List<String> strings = billTools.findAll(countName);
        if (strings == null || "null".equals(strings) || strings.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            pie_start_time.setText(formatter.format(curDate));
            pie_end_time.setText(formatter.format(curDate));
            showDefault();
            Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
        }else {
            String Latelydate = strings.get(0);
            if (Latelydate != null && !"null".equals(Latelydate)) {
                String yearTxt = Latelydate;
                // With no range argument, start and end are the same date, so only that day's
                // bills are shown.
                if (start_time == null) {
                    pie_start_time.setText(yearTxt);
                    pie_end_time.setText(yearTxt);
                    billList = billTools.findAlltimeBill(countName, yearTxt, yearTxt, "1");
                    String shouru = billTools.findstartBill(countName, "1", yearTxt, yearTxt);
                    if (shouru == null || "null".equals(shouru) || shouru.isEmpty()) {
                        showDefault();
                    } else {
                        shouru_big = new BigDecimal(shouru);
                        shouru_big.setScale(2, BigDecimal.ROUND_HALF_UP);
                    }
                } else {
                    pie_start_time.setText(start_time);
                    pie_end_time.setText(end_time);
                    billList = billTools.findAlltimeBill(countName, start_time, end_time, "1");
                    String shouru = billTools.findstartBill(countName, "1", start_time, end_time);
                    if (shouru == null || "null".equals(shouru) || shouru.isEmpty()) {
                        showDefault();
                    } else {
                        shouru_big = new BigDecimal(shouru);
                        shouru_big.setScale(2, BigDecimal.ROUND_HALF_UP);
                    }
                }
                // This is checked after either branch. An empty bill list replaces the date labels
                // with today's date even when a range was given.
                if (billList == null || "null".equals(billList) || billList.isEmpty()) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date curDate = new Date(System.currentTimeMillis());
                    pie_start_time.setText(formatter.format(curDate));
                    pie_end_time.setText(formatter.format(curDate));
                    showDefault();
                    Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<AllData> resultList = new ArrayList<>();//最终解析的结果
                    //获取有几种消费类型
                    List<Bill> bills = new ArrayList<>();
                    for (int i = 0; i < billList.size(); i++) {
                        String s = billList.get(i).getHx_billProperty();
                        String img = billList.get(i).getHx_imgMark();
                        BigDecimal big = new BigDecimal(billList.get(i).getHx_billMoney());
                        boolean flag = false;
                        for (int k = 0; k < bills.size(); k++) {
                            String s1 = bills.get(k).getHx_billProperty();
                            BigDecimal big2 = new BigDecimal(bills.get(k).getHx_billMoney());
                            String img1 = bills.get(k).getHx_imgMark();
                            // Properties in bills are unique, so at most one k matches, and flag
                            // then stops the bill from being added again. The equals call is on s,
                            // so a null property throws here.
                            if (s.equals(s1)) {
                                big2 = big2.add(big);
                                bills.get(k).setHx_billMoney("" + big2);
                                flag = true;
                            }
                        }

                        if (!flag) {
                            bills.add(billList.get(i));
                        }
                    }
                    for (int i = 0; i < bills.size(); i++) {
                        AllData allData = new AllData();
                        allData.setBillproperty(bills.get(i).getHx_billProperty());
                        BigDecimal big1 = new BigDecimal(bills.get(i).getHx_billMoney());
                        big1.setScale(2, BigDecimal.ROUND_HALF_UP);
                        allData.setMoney(big1);
                        // Gives the share of the total to four decimals, then formats it as a
                        // percent with at most two fraction digits in the default locale. For
                        // example, 12.5 / 50 = 0.2500 shows as "25%", and 1 / 3 = 0.3333 shows as
                        // "33.33%". A zero total makes divide throw ArithmeticException.
                        BigDecimal bigDecimal = big1.divide(shouru_big, 4, BigDecimal.ROUND_HALF_EVEN).setScale(4, BigDecimal.ROUND_HALF_UP);// 四舍五入
                        NumberFormat percent = NumberFormat.getPercentInstance();
                        percent.setMaximumFractionDigits(2);
                        allData.setHundred(percent.format(bigDecimal.doubleValue()));
                        allData.setImgMark(bills.get(i).getHx_imgMark());
                        resultList.add(allData);
                    }

                    // The list shows these percent strings, while the chart below is fed the raw
                    // summed money.
                    pieAdapter = new PieAdapter(getActivity(), resultList, "1");
                    pie_listview.setAdapter(pieAdapter);

                    // 饼状图中间可以添加文字
                    pieChart.setCenterText(shouru_big + "");  //中间文字
                    pieChart.setCenterTextSize(18f);
                    ArrayList<Entry> yValues = new ArrayList<Entry>(); //yVals 用来表示封装每个饼块的实际数据
                    ArrayList<String> xValues = new ArrayList<String>();  //每个饼块下的文字解释

                    ArrayList<Integer> colors = new ArrayList<Integer>();
                    for (int i = 0; i < resultList.size(); i++) {
                        AllData allDataJsonObject = resultList.get(i);// 根据下标获取数据
                        // The slice value is the summed money, parsed from its string form as a
                        // float. The x-index i ties it to the label added next at the same
                        // position.
                        yValues.add(new Entry(Float.parseFloat(allDataJsonObject.getMoney() + ""), i));
                        xValues.add(allDataJsonObject.getBillproperty());// 将消费类型 赋值给xValues
                        String imgMark = allDataJsonObject.getImgMark(); //关键字，类型属性的码值来着
                        // Slice color depends only on the imgMark of the first bill in the group.
                        // Marks "0" through "6" each map to a fixed color, and any other mark adds
                        // none.
                        if ("0".equals(imgMark)) {
                            colors.add(Color.rgb(212, 160, 53));
                        } else if ("1".equals(imgMark)) {
                            colors.add(Color.rgb(217, 93, 141));
                        } else if ("2".equals(imgMark)) {
                            colors.add(Color.rgb(152, 127, 89));
                        } else if ("3".equals(imgMark)) {
                            colors.add(Color.rgb(234, 104, 103));
                        } else if ("4".equals(imgMark)) {
                            colors.add(Color.rgb(200, 60, 113));
                        } else if ("5".equals(imgMark)) {
                            colors.add(Color.rgb(221, 85, 85));
                        } else if ("6".equals(imgMark)) {
                            colors.add(Color.rgb(189, 40, 96));
                        }
                    }

                    // y轴的集合

                    PieDataSet pieDataSet = new PieDataSet(yValues, ""); // yVals 是 所有饼块的数据的集合
                    pieDataSet.setSliceSpace(1f); //每个饼块间距
                    // Holo blue is appended after the per-slice colors, so the list holds one more
                    // color than there are marked slices.
                    colors.add(ColorTemplate.getHoloBlue());
                    pieDataSet.setColors(colors); //设置饼块的颜色
                    PieData pieData = new PieData(xValues, pieDataSet); //xVals 是 每个饼块下的文字解释 ，pieDataSet:所有饼块
                    pieChart.setData(pieData); // 将数据添加到饼状图对象中  ，

                    // Clears any highlight left from earlier data before the redraw. animateXY
                    // then replays the 1.5 s opening animation.
                    pieChart.highlightValues(null); //使高亮清楚
                    pieChart.invalidate();   //　将当前View重绘

                    pieChart.animateXY(1500, 1500); // 设置动画
                    // 饼状图中三个属性设置
                    Legend l = pieChart.getLegend();
                    l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                    l.setXEntrySpace(5);
                    l.setYEntrySpace(7);
                }

            }
        }
    }

    /**
     * Draws the empty state: one slice of value 1 with an empty label fills the ring in light
     * grey, with no-data center text and the legend turned off. http calls it whenever the book
     * has no dates, no total or no bills.
     */
    public void showDefault(){
        pieChart.setCenterText("暂无数据");  //中间文字
        pieChart.setCenterTextSize(18f);
        ArrayList<Entry> yValues = new ArrayList<Entry>(); //yVals 用来表示封装每个饼块的实际数据
        yValues.add(new Entry(Float.parseFloat("1"), 0));
        ArrayList<String> xValues = new ArrayList<String>();  //每个饼块下的文字解释
        xValues.add("");
        // y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, ""); // yVals 是 所有饼块的数据的集合
        pieDataSet.setSliceSpace(1f); //每个饼块间距
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.rgb(238, 238, 238));
        colors.add(ColorTemplate.getHoloBlue());
        pieDataSet.setColors(colors); //设置饼块的颜色
        PieData pieData = new PieData(xValues, pieDataSet); //xVals 是 每个饼块下的文字解释 ，pieDataSet:所有饼块
        pieChart.setData(pieData); // 将数据添加到饼状图对象中  ，
        pieChart.setDrawLegend(false);   //不绘制图例
        pieChart.highlightValues(null); //使高亮清楚
        pieChart.invalidate();   //　将当前View重绘
        pieChart.animateXY(1500, 1500); // 设置动画
    }
}
