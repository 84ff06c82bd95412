/*
 * Shows the brand catalogue as a list inside a scroll view, wrapped by a pull-to-refresh layout.
 * onCreateView inflates the layout once, wires the views, and asks WebServiceAPI for the brand
 * list with this fragment as the callback. OnSuccessData replaces the shared list field and
 * notifies BrandListAdapter, which reads that same list. Pulling down steps a 32-frame header
 * image by pull distance and requests the list again, while failures only stop the spinner.
 * Tapping a row opens BrandActivity with that brand, and a top button appears once the scroll
 * passes the first row.
 */
package com.bm.zlzq.brand;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.BaseFragment;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.Urls;
import com.bm.zlzq.newversion.bean.BrandBean;
import com.bm.zlzq.utils.ViewHolder;
import com.bm.zlzq.view.NoScrollListView;
import com.bm.zlzq.view.ObservableScrollView;
import com.bm.zlzq.view.SuperSwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 *         品牌页面列表
 */
public class Brand_List_Fragment extends BaseFragment implements View.OnClickListener,
        APICallback.OnResposeListener {

    private NoScrollListView lv_class;
    private SuperSwipeRefreshLayout rfl_lv;
    private ImageView iv_header;
    private BrandListAdapter mAdapter;
    /**
     * Backing data for BrandListAdapter, cleared and refilled on each successful response, so
     * adapter positions and the click listener index the same entries.
     */
    private List<BrandBean> list = new ArrayList<>();
    /**
     * Root view kept across onCreateView calls, so the views, listeners and loaded list survive
     * when the fragment's view is recreated.
     */
    private View view;
    private ObservableScrollView scrollView;
    private Button top_btn;

    public static Brand_List_Fragment newInstance() {
        Bundle args = new Bundle();
        Brand_List_Fragment fragment = new Brand_List_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view may still be attached to the previous container, and a View can have only
        // one parent, so it is detached before being returned again; no new request is made on
        // this path.
        if (view != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        } else {
            // The order matters: initView creates rfl_lv and iv_header, which the callbacks set up
            // in addListener use.
            view = inflater.inflate(R.layout.fg_brand_list, container, false);
            initView();
            initData();
            addListener();
        }
        return view;
    }

    /**
     * 添加事件监听
     */
    private void addListener() {
        top_btn.setOnClickListener(this);
        WebServiceAPI.getInstance().brandlist(this, getActivity(), "");

        rfl_lv.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                WebServiceAPI.getInstance().brandlist(Brand_List_Fragment.this, getActivity(), "");
                // Swaps the header to the refresh animation; the cast needs anim_refresh to be an
                // animation drawable, or it throws ClassCastException.
                iv_header.setImageResource(R.drawable.anim_refresh);
                AnimationDrawable ad = (AnimationDrawable) iv_header.getDrawable();
                ad.start();
            }

            @Override
            public void onPullDistance(int distance) {
                int h = 64;
                // Density is kept as a float and the step is at least 1, so the division below
                // cannot be by zero.
                float density = getResources().getDisplayMetrics().density;
                int mod = Math.max(1, (int) (density * h / imageIDs.length));
                // With density 3, mod is (int)(3 * 64 / 32) = 6, so a 100 pixel pull gives index
                // 16 and shows frame s17_; pulls of 192 pixels or more fall outside the array and
                // leave the last frame set in place.
                int index = distance / mod;
                if (index >= 0 && index < imageIDs.length) {
                    iv_header.setImageResource(imageIDs[index]);
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), BrandActivity.class);
                // BrandBean must implement Serializable for this cast; BrandActivity receives it
                // under "list_brand" with enter_into 0.
                intent.putExtra("list_brand", (Serializable) list.get(i));
                intent.putExtra("enter_into", 0);
                startActivity(intent);
            }
        });

    }

    /**
     * 初始化页面
     */
    private void initView() {
        top_btn = (Button) view.findViewById(R.id.top_btn);
        lv_class = (NoScrollListView) view.findViewById(R.id.lv_class);
        mAdapter = new BrandListAdapter();
        lv_class.setAdapter(mAdapter);
        //下拉控件
        rfl_lv = (SuperSwipeRefreshLayout) view.findViewById(R.id.rfl_lv);
        rfl_lv.setHeaderViewBackgroundColor(Color.WHITE);
        rfl_lv.setHeaderView(createHeaderView());
        rfl_lv.setTargetScrollWithLayout(true);

        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (lv_class.getChildAt(0) != null) {
                    // The top button stays hidden while the scroll offset is within one row's
                    // height and shows beyond it; before any row is laid out, nothing changes.
                    if (y <= lv_class.getChildAt(0).getHeight()) {

                        top_btn.setVisibility(View.GONE);

                    } else {

                        top_btn.setVisibility(View.VISIBLE);
                    }

                }

            }
        });

    }

    private void initData() {
        WebServiceAPI.getInstance().brandlist(this, getActivity(), "");
    }


    /**
     * 品牌列表适配器
     */
    class BrandListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public BrandBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Recycled row views are reused; only a missing one is inflated.
            if (view == null)
                view = View.inflate(getActivity(), R.layout.item_brand_list, null);


            ImageView iv_brand_icon = (ImageView) ViewHolder.get(view,
                    R.id.iv_brand_icon);


            // The image URL is the PHOTO prefix from Urls followed by the bean's image path; the
            // cast requires the host activity to be a BaseActivity, which supplies the display
            // options.
            ImageLoader.getInstance().displayImage(
                    Urls.INSTANCE.getPHOTO() + getItem(position).image, iv_brand_icon,
                    ((BaseActivity) getActivity()).getImageOptions());
            TextView tv_brand_name = (TextView) ViewHolder.get(view,
                    R.id.tv_brand_name);

            tv_brand_name.setText(getItem(position).title);


            return view;
        }
    }


    private View createHeaderView() {
        View view = LayoutInflater.from(rfl_lv.getContext()).inflate(
                R.layout.ac_headview, null);

        // Kept in a field because onRefresh and onPullDistance change this image while the user
        // pulls.
        iv_header = (ImageView) view.findViewById(R.id.iv_header);
        return view;
    }

    /**
     * Pull frames in order; the array length, 32, sets how many pixels of pull advance one frame.
     */
    private int imageIDs[] = {R.drawable.s1_, R.drawable.s2_, R.drawable.s3_,
            R.drawable.s4_, R.drawable.s5_, R.drawable.s6_, R.drawable.s7_, R.drawable.s8_,
            R.drawable.s9_, R.drawable.s10_, R.drawable.s11_, R.drawable.s12_,
            R.drawable.s13_, R.drawable.s14_, R.drawable.s15_, R.drawable.s16_,
            R.drawable.s17_, R.drawable.s18_, R.drawable.s19_, R.drawable.s20_,
            R.drawable.s21_, R.drawable.s22_, R.drawable.s23_, R.drawable.s24_,
            R.drawable.s25_, R.drawable.s26_, R.drawable.s27_, R.drawable.s28_,
            R.drawable.s29_, R.drawable.s30_, R.drawable.s31_, R.drawable.s32_};

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_btn:
                scrollView.smoothScrollTo(0, 0);
                break;
        }
    }

    @Override
    public void OnFailureData(String result, Integer tag) {
        // Only ends the refresh spinner; the list already shown is kept.
        rfl_lv.setRefreshing(false);
    }

    @Override
    public void OnSuccessData(APIResponse result, Integer tag) {
        // Only tag 1 is handled here; responses with any other tag or a non "0" status are
        // ignored.
        if (result.status.equals("0") && result.data != null) {
            switch (tag) {
                case 1:
                    top_btn.setVisibility(View.GONE);
                    // The new response replaces the old entries rather than being appended.
                    list.clear();
                    rfl_lv.setRefreshing(false);
                    list.addAll(result.data.list);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void OnErrorData(String errorCode, Integer tag) {
        rfl_lv.setRefreshing(false);
    }

}
