/*
 * Shows one hot brand: a picture, a description and a grid of the brand's products, all taken from
 * an ImageBean passed as the "hot_brand" Serializable extra.
 */
package com.bm.zlzq.home.classify;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.ImageBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HotBrandActivity extends BaseActivity {
    private ImageView iv_pic;
    private ImageBean bean;
    private TextView tv_description;
    private GridView gridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_brand);
        // initData must run before initView and initTitle, because both read bean; a missing extra
        // leaves bean null and those reads throw NullPointerException.
        initData();
        initView();
        initTitle(bean.title);
    }

    private void initData() {
        bean = (ImageBean) getIntent().getSerializableExtra("hot_brand");
    }

    private void initView() {
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_description = (TextView) findViewById(R.id.tv_description);
        gridview = (GridView) findViewById(R.id.gridview);
        ImageLoader.getInstance().displayImage(StringUtils.getPhotoUrl(bean.path),
                iv_pic, getImageOptions());
        tv_description.setText(bean.description);
        // Each grid cell is built by HotBrandAdapter from bean.product.
        gridview.setAdapter(new HotBrandAdapter(this, bean.product));
    }
}
