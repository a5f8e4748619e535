/*
 * Shows the user's membership status and how many books they may create, based on the
 * MEMBER_STATUS value saved at login. A missing value defaults to "0" and the value is trimmed, so
 * only an exact "0" shows the non-member text; any other stored value, such as "1", shows the
 * member text.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

public class MemberActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        ((TextView) findViewById(R.id.topTitle)).setText("会员");
        //与MainFragment.MakeBook相同：非会员两个账本，会员三个
        if ("0".equals(SharedXmlUtil.getInstance(this).read(key.MEMBER_STATUS, "0").trim())) {
            ((TextView) findViewById(R.id.member_status)).setText("会员状态：非会员");
            ((TextView) findViewById(R.id.member_limit)).setText("可创建账本：2 个");
        } else {
            ((TextView) findViewById(R.id.member_status)).setText("会员状态：会员");
            ((TextView) findViewById(R.id.member_limit)).setText("可创建账本：3 个");
        }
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
