/*
 * Pages through images, one full-size ImageView per item. Each image loads from a local file when
 * the path exists on disk, and otherwise from a URL built by getPhotoUrl. A tap on any page calls
 * the optional OnImageTouchListener.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;

import java.io.File;
import java.util.List;

/**
 * 大图浏览，点击图片回调 OnImageTouchListener
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<String> mList;
    private Context mContext;
    private OnImageTouchListener mListener;

    public ViewPagerAdapter(List<String> list, Context context) {
        mList = list;
        mContext = context;
    }

    public void setImageTouchListener(OnImageTouchListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is the ImageView itself, since instantiateItem returns the very view it adds.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // 发布页传入的是 ImageFolderBean，toString() 即本地路径
        String path = String.valueOf(mList.get(position));
        // The existence check picks the source: a picked photo's path on the device loads from
        // disk, while a server path is first turned into a URL. A null entry becomes "null" and
        // takes the URL branch.
        if (new File(path).exists()) {
            GlideUtil.displayFileImage(mContext, new File(path), imageView);
        } else {
            GlideUtil.displayNormalImage(mContext, StringUtils.getPhotoUrl(path), imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set after the pages are created.
                if (mListener != null) {
                    mListener.onImageTouchListener();
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnImageTouchListener {
        void onImageTouchListener();
    }
}
