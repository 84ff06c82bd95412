/*
 * Hosts the member tab. It inflates the layout, builds a pull-to-refresh header whose frame image
 * follows the pull distance, and sets up a vertical RecyclerView with a MemberDivider. It then
 * requests member data through WebServiceAPI, with itself as the callback. On success it refills
 * mList and installs a new MemberAdapter. On failure or error it stops the refresh header,
 * dismisses the progress dialog and logs the message. Pulling to refresh repeats the request and
 * plays the anim_refresh animation in the header.
 */
package com.bm.zlzq.my.member;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.MemberAllBean;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.ProgressUtils;
import com.bm.zlzq.view.MySwipeRefreshLayout;
import com.bm.zlzq.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends Fragment implements APICallback.OnResposeListener, View.OnClickListener,SuperSwipeRefreshLayout.OnPullRefreshListener {

    private static final String TAG = "MemberFragment";
    private MemberAdapter mAdapter;
    private List<MemberAllBean> mList = new ArrayList<>();
    /**
     * Holds the comma-joined typeids built in OnSuccessData.
     */
    private StringBuffer mStringParams=new StringBuffer();
    private RecyclerView mRecyclerView;
    private Context mContext;
    private MySwipeRefreshLayout mRefreshLayout;
    LinearLayout mBack;
    private ImageView mDynamicImage;
    private ImageView mChat;
    private TextView mTitle;
    /**
     * Holds 32 header frames, chosen by pull distance in onPullDistance.
     */
    final int[] imageIDs = {R.drawable.s1_, R.drawable.s2_, R.drawable.s3_,
            R.drawable.s4_, R.drawable.s5_, R.drawable.s6_, R.drawable.s7_,R.drawable.s8_,R.drawable.s9_,
            R.drawable.s10_,R.drawable.s11_,R.drawable.s12_,R.drawable.s13_,R.drawable.s14_,R.drawable.s15_,
            R.drawable.s16_,R.drawable.s17_,R.drawable.s18_,R.drawable.s19_,R.drawable.s20_,R.drawable.s21_,
            R.drawable.s22_,R.drawable.s23_,R.drawable.s24_,R.drawable.s25_,R.drawable.s26_,R.drawable.s27_,
            R.drawable.s28_,R.drawable.s29_,R.drawable.s30_,R.drawable.s31_,R.drawable.s32_};
    /**
     * Stores the inflated root; initViews looks up every view through it.
     */
    private View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept here for the inflaters, the layout manager, the divider, the dialog
        // and the API call that follow.
        mContext = getActivity();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.member, container, false);
        // initViews must come first: loadData uses mRefreshLayout, and the callbacks use
        // mRecyclerView.
        initViews();
        loadData();
        return mView;
    }


    private void initViews() {
        mRefreshLayout = (MySwipeRefreshLayout) mView.findViewById(R.id.member_refresh_layout);
        // Runs after mRefreshLayout is found. Through createHeaderView it also sets mDynamicImage,
        // which onRefresh and onPullDistance later draw into.
        setDynamicHead();
        mBack = (LinearLayout) mView.findViewById(R.id.ll_back);
        mChat=(ImageView)mView.findViewById(R.id.iv_kefu);
        mTitle = (TextView) mView.findViewById(R.id.tv_content);
        mTitle.setText(getResources().getString(R.string.member));
        mTitle.setTextColor(Color.parseColor("#323232"));
        mBack.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.member_list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        MemberDivider itemDecoration = new MemberDivider(mContext, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        mChat.setOnClickListener(this);
        // The dialog opened here is dismissed by whichever of the three response callbacks runs.
        ProgressUtils.showProgressDialog("",mContext);

    }

    public void setDynamicHead() {
        mRefreshLayout.setHeaderViewBackgroundColor(Color.WHITE);
        mRefreshLayout.setHeaderView(createHeaderView());
        mRefreshLayout.setTargetScrollWithLayout(true);
        mRefreshLayout.setOnPullRefreshListener(this);
        mRefreshLayout.setContainPushDown(false);

    }

    public void loadData() {
        // Puts the header into its refreshing state; each response callback sets it back to false.
        mRefreshLayout.setRefreshing(true, true);
        // Passes this fragment as the listener, so the result arrives in OnSuccessData,
        // OnFailureData or OnErrorData. None of these read the tag.
        WebServiceAPI.getInstance().getMemberData(this, mContext);

    }

    private View createHeaderView() {
        // Inflated without a parent, because setHeaderView attaches it to the refresh layout.
        View headView = LayoutInflater.from(mRefreshLayout.getContext()).inflate(R.layout.ac_headview, null);
        mDynamicImage = (ImageView) headView.findViewById(R.id.iv_header);
        return headView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void OnFailureData(String error, Integer tag) {
        // The refresh state is cleared here so the header stops refreshing after a failure.
        mRefreshLayout.setRefreshing(false);
        ProgressUtils.cancleProgressDialog();
        LogManager.LogShow(TAG, "OnFailureData: " + error, 112);

    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        mRefreshLayout.setRefreshing(false);
        // Clearing before addAll leaves mList holding only the latest response's items, whether
        // this is the first load or a refresh.
        if(mList==null){
            mList=new ArrayList<>();
        }else{
            mList.clear();
        }
       mList.addAll(apiResponse.data.list);

        // Uses the same comma join as ContentViewHolder.onClick, appended to the fragment's own
        // buffer.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).product != null) {
                MemberAllBean bean = mList.get(i);
                String typeid = bean.typeid;
                if (i < mList.size() - 1) {
                    mStringParams.append(typeid).append(",");
                } else {
                    mStringParams.append(typeid);
                }
            }
        }
        // Each success builds a new adapter around the same mList instance rather than notifying
        // the old one.
        mAdapter=new MemberAdapter(mContext,mList);
        mRecyclerView.setAdapter(mAdapter);
        ProgressUtils.cancleProgressDialog();
        // The refresh layout is made visible only here; the failure and error paths leave its
        // visibility as it was.
        mRefreshLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        // As in OnFailureData, an error clears the refresh state.
        mRefreshLayout.setRefreshing(false);
        ProgressUtils.cancleProgressDialog();

        LogManager.LogShow(TAG, "OnErrorData: " + code, 112);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding or showing the fragment only logs, and only while it is attached.
        if (isAdded()) {
            if (hidden) {
                LogManager.LogShow(TAG, "hidding ", 112);

            } else {
                LogManager.LogShow(TAG, "show ", 112);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.iv_kefu:
                // The customer-service icon opens a chat through AppUtils without any product
                // attached.
                AppUtils.chatWithServerWithoutGoods(getActivity());
                break;
        }

    }

    @Override
    public void onRefresh() {
        loadData();
        // The cast below only works if anim_refresh is an animation drawable; the animation
        // replaces whatever pull frame was showing.
        mDynamicImage.setImageResource(R.drawable.anim_refresh);
        AnimationDrawable ad = (AnimationDrawable) mDynamicImage.getDrawable();
        ad.start();
    }

    @Override
    public void onPullDistance(int distance) {
        // pick the header frame that matches how far the list has been pulled
        int index = (int) (distance / (getResources().getDisplayMetrics().density * 64 / 32));
        if (index >= 0 && index < imageIDs.length)
            mDynamicImage.setImageResource(imageIDs[index]);

    }

    @Override
    public void onPullEnable(boolean enable) {

    }
}
