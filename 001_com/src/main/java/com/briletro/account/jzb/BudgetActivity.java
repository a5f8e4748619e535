/*
 * Shows and edits the budget of one book, named by the "countName" intent extra. On open it reads
 * the stored budget through BookTools. The confirm button saves a new amount and the close button
 * sets the book's status to "0", and each then finishes the activity.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briletro.account.jzb.db.BookTools;

import java.util.Map;

public class BudgetActivity extends Activity implements View.OnClickListener {
    private EditText budget_money;
    private BookTools bookTools;
    private String countName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget);
        ((TextView) findViewById(R.id.topTitle)).setText("预算设置");
        countName = getIntent().getStringExtra("countName");
        bookTools = new BookTools(this);
        budget_money = (EditText) findViewById(R.id.budget_money);
        ((TextView) findViewById(R.id.budget_name)).setText("账本：" + countName);
        Map<String, Object> bookMap = bookTools.findBookBudget(countName);
        // Concatenating with "" turns a missing or null value into the text "null", which is why
        // the next check compares against that string as well as against blank.
        String money = "" + bookMap.get("budget_money");
        if ("null".equals(money) || "".equals(money.trim())) {
            ((TextView) findViewById(R.id.budget_now)).setText("本月预算：未设置");
        } else {
            ((TextView) findViewById(R.id.budget_now)).setText("本月预算：" + money);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.budget_ok:
                String money = budget_money.getText().toString().trim();
                // Empty text and a lone "." are rejected before parseDouble, so they never reach
                // it. An amount such as "0.00" parses to 0 and is rejected too.
                if (money.equals("") || money.equals(".") || Double.parseDouble(money) == 0) {
                    Toast.makeText(this, "请输入预算金额", Toast.LENGTH_SHORT).show();
                    break;
                }
                bookTools.updateMoney(countName, money);
                Toast.makeText(this, "预算设置成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.budget_close:
                bookTools.updateStatus(countName, "0");
                Toast.makeText(this, "预算已关闭", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
