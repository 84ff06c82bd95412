/*
 * Binds a list of MyOrderNewBean orders into RecyclerView rows for the return-order screen. The
 * adapter inflates activity_return_order2_item, and each Holder looks up its five views once in
 * its constructor. After that, onBindViewHolder only hands the entity at that position to bind,
 * which fills in the name, image, spec with lease months, rent with deposit, and count.
 */
package com.bm.zlzq.my.refundapplication;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean;
import com.hyphenate.easeui.glideutil.GlideUtil;

import java.util.List;

public class ReturnOrderAdapter extends RecyclerView.Adapter<ReturnOrderAdapter.Holder> {

    /**
     * The list is kept by reference, not copied. The caller must call a notify method after
     * changing it so that getItemCount and the bound rows stay in step.
     */
    private List<MyOrderNewBean> mList;

    public ReturnOrderAdapter(List<MyOrderNewBean> list) {
        mList = list;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_return_order2_item, parent, false);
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


    public static class Holder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView title, rent, standard, num;

        public Holder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.activity_return_order_item_img);
            title = (TextView) itemView.findViewById(R.id.activity_return_order_item_title);
            standard = (TextView) itemView.findViewById(R.id.activity_return_order_item_standard);
            rent = (TextView) itemView.findViewById(R.id.activity_return_order_item_rent);
            num = (TextView) itemView.findViewById(R.id.activity_return_order_item_num);
        }

        public void bind(MyOrderNewBean entity) {
            title.setText(entity.productName);
            GlideUtil.displayNormalImage(itemView.getContext(), entity.productPath, iv);

            // One buffer is reused for the three labels, and setLength(0) empties it between them.
            // For example, lease 3 gives a spec line ending in 租赁期：3个月, and count 2 gives X 2.
            StringBuffer buffer = new StringBuffer();

            buffer.append("规格：").append(entity.productTypeName).append(" 租赁期：").append(entity.lease).append("个月");
            standard.setText(buffer);

            buffer.setLength(0);
            buffer.append("租金：¥").append(entity.price).append(" 押金：¥").append(entity.foregift);
            rent.setText(buffer);


            buffer.setLength(0);
            buffer.append("X ").append(entity.count);
            num.setText(buffer);


        }
    }
}
