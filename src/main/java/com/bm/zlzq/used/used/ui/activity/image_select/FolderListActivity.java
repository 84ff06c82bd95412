/*
 * Lets the user pick images from the device gallery in a grid. All image paths are loaded newest
 * first, and tapping a cell toggles it in mSelected up to mMaxNum. Already-selected cells are
 * drawn half transparent. Done, or a tap in single-pick mode, hands the selection to onPicked,
 * which returns it as the result and finishes. Subclasses change that last step by overriding
 * onPicked.
 */
package com.bm.zlzq.used.used.ui.activity.image_select;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bm.zlzq.R;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.hyphenate.easeui.glideutil.GlideUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册选图：extras max_num（最多几张）、list（已选的 ImageFolderBean），完成时以 "list" 返回全部已选
 */
public class FolderListActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
    /**
     * Upper bound on how many images may be selected. A value of 1 switches taps to
     * pick-and-return.
     */
    private int mMaxNum;
    /**
     * Starts as the caller's earlier picks so they show dimmed and count toward the limit. It is
     * handed whole to onPicked.
     */
    protected ArrayList<ImageFolderBean> mSelected;
    /**
     * Absolute file paths from MediaStore in descending modification time; grid positions index
     * straight into it.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    private BaseAdapter mAdapter;

    /**
     * 单选一张
     */
    public static void startSelectSingleImgActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FolderListActivity.class);
        // A max of 1 makes the first tap finish the screen, so no Done press is needed.
        intent.putExtra("max_num", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_folder_list;
    }

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected void setContextS() {
    }

    @Override
    protected void initAllViews() {
        initTitle("相册");
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void initViewsListener() {
        findViewById(R.id.folder_list_done).setOnClickListener(this);
    }

    @Override
    protected void getAttribute(Intent intent) {
        // With no max_num extra the limit is 4.
        mMaxNum = intent.getIntExtra("max_num", 4);
        mSelected = (ArrayList<ImageFolderBean>) intent.getSerializableExtra("list");
        if (mSelected == null) {
            mSelected = new ArrayList<>();
        }
        // Only the DATA column is read, giving file paths. The null checks cover a query that
        // returns no cursor.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        while (c != null && c.moveToNext()) {
            mPaths.add(c.getString(0));
        }
        if (c != null) {
            c.close();
        }
        // Looks up the grid here, so the layout must already be set when getAttribute runs.
        GridView grid = (GridView) findViewById(R.id.folder_list_grid);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView == null ? new ImageView(FolderListActivity.this) : (ImageView) convertView;
                // Cell height is a quarter of the grid's current width, e.g. a 1080 px wide grid
                // gives 270 px tall cells.
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 4));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtil.displayFileImage(FolderListActivity.this, new File(mPaths.get(position)), iv);
                // 已选的图片半透明
                iv.setAlpha(indexOf(mPaths.get(position)) >= 0 ? 0.5f : 1f);
                return iv;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
    }

    /**
     * Linear search by path equality. It returns the position in mSelected, or -1 when the path is
     * not selected.
     */
    private int indexOf(String path) {
        for (int i = 0; i < mSelected.size(); i++) {
            if (path.equals(mSelected.get(i).path)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = mPaths.get(position);
        int index = indexOf(path);
        if (index >= 0) {
            mSelected.remove(index);
        } else if (mMaxNum == 1) {
            mSelected.clear();
            mSelected.add(bean(path));
            onPicked(mSelected);
            return;
        } else if (mSelected.size() >= mMaxNum) {
            Toast.makeText(this, "最多选择" + mMaxNum + "张", Toast.LENGTH_SHORT).show();
        } else {
            mSelected.add(bean(path));
        }
        // Redraws so changed alpha values appear; skipped by the single-pick return, which
        // finishes instead.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps a gallery path in the bean form callers receive, with the file name taken from the
     * path.
     */
    private ImageFolderBean bean(String path) {
        ImageFolderBean bean = new ImageFolderBean();
        bean.path = path;
        // 相册图片本身即缩略图，发布页上传 thumbnailsPath
        bean.thumbnailsPath = path;
        bean.file = new File(path);
        bean.name = bean.file.getName();
        return bean;
    }

    @Override
    public void onClick(View v) {
        // Calls the base first so its own click handling still runs for views it handles.
        super.onClick(v);
        if (v.getId() == R.id.folder_list_done) {
            onPicked(mSelected);
        }
    }

    /**
     * 选好了：以 "list" 返回
     */
    protected void onPicked(ArrayList<ImageFolderBean> list) {
        setResult(RESULT_OK, new Intent().putExtra("list", list));
        finish();
    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }
}
