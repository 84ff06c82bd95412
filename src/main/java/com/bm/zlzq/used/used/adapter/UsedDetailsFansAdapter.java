/*
 * Shows each user's head as a circular image. The stored value goes through
 * StringUtils.getPhotoUrl before GlideUtil loads it.
 */
package com.bm.zlzq.used.used.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.zlzq.R;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;

import java.util.List;

/**
 * 商品详情里点赞用户的头像
 */
public class UsedDetailsFansAdapter extends RecyclerView.Adapter<UsedDetailsFansAdapter.Holder> {
    private List<UsersBean> mList;

    public UsedDetailsFansAdapter(List<UsersBean> list) {
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_used_details_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Uses the row's own context, so the adapter needs no Context of its own.
        GlideUtil.displayCircleImage(holder.itemView.getContext(), StringUtils.getPhotoUrl(mList.get(position).head), holder.head);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Caches a row's avatar view so that binding skips findViewById.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView head;

        Holder(View itemView) {
            super(itemView);
            head = (ImageView) itemView.findViewById(R.id.item_used_details_fans_head);
        }
    }
}
