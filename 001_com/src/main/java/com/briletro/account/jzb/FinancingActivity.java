/*
 * Switches between a credit-card page and a loan page inside one container. Both fragments are
 * created once with the activity and reused. Each tab press replaces the container's content with
 * the chosen fragment and swaps the two buttons' colors so the active one stands out.
 */
package com.briletro.account.jzb;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briletro.account.jzb.frament.CreditCardFragment;
import com.briletro.account.jzb.frament.LoanFragment;

/**
 * 理财：信用卡与贷款两个页
 */
public class FinancingActivity extends FragmentActivity implements View.OnClickListener {

    private Button tab_card, tab_loan;
    private CreditCardFragment cardFragment = new CreditCardFragment();
    private LoanFragment loanFragment = new LoanFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financing);
        TextView topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText("理财");
        tab_card = (Button) findViewById(R.id.tab_card);
        tab_loan = (Button) findViewById(R.id.tab_loan);
        tab_card.setOnClickListener(this);
        tab_loan.setOnClickListener(this);
        // The card tab is the one shown on every creation of the activity.
        showTab(cardFragment, tab_card, tab_loan);
    }

    /**
     * The active button gets an orange background, rgb(255,153,51), with white text, and the other
     * gets the reverse, so after each call exactly one tab looks selected.
     */
    private void showTab(Fragment fragment, Button on, Button off) {
        getSupportFragmentManager().beginTransaction().replace(R.id.financing_content, fragment).commit();
        on.setBackgroundColor(Color.rgb(255, 153, 51));
        on.setTextColor(Color.WHITE);
        off.setBackgroundColor(Color.WHITE);
        off.setTextColor(Color.rgb(255, 153, 51));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tab_card:
                showTab(cardFragment, tab_card, tab_loan);
                break;
            case R.id.tab_loan:
                showTab(loanFragment, tab_loan, tab_card);
                break;
        }
    }
}
