/*
 * Checks that book and bill changes reach the server only over wifi. The test logs in and seeds
 * three bills: two in the user's 默认账本 and one in a book of another phone number. It then creates a
 * book on the mobile network and checks that no sync is logged. Next it switches to wifi, deletes
 * a bill and waits for the SyncData log. What the server stored for the phone must hold both
 * books, exactly one bill and nothing of the other number.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.briletro.account.jzb.util.api;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.Stored;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** Book and bill changes are sent to the server on wifi, and the server keeps the user's data. */
public class SyncTest extends AppTestBase {
    @Test
    public void changesSyncOnWifiOnly() throws Exception {
        HostActivity host = loggedIn();
        idleFor(300);
        View root = host.getWindow().getDecorView();
        String phone = api.getName(host);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        BudgetTest.bill("默认账本", phone, "0", "30", today);
        BudgetTest.bill("默认账本", phone, "0", "45", today);
        BudgetTest.bill("别人的账本", "13000000000", "0", "99", today);

        // a new book on the mobile network: not sent
        click(root, R.id.xinjian);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d.getWindow().getDecorView(), R.id.message, "旅行");
        click(d.getWindow().getDecorView(), R.id.yes);
        idleFor(1000);
        // The one-second idle before this check gives any sync time to run and log, so an empty
        // SyncData log means nothing was sent.
        assertTrue(ShadowLog.getLogsForTag("SyncData").isEmpty());

        // a bill deleted on wifi: sent, and the server took it
        wifi();
        // Clicks tolllay in row 0 of lay_listview, then long-presses item1_lay and confirms the
        // dialog with yes, which deletes one bill.
        click(BookTest.row(host, R.id.lay_listview, 0), R.id.tolllay);
        idleFor(300);
        root.findViewById(R.id.item1_lay).performLongClick();
        d = ShadowDialog.getLatestDialog();
        click(d.getWindow().getDecorView(), R.id.yes);
        waitForToast("删除成功");
        // The sync runs after the toast, so the test idles until the first SyncData entry appears
        // rather than for a fixed time.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowLog.getLogsForTag("SyncData").isEmpty();
            }
        });
        assertEquals("sync: {\"result\":\"0\"}", ShadowLog.getLogsForTag("SyncData").get(0).msg);
        String data = Stored.synced(phone);
        // 旅行 was made on the mobile network but must still be in the data the wifi sync sent.
        assertTrue(data, data.contains("\"hx_countName\":\"旅行\"") && data.contains("\"hx_countName\":\"默认账本\""));
        // Splitting on the key gives one piece more than the number of keys: one key gives 2
        // pieces, and 2 − 1 = 1 bill left of the user's two.
        assertEquals(1, data.split("\"hx_billMoney\"").length - 1);
        assertFalse(data, data.contains("13000000000"));
    }
}
