/*
 * Reuses the album picker for the evaluate screen. It adds each picked path to the shared Bimp.drr
 * list, skips paths already there, and closes without setting a result, so the caller reads the
 * list rather than an intent.
 */
package com.bm.zlzq.used.used.ui.activity;

import com.bm.zlzq.upload.Bimp;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.bm.zlzq.used.used.ui.activity.image_select.FolderListActivity;

import java.util.ArrayList;

/**
 * 评价页的相册：选中的图片路径放进 Bimp.drr，回到评价页时读取
 */
public class UsedPhotoFileActivity extends FolderListActivity {

    @Override
    protected void onPicked(ArrayList<ImageFolderBean> list) {
        for (ImageFolderBean bean : list) {
            if (!Bimp.drr.contains(bean.path)) {
                Bimp.drr.add(bean.path);
            }
        }
        finish();
    }
}
