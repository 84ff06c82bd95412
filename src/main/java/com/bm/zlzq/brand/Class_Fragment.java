/*
 * Shows a two-level category browser: a ListView of top-level categories, where each row has a
 * banner image and a nested GridView of subcategories. The categories are fetched through
 * WebServiceAPI.typelist. OnSuccessData with tag 0 replaces mList, notifies ClassAdapter and
 * re-measures the list height. ClassAdapter builds a fresh GridAdapter for each row from that
 * category's type list. Tapping a banner or a grid cell opens GoodsListActivity with mode 0 or 1,
 * chosen by matching the item's name. The inflated root is kept in the view field, so a later
 * onCreateView reuses it without fetching again.
 */
package com.bm.zlzq.brand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.Urls;
import com.bm.zlzq.bean.ClassBigBean;
import com.bm.zlzq.newversion.ui.activity.GoodsListActivity;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.utils.AndTools;
import com.bm.zlzq.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Class_Fragment extends Fragment implements View.OnClickListener, APICallback.OnResposeListener {
    /**
     * Shared by both adapters and OnSuccessData. ClassAdapter reads it directly, so it must be
     * changed in place and then followed by notifyDataSetChanged.
     */
    private List<ClassBigBean> mList = new ArrayList<ClassBigBean>();
    private int count = 0;
    private ListView lv_class;
    private LinearLayout ll_classify;
    private ClassAdapter mAdapter;
    /**
     * Cached root view that outlives the fragment's view lifecycle. It is non-null after the first
     * onCreateView.
     */
    private View view;

    public static Class_Fragment newInstance() {
        Bundle args = new Bundle();
        Class_Fragment fragment = new Class_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view may still be attached to its old container. A View can
        // have only one parent, so it is detached first. initData is not run again, so no second
        // request is made.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fg_class, container, false);
            // initView creates lv_class and mAdapter, which OnSuccessData uses. It therefore runs
            // before initData starts the request.
            initView();
            initData();
        }
        return view;
    }

    private void initData() {
        // This fragment is passed as the listener. The reply comes back through OnSuccessData or
        // OnFailureData with a tag, and only tag 0 is acted on.
        WebServiceAPI.getInstance().typelist(this, getActivity());
    }

    private void initView() {
        ll_classify = (LinearLayout) view.findViewById(R.id.ll_classify);
        lv_class = (ListView) view.findViewById(R.id.lv_class);

        mAdapter = new ClassAdapter();
        lv_class.setAdapter(mAdapter);
        // Measured while the adapter is still empty, so this height reflects zero rows; the list
        // is re-measured after data arrives.
        AndTools.setListViewHeightBasedOnChildren(lv_class);
    }

    private void refreshData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnFailureData(String errinfo, Integer TAG) {

    }

    @Override
    public void OnSuccessData(APIResponse mAPIResponse, Integer TAG) {
        // Only a response with status "0" and non-null data is applied. Any other response leaves
        // the current list as it was.
        if (mAPIResponse.status.equals("0") && mAPIResponse.data != null) {
            switch (TAG) {
                case 0:
                    // Clearing before addAll replaces the content rather than appending to it. A
                    // repeated response therefore does not duplicate categories.
                    mList.clear();
                    mList.addAll(mAPIResponse.data.list);
                    mAdapter.notifyDataSetChanged();
                    // The height is re-measured now that rows exist. For example, three categories
                    // give a height that covers all three rows instead of the zero rows measured
                    // in initView.
                    AndTools.setListViewHeightBasedOnChildren(lv_class);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void OnErrorData(String ID, Integer TAG) {

    }

    /**
     * Row adapter over mList. Each row is the banner for one ClassBigBean plus a grid of its type
     * entries.
     */
    class ClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ClassBigBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as is. Its image, click listener and grid adapter are
                // all replaced below, so no state from the previous category survives.
                convertView = View.inflate(getActivity(), R.layout.fg_class_list, null);
            }
            GridView gridview = ViewHolder.get(convertView, R.id.gridview);
            ImageView top = ViewHolder.get(convertView, R.id.top);

            // The banner URL is the PHOTO base with the bean's main field appended directly.
            ImageLoader.getInstance().displayImage(Urls.INSTANCE.getPHOTO() + getItem(position).main, top, ((BaseActivity) getActivity()).getImageOptions());

            top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in this order and use substring matches, so the first one
                    // that matches wins. Only the "租赁产品" case uses mode 1. A name matching none of
                    // the four does nothing on tap.
                    if (mList.get(position).name.contains("全球购")) {
                        GoodsListActivity.launch(getActivity(), 0, "全球直购", "", "全球购", false);
                    } else if (mList.get(position).name.contains("孕妈商城")) {
                        GoodsListActivity.launch(getActivity(), 0, "宝贝趣购", "", "孕妈商城", false);
                    } else if (mList.get(position).name.contains("宝贝商城")) {
                        GoodsListActivity.launch(getActivity(), 0, "宝贝趣购", "", "宝贝商城", false);
                    } else if (mList.get(position).name.contains("租赁产品")) {
                        GoodsListActivity.launch(getActivity(), 1, "宝贝趣租", "", "租赁产品", false);
                    }

                }
            });
            // A new GridAdapter is built on every bind. The grid is then measured so all its cells
            // show inside the list row.
            gridview.setAdapter(new GridAdapter(getItem(position).type));
            AndTools.setListViewHeightBasedOnChildren(gridview);
            return convertView;
        }


    }

    /**
     * Cell adapter over one category's subcategory list. It is set up only through the
     * one-argument constructor above.
     */
    class GridAdapter extends BaseAdapter {
        private List<ClassBigBean.ClassSmallBean> list;

        private GridView gview;

        GridAdapter(List<ClassBigBean.ClassSmallBean> mlist) {
            list = mlist;
        }

        GridAdapter(List<ClassBigBean.ClassSmallBean> mlist, GridView gview) {
            list = mlist;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ClassBigBean.ClassSmallBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Captured as final so the click listener launches with this cell's bean even after
            // the view is recycled.
            final ClassBigBean.ClassSmallBean bean = list.get(position);
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.fg_class_grid, null);
            }

            TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
            ImageView iv_class = ViewHolder.get(convertView, R.id.iv_class);
            // Unlike the banner, the cell image URL is built through StringUtils.getPhotoUrl.
            ImageLoader.getInstance().displayImage(StringUtils.getPhotoUrl(getItem(position).image), iv_class, ((BaseActivity) getActivity()).getImageOptions());
            tv_name.setText(getItem(position).typename);//名字
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A subcategory whose name contains "租赁" opens mode 1 and any other opens mode
                    // 0. Both pass the bean's typename, typeid and name.
                    if (getItem(position).name.contains("租赁")) {
                        GoodsListActivity.launch(getActivity(), 1, bean.typename, bean.typeid, bean.name, false);
                    } else {
                        GoodsListActivity.launch(getActivity(), 0, bean.typename, bean.typeid, bean.name, false);
                    }
                }
            });
            return convertView;
        }
    }

}
