/*
 * Lists the user's messages in a swipe-menu RecyclerView as two fixed rows followed by one row per
 * chat conversation. Position 0 shows a notification text, and position 1 shows the latest
 * customer-service message with its unread count. Positions 2 onward map to entries of the
 * conversation list shifted by two. The fixed rows have no list entry; their content sits in
 * adapter fields filled through setNotifactionMsg, setServerLastMsg and setServerUnReadCount, and
 * each setter refreshes only its own row.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.RecyclerViewInterface;
import com.bm.zlzq.used.used.ui.fragment.UsedMessageFragment;
import com.bm.zlzq.view.RoundImageView;
import com.bm.zlzq.view.percent.PercentRelativeLayout;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.util.DateUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.Date;
import java.util.List;

public class UsedMessageAdapter extends SwipeMenuAdapter implements RecyclerViewInterface {
    /**
     * The view-type ids double as positions for the two fixed rows: NOTIFACTION_TYPE is row 0,
     * SERVICE_TYPE is row 1, and CHAT_TYPE covers every row from 2 on.
     */
    private static final int CHAT_TYPE = 2;
    public static final int NOTIFACTION_TYPE = 0;
    public static final int SERVICE_TYPE = 1;

    /**
     * Holds only chat conversations, since the two fixed rows are added on top of it. For chat
     * rows the list index is the adapter position minus 2.
     */
    private List<EMConversation> mList;
    private Context mContext;
    private LayoutInflater mInflate;
    /**
     * Text for row 0. It stays null until setNotifactionMsg is called, so the row shows no text
     * before then.
     */
    private String notifactionMsg;
    /**
     * Last customer-service message shown in row 1. Null means none has arrived, which makes that
     * row show its placeholder text and hide the time.
     */
    private EMMessage mLastMessage;
    /**
     * Unread count for row 1, kept as a string. It is null before the first setServerUnReadCount
     * call.
     */
    private String mServerUnReadCount;
    private UsedMessageFragment mFragment;
    /**
     * Optional hook that can replace the digest text of chat rows. When it is null, the digest
     * built from EaseCommonUtils is used.
     */
    private EaseConversationList.EaseConversationListHelper cvsListHelper;
    public void setCvsListHelper(EaseConversationList.EaseConversationListHelper cvsListHelper){
        this.cvsListHelper = cvsListHelper;
    }
    public  UsedMessageAdapter(Context context, List<EMConversation> list, UsedMessageFragment fragment){
        mContext = context;
        mFragment = fragment;
        mInflate = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen purely by position, so the first two rows are always the fixed rows
        // whatever the list holds. For example, position 5 gives CHAT_TYPE and reads list index 3.
        int type;
        if(position == 0){
            type = NOTIFACTION_TYPE;
        }else if (position == 1){
            type = SERVICE_TYPE;
        }else{
            type = CHAT_TYPE;
        }
        return type;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Each view type has its own layout. onCompatCreateViewHolder builds the matching holder
        // from the same type.
        View view = null;
        switch (viewType){
            case NOTIFACTION_TYPE:
                view = mInflate.inflate(R.layout.message_all_notification_item,parent,false);
                break;
            case SERVICE_TYPE:
                view = mInflate.inflate(R.layout.message_all_service,parent,false);
                break;
            case CHAT_TYPE:
                view = mInflate.inflate(R.layout.message_all_chat_item,parent,false);
                break;
        }
        return view;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks guard the casts, so a holder of another class is left unbound
        // instead of throwing.
        switch (getItemViewType(position)){
            case NOTIFACTION_TYPE:
                if(holder instanceof NotifactionViewHolder){
                    NotifactionViewHolder viewHolder = (NotifactionViewHolder) holder;
                    viewHolder.bind();
                }
                break;
            case SERVICE_TYPE:
                if (holder instanceof ServiceViewHolder){
                    ServiceViewHolder viewHolder = (ServiceViewHolder) holder;
                    viewHolder.bind();
                }
                break;
            case CHAT_TYPE:
                if (holder instanceof ChatViewHolder){
                    ChatViewHolder viewHolder = (ChatViewHolder) holder;
                    // getItem removes the two-row offset, so position 2 binds the first
                    // conversation.
                    EMConversation conversation = (EMConversation) getItem(position);
                    viewHolder.bind(conversation);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds two rows for the notification and service entries. With an empty list the count is
        // 2 and only the fixed rows show.
        return mList.size()+2;
    }
    public void setNotifactionMsg(String msg){
        // notifyItemChanged(0) rebinds only the notification row, so the new text appears without
        // rebinding the chat rows.
        notifactionMsg = msg;
        notifyItemChanged(0);
    }
    public class NotifactionViewHolder extends RecyclerView.ViewHolder {
        TextView contentTv;
        PercentRelativeLayout mMessage_all_service_layout;
        public NotifactionViewHolder(View itemView) {
            super(itemView);
            mMessage_all_service_layout = (PercentRelativeLayout) itemView.findViewById(R.id.message_all_service_layout);
            contentTv = (TextView) itemView.findViewById(R.id.message_all_notifaction_content);
        }

        public void bind(){
            contentTv.setText(notifactionMsg);
        }
    };
    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView contentTv,unReadTv,time;
        PercentRelativeLayout mMessage_all_service_layout;
        public ServiceViewHolder(View itemView) {
            super(itemView);
            mMessage_all_service_layout = (PercentRelativeLayout) itemView.findViewById(R.id.message_all_service_layout);
            contentTv = (TextView) itemView.findViewById(R.id.message_all_notifaction_content);
            unReadTv = (TextView) itemView.findViewById(R.id.message_notifaction_unread);
            time = (TextView) itemView.findViewById(R.id.message_all_notifaction_time);
        }

        public void bind(){

            // A null last message means no service message has arrived yet, so fixed placeholder
            // text is shown instead of a digest.
            if(mLastMessage == null){
                contentTv.setText("暂未收到新的客服信息");
            }else {
                // The digest of the message is passed through getSmiledText, and the SPANNABLE
                // buffer type keeps the resulting spans.
                contentTv.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(mLastMessage, mContext)), TextView.BufferType.SPANNABLE);
            }
            //是否显示未读
            if(mServerUnReadCount != null && !mServerUnReadCount.equals("0")){
                // The badge shows only for a count other than "0". Before any count is set (null),
                // or after setServerUnReadCount(0), it is INVISIBLE and still keeps its space in
                // the layout.
                unReadTv.setVisibility(View.VISIBLE);
                unReadTv.setText(mServerUnReadCount);
            }else{
                unReadTv.setVisibility(View.INVISIBLE);
            }

            if (mLastMessage == null){
                time.setVisibility(View.INVISIBLE);
            }else{
                time.setVisibility(View.VISIBLE);
                // Date treats getMsgTime as milliseconds since the epoch, and DateUtils formats
                // that instant for display.
                time.setText(DateUtils.getTimestampString(new Date(mLastMessage.getMsgTime())));
            }
        }
    };
    public void setServerLastMsg(EMMessage lastMessage){
        // Both row-1 setters refresh only position 1, so the message and the unread count can be
        // updated independently.
        mLastMessage = lastMessage;
        notifyItemChanged(1);
    }
    public void setServerUnReadCount(int count){
        // Stored as text so the binder can compare it with "0". For example, a count of 3 becomes
        // "3" and shows the badge.
        mServerUnReadCount = String.valueOf(count);
        notifyItemChanged(1);
    }
    public class ChatViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        private RoundImageView avatorIv;
        private TextView  nickNameTv,unReadTv,timeTv,contentTv;
        private ImageView failedIv;
        PercentRelativeLayout mMessage_all_service_layout;
        public ChatViewHolder(View itemView) {
            super(itemView);
            mMessage_all_service_layout = (PercentRelativeLayout) itemView.findViewById(R.id.message_all_service_layout);
            avatorIv = (RoundImageView) itemView.findViewById(R.id.message_all_useravator);
            nickNameTv = (TextView) itemView.findViewById(R.id.message_all_username);
            unReadTv = (TextView) itemView.findViewById(R.id.message_notifaction_unread);
            timeTv = (TextView) itemView.findViewById(R.id.message_sendtime);
            contentTv = (TextView) itemView.findViewById(R.id.message_all_content);
            failedIv = (ImageView) itemView.findViewById(R.id.message_all_failed);
        }

        /**
         * Uses the conversation id as the key for the avatar and nickname lookup. The unread badge
         * shows only for a positive count. The content, time and failure views are updated only
         * when the conversation holds at least one message.
         */
        public void bind(EMConversation conversation){
            // 获取用户username或者群聊groupid
            String username = conversation.conversationId();
            //设置头像
            EaseUserUtils.setUserAvatar(mContext,username,avatorIv);
            //设置用户名
            EaseUserUtils.setUserNick(username,nickNameTv);
            // 未读消息数
            if (conversation.getUnreadMsgCount() > 0) {
                unReadTv.setText(String.valueOf(conversation.getUnreadMsgCount()));
                unReadTv.setVisibility(View.VISIBLE);
            } else {
                unReadTv.setVisibility(View.INVISIBLE);
            }
            if (conversation.getAllMsgCount() != 0) {
                // 把最后一条消息的内容作为item的message内容
                EMMessage lastMessage = conversation.getLastMessage();
                //设置最后一条消息
                String content = null;
                // When a helper is set and returns non-null text, that text replaces the digest
                // written just below. A null result keeps the digest.
                if(cvsListHelper != null){
                    content = cvsListHelper.onSetItemSecondaryText(lastMessage);
                }
                contentTv.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(lastMessage, (mContext))),
                        TextView.BufferType.SPANNABLE);
                if(content != null){
                    contentTv.setText(content);
                }
                //设置时间
                timeTv.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                //显示发送失败
                if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                    // The failure mark shows only for a message this user sent whose status is
                    // FAIL. Received messages and successful sends hide it with GONE.
                    failedIv.setVisibility(View.VISIBLE);
                } else {
                    failedIv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            //跳转聊天页面
            int position = getAdapterPosition();
            // Passes the raw adapter position, which still counts the two fixed rows, together
            // with CHAT_TYPE. For example, the first chat row sends 2.
            mFragment.initChat(position,CHAT_TYPE);
        }
    }

    @Override
    public Object getItem(int position) {
        // NOTIFACTION_TYPE+2 equals 2, the first chat position. Positions 2 and beyond read list
        // index position-2, so position 4 returns the third conversation. Lower positions read the
        // list at the same index.
        if (position >= NOTIFACTION_TYPE+2) {
            return mList.get(position-2);
        } else {
            return mList.get(position);
        }
    }
}
