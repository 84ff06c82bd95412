/*
 * Shows a horizontal strip of images for one goods card, one image per string in its list. setData
 * replaces the whole list and redraws it; each holder loads its image through GlideUtil at a width
 * of 35% of the screen shared by every instance, and recycling clears the image so a reused view
 * starts empty.
 */
package com.bm.zlzq.used.used.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.zlzq.R;
import com.bm.zlzq.ZLZQApplication;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.utils.ScreenUtil;

import java.util.ArrayList;

public class UsedHorizontalAdapter extends RecyclerView.Adapter<UsedHorizontalAdapter.HorizontalHolder> {
    private ArrayList<String> mList;
    /**
     * Static, so all instances share it; each constructor call recomputes it, e.g. a
     * 1080-pixel-wide screen gives 378.
     */
    private static int mScreenWidth;

    public UsedHorizontalAdapter(ArrayList<String> list) {
        mScreenWidth = (int) (ScreenUtil.INSTANCE.getScreenWidth() * 0.35);
        // Null gives an empty list; a given list is kept by reference, so setData later clears and
        // refills that same list.
        mList = (list == null ? new ArrayList<>() : list);
    }

    public void setData(ArrayList<String> data) {
        // Clears then copies, so data must be non-null or addAll throws.
        if (mList.size() != 0)
            mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public HorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.used_item_horizontal, parent, false);
        return new HorizontalHolder(v);
    }

    @Override
    public void onBindViewHolder(HorizontalHolder holder, int position) {
        holder.bind(StringUtils.getPhotoUrl(mList.get(position)));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewRecycled(HorizontalHolder holder) {
        // Stops any pending Glide load and drops the drawable before the view is reused.
        GlideUtil.clearViews(ZLZQApplication.getContext(), holder.cornerIv);
        holder.cornerIv.setImageDrawable(null);
        holder.cornerIv.setImageBitmap(null);
        super.onViewRecycled(holder);
    }

    public static class HorizontalHolder extends RecyclerView.ViewHolder {
        ImageView cornerIv;

        public HorizontalHolder(View itemView) {
            super(itemView);
            cornerIv = itemView.findViewById(R.id.used_horizontal_image);
        }

        public void bind(String url) {
            GlideUtil.displayHomeImage(cornerIv.getContext(), StringUtils.getPhotoUrl(url), cornerIv, mScreenWidth);
        }
    }
}
