/*
 * Binds a list of withdrawal records to RecyclerView rows, one inflated used_withdrawal_item per
 * record. onCreateViewHolder inflates the row and caches its seven TextViews in Holder, and
 * onBindViewHolder hands the record at that position to Holder.bind, which writes the name, phone,
 * account, amount, times and status. The adapter keeps the list reference it was given, so the
 * item count and rows follow that same list object and its later changes.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.used.used.bean.WithdrawalBean;

import java.util.ArrayList;

public class UsedWithdrawalAdapter extends RecyclerView.Adapter<UsedWithdrawalAdapter.Holder> {

    private Context mContext;
    private ArrayList<WithdrawalBean> mList;

    /**
     * Stores the caller's list as is; after changing it, the caller must notify the adapter for
     * rows to update.
     */
    public UsedWithdrawalAdapter(Context context, ArrayList<WithdrawalBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.used_withdrawal_item, null);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WithdrawalBean entity = mList.get(position);
        holder.bind(entity);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Declared as an inner class so that bind can read mContext to resolve the span colors.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView nameTv;
        TextView phoneTv;
        TextView banknoTv;
        TextView moneyTv;
        TextView create_timeTv;
        TextView statusTv;
        TextView dispose_timeTv;

        public Holder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.name);
            phoneTv = (TextView) itemView.findViewById(R.id.phone);
            banknoTv = (TextView) itemView.findViewById(R.id.bankno);
            dispose_timeTv = (TextView) itemView.findViewById(R.id.dispose_time);
            moneyTv = (TextView) itemView.findViewById(R.id.money);
            create_timeTv = (TextView) itemView.findViewById(R.id.create_time);
            statusTv = (TextView) itemView.findViewById(R.id.status);
        }

        public void bind(WithdrawalBean entity) {
            nameTv.setText("姓名：" + entity.name);
            phoneTv.setText("手机号：" + entity.phone);
            // 支付方式：0:支付宝 1:微信 其他:银行卡
            String paymod = entity.paymode;
            StringBuffer type = new StringBuffer();
            // Chooses the account label from paymode: "0" and "1" have their own labels and every
            // other value gets the bank-card label; a null paymode makes the String switch throw
            // NullPointerException.
            switch (paymod) {
                case "0":
                    type.append("支付宝：");
                    break;
                case "1":
                    type.append("微信：");
                    break;
                default:
                    type.append("银行卡：");
                    break;
            }
            // size marks where the label ends: for paymode "0" and bankno "6222" the text is the
            // three-character label plus its colon then 6222, size is 4, so indexes 0–3 take the
            // label color and 4–7 the account color.
            int size = type.length();
            type.append(entity.bankno);
            SpannableStringBuilder builder = new SpannableStringBuilder(type.toString());
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.used_cursor_color));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.used_publish_text_color));
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.withdrawal_money_color));
            builder.setSpan(blackSpan, 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(yellowSpan, size, type.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            banknoTv.setText(builder);

            StringBuffer money = new StringBuffer();
            money.append("提现金额：").append("¥").append(entity.money);
            SpannableStringBuilder builder2 = new SpannableStringBuilder(money.toString());
            // Fixed offsets: the label color covers indexes 0–3, the four label characters, and
            // the amount color runs from index 4, the full-width colon, through ¥ and the amount.
            builder2.setSpan(blackSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder2.setSpan(redSpan, 4, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyTv.setText(builder2);

            dispose_timeTv.setText(entity.dispose_time);
            create_timeTv.setText(entity.create_time);

            // 状态：0:待审核 1:已审核 其他:审核失败
            String status = entity.status;
            // Same rule as the payment switch: any value other than "0" or "1" shows the failure
            // text, and a null status throws NullPointerException.
            switch (status) {
                case "0":
                    statusTv.setText("待审核");
                    break;
                case "1":
                    statusTv.setText("已审核");
                    break;
                default:
                    statusTv.setText("审核失败");
                    break;
            }
        }
    }
}
