/*
 * Feeds a horizontally scrolling product strip on the home page. setData swaps in the list,
 * computes the image width and refreshes. Each bound row shows a product's image, name and price.
 * By default at most 8 items show, and calling notIntercept lifts that cap. Tapping a row opens
 * the product detail screen with the product's type parsed as an int and its id. Recycled rows
 * have their image cleared, and detaching removes all child views of the RecyclerView.
 */
package com.bm.zlzq.newversion.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 首页的横向滚动可点击列表的adapter
 */
public class HomeHorizontalAdapter extends RecyclerView.Adapter<HomeHorizontalAdapter.Holder> {
    /**
     * Static, so the width computed by the latest setData applies to every instance. It is 30% of
     * the screen width (0.5 × 0.6); for example, 1080 px gives 324.
     */
    private static int mScreenWidth;
    private List<ProductListBean> mList;
    private boolean mNeedToIntercept = true;


    public HomeHorizontalAdapter setData(List<ProductListBean> list) {
        mList = list;
        // bind reads this width, so setData must run before any row is bound.
        mScreenWidth = (int) (ScreenUtil.INSTANCE.getScreenWidth() * 0.5 * 0.6);
        notifyDataSetChanged();
        return this;
    }

    @Override
    public HomeHorizontalAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_horizontal_scroll_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeHorizontalAdapter.Holder holder, int position) {
        ProductListBean bean = mList.get(position);
        holder.bind(bean);
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // In the capped case a null list counts as 0, and longer lists show only their first 8
        // items, so 12 items give 8. The uncapped branch reads mList directly and needs it set.
        if (mNeedToIntercept) {
            if (mList != null) {
                size = mList.size() > 8 ? 8 : mList.size();
            }
        } else {
            size = mList.size();
        }
        return size;
    }

    public void notIntercept() {
        mNeedToIntercept = false;
    }

    public ProductListBean getItemData(int position) {
        return mList.get(position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeAllViews();
    }

    @Override
    public void onViewRecycled(Holder holder) {
        // Clearing both the bitmap and the drawable drops the old image before the row is reused,
        // so a stale picture does not show under new data.
        holder.productIv.setImageBitmap(null);
        holder.productIv.setImageDrawable(null);
        super.onViewRecycled(holder);

    }

    public void clearResource() {
        mList.clear();
    }


    /**
     * An inner class rather than a static one, so the click listener can read the adapter's
     * current mList.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView productIv;
        WeakReference<ImageView> mWeakReference;
        TextView titletV, priceTv;

        public Holder(View itemView) {
            super(itemView);
            productIv = (ImageView) itemView.findViewById(R.id.home_horizontal_image);
            mWeakReference = new WeakReference<ImageView>(productIv);
            titletV = (TextView) itemView.findViewById(R.id.home_horizontal_title);
            priceTv = (TextView) itemView.findViewById(R.id.home_horizontal_price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row has no current adapter position, for example
                    // during removal, so the tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    ProductListBean bean = mList.get(position);
                    QuPinDetailActivity.launch(itemView.getContext(), Integer.parseInt(bean.type), bean.id);
                }
            });
        }

        public void bind(ProductListBean entity) {
            GlideUtil.displayImage(productIv.getContext(), entity.path, mWeakReference.get(), mScreenWidth);
            titletV.setText(entity.name);
            // Type "0" shows Price alone; any other type shows oldPrice with a per-month suffix.
            if ("0".equals(entity.type)){
                priceTv.setText("¥" + entity.Price);
            }else{
                priceTv.setText("¥" + entity.oldPrice +"/月");
            }
        }
    }
}
