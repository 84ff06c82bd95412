/*
 * Shows a user's rating breakdown. loadFromServer requests both the evaluation list and the
 * positive, moderate and negative counts, and OnSuccessData either fills the RecyclerView adapter
 * or computes the three shares. The shares are printed as two-decimal percentages and then drive
 * starSecondtMoving, which starts one background thread per bar. Each thread steps an offset by 1
 * every 2 ms and posts it to MyHandler, which applies it on the main thread to the bar TextView
 * together with the width captured by the pre-draw listeners from measureTvWidth. If the counts
 * arrive before the first pre-draw, each width is still 0 and every end position becomes 80.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.adapter.UsedQuZhiAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.EvaluateBean;
import com.bm.zlzq.used.used.bean.UsedInterestingValueBean;
import com.bm.zlzq.used.used.utils.WidgetController;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 趣值 好评率 中评率 差评率 的界面
 */

public class UsedInterestionValuesActivity extends BaseActivity2 {
    private TextView mHaoPercentTv, mZhongPercentTv, mChaPercentTv;
    private TextView mExchangeNum;
    private TextView mHaoTv, mZhongTv, mChaTv;
    /**
     * Bar widths in pixels, each read once at its view's first pre-draw; they stay 0 until then.
     */
    private int mHaoLength, mZhongLength, mChaLength;
    /**
     * Shares of the total count in the range 0..1; all three are 0 when the total is not positive.
     */
    private double mHaoPercent, mZhongPercent, mChaPercent;
    private MyHandler mHandler;
    /**
     * Animation offsets raised by the worker threads; they start at 0 and are not reset between
     * calls, so a second run continues from the last reached value.
     */
    double mHaoCurrent = 0, mZhongCurrent = 0, mChaCurrent = 0;
    private RecyclerView recyclerview;
    private UsedQuZhiAdapter mQuZhiAdapter;
    private TwinklingRefreshLayout mRefreshLayout;
    private String mUserId = "";

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_interesting_values_activity;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {

    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected void initAllViews() {

        // Stays null if the launching Intent has no "userId" extra; it is passed as is to both
        // requests in loadFromServer.
        mUserId = getIntent().getStringExtra("userId");
        initTitle2("趣值", 2);
        mHaoPercentTv = (TextView) findByID(R.id.haoping_line);
        mZhongPercentTv = (TextView) findByID(R.id.zhongping_line);
        mChaPercentTv = (TextView) findByID(R.id.cha_line);
        mExchangeNum = (TextView) findByID(R.id.usedIntresingValuesActy_exchangeNum);

        mHaoTv = (TextView) findByID(R.id.hao_percent);
        mZhongTv = (TextView) findByID(R.id.zhong_percent);
        mChaTv = (TextView) findByID(R.id.cha_percent);
        mHandler = new MyHandler(this);
        // Registers the width listeners here, before any response can start the bar animation.
        measureTvWidth();

        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.used_refresh_layout);
        setRefreshParamsWithoutLoadMore(mRefreshLayout);
        recyclerview = (RecyclerView) findViewById(R.id.used_my_shop_qu_recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // mList is created by its field initializer, so it is already non-null; the adapter holds
        // that same list, so clearing and refilling it in OnSuccessData plus notifyDataSetChanged
        // updates the rows.
        mQuZhiAdapter = new UsedQuZhiAdapter(mList);
        recyclerview.setAdapter(mQuZhiAdapter);

    }

    @Override
    protected void initViewsListener() {

    }

    @Override
    protected void getAttribute(Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * One-shot flags, one per bar, so each width is recorded only at the first pre-draw and later
     * passes leave it unchanged.
     */
    private boolean mExcute = false;
    private boolean mExcute1 = false;
    private boolean mExcute2 = false;

    private void measureTvWidth()

    {
        ViewTreeObserver vto = mHaoPercentTv.getViewTreeObserver();

        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            public boolean onPreDraw() {

                if (!mExcute) {

                    mHaoLength = mHaoPercentTv.getMeasuredWidth();

                    mExcute = true;

                }


                // Returning true lets the frame draw; the listener stays registered and does
                // nothing after the first pass.
                return true;

            }

        });

        ViewTreeObserver vto2 = mZhongPercentTv.getViewTreeObserver();

        vto2.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            public boolean onPreDraw() {

                if (!mExcute1) {

                    mZhongLength = mZhongPercentTv.getMeasuredWidth();

                    mExcute1 = true;

                }


                return true;

            }

        });

        ViewTreeObserver vto3 = mChaPercentTv.getViewTreeObserver();

        vto3.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            public boolean onPreDraw() {

                if (!mExcute2) {

                    mChaLength = mChaPercentTv.getMeasuredWidth();

                    mExcute2 = true;

                }


                return true;

            }

        });

    }


    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive;
     * once it is collected, messages are dropped. what 1, 2 and 3 select the good, medium and bad
     * bar, and obj is the boxed double offset, truncated to int before WidgetController.setLayoutX
     * receives it with that bar's width and 1.
     */
    public static class MyHandler extends Handler {

        WeakReference<UsedInterestionValuesActivity> mActivityReference;

        MyHandler(UsedInterestionValuesActivity activity) {
            mActivityReference = new WeakReference<UsedInterestionValuesActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final UsedInterestionValuesActivity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        double current1 = (double) msg.obj;
                        WidgetController.setLayoutX(activity.mHaoPercentTv, (int) current1, activity.mHaoLength, 1);
                        break;
                    case 2:
                        double current2 = (double) msg.obj;
                        WidgetController.setLayoutX(activity.mZhongPercentTv, (int) current2, activity.mZhongLength, 1);
                        break;
                    case 3:
                        double current3 = (double) msg.obj;
                        WidgetController.setLayoutX(activity.mChaPercentTv, (int) current3, activity.mChaLength, 1);
                        break;
                }
            }
        }
    }


    /**
     * Each bar animates on its own thread towards end = width - width * share. For example, width
     * 300 and share 0.8 give 60; offsets 1 to 61 are then posted about 2 ms apart. A share of 0
     * makes the end equal the width, so 80 is added and 300 becomes 380.
     */
    public void starSecondtMoving() {

        //开一个线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 每次移动的步长
                int stepMax = 1;
                // 动画的终点位置
                double can = mHaoLength - (mHaoLength * mHaoPercent);
                if (can == mHaoLength) {
                    // 比例为0时再多移动80
                    can += 80;
                }
                // The check comes before the increment, so the last posted value is the first one
                // above the end point.
                while (mHaoCurrent <= can) {

                    mHaoCurrent += stepMax;
                    // 实现百分比动画
                    Message msg = new Message();
                    msg.what = 1;

                    msg.obj = mHaoCurrent;

                    mHandler.sendMessage(msg);

                    try {
                        // 控制动画顺利执行
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the current pause short; the loop keeps stepping.
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        //中评
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 每次移动的步长
                int stepMax = 1;
                // 动画的终点位置
                double can = mZhongLength - (mZhongLength * mZhongPercent);
                if (can == mZhongLength) {
                    // 比例为0时再多移动80
                    can += 80;
                }
                while (mZhongCurrent <= can) {

                    mZhongCurrent += stepMax;
                    // 实现百分比动画
                    Message msg = new Message();
                    msg.what = 2;

                    msg.obj = mZhongCurrent;

                    mHandler.sendMessage(msg);

                    try {
                        // 控制动画顺利执行
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        //差评
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 每次移动的步长
                int stepMax = 1;
                // 动画的终点位置
                double can = mChaLength - (mChaLength * mChaPercent);

                if (can == mChaLength) {
                    // 比例为0时再多移动80
                    can += 80;
                }
                while (mChaCurrent <= can) {


                    mChaCurrent += stepMax;
                    // 实现百分比动画
                    Message msg = new Message();
                    msg.what = 3;

                    msg.obj = mChaCurrent;

                    mHandler.sendMessage(msg);

                    try {
                        // 控制动画顺利执行
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private ArrayList<EvaluateBean> mList = new ArrayList<>();

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // Both requests report back to this activity through OnSuccessData, where their results
        // are told apart by tag.
        WebServiceAPI.getInstance().findevaluate("", mUserId, this, this, this, true);
        WebServiceAPI.getInstance().qz(mUserId, this, this, true);
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag) {
            case 1:
                // Clearing first keeps a repeated load from appending the same evaluations again.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                if (apiResponse.data.list != null && apiResponse.data.list.size() > 0) {
                    mList.addAll(apiResponse.data.list);
                    mQuZhiAdapter.notifyDataSetChanged();
                }
                break;
            case 6:
                mExchangeNum.setText(apiResponse.data.complete);
                UsedInterestingValueBean bean = new UsedInterestingValueBean();
                bean.positive = apiResponse.data.positive;
                bean.moderate = apiResponse.data.moderate;
                bean.negative = apiResponse.data.negative;

                // Double.parseDouble throws for a non-numeric count, so the percentages and the
                // animation are skipped for that response.
                double hao = Double.parseDouble(apiResponse.data.positive);
                double zhong = Double.parseDouble(apiResponse.data.moderate);
                double cha = Double.parseDouble(apiResponse.data.negative);
                double total = hao + zhong + cha;
                // Guards the division: with no ratings every share is 0, which gives each bar an
                // end point of width + 80.
                if (total <= 0) {
                    mHaoPercent = 0;
                    mZhongPercent = 0;
                    mChaPercent = 0;
                    mHaoTv.setText("0.00%");
                    mZhongTv.setText("0.00%");
                    mChaTv.setText("0.00%");
                } else {

                    mHaoPercent = hao / total;
                    mZhongPercent = zhong / total;
                    mChaPercent = cha / total;
                    BigDecimal haoBd = new BigDecimal(mHaoPercent * 100);
                    BigDecimal zhongBd = new BigDecimal(mZhongPercent * 100);
                    BigDecimal chaBd = new BigDecimal(mChaPercent * 100);

                    // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so counts 2, 1 and 0 give
                    // 66.666…, 33.333… and 0, shown as 66.67%, 33.33% and 0.00%.
                    haoBd = haoBd.setScale(2, 4);
                    zhongBd = zhongBd.setScale(2, 4);
                    chaBd = chaBd.setScale(2, 4);
                    mHaoTv.setText(haoBd.toString() + "%");
                    mZhongTv.setText(zhongBd.toString() + "%");
                    mChaTv.setText(chaBd.toString() + "%");
                }


                // Started only after the shares are set, because each thread reads its share when
                // it begins.
                starSecondtMoving();
                break;
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }
}
