/*
 * Binds top-level categories to rows of the shared area layout. The row shows the category name,
 * with a class_text background for the checked entry and white for the rest.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;

import java.util.ArrayList;

/**
 * 大分类列表，选中项高亮，与地区列表同一布局
 */
public class UsedClassfyTitleAdapter extends RecyclerView.Adapter<UsedClassfyTitleAdapter.Holder> {

    private ArrayList<ClassfyAllEntity> mList;
    private Context mContext;

    public UsedClassfyTitleAdapter(Context context, ArrayList<ClassfyAllEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.used_classfy_area, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ClassfyAllEntity entity = mList.get(position);
        // Recomputed on every bind from isChecked, so a selection change appears only after the
        // adapter is notified.
        holder.itemView.setBackgroundColor(mContext.getResources().getColor(entity.isChecked ? R.color.class_text : R.color.white));
        holder.tv.setText(entity.name);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, giving zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the text view once per created row and reuses it across binds.
     */
    public class Holder extends RecyclerView.ViewHolder {
        TextView tv;

        public Holder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.used_classfy_area_tv);
        }
    }
}
