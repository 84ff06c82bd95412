/*
 * Lists the user's published second-hand goods. Each row shows the first thumbnail, the title, an
 * optional new price, a status with its reason, and either a struck-through original price or a
 * bond. The constructor's context must be a UsedMyIssueActivity, because edits, take-downs and
 * deletions are delegated to it. The type flag decides whether the row's action button takes a
 * listing down or deletes it, and clicks elsewhere on a row open the goods detail screen.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.ui.activity.UsedDetailsActivity2;
import com.bm.zlzq.used.used.ui.activity.UsedMyIssueActivity;
import com.bm.zlzq.used.used.utils.NumberFormatUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UsedMyIssueAdapter extends RecyclerView.Adapter<UsedMyIssueAdapter.Holder> {
    private UsedMyIssueActivity mActivity;
    private ArrayList<GoodsEntity> mList;
    private Context mContext;
    private boolean mType;//type:true时显示下架，false时显示删除

    public void setType(boolean type) {
        // bind reads the flag to label the action button, while onClick reads it again at click
        // time to pick the action. After changing it, the rows must be rebound so that the label
        // and the action match.
        this.mType = type;
    }

    public UsedMyIssueAdapter(Context context, ArrayList<GoodsEntity> list) {
        // The cast throws ClassCastException at construction when the context is not a
        // UsedMyIssueActivity.
        this.mActivity = (UsedMyIssueActivity) context;
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_used_myissue, parent, false);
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
        private TextView reason;
        private ImageView icon;
        private TextView brandAndTitle;
        private TextView newPrice;
        private TextView oldPrice;
        private TextView msgTv;
        private TextView collectionNum;
        private TextView soldOut;
        private TextView edit;

        public Holder(View itemView) {
            super(itemView);
            reason = (TextView) itemView.findViewById(R.id.msg_reason);
            icon = (ImageView) itemView.findViewById(R.id.image_icon);
            brandAndTitle = (TextView) itemView.findViewById(R.id.brand_and_title);
            newPrice = (TextView) itemView.findViewById(R.id.new_price);
            oldPrice = (TextView) itemView.findViewById(R.id.old_price);
            msgTv = (TextView) itemView.findViewById(R.id.msg_type);
            collectionNum = (TextView) itemView.findViewById(R.id.collection_num);
            soldOut = (TextView) itemView.findViewById(R.id.tv_sold_out);
            edit = (TextView) itemView.findViewById(R.id.tv_edit);
            // Listeners are set once per holder. onClick looks up the entity by position at click
            // time instead of keeping the bound entity.
            setListeners();
        }

        public void setListeners() {
            soldOut.setOnClickListener(this);
            edit.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, so after earlier rows are
            // removed the lookup still finds the entity this row shows.
            int position = getAdapterPosition();
            GoodsEntity entity = mList.get(position);
            switch (v.getId()) {
                case R.id.tv_edit:

                    mActivity.toEdit(entity);
                    break;
                case R.id.tv_sold_out:
                    // The same button calls soldOut when mType is true and deleteGoods otherwise.
                    // Both receive the row position and the goods id.
                    if (mType) {
                        mActivity.soldOut(position, entity.id);
                    } else {
                        mActivity.deleteGoods(position, entity.id);
                    }
                    break;
                // The default case covers a click on the whole row, which opens the details for
                // this goods id and its owner's user id.
                default:
                    //进入详情页
                    UsedDetailsActivity2.launch(mContext, entity.id, entity.user_id);
                    break;
            }
        }

        public void bind(GoodsEntity entity) {
            //显示哪一组的数据
            if (mType) {
                soldOut.setText("下架");
            } else {
                soldOut.setText("删除");
            }
            Gson gson = new Gson();

            // imgThu must hold a JSON array of strings with at least one entry. Only the first
            // image is shown as the icon.
            ArrayList<String> imgs = gson.fromJson(entity.imgThu, new TypeToken<List<String>>
                    () {}.getType());
            GlideUtil.displayNormalImage(itemView.getContext(), imgs.get(0), icon);
            brandAndTitle.setText(entity.title);
            //新价格显示与否；
            if (StringUtils.isEmptyString(entity.new_price)) {
                // An empty new price hides the view. Otherwise the price is formatted by
                // NumberFormatUtil and prefixed with the currency sign.
                newPrice.setVisibility(View.GONE);
            } else {
                newPrice.setText("¥" + NumberFormatUtil.string2folat2int(entity.new_price));
                newPrice.setVisibility(View.VISIBLE);
            }
            //msg以逗号分隔，第一段为状态，第二段为原因
            if (StringUtils.isEmptyString(entity.msg)) {
                msgTv.setVisibility(View.GONE);
            } else {
                // For example, a msg of "A,B" shows A as the status and B as the reason. "A" alone
                // shows only the status and leaves the reason view as it is, and text after a
                // second comma is ignored.
                String[] message = entity.msg.split(",");
                if (message.length >= 2) {
                    msgTv.setText(message[0]);
                    msgTv.setVisibility(View.VISIBLE);
                    reason.setText(message[1]);
                } else {
                    msgTv.setText(message[0]);
                    msgTv.setVisibility(View.VISIBLE);
                }

            }

            //交易类型为2时显示保证金，否则显示划线原价
            if (!entity.transaction_type.equals("2")) {
                // setFlags replaces all paint flags instead of adding to them; the bond case clears
                // the strike-through again for a recycled row.
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Any transaction type other than "2" shows the formatted old price.
                // transaction_type must not be null, because equals is called on it directly.
                oldPrice.setText("¥" + NumberFormatUtil.string2folat2int(entity.old_price));
            } else {
                oldPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                oldPrice.setText("保证金：" + entity.bond);
            }
            collectionNum.setText(entity.count);
        }
    }
}
