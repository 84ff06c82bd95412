/*
 * Builds a chat screen in code, with a message list above a text box and a send button, for the
 * peer id passed in the arguments. The list always shows the whole conversation fetched from the
 * chat SDK. refreshMessages reloads it on resume, after each send, and when a message from the
 * same peer arrives. The message listener is added in onResume and removed in onPause, so incoming
 * messages refresh the screen only while it is in front.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.List;

/**
 * 聊天页面：消息列表、输入框和发送按钮；参数 userId 为聊天对象
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    /**
     * Peer id read from the arguments when the view is created; every send and every conversation
     * lookup uses it.
     */
    protected String toChatUsername;
    protected ListView messageList;
    protected EditText inputEt;
    protected Button sendBtn;
    private ArrayAdapter<EMMessage> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must carry EaseConstant.EXTRA_USER_ID before the view is created, since
        // getArguments() is null when no arguments were set.
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new ListView(getActivity());
        mAdapter = new ArrayAdapter<EMMessage>(getActivity(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so the cast holds. Outgoing messages
                // align to the end and incoming ones to the start.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                boolean send = message.direct() == EMMessage.Direct.SEND;
                tv.setGravity(send ? Gravity.END : Gravity.START);
                // Non-text messages show an empty digest, and a message whose status is FAIL gets
                // a suffix marking it as failed.
                tv.setText(EaseCommonUtils.getMessageDigest(message, getContext())
                        + (message.status() == EMMessage.Status.FAIL ? "（发送失败）" : ""));
                return tv;
            }
        };
        messageList.setAdapter(mAdapter);
        LinearLayout inputBar = new LinearLayout(getActivity());
        inputEt = new EditText(getActivity());
        sendBtn = new Button(getActivity());
        sendBtn.setText("发送");
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEt.getText().toString();
                // Whitespace-only input is ignored, but the untrimmed text is what gets sent. The
                // box is cleared before the send starts.
                if (!TextUtils.isEmpty(content.trim())) {
                    inputEt.setText("");
                    sendTextMessage(content);
                }
            }
        });
        // Zero width with weight 1 lets the text box take all the space the button leaves.
        inputBar.addView(inputEt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(sendBtn);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputBar);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing right after registering shows messages that arrived while the screen was
        // paused.
        EMClient.getInstance().chatManager().addMessageListener(this);
        refreshMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the SDK stops calling this fragment while it is not in front.
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /** 发送前给消息加扩展属性 */
    protected void onSetMessageAttributes(EMMessage message) {
    }

    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // Subclasses add extension attributes in this hook, which always runs before the message
        // reaches sendMessage.
        onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        // A message already marked FAIL is added to the list. The refresh that follows rebuilds
        // the list from the conversation whenever one exists.
        if (message.status() == EMMessage.Status.FAIL) mAdapter.add(message);
        refreshMessages();
    }

    /** 显示会话全部消息并设为已读 */
    protected void refreshMessages() {
        // Returns early, leaving the list unchanged, when the SDK has no conversation with the
        // peer yet.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation == null) return;
        // Marking every message read before loading means the messages shown count as seen.
        conversation.markAllMessagesAsRead();
        mAdapter.clear();
        mAdapter.addAll(conversation.getAllMessages());
        // Selects the last item so the newest message is in view.
        messageList.setSelection(mAdapter.getCount() - 1);
    }

    public void onBackPressed() {
        // Closes the hosting activity. The activity has to call this itself, because a Fragment
        // receives no back callback.
        getActivity().finish();
    }

    @Override
    public void onMessageReceived(final List<EMMessage> messages) {
        // The null check covers a callback that arrives while the fragment is detached; the list
        // is then touched only on the UI thread.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first message's sender is checked. Because a refresh reloads the whole
                // conversation, any other messages from this peer in the batch appear as well.
                if (isResumed() && messages.get(0).getFrom().equals(toChatUsername)) refreshMessages();
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
