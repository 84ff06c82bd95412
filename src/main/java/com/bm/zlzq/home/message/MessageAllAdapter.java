/*
 * Adapter for a swipe-menu RecyclerView listing messages: position 0 is a notification row,
 * position 1 is a customer-service chat row, and every position from 2 up shows one conversation
 * from mList, offset by 2. getItemViewType picks the row kind from the position alone;
 * onCreateContentView and onCompatCreateViewHolder turn that kind into a layout and a holder, and
 * onBindViewHolder sends each holder its data. The two fixed rows read adapter fields
 * (notifactionMsg, mLastMessage, mServerUnReadCount), and each setter refreshes only the row that
 * reads its field. Clicks on chat rows and on the service row open ServerChatActivity and then ask
 * MessageAllActivity to clear that chat's unread count.
 */
package com.bm.zlzq.home.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.RecyclerViewInterface;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.ui.activity.login.LoginActivity;
import com.bm.zlzq.used.easehx.DemoHelper;
import com.bm.zlzq.used.easehx.ui.ServerChatActivity;
import com.bm.zlzq.view.RoundImageView;
import com.bm.zlzq.view.percent.PercentRelativeLayout;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;
import com.hyphenate.util.DateUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.Date;
import java.util.List;

public class MessageAllAdapter extends SwipeMenuAdapter implements RecyclerViewInterface {

    /**
     * The values of the two public types equal the positions of the rows they describe, 0 and 1.
     */
    public static final int NOTIFACTION_TYPE = 0x00;
    public static final int SERVICE_TYPE = 0x01;
    private static final int CHAT_TYPE = 0x02;


    //通知item内容
    private String notifactionMsg;
    //客服会话信息
    private EMMessage mLastMessage;
    //客服未读消息数
    private String mServerUnReadCount;

    /**
     * The notification row's click casts this to BaseActivity, so the context passed in must be
     * one.
     */
    private Context mContext;

    /**
     * Receives cleanUnReadMsg after a chat screen is opened, and starts LoginActivity from the
     * service row's warning dialog.
     */
    private MessageAllActivity mActivity;

    private LayoutInflater mInflate;

    // list that keeps all chatted user
    private List<EMConversation> mList;

    /**
     * The list is stored as given, so the caller's later changes to it show here once the adapter
     * is notified.
     */
    public MessageAllAdapter(Context context, List<EMConversation> list, MessageAllActivity activity) {
        mContext = context;
        mActivity = activity;
        mInflate = LayoutInflater.from(context);
        mList = list;
    }


    /**
     * The type depends only on position: 0 is the notification row, 1 is the service row, and any
     * other position is a chat row. For example, 3 conversations make 5 items, with chats at
     * positions 2, 3 and 4.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        switch (position) {
            case 0:
                type = NOTIFACTION_TYPE;
                break;
            case 1:
                type = SERVICE_TYPE;
                break;
            default:
                type = CHAT_TYPE;
                break;
        }
        return type;
    }

    /**
     * Each type has its own layout, inflated without attaching it; parent only supplies the layout
     * params.
     */
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case NOTIFACTION_TYPE:
                view = mInflate.inflate(R.layout.message_all_notification_item, parent, false);
                break;
            case SERVICE_TYPE:
                view = mInflate.inflate(R.layout.message_all_service, parent, false);
                break;
            case CHAT_TYPE:
                view = mInflate.inflate(R.layout.message_all_chat_item, parent, false);
                break;
        }
        return view;
    }

    /**
     * realContentView is the view built in onCreateContentView for the same viewType, so each
     * holder's findViewById calls match its layout.
     */
    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case NOTIFACTION_TYPE:
                holder = new NotifactionViewHolder(realContentView);
                break;
            case SERVICE_TYPE:
                holder = new ServiceViewHolder(realContentView);
                break;
            case CHAT_TYPE:
                holder = new ChatViewHolder(realContentView);
                break;
        }
        return holder;
    }

    /**
     * The type is worked out again from the position, and the instanceof checks make sure the
     * holder has the class that type expects before it is cast.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case SERVICE_TYPE:
                if (holder instanceof ServiceViewHolder) {
                    ServiceViewHolder viewHolder = (ServiceViewHolder) holder;
                    viewHolder.bind();
                }
                break;
            case CHAT_TYPE:
                if (holder instanceof ChatViewHolder) {
                    ChatViewHolder viewHolder = (ChatViewHolder) holder;
                    // getItem turns the adapter position into a list index, so position 2 binds
                    // mList.get(0).
                    EMConversation conversation = (EMConversation) getItem(position);
                    viewHolder.bind(conversation);
                }
                break;
            case NOTIFACTION_TYPE:
                if (holder instanceof NotifactionViewHolder) {
                    NotifactionViewHolder viewHolder = (NotifactionViewHolder) holder;
                    viewHolder.bind();
                }
                break;
        }
    }


    /**
     * Shows the notification text stored in the adapter. A click opens MessageActivity only for a
     * logged-in user; otherwise it does nothing.
     */
    public class NotifactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PercentRelativeLayout mMessage_all_service_layout;
        TextView contentTv;

        public NotifactionViewHolder(View itemView) {
            super(itemView);
            mMessage_all_service_layout = (PercentRelativeLayout) itemView.findViewById(R.id.message_all_service_layout);

            contentTv = (TextView) itemView.findViewById(R.id.message_all_notifaction_content);
            itemView.setOnClickListener(this);
        }

        public void bind() {
            contentTv.setText(notifactionMsg);
        }

        @Override
        public void onClick(View v) {
            // Login is checked through UserInfoConstant. The cast that follows requires the
            // context to be a BaseActivity.
            boolean isCurrentLogin = UserInfoConstant.isCurrentLogin(mContext);
            if (isCurrentLogin) {
                ((BaseActivity) mContext).gotoOtherActivity(MessageActivity.class);
            }
        }
    }


    /**
     * Shows one conversation: avatar and nickname looked up from the conversation id, an unread
     * badge, and a preview of the latest message with its time and a send-failure icon.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PercentRelativeLayout mMessage_all_service_layout;
        private RoundImageView avatorIv;
        private TextView nickNameTv;
        private TextView unReadTv;
        private TextView timeTv;
        private TextView contentTv;
        private ImageView failedIv;

        public ChatViewHolder(View itemView) {
            super(itemView);
            mMessage_all_service_layout = (PercentRelativeLayout) itemView.findViewById(R.id.message_all_service_layout);

            avatorIv = (RoundImageView) itemView.findViewById(R.id.message_all_useravator);
            nickNameTv = (TextView) itemView.findViewById(R.id.message_all_username);
            unReadTv = (TextView) itemView.findViewById(R.id.message_notifaction_unread);
            timeTv = (TextView) itemView.findViewById(R.id.message_sendtime);
            contentTv = (TextView) itemView.findViewById(R.id.message_all_content);
            failedIv = (ImageView) itemView.findViewById(R.id.message_all_failed);
            itemView.setOnClickListener(this);
        }

        public void bind(EMConversation conversation) {
            String username = conversation.conversationId();
            EaseUserUtils.setUserAvatar(mContext, username, avatorIv);
            EaseUserUtils.setUserNick(username, nickNameTv);

            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between rows with and without unread messages.
            if (conversation.getUnreadMsgCount() > 0) {
                // show unread message count
                unReadTv.setText(String.valueOf(conversation.getUnreadMsgCount()));
                unReadTv.setVisibility(View.VISIBLE);
            } else {
                unReadTv.setVisibility(View.INVISIBLE);
            }

            // Preview, time and failure icon are set only when the conversation has messages;
            // getLastMessage is read only in that case.
            if (conversation.getAllMsgCount() != 0) {
                // show the content of latest message
                EMMessage lastMessage = conversation.getLastMessage();
                String content = null;
                // When the helper returns non-null text, it replaces the emoji-rendered digest
                // that is set just before, so the helper's text wins.
                if (cvsListHelper != null) {
                    content = cvsListHelper.onSetItemSecondaryText(lastMessage);
                }
                contentTv.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(lastMessage, mContext)),
                        TextView.BufferType.SPANNABLE);
                if (content != null) {
                    contentTv.setText(content);
                }
                timeTv.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                // The failure icon shows only for messages this user sent whose status is FAIL.
                // Received messages never show it.
                if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                    failedIv.setVisibility(View.VISIBLE);
                } else {
                    failedIv.setVisibility(View.GONE);
                }

            }
        }


        @Override
        public void onClick(View v) {
            // The adapter position counts the two fixed rows, so 2 is subtracted to index mList:
            // position 4 maps to mList.get(2).
            int position = getAdapterPosition();
            EMConversation mEMConversation = mList.get(position - 2);
            String userName = mEMConversation.conversationId();
            // A conversation whose id equals the current user's id shows a toast instead of
            // opening a chat.
            if (UserInfoConstant.getUserId().equals(userName)) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.do_not_chat_with_yourself), Toast.LENGTH_SHORT).show();
            } else {
                // enter to chat activity
                Intent intent = new Intent(mContext, ServerChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userId", userName);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                // The adapter position, not the list index, is passed along with the conversation
                // id.
                mActivity.cleanUnReadMsg(userName, position);
            }
        }
    }


    /**
     * Shows the latest customer-service message and its unread count, both held in adapter fields.
     * A click opens that chat once both login checks pass.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PercentRelativeLayout mMessage_all_service_layout;
        TextView contentTv;
        TextView unReadTv;
        TextView time;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            mMessage_all_service_layout = (PercentRelativeLayout) itemView.findViewById(R.id.message_all_service_layout);

            contentTv = (TextView) itemView.findViewById(R.id.message_all_notifaction_content);
            unReadTv = (TextView) itemView.findViewById(R.id.message_notifaction_unread);
            time = (TextView) itemView.findViewById(R.id.message_all_notifaction_time);
            itemView.setOnClickListener(this);
        }

        public void bind() {

            // With no service message yet, a fixed placeholder text is shown and the time view is
            // hidden further down.
            if (mLastMessage == null) {
                contentTv.setText("暂未收到新的客服信息");
            } else {
                contentTv.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(mLastMessage, mContext)),
                        TextView.BufferType.SPANNABLE);
            }

            // The count is stored as text by setServerUnReadCount, so it is compared with "0". For
            // example, setServerUnReadCount(3) stores "3" and shows the badge, while 0 or a count
            // never set hides it.
            if (mServerUnReadCount != null && !mServerUnReadCount.equals("0")) {
                unReadTv.setVisibility(View.VISIBLE);
                unReadTv.setText(mServerUnReadCount);
            } else {
                unReadTv.setVisibility(View.INVISIBLE);
            }
            if (mLastMessage != null) {
                time.setText(DateUtils.getTimestampString(new Date(mLastMessage.getMsgTime())));
                time.setVisibility(View.VISIBLE);
            } else {
                // The time view is hidden here and shown again once a message arrives.
                time.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {

            // Only the app-level login is checked here; initKefuMessage then checks the chat SDK
            // login through DemoHelper.
            boolean isCurrentLogin = UserInfoConstant.isCurrentLogin(mContext);
            if (isCurrentLogin) {
                initKefuMessage();
            }
        }

        /**
         * A logged-in chat session opens ServerChatActivity with a fixed userId and clears unread
         * messages for the row at position 1. Without one, a warning dialog offers to go to
         * LoginActivity.
         */
        public void initKefuMessage() {
            boolean isLoginIn = DemoHelper.getInstance().isLoggedIn();
            if (isLoginIn) {
                // enter to chat activity
                Intent intent = new Intent(mContext, ServerChatActivity.class);
                Bundle bundle = new Bundle();
                String userName = "88888888";
                bundle.putString("userId", userName);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                mActivity.cleanUnReadMsg(userName, 1);
            } else {
                // The confirm button closes the dialog with its animation and then starts
                // LoginActivity from mActivity.
                new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("服务器连接异常")
                        .setContentText("请重新登录")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mActivity.startActivity(intent);

                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows plus one per conversation, so an empty list still shows the notification
        // and service rows.
        return mList.size() + 2;
    }

    /**
     * Stores the text and refreshes only row 0, the only row that reads it.
     */
    public void setNotifactionMsg(String msg) {
        notifactionMsg = msg;
        notifyItemChanged(0);
    }

    /**
     * Row 1 reads both this message and the unread count, so each setter refreshes position 1.
     */
    public void setServerLastMsg(EMMessage lastMessage) {
        mLastMessage = lastMessage;
        notifyItemChanged(1);
    }

    /**
     * The int is turned into text here, which is why ServiceViewHolder.bind compares it with "0".
     */
    public void setServerUnReadCount(int count) {
        mServerUnReadCount = String.valueOf(count);
        notifyItemChanged(1);
    }


    /**
     * Positions 2 and up map to mList at position - 2. onBindViewHolder calls this only for chat
     * positions.
     */
    @Override
    public Object getItem(int position) {
        if (position >= 2) {
            return mList.get(position - 2);
        } else {
            return mList.get(position);
        }
    }

    /**
     * ChatViewHolder.bind checks the helper each time it binds a row. Setting it does not rebind
     * rows already on screen.
     */
    public void setCvsListHelper(EaseConversationList.EaseConversationListHelper cvsListHelper) {
        this.cvsListHelper = cvsListHelper;
    }

    private EaseConversationList.EaseConversationListHelper cvsListHelper;
}
