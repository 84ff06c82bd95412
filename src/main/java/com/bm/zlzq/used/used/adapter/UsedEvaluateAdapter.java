/*
 * Lists EvaluateBean reviews, showing the reviewer's avatar and nickname, the creation time, the
 * message and a horizontal strip of review images. The images arrive as a JSON string array in
 * bean.images, which is decoded on each bind. Each holder owns its own UsedHorizontalAdapter,
 * which bind refills through setData.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class UsedEvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<EvaluateBean> mList;

    public UsedEvaluateAdapter(ArrayList<EvaluateBean> mList) {
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching it, so the row's layout
        // attributes are resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.used_evaluate_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // MyViewHolder is the only type this adapter creates, so this check always passes.
        if (holder instanceof MyViewHolder){
            ((MyViewHolder) holder).bind(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{

        private RoundImageView mGoodPicIv;
        private TextView mGoodNameTv;
        private TextView mEvaluateTv;
        private TextView mTimeTv;
        private XRecyclerView mRecycleView;
        private UsedHorizontalAdapter mAdapter;
        private Context mContext;

        public MyViewHolder(View itemView) {
            super(itemView);
            mGoodPicIv=(RoundImageView) itemView.findViewById(R.id.usedEvaluate_iv_goodPic);
            mGoodNameTv=(TextView) itemView.findViewById(R.id.usedEvaluate_tv_goodName);
            mEvaluateTv=(TextView) itemView.findViewById(R.id.usedEvaluate_tv_evaluate);
            mTimeTv=(TextView) itemView.findViewById(R.id.usedEvaluate_tv_time);
            mRecycleView = (XRecyclerView) itemView.findViewById(R.id.used_horizontal_view);
            // Each row gets its own nested adapter, created with null and filled through setData
            // in bind.
            mAdapter=new UsedHorizontalAdapter(null);

            // The image strip scrolls horizontally and is not reversed.
            mRecycleView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
            mContext=itemView.getContext();
            mRecycleView.setAdapter(mAdapter);


        }

        void bind(EvaluateBean bean) {
            /**
             * 将返回的字符串转换成数组
             */
            ArrayList<String> list= (ArrayList<String>) new Gson().fromJson(bean.images,new TypeToken<List<String>>(){}.getType());
            // When there are no images, setData is not called, so the nested adapter keeps the
            // previous row's images but the strip is hidden.
            if (list != null && list.size()>0){
                mAdapter.setData(list);
                mRecycleView.setVisibility(View.VISIBLE);
            }
            else
            {
                mRecycleView.setVisibility(View.GONE);
            }
            // The reviewer's avatar from bean.head is loaded into mGoodPicIv.
            GlideUtil.displayNormalImage(mContext,bean.head,mGoodPicIv);//加载图片
            mGoodNameTv.setText(bean.nickname);
            mTimeTv.setText(bean.create_time);
            mEvaluateTv.setText(bean.message);

        }
    }
}
