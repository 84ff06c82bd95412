package com.bm.zlzq.used.easehx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bm.zlzq.used.easehx.db.UserDao;
import com.bm.zlzq.used.used.utils.EMMessageUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.db.MyOpenHelper;
import com.hyphenate.easeui.utils.EaseUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void chatDatabaseKeepsPeersAndContacts() {
        assertFalse(MyOpenHelper.userExits("u7"));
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
        EMMessageUtils.getAttributeFromMessage(m, DemoHelper.getInstance());
        assertEquals("小八", new UserDao(RuntimeEnvironment.getApplication()).getContactList().get("u8").getNick());
        assertTrue(MyOpenHelper.userExits("u8"));
    }
}
