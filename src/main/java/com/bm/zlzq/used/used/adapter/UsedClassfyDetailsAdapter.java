/*
 * Shows a list of goods for sale, one row per GoodsEntity, with the seller's avatar and name, the
 * goods image, title, prices, city, collection count and two badges. Tapping the heart button asks
 * the hosting UsedClassfyDetailsActivity to collect or uncollect the goods. Tapping anywhere else
 * on the row opens UsedDetailsActivity2. After one heart tap, a single flag shared by the whole
 * adapter blocks further heart taps until setHeartClickable(true) is called.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.newversion.widget.shinebutton.ShineButton;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.ui.activity.UsedClassfyDetailsActivity;
import com.bm.zlzq.used.used.ui.activity.UsedDetailsActivity2;
import com.bm.zlzq.view.RoundImageView;

import java.util.ArrayList;

public class UsedClassfyDetailsAdapter extends RecyclerView.Adapter<UsedClassfyDetailsAdapter.Holder> {

    private ArrayList<GoodsEntity> mList;
    /**
     * Calls from the heart button go back to this activity, which receives the goods id and the
     * row position.
     */
    private UsedClassfyDetailsActivity mActivity;
    /**
     * Shared by every row, so a pending request from one row also blocks the heart on every other
     * row.
     */
    private boolean mClickAble = true;

    public UsedClassfyDetailsAdapter(Context context, ArrayList<GoodsEntity> list) {
        // The context must be a UsedClassfyDetailsActivity; any other context makes this cast
        // throw a ClassCastException.
        this.mActivity = (UsedClassfyDetailsActivity) context;
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.used_classfy_details_item, null);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onViewRecycled(Holder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * This is the only way mClickAble becomes true again after onClick clears it.
     */
    public void setHeartClickable(boolean clickable) {
        mClickAble = clickable;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The list is held by reference, so changes the activity makes to its entries, such as
        // follow, appear on the next bind.
        GoodsEntity data = mList.get(position);
        holder.bind(data);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RoundImageView userHeader;
        TextView userName, goodsName, newPrice, oldPrice, location, isVip, isAnt, collectionNum;
        LinearLayout mCollectionLayout;
        ImageView goodsHeader;
        ShineButton shineButton;


        public Holder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.used_classfy_details_goods_user_name);
            goodsName = (TextView) itemView.findViewById(R.id.used_classfy_details_goods_name);
            userHeader = (RoundImageView) itemView.findViewById(R.id.used_classfy_details_publish_head);
            newPrice = (TextView) itemView.findViewById(R.id.used_classfy_details_goods_new_price);
            oldPrice = (TextView) itemView.findViewById(R.id.used_classfy_details_goods_old_price);
            location = (TextView) itemView.findViewById(R.id.used_classfy_details_goods_location);
            isVip = (TextView) itemView.findViewById(R.id.used_classfy_details_goods_user_vip);
            isAnt = (TextView) itemView.findViewById(R.id.used_classfy_details_goods_user_ant);
            mCollectionLayout = (LinearLayout) itemView.findViewById(R.id.used_collection_layout);
            goodsHeader = (ImageView) itemView.findViewById(R.id.used_classfy_details_header);
            shineButton = (ShineButton) itemView.findViewById(R.id.used_collection_status);
            collectionNum = (TextView) itemView.findViewById(R.id.used_collection_num);

            setListener();
        }

        public void bind(GoodsEntity entity) {
            // Both images are reloaded on every bind. The goods image gets a corner value of 30.
            GlideUtil.displayNormalImage(itemView.getContext(), entity.head, userHeader);
            GlideUtil.displayCornerWithoutSpecImage(itemView.getContext(), entity.firstImage, goodsHeader, 30);
            goodsName.setText(entity.title);
            userName.setText(entity.nickname);

            // The new price is hidden when StringUtils reports it empty, so a recycled row does
            // not keep the previous price.
            if (!StringUtils.isEmptyString(entity.new_price)) {
                newPrice.setText("¥" + entity.new_price);
                newPrice.setVisibility(View.VISIBLE);
            } else {
                newPrice.setVisibility(View.GONE);
            }

            // The old price is always shown. If old_price is null, Java string concatenation
            // displays "¥null".
            oldPrice.setText("¥" + entity.old_price);
            location.setText(entity.city);
            collectionNum.setText(entity.count);
            // Only "1" checks the heart; null or any other value unchecks it. Writing it as
            // "1".equals(...) also works when follow is null.
            if ("1".equals(entity.follow)) {
                shineButton.setChecked(true);
            } else {
                shineButton.setChecked(false);
            }

            // Any sesame value other than "0" shows the isAnt badge, and any useable value other
            // than "0" shows the isVip badge below.
            if (entity.sesame.equals("0"))
            {
                isAnt.setVisibility(View.GONE);
            } else {
                isAnt.setVisibility(View.VISIBLE);
            }

            if (entity.useable.equals("0"))
            {
                isVip.setVisibility(View.GONE);
            } else {
                isVip.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The heart and the whole row share one listener; onClick tells them apart by view id.
         */
        public void setListener() {
            shineButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.used_collection_status://收藏
                    if (mClickAble) {
                        if (UserInfoConstant.isCurrentLogin(itemView.getContext())) {
                            // The position is passed to the activity so it can update this row
                            // when its request finishes.
                            int position = getAdapterPosition();
                            GoodsEntity modle = mList.get(position);
                            String goodsId = modle.id;
                            // "0" starts a collect request. Any other value, including "1", starts
                            // a cancel request, so this test is the reverse of the one in bind.
                            if (modle.follow.equals("0")) {
                                mActivity.setGoodsCollection(goodsId, position);
                            } else {
                                mActivity.setCancleGoodsCollection(goodsId, position);
                            }
                            // The flag is cleared for both collect and cancel requests.
                            mClickAble = false;
                        } else {
                            // When no user is logged in, the heart is reset to unchecked and no
                            // request is made.
                            shineButton.setChecked(false, true);
                        }
                    } else {
                        Toast.makeText(itemView.getContext(), "操作太频繁， 请稍后...", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Any tap not on the heart is a row tap, which opens the detail page using the
                // goods id and the seller's user_id.
                default://进入详情
                    int position = getAdapterPosition();
                    GoodsEntity entity = mList.get(position);
                    UsedDetailsActivity2.launch(itemView.getContext(), entity.id, entity.user_id);
                    break;
            }
        }
    }

}
