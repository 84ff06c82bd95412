/*
 * Renders the category screen as one list with three row kinds: a header at position 0, a search
 * bar at position 1, and one row per category from position 2 on. Category rows show name and
 * description, plus a nested horizontal list fed through setData. Tapping a category row opens
 * UsedClassfyDetailsActivity with that category and the whole list. Tapping the search bar opens
 * UsedSearchActivity with enter_type 0. Every category index is the adapter position minus 2.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.RecyclerViewInterface;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.ui.activity.UsedClassfyDetailsActivity;
import com.bm.zlzq.used.used.ui.activity.UsedSearchActivity;
import com.bm.zlzq.view.DividerItemDecoration;
import com.bm.zlzq.view.percent.PercentRelativeLayout;

import java.util.ArrayList;

public class UsedClassfyAdapter extends RecyclerView.Adapter implements RecyclerViewInterface {

    private ArrayList<ClassfyAllEntity> mList;
    private Context mContext;
    private LayoutInflater mInflate;

    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;
    private static final int TYPE_THIRD = 3;

    public UsedClassfyAdapter(Context context, ArrayList<ClassfyAllEntity> list) {
        mContext = context;
        mInflate = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FIRST;
        } else if (position == 1) {
            return TYPE_SECOND;
        } else {
            return TYPE_THIRD;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Only the three declared types reach here, since getItemViewType returns nothing else;
        // there is no default branch.
        switch (viewType) {
            case TYPE_FIRST:
                view = mInflate.inflate(R.layout.used_classfy_item1, parent, false);
                holder = new FirstHolder(view);
                break;
            case TYPE_SECOND:
                view = mInflate.inflate(R.layout.used_classfy_item2, parent, false);
                holder = new SecondHolder(view);
                break;

            case TYPE_THIRD:

                view = mInflate.inflate(R.layout.used_classfy_item3, parent, false);
                holder = new ContentViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and search rows have nothing to bind; their content comes from the layout and,
        // for the search row, its click listener.
        switch (getItemViewType(position)) {
            case TYPE_FIRST:
                if (holder instanceof FirstHolder) {

                }
                break;
            case TYPE_SECOND:
                if (holder instanceof SecondHolder) {

                }
                break;
            case TYPE_THIRD:
                if (holder instanceof ContentViewHolder) {
                    ContentViewHolder content = (ContentViewHolder) holder;
                    // Position 2 binds mList entry 0.
                    content.bind(mList.get(position - 2));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The two fixed rows are always present, so an empty category list still shows the header
        // and search bar.
        return mList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Required by RecyclerViewInterface; this adapter returns no item for any position.
        return null;
    }

    public class FirstHolder extends RecyclerView.ViewHolder {

        public FirstHolder(View itemView) {
            super(itemView);
        }
    }

    public class SecondHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PercentRelativeLayout searchLayout;

        public SecondHolder(View itemView) {
            super(itemView);
            searchLayout = (PercentRelativeLayout) itemView.findViewById(R.id.used_search_layout);
            searchLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(itemView.getContext(), UsedSearchActivity.class);
            // The search screen is told enter_type 0 when started from this row.
            intent.putExtra("enter_type",0);
            itemView.getContext().startActivity(intent);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleText;
        private TextView description;
        private RecyclerView horizontalView;
        private UsedClassfyHorizontalAdapter adapter;

        public ContentViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.classfy_type);
            description = (TextView) itemView.findViewById(R.id.classfy_discription);
            horizontalView = (RecyclerView) itemView.findViewById(R.id.used_classfy_horizontal_recyclerview);
            // The layout manager, divider and nested adapter are built once per holder. Rebinding
            // a recycled holder only passes new data through setData, so nothing is rebuilt.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            DividerItemDecoration divider = new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL);
            horizontalView.addItemDecoration(divider);
            horizontalView.setLayoutManager(manager);
            // The nested adapter is built with the full category list; bind then hands it the
            // row's own category.
            adapter = new UsedClassfyHorizontalAdapter(mContext, mList);
            horizontalView.setAdapter(adapter);
            setClick();
        }

        private void bind(ClassfyAllEntity moudle) {
            adapter.setData(moudle);
            titleText.setText(moudle.name);
            description.setText(moudle.described);
        }

        public void setClick() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Skips the two fixed rows and NO_POSITION, which is -1.
            if (position >= 2) {
                Intent intent = new Intent(mContext, UsedClassfyDetailsActivity.class);
                ClassfyAllEntity entity = mList.get(position - 2);
                // putExtra with an object argument compiles only because ClassfyAllEntity is
                // Serializable or Parcelable; the whole list is passed as well.
                intent.putExtra("entity", entity);
                intent.putExtra("details", false);
                intent.putExtra("biglist", mList);

                mContext.startActivity(intent);
            }
        }
    }
}
