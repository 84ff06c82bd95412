/*
 * Fills the horizontal product strip inside each category row of MemberAdapter. That adapter's
 * ContentViewHolder hands it a category's MemberBean list through setDataTag and then calls
 * notifyDataSetChanged. Each cell is a third of the screen width less 40 px, with a height of 4/3
 * of that width, and shows the product image and a whole-yuan monthly price. A tap first stores
 * the holder's position in onClick; the ripple's item callback then opens QuPinDetailActivity for
 * the bean at that stored position.
 */
package com.bm.zlzq.my.member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.bean.MemberBean;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.utils.ScreenUtil;
import com.bm.zlzq.view.RippleView;

import java.util.ArrayList;
import java.util.List;

public class MemberHorizontalAdapter extends RecyclerView.Adapter<MemberHorizontalAdapter.MemberItemViewHolder> {
    private List<MemberBean> mList = new ArrayList<MemberBean>();
    private Context mContext;
    /**
     * Computed once, when the adapter is built, and passed to GlideUtil as the image size.
     */
    private int mSpec=(ScreenUtil.INSTANCE.getScreenWidth()-40)/3;

    public MemberHorizontalAdapter(Context context) {
        this.mContext=context;
    }

    public void setDataTag(List<MemberBean> list){
        // Keeps the caller's list itself, not a copy. Nothing redraws until the caller calls
        // notifyDataSetChanged.
        this.mList=list;


    }


    @Override
    public MemberItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.member_horizontal_item, parent, false);
        int screenWt = ScreenUtil.INSTANCE.getScreenWidth(mContext) -40;
        int singleWidth = screenWt / 3;
        // For example, a 1080 px wide screen gives 1040 / 3 = 346 px wide cells that are 346 + 115
        // = 461 px tall.
        int height = singleWidth + (singleWidth/3)*1;
        RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(singleWidth, height);
        view.setLayoutParams(lp);
        MemberItemViewHolder holder=new MemberItemViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(MemberItemViewHolder holder, int position) {
        MemberBean bean=mList.get(position);
        holder.bind(bean);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewRecycled(MemberItemViewHolder holder) {
        // Clears the Glide load for this image view before the holder is reused.
        GlideUtil.clearViews(holder.imageView.getContext(), holder.imageView);
        super.onViewRecycled(holder);
    }

    public class MemberItemViewHolder extends RecyclerView.ViewHolder implements RippleView.OnRecyclerViewItemClickListener, View.OnClickListener {

        private TextView priceTv;
        private ImageView imageView;
        private int position;
        private RippleView rippleView;
        public MemberItemViewHolder(View itemView) {
            super(itemView);
            priceTv = (TextView) itemView.findViewById(R.id.member_price);
            imageView = (ImageView) itemView.findViewById(R.id.member_image);
            rippleView =(RippleView)itemView.findViewById(R.id.member_item_image);
            rippleView.setOnRecyclerViewItemClickListener(this);
            itemView.setOnClickListener(this);

        }
        public void bind(MemberBean moudle) {
            GlideUtil.displayImage(imageView.getContext(), moudle.path, imageView,mSpec);
            // oldPrice is parsed as a float and then truncated, so "99.9" shows as ¥99/月. A null
            // or non-numeric value throws here.
            float price = Float.parseFloat(moudle.oldPrice);
            priceTv.setText("¥" + (int) price + "/月");

        }

        @Override
        public void onRecyclerViewItemClick(RecyclerView.ViewHolder vh) {
            // Reads the position stored by onClick, which is 0 until the first click, so the click
            // has to arrive before this callback.
            MemberBean bean = mList.get(position);
            // The bean's type string must parse as an int, or this throws.
            QuPinDetailActivity.launch(mContext, Integer.parseInt(bean.type), bean.id);

        }

        @Override
        public void onClick(View v) {
            // Only records the tapped row; onRecyclerViewItemClick opens the detail page.
            position=getPosition();


        }
    }
}
