/*
 * Lists the orders the user takes part in on the swap-in side, one row per UsedOrderBean, and
 * passes every click back to one listener together with that row's order. onBindViewHolder hands
 * the order at the position to MyViewHolder.bind. bind loads the first thumbnail and fills the
 * title and count. It then runs showMessage for the status text and showViewBymTransactionType for
 * the price or deposit area and the action buttons. The holders read the adapter's listener field
 * when a click happens, so setOnItemClickListener may be called before or after rows are bound.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.bean.UsedOrderBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UsedMySwapInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so the
     * caller must notify the adapter after changing it.
     */
    private ArrayList<UsedOrderBean> mList;


    /**
     * Holds the views of one row and the order bound to it. It is its own click listener, so every
     * control reports back with that order.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mGoodPicIv;
        private ImageView mTransactionTypeIv;
        private TextView mGoodNameTv;
        private TextView mLikeCountTv;
        private TextView mMessageTv;
        private TextView mOldPriceTv;
        private TextView mNewPriceTv;
        private LinearLayout mMoneyLl;
        private TextView mModifyTv;
        private TextView mSetTv;
        private TextView mBond;
        private TextView mRefund;
        private TextView mRefuse;
        private TextView mConnectSeller;
        private Context mContext;
        /**
         * Replaced on every bind. onClick reports this field, so a recycled holder reports the row
         * it currently shows.
         */
        private UsedOrderBean mBean;

        public MyViewHolder(View itemView) {
            super(itemView);
            mGoodPicIv = itemView.findViewById(R.id.usedOrderIn_iv_goodPic);
            mTransactionTypeIv = itemView.findViewById(R.id.swapin_transaction_type);
            mGoodNameTv = itemView.findViewById(R.id.usedOrderIn_tv_goodName);
            mLikeCountTv = itemView.findViewById(R.id.usedOrderIn_tv_likeCount);
            mMessageTv = itemView.findViewById(R.id.usedOrderIn_tv_message);
            mModifyTv = itemView.findViewById(R.id.usedOrderIn_tv_modify);
            mSetTv = itemView.findViewById(R.id.usedOrderIn_tv_set);
            mNewPriceTv = itemView.findViewById(R.id.usedOrderIn_tv_newPrice);
            mOldPriceTv = itemView.findViewById(R.id.usedOrderIn_tv_oldPrice);
            mBond = itemView.findViewById(R.id.usedOrderIn_tv_bond);
            mRefund = itemView.findViewById(R.id.usedOrderIn_tv_refund);
            mRefuse = itemView.findViewById(R.id.usedOrderIn_tv_refuse);
            mConnectSeller = itemView.findViewById(R.id.swapin_connect);
            mMoneyLl = itemView.findViewById(R.id.money_layout);
            mContext = itemView.getContext();
        }


        void bind(UsedOrderBean bean) {
            mBean = bean;
            // imgThu is parsed as a JSON array of image strings and only the first entry is shown,
            // so it must hold at least one entry or get(0) throws.
            ArrayList<String> imgs = new Gson().fromJson(bean.imgThu, new TypeToken<List<String>>() {
            }.getType());
            GlideUtil.displayNormalImage(mContext, imgs.get(0), mGoodPicIv);
            mGoodNameTv.setText(bean.title);
            mLikeCountTv.setText(bean.count);
            showMessage();
            showViewBymTransactionType();
            // Runs on every bind with the same holder as listener, so each call just replaces the
            // earlier registration.
            addListener(itemView);
        }

        /**
         * 相关文字信息显示
         */
        void showMessage() {
            // The deposit cases need both status and relation_status. For example, status "11"
            // with relation_status "12" gives the second text. Both fields must be non-null
            // because equals is called on them. Completed orders (status "3" or "8") are tested
            // after these, and anything else shows the server's msg.
            if (mBean.status.equals("11") && mBean.relation_status.equals("11")) {
                mMessageTv.setText("待缴纳保证金");
            } else if (mBean.status.equals("11") && mBean.relation_status.equals("12")) {
                mMessageTv.setText("我的保证金支付成功，对方未支付");
            } else if (mBean.status.equals("12") && mBean.relation_status.equals("11")) {
                mMessageTv.setText("我的保证金未支付，对方已支付");
            } else if (mBean.status.equals("3") || mBean.status.equals("8")) {
                // For a completed order whose type is neither "0" nor "1", no text is set here.
                if (mBean.type.equals("0")) {
                    mMessageTv.setText("交易完成");
                } else if (mBean.type.equals("1")) {
                    mMessageTv.setText("交易完成，保证金已转入钱包");
                }
            } else {
                mMessageTv.setText(mBean.msg);
            }

        }


        /**
         * 根据托管类型不同显示不同
         */

        void showViewBymTransactionType() {
            // 退款只在直销的待收货订单上显示
            mRefund.setVisibility(View.GONE);
            mRefuse.setVisibility(View.GONE);
            mSetTv.setVisibility(View.VISIBLE);
            mModifyTv.setVisibility(View.VISIBLE);
            //直销
            if ("0".equals(mBean.type)) {
                //隐藏保证金相关显示
                mBond.setVisibility(View.GONE);
                mTransactionTypeIv.setImageResource(R.mipmap.mi);

                //显示价格
                mNewPriceTv.setText("￥" + mBean.new_price);
                mOldPriceTv.setText("￥" + mBean.old_price);
                //中划线
                mOldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                // Views are set to GONE in some branches. mRefund, mRefuse, mSetTv and mModifyTv
                // are reset at the start of this method, so a recycled row does not keep buttons
                // hidden or shown by an earlier order.
                switch (mBean.status) {
                    case "1":
                        //待发货
                        mModifyTv.setText("提醒发货");
                        mSetTv.setVisibility(View.GONE);
                        break;
                    case "0":
                        //待付款
                        mModifyTv.setText("我要付款");
                        mSetTv.setText("关闭交易");
                        break;
                    case "2":
                        //待收货
                        mModifyTv.setText("确认收货");
                        mSetTv.setText("查看物流");
                        // Refund is the only extra button type "0" adds. For example, type "0"
                        // with status "2" shows confirm receipt, view logistics and refund.
                        mRefund.setVisibility(View.VISIBLE);
                        break;

                    case "3":
                        //已完成

                        if ("0".equals(mBean.eva_count)){
                            mModifyTv.setText("评价");
                        }else {
                            mModifyTv.setText("查看评价");

                        }
                        mSetTv.setText("查看物流");

                        break;
                    case "-1":
                        //已取消
                        mModifyTv.setText("删除订单");
                        mSetTv.setVisibility(View.GONE);
                        break;

                    // Unknown statuses hide both action buttons, and the reset at the top of the
                    // method shows them again on the next bind.
                    default:
                        mSetTv.setVisibility(View.GONE);
                        mModifyTv.setVisibility(View.GONE);
                        break;
                }

            } else if ("1".equals(mBean.type)) {

                mTransactionTypeIv.setImageResource(R.mipmap.wu);


                //显示保证金相关
                if (!StringUtils.isEmptyString(mBean.price)) {
                    mMoneyLl.setVisibility(View.VISIBLE);
                    mBond.setText("保证金：" + mBean.price);
                    mBond.setVisibility(View.VISIBLE);
                } else {
                    mBond.setVisibility(View.GONE);
                    mMoneyLl.setVisibility(View.GONE);
                }

                // Type "1" uses the refuse-receipt button in place of refund on status "2". Status
                // "13" is handled like "3".
                switch (mBean.status) {
                    case "1":
                        //待发货
                        mModifyTv.setText("提醒发货");
                        mRefuse.setVisibility(View.GONE);
                        mSetTv.setVisibility(View.GONE);
                        break;

                    case "0":
                        //待付款
                        mModifyTv.setText("我要付款");
                        mSetTv.setText("关闭交易");
                        mRefuse.setVisibility(View.GONE);
                        break;

                    case "2":
                        //待收货
                        mModifyTv.setText("确认收货");
                        mRefuse.setText("拒绝收货");
                        mRefuse.setVisibility(View.VISIBLE);
                        mSetTv.setText("查看物流");
                        break;

                    case "13":
                    case "3":
                        //已完成

                        mRefuse.setVisibility(View.GONE);

                        if ("0".equals(mBean.eva_count)){
                            mModifyTv.setText("评价");
                        }else {
                            mModifyTv.setText("查看评价");

                        }
                        mSetTv.setText("查看物流");
                        break;
                    case "9":
                        //退货完成
                        mModifyTv.setText("确认收货");
                        mRefuse.setVisibility(View.GONE);
                        mSetTv.setVisibility(View.GONE);


                        break;
                    case "-1":
                        //已取消
                        mModifyTv.setText("删除订单");
                        mSetTv.setVisibility(View.GONE);
                        mRefuse.setVisibility(View.GONE);

                        break;

                    default:
                        mSetTv.setVisibility(View.GONE);
                        mModifyTv.setVisibility(View.GONE);
                        break;
                }


            }

        }


        void addListener(View itemView) {
            mConnectSeller.setOnClickListener(this);
            mGoodPicIv.setOnClickListener(this);
            mRefund.setOnClickListener(this);
            mRefuse.setOnClickListener(this);
            mModifyTv.setOnClickListener(this);
            mSetTv.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, mBean);
            }

        }
    }


    public UsedMySwapInAdapter(ArrayList<UsedOrderBean> mList) {
        this.mList = mList;
    }

    /**
     * Null until set, and clicks made while it is null are ignored.
     */
    private UsedMySwapInAdapter.OnRecyclerViewItemClickListener listener = null;

    public void setOnItemClickListener(UsedMySwapInAdapter.OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_used_myswapin, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates MyViewHolder, so this check passes for every row.
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bind(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Receives the clicked view and the order of its row.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, UsedOrderBean bean);
    }
}
