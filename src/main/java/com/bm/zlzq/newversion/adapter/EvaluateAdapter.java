/*
 * Adapts a list of picked images to a grid capped at mMaxNum cells. While there are fewer images
 * than the cap, one extra cell at the end shows the add-photo icon; at the cap, only images show.
 * Each image cell loads its thumbnail from a local file and falls back to the network URL if that
 * throws. A cell's delete button removes the local thumbnail file and the entry, then refreshes
 * the grid. The list is the caller's own reference, so removals here change the caller's list.
 */
package com.bm.zlzq.newversion.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.zlzq.R;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.bean.ImageFolderBean;

import java.io.File;
import java.util.List;

/**
 * 发布二手物品---自定义图片集合适配器
 */
public class EvaluateAdapter extends BaseAdapter {

    private List<ImageFolderBean> mList;
    private int mMaxNum;
    /**
     * Kept as a field and reassigned on each getView call, so it refers only to the row being
     * built.
     */
    ViewHolder holder=null;

    public EvaluateAdapter(List<ImageFolderBean> files, int maxNum) {
        mMaxNum = maxNum;
        mList = files;
    }

    @Override
    public int getCount() {
        // Example with maxNum 6: 3 images give 4 cells, the last being the add button; 6 images
        // give 6 cells and no add button.
        if (mList.size() < mMaxNum) {
            return mList.size() + 1;
        } else {
            return mMaxNum;
        }
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below mList.size(); the trailing add cell has no backing entry.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(parent.getContext(), R.layout.publish_used_item, null);
            holder.imageView= (ImageView)convertView.findViewById(R.id.publish_used_item_image);
            holder.delete= (ImageView)convertView.findViewById(R.id.delete_pic);
            convertView.setTag(holder);

        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // A cell is bound only when its position equals the parent's current child count, that is,
        // while it is being appended; otherwise the view is returned as it is.
        if (parent.getChildCount() == position) {
            //加载图片的位置
            if (position < mList.size()) {
                //删除按钮显示
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                //删除按钮隐藏
                holder.delete.setVisibility(View.GONE);
            }

            holder.delete.setVisibility(View.VISIBLE);
            // The listener captures this call's position, so it removes the entry bound here.
            // notifyDataSetChanged then rebuilds every cell, and later images shift down by one.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除本地路径
                    deleteFile(mList.get(position).thumbnailsPath);
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Below the cap, positions under the list size are images and the last position is the
            // add cell; at the cap, every position is an image.
            if (mList.size() != mMaxNum) {
                if(position < mList.size()){
                    try{
                        GlideUtil.displayFileImage(parent.getContext(),new File(mList.get(position).thumbnailsPath),holder.imageView);
                    }catch (Exception e){
                        GlideUtil.displayNormalImage(parent.getContext(),mList.get(position).netWorkUrl,holder.imageView);
                    }
                }else{
                    //添加照片按钮
                    holder.imageView.setImageResource(R.mipmap.image_add);
                    holder.delete.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                }

            } else {
                try{
                    GlideUtil.displayFileImage(parent.getContext(),new File(mList.get(position).thumbnailsPath),holder.imageView);
                }catch (Exception e){
                    GlideUtil.displayNormalImage(parent.getContext(),mList.get(position).netWorkUrl,holder.imageView);
                }
            }
        }
        return convertView;

    }

    public class ViewHolder {
        ImageView imageView;
        ImageView delete;
    }

    /**
     * Returns true when the path names an existing regular file and a delete was attempted; a
     * missing path or a directory returns false.
     */
    public boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }
}
