/*
 * A chat list screen that shows conversations newest first, below two fixed header rows: a
 * notification summary at position 0 and a service conversation at position 1. mList holds only
 * ordinary conversations, so every adapter position maps to mList index position minus 2. onResume
 * reloads conversations from EMClient, asks the server for notifications and registers a message
 * listener; onStop unregisters it. Incoming messages either refresh the service header or update
 * and re-sort mList. The swipe menu deletes conversations, and the movement listeners allow
 * dragging only for rows at position 2 and above.
 */
package com.bm.zlzq.used.used.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.MessageBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.message.MessageActivity;
import com.bm.zlzq.home.message.MessageDivider;
import com.bm.zlzq.used.easehx.db.InviteMessgeDao;
import com.bm.zlzq.used.easehx.ui.ServerChatActivity;
import com.bm.zlzq.used.used.adapter.UsedMessageAdapter;
import com.bm.zlzq.used.used.base.BaseFragment2;
import com.bm.zlzq.used.used.ui.UsedMainActivity;
import com.bm.zlzq.utils.ScreenUtil;
import com.bm.zlzq.view.OnRecyclerItemClickListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * @描述 聊天
 */
public class UsedMessageFragment extends BaseFragment2 implements APICallback.OnResposeListener {

    protected static final String TAG = "MessageAllActivity";
    private Context mContext;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Last message of the service conversation, refreshed by getServiceUreadCount and handed to
     * the adapter for the header row.
     */
    private EMMessage mLastMessage = null;
    /**
     * Ordinary conversations in adapter order; the service id is filtered out, so index 0 is
     * displayed at adapter position 2.
     */
    private List<EMConversation> mList = new ArrayList<>();
    /**
     * Notification beans from the last successful server response; only the first entry's first
     * content is shown.
     */
    private List<MessageBean> mNotifactionList = new ArrayList<>();

    private UsedMessageAdapter mAdapter;
    private EMMessageListener mMessageListener;
    /**
     * Builds swipe menus per view type: types 0 and 1 get no menu, every other type gets one
     * right-side delete button.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each delete button is one sixth of the screen width, e.g. 1080 px / 6 = 180 px, and
            // as tall as the row.
            int width = ScreenUtil.INSTANCE.getScreenWidth(mContext) / 6;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            switch (viewType) {
                case 0:
                case 1:
                    break;
                default:
                    SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                            .setBackgroundDrawable(R.drawable.selector_red)//设置背景
                            .setImage(R.mipmap.ic_action_delete)//设置图片
                            .setTextColor(Color.WHITE)//设置名字的颜色
                            .setWidth(width).setHeight(height);
                    swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单
                    break;
            }
        }
    };

    /**
     * 菜单点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before any deletion, so the row is not left open while it is
            // being removed.
            closeable.smoothCloseMenu();

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // The item is looked up by adapter position, while the matching mList index is
                // adapterPosition - 2 because of the two header rows.
                EMConversation tobeDeleteCons = (EMConversation) mAdapter.getItem(adapterPosition);
                if (tobeDeleteCons != null) {
                    // 删除和某个user会话，如果需要保留聊天记录，传false
                    if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
                        // For group chats the group is also removed from the @-me tracking, so it
                        // does not keep reporting mentions after deletion.
                        EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
                    }
                    try {
                        // The false argument keeps the stored chat messages and removes only the
                        // conversation; the invite message records for the same id are then
                        // deleted too.
                        EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), false);
                        InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
                        inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
                        // The host must be UsedMainActivity, or this cast throws; the exception is
                        // caught below and the row is not removed from the list.
                        UsedMainActivity activity = (UsedMainActivity) getActivity();
                        activity.refreshUnReadLable();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list removal and the adapter notification must use the same
                                // row, offset by the two header rows, or list and display drift
                                // apart.
                                mList.remove(adapterPosition - 2);
                                mAdapter.notifyItemRemoved(adapterPosition);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) {
                // Left swipes only show a toast with the list and menu positions.
                Toast.makeText(mContext, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Keeps mList in step with drag reordering; a move onto either header row is refused by
     * returning false.
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // 不同的ViewHolder不能拖拽换位置。
            boolean flag = true;
            if (toPosition == 0 || toPosition == 1) {
                flag = false;
            } else {
                // Both positions are shifted by 2 to index mList; e.g. dragging from position 3 to
                // 5 swaps mList[1] and mList[3].
                Collections.swap(mList, fromPosition - 2, toPosition - 2);
                mAdapter.notifyItemMoved(fromPosition, toPosition);
            }
            return flag;
        }

        @Override
        public void onItemDismiss(int position) {
        }

    };

    /**
     * 用来控制RecyclerView的Item.
     */
    public static OnItemMovementListener onItemMovementListener = new OnItemMovementListener() {
        // Header rows 0 and 1 cannot be dragged; other rows may drag along the list's scroll axis,
        // so this vertical list gets UP|DOWN.
        @Override
        public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder) {
            // 无论什么布局，不同的ViewType不能拖拽换位置。
            int position = targetViewHolder.getAdapterPosition();
            if (position == 0 || position == 1) {
                return 0;
            }

            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                int orientation = linearLayoutManager.getOrientation();

                int dragFlags = 0;
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else if (orientation == LinearLayoutManager.VERTICAL) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                return dragFlags;
            } else if (manager instanceof GridLayoutManager) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return dragFlags;
            } else {
                return 0;
            }
        }

        // Only position 0 is blocked from swiping here; a vertical list gets LEFT|RIGHT swipe
        // flags, which open the swipe menu.
        @Override
        public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder) {
            // 第一项不响应侧滑。
            if (targetViewHolder.getAdapterPosition() == 0) {
                return 0;
            }

            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                int orientation = linearLayoutManager.getOrientation();

                int swipeFlags = 0;
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                } else if (orientation == LinearLayoutManager.VERTICAL) {
                    swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                return swipeFlags;
            } else if (manager instanceof GridLayoutManager) {
                return 0;
            } else {
                return 0;
            }
        }
    };

    @Override
    protected void setContextS() {
        // The host activity is cached as mContext and used for the adapter, dialogs, DAO and
        // intents.
        mContext = getActivity();
    }

    @Override
    protected void initAllViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ((TextView) findViewById(R.id.tv_content)).setText("消息");
        findViewById(R.id.iv_kefu).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_back).setVisibility(View.INVISIBLE);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.message_all_list);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        MessageDivider itemDecoration = new MessageDivider(mContext, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        //添加菜单
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        //添加菜单点击事件
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // The adapter shares mList by reference, so every change to mList must be followed by a
        // notify call.
        mAdapter = new UsedMessageAdapter(mContext, mList, this);
        mAdapter.setCvsListHelper(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initViewsListener() {
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Clicks count only for a logged-in user; position 0 opens the notification
                // screen, and any other row opens a chat.
                int position = vh.getAdapterPosition();
                if (UserInfoConstant.isCurrentLogin(mContext)) {
                    if (position == 0) {
                        ((BaseActivity) mContext).gotoOtherActivity(MessageActivity.class);
                    } else {
                        // The position is passed as both index and type, so the service chat opens
                        // when the row position equals UsedMessageAdapter.SERVICE_TYPE.
                        initChat(position, position);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @Override
    protected void getArguments(Bundle args) {

    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_message_all;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home button closes the host; returning true consumes every menu item.
        if (id == android.R.id.home) {
            getActivity().finish();
        }

        return true;
    }

    @Override
    public void onResume() {
        // This runs on every return to the screen, so the list, notification text and listener are
        // rebuilt each time.
        super.onResume();
        //处理消息列表
        getAllMessage();
        //获取所有通知
        getDataFromServer();
        addListener();

    }

    public void addListener() {
        mRecyclerView.setOnItemMoveListener(onItemMoveListener);// 监听拖拽，更新UI。

        mRecyclerView.setOnItemMovementListener(onItemMovementListener);// 监听拖拽和侧滑，返回Item的侧滑菜单。
        // The old listener is removed before a new one is made, so repeated resumes never register
        // two listeners.
        if (mMessageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
        }
        mMessageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                // Messages from the service id update only the header counts; messages from anyone
                // else update or insert that sender's row in mList.
                for (EMMessage message : list) {
                    String userName = message.getFrom();
                    if (userName.equals("88888888")) {//如果是客服
                        getServiceUreadCount();
                    } else {
                        refreshNormalChatUI(userName);
                    }
                }

            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> list) {

            }

            @Override
            public void onMessageRead(List<EMMessage> list) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {

            }
        };
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
    }

    /**
     * 将会话标记为已读并刷新对应条目
     */
    public void cleanUnReadMsg(String userName, int position) {
        // Marks the conversation read and redraws its row; the service header also gets its unread
        // count reset to 0.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            if (userName.equals("88888888")) {
                mAdapter.setServerUnReadCount(0);
            }
            mAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 从服务器获取数据
     */
    public void getDataFromServer() {
        // A logged-in user triggers a server request whose answer arrives in OnSuccessData;
        // otherwise the notification row shows a prompt to log in.
        if (UserInfoConstant.isCurrentLoginNoDialog()) {
            WebServiceAPI.getInstance().message(this, mContext);
        } else {
            mAdapter.setNotifactionMsg("登录后查看");
        }
        // The service header is refreshed in either case, because it comes from the local chat SDK
        // and not from the server.
        getServiceUreadCount();
    }

    /**
     * 获取客服会话的未读数和最后一条消息
     */
    public void getServiceUreadCount() {
        // With no service conversation the header is cleared to no message and 0 unread, so old
        // values never stay on screen.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("88888888");
        if (conversation != null) {
            mLastMessage = conversation.getLastMessage();
            int unReadCount = conversation.getUnreadMsgCount();
            mAdapter.setServerUnReadCount(unReadCount);
            mAdapter.setServerLastMsg(mLastMessage);
        } else {//没有会话
            mAdapter.setServerLastMsg(null);
            mAdapter.setServerUnReadCount(0);
        }

    }

    /**
     * 获取所有会话
     */
    public void getAllMessage() {
        //清除会话列表
        if (mList.size() != 0) {
            // The list is cleared in place rather than replaced, because the adapter holds this
            // same list object.
            mList.clear();
        }
        List<EMConversation> list = loadConversationList(true);
        mList.addAll(list);
        // The notify is posted to the UI thread because getAllMessage may be called from a non-UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * load conversation list
     * 此方法在EMChatManager.getAllConversations()的基础上， 增加了对没有聊天记录的会话的过滤
     *
     * @return 按最后消息时间排序后的会话列表
     */
    protected List<EMConversation> loadConversationList(boolean hasAlready) {
        // Conversations are paired with their last message time so they can be sorted by it.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        List<EMConversation> list = new ArrayList<EMConversation>();

        // With true, the list is built from all SDK conversations; with false, mList itself is
        // re-sorted and the sorted order is written back into it.
        if (hasAlready) {
            Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
            // The SDK map is locked while it is iterated so that concurrent changes to it cannot
            // interrupt the loop.
            synchronized (allConversations) {
                for (EMConversation conversation : allConversations.values()) {
                    // Empty conversations and the service conversation are left out, since the
                    // service conversation has its own header row.
                    if (conversation.getAllMessages().size() != 0 && (!conversation.conversationId().equals("88888888"))) {
                        sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                    }
                }
            }
            try {
                // A sort failure is only printed, and the pairs are then added in whatever order
                // they are in.
                sortConversationByLastChatTime(sortList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (Pair<Long, EMConversation> sortItem : sortList) {
                list.add(sortItem.second);
            }
        } else {//否则得到mList中的会话，并结合时间进行排序,添加到list中返回

            for (EMConversation conversation : mList) {
                sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
            }
            try {
                sortConversationByLastChatTime(sortList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (Pair<Long, EMConversation> sortItem : sortList) {
                list.add(sortItem.second);
            }
            // The write-back is skipped when mList is empty, in which case the returned list is
            // empty as well.
            if (mList.size() != 0) {//清空mList，并将得到的结果添加到mList中
                mList.clear();
                mList.addAll(list);
            }

        }

        return list;
    }

    /**
     * 根据最后一条消息的时间排序,使用Collections.sort方法.
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first: for times 100 and 200 the comparator returns 1, so the 200 entry
        // comes before the 100 entry, and equal times return 0.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }


    /**
     * Runs on the UI thread because message callbacks from the SDK may arrive on another thread.
     */
    private void refreshNormalChatUI(final String userName) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With an empty list the sender's conversation becomes the only entry, and it is
                // shown at adapter position 2, right after the headers.
                if (mList == null || mList.size() == 0) {
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
                    mList.add(conversation);
                    loadConversationList(false);
                    mAdapter.notifyItemInserted(2);
                } else {//如果列表中有这条会话,重新排序
                    List<String> listAll = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        String noAlreadyUserName = mList.get(i).conversationId();
                        listAll.add(noAlreadyUserName);
                        // The matching row is replaced with a fresh conversation object from the
                        // SDK, and the list is then re-sorted so the newest chat moves to the top.
                        if (userName.equals(noAlreadyUserName)) {
                            mList.remove(i);
                            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
                            mList.add(i, conversation);
                            loadConversationList(false);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }

                    }
                    // listAll holds every id checked in the loop; it holds all ids only when no
                    // match was found, and then a new sender's conversation is appended and
                    // re-sorted.
                    if (!listAll.contains(userName)) {
                        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
                        mList.add(conversation);
                        loadConversationList(false);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    @Override
    public void OnFailureData(String result, Integer tag) {

    }

    @Override
    public void OnSuccessData(APIResponse jsonMsg, Integer tag) {
        String notifiData;
        // A null or empty list both show the same placeholder text; otherwise the first content of
        // the first notification is shown as the summary.
        if (jsonMsg.data.list == null) {
            notifiData = "暂未收到通知信息";
        } else {
            mNotifactionList.clear();
            mNotifactionList.addAll(jsonMsg.data.list);
            if (mNotifactionList.size() == 0) {
                notifiData = "暂未收到通知信息";
            } else {
                notifiData = mNotifactionList.get(0).contentList.get(0).content;
            }
        }
        mAdapter.setNotifactionMsg(notifiData);
    }

    @Override
    public void OnErrorData(String code, Integer tag) {

    }

    @Override
    public void onStop() {
        super.onStop();
        // This pairs with the listener registered in onResume, so no messages are handled while
        // the screen is stopped.
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
    }

    public void initChat(int position, int type) {
        String userName;
        Intent intent = new Intent(mContext, ServerChatActivity.class);
        Bundle bundle = new Bundle();
        // Chooses the conversation id: the service id for the service type, otherwise mList at
        // position - 2.
        if (type == UsedMessageAdapter.SERVICE_TYPE) {
            userName = "88888888";
        } else {
            userName = mList.get(position - 2).conversationId();
        }
        bundle.putString("userId", userName);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        // The chat is opened first, and then its unread count is cleared and the host's unread
        // label is refreshed; this also needs the host to be UsedMainActivity.
        cleanUnReadMsg(userName, position);
        UsedMainActivity activity = (UsedMainActivity) getActivity();
        activity.refreshUnReadLable();
    }


}
