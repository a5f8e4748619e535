/*
 * Displays one bill passed in the Intent under "bill". It shows the bill's remark, date and
 * amount, plus a category label built from the bill's income or expense flag and its category
 * index. Deleting goes through a confirmation dialog, removes the record locally with BillTools
 * and returns to HostActivity; it uploads data through SyncData only when the device is connected
 * and on Wi-Fi. Both the back key and the back view go to HostActivity instead of popping the
 * stack.
 */
package com.briletro.account.jzb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.briletro.account.jzb.bean.login.book.Bill;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.util.NetUtils;
import com.briletro.account.jzb.util.SelfDialog;
import com.briletro.account.jzb.util.SyncData;
import com.briletro.account.jzb.util.TBshuju;

public class BillDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mark, time, type, money;
    private Bill bill;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details);
        TextView topTitle = (TextView) findViewById(R.id.topTitle);
        mark = (TextView) findViewById(R.id.mark);
        time = (TextView) findViewById(R.id.time);
        type = (TextView) findViewById(R.id.type);
        money = (TextView) findViewById(R.id.money);
        topTitle.setText("账单明细");
        // Expects a Serializable Bill under "bill"; every field shown below is read from it.
        bill = (Bill) getIntent().getSerializableExtra("bill");
        // A remark that is null, empty or contains the text "null" is shown as "未填写" instead.
        if(bill.getHx_Mark()!=null&&!"".equals(bill.getHx_Mark())&&!bill.getHx_Mark().contains("null")){
            mark.setText(""+bill.getHx_Mark());
        }else{
            mark.setText("未填写");
        }
        time.setText(bill.getHx_billDate());
        money.setText(bill.getHx_billMoney());
        // Hx_subtotal "1" selects the income list from TBshuju.shouru; any other value, including
        // null, is labelled as expense using zhichu.
        if ("1".equals(bill.getHx_subtotal())) {
            String index = bill.getHx_imgMark();
            String  typeStr="收入";
            // hx_imgMark is a numeric index into the category list, so "2" picks the third entry;
            // null or empty falls back to index 0, and non-numeric text throws
            // NumberFormatException.
            if (index != null&&!"".equals(index)) {
                typeStr+=">"+new TBshuju().shouru().get(Integer.parseInt(index)).getS();
            }else{
                typeStr+=">"+new TBshuju().shouru().get(0).getS();
            }
            type.setText(typeStr);
        } else {
            String index = bill.getHx_imgMark();
            String typeStr="支出";
            if (index != null&&!"".equals(index)) {
                typeStr+=">"+new TBshuju().zhichu().get(Integer.parseInt(index)).getS();
            }else{
                typeStr+=">"+new TBshuju().zhichu().get(0).getS();
            }
            type.setText(typeStr);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Intent intent = new Intent(BillDetailsActivity.this, HostActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.delete:
                // The id is stored as a string and parsed here; dialog turns it back into a string
                // for BillTools.delete.
                dialog(Integer.parseInt(bill.getId()));
                break;
        }

    }

    protected void dialog(final int id) {
        String type="1";
        final SelfDialog dialog = new SelfDialog(BillDetailsActivity.this,type);
        dialog.setMessage("确认删除该账单吗？\n辛苦记的账找不回来啦！");
        dialog.setYesOnclickListener("删除", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                BillTools billTools = new BillTools(BillDetailsActivity.this);
                billTools.delete(id + "");
                Intent intent = new Intent(BillDetailsActivity.this, HostActivity.class);
                startActivity(intent);
                finish();
                Toast.makeText(BillDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                // Sync runs only when the device is connected and on Wi-Fi; otherwise no upload is
                // started here and the deletion exists only locally.
                if (NetUtils.isConnected(BillDetailsActivity.this) && NetUtils.isWifi(BillDetailsActivity.this)) {
                    SyncData syncData = new SyncData(BillDetailsActivity.this);
                    syncData.uploadData();
                }
                dialog.dismiss();
            }
        }, null);
        dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first press and ignores auto-repeat from a held
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(BillDetailsActivity.this, HostActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


}
