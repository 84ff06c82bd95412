/*
 * Lists refund orders and, for each row, shows a thumbnail, prices, notes and up to three action
 * buttons chosen by the order status. mType picks one of two button layouts. The buttons' handlers
 * follow status only, so which actions can be reached depends on which buttons bind made visible.
 * Clicks go back to UsedMyRefundActivity for refuse, accept and confirm-receipt actions, or open
 * chat, logistics, evaluation, goods-detail and order-detail screens. Each holder remembers the
 * status it last bound, and its click handler branches on that status while it reads the order
 * from the list at click time.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.my.address.MyAddressActivity;
import com.bm.zlzq.my.myorder.ExpressInfoActivity;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.bean.UsedOrderBean;
import com.bm.zlzq.used.used.ui.activity.EvaluateLookActivity;
import com.bm.zlzq.used.used.ui.activity.UsedDetailsActivity2;
import com.bm.zlzq.used.used.ui.activity.UsedExpressActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyRefundActivity;
import com.bm.zlzq.used.used.ui.activity.UsedOrderInfoActivity;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.view.percent.PercentRelativeLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UsedMyRefundAdapter extends RecyclerView.Adapter<UsedMyRefundAdapter.Holder> {
    private ArrayList<UsedOrderBean> mList;
    private Context mContext;
    private UsedMyRefundActivity mActivity;
    /**
     * 0 selects the first button layout in bind and any other value the second. bind reads it on
     * every call, so a change from setType shows only on rows bound afterwards unless the adapter
     * is refreshed.
     */
    private int mType = 0;

    /**
     * The activity receives the refund callbacks and startActivityForResult. The context is used
     * for inflation, toasts and the other launches.
     */
    public UsedMyRefundAdapter(UsedMyRefundActivity activity, Context context, ArrayList<UsedOrderBean> list) {
        mActivity = activity;
        mContext = context;
        mList = list;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false takes the row's layout params from the RecyclerView
        // and leaves attaching to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.used_my_refund_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView head;
        TextView title;
        TextView newPrice;
        TextView oldPrice;
        TextView notes;
        TextView chat_with_seller;
        TextView typeTv;
        TextView typeTv1;
        TextView typeTv2;
        PercentRelativeLayout rl_refund;
        /**
         * Status string of the entity last bound here; onClick branches on it to decide what the
         * type and type1 buttons do.
         */
        String type;

        public Holder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.head);
            title = (TextView) itemView.findViewById(R.id.title);
            newPrice = (TextView) itemView.findViewById(R.id.new_price);
            oldPrice = (TextView) itemView.findViewById(R.id.old_price);
            notes = (TextView) itemView.findViewById(R.id.notes);
            chat_with_seller = (TextView) itemView.findViewById(R.id.chat_with_seller);
            typeTv = (TextView) itemView.findViewById(R.id.type);
            typeTv1 = (TextView) itemView.findViewById(R.id.type1);
            typeTv2 = (TextView) itemView.findViewById(R.id.type2);
            rl_refund = (PercentRelativeLayout) itemView.findViewById(R.id.rl_refund);
            // Registered once per holder because the views never change; the holder itself handles
            // every click and tells them apart by view id.
            setListener();
        }

        public void setListener() {
            chat_with_seller.setOnClickListener(this);
            typeTv.setOnClickListener(this);
            typeTv1.setOnClickListener(this);
            typeTv2.setOnClickListener(this);
            itemView.setOnClickListener(this);
            head.setOnClickListener(this);
            rl_refund.setOnClickListener(this);
        }

        /**
         * Expects imgThu to be a JSON array with at least one image URL; get(0) fails on an empty
         * array. new_price, type and status must also be non-null, since equals is called on them.
         */
        public void bind(UsedOrderBean entity) {
            //加载头像
            Gson gson = new Gson();
            String str = entity.imgThu;
            ArrayList<String> list = gson.fromJson(str, new TypeToken<List<String>>() {
            }.getType());
            // Only the first image is shown as the row thumbnail.
            GlideUtil.displayNormalImage(itemView.getContext(), list.get(0), head);
            title.setText(entity.title);
            // An empty new_price shows nothing rather than a bare yen sign.
            if (!entity.new_price.equals("")) {
                newPrice.setText("¥" + entity.new_price);
            } else {
                newPrice.setText("");
            }
            // Reset on every bind because the type "1" branches below hide it, and a reused holder
            // would otherwise stay hidden.
            newPrice.setVisibility(View.VISIBLE);
            oldPrice.setText("¥" + entity.old_price);
            // setFlags replaces all paint flags. Non-"1" orders get strike-through only, while "1"
            // orders get 0, which clears a strike left by a previous row.
            if (!entity.type.equals("1")) {
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                oldPrice.getPaint().setFlags(0);
            }
            notes.setText("¥" + entity.msg);
            // Kept in the field so onClick, which runs later, knows which action the visible
            // buttons stand for.
            type = entity.status;

            // In the first layout, status alone picks the buttons. For example, status "6" shows a
            // single "查看物流" button in typeTv. A status missing from the switch leaves all three
            // buttons as the last bind set them.
            if (mType == 0) {
                switch (type) {
                    case "4":
                        //申请退款
                        if (entity.type.equals("1")) {
                            // For type "1" orders the deposit replaces the old price and the new
                            // price is hidden. Each bind first sets it back to VISIBLE, so a reused
                            // holder does not keep it hidden.
                            oldPrice.setText("保证金：" + entity.price);
                            newPrice.setVisibility(View.GONE);
                        }
                        typeTv.setVisibility(View.GONE);
                        typeTv1.setVisibility(View.GONE);
                        typeTv2.setVisibility(View.GONE);
                        break;
                    // Here typeTv1 and typeTv2 are hidden only for type "1" orders; for other
                    // types they keep their previous visibility.
                    case "5":
                        //我要发货
                        if (entity.type.equals("1")) {
                            oldPrice.setText("保证金：" + entity.price);
                            newPrice.setVisibility(View.GONE);
                            typeTv1.setVisibility(View.GONE);
                            typeTv2.setVisibility(View.GONE);
                        }
                        typeTv.setText("我要发货");
                        typeTv.setVisibility(View.VISIBLE);
                        break;
                    // typeTv2 is not touched in this case.
                    case "6":
                        //查看物流
                        if (entity.type.equals("1")) {
                            oldPrice.setText("保证金：" + entity.price);
                            newPrice.setVisibility(View.GONE);
                        }
                        typeTv1.setVisibility(View.GONE);
                        typeTv.setText("查看物流");
                        typeTv.setVisibility(View.VISIBLE);
                        break;
                    case "7":
                        // 联系客服
                        if (entity.type.equals("1")) {
                            oldPrice.setText("保证金：" + entity.price);
                            newPrice.setVisibility(View.GONE);
                        }
                        //联系客服
                        typeTv.setText("联系客服");
                        typeTv.setVisibility(View.VISIBLE);
                        typeTv1.setVisibility(View.GONE);
                        typeTv2.setVisibility(View.GONE);
                        break;
                    case "8":
                        //退款
                        if (entity.type.equals("1")) {
                            oldPrice.setText("保证金：" + entity.price);
                            newPrice.setVisibility(View.GONE);
                        }
                        typeTv.setVisibility(View.GONE);
                        typeTv1.setVisibility(View.GONE);
                        typeTv2.setVisibility(View.GONE);
                        break;
                    case "14":
                        //超时
                        if (entity.type.equals("1")) {
                            oldPrice.setText("保证金：" + entity.price);
                            newPrice.setVisibility(View.GONE);
                        }
                        typeTv.setVisibility(View.GONE);
                        typeTv1.setVisibility(View.GONE);
                        typeTv2.setVisibility(View.GONE);
                        break;
                }

            } else {
                // In the second layout, typeTv2 starts hidden on every bind and only the status
                // "4" block below can show it again.
                typeTv2.setVisibility(View.GONE);
                // Status "4" is handled here because the switch below has no "4" case. A type "1"
                // order at status "4" ends with refuse, accept and the third button visible, and
                // shows the deposit in place of the prices.
                if (type.equals("4")) {
                    //申请退款：显示拒绝/同意按钮
                    typeTv.setVisibility(View.VISIBLE);
                    typeTv1.setVisibility(View.VISIBLE);
                    typeTv1.setText("同意申请");
                    typeTv.setText("拒绝申请");
                    if (entity.type.equals("1")) {
                        typeTv2.setVisibility(View.VISIBLE);
                    } else {
                        typeTv2.setVisibility(View.GONE);
                    }
                    if (entity.type.equals("1")) {
                        oldPrice.setText("保证金：" + entity.price);
                        newPrice.setVisibility(View.GONE);
                    }
                }

                switch (type) {
                    // All three buttons end hidden; the "提醒发货" text is set but not shown.
                    case "5":
                        //等待退货
                        if (entity.type.equals("1")) {
                            oldPrice.setText("保证金：" + entity.price);
                            newPrice.setVisibility(View.GONE);
                        }

                        typeTv2.setVisibility(View.GONE);
                        typeTv.setVisibility(View.GONE);
                        typeTv1.setVisibility(View.GONE);
                        typeTv.setText("提醒发货");
                        break;
                    // Shows two buttons: typeTv opens logistics and typeTv1 confirms receipt,
                    // through the status "6" cases in onClick.
                    case "6":
                        if (entity.type.equals("1")) {
                            oldPrice.setText("保证金：" + entity.price);
                            newPrice.setVisibility(View.GONE);
                        }
                        typeTv.setText("查看物流");
                        typeTv1.setText("确认收货");
                        typeTv.setVisibility(View.VISIBLE);
                        typeTv1.setVisibility(View.VISIBLE);
                        break;
                    case "7":
                        //退款中
                        if (entity.type.equals("1")) {
                            oldPrice.setText("保证金：" + entity.price);
                            newPrice.setVisibility(View.GONE);
                        }
                        //联系客服
                        typeTv.setText("联系客服");
                        typeTv.setVisibility(View.VISIBLE);
                        typeTv1.setVisibility(View.GONE);
                        typeTv.setVisibility(View.GONE);
                        break;
                    case "8":
                        //退款完成
                        if (entity.type.equals("1")) {
                            oldPrice.setText("保证金：" + entity.price);
                            newPrice.setVisibility(View.GONE);
                        }
                        // Both main buttons are hidden; typeTv2 was already hidden above.
                        typeTv.setVisibility(View.GONE);
                        typeTv1.setVisibility(View.GONE);
                        typeTv.setText("完成");
                        break;
                    case "14":
                        //超时
                        if (entity.type.equals("1")) {
                            oldPrice.setText("保证金：" + entity.price);
                            newPrice.setVisibility(View.GONE);
                        }
                        // Timed-out orders show no buttons in this layout either.
                        typeTv.setVisibility(View.GONE);
                        typeTv1.setVisibility(View.GONE);
                        break;
                }

            }
        }

        @Override
        public void onClick(View v) {
            // The row is looked up with getAdapterPosition at click time, while type comes from
            // the last bind.
            int position;
            UsedOrderBean entity;
            String position_id;
            Intent intent;
            switch (v.getId()) {
                case R.id.chat_with_seller:
                    position = getAdapterPosition();
                    entity = mList.get(position);
                    String userid = entity.user_id;
                    // Opening a chat with the order's own user id is refused with a toast.
                    if(UserInfoConstant.getUserId().equals(userid)){
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.do_not_chat_with_yourself), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String avatar = entity.head;
                    String nickName = entity.nickname;
                    AppUtils.chatWithNormalUser(userid, avatar, nickName, mContext);
                    break;
                case R.id.type:
                    // The action depends only on the bound status, not on mType. For example,
                    // status "5" is reachable only in the first layout, where the button reads
                    // "我要发货" and opens express entry for the order id.
                    switch (type) {
                        case "4":
                            position = getAdapterPosition();
                            mActivity.refuseRefund(mList.get(position).id);
                            break;
                        case "5":
                            position = getAdapterPosition();
                            String add = mList.get(position).id;
                            UsedExpressActivity.launch(mActivity, add);
                            break;
                        case "6":
                            position = getAdapterPosition();
                            String wayNum = mList.get(position).waybillnum;
                            String company = mList.get(position).company;
                            // Opens tracking with the waybill number and courier company stored on
                            // the order.
                            ExpressInfoActivity.launch(mContext, wayNum, company);
                            break;
                        case "7":
                            AppUtils.chatWithServerWithoutGoods(itemView.getContext());
                            break;
                    }
                    break;
                case R.id.type1:
                    switch (type) {
                        case "4":
                            position = getAdapterPosition();
                            // acceptRefund always runs first. A type "1" order is then also passed
                            // to usedAcceptRefuse. Any other type opens the address screen with
                            // flag 1, and its result returns to the activity's onActivityResult
                            // under request code 11.
                            mActivity.acceptRefund(mList.get(position).id);
                            //同意申请
                            if (mList.get(position).type.equals("1")) {
                                String order = mList.get(position).id;
                                mActivity.usedAcceptRefuse(order);
                            } else {
                                //不是易购商品
                                intent = new Intent(mContext, MyAddressActivity.class);
                                intent.putExtra("flag", 1);
                                mActivity.startActivityForResult(intent, 11);
                            }

                            break;
                        case "6":
                            position = getAdapterPosition();
                            // Confirms receipt of the goods for this order through the activity.
                            mActivity.confirm_the_harvest(mList.get(position).id);
                            break;
                    }
                    break;
                case R.id.type2:
                    // Bind only shows this button for type "1" orders at status "4" in the second
                    // layout; it opens the evaluation screen for the order id.
                    position = getAdapterPosition();
                    intent = new Intent(mContext, EvaluateLookActivity.class);
                    intent.putExtra("order", mList.get(position).id);
                    mContext.startActivity(intent);
                    break;
                case R.id.head:
                    position = getAdapterPosition();
                    entity = mList.get(position);
                    // The avatar opens the goods detail page from target_id together with the
                    // order's user id.
                    position_id = entity.target_id;
                    String user_id = entity.user_id;
                    UsedDetailsActivity2.launch(mContext, position_id, user_id);
                    break;
                default:
                    // The whole row, the refund area and any other registered view with no own
                    // case end here and open the order detail screen for this order id.
                    position = getAdapterPosition();
                    entity = mList.get(position);
                    intent = new Intent(mContext, UsedOrderInfoActivity.class);
                    intent.putExtra("orderId", entity.id);
                    mContext.startActivity(intent);
            }
        }
    }
}
