/*
 * Checks the message centre for signed-in user 1. Two chat messages are delivered through the test
 * EMClient, one from the service account and one from user 2 carrying a nick attribute. The centre
 * list must then show three rows: the notices row, the service row and the chat row. The service
 * and chat rows each show an unread count of one. Deleting the chat through its swipe menu removes
 * both the conversation and the row. The notices row leads to a notices screen grouped by date,
 * where a notice opens the coupon screen.
 */
package com.bm.zlzq.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.used.easehx.ChatTest;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Forces a measure and layout at 1080 wide so the rows are bound and
     * findViewHolderForAdapterPosition can find them.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /**
     * Reads the text of the view with that id inside a bound row. The row must already be laid
     * out, or the holder lookup returns null.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Builds a text message addressed to "1", sets its sender and the nick attribute that the chat
     * row displays, and passes it to serverDeliver as if it came from the server.
     */
    private static void deliver(String from, String text) {
        EMMessage m = EMMessage.createTxtSendMessage(text, "1");
        m.setFrom(from);
        m.setAttribute("nick", "小红");
        EMClient.serverDeliver(m);
    }

    @Test
    public void noticesByDateServiceAndChatsWithUnreadCountsSwipeToDelete() {
        ChatTest.signIn("1");
        deliver("88888888", "您好");
        deliver("2", "平衡车还在吗");

        final MessageAllActivity centre = Robolectric.buildActivity(MessageAllActivity.class).setup().get();
        final RecyclerView list = centre.findViewById(R.id.message_all_list);
        // The layout runs inside the poll because the list fills asynchronously. The wait ends
        // once row 0 shows the expected notice text.
        TestServer.await(() -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(0) != null && text(list, 0, R.id.message_all_notifaction_content).equals("乐高品牌周开始了");
        }, 10000);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("您好", text(list, 1, R.id.message_all_notifaction_content));
        assertEquals("1", text(list, 1, R.id.message_notifaction_unread));
        assertEquals("小红", text(list, 2, R.id.message_all_username));
        assertEquals("平衡车还在吗", text(list, 2, R.id.message_all_content));
        assertEquals("1", text(list, 2, R.id.message_notifaction_unread));

        // swipe to delete the chat: its delete menu item
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(2).itemView;
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // The click goes to the first child of the row's second child, which is the delete menu
        // item behind the swipe. It must remove user 2's conversation and shrink the list to two
        // rows.
        assertNull(EMClient.getInstance().chatManager().getConversation("2"));
        assertEquals(2, list.getAdapter().getItemCount());

        // the notices row opens the notices, grouped by date, newest first; a notice opens its target
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent notices = shadowOf(centre).getNextStartedActivity();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, notices).setup().get();
        final ListView days = messages.findViewById(R.id.lv_msg);
        // Two date groups are expected. The outer list is laid out first because getChildAt only
        // returns attached child views.
        TestServer.await(() -> days.getAdapter().getCount() == 2, 10000);
        layout(days);
        assertEquals("2026-11-05", ((TextView) days.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        // Each date group holds a nested list. performItemClick on its first child acts as a tap
        // on that notice.
        ListView second = days.getChildAt(1).findViewById(R.id.nslv_msg);
        second.performItemClick(second.getChildAt(0), 0, 0);
        assertEquals("com.bm.zlzq.my.coupon.MyCouponActivity", shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
    }
}
