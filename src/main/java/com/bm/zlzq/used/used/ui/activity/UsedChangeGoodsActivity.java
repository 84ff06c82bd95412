/*
 * Lets the user offer one of their own goods in exchange for another user's item. The target item
 * arrives as a serialized UsedDetailsEntity in the "entity" extra; getAttribute reads it and fills
 * the owner and item header. loadFromServer then asks for the user's goods using the target's
 * exchange type and online flag, so it relies on mEntity being set first. A tag 0 response fills
 * the horizontal list, or shows a prompt to publish goods when the list is empty. The change
 * button sends requestChange with the id stored through setChangeId, and a tag 1 success shows a
 * toast and closes the screen.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.adapter.UsedChangeGoodsAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.MyGoodsEntity;
import com.bm.zlzq.used.used.bean.UsedDetailsEntity;
import com.bm.zlzq.used.used.widget.CornerImageView;
import com.bm.zlzq.view.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class UsedChangeGoodsActivity extends BaseActivity2 {

    private Context mContext;

    private TextView mAnt , mVip;
    private Button mChangeBtn;

    private TextView mUserNick , mLocation;
    private TextView mGoodsName , mPostage , mGoodsPrice;

    private RoundImageView mUserHeader;

    private CornerImageView mGoodsFirstIv ;

    private UsedChangeGoodsAdapter mAdapter;

    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private ArrayList<MyGoodsEntity> mList = new ArrayList<MyGoodsEntity>();

    private RecyclerView mRecyclerView;

    private UsedDetailsEntity mEntity;

    /**
     * Id of the user's own item chosen for the exchange; it stays null until setChangeId is
     * called, and change sends no request while it is empty.
     */
    private String mMyGoodsId;

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.used_change_goods_activity;
    }

    @Override
    protected void setWithSavedInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected void setContextS() {
        mContext = this;
    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    /**
     * Starts this screen with the target item in the "entity" extra, which getAttribute reads back
     * with getSerializableExtra.
     */
    public static void lauch(Context context , UsedDetailsEntity entity){
        Intent intent = new Intent();
        intent.setClass(context,UsedChangeGoodsActivity.class);
        intent.putExtra("entity",entity);
        context.startActivity(intent);
    }

    @Override
    protected void initAllViews() {
        mUserHeader = (RoundImageView) findByID(R.id.used_change_user_head);
        mUserNick = (TextView) findByID(R.id.used_user_name);
        mAnt = (TextView) findByID(R.id.used_user_ant);
        mVip = (TextView) findByID(R.id.used_user_vip);
        mLocation = (TextView) findByID(R.id.used_location);
        mGoodsFirstIv = (CornerImageView) findByID(R.id.used_horizontal_image);
        mGoodsName = (TextView) findByID(R.id.used_goods_name);
        mGoodsPrice = (TextView) findByID(R.id.used_money);
        mPostage = (TextView) findByID(R.id.used_postage);
        mChangeBtn = (Button) findByID(R.id.used_change);
        mRecyclerView = (RecyclerView)findByID(R.id.goods_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext , LinearLayoutManager.HORIZONTAL,false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new UsedChangeGoodsAdapter(mContext , mList);
        mRecyclerView.setAdapter(mAdapter);
        initTitle2("换物",2);
    }

    @Override
    protected void initViewsListener() {
        mChangeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.used_change:
                change();
                break;
        }
    }

    @Override
    protected void getAttribute(Intent intent) {
        mEntity = (UsedDetailsEntity) intent.getSerializableExtra("entity");
        Gson gson = new Gson();
        // The image field holds a JSON array of image strings and its first entry becomes the
        // cover picture, so at least one image is expected.
        final ArrayList<String> imgs = gson.fromJson(mEntity.image, new TypeToken<List<String>>() {
        }.getType());
        if(mEntity != null){
            setViewData(imgs.get(0));
        }
    }

    public void setViewData(String firstUrl){
        GlideUtil.displayCircleImage(mContext , mEntity.head , mUserHeader);
        GlideUtil.displayNormalImage(mContext,firstUrl,mGoodsFirstIv);
        mUserNick.setText(mEntity.nickname);
        // Fields are compared as strings: sesame "0" hides the ant badge and useable "0" hides the
        // VIP badge, and any other value shows them.
        if(mEntity.sesame.equals("0")){
            mAnt.setVisibility(View.GONE);
        }else{
            mAnt.setVisibility(View.VISIBLE);
        }
        if(mEntity.useable.equals("0")){
            mVip.setVisibility(View.GONE);
        }else{
            mVip.setVisibility(View.VISIBLE);
        }
        mLocation.setText(mEntity.city);
        mGoodsName.setText(mEntity.title);
        mGoodsPrice.setText("保证金：¥" + mEntity.bond);
        String postage = mEntity.expenses;
        // Only the exact text "0.00" shows free postage; a value such as "12.00" shows "¥12.00",
        // and "0" would show "¥0".
        if(postage.equals("0.00")){
            mPostage.setText("包邮");
        }else{
            mPostage.setText("¥" + postage);
        }
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        switch (tag){
            case 0://请求我的物品列表
                // The old rows are cleared before adding, so a repeated load shows each item once.
                if(mList.size() != 0){
                    mList.clear();
                }
                mList.addAll(apiResponse.data.list);
                // An empty result opens the publish prompt instead of refreshing the list.
                if(mList.size() == 0){
                    showPublisDialog();
                }else{
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 1: //申请交换成功
                Toast.makeText(mContext, "申请交换成功, 请等待对方同意", Toast.LENGTH_SHORT).show();
                finish();;
                break;
        }
    }

    public void showPublisDialog(){
        String s = "";
        // online "1" words the prompt as online trading and any other value as offline; confirming
        // opens the publish screen.
        if (mEntity.online.equals("1")){
            s = "线上交易";
        }else{
            s = "线下交易";
        }
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("对方的产品是" + s)
                .setContentText("快去发布您的" + s + "产品吧")
                .setCanTouchOutSideCancle(true)
                .setCancelText("取消")
                .setConfirmText("去发布")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        startActivity(new Intent(mContext,UsedPublishActivity.class));
                    }
                });
        sweetAlertDialog.show();
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        super.OnErrorData(code, tag);
    }

    @Override
    public void OnFailureData(String error, Integer tag) {
        super.OnFailureData(error, tag);
    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // Sends the target's exchange_type and online values with the request for the user's
        // goods; the reply arrives as tag 0.
        WebServiceAPI.getInstance().usedMyGoodsList(this,this,mEntity.exchange_type ,mEntity.online);

    }

    public void change() {
        // With no goods of their own the user is prompted to publish. With goods but none chosen,
        // a toast asks for a choice; otherwise the request pairs the chosen id with the target's
        // id.
        if(mList.size() == 0){
            showPublisDialog();
        }else{
            String targetid = mEntity.id ;
            if(StringUtils.isEmptyString(mMyGoodsId)){
                Toast.makeText(mContext, "请选择你要换出的商品", Toast.LENGTH_SHORT).show();
            }else{
                WebServiceAPI.getInstance().requestChange(this,this,mMyGoodsId,targetid);
            }
        }
    }

    /**
     * Stores the chosen own-goods id that change sends; a later call replaces the earlier choice.
     */
    public void setChangeId(String id){
        mMyGoodsId = id;
    }
}
