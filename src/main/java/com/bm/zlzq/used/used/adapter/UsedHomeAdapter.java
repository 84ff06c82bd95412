/*
 * Builds a home feed list in a RecyclerView: position 0 is a banner carousel, position 1 a
 * radio-button tab row, position 2 a single clickable row inflated from used_my_cash_deposit, and
 * each position from 3 on is a goods card for goods element position minus 3. The adapter holds
 * the banner and goods lists, and setBannerType swaps the banner list and rebinds only position 0.
 * Holders send clicks and tab changes to the onWidgetClickListener given to the constructor. Each
 * goods card shows its images in a nested horizontal list backed by UsedHorizontalAdapter. The tab
 * row holder stores itself in a field so outside code can reach it through getHolder.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.my.member.FullyLinearLayoutManager;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.newversion.widget.banner.Banner;
import com.bm.zlzq.newversion.widget.banner.Transformer;
import com.bm.zlzq.newversion.widget.banner.listener.OnBannerListener;
import com.bm.zlzq.newversion.widget.shinebutton.ShineButton;
import com.bm.zlzq.used.used.bean.BannerEntity;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;
import com.bm.zlzq.used.used.bean.GoodsEntity;
import com.bm.zlzq.used.used.ui.activity.HelpCenterActivity;
import com.bm.zlzq.used.used.ui.activity.UsedClassfyDetailsActivity;
import com.bm.zlzq.used.used.utils.NumberFormatUtil;
import com.bm.zlzq.used.used.widget.GlideImageLoader;
import com.bm.zlzq.used.used.widget.MoneyTextView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class UsedHomeAdapter extends RecyclerView.Adapter {
    /**
     * View type ids chosen by position in getItemViewType; onCreateViewHolder pairs THIRD_TYPE
     * with ForthViewHolder and FORTH_TYPE with ThirdViewHolder.
     */
    private static final int FIRST_TYPE = 0;
    private static final int SECOND_TYPE = 1;
    private static final int THIRD_TYPE = 2;
    private static final int FORTH_TYPE = 3;
    /**
     * Set by the SecondViewHolder constructor; stays null until the row at position 1 has been
     * created.
     */
    SecondViewHolder nSecondHolder;
    /**
     * Starts empty so position 0 can bind before setBannerType supplies data.
     */
    private ArrayList<BannerEntity> mBannerList = new ArrayList<>();
    /**
     * Held by reference; position p of 3 or more shows element p - 3, so getItemCount is its size
     * plus the three fixed rows.
     */
    private ArrayList<GoodsEntity> mGoodsList;
    private onWidgetClickListener mOnWidgetClickListener;
    /**
     * Shared by every goods card to build the old-price text; ThirdViewHolder.bind resets its
     * length before each use.
     */
    StringBuilder builder = new StringBuilder();
    private RecyclerView.RecycledViewPool mPool;

    public UsedHomeAdapter(ArrayList<GoodsEntity> goodsList, onWidgetClickListener onWidgetClickListener) {
        mOnWidgetClickListener = onWidgetClickListener;
        mGoodsList = goodsList;
    }

    public void setBannerType(ArrayList<BannerEntity> bannerList) {
        mBannerList = bannerList;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0)
            type = FIRST_TYPE;
        else if (position == 1)
            type = SECOND_TYPE;
        else if (position == 2)
            type = THIRD_TYPE;
        else
            type = FORTH_TYPE;
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == FIRST_TYPE) {
            View view = inflater.inflate(R.layout.first_item, parent, false);
            holder = new FristViewHolder(view);
        } else if (viewType == SECOND_TYPE) {
            View view = inflater.inflate(R.layout.first_second_item, parent, false);
            holder = new SecondViewHolder(view);
        } else if (viewType == THIRD_TYPE) {
            View view = inflater.inflate(R.layout.used_my_cash_deposit, parent, false);
            holder = new ForthViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.used_home_item5, parent, false);
            holder = new ThirdViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the banner row and goods cards bind data here; the tab row and the position-2 row
        // keep what their layouts and constructors set up. The instanceof checks skip a holder of
        // another class.
        switch (getItemViewType(position)) {
            case FIRST_TYPE:
                if (holder instanceof UsedHomeAdapter.FristViewHolder) {
                    UsedHomeAdapter.FristViewHolder fristViewHolder = (UsedHomeAdapter.FristViewHolder) holder;
                    fristViewHolder.bind();
                }
                break;
            case FORTH_TYPE:
                if (holder instanceof UsedHomeAdapter.ThirdViewHolder) {
                    ThirdViewHolder thirdViewHolder = (ThirdViewHolder) holder;
                    // Offset by the three fixed rows: position 3 shows goods element 0.
                    GoodsEntity entity = mGoodsList.get(position - 3);
                    thirdViewHolder.bind(entity, entity.imgs);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Three fixed rows come before the goods, so an empty goods list still gives three rows.
        return mGoodsList.size() + 3;
    }

    /**
     * Goods card: finds its views once, routes taps on the card, collect button and avatar to the
     * widget listener, and owns a nested horizontal image list refilled on each bind.
     */
    public class ThirdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mHomeFragmentCity;
        TextView mAcceptExchange;
        ImageView head;
        TextView userName, ant, goodsName;
        MoneyTextView newPrice;
        TextView oldPrice, location;
        ShineButton collectionStatus;
        TextView collectionNum;
        RecyclerView recyclerView;
        UsedHorizontalAdapter adapter;
        Context context;

        public ThirdViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            // Every goods card root carries this id; it is the view passed to the listener when
            // the card itself is tapped.
            itemView.setId(R.id.usedhome_adapter_third_viewholder_itemview);
            mHomeFragmentCity = itemView.findViewById(R.id.tongcheng);
            mAcceptExchange = itemView.findViewById(R.id.home_tv_accptExchange);
            head = itemView.findViewById(R.id.used_user_head);
            userName = itemView.findViewById(R.id.used_user_name);
            ant = itemView.findViewById(R.id.used_user_ant);
            goodsName = itemView.findViewById(R.id.used_goods_name);
            newPrice = itemView.findViewById(R.id.used_new_price);
            oldPrice = itemView.findViewById(R.id.used_old_price);
            location = itemView.findViewById(R.id.used_location);
            collectionStatus = itemView.findViewById(R.id.used_collection_status);
            collectionNum = itemView.findViewById(R.id.used_collection_num);
            setListener();

            recyclerView = itemView.findViewById(R.id.used_horizontal_view);
            // Stores this list's own pool in the adapter field and sets it back, so the field
            // holds the pool of the last card created.
            mPool = recyclerView.getRecycledViewPool();
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context);
            // Lets children go back to the pool when the nested list is detached.
            layoutManager.setRecycleChildrenOnDetach(true);
            recyclerView.setRecycledViewPool(mPool);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // Starts empty, since UsedHorizontalAdapter turns null into a new list; bind fills it
            // through setData.
            adapter = new UsedHorizontalAdapter(null);
            recyclerView.swapAdapter(adapter, false);
        }

        /**
         * transaction_type, sesame and old_price are compared with equals on themselves and must
         * not be null. A cityline that is null or neither "0" nor "1" leaves the city tag as it
         * was, which a reused card may carry over from an earlier item.
         */
        public void bind(GoodsEntity entity, ArrayList<String> imgList) {
            GlideUtil.displayCircleImage(context, entity.head, head);
            goodsName.setText(entity.title);
            userName.setText(entity.nickname);
            if (entity.cityline != null) {
                if (entity.cityline.equals("0")) {
                    mHomeFragmentCity.setVisibility(View.INVISIBLE);
                } else if(entity.cityline.equals("1")) {
                    mHomeFragmentCity.setVisibility(View.VISIBLE);
                }
            }
            if (entity.transaction_type.equals("1")) {
                mAcceptExchange.setVisibility(View.GONE);
            } else {
                mAcceptExchange.setVisibility(View.VISIBLE);
            }

            if (entity.sesame.equals("0")) {
                ant.setVisibility(View.GONE);
            } else {
                ant.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmptyString(entity.new_price)) {
                // Parsed as float then cut to an int, e.g. "12.80" shows as 12; a non-numeric
                // string throws NumberFormatException.
                float fPrice = Float.parseFloat(entity.new_price);
                newPrice.setAmount((int) fPrice);
                newPrice.setVisibility(View.VISIBLE);
            } else {
                newPrice.setVisibility(View.GONE);
            }

            // Only exactly "0.00" hides the old price; "0" or "0.0" would still show it.
            if (entity.old_price.equals("0.00")) {
                oldPrice.setText("");
                oldPrice.setVisibility(View.GONE);
            } else {
                // e.g. old_price "25.50" builds "¥25.50" before NumberFormatUtil formats it.
                builder.setLength(0);
                builder.append("¥");
                builder.append(entity.old_price);
                oldPrice.setText(NumberFormatUtil.string2folat2int2(builder.toString()));
                oldPrice.setVisibility(View.VISIBLE);
            }
            // Applied on every bind whether the old price is shown or not; setFlags replaces the
            // paint's other flags with strike-through alone.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPrice.getPaint().setAntiAlias(true);//抗锯齿
            location.setText(entity.city);
            collectionNum.setText(entity.count);

            // "1".equals is null-safe: a missing follow or any other value shows the button
            // unchecked.
            if ("1".equals(entity.follow)) {
                collectionStatus.setChecked(true);
            } else {
                collectionStatus.setChecked(false);
            }
            // Replaces the nested list's images; imgList must be non-null because setData calls
            // addAll on it.
            adapter.setData(imgList);
        }

        public void setListener() {
            itemView.setOnClickListener(this);
            collectionStatus.setOnClickListener(this);
            head.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Position is read at tap time so it is current after inserts or moves; NO_POSITION
            // means the card is leaving the layout, so the tap is dropped. One handler serves the
            // card, collect button and avatar, told apart by v, and passes goods element pos - 3.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION)
                return;
            if (mOnWidgetClickListener != null)
                mOnWidgetClickListener.onWidgetClickWithParameter(v, pos, mGoodsList.get(pos - 3));
        }
    }

    /**
     * Row at position 2: binds no data and passes its root view, which carries its own id, to
     * onWidgetClickWithoutParameter when tapped.
     */
    public class ForthViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ForthViewHolder(View itemView) {
            super(itemView);
            itemView.setId(R.id.usedhome_adapter_forth_viewholder_itemview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnWidgetClickListener != null)
                mOnWidgetClickListener.onWidgetClickWithoutParameter(v);
        }
    }

    /**
     * Banner row at position 0; it is also the banner's click listener and opens a screen chosen
     * by the tapped banner's jump_id.
     */
    public class FristViewHolder extends RecyclerView.ViewHolder implements OnBannerListener {
        Banner banner;
        Context context;
        ClassfyAllEntity bigEntity;

        public FristViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            banner = itemView.findViewById(R.id.used_banner);
            setListener();
        }

        public Banner getBanner() {
            return banner;
        }

        /**
         * Reconfigures and restarts the banner on every bind with the current mBannerList, which
         * is how setBannerType takes effect through notifyItemChanged(0).
         */
        public void bind() {
            ArrayList<String> bannerTitles = new ArrayList<>();
            bannerTitles.add("你好6");
            bannerTitles.add("你好7");
            bannerTitles.add("你好8");
            //设置banner样式
            banner.setBannerStyle(1);
            //设置轮播图片图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片地址
            banner.setImages(mBannerList);
            //设置轮播动画样式
            banner.setBannerAnimation(Transformer.Default);
            //设置标题列表
            banner.setBannerTitles(bannerTitles);
            //设置是否自动轮播
            banner.isAutoPlay(true);
            //设置轮播间隔时间
            banner.setDelayTime(1500);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //进行装配
            banner.start();
        }

        public void setListener() {
            banner.setOnBannerListener(this);
        }

        @Override
        public void OnBannerClick(int position) {
            // position indexes mBannerList directly, and an empty jump_id ignores the tap.
            BannerEntity entity = mBannerList.get(position);
            String jumpid = entity.jump_id;
            if (StringUtils.isEmptyString(jumpid)) {
                return;
            }

            // Scans the cached category tree for a child whose id equals jump_id; the last match
            // wins and also sets bigEntity. With no match, little stays null and bigEntity keeps
            // whatever it held before.
            ArrayList<ClassfyAllEntity> list = (ArrayList<ClassfyAllEntity>) UserInfoConstant.getSp2().getListValue2("used_classfy_list");
            ClassfyAllEntity.LittleEntity little = null;
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < list.get(i).list.size(); j++) {
                    if (list.get(i).list.get(j).id.equals(jumpid)) {
                        little = list.get(i).list.get(j);
                        bigEntity = list.get(i);
                    }
                }
            }
            // jump_id "100" opens HelpCenterActivity; any other id opens category details with the
            // id, matched parent, whole tree and matched child.
            if (!jumpid.equals("100")) {
                Intent intent = new Intent(context, UsedClassfyDetailsActivity.class);
                intent.putExtra("jumpid", jumpid);
                intent.putExtra("parent", bigEntity);
                intent.putExtra("biglist", list);
                intent.putExtra("details", true);
                intent.putExtra("entity", little);
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(context, HelpCenterActivity.class));
            }
        }
    }

    /**
     * Tab row; it remembers the previously checked button so the listener gets both the new and
     * the old button.
     */
    public class SecondViewHolder extends RecyclerView.ViewHolder implements RadioGroup.OnCheckedChangeListener {
        RadioGroup sGroup;
        /**
         * Treats used_fresh_btn as checked at start; updated after each change.
         */
        private int lastId = R.id.used_fresh_btn;

        public SecondViewHolder(View itemView) {
            super(itemView);
            sGroup = itemView.findViewById(R.id.used_home_title_group);
            nSecondHolder = this;
            sGroup.setOnCheckedChangeListener(this);
        }

        /**
         * tabIndex is a RadioButton view id, not an index; checking a button that changes the
         * selection fires onCheckedChanged.
         */
        public void setCheckedTab(int tabIndex) {
            ((RadioButton) sGroup.findViewById(tabIndex)).setChecked(true);
        }

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Looked up before lastId is overwritten below, so the listener gets the previous
            // button.
            RadioButton lastBtn = (RadioButton) group.findViewById(lastId);
            if (mOnWidgetClickListener != null)
                mOnWidgetClickListener.onWidgetCheckChange(group, checkedId, (RadioButton) group.findViewById(checkedId), lastBtn);
            lastId = checkedId;
        }
    }

    /**
     * Returns the latest tab row holder created, or null before position 1 has been created.
     */
    public SecondViewHolder getHolder() {
        return nSecondHolder;
    }

    /**
     * Drops the listener so later taps and tab changes go nowhere; builder is nulled too, so call
     * this only once no more goods cards will bind.
     */
    public void cleanListener() {
        mOnWidgetClickListener = null;
        builder = null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled banner row releases its banner; bind starts it again when the row is reused.
        switch (holder.getItemViewType()) {
            case FIRST_TYPE:
                if (holder instanceof UsedHomeAdapter.FristViewHolder) {
                    FristViewHolder fristHolder = (FristViewHolder) holder;
                    fristHolder.getBanner().releaseBanner();
                }
                break;
            case THIRD_TYPE:
                if (holder instanceof UsedHomeAdapter.ThirdViewHolder) {
                    ThirdViewHolder thirdHolder = (ThirdViewHolder) holder;
                    thirdHolder.recyclerView.removeAllViews();
                    thirdHolder.recyclerView = null;
                    thirdHolder.adapter = null;
                    Glide.with(holder.itemView.getContext()).clear(thirdHolder.head);
                    thirdHolder.head.setImageDrawable(null);
                    thirdHolder.head.setImageBitmap(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks to the host: goods card taps with position and goods item, the position-2 row tap,
     * and tab changes with the new and previous buttons.
     */
    public interface onWidgetClickListener {
        void onWidgetClickWithParameter(View v, int pos, Object obj);

        void onWidgetClickWithoutParameter(View v);

        void onWidgetCheckChange(RadioGroup group, @IdRes int checkedId, RadioButton check, RadioButton lastBtn);
    }
}
