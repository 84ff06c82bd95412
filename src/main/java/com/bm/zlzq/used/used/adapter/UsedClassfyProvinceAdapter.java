/*
 * Binds provinces to rows of the shared area layout. Each row shows its cityName and is painted
 * class_text when isCheck is set, white otherwise.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.home.location.ProvinceModle;

import java.util.ArrayList;

/**
 * 省份列表，选中项高亮，与地区列表同一布局
 */
public class UsedClassfyProvinceAdapter extends RecyclerView.Adapter<UsedClassfyProvinceAdapter.Holder> {

    private ArrayList<ProvinceModle> mList;
    private Context mContext;

    public UsedClassfyProvinceAdapter(Context context, ArrayList<ProvinceModle> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.used_classfy_area, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ProvinceModle entity = mList.get(position);
        // The colour depends only on the item's flag, so after changing the selection the caller
        // must notify the adapter to repaint the rows.
        holder.itemView.setBackgroundColor(mContext.getResources().getColor(entity.isCheck ? R.color.class_text : R.color.white));
        holder.tv.setText(entity.cityName);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the row's text view, found once per created row rather than on every bind.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tv;

        public Holder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.used_classfy_area_tv);
        }
    }
}
