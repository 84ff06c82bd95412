/*
 * Lists orders on the swap-out side, one row per UsedOrderBean, and forwards every click with the
 * row's order to one listener. Each bind loads the first thumbnail, title and count, then runs
 * showViewByTransactionType for the price or deposit area. After that it runs showMessage for the
 * status text and showOperate for the two action buttons. showOperate runs last and sets the final
 * visibility of both buttons, overriding what the earlier step set. Listeners are attached once
 * per holder, and mBean is replaced on every bind, so a recycled holder reports its current order.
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

public class UsedMySwapOutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference. Changes made by the caller need a notify call before rows reflect them.
     */
    private ArrayList<UsedOrderBean> mList;

    /**
     * Read at click time, so it may be set after rows are bound. While it is null, clicks are
     * dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public UsedMySwapOutAdapter(ArrayList<UsedOrderBean> mList) {
        this.mList = mList;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_used_myswapout, null);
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


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mGoodPicIv;
        private TextView mGoodNameTv;
        private ImageView mTransactionTypeIv;
        private TextView mMessageTv;
        private TextView mModifyTv;
        private TextView mSetTv;
        private TextView mCountTv;
        private LinearLayout mMoneyLl;
        private TextView mBondTv;
        private TextView mNewPrice;
        private TextView mOldPrice;
        private TextView mConnectBuyerTv;
        private Context mContext;
        private UsedOrderBean mBean;

        public MyViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mGoodPicIv = itemView.findViewById(R.id.usedOrderOut_iv_goodPic);
            mGoodNameTv = itemView.findViewById(R.id.usedOrderOut_tv_goodName);
            mCountTv = itemView.findViewById(R.id.orderOut_tv_likeCount);
            mMessageTv = itemView.findViewById(R.id.usedOrderOut_tv_message);
            mSetTv = itemView.findViewById(R.id.usedOrderOut_tv_set);
            mModifyTv = itemView.findViewById(R.id.usedOrderOut_tv_modify);
            mTransactionTypeIv = itemView.findViewById(R.id.usedOrderOut_iv_transactionType);
            mBondTv = itemView.findViewById(R.id.usedOrderOut_tv_bond);
            mNewPrice = itemView.findViewById(R.id.usedOrderOut_tv_newPrice);
            mOldPrice = itemView.findViewById(R.id.usedOrderOut_tv_oldPrice);
            mConnectBuyerTv = itemView.findViewById(R.id.swapout_connect);
            mMoneyLl = itemView.findViewById(R.id.usedOrderOut_ll_money);
            // Attached once per holder. Because onClick reads mBean when the click happens,
            // nothing needs re-registering on bind.
            addListener(itemView);
        }

        void addListener(View itemView) {
            mGoodPicIv.setOnClickListener(this);
            mSetTv.setOnClickListener(this);
            mModifyTv.setOnClickListener(this);
            mConnectBuyerTv.setOnClickListener(this);
            itemView.setOnClickListener(this);

        }


        void bind(UsedOrderBean bean) {

            mBean = bean;

            // imgThu must parse to a JSON array with at least one image string, or get(0) throws.
            ArrayList<String> imgs = new Gson().fromJson(bean.imgThu, new TypeToken<List<String>>() {
            }.getType());
            GlideUtil.displayNormalImage(mContext, imgs.get(0), mGoodPicIv);
            mGoodNameTv.setText(bean.title);
            mCountTv.setText(bean.count);

            showViewByTransactionType(bean);

            showMessage(bean);

            showOperate();
        }


        /**
         * Besides the deposit views, this only ever makes the primary button visible, for type "1"
         * with status "0". Types other than "0" or "1" change nothing here.
         */
        void showViewByTransactionType(UsedOrderBean bean) {
            //直销
            if ("0".equals(bean.type)) {
                //隐藏保证金相关显示
                mBondTv.setVisibility(View.GONE);
                mTransactionTypeIv.setImageResource(R.mipmap.mi);

                //显示价格
                mNewPrice.setText("¥" + bean.new_price);
                mOldPrice.setText("¥" + bean.old_price);
                //中划线
                mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            } else if ("1".equals(bean.type)) {

                //显示保证金相关
                if (!StringUtils.isEmptyString(bean.price)) {
                    mMoneyLl.setVisibility(View.VISIBLE);
                    // For example, price "30" shows "保证金：¥30". An empty price hides both the label
                    // and its layout.
                    mBondTv.setText("保证金：¥" + bean.price);
                    mBondTv.setVisibility(View.VISIBLE);
                } else {
                    mBondTv.setVisibility(View.GONE);
                    mMoneyLl.setVisibility(View.GONE);
                }
                mTransactionTypeIv.setImageResource(R.mipmap.wu);

                // showOperate runs after this and decides the button's final state.
                if ("0".equals(bean.status)){
                    mModifyTv.setVisibility(View.VISIBLE);

                }
            }


        }

        void showMessage(UsedOrderBean bean) {
            // Checked in order, so the specific pairs win over the plain status "11" test further
            // down. For example, status "11" with relation_status "12" shows that the other side
            // paid, while status "11" with any other relation_status falls through to the
            // pay-deposit text. status and relation_status must be non-null because equals is
            // called on them.
            if (bean.relation_status.equals("11") && bean.status.equals("12")) {
                mMessageTv.setText("等待对方缴纳保证金");
            } else if (bean.relation_status.equals("12") && bean.status.equals("11")) {
                mMessageTv.setText("对方已支付保证金");
            } else if (bean.status.equals("3") || bean.status.equals("8")) {
                if (bean.type.equals("0")) {
                    mMessageTv.setText("交易完成");
                } else if (bean.type.equals("1")) {
                    mMessageTv.setText("交易完成，保证金已转入钱包");
                }
            }else if (bean.status.equals("13") && bean.relation_status.equals("2")) {
                mMessageTv.setText("对方已收货");
            }
            else if (bean.status.equals("11")){
                mMessageTv.setText("待缴纳保证金");
            }
            else {
                mMessageTv.setText(bean.msg);
            }
        }

        /**
         * mSetTv is made visible again for every known status, but mModifyTv is only made visible
         * for "11" and for "0" on type "1". Other statuses hide it.
         */
        void showOperate() {
            switch (mBean.status) {
                case "-1":
                    mSetTv.setText("删除");
                    mSetTv.setVisibility(View.VISIBLE);
                    mModifyTv.setVisibility(View.GONE);
                    break;
                case "0":
                    mSetTv.setText("拒绝申请");
                    mSetTv.setVisibility(View.VISIBLE);
                    mModifyTv.setText("同意申请");
                    // The label is set for both types, but only type "1" shows it. For example,
                    // type "0" with status "0" shows only the refuse button.
                    mModifyTv.setVisibility("1".equals(mBean.type) ? View.VISIBLE : View.GONE);
                    break;
                case "11":
                    mSetTv.setText("关闭交易");
                    mSetTv.setVisibility(View.VISIBLE);
                    mModifyTv.setText("支付保证金");
                    mModifyTv.setVisibility(View.VISIBLE);
                    break;
                case "12":
                    mSetTv.setText("关闭交易");
                    mSetTv.setVisibility(View.VISIBLE);
                    mModifyTv.setVisibility(View.GONE);
                    break;
                case "1":
                    mSetTv.setText("我要发货");
                    mSetTv.setVisibility(View.VISIBLE);
                    mModifyTv.setVisibility(View.GONE);
                    break;
                case "2":
                    mSetTv.setText("查看物流");
                    mSetTv.setVisibility(View.VISIBLE);
                    mModifyTv.setVisibility(View.GONE);
                    break;
                case "3":
                    mSetTv.setText("查看评价");
                    mSetTv.setVisibility(View.VISIBLE);
                    mModifyTv.setVisibility(View.GONE);
                    break;
                // Statuses such as "8", "9" or "13" land here and hide both buttons.
                default:
                    mSetTv.setVisibility(View.GONE);
                    mModifyTv.setVisibility(View.GONE);
                    break;
            }

        }


        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, mBean);
            }
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, UsedOrderBean bean);
    }
}
