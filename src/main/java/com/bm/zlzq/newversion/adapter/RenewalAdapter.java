/*
 * Lists orders on the lease-renewal screen, one row per MyOrderNewBean, followed by one trailing
 * row. The trailing row uses its own layout and has no data bound. Each order row shows the
 * product image and name, monthly rent, count, specs and lease term. Each text is built through
 * StringUtils from a bean value and fixed labels.
 */
package com.bm.zlzq.newversion.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;

import java.util.ArrayList;

//续租页面上的recyclerview
public class RenewalAdapter extends RecyclerView.Adapter {
    private static final int FIRST_TYPE = 0x01;
    private static final int SECOND_TYPE = 0x02;
    private ArrayList<MyOrderNewBean> mList;

    /**
     * The list is held by reference, so the caller's later changes show after a refresh.
     */
    public RenewalAdapter(ArrayList<MyOrderNewBean> list) {
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position just past the last order: 3 orders give positions 0–2 as
        // orders and 3 as the footer. With an empty list, position 0 is the footer.
        return position == mList.size() ? SECOND_TYPE : FIRST_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == FIRST_TYPE ? new FirstHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_renewal1, parent, false)) : new SecondHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_renewal2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row sets no fields here, so it needs no binding.
        switch (getItemViewType(position)) {
            case FIRST_TYPE:
                if (holder instanceof FirstHolder) {
                    FirstHolder viewHolder = (FirstHolder) holder;
                    viewHolder.bind(mList.get(position));
                }
                break;
            case SECOND_TYPE:
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return mList.size() + 1;
    }

    public class FirstHolder extends RecyclerView.ViewHolder {
        private ImageView choiceIv,picIv;
        private TextView titleTv,rentalTv,numTv,specTv,rentalTimeTv;
        public FirstHolder(View itemView) {
            super(itemView);
            this.choiceIv= (ImageView)itemView.findViewById(R.id.item_renewal_iv);
            this.picIv= (ImageView) itemView.findViewById(R.id.item_renewal_pic);
            this.titleTv= (TextView) itemView.findViewById(R.id.item_renewal_title);
            this.rentalTv= (TextView) itemView.findViewById(R.id.item_renewal_rental);
                this.numTv= (TextView) itemView.findViewById(R.id.item_renewal_num);
            this.specTv= (TextView)itemView.findViewById(R.id.item_renewal_spec);
            this.rentalTimeTv= (TextView)itemView.findViewById(R.id.item_renewal_rental_time);
        }

        /**
         * Rent and lease are given both a label and a unit; count and specs get only a leading
         * label.
         */
        public void bind(MyOrderNewBean entity) {
            GlideUtil.displayNormalImage(itemView.getContext(),entity.productPath,picIv);
            titleTv.setText(entity.productName);
            rentalTv.setText(StringUtils.insertFrontAndBack(entity.rent,"租金：¥","/月"));
            numTv.setText(StringUtils.insertFront(entity.count,"X "));
            specTv.setText(StringUtils.insertFront(entity.specs,"规格："));
            rentalTimeTv.setText(StringUtils.insertFrontAndBack(entity.lease,"租赁期：","个月"));
        }
    }

    public class SecondHolder extends RecyclerView.ViewHolder {

        public SecondHolder(View itemView) {
            super(itemView);
        }
    }
}
