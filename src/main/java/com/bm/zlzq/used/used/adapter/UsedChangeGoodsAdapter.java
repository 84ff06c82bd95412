/*
 * Shows the user's goods as a horizontal row of square thumbnails for picking one item to
 * exchange. Binding parses each entity's imgThu as a JSON array of strings and stores the first
 * entry in imgs, which the holder displays. A tap clears every check, marks the tapped item,
 * redraws, and passes the item's id to UsedChangeGoodsActivity. Selection therefore lives in the
 * entities' isChecked flags, and at most one is set after a tap.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.used.used.bean.MyGoodsEntity;
import com.bm.zlzq.used.used.ui.activity.UsedChangeGoodsActivity;
import com.bm.zlzq.utils.ImageLoaderUtils;
import com.bm.zlzq.utils.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UsedChangeGoodsAdapter extends RecyclerView.Adapter<UsedChangeGoodsAdapter.HorizontalHolder> {

    private ArrayList<MyGoodsEntity> mList;
    private Context mContext;
    private UsedChangeGoodsActivity mActivity;

    public UsedChangeGoodsAdapter(Context context, ArrayList<MyGoodsEntity> list) {
        mContext = context;
        // The context must be a UsedChangeGoodsActivity, because taps report through it.
        mActivity = (UsedChangeGoodsActivity) context;
        mList = list;
    }

    @Override
    public HorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so layout params are set by hand: a
        // 1080-pixel-wide screen gives 216 by 216 cells, five per screen width.
        View view = LayoutInflater.from(mContext).inflate(R.layout.used_change_goods_horizontal, null);
        int screenWt = ScreenUtil.INSTANCE.getScreenWidth(mContext);
        int singleWidth = screenWt / 5;
        int height = singleWidth;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(singleWidth, height);
        view.setLayoutParams(lp);
        UsedChangeGoodsAdapter.HorizontalHolder holder = new UsedChangeGoodsAdapter.HorizontalHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HorizontalHolder holder, int position) {
        MyGoodsEntity entity = mList.get(position);
        String urls = entity.imgThu;
        Gson g = new Gson();
        ArrayList<String> str = new ArrayList<>();
        // Each pass parses the same urls string, so the result equals a single parse. A JSON array
        // with no entries makes get(0) below throw.
        for (int i = 0; i < mList.size(); i++) {
            str = g.fromJson(urls, new TypeToken<List<String>>() {
            }.getType());
        }
        entity.imgs = str.get(0);
        holder.bind(entity);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class HorizontalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iv;
        ImageView checked;

        public HorizontalHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.used_horizontal_image);
            checked = (ImageView) itemView.findViewById(R.id.my_goods_checked);

            setListener();

        }

        public void bind(MyGoodsEntity entity) {

            ImageLoaderUtils.disPlayImage(StringUtils.getPhotoUrl(entity.imgs), iv);
            if (entity.isChecked) {
                checked.setVisibility(View.VISIBLE);
            } else {
                checked.setVisibility(View.GONE);
            }
        }

        public void setListener() {
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION occurs while the item is being removed or laid out; such taps are
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            // Clearing all flags before setting one keeps the selection single.
            for (MyGoodsEntity entity : mList) {
                entity.isChecked = false;
            }
            mList.get(position).isChecked = true;
            notifyDataSetChanged();
            // The activity receives the id after the redraw is requested, on every tap, even when
            // the same item is tapped again.
            mActivity.setChangeId(mList.get(position).id);
        }
    }
}
