/*
 * Hosts two panes and a three-tab bar: a main pane holding MainFragment and a "me" pane holding
 * MyActivity. onCreate builds MainFragment from intent extras and picks the starting pane. Tab
 * clicks toggle pane visibility and tab opacity, while the middle tab leaves for WDZDActivity.
 * MainFragment reports the current book name through getCountName, and that name is forwarded to
 * WDZDActivity.
 */
package com.briletro.account.jzb;

import account.huancheng.com.library.solid.skinlibrary.base.SkinBaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.briletro.account.jzb.frament.MainFragment;

public class HostActivity extends SkinBaseActivity implements View.OnClickListener, MainFragment.GetNameListener {
    private View host_main, host_me;
    private View[] tabs;
    private MyActivity myFragment;
    /**
     * Holds the latest name passed to getCountName, and is null until that is first called.
     */
    private String countName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        host_main = findViewById(R.id.host_main);
        host_me = findViewById(R.id.host_me);
        tabs = new View[]{findViewById(R.id.host_zhangbu), findViewById(R.id.host_ji), findViewById(R.id.host_me_tab)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Each tab's icon and label are registered with dynamicAddView, together with their
        // default resource, under the attribute the skin changes: background or textColor.
        dynamicAddView(findViewById(R.id.host_zhangbu_img), "background", R.mipmap.zhangbu);
        dynamicAddView(findViewById(R.id.host_ji_img), "background", R.mipmap.ji);
        dynamicAddView(findViewById(R.id.host_me_img), "background", R.mipmap.me);
        dynamicAddView(findViewById(R.id.host_zhangbu_text), "textColor", R.color.colour);
        dynamicAddView(findViewById(R.id.host_ji_text), "textColor", R.color.colour);
        dynamicAddView(findViewById(R.id.host_me_text), "textColor", R.color.colour);

        String integral = getIntent().getStringExtra("integral");
        Bundle bundle = new Bundle();
        // A missing "integral" extra is passed on as "0". loginFirst is passed through as it is,
        // possibly null.
        bundle.putString("str", integral == null ? "0" : integral);
        bundle.putString("loginFirst", getIntent().getStringExtra("loginFirst"));
        MainFragment mainFragment = new MainFragment();
        mainFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.host_main, mainFragment).commit();

        if ("1".equals(getIntent().getStringExtra("ceshi"))) {
            showMe();
        } else {
            showMain();
        }
    }

    private void showMain() {
        host_main.setVisibility(View.VISIBLE);
        host_me.setVisibility(View.GONE);
        select(0);
    }

    private void showMe() {
        // The "me" fragment is created and added only on first use. Later calls just toggle
        // visibility, so the fragment keeps its state.
        if (myFragment == null) {
            myFragment = new MyActivity();
            getFragmentManager().beginTransaction().add(R.id.host_me, myFragment).commit();
        }
        host_me.setVisibility(View.VISIBLE);
        host_main.setVisibility(View.GONE);
        select(2);
    }

    /**
     * The index follows the order of the tabs array: 0 is main, 1 is the middle tab and 2 is me.
     * The chosen tab is fully opaque and the others are at half alpha.
     */
    private void select(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setAlpha(i == index ? 1f : 0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.host_zhangbu:
                showMain();
                break;
            case R.id.host_ji:
                Intent intent = new Intent(this, WDZDActivity.class);
                intent.putExtra("countName", countName);
                startActivity(intent);
                // The host finishes after starting WDZDActivity, so select is never called with
                // the middle index.
                finish();
                break;
            case R.id.host_me_tab:
                showMe();
                break;
        }
    }

    @Override
    public void getCountName(String countName) {
        this.countName = countName;
    }
}
