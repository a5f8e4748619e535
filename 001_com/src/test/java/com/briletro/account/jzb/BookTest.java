/*
 * Tests books: creating them from the home drawer, choosing one, renaming and deleting them in
 * CompileActivity, and the limits on names and on how many books a user may have. The dialog
 * helpers always work on the latest dialog shown, whichever screen opened it. Rows are built
 * straight from a list's adapter rather than taken from the laid-out list. Bills are recorded with
 * BillTest.record, which hands back a new home instance.
 */
package com.briletro.account.jzb;

import static com.briletro.account.jzb.BillTest.record;
import static com.briletro.account.jzb.BillTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** New books from the drawer, renaming and deleting them in CompileActivity. */
public class BookTest extends AppTestBase {

    /** Fills the name into the open book dialog and taps 完成; returns the dialog. */
    static Dialog answer(String name) {
        // Both the new-book and the rename dialogs use the same message and yes ids, so answer
        // serves both. The toast is reset before yes, so a check sees only this submit's toast.
        Dialog d = ShadowDialog.getLatestDialog();
        type(d.getWindow().getDecorView(), R.id.message, name);
        ShadowToast.reset();
        click(d.getWindow().getDecorView(), R.id.yes);
        return d;
    }

    static Dialog newBook(HostActivity host, String name) {
        click(root(host), R.id.xinjian);
        return answer(name);
    }

    static View row(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        // With a null convertView the adapter builds a fresh row, and a tap on its views reaches
        // the listeners the adapter attached.
        return list.getAdapter().getView(position, null, list);
    }

    static int count(Activity a, int listId) {
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void newBookAppearsSelectedAndCanBeChosen() throws Exception {
        HostActivity host = loggedIn();
        // On success the dialog closes, and the new book is listed next to the default one and
        // selected.
        assertFalse(newBook(host, "旅行").isShowing());
        assertEquals(2, count(host, R.id.lay_listview));
        assertEquals("旅行", text(root(host), R.id.lay_name));
        click(row(host, R.id.lay_listview, 0), R.id.tolllay);
        assertEquals("默认账本", text(root(host), R.id.lay_name));
        View row = row(host, R.id.lay_listview, 1);
        assertEquals("旅行", text(row, R.id.toll_name));
        click(row, R.id.tolllay);
        assertEquals("旅行", text(root(host), R.id.lay_name));
        click(root(host), R.id.host_ji);
        assertEquals("旅行", waitForStarted(host, WDZDActivity.class).getStringExtra("countName"));
    }

    @Test
    public void newBookRefusalsAndLimits() throws Exception {
        HostActivity host = loggedIn();
        // An empty or duplicate name keeps the dialog open and shows a toast.
        assertTrue(newBook(host, "").isShowing());
        assertTrue(ShadowToast.showedToast("请填写名称"));
        assertTrue(newBook(host, "默认账本").isShowing());
        assertTrue(ShadowToast.showedToast("账本名已存在"));
        newBook(host, "旅行");
        newBook(host, "家用");
        // A non-member already holds two books, so the third is refused.
        assertTrue(ShadowToast.showedToast("非会员只能创建两个账本"));
        assertEquals(2, count(host, R.id.lay_listview));

        // Writing the member flag straight into shared preferences raises the limit to three
        // books.
        SharedXmlUtil.getInstance(host).write(key.MEMBER_STATUS, "1");
        newBook(host, "家用");
        assertEquals(3, count(host, R.id.lay_listview));
        assertEquals("家用", text(row(host, R.id.lay_listview, 2), R.id.toll_name));
        newBook(host, "装修");
        assertTrue(ShadowToast.showedToast("会员只能创建三个账本"));
        assertEquals(3, count(host, R.id.lay_listview));
    }

    @Test
    public void renameAndDeleteBookWithItsBills() throws Exception {
        HostActivity host = loggedIn();
        newBook(host, "旅行");
        click(row(host, R.id.lay_listview, 1), R.id.tolllay);
        // Switches to the new book first, so the bill recorded next belongs to it.
        host = record(host, R.id.bt_6);
        assertEquals("旅行", text(root(host), R.id.lay_name));

        click(root(host), R.id.lay_bianji);
        CompileActivity compile = startFrom(host, CompileActivity.class);
        click(row(compile, R.id.compile_lv, 1), R.id.compile_edit);
        assertFalse(answer("出差").isShowing());
        assertEquals("出差", text(row(compile, R.id.compile_lv, 1), R.id.compile_name));
        // Renaming a book also renames its stored bills.
        assertEquals("出差", new BillTools(compile).findAllBill().get(0).getHx_countName());

        click(root(compile), R.id.compile_return);
        host = startFrom(compile, HostActivity.class);
        assertEquals("出差", text(root(host), R.id.lay_name));
        assertEquals("6", text(root(host), R.id.lay_zhichu));

        click(root(host), R.id.lay_bianji);
        compile = startFrom(host, CompileActivity.class);
        click(row(compile, R.id.compile_lv, 1), R.id.compile_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.yes);
        assertEquals(1, count(compile, R.id.compile_lv));
        // Deleting a book deletes its bills too.
        assertTrue(new BillTools(compile).findAllBill().isEmpty());
        click(root(compile), R.id.compile_return);
        host = startFrom(compile, HostActivity.class);
        // Home falls back to the default book once the selected one is gone.
        assertEquals("默认账本", text(root(host), R.id.lay_name));
        assertEquals(1, count(host, R.id.lay_listview));
    }

    @Test
    public void editRefusals() throws Exception {
        HostActivity host = loggedIn();
        newBook(host, "旅行");
        click(root(host), R.id.lay_bianji);
        CompileActivity compile = startFrom(host, CompileActivity.class);
        click(row(compile, R.id.compile_lv, 1), R.id.compile_edit);
        // The rename dialog opens filled with the book's current name.
        assertEquals("旅行", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
        assertTrue(answer("").isShowing());
        assertTrue(ShadowToast.showedToast("账本名字不能为空"));
        assertTrue(answer("默认账本").isShowing());
        assertTrue(ShadowToast.showedToast("账本名已存在"));

        ShadowToast.reset();
        click(row(compile, R.id.compile_lv, 0), R.id.compile_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.yes);
        // Position 0 is the default book; its delete is refused after the confirmation, and both
        // rows stay.
        assertTrue(ShadowToast.showedToast("默认账本不可删除"));
        assertEquals(2, count(compile, R.id.compile_lv));
        assertEquals("默认账本", text(row(compile, R.id.compile_lv, 0), R.id.compile_name));
    }
}
