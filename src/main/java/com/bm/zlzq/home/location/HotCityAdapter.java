/*
 * Grid adapter for hot cities, in which each cell is a centred TextView showing hot_name. The list
 * is kept by reference, so the cells reflect the caller's current contents.
 */
package com.bm.zlzq.home.location;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 热门城市格子
 */
public class HotCityAdapter extends BaseAdapter {
    private CityActivity mContext;
    private List<HotCityEntity.Hot> mList;

    public HotCityAdapter(CityActivity context, List<HotCityEntity.Hot> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Gravity is set only when a view is first inflated, because recycled views keep it; only
        // the text is rebound each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            ((TextView) convertView).setGravity(Gravity.CENTER);
        }
        ((TextView) convertView).setText(mList.get(position).hot_name);
        return convertView;
    }
}
