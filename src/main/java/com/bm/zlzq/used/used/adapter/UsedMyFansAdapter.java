/*
 * Shows a list of fans as RecyclerView rows with a nickname, credit and VIP markers, and a follow
 * button. Clicks on the avatar, the follow button or the info area all go to one optional
 * listener. Each holder keeps the bean and the position from its last bind, so a click reports
 * which fan and row it came from. The listener decides what each clicked view does.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.used.used.bean.FansBean;
import com.bm.zlzq.view.RoundImageView;

import java.util.ArrayList;

public class UsedMyFansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FansBean> mList;

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored while it is null.
     */
    private OnRecycleViewItemClickListener listener = null;

    public UsedMyFansAdapter(ArrayList<FansBean> list) {
        this.mList = list;
    }

    public  void setOnItemClickListener(OnRecycleViewItemClickListener listener){
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.used_fans_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bind(mList.get(position),String.valueOf(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout mInfoLl;
        private RoundImageView mUserHeadIv;
        private TextView mUserNameTv;
        private TextView mCreditTv;
        private TextView mVipTv;
        private TextView mConcernTv;

        private Context mContext;
        private FansBean mBean;
        private String mPosition;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.mContext = itemView.getContext();
            mInfoLl = (LinearLayout) itemView.findViewById(R.id.ll_info);
            mUserHeadIv = (RoundImageView) itemView.findViewById(R.id.usedMyFan_iv_userHead);
            mUserNameTv = (TextView) itemView.findViewById(R.id.usedMyfan_tv_userName);
            mCreditTv = (TextView) itemView.findViewById(R.id.usedMyFan_tv_credit);
            mVipTv = (TextView) itemView.findViewById(R.id.usedMyFan_tv_vip);
            mConcernTv = (TextView) itemView.findViewById(R.id.usedMyFan_tv_concern);
        }

        void bind(FansBean bean,String position) {
            this.mBean = bean;
            this.mPosition = position;
            mUserNameTv.setText(bean.nickname);
            addListenner();
            showViewByType();
        }

        void showViewByType(){
            // Only the exact string "0" hides the credit and VIP markers. Any other value,
            // including null, shows them.
            if ("0".equals(mBean.score)){
                mCreditTv.setVisibility(View.GONE);
            }else {
                mCreditTv.setVisibility(View.VISIBLE);
            }

            if ("0".equals(mBean.useable)){
                mVipTv.setVisibility(View.GONE);
            }else {
                mVipTv.setVisibility(View.VISIBLE);
            }
            // An empty or null follow value leaves the follow button untouched. "0" gives the
            // follow label and "1" the followed label. A row whose id equals
            // UserInfoConstant.getUserId() hides the button in both cases.
            if (!TextUtils.isEmpty(mBean.follow)){
                //未关注
                if ("0".equals(mBean.follow)){
                    if (UserInfoConstant.getUserId().equals(mBean.id)){
                        mConcernTv.setVisibility(View.GONE);
                    }else {
                        mConcernTv.setText("关注");
                    }
                }else if("1".equals(mBean.follow)){
                    if (UserInfoConstant.getUserId().equals(mBean.id)){
                        mConcernTv.setVisibility(View.GONE);
                    }else {
                        mConcernTv.setText("已关注");
                    }
                }
            }
        }

        /**
         * The same listener serves all three views, so onItemClick receives the clicked view to
         * tell them apart.
         */
        void addListenner() {
            mUserHeadIv.setOnClickListener(this);
            mConcernTv.setOnClickListener(this);
            mInfoLl.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (listener != null){
                // Reports the bean and position stored at the last bind, not values read at click
                // time.
                listener.onItemClick(v,mBean, Integer.parseInt(mPosition));
            }
        }
    }

    public interface OnRecycleViewItemClickListener{
        void onItemClick(View view, FansBean bean, int position);
    }
}
