/*
 * Backs a city picker list whose rows are, in order, a located-city header at position 0, a
 * hot-city grid at position 1, and one row per ProvinceModle from position 2 on. Each bound row
 * gets a tag and a content description saying whether it starts a new first-letter group and what
 * that group's label is. Taps on any row type are passed back to the shared CityActivity through
 * setNormlBack, translate, setHotBack, setLocationBack or reLocation. setLocationCity fills the
 * header row, and getPositionForSection maps an index letter to the first matching list entry.
 */
package com.bm.zlzq.home.location;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zlzq.R;
import com.bm.zlzq.RecyclerViewInterface;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.view.NoScrollGridView;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter implements RecyclerViewInterface {

    /**
     * mList, mHotList and mContext are static, so every adapter instance shares them and the
     * newest constructor call replaces them; the static nested holders reach mContext this way.
     */
    private static List<ProvinceModle> mList;
    private static List<HotCityEntity.Hot> mHotList;
    private LayoutInflater mInflate;
    /**
     * Values 1 to 3 are item-view tags for group-header state (this class only sets
     * HAS_STICKY_VIEW and NONE_STICKY_VIEW); values 4 to 6 are the view types.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;
    public static final int LOCATION_CITY = 4;
    public static final int HOT_CITY = 5;
    public static final int NOMAL_CITY = 6;
    private static CityActivity mContext;
    private String mCity;


    public ProvinceAdapter(CityActivity context, List<ProvinceModle> list, List<HotCityEntity.Hot> hots) {
        this.mContext = context;
        this.mList = list;
        this.mHotList = hots;
        this.mInflate = LayoutInflater.from(context);
    }


    @Override
    public int getItemViewType(int position) {
        // Only positions 0 and 1 are fixed headers, so every position from 2 upward is a list row.
        if (position == 0) {
            return LOCATION_CITY;
        } else if (position == 1) {
            return HOT_CITY;
        } else {
            return NOMAL_CITY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case LOCATION_CITY:
                view = mInflate.inflate(R.layout.city_location_headview, parent, false);
                holder = new FirstViewHolder(view);
                break;
            case HOT_CITY:
                view = mInflate.inflate(R.layout.city_hot, parent, false);
                holder = new HotCityViewHolder(view);
                break;
            case NOMAL_CITY:
                view = mInflate.inflate(R.layout.province_item, parent, false);
                holder = new ThirdViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case LOCATION_CITY:
                if (viewHolder instanceof FirstViewHolder) {
                    FirstViewHolder firstViewHolder = (FirstViewHolder) viewHolder;
                    firstViewHolder.stickyTvF.setVisibility(View.VISIBLE);
                    // The tag and content description record that this row starts a group and give
                    // the label for that group.
                    firstViewHolder.itemView.setTag(HAS_STICKY_VIEW);
                    firstViewHolder.itemView.setContentDescription("定位城市");
                    firstViewHolder.locationTv.setText(mCity);
                }
                break;
            case HOT_CITY:
                if (viewHolder instanceof HotCityViewHolder) {
                    HotCityViewHolder hotHolder = (HotCityViewHolder) viewHolder;
                    // A new grid adapter over the shared hot list is built on every bind of this
                    // row.
                    HotCityAdapter adapter = new HotCityAdapter(mContext, mHotList);
                    hotHolder.hotGridView.setAdapter(adapter);
                    hotHolder.stickyTvS.setVisibility(View.VISIBLE);
                    hotHolder.stickyTvS.setText("热门城市");
                    hotHolder.itemView.setTag(HAS_STICKY_VIEW);
                    hotHolder.itemView.setContentDescription("热门城市");
                }
                break;
            case NOMAL_CITY:
                if (viewHolder instanceof ThirdViewHolder) {
                    // List rows are offset by the two header rows: position 5 reads mList[3].
                    ProvinceModle entity = mList.get(position - 2);
                    ThirdViewHolder recyclerViewHolder = (ThirdViewHolder) viewHolder;
                    recyclerViewHolder.bind(entity);
                    recyclerViewHolder.provinceTv.setText(entity.cityName);
                    // The first list row always opens a group, because it has no earlier entry to
                    // compare with.
                    if (position == 2) {
                        recyclerViewHolder.stickyTvT.setVisibility(View.VISIBLE);
                        recyclerViewHolder.stickyTvT.setText(entity.firstPinYin);
                        recyclerViewHolder.itemView.setTag(HAS_STICKY_VIEW);
                    } else {
                        // 取出前一个item的数据模型，判断当前item和前面item的拼音是否相同，不相同显示StickyHeaderView，反之则隐藏
                        ProvinceModle entity2 = mList.get(position - 3);
                        if (!TextUtils.equals(entity.firstPinYin, entity2.firstPinYin)) {
                            recyclerViewHolder.stickyTvT.setVisibility(View.VISIBLE);
                            recyclerViewHolder.stickyTvT.setText(entity.firstPinYin);
                            recyclerViewHolder.itemView.setTag(HAS_STICKY_VIEW);
                        } else {
                            recyclerViewHolder.stickyTvT.setVisibility(View.GONE);
                            recyclerViewHolder.itemView.setTag(NONE_STICKY_VIEW);
                        }
                    }
                    // Set even when the header is hidden, so every row carries the letter of the
                    // group it belongs to.
                    recyclerViewHolder.itemView.setContentDescription(entity.firstPinYin);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields two rows, the location header and the hot-city grid.
        return mList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public void setLocationCity(String city) {
        // replace removes every occurrence of the character, so "北京市" becomes "北京".
        if (city.contains("市")) {
            city = city.replace("市", "");
        }
        mCity = city;
        // Only row 0 shows mCity, so only that row is rebound.
        notifyItemChanged(0);
    }

    /**
     * Returns an index into mList rather than an adapter position (list entries sit two positions
     * lower), or -1 when no entry's letter matches; entries are scanned in list order, so the
     * first match wins.
     */
    public int getPositionForSection(int section) {
        int count = mList.size();
        for (int i = 0; i < count; i++) {
            String sortStr = mList.get(i).firstPinYin;
            // The uppercased char is compared with the int section code, so section 66 ('B')
            // matches an entry whose firstPinYin starts with "b".
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 普通的item
     */
    public static class ThirdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout mCityView;
        private ImageView right;
        private TextView provinceTv;
        private TextView stickyTvT;

        public ThirdViewHolder(View itemView) {
            super(itemView);
            provinceTv = (TextView) itemView.findViewById(R.id.provinc_name);
            mCityView = (RelativeLayout) itemView.findViewById(R.id.city_nomal_item);
            stickyTvT = (TextView) itemView.findViewById(R.id.city_sticky_head_view);
            right = (ImageView) itemView.findViewById(R.id.provinc_right);
            mCityView.setOnClickListener(this);
        }

        public void bind(ProvinceModle modle) {
            // The arrow stays hidden for an empty area list; otherwise the last area entry
            // decides, hidden when its name is "市辖区" or "县" and shown for any other name.
            if (modle.areaLists.size() == 0) {
                right.setVisibility(View.GONE);
            }
            for (int i = 0; i < modle.areaLists.size(); i++) {
                ProvinceEntity.AreaList areaList = modle.areaLists.get(i);
                String provinceName = areaList.name;
                if (provinceName.equals("市辖区") || provinceName.equals("县")) {
                    right.setVisibility(View.GONE);
                } else {
                    right.setVisibility(View.VISIBLE);
                }
            }
            // The model is stored on the name view so onClick can recover the row's entity without
            // the adapter.
            provinceTv.setTag(modle);
        }

        @Override
        public void onClick(View v) {
            // An empty area list goes straight to setNormlBack; otherwise each area entry triggers
            // one callback, setNormlBack for "市辖区" or "县" names and translate for any other name.
            ProvinceModle entity=  (ProvinceModle)provinceTv.getTag();
            if (entity.areaLists.size() == 0) {
                mContext.setNormlBack(entity);
            } else {
                for (int i = 0; i < entity.areaLists.size(); i++) {
                    ProvinceEntity.AreaList areaList = entity.areaLists.get(i);
                    String provinceName = areaList.name;
                    if (provinceName.equals("市辖区") || provinceName.equals("县")) {
                        mContext.setNormlBack(entity);
                    } else {
                        mContext.translate(entity);
                    }
                }
            }
        }
    }

    public static class HotCityViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemClickListener {

        private NoScrollGridView hotGridView;
        private TextView stickyTvS;

        public HotCityViewHolder(View itemView) {
            super(itemView);
            hotGridView = (NoScrollGridView) itemView.findViewById(R.id.city_hot);
            stickyTvS = (TextView) itemView.findViewById(R.id.city_sticky_head_view);
            hotGridView.setOnItemClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid's own adapter supplies the tapped Hot item, which is passed to the activity
            // unchanged.
            HotCityEntity.Hot hot = (HotCityEntity.Hot) parent.getItemAtPosition(position);
            mContext.setHotBack(hot);
        }

    }

    public class FirstViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView stickyTvF;
        private TextView locationTv;
        private RelativeLayout locationLayout;

        public FirstViewHolder(View itemView) {
            super(itemView);
            stickyTvF = (TextView) itemView.findViewById(R.id.city_sticky_head_view);
            locationTv = (TextView) itemView.findViewById(R.id.city_location_name);
            locationLayout = (RelativeLayout) itemView.findViewById(R.id.city_head);
            locationLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // An empty or whitespace-only location label asks the activity to locate again; any
            // other text is returned as the chosen city.
            String location = locationTv.getText().toString().trim();
            if(StringUtils.isEmptyString(location)){
                mContext.reLocation();
            }else{
                mContext.setLocationBack(location);
            }
        }
    }
}
