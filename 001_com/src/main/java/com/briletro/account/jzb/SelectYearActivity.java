/*
 * Lists the distinct years found in one book's bill dates and, when a year is tapped, hands that
 * year's income, expense and surplus totals plus a per-month breakdown back to the caller through
 * setResult, then closes. onCreate reads the book name from the "countName" extra and fills the
 * year list. The click listener passes the chosen year to selectYear, which runs two BillTools
 * queries for the whole year and two for each of the twelve months.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briletro.account.jzb.db.BillTools;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流水统计的年份选择：列出账本有账单的年份，返回所选年份的统计
 */
public class SelectYearActivity extends Activity implements View.OnClickListener {

    /**
     * Zero-padded so each month prefix is the year, "-", then two digits, matching a yyyy-MM date
     * layout.
     */
    private static final String[] MONTHS = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    private BillTools billTools;
    private String countName;
    private List<String> years;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_year);
        TextView topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText("选择年份");
        countName = getIntent().getStringExtra("countName");
        billTools = new BillTools(this);
        years = new ArrayList<String>();
        for (String date : billTools.findAll(countName)) {
            // Years keep the order findAll returns them in and are not sorted; substring(0, 4)
            // assumes each date string starts with a four-digit year and is at least four
            // characters long.
            String year = date.substring(0, 4);
            if (!years.contains(year)) {
                years.add(year);
            }
        }
        // An empty list still gets an adapter; the toast only tells the user there is nothing to
        // pick.
        if (years.isEmpty()) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        ListView listView = (ListView) findViewById(R.id.year_listview);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, years));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes years directly because the adapter is backed by that same list.
                selectYear(years.get(position));
            }
        });
    }

    private void selectYear(String yearTxt) {
        // The bare year is the date condition for the yearly totals; type "1" is income and "0" is
        // expense, as the map keys below pair them. Each result must parse as a BigDecimal.
        BigDecimal shouru_big = new BigDecimal(billTools.findLatelyMoney("1", countName, yearTxt));
        BigDecimal zhichu_big = new BigDecimal(billTools.findLatelyMoney("0", countName, yearTxt));
        ArrayList<Map<String, Object>> dataArray = new ArrayList<Map<String, Object>>();
        for (String month : MONTHS) {
            String income = billTools.findLatelyMoney("1", countName, yearTxt + "-" + month);
            String expend = billTools.findLatelyMoney("0", countName, yearTxt + "-" + month);
            // A month is listed only when at least one of its two sums is not the string "0", so
            // months without bills drop out and fewer than twelve rows can be returned.
            if (!"0".equals(income) || !"0".equals(expend)) {
                BigDecimal income_big = new BigDecimal(income);
                BigDecimal expend_big = new BigDecimal(expend);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("income", "" + income_big);
                map.put("expend", "" + expend_big);
                map.put("surplus", "" + income_big.subtract(expend_big));
                map.put("month", month + "月");
                dataArray.add(map);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("year", yearTxt);
        // Totals are rounded half-up to two places and then turned into double, so 10.005 becomes
        // "10.01" and 10 becomes "10.0"; the surplus below is sent without rounding.
        intent.putExtra("income", "" + shouru_big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        intent.putExtra("expend", "" + zhichu_big.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        intent.putExtra("surplus", "" + shouru_big.subtract(zhichu_big));
        // ArrayList and HashMap are Serializable, which lets the whole list travel as one intent
        // extra.
        intent.putExtra("dataArray", (Serializable) dataArray);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
