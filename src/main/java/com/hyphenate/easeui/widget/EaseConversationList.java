/*
 * ListView that can be built only from XML attributes. Its nested interface lets the caller choose
 * a conversation's second text line from that conversation's last message.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.chat.EMMessage;

public class EaseConversationList extends ListView {

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 会话列表第二行文字的提供者 */
    public interface EaseConversationListHelper {
        String onSetItemSecondaryText(EMMessage lastMessage);
    }
}
