/*
 * Drives the vertical member list. Position 0 is a header row, and each later position shows one
 * MemberAllBean category with a horizontal product strip run by MemberHorizontalAdapter. Adapter
 * position p maps to mList index p-1, which is why the count is one more than the list size.
 * Tapping the header image, or a category named "其他" or "其它", opens GoodsListActivity with an
 * empty type id. Any other category passes its typename and typeid. Recycling a category row
 * strips its inner views and clears Glide's memory cache.
 */
package com.bm.zlzq.my.member;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.RecyclerViewInterface;
import com.bm.zlzq.bean.MemberAllBean;
import com.bm.zlzq.newversion.ui.activity.GoodsListActivity;
import com.bm.zlzq.view.RippleView;
import com.bumptech.glide.Glide;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter implements RecyclerViewInterface{
    private static final int HEAD_LAYOUT=0;
    private static  final int HORIZONTAL_LAYOUT=1;

   private List<MemberAllBean> mList;
    /**
     * The field is static, so each new MemberAdapter overwrites the context that every
     * ContentViewHolder later passes to its MemberHorizontalAdapter.
     */
    private static Context mContext;
    private LayoutInflater mInflate;

    public MemberAdapter(Context context, List<MemberAllBean> list) {
        this.mContext = context;
        this.mList=list;
        mInflate=LayoutInflater.from(context);
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a category row.
        return  position==0?HEAD_LAYOUT:HORIZONTAL_LAYOUT;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEAD_LAYOUT:
                View headView = mInflate.inflate(R.layout.member_head, parent, false);
                holder = new HeadViewHolder(headView);
                break;
            case HORIZONTAL_LAYOUT:
                View contentView = mInflate.inflate(R.layout.member_all_item, parent, false);
                holder = new ContentViewHolder(contentView);
                break;

        }
        // getItemViewType only returns HEAD_LAYOUT or HORIZONTAL_LAYOUT, so one of the two cases
        // always sets the holder.
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case HEAD_LAYOUT:
                if(holder instanceof HeadViewHolder){
                    HeadViewHolder viewHolder=(HeadViewHolder) holder;
                    viewHolder.bind();

                }
                break;
            case HORIZONTAL_LAYOUT:
                if (holder instanceof ContentViewHolder) {
                    // This is the header offset: adapter position 1 reads mList index 0, and
                    // position 3 reads index 2.
                    MemberAllBean bean=mList.get(position-1);
                    ContentViewHolder viewHolder=(ContentViewHolder)holder;
                    viewHolder.bind(bean);
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows one row.
        return mList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // getItem takes a list index, not an adapter position; ContentViewHolder.onClick subtracts
        // 1 before calling it.
        return mList.get(position) ;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (holder.getItemViewType()) {
            case HORIZONTAL_LAYOUT:
                if (holder instanceof ContentViewHolder) {
                    ContentViewHolder contentHolder = (ContentViewHolder) holder;
                    // Removes the inner strip's child views. It then clears Glide's memory cache
                    // for the whole app, not just this row's images.
                    contentHolder.recyclerView.removeAllViews();
                    Glide.get(contentHolder.recyclerView.getContext()).clearMemory();
                }
              break;
        }
        super.onViewRecycled(holder);
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRippleCompleteListener,
            View.OnClickListener {
        private RippleView headRipple;
        private ImageView allType;
        public HeadViewHolder(View itemView) {

            super(itemView);
            headRipple = (RippleView) itemView.findViewById(R.id.member_head_image);
            allType=(ImageView)itemView.findViewById(R.id.member_all_type);
        }

        public void bind() {
            // Sets a 150 ms ripple. onComplete is empty, so the ripple triggers nothing;
            // navigation comes only from the allType image's click.
            headRipple.setRippleDuration(150);
            headRipple.setOnRippleCompleteListener(this);
            allType.setOnClickListener(this);

        }

        @Override
        public void onComplete(RippleView rippleView) {

        }

        @Override
        public void onClick(View v) {
            // Uses the same arguments as the "其他" branch in ContentViewHolder.onClick, with an
            // empty type id.
            GoodsListActivity.launch(itemView.getContext(),1,"宝贝趣租","","租赁产品",false);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MemberHorizontalAdapter adapter;
        private RecyclerView recyclerView;
        private TextView titleText;
        private StringBuffer mStringParams=new StringBuffer();
        private TextView englisText,description;

        public ContentViewHolder(View itemView) {
            super(itemView);

            titleText=(TextView)itemView.findViewById(R.id.member_all_title);
            englisText=(TextView)itemView.findViewById(R.id.member_all_english);
            description=(TextView)itemView.findViewById(R.id.member_all_description);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.member_gridview);
            setClick();
            // The layout manager and inner adapter are created once per holder. bind only swaps
            // the adapter's data, so a recycled holder reuses the same strip.
            final FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            setAdapter();

        }

        public void setAdapter(){
            adapter = new MemberHorizontalAdapter(mContext);
            recyclerView.setAdapter(adapter);


        }

        private void bind(MemberAllBean moudle){
            // setDataTag replaces the list reference, so notifyDataSetChanged is needed for the
            // strip to draw the new category's products.
            adapter.setDataTag(moudle.product);
            adapter.notifyDataSetChanged();
            titleText.setText(moudle.typename);
            description.setText(moudle.type_content);
            englisText.setText(moudle.english_name);
        }

        public void setClick() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();

            // Position 0 is the header, which has its own listener, so only category rows
            // navigate.
            if (position != 0) {
                // For each category with a non-null product list, its typeid is appended, followed
                // by a comma unless it is the last list entry. For example, categories with
                // typeids a, b and c give "a,b,c".
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).product != null) {
                        MemberAllBean bean = mList.get(i);
                        String typeid = bean.typeid;
                        if (i < mList.size() - 1) {
                            mStringParams.append(typeid).append(",");
                        } else {
                            mStringParams.append(typeid);
                        }
                    }
                }
                    // Converts the adapter position back to a list index before reading the bean.
                    MemberAllBean bean = (MemberAllBean) getItem(position-1);
                    // Both spellings of the "other" category lead to the unfiltered list rather
                    // than to a type id.
                    if("其他".equals(bean.typename) || "其它".equals(bean.typename)){
                        GoodsListActivity.launch(itemView.getContext(),1,"宝贝趣租","","租赁产品",false);
                    }else{
                        GoodsListActivity.launch(itemView.getContext(),1,bean.typename,bean.typeid,"租赁产品",false);

                    }



            }
        }
    }
}
