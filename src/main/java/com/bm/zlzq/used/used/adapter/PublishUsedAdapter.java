/*
 * Backs the picture grid of the publish screen: one cell per image in the list, plus an add cell
 * while the list is below the maximum. With enter type 1 the constructor starts a FileDownloader
 * download for each image's network URL into external storage. Each finished download, completed
 * or failed, goes through countFinished, which may close the progress dialog. A completed download
 * points the bean's path and thumbnailsPath at the local file, which getView then loads, falling
 * back to the network URL if the file load throws. The context must be a UsedPublishActivity,
 * because the constructor casts it.
 */
package com.bm.zlzq.used.used.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.zlzq.R;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.bm.zlzq.used.used.ui.activity.UsedPublishActivity;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.ProgressUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;

public class PublishUsedAdapter extends BaseAdapter {

    /**
     * One holder field shared by every getView call and reassigned on each call; it is only valid
     * within a single call.
     */
    ViewHolder holder = null;
    private Context mContext;
    private List<ImageFolderBean> mList;
    private int mMaxNum;
    private UsedPublishActivity mActivity;
    /**
     * Download target fixed at construction, so later additions or deletions do not change when
     * the dialog closes.
     */
    private int mImageNum;
    /**
     * Incremented from the download callbacks, once per finished download.
     */
    private int mAlreadyDowload;
    private int mEnterType;

    public PublishUsedAdapter(Context context, List<ImageFolderBean> list, int enter_type, boolean whetherProgress, int bannerSize,
                              int picNumber) {
        mContext = context;
        mMaxNum = picNumber;
        // Throws ClassCastException when the context is any other type.
        mActivity = ((UsedPublishActivity) mContext);
        mList = list;
        mImageNum = mList.size();
        mEnterType = enter_type;

        if (enter_type == 1) {
            if (whetherProgress) {
                // The dialog is shown only when whetherProgress is set. If the list is empty, no
                // download runs and this code never closes it.
                ProgressUtils.showProgressDialog("图片加载中，请稍后", mActivity, false);
            }

            for (final ImageFolderBean bean : mList) {
                String url = bean.netWorkUrl;
                // The file name is the last "/" segment, so a URL ending in /a/b.jpg saves as
                // usedPublish/b.jpg. Two URLs with the same last segment write the same path.
                String[] split = url.split("/");
                String filename = split[split.length - 1];

                FileDownloader.getImpl().create(url)
                        .setPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zlzq/usedPublish/" + filename, false)
                        .setListener(new FileDownloadListener() {
                            // pending, connected, progress, blockComplete, retry, paused and warn
                            // only log; they do not touch the counter or the beans.
                            @Override
                            protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                                LogManager.LogShow("filedownloader", "pending ---------: " + task.getPath(), 112);
                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                LogManager.LogShow("filedownloader", "connected---------: " + task.getPath(), 112);
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                LogManager.LogShow("filedownloader", "progress ---------: " + task.getPath(), 112);

                            }

                            @Override
                            protected void blockComplete(BaseDownloadTask task) {
                                LogManager.LogShow("filedownloader", "blockComplete---------: " + task.getPath(), 112);

                            }

                            @Override
                            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                                LogManager.LogShow("filedownloader", "retry---------: " + task.getPath(), 112);
                            }

                            /**
                             * Counts a finished download, completed or failed. Checked before the
                             * increment, so the last of N downloads sees mAlreadyDowload == N - 1
                             * and closes the dialog.
                             */
                            private void countFinished() {
                                if (mAlreadyDowload >= mImageNum - 1) {
                                    // With bannerSize > 0, this closes the dialog only when it was
                                    // not shown here. If whetherProgress is true, the dialog stays
                                    // open after the last download.
                                    if (bannerSize > 0) {
                                        if (!whetherProgress) {
                                            ProgressUtils.cancleProgressDialog();
                                        }
                                    } else {
                                        ProgressUtils.cancleProgressDialog();
                                    }
                                }
                                mAlreadyDowload++;
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                countFinished();
                                // Both paths move to the downloaded file; getView reads
                                // thumbnailsPath, and the delete button removes that file.
                                bean.path = task.getPath();
                                bean.thumbnailsPath = task.getPath();
                                LogManager.LogShow("filedownloader", "下载完成（整个文件已经全部下载完成）---------: " + task.getPath(), 112);
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                LogManager.LogShow("filedownloader", "paused ---------: " + task.getPath(), 112);

                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                LogManager.LogShow("filedownloader", "error ---------: " + task.getPath(), 112);
                                // Failures also count, so a failed download does not keep the
                                // dialog open; the bean keeps its earlier paths.
                                countFinished();

                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                                LogManager.LogShow("filedownloader", "warn ---------: " + task.getPath(), 112);

                            }
                        }).start();

            }
        }

    }

    @Override
    public int getCount() {
        // With mMaxNum 9, three images give 4 cells (the fourth is the add cell). Nine or more
        // images give exactly 9 cells, with no add cell.
        return mList.size() < mMaxNum ? mList.size() + 1 : mMaxNum;
    }

    @Override
    public Object getItem(int position) {
        // At the add cell's position (equal to the list size) this throws
        // IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.publish_used_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.publish_used_item_image);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete_pic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cell is filled only when the parent's child count equals the position. Otherwise the
        // view is returned as it came, inflated or recycled, with nothing bound.
        if (parent.getChildCount() == position) {
            //先显示删除键
            if (position < mList.size()) {
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setVisibility(View.GONE);
            }
            //修改显示出来的删除键
            if (mEnterType == 1) {
                holder.delete.setVisibility(View.GONE);
            } else {
                holder.delete.setVisibility(View.VISIBLE);
            }
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is captured when the view is bound. The local file is removed
                    // first, then the bean, then the grid refreshes, which may bring back the add
                    // cell.
                    deleteFile(mList.get(position).thumbnailsPath);
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Below the maximum, positions under the list size show images and the last position
            // is the add cell. At the maximum, every cell is an image.
            if (mList.size() != mMaxNum) {
                if (position < mList.size()) {
                    try {
                        // If thumbnailsPath is null, new File throws NullPointerException and the
                        // image loads from netWorkUrl.
                        GlideUtil.displayFileImage(mContext, new File(mList.get(position).thumbnailsPath), holder.imageView);
                    } catch (Exception e) {
                        GlideUtil.displayNormalImage(mContext, mList.get(position).netWorkUrl, holder.imageView);
                    }
                } else {
                    holder.imageView.setImageResource(R.mipmap.image_add);
                    holder.delete.setVisibility(View.GONE);
                    // With enter type 1, the add cell is hidden entirely, so no image can be
                    // added.
                    if (mEnterType == 1) {
                        holder.imageView.setVisibility(View.GONE);
                    } else {
                        holder.imageView.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                try {
                    GlideUtil.displayFileImage(mContext, new File(mList.get(position).thumbnailsPath), holder.imageView);
                } catch (Exception e) {
                    GlideUtil.displayNormalImage(mContext, mList.get(position).netWorkUrl, holder.imageView);
                }
            }
        }
        return convertView;
    }

    /**
     * Returns true only when the path names an existing regular file; the result of delete itself
     * is not checked. A null path throws NullPointerException.
     */
    public boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * Caches the picture and delete-button views, stored as the cell's tag.
     */
    public class ViewHolder {
        ImageView imageView;
        ImageView delete;
    }


}
