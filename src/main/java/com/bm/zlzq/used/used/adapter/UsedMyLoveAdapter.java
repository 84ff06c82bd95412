/*
 * Shows a list of liked second-hand goods, one row per GoodsEntity, and hands row clicks back to a
 * single listener. Each row's holder parses the entity's image field from JSON into a nested
 * horizontal image list. It fills in the texts and badges, and chooses the price display from the
 * transaction type. The adapter keeps the caller's list and reads it on every count and bind.
 * Clicks on the image strip, avatar or collection area all report the row's entity and the
 * position it was last bound at.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.widget.XRecyclerView;
import com.bm.zlzq.view.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我喜欢类的列表界面的Adapter
 */

public class UsedMyLoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holds the caller's list object itself, not a copy; getItemCount and onBindViewHolder read it
     * live, so the caller must notify the adapter after changing it.
     */
    private ArrayList<GoodsEntity> mList;

    public UsedMyLoveAdapter(ArrayList<GoodsEntity> List){
        mList=List;
    }

    /**
     * Stays null until setOnItemClickListener is called; until then onClick does nothing.
     */
    private OnRecycleViewItemClickListener listener = null;

    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.used_mylove_item, null);
        UsedMyLoveAdapter.MyViewHolder holder = new UsedMyLoveAdapter.MyViewHolder(view);
        return holder;
    }

    /**
     * Overwritten on every bind and only used to carry the position into the holder; binding row 3
     * stores "3".
     */
    private String mPosition;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates MyViewHolder, so this check just guards the cast.
        if (holder instanceof UsedMyLoveAdapter.MyViewHolder) {
            mPosition= String.valueOf(position);
            ((MyViewHolder) holder).bind(mList.get(position), mPosition);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Gets the clicked view itself, so the caller can tell the image strip, avatar and collection
     * area apart by view id.
     */
    public interface OnRecycleViewItemClickListener {
        void onItemClick(View view, GoodsEntity data, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Context mContext;
        private TextView mUserNameTv;
        private TextView mGoodNameTv;
        private TextView mOldPriceTv;
        private TextView mNewPriceTv;
        private TextView mLocationTv;
        private TextView mLikeCountTv;
        private RoundImageView mUserHeadIv;
        private GoodsEntity mEntity;
        private TextView mVipTv;//是否认证用户标识
        private TextView mCreditT;//是否有信誉标识
        private XRecyclerView mRecycleViewRv;
        private UsedHorizontalAdapter mAdapter;
        private LinearLayout mCollectionLl;
        /**
         * The position as text from the last bind; onClick turns it back into an int.
         */
        private String mPosition;//位置

        /**
         * Looks up the views once per holder. The horizontal image list gets its own adapter,
         * created with no data, and a horizontal LinearLayoutManager; bind supplies the images
         * later.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            mCollectionLl=(LinearLayout) itemView.findViewById(R.id.usedMyLove_ll_collection);
            mUserNameTv=(TextView) itemView.findViewById(R.id.usedMyLove_tv_userName);
            mGoodNameTv=(TextView) itemView.findViewById(R.id.usedMyLove_tv_goodName);
            mOldPriceTv=(TextView) itemView.findViewById(R.id.usedMyLove_tv_oldPrice);
            mNewPriceTv=(TextView) itemView.findViewById(R.id.usedMyLove_tv_newPrice);
            mLocationTv=(TextView) itemView.findViewById(R.id.usedMyLove_tv_location);
            mLikeCountTv=(TextView) itemView.findViewById(R.id.usedMyLove_tv_likeCount);
            mCreditT=(TextView)itemView.findViewById(R.id.usedMyLove_tv_credit);
            mVipTv=(TextView)itemView.findViewById(R.id.usedMyLove_tv_vip);
            mUserHeadIv=(RoundImageView)itemView.findViewById(R.id.usedMyLove_iv_userHead);
            mRecycleViewRv=(XRecyclerView)itemView.findViewById(R.id.usedMyLove_rv_horizontal);
            mAdapter = new UsedHorizontalAdapter(null);
            mContext=itemView.getContext();
            mRecycleViewRv.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
            mRecycleViewRv.setAdapter(mAdapter);
        }

        /**
         * Parses imgThu as a JSON array of strings, so ["a.jpg","b.jpg"] becomes a two-element
         * list for the image strip. mEntity must be assigned before the show methods run, because
         * they read it rather than the parameter.
         */
        void bind(GoodsEntity entity, String position) {
            Gson gson = new Gson();
            String str = entity.imgThu;
            ArrayList<String> list = gson.fromJson(str, new TypeToken<List<String>>() {
            }.getType());
            mAdapter.setData(list);

            mEntity=entity;
            mUserNameTv.setText(entity.nickname);
            mGoodNameTv.setText(entity.title);
            mLocationTv.setText(entity.city);
            mLikeCountTv.setText(entity.count);

            // All three badge and price helpers depend on mEntity having just been set above.
            showVip();
            showCredit();
            showViewByTransactionType();
            addListener();
            mPosition=position;
        }

        /****
         * 展示VIP标识
         *
         */
        void showVip(){
            // Only the exact string "0" hides the badge; INVISIBLE keeps its space in the layout.
            // Any other value, null included, shows it.
            if ("0".equals(mEntity.useable)){
                mVipTv.setVisibility(View.INVISIBLE);
            }else {
                mVipTv.setVisibility(View.VISIBLE);
            }
        }

        /***
         * 展示信誉标识
         *
         */
        void showCredit(){
            // Same rule as showVip but keyed on score: "0" hides the credit badge and anything
            // else, null included, shows it.
            if ("0".equals(mEntity.score)){
                mCreditT.setVisibility(View.INVISIBLE);
            }else {
                mCreditT.setVisibility(View.VISIBLE);
            }
        }

        /***
         * 根据物品转让类型，显示不同的视图
         *
         */
        void showViewByTransactionType(){
            //全新/闲置
            if("1".equals(mEntity.transaction_type)||"3".equals(mEntity.transaction_type)){
                // Types "1" and "3" both show the new and old prices with a yen sign. setFlags
                // then replaces the whole flag set, so the old price gets strike-through plus
                // anti-aliasing. A type other than "1", "2" or "3" leaves both price views as the
                // last bind set them.
                mNewPriceTv.setText("￥"+mEntity.new_price);
                mOldPriceTv.setText("￥"+mEntity.old_price);
                //物品原价加中划线
                mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                //以旧换新
            }else if ("2".equals(mEntity.transaction_type)){
                // Type "2" shows the bond in the old-price view; new-price text and the
                // strike-through flag are cleared so no state carries over from a previous row.
                mNewPriceTv.setText("");
                mOldPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                mOldPriceTv.setText("保证金：￥"+mEntity.bond);
            }

        }

        /**
         * Runs on every bind, re-registering the same holder each time. All three views funnel
         * into onClick, which reads the fields current at click time.
         */
        void addListener(){
            mRecycleViewRv.setOnClickListener(this);
            mUserHeadIv.setOnClickListener(this);
            mCollectionLl.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Reports the entity and position from this holder's most recent bind, e.g. "3"
                // becomes 3.
                listener.onItemClick(v, mEntity,Integer.parseInt(mPosition));
            }
        }

    }
}
