/*
 * Drives the message screen from a logged-in home: it waits for two rows, checks the first row's
 * fields and that push.db holds two entries, opens a row, deletes it through a confirm dialog, and
 * then reopens the screen. listOf polls until the list's adapter reaches an expected size before
 * returning the list, and row builds one row view and reads a text from it, so each check reads
 * settled data.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.briletro.account.jzb.db.PushTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The messages from the server, kept in push.db, opened and deleted. */
public class MessageTest extends AppTestBase {
    @Test
    public void showsOpensAndDeletesMessages() throws Exception {
        HostActivity host = loggedIn();
        MessageActivity msg = fromMe(host, R.id.me_message, MessageActivity.class);
        final ListView list = listOf(msg, 2);
        assertEquals("欢迎使用记账本", row(list, 0, R.id.message_title));
        assertEquals("每天记一笔，月底看清钱花在哪里。", row(list, 0, R.id.message_content));
        assertEquals("2017-06-01 09:00", row(list, 0, R.id.message_time));
        assertEquals(2, new PushTools(msg).findAllPush().size());

        // A tap on the first row should start an ACTION_VIEW intent whose URL is the test host
        // plus that message's path; getView with a null convertView builds a fresh row to pass as
        // the clicked view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(msg).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(host() + "/msg/1.html", open.getDataString());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认删除该消息吗？", text(dialog.getWindow().getDecorView(), R.id.message));
        click(dialog.getWindow().getDecorView(), R.id.yes);
        waitForToast("删除成功");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("积分商城上新", row(list, 0, R.id.message_title));

        // opened again: the server still sends both, but a message once received is not stored twice
        MessageActivity again = start(MessageActivity.class, new Intent());
        // The fixed idle gives the reopened screen time to ask the server again before listOf
        // starts polling for the single remaining row.
        idleFor(500);
        ListView list2 = listOf(again, 1);
        assertEquals("积分商城上新", row(list2, 0, R.id.message_title));
        assertEquals(1, new PushTools(again).findAllPush().size());
    }

    private static ListView listOf(MessageActivity activity, final int count) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.message_listview);
        // Rows load asynchronously, so this polls until the adapter holds exactly count rows; a
        // list that settles on any other size never satisfies the check.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    private static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }
}
