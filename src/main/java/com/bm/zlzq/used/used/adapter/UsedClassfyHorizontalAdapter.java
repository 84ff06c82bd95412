/*
 * Shows the sub-categories (LittleEntity) of one ClassfyAllEntity as cells one third of the screen
 * wide, and works in one of two modes. In browse mode, a tap opens UsedClassfyDetailsActivity with
 * the parent category, the tapped sub-category and the full category list. In publish mode,
 * switched on by setFromType(true, ...), a tap toggles a checkbox within a maximum count and
 * reports each tap to the ChoiceClassfyActivity handler. setData swaps in another parent's
 * sub-categories. setFromType has to come before any holder is created, because each Holder fixes
 * its mode when it is constructed.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.R;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.ui.activity.ChoiceClassfyActivity;
import com.bm.zlzq.used.used.ui.activity.UsedClassfyDetailsActivity;
import com.bm.zlzq.used.used.widget.SmoothCheckBox;
import com.bm.zlzq.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 类描述：所有分类
 */
public class UsedClassfyHorizontalAdapter extends RecyclerView.Adapter<UsedClassfyHorizontalAdapter.Holder> {

    /**
     * Starts empty, so getItemCount returns 0 until setData runs.
     */
    private ArrayList<ClassfyAllEntity.LittleEntity> mList = new ArrayList<>();
    private Context mContext;
    private ClassfyAllEntity mBigEntity;
    private boolean mFromPublis = false;//是否来自发布页面
    private ChoiceClassfyActivity mActivity;
    private ChoiceClassfyActivity.MyHandler mHandler;
    /**
     * This is the selection limit passed to canChoice and shown in the limit toast.
     */
    private int mMaxNum;
    private ArrayList<ClassfyAllEntity> mAllList;

    public UsedClassfyHorizontalAdapter(Context context, ArrayList<ClassfyAllEntity> list) {
        mContext = context;
        mAllList = list;
    }

    public void setData(ClassfyAllEntity bigEntity) {
        mBigEntity = bigEntity;
        // The list is shared, not copied, so the isChecked changes made in onClick are written
        // into bigEntity's own entries.
        mList = bigEntity.list;
        notifyDataSetChanged();
    }

    public void setFromType(boolean fromType, ChoiceClassfyActivity.MyHandler handler, int maxnum) {
        mFromPublis = fromType;
        mHandler = handler;
        mMaxNum = maxnum;
        // In publish mode the context must be a ChoiceClassfyActivity, or this cast throws.
        mActivity = (ChoiceClassfyActivity) mContext;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.used_all_classfy_horizontal_item, null);
        // Each cell is a third of the screen wide and one fifth taller than its width. For
        // example, on a 1080 px screen the cell is 360 wide and 360 + 72 = 432 tall.
        int screenWt = ScreenUtil.INSTANCE.getScreenWidth(mContext) / 3;
        int bHeight = (screenWt / 5);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWt, screenWt + bHeight);
        view.setLayoutParams(lp);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iv;
        TextView name, name2;
        SmoothCheckBox choiceBox;
        RelativeLayout choiceLayout;


        public Holder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.used_classfy_horizontal_item);
            choiceLayout = (RelativeLayout) itemView.findViewById(R.id.classfy_choice_layout);
            // Only the views for the current mode are looked up, and the other mode's fields stay
            // null. Holders created before the mode changes therefore cannot bind in the new mode.
            if (mFromPublis) {
                name = (TextView) itemView.findViewById(R.id.used_classfy_name);
                choiceBox = (SmoothCheckBox) itemView.findViewById(R.id.used_classfy_check);
            } else {
                name2 = (TextView) itemView.findViewById(R.id.little_classfy_name);
                name2.setVisibility(View.VISIBLE);
            }

            if (mFromPublis) {
                choiceLayout.setVisibility(View.VISIBLE);
            } else {
                choiceLayout.setVisibility(View.GONE);
            }


            setListener();
        }

        public void setListener() {
            iv.setOnClickListener(this);
        }

        public void bind(ClassfyAllEntity.LittleEntity entity) {
            String title = entity.name;
            String url = entity.image;
            iv.setTag(R.id.glide_tag, url);
            // The tag was just set to url, so this reference comparison holds for any url,
            // including a null one.
            if (url == iv.getTag(R.id.glide_tag)) {
                GlideUtil.displayNormalImage(mContext, url, iv);
                if (mFromPublis) {
                    // The checkbox is set from entity.isChecked on every bind, so a recycled cell
                    // never shows another item's state.
                    if (entity.isChecked) {//已经选择了
                        choiceBox.setChecked(true, true);
                    } else {
                        choiceBox.setChecked(false, true);
                    }
                    name.setText(title);
                } else {
                    name2.setText(title);
                }
            }
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A tap on a holder that is no longer bound to a position is ignored.
            if (position == RecyclerView.NO_POSITION)
                return;
            if (mFromPublis) {//来自发布页面。则不去分类详情页
                // If canChoice allows it, the tap flips the item either way. If not, an already
                // checked item can still be unchecked, and an unchecked item stays unchecked and a
                // toast shows the limit.
                boolean can = mActivity.canChoice(mMaxNum);
                if (can) {
                    mList.get(position).isChecked = !mList.get(position).isChecked;
                    notifyItemChanged(position);
                } else {
                    if (mList.get(position).isChecked) {//已经选择，可以取消
                        mList.get(position).isChecked = false;
                    } else {
                        Toast.makeText(mContext, "最多选择" + mMaxNum + "个类别", Toast.LENGTH_SHORT).show();
                    }
                    notifyItemChanged(position);
                }
                // A message is sent on every publish-mode tap, even when the state did not change.
                // For example, with the limit reached, tapping an unchecked item shows the toast
                // and still sends what = 1 with that item.
                Message message = new Message();
                message.obj = mList.get(position);
                if (mList.get(position).isChecked) {
                    message.what = 0;
                } else {
                    message.what = 1;
                }
                mHandler.sendMessage(message);
            } else {
                // In browse mode no selection is kept; the tap just moves on to the details
                // screen.
                Intent intent = new Intent(mContext, UsedClassfyDetailsActivity.class);
                ClassfyAllEntity.LittleEntity entity = mList.get(position);
                intent.putExtra("parent", mBigEntity);
                intent.putExtra("details", true);//直接跳去详情页。
                intent.putExtra("entity", entity);
                intent.putExtra("biglist", mAllList);
                mContext.startActivity(intent);
            }
        }
    }

}
