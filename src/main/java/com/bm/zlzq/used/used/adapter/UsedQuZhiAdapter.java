/*
 * Shows a list of evaluations. Each row has the reviewer's head image, nickname, time, text, a
 * rating icon and a horizontal strip of attached images. Every holder builds its own
 * UsedHorizontalAdapter and inner list once in its constructor, and bind only swaps in new image
 * data, so a recycled row reuses that inner list. Rows have no click handling.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.bean.EvaluateBean;
import com.bm.zlzq.used.used.widget.XRecyclerView;
import com.bm.zlzq.view.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UsedQuZhiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference. getItemCount reads its size directly.
     */
    private ArrayList<EvaluateBean> mList;

    public UsedQuZhiAdapter(ArrayList<EvaluateBean> mList) {
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row layout params from the RecyclerView without
        // attaching it there.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.used_evaluate_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).bind(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView mGoodPicIv;
        private TextView mGoodNameTv;
        private TextView mEvaluateTv;
        private XRecyclerView mRecycleView;
        private UsedHorizontalAdapter mAdapter;
        private Context mContext;
        private ImageView mEvaluateLevel;
        private TextView mTimeTv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mGoodPicIv = itemView.findViewById(R.id.usedEvaluate_iv_goodPic);
            mGoodNameTv = itemView.findViewById(R.id.usedEvaluate_tv_goodName);
            mEvaluateTv = itemView.findViewById(R.id.usedEvaluate_tv_evaluate);
            mTimeTv = itemView.findViewById(R.id.usedEvaluate_tv_time);
            mRecycleView = itemView.findViewById(R.id.used_horizontal_view);
            mEvaluateLevel = itemView.findViewById(R.id.evaluate_level);
            // One inner adapter per holder, created with null data and refilled by setData on each
            // bind.
            mAdapter = new UsedHorizontalAdapter(null);
            mRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRecycleView.setAdapter(mAdapter);
            mContext = itemView.getContext();
        }


        void bind(EvaluateBean bean) {
            // images must parse to a list, because size() is called on the result. An empty array
            // hides the strip, and the hidden adapter keeps its earlier data.
            ArrayList<String> imgs = new Gson().fromJson(bean.images, new TypeToken<List<String>>() {
            }.getType());

            if (imgs.size() > 0) {
                mAdapter.setData(imgs);
                mRecycleView.setVisibility(View.VISIBLE);
            } else {
                mRecycleView.setVisibility(View.GONE);
            }
            // The head image goes into the round image view, and the nickname fills the name text.
            GlideUtil.displayNormalImage(mContext, bean.head, mGoodPicIv);
            mGoodNameTv.setText(bean.nickname);
            mTimeTv.setText(bean.create_time);
            mEvaluateTv.setText(bean.message);
            showLevelByType(bean);

        }


        /**
         * type "1", "2" and "3" map to the three rating icons. "4" and unknown values show no
         * icon. A null type throws.
         */
        void showLevelByType(EvaluateBean bean) {
            String type = bean.type;
            // Cleared first so that a recycled row shows no icon for "4" or unknown types, instead
            // of the previous row's icon.
            mEvaluateLevel.setImageDrawable(null);
            if (type.equals("1")) {
                mEvaluateLevel.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.haoping));
            } else if (type.equals("4")) {

            } else if (type.equals("2")) {
                mEvaluateLevel.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.zhongping));
            } else if (type.equals("3")) {
                mEvaluateLevel.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.chaping));
            }

        }

    }


}
