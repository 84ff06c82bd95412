/*
 * Lists one province's cities as plain text rows and passes the tapped city back to the hosting
 * CityActivity through setCityBack. The list is held by reference, so a caller that changes it
 * must notify the adapter.
 */
package com.bm.zlzq.home.location;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 所选省份下的城市，点击即选定
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    private CityActivity mContext;
    private List<ProvinceEntity.AreaList> mList;

    public CityAdapter(CityActivity context, List<ProvinceEntity.AreaList> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform one-line layout has a TextView as its root, which the holder relies on when
        // it casts itemView.
        return new CityViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        holder.nameTv.setText(mList.get(position).name);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameTv;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A row that is being removed or is not yet laid out reports NO_POSITION, and ignoring
            // the tap avoids reading index -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // The position is read at click time rather than bind time, so changes to the list
            // after binding are respected.
            mContext.setCityBack(mList.get(getAdapterPosition()));
        }
    }
}
