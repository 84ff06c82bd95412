/*
 * Lists nearby map points, one row per PoiInfo, showing its name and address.
 */
package com.bm.zlzq.used.used.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.bm.zlzq.R;

import java.util.List;

/**
 * 发布页附近地点列表：名称和地址
 */
public class UsedPublisPoiAdapter extends RecyclerView.Adapter<UsedPublisPoiAdapter.Holder> {
    private List<PoiInfo> mList;

    public UsedPublisPoiAdapter(List<PoiInfo> list) {
        // The list is kept by reference, so changes the caller makes to it appear once the adapter
        // is notified.
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_used_publish_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PoiInfo info = mList.get(position);
        holder.name.setText(info.name);
        holder.address.setText(info.address);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed in must not be null or counting throws.
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        /**
         * Both text views are looked up once per created row.
         */
        TextView name, address;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_used_publish_poi_name);
            address = (TextView) itemView.findViewById(R.id.item_used_publish_poi_address);
        }
    }
}
