/*
 * RecyclerView adapter for the carnival list. It reads the list handed to it by setList, which
 * must be called before attaching because getItemCount reads mList. Each Holder loads the entry's
 * image through GlideUtil and shows its title, and the image request is cleared when the row is
 * recycled. A tap is handled in two steps. The view's onClick records the adapter position into
 * sPosition, and RippleView's item-click callback then reads that position to open
 * BabyPartyDetailsActivity. The position and the entity are passed in a bundle under the extra
 * "arg".
 */
package com.bm.zlzq.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.RecyclerViewInterface;
import com.bm.zlzq.Urls;
import com.bm.zlzq.ZLZQApplication;
import com.bm.zlzq.bean.BabyPartyBean;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.view.RippleView;

import java.util.ArrayList;

public class BabyPartyAdapter extends RecyclerView.Adapter<BabyPartyAdapter.Holder> implements RecyclerViewInterface {

    private ArrayList<BabyPartyBean> mList;


    /**
     * Keeps the caller's list itself, so later in-place changes by the owner appear after
     * notifyDataSetChanged.
     */
    public void setList(ArrayList<BabyPartyBean> mList) {
        this.mList = mList;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.baby_party_item, parent, false);
        Holder holder = new Holder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bindTo(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewRecycled(Holder holder) {
        super.onViewRecycled(holder);
        // Cancels or clears the Glide load on the recycled ImageView. This stops a late image from
        // showing up in a row that now displays another entry.
        GlideUtil.clearViews(ZLZQApplication.getContext(), holder.iv);
    }


    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, RippleView.OnRecyclerViewItemClickListener {

        private ImageView iv;
        private TextView tv;
        private RippleView sRippleView;
        /**
         * The position recorded by the most recent onClick. onRecyclerViewItemClick reads it later
         * to choose the entity.
         */
        private int sPosition;
        public Holder(View itemView) {
            super(itemView);
            sRippleView = (RippleView)itemView.findViewById(R.id.baby_party_water);
            iv = (ImageView) itemView.findViewById(R.id.baby_party_image);
            tv = (TextView) itemView.findViewById(R.id.baby_party_text);
            itemView.setOnClickListener(this);
            sRippleView.setOnRecyclerViewItemClickListener(this);
        }

        public void bindTo(BabyPartyBean entity) {
            StringBuffer url = new StringBuffer(entity.path);
            if (!url.toString().startsWith("http://")) {
                url.insert(0, Urls.INSTANCE.getPHOTO());
            }
            GlideUtil.displayNormalImage(itemView.getContext(), url.toString(), iv);
            tv.setText(entity.title);
        }

        @Override
        public void onClick(View v) {
            sPosition = getAdapterPosition();
        }

        @Override
        public void onRecyclerViewItemClick(RecyclerView.ViewHolder holder) {
            // Uses the stored sPosition rather than the holder argument.
            BabyPartyBean entity = mList.get(sPosition);
            Bundle bundle = new Bundle();
            // Read back as mPosition in the details screen.
            bundle.putInt("position", sPosition);
            bundle.putSerializable("entity", entity);
            Intent intent = new Intent(itemView.getContext(), BabyPartyDetailsActivity.class);
            // The bundle travels inside the extra "arg". It carries the keys "position" and
            // "entity".
            intent.putExtra("arg", bundle);
            itemView.getContext().startActivity(intent);
        }
    }
}
