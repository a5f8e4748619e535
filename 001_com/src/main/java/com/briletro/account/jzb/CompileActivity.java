/*
 * Lets the user manage their account books: it loads the books stored for the current user and
 * lists them with a delete and a rename action on each row. The back control and the back key both
 * return to HostActivity. Each book is copied into a Result, so the adapter's msgList and the
 * local bookList share indexes, and the delete and rename dialogs use the clicked row index to
 * reach both lists. A change is written to the bills and the book table first, and it is uploaded
 * only when the device is connected and on Wi-Fi.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briletro.account.jzb.Adapter.CompileAdapter;
import com.briletro.account.jzb.bean.login.book.Book;
import com.briletro.account.jzb.bean.login.home.Result;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.db.BookTools;
import com.briletro.account.jzb.util.NetUtils;
import com.briletro.account.jzb.util.SelfDialog;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.SyncData;
import com.briletro.account.jzb.util.api;
import com.briletro.account.jzb.util.key;

import java.util.ArrayList;
import java.util.List;

public class CompileActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView compile_return;
    private LinearLayout compile_del;
    private TextView compile_ok;
    private TextView book_name;
    private TextView compile_date;
    private ListView compile_lv;
    private CompileAdapter adapter;
    private TextView tv_compile;
    private BookTools bookTools;
    private BillTools billTools;
    /**
     * Rows shown by the adapter. Index i describes bookList entry i, and the delete and rename
     * handlers rely on that.
     */
    List<Result> msgList;
    List<Book> bookList;
    String Toke;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compile);
        initview();
    }

    /**
     * Rebuilds both lists from storage and installs a new adapter each time it runs, so calling it
     * again after a rename refreshes the whole list. Book ids go through Integer.parseInt, so a
     * non-numeric id throws NumberFormatException. If findAllBook returns null, the list and its
     * listeners stay as they were.
     */
    private void initData() {
        BookTools bookTool = new BookTools(this);
        bookList = bookTool.findAllBook(api.getName(this));
        if (bookList != null&&!"null".equals(bookList)) {
            msgList = new ArrayList<>();
            for (int j = 0; j < bookList.size(); j++) {
                Result result = new Result();
                result.sethx_status(bookList.get(j).getHx_status());
                result.setHxCountdate(bookList.get(j).getHx_countDate());
                result.setHxCountmark(bookList.get(j).getHx_countMark());
                result.setHxCountname(bookList.get(j).getHx_countName());
                result.setHxCountproperty(bookList.get(j).getHx_countProperty());
                // Every row gets the current user's name, not a value taken from the book.
                result.setHxTel(api.getName(this));
                result.setHxId(Integer.parseInt(bookList.get(j).getId()));
                msgList.add(result);
            }
            adapter = new CompileAdapter(msgList, this);
            compile_lv.setAdapter(adapter);
            // Row callbacks pass back the adapter position, which is used as an index into both
            // msgList and bookList.
            adapter.setOnItemDeleteClickListener(new CompileAdapter.onItemDeleteListener() {
                @Override
                public void onDeleteClick(int i) {
                    showDelete(msgList.get(i).getHxCountname(), i);
                }
            });
            adapter.setOnItemEditListener(new CompileAdapter.onItemEditListener() {
                @Override
                public void onEditClick(int i, String bookname) {
                    showUpdate(bookname, i);
                }
            });
        }
    }

    private void initview() {
        bookTools = new BookTools(this);
        billTools = new BillTools(this);
        compile_del = (LinearLayout) findViewById(R.id.compile_del);
        book_name = (TextView) findViewById(R.id.book_name);
        compile_date = (TextView) findViewById(R.id.compile_date);
        tv_compile = (TextView) findViewById(R.id.tv_compile);
        compile_return = (TextView) findViewById(R.id.compile_return);
        compile_return.setOnClickListener(this);
        compile_lv = (ListView) findViewById(R.id.compile_lv);
        // The token and user name come from the shared store. initData runs last because it needs
        // compile_lv to be found first.
        Toke = SharedXmlUtil.getInstance(this).read(key.TOKEN, null);
        name = SharedXmlUtil.getInstance(this).read(key.USERNAME, null);
        initData();
    }

    /**
     * Rename flow: the entered text is checked for emptiness and for a name clash before anything
     * is written. Bills are renamed by matching the old book name, and the book row is renamed by
     * the id at this position. initData then reloads the list.
     */
    private void showUpdate(final String bookname, final int position) {
        String type = "2";
        final SelfDialog dialog = new SelfDialog(CompileActivity.this, type);
        dialog.setMessage(bookname);
        dialog.setYesOnclickListener("完成", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                EditText messageTv = (EditText) dialog.findViewById(R.id.message);
                messageTv.setMaxEms(6);
                String additem = messageTv.getText().toString();
                if (additem != "" && !"".equals(additem) && additem.length() != 0) {
                    // A duplicate name shows a toast and leaves the dialog open so the user can
                    // change it.
                    if (bookTools.findAllBookName(additem)) {
                        Toast.makeText(CompileActivity.this, "账本名已存在", Toast.LENGTH_SHORT).show();
                    } else {
                        billTools.updateName(bookname, additem);
                        bookTools.updateName(bookList.get(position).getId(), additem);
                        initData();
                        // The upload is skipped unless the device is both connected and on Wi-Fi;
                        // the local rename stays either way.
                        if (NetUtils.isConnected(CompileActivity.this) && NetUtils.isWifi(CompileActivity.this)) {
                            new SyncData(CompileActivity.this).uploadData();
                        }
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(CompileActivity.this, "账本名字不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        }, new SelfDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI() {
                // The dialog's refresh callback also reloads the list from storage.
                initData();
            }
        });
        dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Delete flow: row 0 is the default book and is refused. Otherwise the bills with this book
     * name and the book row are removed, and then the same index is removed from both lists so
     * later clicks still match. For example, deleting row 2 of four leaves rows 0 and 1, with the
     * old row 3 now at index 2.
     */
    private void showDelete(final String bookname, final int position) {
        String type = "1";
        final SelfDialog dialog = new SelfDialog(CompileActivity.this, type);
        dialog.setMessage("是否删除账本 " + bookname + " ？");
        dialog.setYesOnclickListener("删除", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (position == 0) {
                    Toast.makeText(CompileActivity.this, "默认账本不可删除", Toast.LENGTH_SHORT).show();
                } else {
                    billTools.deleteName(bookname);
                    bookTools.delete(bookList.get(position).getId());
                    // keep bookList aligned with the adapter's msgList
                    bookList.remove(position);
                    msgList.remove(position);
                    adapter.notifyDataSetChanged();
                    if (NetUtils.isConnected(CompileActivity.this) && NetUtils.isWifi(CompileActivity.this)) {
                        new SyncData(CompileActivity.this).uploadData();
                    }
                }
                // Whether or not a delete happened, the saved position in the lastPosition
                // preferences is reset to 0. That points at the default book, which cannot be
                // deleted.
                SharedPreferences sp_position = CompileActivity.this.getSharedPreferences("lastPosition", Activity.MODE_PRIVATE);
                sp_position.edit().putInt("position", 0).commit();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.compile_return:
                Intent intent = new Intent(this,HostActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) opens HostActivity, and the event still goes
        // on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount()==0){
            Intent intent = new Intent(this,HostActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
