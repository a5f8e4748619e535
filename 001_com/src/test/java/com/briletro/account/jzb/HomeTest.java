/*
 * Checks the home ledger by writing bills straight into the local database, starting HostActivity
 * and reading back its summary card, its bill list grouped by day and its book drawer as text. The
 * texts helper joins visible TextViews with '|' so that a whole row or group is compared in one
 * assertion. The second test covers the daily sign-in popup and the version dialog, and follows
 * the download request through DownloadManager. It then checks that a second visit the same day
 * shows neither, that a stale token asks for a new login, and that destroyed screens leave no
 * completion receiver registered.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briletro.account.jzb.bean.login.book.Bill;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.db.BookTools;
import com.briletro.account.jzb.frament.MainFragment;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import account.huancheng.com.library.solid.skinloader.util.PreferencesUtils;

/** The home ledger (MainFragment) and the login-status popup with the version check. */
public class HomeTest extends AppTestBase {

    /** Stores a bill in the local book as WDZDActivity does. */
    private static void bill(String phone, String book, String subtotal, String property, String money,
                             String date, String mark) {
        // The bill date is also used as the system date. In the assertions below, subtotal "0"
        // counts as spending and "1" as income: for example, 30 and 12.5 under "0" sum to 42.5 on
        // the card.
        Bill b = new Bill();
        b.setHx_countName(book);
        b.setHx_tel(phone);
        b.setHx_subtotal(subtotal);
        b.setHx_billProperty(property);
        b.setHx_billMoney(money);
        b.setHx_billDate(date);
        b.setHx_Mark(mark);
        b.setHx_imgMark("0");
        b.setHx_sysDate(date);
        // BillTools writes against the application context, into the same database the activities
        // read, so bills can be added without opening a screen.
        new BillTools(RuntimeEnvironment.getApplication()).add(b);
    }

    /** The shown texts under v, each followed by '|'. */
    private static String texts(View v) {
        // Only a visible TextView adds its text, and buttons count because they are TextViews. A
        // hidden group still has its children walked.
        String s = v.getVisibility() == View.VISIBLE && v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        // The walk is depth-first in child order, so the string follows layout order, for example
        // "<month>-02|支出 : 12.5|".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /**
     * Builds group g's header and every child view directly from the adapter, so the result does
     * not depend on which groups the list has expanded or laid out.
     */
    private static String group(View root, int g) {
        ExpandableListView list = (ExpandableListView) root.findViewById(R.id.expandableListView);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        String s = texts(a.getGroupView(g, true, null, list));
        for (int c = 0; c < a.getChildrenCount(g); c++) s += texts(a.getChildView(g, c, false, null, list));
        return s;
    }

    private static void pickBook(View root, int position) {
        ListView drawer = (ListView) root.findViewById(R.id.lay_listview);
        // performClick returns true only when the row has a click listener, so a row that cannot
        // be picked fails here.
        assertTrue(drawer.getAdapter().getView(position, null, drawer).performClick());
    }

    @Test
    public void ledgerShowsMonthSumsBillsByDayAndSwitchesBook() throws Exception {
        // month is "yyyy-MM". substring(5) keeps the two month digits, so a month "07" gives the
        // label "07月".
        String month = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
        Calendar before = Calendar.getInstance();
        // before points one month back. The bill dated on its 20th must stay out of this month's
        // sums.
        before.add(Calendar.MONTH, -1);
        String mm = month.substring(5) + "月";
        String phone = registeredUser("secret1");
        login(phone, "secret1");   // the first login makes the book on this device
        bill(phone, "默认账本", "0", "吃饭", "30", month + "-01", "午饭");
        bill(phone, "默认账本", "1", "工资", "100", month + "-01", null);
        bill(phone, "默认账本", "0", "交通", "12.5", month + "-02", null);
        bill(phone, "默认账本", "0", "交通", "50", new SimpleDateFormat("yyyy-MM").format(before.getTime()) + "-20", null);
        // The 旅行 bills are stored before that book exists in the drawer and show once it is
        // created.
        bill(phone, "旅行", "1", "工资", "200", month + "-03", null);
        bill(phone, "旅行", "0", "购物", "80", month + "-03", null);

        HostActivity host = start(HostActivity.class, new Intent());
        View root = host.getWindow().getDecorView();
        assertEquals("默认账本", text(root, R.id.lay_name));
        // The default book's income is 100. Spending is 30 + 12.5 = 42.5, and last month's 50 is
        // excluded. With no budget set, the remainder label asks for one.
        assertEquals(mm + "收入", text(root, R.id.shou_yue));
        assertEquals("100", text(root, R.id.lay_shouru));
        assertEquals("42.5", text(root, R.id.lay_zhichu));
        assertEquals("请设置预算金额", text(root, R.id.lay_jieyuefen));
        // bills by day, the latest day first
        assertEquals(3, ((ExpandableListView) root.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount());
        // The group count of 3 includes last month's day, so the list is not limited to this month
        // even though the sums are. Days run newest first: -02, then -01, then last month's -20.
        assertEquals(month + "-02|支出 : 12.5|交通|12.5|", group(root, 0));
        // Group headers show sums with one decimal ("100.0"), while child rows show the stored
        // text ("30"). Only the bill that has a mark adds the "午饭" line.
        assertEquals(month + "-01|收入 : 100.0|支出 : 30.0|吃饭|午饭|30|工资|100|", group(root, 1));

        // a second book from the drawer's 新建
        click(root, R.id.xinjian);
        // The latest dialog is the book-name prompt opened by 新建.
        Dialog d = ShadowDialog.getLatestDialog();
        type(d.getWindow().getDecorView(), R.id.message, "旅行");
        click(d.getWindow().getDecorView(), R.id.yes);
        ListAdapter books = ((ListView) root.findViewById(R.id.lay_listview)).getAdapter();
        // The drawer lists two books: the default one made at login and 旅行.
        assertEquals(2, books.getCount());
        // The default book's row shows today's date followed by 创建, because the login earlier in
        // this test created it.
        assertEquals("默认账本|" + new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()) + " 创建|",
                texts(books.getView(0, null, null)));

        BookTools bookTools = new BookTools(host);
        bookTools.updateStatus("旅行", "0");          // budgeting off: the card shows the surplus
        // On 旅行 the card shows income 200, spending 80 and a surplus of 200 − 80 = 120.
        pickBook(root, 1);
        assertEquals("旅行", text(root, R.id.lay_name));
        assertEquals("200", text(root, R.id.lay_shouru));
        assertEquals("80", text(root, R.id.lay_zhichu));
        assertEquals("120", text(root, R.id.lay_jieyu));
        assertEquals(mm + "结余", text(root, R.id.lay_jieyuefen));
        assertEquals(month + "-03|收入 : 200.0|支出 : 80.0|工资|200|购物|80|", group(root, 0));

        bookTools.updateMoney("默认账本", "500");     // a budget: the card shows what is left of it
        pickBook(root, 0);
        // The remaining budget is 500 − 42.5 = 457.5.
        assertEquals("457.5", text(root, R.id.lay_jieyu));
        assertEquals(mm + "预算结余", text(root, R.id.lay_jieyuefen));

        // the pick is kept: the next home opens on 旅行 and 记一笔 records into it
        pickBook(root, 1);
        // A fresh HostActivity reads the kept pick, so it opens on 旅行 without any drawer click.
        HostActivity next = start(HostActivity.class, new Intent());
        assertEquals("旅行", text(next.getWindow().getDecorView(), R.id.lay_name));
        click(next.getWindow().getDecorView(), R.id.host_ji);
        // 记一笔 passes the current book to WDZDActivity as the countName extra.
        assertEquals("旅行", waitForStarted(next, WDZDActivity.class).getStringExtra("countName"));
    }

    /** Runs the main looper with its clock moving until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) throws Exception {
        // Runs at most 200 rounds. Each round moves the main looper clock 100 ms and sleeps 25 ms
        // of real time so that work on other threads can post back. That is about 20 s of looper
        // time, after which the final assertTrue fails the test if the condition still does not
        // hold.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void firstVisitOfTheDayShowsPopupAndNewerVersionOffersDownload() throws Exception {
        wifi();
        final HostActivity host = loggedIn();
        // The test waits for the popup and a dialog together, because the version dialog arrives
        // alongside the popup.
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return p != null && p.isShowing() && ShadowDialog.getLatestDialog() != null;
            }
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("今日签到成功|确定|", texts(popup.getContentView()));
        click(popup.getContentView(), R.id.screen_ok);
        assertFalse(popup.isShowing());

        // the server's version 1.1 is newer than the app's 1.0: the download dialog
        Dialog download = ShadowDialog.getLatestDialog();
        View dv = download.getWindow().getDecorView();
        assertEquals("发现新版本|有新版本可以下载，是否现在更新？|以后再说|立即更新|", texts(dv));
        // The click can create the download folder. Its prior existence is recorded so the test
        // deletes only a folder it made itself.
        boolean hadFolder = new File(MainFragment.DOWNLOAD_FOLDER_NAME).exists();
        click(dv, R.id.btn_ok);
        if (!hadFolder) new File(MainFragment.DOWNLOAD_FOLDER_NAME).delete();
        assertFalse(download.isShowing());
        DownloadManager dm = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is stored in preferences under this key. It finds the request in the
        // shadow DownloadManager so the request's URI can be checked.
        long id = PreferencesUtils.getLong(host, MainFragment.KEY_NAME_DOWNLOAD_ID);
        assertEquals(host() + "/hxjz.apk", shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
        // the finished download asks nothing again
        int shown = ShadowDialog.getShownDialogs().size();
        // Broadcasts completion for that same id. The number of shown dialogs must stay unchanged
        // afterwards.
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idleFor(100);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // a second visit the same day: no popup, no version check
        int dialogs = ShadowDialog.getShownDialogs().size();
        start(HostActivity.class, new Intent());
        // Five seconds of looper time give any delayed popup or check a chance to run. The latest
        // popup must still be the first one, and the dialog count must not grow.
        idleFor(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // a token the server no longer knows
        SharedXmlUtil.getInstance(host).write(key.TOKEN, "stale");
        start(HostActivity.class, new Intent());
        waitForToast("请重新登录");

        // closed home screens leave no download receiver behind
        destroyStarted();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    }
}
