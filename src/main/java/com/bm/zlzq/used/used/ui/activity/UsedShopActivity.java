/*
 * Shows a user's shop as a two-column grid of goods under full-width header rows. It also offers
 * follow and unfollow and a shop-notice dialog. loadFromServer sends several requests at once, and
 * OnSuccessData applies each result by tag. Depending on the tag it fills mList, caches score and
 * notice fields, or updates mUsersBean and redraws the header item at position 0. launch marks the
 * shop as the viewer's own when the ids match. In that case getAttribute builds a UsersBean
 * holding only that id; otherwise it uses the bean passed in. mPageNum and mChangeAlready control
 * which goods page is fetched, and getUnUsed resets them and reloads everything.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedMyShopAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.utils.NewToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UsedShopActivity extends BaseActivity2 {
    private Context mContext;

    private RecyclerView mRecyclerView;
    private UsedMyShopAdapter mAdapter;
    /**
     * Shared with mAdapter. Tag 0 responses replace it on page 1 and append to it on later pages.
     */
    private ArrayList<GoodsEntity> mList = new ArrayList<>();

    /**
     * Sent with every goods request. It changes only through getUnUsed.
     */
    private boolean mChangeAlready;
    private GridLayoutManager mManager;

    private TwinklingRefreshLayout mRefreshLayout;

    private String mUserId;

    /**
     * Cached from the tag 1 response. showNoticeDialog reads them, so a dialog shows whatever
     * arrived last, which may be null before the first response.
     */
    private String mScore;
    private String mUseAble;
    private String mNotice;
    /**
     * Null until showNoticeDialog first runs. It is replaced each time the dialog opens, so a tag
     * 1 response fills the most recent dialog.
     */
    private EditText mNoticeEt;

    private boolean mMyShop;

    private UsersBean mUsersBean;

    /**
     * useId must not be null because equals is called on it. When it matches the logged-in user,
     * usersBean is still put in the intent but getAttribute ignores it.
     */
    public static void launch(Context context, String useId, UsersBean usersBean) {
        Intent intent = new Intent(context, UsedShopActivity.class);
        if (useId.equals(UserInfoConstant.getUserId())) {
            intent.putExtra("my", true);
        } else {
            intent.putExtra("my", false);
        }
        intent.putExtra("other", usersBean);
        context.startActivity(intent);
    }


    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_used_my_shop;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
        mContext = this;
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initAllViews() {
        mRefreshLayout = (TwinklingRefreshLayout) findByID(R.id.used_refresh_layout);
        setRefreshParamWithLoadMore(mRefreshLayout);
        mRecyclerView = (RecyclerView) findByID(R.id.used_my_shop_recyclerview);

        mManager = new GridLayoutManager(mContext, 2);
        // Positions 0 and 1 span both columns. From position 2 on, items take one column each, so
        // positions 2 and 3 share a row.
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || position == 1) {
                    return 2;
                } else return 1;
            }
        });
        mRecyclerView.setLayoutManager(mManager);

        // Set provisionally here. getAttribute overwrites it for both own and other shops.
        mUserId = UserInfoConstant.getUserId();
    }

    @Override
    protected void initViewsListener() {


    }

    @Override
    protected void getAttribute(Intent intent) {
        // A missing "my" extra is treated as the viewer's own shop.
        mMyShop = intent.getBooleanExtra("my", true);
        if (mMyShop) {
            initTitle2("我的趣铺", 2);
            mUserId = UserInfoConstant.getUserId();
            mUsersBean = new UsersBean();
            mUsersBean.id = mUserId;
        } else {
            // For another user's shop the "other" extra must hold a UsersBean. Its id drives every
            // request and its nickname is used in the title.
            mUsersBean = (UsersBean) intent.getSerializableExtra("other");
            mUserId = mUsersBean.id;
            initTitle2(mUsersBean.nickname + "的趣铺", 2);
        }
        // mAdapter stays null until this runs, and onResume and all callbacks use it.
        mAdapter = new UsedMyShopAdapter(mContext, mList, mMyShop, mUsersBean);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // The goods request uses the current mPageNum and mChangeAlready. The follow-state request
        // is sent only for someone else's shop and only when
        // UserInfoConstant.isCurrentLoginNoDialog() returns true.
        WebServiceAPI.getInstance().usedMyShopGoods(this, this, this, mPageNum, mChangeAlready, mUserId);
        WebServiceAPI.getInstance().findnotice(mUserId, this, this, false);
        WebServiceAPI.getInstance().used_attention2(mUserId, this, this, false);
        if (!mMyShop && UserInfoConstant.isCurrentLoginNoDialog()) {
            WebServiceAPI.getInstance().used_Concern(UserInfoConstant.getUserId(), mUserId, this, this, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the header row so changes made on other screens show on return.
        mAdapter.notifyItemChanged(0);
    }

    /**
     * 刷新所有数据
     */
    public void getUnUsed(boolean state) {
        // Going back to page 1 makes the next tag 0 response replace the list instead of
        // appending.
        mChangeAlready = state;
        mPageNum = 1;
        loadFromServer();
    }

    /**
     * 关注
     */
    public void addAttention(String otherUserId, boolean follow) {
        // true sends the follow request and false the unfollow request. The UI changes only when
        // tag 4 or 5 comes back.
        if (follow) {
            WebServiceAPI.getInstance().used_person_collection(this, this, otherUserId);
        } else {
            WebServiceAPI.getInstance().used_person_un_collection(this, this, otherUserId);//取消关注
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag) {
            case 0:
                // On page 1 old items are dropped first, so ten cached goods are replaced rather
                // than extended. Page 2 and later append.
                if (mPageNum == 1 && mList.size() != 0) {
                    mList.clear();
                }
                mList.addAll(apiResponse.data.list);
                mAdapter.notifyDataSetChanged();
                break;
            case 1:
                mScore = apiResponse.data.score;
                mUseAble = apiResponse.data.useable;
                mNotice = apiResponse.data.shm_notice;
                if (mNoticeEt != null) {
                    mNoticeEt.setText(mNotice);
                }
                break;
            case 2:
                NewToast.show(getApplication(), "更新成功", Toast.LENGTH_SHORT);
                break;
            case 3:
                // The counts are copied into the bean that the adapter received, so redrawing row
                // 0 shows them.
                String user = apiResponse.data.user;
                String commodity = apiResponse.data.commodity;
                String fans = apiResponse.data.fans;
                mUsersBean.user = user;
                mUsersBean.commodity = commodity;
                mUsersBean.fans = fans;
                mAdapter.notifyItemChanged(0);
                break;

            case 4:
                // Tags 4 and 5 set the follow flag and pass the bean as a payload, so only row 0
                // is rebound.
                mUsersBean.connection = true;
                mAdapter.notifyItemChanged(0, mUsersBean);
                Toast.makeText(mContext, "已关注", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                mUsersBean.connection = false;
                mAdapter.notifyItemChanged(0, mUsersBean);
                Toast.makeText(mContext, "取消关注", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                // A response without data means the viewer does not follow this user. Any data
                // means they do.
                if (apiResponse.data == null) {
                    mUsersBean.connection = false;
                    mAdapter.notifyItemChanged(0, mUsersBean);
                } else {
                    mUsersBean.connection = true;
                    mAdapter.notifyItemChanged(0, mUsersBean);
                }


                break;
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        // Clears the grid so goods from an earlier load are not left on screen.
        if (mList != null) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出店铺公告对话框
     */
    public void showNoticeDialog() {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView used_user_name = (TextView) view.findViewById(R.id.used_user_name);
        ImageView used_user_head = (ImageView) view.findViewById(R.id.used_user_head);
        mNoticeEt = (EditText) view.findViewById(R.id.et_notice);
        if (mMyShop) {
            // Both branches request the notice again. The field shows the cached mNotice at once,
            // and tag 1 overwrites it when the response arrives.
            WebServiceAPI.getInstance().findnotice(mUserId, this, this, false);
            tv_sure.setVisibility(View.VISIBLE);
            mNoticeEt.setEnabled(true);
            if (!TextUtils.isEmpty(UserInfoConstant.getUserAvatar()))
                ImageLoader.getInstance().displayImage(UserInfoConstant.getUserAvatar(), used_user_head, getImageOptions());
            used_user_name.setText(UserInfoConstant.getUserNickName());
        } else {
            WebServiceAPI.getInstance().findnotice(mUserId, this, this, false);
            mNoticeEt.setEnabled(false);
            mNoticeEt.setFocusable(false);
            tv_sure.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().displayImage(StringUtils.getPhotoUrl(mUsersBean.head), used_user_head, getImageOptions());
            used_user_name.setText(mUsersBean.nickname);
        }
        Dialog dialog = new Dialog(this, R.style.common_dialog);
        TextView used_user_vip = (TextView) view.findViewById(R.id.used_user_vip);
        TextView used_user_ant = (TextView) view.findViewById(R.id.used_user_ant);
        ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        ImageView iv_view = (ImageView) view.findViewById(R.id.iv_view);
        ImageView iv_view1 = (ImageView) view.findViewById(R.id.iv_view1);
        mNoticeEt.setText(mNotice);
        // A score or useable value of exactly "0" hides its badge. Null or any other value shows
        // it.
        if ("0".equals(mScore)) {
            used_user_ant.setVisibility(View.GONE);
        } else {
            used_user_ant.setVisibility(View.VISIBLE);
        }
        if ("0".equals(mUseAble)) {
            used_user_vip.setVisibility(View.GONE);
        } else {
            used_user_vip.setVisibility(View.VISIBLE);
        }
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_sure:
                        String tip = mNoticeEt.getText().toString().trim();
                        // Blank text is not sent. For other users the button is INVISIBLE, and an
                        // invisible view receives no clicks.
                        if (!TextUtils.isEmpty(tip)) {
                            WebServiceAPI.getInstance().updateNotice(tip, UsedShopActivity.this, UsedShopActivity.this);
                        }
                        break;
                    case R.id.iv_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.iv_view1:
                        // Both icons toggle the soft keyboard, but only while the input method
                        // manager reports itself active.
                        if (imm.isActive()) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    case R.id.iv_view:
                        if (imm.isActive()) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        iv_view.setOnClickListener(listener);
        iv_view1.setOnClickListener(listener);
        iv_cancel.setOnClickListener(listener);
        tv_sure.setOnClickListener(listener);

        // Removes the decor padding and makes the dialog full width, centred on screen.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

}
