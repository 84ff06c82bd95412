/*
 * Tests the chat layer. `chatDatabaseKeepsPeersAndContacts` stores peers in the local chat
 * database, updates them, and reads nicks for `TextView`s. It also records contacts from the nick
 * and avatar attributes of an incoming message. The other test signs in to both the app and the
 * chat client and opens the customer-service chat. It sends a message carrying the user's
 * nickname, then has the chat server deliver replies. Unread counts are checked while the chat is
 * open and after it is destroyed.
 */
package com.bm.zlzq.used.easehx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.used.easehx.db.UserDao;
import com.bm.zlzq.used.easehx.ui.ServerChatActivity;
import com.bm.zlzq.used.easehx.ui.fragment.ChatFragment;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.used.used.utils.EMMessageUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.db.MyOpenHelper;
import com.hyphenate.easeui.utils.EaseUserUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Test set-up: the server, UserInfoConstant's prefs bound to this test's application (they are cached statically),
     * the user signed in to the app and to the chat service (what loginHX does), no conversations left by other tests.
     */
    public static void signIn(String id) {
        TestServer.signIn(id);
        EMClient.getInstance().login(id, "123456", null);
        // The key set is copied first, because deleting conversations while iterating the live map
        // would change it mid-iteration.
        for (String c : new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().keySet())) {
            EMClient.getInstance().chatManager().deleteConversation(c, true);
        }
    }

    @Test
    public void chatDatabaseKeepsPeersAndContacts() {
        assertFalse(MyOpenHelper.userExits("u7"));
        // A second insert for the same id replaces the avatar and nick rather than adding a row,
        // as the next lines read back "b.png" and "七七".
        EMMessageUtils.insertSingleUser("u7", "http://h/a.png", "小七");
        EMMessageUtils.insertSingleUser("u7", "http://h/b.png", "七七");
        assertEquals("http://h/b.png", MyOpenHelper.getUser("u7").avatar);
        TextView nick = new TextView(RuntimeEnvironment.getApplication());
        EaseUserUtils.setUserNick("u7", nick);
        assertEquals("七七", nick.getText().toString());

        // a message from another user: its nick and avatar are kept as a contact
        EMMessage m = EMMessage.createTxtSendMessage("在吗", "1");
        m.setFrom("u8");
        m.setAttribute("nick", "小八");
        m.setAttribute("avatar", "http://h/8.png");
        // Reads the sender's nick and avatar from the message attributes into the contact list and
        // the peer table.
        EMMessageUtils.getAttributeFromMessage(m, DemoHelper.getInstance());
        assertEquals("小八", new UserDao(RuntimeEnvironment.getApplication()).getContactList().get("u8").getNick());
        assertTrue(MyOpenHelper.userExits("u8"));
    }

    @Test
    public void chatWithCustomerServiceKeepsTheConversationAndItsUnreadCount() throws Exception {
        signIn("1"); // the server keeps a chat account for each of its users
        // This nickname pref is what the sent message carries as `weichat.visitor.userNickname`.
        UserInfoConstant.putStringValue("nickname", "小明");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.chatWithServerWithoutGoods(from);
        // The chat screen is built from the intent `AppUtils.chatWithServerWithoutGoods` started,
        // so it receives the extras that helper sets.
        ActivityController<ServerChatActivity> chat = Robolectric.buildActivity(ServerChatActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        ChatFragment fragment = (ChatFragment) chat.get().getSupportFragmentManager().findFragmentById(R.id.container);

        // The fragment's root holds the message list at child 0 and the input row at child 1. The
        // input row holds the text field at child 0 and the send button at child 1.
        ViewGroup screen = (ViewGroup) fragment.getView(), input = (ViewGroup) screen.getChildAt(1);
        ((EditText) input.getChildAt(0)).setText("我想租乐高");
        input.getChildAt(1).performClick();
        // The conversation is keyed by "88888888", the same sender id `reply` gives its messages.
        EMConversation service = EMClient.getInstance().chatManager().getConversation("88888888");
        EMMessage sent = service.getLastMessage();
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals("小明", sent.getJSONObjectAttribute("weichat").getJSONObject("visitor").getString("userNickname"));

        // customer service answers through the chat server: shown at once, read while the chat is open
        EMClient.serverDeliver(reply("您好，有什么可以帮您"));
        shadowOf(Looper.getMainLooper()).idle();
        // Two items: the message just sent and the reply.
        assertEquals(2, ((ListView) screen.getChildAt(0)).getAdapter().getCount());
        assertEquals(0, service.getUnreadMsgCount());

        // With the chat destroyed, the next reply stays unread, so the count becomes 1.
        chat.pause().stop().destroy();
        EMClient.serverDeliver(reply("乐高有货"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.getUnreadMsgCount());
        TextView nick = new TextView(from);
        // The nick shown is the agent's `userNickname` from the replies' `weichat` attribute.
        EaseUserUtils.setUserNick("88888888", nick);
        assertEquals("客服小租", nick.getText().toString());
    }

    /**
     * Builds an incoming message: created as a text send to "1", then marked as sent from
     * "88888888", with a `weichat` agent attribute giving the nick and avatar.
     */
    private static EMMessage reply(String text) throws Exception {
        EMMessage m = EMMessage.createTxtSendMessage(text, "1");
        m.setFrom("88888888");
        m.setAttribute("weichat", new JSONObject("{\"agent\":{\"userNickname\":\"客服小租\",\"avatar\":\"//h/k.png\"}}"));
        return m;
    }
}
