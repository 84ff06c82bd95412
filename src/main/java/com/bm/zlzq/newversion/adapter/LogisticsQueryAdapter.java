/*
 * Shows a shipment's tracking as a list. The first row is a header with the carrier name and
 * waybill number from the ExpressInfoBean, followed by one row per tracking event from its
 * listInfo. Positions are offset by one, so event i sits at adapter position i + 1. The header
 * turns the company code into a carrier name through ExpressUtil. The first event row gets a
 * yellow dot and one text colour, and later rows get red dots and another colour.
 */
package com.bm.zlzq.newversion.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.bean.ExpressInfoBean;
import com.bm.zlzq.bean.InfoListBean;
import com.bm.zlzq.utils.ExpressUtil;

import java.util.ArrayList;

/**
 * 物流查询的适配器
 */

public class LogisticsQueryAdapter extends RecyclerView.Adapter {
    private static final int ITEM_FIRST = 0x00;
    private static final int ITEM_SECOND = 0x01;
    private ArrayList<InfoListBean> mList;
    private ExpressInfoBean mEntity;

    /**
     * listInfo must be non-null because getItemCount and binding read it directly; the list is
     * held by reference.
     */
    public LogisticsQueryAdapter(ExpressInfoBean entity) {
        mEntity = entity;
        mList = entity.listInfo;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; the view type picks the layout in onCreateViewHolder.
        return position == 0 ? ITEM_FIRST : ITEM_SECOND;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_FIRST) {
            View view = layoutInflater.inflate(R.layout.item1_logistics_query, parent, false);
            holder = new FirstHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item2_logistics_query, parent, false);
            holder = new SecondHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_FIRST:
                // The instanceof checks guard the casts, and they pass whenever the holder was
                // created for this view type.
                if (holder instanceof FirstHolder) {
                    FirstHolder viewHolder = (FirstHolder) holder;
                    viewHolder.bind();
                }
                break;
            case ITEM_SECOND:
                if (holder instanceof SecondHolder) {
                    SecondHolder viewHolder = (SecondHolder) holder;
                    // Subtracting one maps the adapter position to the event index, so position 3
                    // binds listInfo[2]. That same index decides the highlight in bind.
                    viewHolder.bind(mList.get(position - 1), position - 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One header plus each event, so an empty event list still shows the header row.
        return mList.size() + 1;
    }

    /**
     * Static because it needs no adapter state, unlike FirstHolder, which reads mEntity.
     */
    static class SecondHolder extends RecyclerView.ViewHolder {
        private TextView circleTv;
        private TextView contentTv;
        private TextView timeTv;

        public SecondHolder(View itemView) {
            super(itemView);
            circleTv = (TextView) itemView.findViewById(R.id.item2_logistics_query_circle);
            contentTv = (TextView) itemView.findViewById(R.id.item2_logistics_query_title);
            timeTv = (TextView) itemView.findViewById(R.id.item2_logistics_query_time);
        }


        public void bind(InfoListBean bean, int position) {
            // Index 0 is the first entry of listInfo. Both branches set the dot and both text
            // colours, so a recycled row never keeps the other branch's look.
            if (position==0) {
                circleTv.setBackground(itemView.getResources().getDrawable(R.drawable.yellow_circle));
                contentTv.setTextColor(itemView.getResources().getColor(R.color.used_cursor_color));
                timeTv.setTextColor(itemView.getResources().getColor(R.color.used_cursor_color));
            }else{
                circleTv.setBackground(itemView.getResources().getDrawable(R.drawable.red_circle));
                contentTv.setTextColor(itemView.getResources().getColor(R.color.used_list_title_color2));
                timeTv.setTextColor(itemView.getResources().getColor(R.color.used_list_title_color2));
            }
            contentTv.setText(bean.changeDetail);
            timeTv.setText(bean.changeTime);
        }
    }

    class FirstHolder extends RecyclerView.ViewHolder {
        private TextView sourceTv, orderNumTv;

        public FirstHolder(View itemView) {
            super(itemView);
            sourceTv = (TextView) itemView.findViewById(R.id.item1_logistics_query_source);
            orderNumTv = (TextView) itemView.findViewById(R.id.item1_logistics_query_order_num);
        }

        public void bind() {
            StringBuilder builder = new StringBuilder();
            builder.append("承运来源：").append(ExpressUtil.getInstance(itemView.getContext()).getExpressNameByCode(mEntity.company));
            sourceTv.setText(builder.toString());

            // setLength(0) empties the builder so it can be reused for the waybill label.
            builder.setLength(0);
            builder.append("运单编号：").append(mEntity.waybillnum);
            orderNumTv.setText(builder.toString());
        }
    }
}
