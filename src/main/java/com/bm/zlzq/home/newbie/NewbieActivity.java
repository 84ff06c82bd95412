/*
 * Shows a newcomer area: a banner image, a rule text that toasts the first-order discount, and a
 * product list that opens a detail screen on tap. onCreate binds the views and shows a progress
 * dialog, then refresh sends two requests whose replies arrive through the OnResposeListener
 * callbacks. A tag 0 reply replaces mList and redraws the adapter, and a tag 1 reply stores
 * discount and loads the banner. Pulling the SuperSwipeRefreshLayout reruns refresh and animates
 * its header image. Failure and error callbacks close the spinner and dialog; a success does so
 * only when its status is "0", its data is non-null and its tag is 0 or 1.
 */
package com.bm.zlzq.home.newbie;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.Urls;
import com.bm.zlzq.bean.NewbieBean;
import com.bm.zlzq.commodity.QuPinActivity;
import com.bm.zlzq.commodity.QuPinDetailActivity;
import com.bm.zlzq.newversion.util.StringUtils;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;
import com.bm.zlzq.utils.ViewHolder;
import com.bm.zlzq.view.SuperSwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//新人专区
public class NewbieActivity extends BaseActivity implements APICallback.OnResposeListener {

    private ImageView iv_top, iv_header;
    private ListView lv_newbie;
    /**
     * The adapter reads mList directly, so mList must be changed before notifyDataSetChanged is
     * called.
     */
    private NewbieAdapter mAdapter = new NewbieAdapter();
    private SuperSwipeRefreshLayout rfl_lv;
    private TextView tv_guize, tv_more, tv_discount;
    /**
     * Products shown by the list; replaced in full on each tag 0 reply and indexed by list
     * position in the item click handler.
     */
    private List<NewbieBean> mList = new ArrayList<NewbieBean>();
    /**
     * Discount from the tag 1 reply, kept as a string; onClick parses it as a float and multiplies
     * it by 10 for the toast.
     */
    private String discount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbie);
        // initView must run before addListener, because addListener and createHeaderView use
        // rfl_lv, tv_guize and tv_more, which initView looks up.
        initView();
        initTitle("新人专区");
        refresh();
        addListener();
    }
    private void initView() {
        iv_top = (ImageView) findViewById(R.id.iv_top);
        lv_newbie = (ListView) findViewById(R.id.lv_newbie);
        tv_guize = (TextView) findViewById(R.id.tv_guize);
        lv_newbie.setAdapter(mAdapter);
        tv_more = (TextView) findViewById(R.id.tv_more);
        rfl_lv = (SuperSwipeRefreshLayout) findViewById(R.id.rfl_lv);
        // The dialog stays up until one of the response callbacks cancels it.
        ProgressUtils.showProgressDialog("",this);
    }
    private void addListener() {
        tv_guize.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        // Must come after setOnClickListener, which makes the view clickable again; the rule text
        // stays untappable until a tag 1 success sets discount.
        tv_guize.setClickable(false);
        rfl_lv.setHeaderViewBackgroundColor(0xFFFFFFFF);
        // createHeaderView also assigns iv_header, which the pull callbacks below draw into.
        rfl_lv.setHeaderView(createHeaderView());
        rfl_lv.setTargetScrollWithLayout(true);
        //设置不同的布局图片
        final int[] imageIDs = new int[]{R.drawable.s1_, R.drawable.s2_,
                R.drawable.s3_, R.drawable.s4_, R.drawable.s5_, R.drawable.s6_, R.drawable.s7_, R.drawable.s8_,
                R.drawable.s9_, R.drawable.s10_, R.drawable.s11_, R.drawable.s12_, R.drawable.s13_,
                R.drawable.s14_, R.drawable.s15_, R.drawable.s16_, R.drawable.s17_, R.drawable.s18_,
                R.drawable.s19_, R.drawable.s20_, R.drawable.s21_, R.drawable.s22_, R.drawable.s23_,
                R.drawable.s24_, R.drawable.s25_, R.drawable.s26_, R.drawable.s27_, R.drawable.s28_,
                R.drawable.s29_, R.drawable.s30_, R.drawable.s31_, R.drawable.s32_};
        rfl_lv.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                refresh();
                //设置图片为动画
                iv_header.setImageResource(R.drawable.anim_refresh);
                // The cast expects anim_refresh to be an animation-list drawable so its frames can
                // be started.
                AnimationDrawable ad = (AnimationDrawable) iv_header.getDrawable();
                ad.start();
            }

            @Override
            public void onPullDistance(int distance) {
                //将dp转换为Pixel
                int pull = Math.max(1, (int) (getResources().getDisplayMetrics().density * 64 / 32));
                // pull is the pixel step per header frame: twice the screen density, at least 1 so
                // the division cannot be by zero. With density 3.0, pull is 6, so a distance of 45
                // gives index 7 and shows s8_.
                int index = distance / pull;
                // Distances past the last frame (index 32 and up) keep the last image shown;
                // negative indexes are ignored as well.
                if (index >= 0 && index < imageIDs.length) {
                    iv_header.setImageResource(imageIDs[index]);
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        lv_newbie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mList directly to pick the product id for the detail screen.
                QuPinDetailActivity.launch(NewbieActivity.this,0,mList.get(i).id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_guize:
                // For a discount of "0.8" the toast shows 8.0.
                NewToast.show(NewbieActivity.this, "新人第一单全场" + Float.parseFloat(discount)* 10f + "优惠",Toast.LENGTH_LONG);
                break;
            case R.id.tv_more:
                gotoOtherActivityWithFlag(QuPinActivity.class,0);
                break;
        }
    }

    /*
    请求刷新数据
     */
    private void refresh() {
        //加载租品列表和优惠条数据
        WebServiceAPI.getInstance().hotlist("0",this,this);
        // Two separate requests; OnSuccessData tells their replies apart by tag, and each
        // successful reply closes the progress dialog.
        WebServiceAPI.getInstance().isnew(this,this);
    }
    private View createHeaderView() {
        View headerView = LayoutInflater.from(rfl_lv.getContext()).
                inflate(R.layout.ac_headview, null);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
        return headerView;
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        // Stops the pull spinner and closes the dialog so a failed request does not leave the
        // screen waiting.
        rfl_lv.setRefreshing(false);
        ProgressUtils.cancleProgressDialog();
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        // A reply with a status other than "0" or with null data is ignored and leaves the spinner
        // and dialog as they were.
        if (apiResponse.status.equals("0")&&apiResponse.data != null){
            switch (tag){
                case 0:
                    rfl_lv.setRefreshing(false);
                    // Clearing and refilling keeps the same list instance that the adapter reads.
                    mList.clear();
                    mList.addAll(apiResponse.data.list);
                    mAdapter.notifyDataSetChanged();
                    ProgressUtils.cancleProgressDialog();
                    break;
                case 1:
                    rfl_lv.setRefreshing(false);
                    discount = apiResponse.data.discount;
                    // discount is now set, so the rule text can be tapped.
                    tv_guize.setClickable(true);
                    // The banner URL is the photo base from Urls followed by the returned image
                    // path.
                    ImageLoader.getInstance().displayImage(Urls.INSTANCE.getPHOTO() + apiResponse.data.image, iv_top, getImageOptions());
                    ProgressUtils.cancleProgressDialog();
                    break;

            }


        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        rfl_lv.setRefreshing(false);
        ProgressUtils.cancleProgressDialog();
    }

    /**
     * Reads mList of the enclosing activity; getItem and getItemId return null and 0, so the click
     * handler reads mList by position instead.
     */
    class NewbieAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null){
                // Odd positions inflate item_newbie_right and even ones item_newbie; the choice is
                // made only when no view is passed in for reuse.
                if(position % 2 != 0){
                    view = View.inflate(getApplication(), R.layout.item_newbie_right,null);
                }else{
                    view = View.inflate(getApplication(), R.layout.item_newbie,null);
                }
            }
            ImageView iv_pic = ViewHolder.get(view,R.id.iv_pic);
            // The image URL is built from the product path by StringUtils.getPhotoUrl.
            ImageLoader.getInstance().displayImage(StringUtils.getPhotoUrl(mList.get(position).path),iv_pic,getImageOptions());
                    TextView tv_name = ViewHolder.get(view,R.id.tv_name);
                    tv_name.setText(" "+mList.get(position).name);
                    TextView tv_price = ViewHolder.get(view,R.id.tv_price);
                    tv_price.setText("￥"+mList.get(position).price);
                    TextView tv_buy = ViewHolder.get(view,R.id.tv_buy);
                    tv_name.setText(mList.get(position).name);
            return view;
        }
    }
}
