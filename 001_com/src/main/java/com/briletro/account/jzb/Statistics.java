/*
 * Hosts the category-statistics page: two tab buttons swap an expense fragment (Expendfragment)
 * and an income fragment (PiechartActivity, used here as a Fragment) into R.id.statistics_content.
 * The "biaoji" extra picks the first tab, "2" meaning income, and the "start_time" and "end_time"
 * extras are copied into each new fragment's arguments. Back, by button or key, returns to
 * HostActivity.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briletro.account.jzb.frament.Expendfragment;

/**
 * 分类统计：支出与收入两个饼状图页
 */
public class Statistics extends Activity implements View.OnClickListener {

    /**
     * Kept as fields so showTab can recolor both buttons on every switch.
     */
    private Button tab_expend, tab_income;
    private String countName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        TextView topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText("分类统计");
        tab_expend = (Button) findViewById(R.id.tab_expend);
        tab_income = (Button) findViewById(R.id.tab_income);
        tab_expend.setOnClickListener(this);
        tab_income.setOnClickListener(this);
        countName = getIntent().getStringExtra("countName");
        if ("2".equals(getIntent().getStringExtra("biaoji"))) {
            showTab(new PiechartActivity(), tab_income, tab_expend);
        } else {
            showTab(new Expendfragment(), tab_expend, tab_income);
        }
    }

    /**
     * Returns the book name taken from the "countName" extra.
     */
    public String getmTitle() {
        return countName;
    }

    /**
     * Builds fresh arguments from the launching intent on each call; when the time extras are
     * absent their entries are null. The chosen button gets an orange background with white text,
     * the other the reverse.
     */
    private void showTab(Fragment fragment, Button on, Button off) {
        Bundle bundle = new Bundle();
        bundle.putString("start_time", getIntent().getStringExtra("start_time"));
        bundle.putString("end_time", getIntent().getStringExtra("end_time"));
        fragment.setArguments(bundle);
        // replace drops the previous fragment, so each tab click starts a new instance with no
        // carried-over state.
        getFragmentManager().beginTransaction().replace(R.id.statistics_content, fragment).commit();
        on.setBackgroundColor(Color.rgb(255, 153, 51));
        on.setTextColor(Color.WHITE);
        off.setBackgroundColor(Color.WHITE);
        off.setTextColor(Color.rgb(255, 153, 51));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                startActivity(new Intent(Statistics.this, HostActivity.class));
                finish();
                break;
            case R.id.tab_expend:
                showTab(new Expendfragment(), tab_expend, tab_income);
                break;
            case R.id.tab_income:
                showTab(new PiechartActivity(), tab_income, tab_expend);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a held back key navigates; repeats fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(Statistics.this, HostActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
