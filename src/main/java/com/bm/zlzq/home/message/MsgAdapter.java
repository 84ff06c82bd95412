/*
 * Adapter for one day's notices, in which each row is a one-line TextView showing a Content's
 * content text. A null list is treated as empty.
 */
package com.bm.zlzq.home.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zlzq.bean.Content;

import java.util.List;

/**
 * 同一天的通知
 */
public class MsgAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Content> list;

    public MsgAdapter(Context context, List<Content> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The null guard makes a day with no notices render zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is a TextView, so the cast below holds for both new
            // and recycled views.
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).content);
        return convertView;
    }
}
