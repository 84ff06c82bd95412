/*
 * Lets the user pick up to a maximum number of sub-categories from a two-level category list and
 * returns the picks to the caller. The list comes from the session cache in UserInfoConstant, or,
 * when that is empty, from WebServiceAPI.getAllType, whose reply lands in OnSuccessData and is
 * cached back. Either way, ids passed in by the caller are matched against every child to pre-fill
 * mChoiceList and set isChecked, and only then is the adapter built. The adapter reports picks
 * through MyHandler, which adds or removes them. The list goes back as the "list" extra on back
 * press, or straight after the first pick when maxNum is 1.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.my.member.FullyLinearLayoutManager;
import com.bm.zlzq.used.used.adapter.ClassfyDetailsAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.ClassfyAllEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Description:分类选择详情
 */

public class ChoiceClassfyActivity extends BaseActivity2 {

    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Category groups; each entry's list holds the selectable LittleEntity children.
     */
    private ArrayList<ClassfyAllEntity> mList = new ArrayList<>();
    private ClassfyDetailsAdapter mAdapter ;
    private MyHandler mHandler ;
    /**
     * Upper bound on picks, read from the "maxNum" extra; 0 when that extra is missing.
     */
    private int mMaxNum ;
    /**
     * Current picks in the order they were made; this is exactly what is sent back as the result.
     */
    private ArrayList<ClassfyAllEntity.LittleEntity> mChoiceList = new ArrayList<>() ;
    /**
     * Ids of children the caller had already chosen, used only to pre-check matching children.
     */
    private String[] mIds ;

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_choice_classfy;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
            mContext = this ;
        initTitle2(getResources().getString(R.string.used_publis_goods_classfy),2);
    }

    @Override
    protected boolean needLoadingView() {
        return true;
    }

    @Override
    protected void initAllViews() {
        // A null or empty cache here is what makes getAttribute fetch from the network instead of
        // building the adapter at once.
        mList = UserInfoConstant.getAllClassfySession();

        mRecyclerView = (RecyclerView) findViewById(R.id.title_recyclerview);
        FullyLinearLayoutManager mLinearManager = new FullyLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearManager);
        mHandler = new MyHandler(this);
    }

    @Override
    protected void initViewsListener() {

    }

    /**
     * Relies on initAllViews having already set mList, mRecyclerView and mHandler. With a cached
     * list, the loading view is dismissed and the adapter is built here; otherwise building is
     * left to OnSuccessData.
     */
    @Override
    protected void getAttribute(Intent intent) {
        //最大选择数量
        Bundle bundle =  intent.getExtras() ;
        mMaxNum = intent.getIntExtra("maxNum",0) ;
        mIds = bundle.getStringArray("list");

        //判断列表是获取还是直接使用本地的
        if (mList==null || mList.size()==0){
            //获取分类数据
            WebServiceAPI.getInstance().getAllType(this,mContext);
        }else {
            if (mLoadHelpView!=null) mLoadHelpView.dismiss();

            //初始化已选择的
            if (mIds.length !=0 ){
                // Every child of every group is compared with each wanted id. For example, mIds
                // {"12"} with a child of id "12" in group 1 adds that child to mChoiceList and
                // marks it checked. A child matched by two entries of mIds is added twice.
                for (int i = 0; i <mIds.length ; i++) {
                    for (int j = 0; j <mList.size() ; j++) {
                        for (int k = 0; k < mList.get(j).list.size(); k++) {
                            if (mList.get(j).list.get(k).id.equals(mIds[i])){
                                mChoiceList.add(mList.get(j).list.get(k)) ;
                                mList.get(j).list.get(k).isChecked = true ;
                            }
                        }
                    }
                }
            }
            // Built after the pre-check so the adapter already sees isChecked set on chosen
            // children.
            mAdapter = new ClassfyDetailsAdapter(mContext, mList, mHandler, mMaxNum);
            mRecyclerView.setAdapter(mAdapter);
        }

    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
    }

    /**
     * Replaces the list contents with the fetched groups, caches them, repeats the same pre-check
     * as getAttribute and installs a fresh adapter.
     */
    @Override
    public void OnSuccessData(APIResponse data, Integer tag) {
        super.OnSuccessData(data, tag);
        if (mList == null) mList = new ArrayList<>();
        if (mList.size()!=0) mList.clear();
        mList.addAll(data.data.list);

        //保存数据到UserInfoConstant
        UserInfoConstant.setClassfyDataToSession(mList);

        //初始化已选择的
        if (mIds.length !=0 ){
            for (int i = 0; i <mIds.length ; i++) {
                for (int j = 0; j <mList.size() ; j++) {
                    for (int k = 0; k < mList.get(j).list.size(); k++) {
                        if (mList.get(j).list.get(k).id.equals(mIds[i])){
                            mChoiceList.add(mList.get(j).list.get(k)) ;
                            mList.get(j).list.get(k).isChecked = true ;
                        }
                    }
                }
            }
        }

        mAdapter = new ClassfyDetailsAdapter(mContext, mList, mHandler, mMaxNum);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnErrorData(String error, Integer tag) {
        super.OnErrorData(error, tag);
    }

    /**
     * 是否可添加
     * @return
     */
    public boolean canChoice(int max){
        if (mChoiceList.size()<max){
            return true ;
        }else {
            return false ;
        }
    }

    /**
     * Back always ends with RESULT_OK and the current picks, even an empty list, so leaving this
     * way confirms the selection.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent() ;
        intent.putExtra("list",mChoiceList) ;
        setResult(RESULT_OK,intent);
        finish();
    }


    /**
     * 自定义handler防止内存泄漏
     */
    public static class MyHandler extends Handler {
        /**
         * When the activity has been collected, get() returns null and the message is dropped.
         */
        WeakReference<ChoiceClassfyActivity> mActivityReference;

        MyHandler(ChoiceClassfyActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(final Message msg) {
            final ChoiceClassfyActivity activity = mActivityReference.get();
            if (activity != null) {

                // msg.obj must be the LittleEntity the adapter acted on; what 0 adds it, what 1
                // removes it, and any other value is ignored.
                ClassfyAllEntity.LittleEntity info = (ClassfyAllEntity.LittleEntity) msg.obj;

                switch (msg.what) {
                    case 0: //添加
                        activity.mChoiceList.add(info) ;

                        //单选，，则回调
                        if (activity.mMaxNum==1){
                            Intent intent = new Intent() ;
                            intent.putExtra("list",activity.mChoiceList) ;
                            activity.setResult(RESULT_OK,intent);
                            activity.finish();
                        }
                        break ;
                    case 1: //移除
                        // List.remove(Object) drops only the first entry equal to info, matched by
                        // equals.
                        activity.mChoiceList.remove(info) ;
                        break ;
                }
            }
        }
    }
}
