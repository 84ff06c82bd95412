/*
 * Shows one row per category from a shared list. Each row has a title, a description and a
 * three-column grid of sub-items run by a nested UsedClassfyHorizontalAdapter. When onClick runs,
 * it toggles isChecked on that row's entity within the limit set by the activity's canChoice. It
 * then sends the entity to the activity's handler. The list, the handler and mMaxNum are shared by
 * this adapter and every nested grid adapter, so the same entities are visible to all of them.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.R;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.ui.activity.ChoiceClassfyActivity;
import com.bm.zlzq.view.DividerItemDecoration;

import java.util.ArrayList;

public class ClassfyDetailsAdapter extends RecyclerView.Adapter<ClassfyDetailsAdapter.Holder> {

    private ArrayList<ClassfyAllEntity> mList;
    private Context mContext;
    private int mMaxNum;
    private ChoiceClassfyActivity mActivity;
    private ChoiceClassfyActivity.MyHandler mHandler;


    public ClassfyDetailsAdapter(Context context, ArrayList<ClassfyAllEntity> list, ChoiceClassfyActivity.MyHandler handler, int maxnum) {
        this.mContext = context;
        this.mList = list;
        // The context must be a ChoiceClassfyActivity, or this cast throws ClassCastException;
        // onClick uses the cast reference for canChoice.
        this.mActivity = (ChoiceClassfyActivity) context;
        this.mHandler = handler;
        this.mMaxNum = maxnum;
    }


    @Override
    public ClassfyDetailsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.used_classfy_item3, parent, false);
        ClassfyDetailsAdapter.Holder holder = new ClassfyDetailsAdapter.Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClassfyDetailsAdapter.Holder holder, int position) {
        ClassfyAllEntity entity = mList.get(position);
        holder.bind(entity);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerView horizontalView;
        private TextView titleText, description;
        private UsedClassfyHorizontalAdapter adapter;

        public Holder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.classfy_type);
            description = (TextView) itemView.findViewById(R.id.classfy_discription);
            horizontalView = (RecyclerView) itemView.findViewById(R.id.used_classfy_horizontal_recyclerview);
            // Each holder builds its grid and nested adapter once. Later binds reuse them, so this
            // setup does not run again for recycled rows.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL_LIST);
            horizontalView.addItemDecoration(divider);
            horizontalView.setLayoutManager(manager);
            adapter = new UsedClassfyHorizontalAdapter(mContext, mList);
            // The nested adapter gets the same handler and maximum as this adapter, so both levels
            // report to one handler with one limit.
            adapter.setFromType(true, mHandler, mMaxNum);
            horizontalView.setAdapter(adapter);

        }

        /**
         * Only the nested adapter's data and the two texts change per position; the grid, its
         * decoration and its adapter instance stay with the holder.
         */
        private void bind(ClassfyAllEntity moudle) {
            adapter.setData(moudle);
            titleText.setText(moudle.name);
            description.setText(moudle.described);

        }

        @Override
        public void onClick(View v) {
            // canChoice is checked before toggling. If it allows a choice, the row flips either
            // way. If not, a checked row can still be unchecked, but an unchecked row stays
            // unchecked and a toast says at most mMaxNum categories may be chosen. Example: with
            // mMaxNum 3, if canChoice returns false, tapping an unchecked row only shows the
            // toast.
            boolean can = mActivity.canChoice(mMaxNum);
            int position = getPosition();
            if (can) {
                mList.get(position).isChecked = !mList.get(position).isChecked;
                notifyItemChanged(position);
            } else {
                if (mList.get(position).isChecked) {
                    mList.get(position).isChecked = false;
                } else {
                    Toast.makeText(mContext, "最多选择" + mMaxNum + "个类别", Toast.LENGTH_SHORT).show();
                }
                notifyItemChanged(position);
            }
            // The message is sent in every case. what is 0 if the entity is checked after the
            // click and 1 otherwise, so a refused selection also arrives as what 1.
            Message message = new Message();
            message.obj = mList.get(position);
            if (mList.get(position).isChecked) {
                message.what = 0;
            } else {
                message.what = 1;
            }
            mHandler.sendMessage(message);
        }
    }


}
