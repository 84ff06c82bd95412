/*
 * Lists the areas of a province as text rows; a row whose isCheck flag is set gets the class_text
 * background color, and any other row is white. The adapter handles no clicks and changes no
 * flags, so the caller sets isCheck and then notifies the adapter to move the highlight.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.home.location.ProvinceEntity;

import java.util.ArrayList;

public class UsedClassfyAreaAdapter extends RecyclerView.Adapter<UsedClassfyAreaAdapter.AreaHolder> {

    private ArrayList<ProvinceEntity.Area> mList;
    private Context mContext;

    public UsedClassfyAreaAdapter(Context context, ArrayList<ProvinceEntity.Area> list) {
        mContext = context;
        mList = list;

    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.used_classfy_area, parent, false);
        AreaHolder holder = new AreaHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AreaHolder holder, int position) {
        ProvinceEntity.Area entity = mList.get(position);
        holder.bind(entity);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class AreaHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public AreaHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.used_classfy_area_tv);
        }


        public void bind(ProvinceEntity.Area moudle) {
            // Both branches set the background, so a recycled row never keeps the previous row's
            // highlight.
            if (moudle.isCheck) {
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.class_text));
            } else {
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            // A null name throws NullPointerException here.
            tv.setText(moudle.name.toString());
        }
    }
}
