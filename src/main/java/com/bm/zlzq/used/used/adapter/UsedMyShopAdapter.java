/*
 * Shows a shop page as one scrolling list: a profile header at position 0, a row of tabs and links
 * at position 1, and one card per GoodsEntity from position 2 onward. mMyShop switches the header
 * and its buttons between the signed-in user's own shop and another user's shop described by
 * mUsersBean. The context must be a UsedShopActivity, because clicks call back into it to follow a
 * user, reload goods for the chosen tab or show the notice dialog. Goods rows read mList with an
 * index two lower than the adapter position.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.my.myinfo.PersonalInfoActivity;
import com.bm.zlzq.my.sesame.CreditSesameActivity;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.ui.activity.MyConcernActivity;
import com.bm.zlzq.used.used.ui.activity.MyFansActivity;
import com.bm.zlzq.used.used.ui.activity.UsedDetailsActivity2;
import com.bm.zlzq.used.used.ui.activity.UsedInterestionValuesActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyLoveActivity;
import com.bm.zlzq.used.used.ui.activity.UsedShopActivity;
import com.bm.zlzq.used.used.utils.NumberFormatUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UsedMyShopAdapter extends RecyclerView.Adapter {

    /**
     * View types are chosen only by position, never by the data: position 0 is the header, 1 is
     * the tab row, and everything after is a goods card.
     */
    private static final int FIRST_TYPE = 0;
    private static final int SECOND_TYPE = 1;
    private static final int THIRD_TYPE = 2;

    private Context mContext;
    /**
     * Holds goods only; the two fixed rows have no entry here, so goods row n of the adapter maps
     * to mList index n - 2.
     */
    private ArrayList<GoodsEntity> mList;
    /**
     * True for the signed-in user's own shop; false when viewing another user, in which case
     * mUsersBean also supplies avatar, name, id and follow state.
     */
    private boolean mMyShop;
    private UsersBean mUsersBean;
    private UsedShopActivity mActivity;

    public UsedMyShopAdapter(Context context, ArrayList<GoodsEntity> list, boolean myShop, UsersBean usersBean) {
        mContext = context;
        // The cast runs once here, so a context that is not a UsedShopActivity fails at
        // construction rather than on the first click.
        mActivity = (UsedShopActivity) context;
        mList = list;
        mMyShop = myShop;
        mUsersBean = usersBean;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 0 gives FIRST_TYPE, 1 gives SECOND_TYPE, and 5 gives THIRD_TYPE,
        // which onBindViewHolder then fills from mList.get(3).
        return position == 0 ? FIRST_TYPE : (position == 1 ? SECOND_TYPE : THIRD_TYPE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case FIRST_TYPE:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_used_my_shop1, parent, false);
                holder = new FirstHolder(view1);
                break;
            case SECOND_TYPE:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_used_my_shop2, parent, false);
                holder = new SecondHolder(view2);
                break;
            case THIRD_TYPE:
                View view3 = LayoutInflater.from(mContext).inflate(R.layout.item_used_my_shop3, parent, false);
                holder = new ThirdHolder(view3);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived from the position again, and the instanceof checks keep a holder of
        // another kind from being cast.
        switch (getItemViewType(position)) {
            case FIRST_TYPE:
                if (holder instanceof FirstHolder) {
                    FirstHolder viewHolder = (FirstHolder) holder;
                    viewHolder.bind();
                }
                break;
            case SECOND_TYPE:
                // The tab row binds nothing; its selected-tab state lives in the SecondHolder
                // fields and survives rebinding.
                break;
            case THIRD_TYPE:
                if (holder instanceof ThirdHolder) {
                    ThirdHolder viewHolder = (ThirdHolder) holder;
                    // Position 2 reads mList.get(0); the two fixed rows come before the first
                    // goods entry.
                    GoodsEntity data = mList.get(position - 2);
                    viewHolder.bind(data);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The two fixed rows are always counted, so an empty list still shows the header and tab
        // row (count 2).
        return mList.size() + 2;
    }

    public class FirstHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView avatarIv;
        private TextView likeTv, attentionTv, fansTv;
        private Button editBtn;

        public FirstHolder(View itemView) {
            super(itemView);
            avatarIv = (ImageView) itemView.findViewById(R.id.user_avatar);
            likeTv = (TextView) itemView.findViewById(R.id.my_shop_like);
            attentionTv = (TextView) itemView.findViewById(R.id.my_shop_attention);
            fansTv = (TextView) itemView.findViewById(R.id.my_shop_fans);
            editBtn = (Button) itemView.findViewById(R.id.my_shop_edit);
            setListeners();
        }

        /**
         * The avatar comes from stored user info for the own shop and from mUsersBean otherwise.
         * The counts always come from mUsersBean, so it is needed in both modes.
         */
        public void bind() {
            String avatar;
            if (mMyShop) {
                avatar = UserInfoConstant.getUserAvatar();
            } else {
                avatar = mUsersBean.head;
            }
            GlideUtil.displayCircleImage(itemView.getContext(), avatar, avatarIv);
            // The button label is only set for another user's shop, choosing between the followed
            // and not-followed label by mUsersBean.connection; in the own shop the label from the
            // layout is kept.
            if (!mMyShop) {
                if (mUsersBean.connection) {
                    editBtn.setText("已关注");
                } else {
                    editBtn.setText("关注");
                }
            }
            likeTv.setText(mUsersBean.commodity + " 收藏的商品");
            attentionTv.setText(mUsersBean.user + " 收藏的店铺");
            fansTv.setText(mUsersBean.fans + " 粉丝");
        }

        public void setListeners() {
            likeTv.setOnClickListener(this);
            attentionTv.setOnClickListener(this);
            fansTv.setOnClickListener(this);
            editBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each count view opens its list screen. Only for another user's shop are name, id and
            // isMyShop=false added; the own shop sends the intent with no extras.
            switch (v.getId()) {
                case R.id.my_shop_like:
                    Intent intent3 = new Intent(mContext, UsedMyLoveActivity.class);
                    if (!mMyShop) {
                        intent3.putExtra("userName", mUsersBean.nickname);
                        intent3.putExtra("userId", mUsersBean.id);
                        intent3.putExtra("isMyShop", false);
                    }
                    mContext.startActivity(intent3);
                    break;
                case R.id.my_shop_attention:
                    Intent intent2 = new Intent(mContext, MyConcernActivity.class);
                    if (!mMyShop) {
                        intent2.putExtra("userName", mUsersBean.nickname);
                        intent2.putExtra("userId", mUsersBean.id);
                        intent2.putExtra("isMyShop", false);
                    }
                    mContext.startActivity(intent2);
                    break;
                case R.id.my_shop_fans:
                    Intent intent = new Intent(mContext, MyFansActivity.class);
                    if (!mMyShop) {
                        intent.putExtra("userName", mUsersBean.nickname);
                        intent.putExtra("userId", mUsersBean.id);
                        intent.putExtra("isMyShop", false);
                    }
                    mContext.startActivity(intent);
                    break;
                case R.id.my_shop_edit:
                    // The follow and edit actions run only when isCurrentLogin returns true.
                    if (UserInfoConstant.isCurrentLogin(mContext)) {
                        if (!mMyShop) {
                            // The second argument is the inverse of connection: already followed
                            // sends false, not followed sends true. The adapter does not change
                            // connection itself.
                            if (mUsersBean.connection) {
                                mActivity.addAttention(mUsersBean.id, false);
                            } else {
                                mActivity.addAttention(mUsersBean.id, true);
                            }
                        } else {
                            PersonalInfoActivity.launch(mContext);
                        }
                    }
                    break;
            }
        }

    }

    public class SecondHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //选中的id
        private int sameId;
        //未交易
        private TextView unusedTv;
        //交易过的
        private TextView changedTv;
        //芝麻积分查询
        private TextView sesameTv;
        //交易须知
        private TextView noticeTv;
        //兴趣值
        private TextView intrestTv;

        public SecondHolder(View itemView) {
            super(itemView);
            unusedTv = (TextView) itemView.findViewById(R.id.used_my_shop_unused);
            changedTv = (TextView) itemView.findViewById(R.id.used_my_shop_changed);
            sesameTv = (TextView) itemView.findViewById(R.id.used_my_shop_sesame);
            noticeTv = (TextView) itemView.findViewById(R.id.used_my_shop_notice);
            intrestTv = (TextView) itemView.findViewById(R.id.used_my_shop_value);
            setListeners();
        }

        //初始化点击事件
        public void setListeners() {
            unusedTv.setOnClickListener(this);
            changedTv.setOnClickListener(this);
            sesameTv.setOnClickListener(this);
            noticeTv.setOnClickListener(this);
            intrestTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.used_my_shop_unused:
                    // For example, after the changed tab was chosen, sameId holds its id, so
                    // tapping unused passes this check, swaps the highlight and reloads.
                    if (v.getId() != sameId) {
                        sameId = v.getId();
                        unusedTv.setBackgroundResource(R.drawable.used_my_shop_select);
                        unusedTv.setTextColor(mContext.getResources().getColor(R.color.used_cursor_color));
                        // A resource id of 0 clears the background, removing the selection
                        // drawable from the other tab.
                        changedTv.setBackgroundResource(0);
                        changedTv.setTextColor(mContext.getResources().getColor(R.color.used_list_title_color));
                        // The activity is asked for goods with false for this tab and true for the
                        // changed tab.
                        mActivity.getUnUsed(false);
                    }
                    break;
                case R.id.used_my_shop_changed:
                    if (v.getId() != sameId) {
                        sameId = v.getId();
                        unusedTv.setBackgroundResource(0);
                        unusedTv.setTextColor(mContext.getResources().getColor(R.color.used_list_title_color));
                        changedTv.setBackgroundResource(R.drawable.used_my_shop_select);
                        changedTv.setTextColor(mContext.getResources().getColor(R.color.used_cursor_color));
                        mActivity.getUnUsed(true);
                    }
                    break;
                case R.id.used_my_shop_sesame:
                    Intent intent = new Intent(mContext, CreditSesameActivity.class);
                    intent.putExtra("flag", true);
                    mContext.startActivity(intent);
                    break;
                case R.id.used_my_shop_notice:
                    mActivity.showNoticeDialog();
                    break;
                case R.id.used_my_shop_value:
                    Intent intent2 = new Intent(mContext, UsedInterestionValuesActivity.class);
                    // Sends mUsersBean.id in both own-shop and other-shop mode.
                    intent2.putExtra("userId", mUsersBean.id);
                    mContext.startActivity(intent2);
                    break;
            }
        }
    }

    public class ThirdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView goodIv;
        private TextView titleTv, newPriceTv, oldPriceTv, collectionNumTv;

        public ThirdHolder(View itemView) {
            super(itemView);
            goodIv = (ImageView) itemView.findViewById(R.id.used_my_shop_goods_icon);
            titleTv = (TextView) itemView.findViewById(R.id.used_my_shop_title);
            newPriceTv = (TextView) itemView.findViewById(R.id.used_my_shop_new_price);
            oldPriceTv = (TextView) itemView.findViewById(R.id.used_my_shop_old_price);
            // setFlags replaces every paint flag with strike-through alone, which clears
            // anti-aliasing, so it is turned back on in the next line.
            oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPriceTv.getPaint().setAntiAlias(true);
            collectionNumTv = (TextView) itemView.findViewById(R.id.used_my_shop_collection_num);
            itemView.setOnClickListener(this);
        }

        public void bind(GoodsEntity entity) {
            // imgThu holds a JSON array of image strings; it is parsed on every bind and only the
            // first entry is shown.
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<String>>() {
            }.getType();
            ArrayList<String> imgs = gson.fromJson(entity.imgThu, type);
            GlideUtil.displayNormalImage(itemView.getContext(), imgs.get(0), goodIv);
            titleTv.setText(entity.title);
            // Type "1" shows a current price, a struck-through old price and a count. Any other
            // type shows only a deposit line.
            if (entity.transaction_type.equals("1")) {
                if (StringUtils.isEmptyString(entity.new_price)) {
                    newPriceTv.setVisibility(View.GONE);
                } else {
                    newPriceTv.setText("¥" + NumberFormatUtil.string2folat2int(entity.new_price));
                    newPriceTv.setVisibility(View.VISIBLE);
                }
                oldPriceTv.setText("¥" + NumberFormatUtil.string2folat2int(entity.old_price));
                oldPriceTv.setVisibility(View.VISIBLE);
                collectionNumTv.setText(entity.count);
            } else {
                // A missing or empty bond is shown as a deposit of 0 rather than hiding the line.
                if (!StringUtils.isEmptyString(entity.bond)) {
                    newPriceTv.setText("保证金：¥" + NumberFormatUtil.string2folat2int(entity.bond));
                } else {
                    newPriceTv.setText("保证金：¥0");
                }
                // Both branches set the visibility of both price views because holders are reused,
                // so a card bound in one branch must undo what the other branch set.
                newPriceTv.setVisibility(View.VISIBLE);
                oldPriceTv.setVisibility(View.GONE);
                // The count is cleared so a reused holder does not show a number left from an
                // earlier type-1 card.
                collectionNumTv.setText("");
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at click time, and subtracting the two
            // fixed rows gives the mList index; for example, position 4 opens mList.get(2).
            int position = getAdapterPosition() - 2;
            GoodsEntity entity = mList.get(position);
            UsedDetailsActivity2.launch(mContext, entity.id, entity.user_id);
        }
    }
}
