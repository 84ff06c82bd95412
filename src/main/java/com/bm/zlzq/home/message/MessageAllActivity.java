/*
 * Shows a message center list: local chat conversations sorted by newest message, below two fixed
 * rows for system notifications and the conversation with id 88888888. Each onResume registers a
 * chat message listener, rebuilds the conversation list from the chat client, fetches
 * notifications from the server and reads that special conversation's unread count and last
 * message. onStop and onDestroy remove the listener. Incoming messages either refresh the special
 * row or re-sort the conversation list. Because adapter positions 0 and 1 are taken by the fixed
 * rows, list index i always maps to adapter position i + 2 in deletes, moves and inserts.
 */
package com.bm.zlzq.home.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.MessageBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.used.easehx.db.InviteMessgeDao;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.ScreenUtil;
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
 * 消息中心
 */
public class MessageAllActivity extends BaseActivity implements APICallback.OnResposeListener {

	protected static final String TAG = "MessageAllActivity";
	private Context mContext;
	/**
	 * Built in initView over mList; every later change to mList is followed by a notify call on
	 * this adapter.
	 */
	private MessageAllAdapter mAdapter;
	private EMMessageListener mMessageListener;
	private EMMessage mLastMessage = null;
	/**
	 * Conversations shown from adapter position 2 onward, newest last message first; the 88888888
	 * conversation is never put here.
	 */
	private List<EMConversation> mList = new ArrayList<EMConversation>();
	private List<MessageBean> mNotifactionList = new ArrayList<MessageBean>(); // 系统通知消息列表
	private SwipeMenuRecyclerView mRecyclerView; // RecycleView的创建
	private ImageView mKefuIv;
	/**
	 * Only ordinary conversation rows get a right-side delete item; notification and service rows
	 * get an empty menu, so they cannot be swiped open.
	 */
	private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() { // 创建菜单
		@Override
		public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

			// Each menu item is one sixth of the screen width, e.g. 1080 px wide screen gives 180
			// px.
			int width = ScreenUtil.INSTANCE.getScreenWidth(mContext) / 6;

			int height = ViewGroup.LayoutParams.MATCH_PARENT;

			if (viewType == MessageAllAdapter.NOTIFACTION_TYPE || viewType == MessageAllAdapter.SERVICE_TYPE) {

			} else {
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext).setBackgroundDrawable(R.drawable.selector_red)
						.setImage(R.mipmap.ic_action_delete).setTextColor(Color.WHITE).setWidth(width)
						.setHeight(height);
				swipeRightMenu.addMenuItem(deleteItem);// 添加一个侧滑菜单。
			}

		}
	};

	private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {

		@Override
		public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {

			closeable.smoothCloseMenu();// 关闭被点击的菜单。
			if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
				// adapterPosition still counts the two fixed rows, so the matching list entry is
				// adapterPosition - 2 (position 5 is mList index 3).
				EMConversation tobeDeleteCons = (EMConversation) mAdapter.getItem(adapterPosition); // 根据下标获得点击的菜单，删除会话
				// delete conversation
				if (tobeDeleteCons != null) {
					// 删除此会话
					if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
						// Group conversations also drop their entry in the at-me helper so a
						// deleted group leaves no stale mention flag.
						EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
					}
					try {
						EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), false);
						// 删除和某个user会话，如果需要保留聊天记录，传false
						InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mContext);
						// Invite records keyed by the same conversation id are removed so they do
						// not outlive the conversation.
						inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());

						// mList is only changed together with the adapter notification, so list
						// and adapter agree on the item count; a failure in the deletes above
						// skips both.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 更新UI
								mList.remove(adapterPosition - 2);
								mAdapter.notifyItemRemoved(adapterPosition); // 更新UI
							}
						});

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returns once the conversation was handled; a null item just falls through
					// and does nothing.
					return;
				}
			} else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) {
				Toast.makeText(mContext, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT)
						.show();
			}

		}
	};

	/**
	 * RecyclerView监听順序が変わる。
	 */
	private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() { // 拖拽完成或取消拖拽时的监听。
		@Override
		public boolean onItemMove(int fromPosition, int toPosition) { // 拖动
			// Positions 0 and 1 are the fixed rows, so nothing may be dropped onto them; returning
			// false rejects the move.
			if (toPosition == 0 || toPosition == 1) {
				return false;
			} else {
				// Swaps list entries shifted by 2 to match adapter positions, then tells the
				// adapter, e.g. moving 3 to 4 swaps indices 1 and 2.
				Collections.swap(mList, fromPosition - 2, toPosition - 2);
				mAdapter.notifyItemMoved(fromPosition, toPosition);
				return true;
			}

		}

		@Override
		public void onItemDismiss(int position) {
		}
	};

	public static OnItemMovementListener onItemMovementListener = new OnItemMovementListener() {

		// 只有在Grid的拖拽时横竖都可以，其它都是只能横或者竖,第一和第二项受限
		@Override
		public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder) {
			int dragFlags = 0;
			int position = targetViewHolder.getAdapterPosition();
			// The two fixed rows cannot be dragged; together with onItemMove this keeps positions
			// 0 and 1 in place.
			if (position == 0 || position == 1) {
				dragFlags = 0x0;
			} else {
				RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
				if (manager instanceof LinearLayoutManager) {
					LinearLayoutManager linearManager = (LinearLayoutManager) manager;
					int orientation = linearManager.getOrientation();
					if (orientation == LinearLayoutManager.HORIZONTAL) {
						// Drag follows the list axis: left/right for horizontal lists, up/down for
						// vertical ones.
						dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
					} else {
						dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
					}
				} else if (manager instanceof GridLayoutManager) {
					dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
				}
			}
			return dragFlags;
		}

		@Override
		public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder) {
			int swipeFlag = 0;
			// Only position 0 is shielded from swipe here; other rows swipe across the list axis.
			if (targetViewHolder.getAdapterPosition() == 0) {
				swipeFlag = 0x0;
			} else {
				RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
				if (manager instanceof LinearLayoutManager) {
					LinearLayoutManager linearManager = (LinearLayoutManager) manager;
					int orientation = linearManager.getOrientation();
					if (orientation == LinearLayoutManager.HORIZONTAL) {
						swipeFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
					} else {
						swipeFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
					}
				}

			}
			return swipeFlag;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mContext must be set before initView, since the swipe menu creator and the adapter both
		// use it.
		setContentView(R.layout.activity_message_all);
		mContext = this;
		initTitle2(getResources().getString(R.string.msg_center), 2);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		addListener();
		// Reloads both data sets on every resume, so returning from a chat shows fresh order and
		// unread counts.
		getAllMessage(); // 获取对话消息

		getDataFromServer(); // 获取系统消息
	}

	/* 初始化view */
	public void initView() {

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		mKefuIv = (ImageView)LayoutInflater.from(this).inflate(R.layout.titlebar, null).findViewById(R.id.iv_kefu);
		mKefuIv.setVisibility(View.GONE);

		mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.message_all_list); // 获取RecycleView的实例

		// 关闭item变化动画
		SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
		// Turning off change animations makes notifyItemChanged redraw a row in place instead of
		// cross-fading it.
		animator.setSupportsChangeAnimations(false);

		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)); // 创建布局管理器
		final MessageDivider divider = new MessageDivider(mContext, DividerItemDecoration.VERTICAL); //自定义分割线样式
		mRecyclerView.addItemDecoration(divider); // 设置分割线
		mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator); // 设置菜单创建器。点击菜单事件监听
		mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
		mAdapter = new MessageAllAdapter(mContext, mList, this);
		// The adapter gets this activity as its third argument, so it can call back into it.
		mAdapter.setCvsListHelper(null); // 适配器

		mRecyclerView.setAdapter(mAdapter); // 设置适配器

		mRecyclerView.setOnItemMoveListener(onItemMoveListener);// 监听拖拽和侧滑删除，更新UI和数据源。

		mRecyclerView.setOnItemMovementListener(onItemMovementListener); // 监听拖拽和侧滑删除的不同方向

		// 创建消息监听
		mMessageListener = new EMMessageListener() {

			@Override
			public void onMessageReceived(List<EMMessage> list) {
				/* 收到消息中心刷新列表 */
				// Messages from this id are kept out of the normal conversation list and feed the
				// separate service row's unread count instead. The sender of every message in the
				// batch is checked.
				for (EMMessage message : list) {
					String fromId = message.getFrom();
					// Messages are checked one by one, so a mixed batch can refresh the service
					// row and several conversations.
					if(fromId.equals("88888888")){
						getServiceUreadCount();
					} else {
						refreshNormalChatUI(fromId);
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

	}

	/* 返回标题栏 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	/* 注册message的listener */
	public void addListener() {

		if (mMessageListener != null) {
			// A NullPointerException from the chat client is logged and swallowed, leaving the
			// screen without live updates.
			try {
				EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
			} catch (NullPointerException e) {
				LogManager.LogShow("空指针异常", "MessageAllActivity-----------onResume", 112);
			}
		}

	}

	/* 清楚未读信息显示 */
	public void cleanUnReadMsg(String userName,int position) {
		EMConversation conversation = EMClient.getInstance().chatManager()
				.getConversation(userName);
		if (conversation != null) {
			conversation.markAllMessagesAsRead();
			// The service row's count is kept in the adapter rather than read from the
			// conversation, so it is reset here explicitly.
			if(userName.equals("88888888")){
				mAdapter.setServerUnReadCount(0);
			}
			// position is the adapter position of the tapped row, including the two fixed rows.
			mAdapter.notifyItemChanged(position);
		}
	}

	/* 获取消息内容 */
	public void getDataFromServer() {
		if (UserInfoConstant.isCurrentLoginNoDialog()) {
			// The activity itself is the callback, so the reply arrives in OnSuccessData,
			// OnFailureData or OnErrorData.
			WebServiceAPI.getInstance().message(this, this);
		} else {
			mAdapter.setNotifactionMsg("登录后查看");
		}
		// Runs whether or not the user is logged in, because this count comes from the local chat
		// client.
		getServiceUreadCount();
	}

	/* 获取“客服消息的未读数量” 以及最后一条消息 */
	public void getServiceUreadCount() {
		// 未读信息
		EMConversation conversation = EMClient.getInstance().chatManager()
				.getConversation("88888888");
		// With no such conversation the service row shows no last message and a count of 0.
		if (conversation != null) {
			mLastMessage = conversation.getLastMessage();
			int unReadCount = conversation.getUnreadMsgCount();
			mAdapter.setServerUnReadCount(unReadCount);
			mAdapter.setServerLastMsg(mLastMessage);
		} else {
			mAdapter.setServerLastMsg(null);
			mAdapter.setServerUnReadCount(0);
		}
	}

	/* 获取“普通消息”列表数据 */
	public void getAllMessage() {

		// Clearing first means repeated resumes never duplicate rows.
		if(mList.size() != 0) {
			mList.clear();
		}
		mList.addAll(loadConversationList(true));
		runOnUiThread(new Runnable() {
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	/*------------------------- -------------------------------------聊天界面退回后重新在加载数据，----------------------------------------------------------------------*/
	protected List<EMConversation> loadConversationList(boolean hasAlready) {
		// get all conversations
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
		List<EMConversation> list = new ArrayList<EMConversation>();
		if (hasAlready) {
			Map<String, EMConversation> conversations = EMClient.getInstance().chatManager()
					.getAllConversations();
			// Iterates under the map's own lock so the client cannot change it during the loop.
			synchronized (conversations) {
				for (EMConversation conversation : conversations.values()) {
					// Conversations with no loaded messages are skipped, which also keeps
					// getLastMessage from being read on them.
					if (conversation.getAllMessages().size() != 0) {
						if (!conversation.conversationId().equals("88888888")) { // 不显示客服聊天
							// Each conversation is paired with its last message time, the sort
							// key.
							sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
						}
					}
				}
			}
			try {
				sortConversationByLastChatTime(sortList);
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (Pair<Long, EMConversation> sortItem : sortList) {
				list.add(sortItem.second);
			}
		} else {
			// The false branch re-sorts the current mList instead of reading the client again;
			// refreshNormalChatUI uses it after replacing or adding one conversation.
			for (EMConversation conversation : mList) {
				sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(),
						conversation));
			}

			try {
				sortConversationByLastChatTime(sortList);
			} catch (Exception e) {
				e.printStackTrace();
			}

			for (Pair<Long, EMConversation> sortItem : sortList) {
				list.add(sortItem.second);
			}
			// Writes the sorted order back into mList in place, so the adapter sees it; an empty
			// mList is left as it is.
			if (mList.size() != 0) {
				mList.clear();
				mList.addAll(list);
			}
		}

		return list;
	}

	/**
	 * 会话的比较器
	 */
	private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
		// Sorts newest first: pairs with times 100, 300, 200 end up as 300, 200, 100; equal times
		// compare as 0 and keep their order.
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

	private void refreshNormalChatUI(final String fromId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread because it changes mList and notifies the adapter.
				if (mList != null && mList.size() != 0) {
					List<String> idList = new ArrayList<String>();
					int index = 0;
					for (; index < mList.size(); index++) {
						String userId = mList.get(index).conversationId();
						idList.add(userId);

						// A known conversation is swapped for the client's current object at the
						// same index, then the whole list is re-sorted so it can move to the top.
						if (fromId.equals(userId)) {
							mList.remove(index); // 移除
							EMConversation mEaseConversation = EMClient.getInstance().chatManager()
									.getConversation(fromId);
							mList.add(index, mEaseConversation); // 重新插入最新数据得到新的数据源
							loadConversationList(false); // 重新加载数据
							mAdapter.notifyDataSetChanged(); // 刷新UI
							// After a break idList already holds fromId, so the append step below
							// is skipped.
							break;
						}
					}

					// No match means idList holds every id, so fromId is a new conversation and is
					// appended before re-sorting.
					if (!idList.contains(fromId)) {
						EMConversation mEaseConversation = EMClient.getInstance().chatManager()
								.getConversation(fromId);
						mList.add(mEaseConversation); // 插入最新的数据
						loadConversationList(false); // 重新加载数据
						mAdapter.notifyDataSetChanged(); // 刷新UI
					}

				} else {
					EMConversation mEaseConversation = EMClient.getInstance().chatManager()
							.getConversation(fromId);
					mList.add(mEaseConversation); // 插入最新的数据
					loadConversationList(false); // 重新加载数据
					// With an empty list the new conversation is the first and only entry, at
					// adapter position 2 after the fixed rows.
					mAdapter.notifyItemInserted(2); // 刷新单个item
				}
			}
		});

	}

	@Override
	public void OnFailureData(String msg, Integer tag) {
	}

	@Override
	public void OnSuccessData(APIResponse response, Integer tag) {
		String msg;
		// A null or empty server list both show the same placeholder text.
		if (response.data.list == null) {
			msg = "暂未收到通知信息";
		} else {
			mNotifactionList.clear();
			// The stored list is replaced by each response, not merged.
			mNotifactionList.addAll(response.data.list); // 添加到“通知列表中”
			if (mNotifactionList.size() == 0) {
				msg = "暂未收到通知信息";
			} else {
				// This assumes the first notification has at least one content entry.
				// The list is replaced by the server list on each response, so index 0 is the
				// first entry of the latest response.
				msg = mNotifactionList.get(0).contentList.get(0).content;
			}
		}
		// Rows are refreshed through the adapter setter; no other field here is updated.
		mAdapter.setNotifactionMsg(msg); // 设置系统消息
	}

	@Override
	public void OnErrorData(String dataInfo, Integer tag) {
	}

	protected void onStop() {
		super.onStop();
		// Removed on stop and added again on resume, so the listener only runs while the screen is
		// visible.
		EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
	}

	/* 销毁activity,移除消息监听 */
	protected void onDestroy() {
		super.onDestroy();
		// Removed again here too, in case onStop did not take it off.
		EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);

	}

}
