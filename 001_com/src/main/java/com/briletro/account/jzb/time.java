/*
 * Lets the user pick a start and an end date and always returns to Statistics, passing the
 * "countName" and "biaoji" extras straight through so the same book and tab reopen. Only the OK
 * button adds "start_time" and "end_time"; back, by button or key, returns without them.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * 分类统计的时间段选择：开始与结束日期（yyyy-MM-dd）
 */
public class time extends Activity implements View.OnClickListener {

    private DatePicker start_picker, end_picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        TextView topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText("选择时间");
        start_picker = (DatePicker) findViewById(R.id.start_picker);
        end_picker = (DatePicker) findViewById(R.id.end_picker);
    }

    private String date(DatePicker picker) {
        // DatePicker months run 0 to 11, hence the + 1; zero padding gives fixed-width text, so
        // picker month 2, day 5 formats as "-03-05" after the four-digit year.
        return String.format("%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }

    private void back(boolean withTime) {
        Intent intent = new Intent(time.this, Statistics.class);
        intent.putExtra("countName", getIntent().getStringExtra("countName"));
        intent.putExtra("biaoji", getIntent().getStringExtra("biaoji"));
        if (withTime) {
            intent.putExtra("start_time", date(start_picker));
            intent.putExtra("end_time", date(end_picker));
        }
        // A new Statistics is started rather than a result returned, and this screen finishes so
        // it leaves the back stack.
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                back(false);
                break;
            case R.id.time_ok:
                back(true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
