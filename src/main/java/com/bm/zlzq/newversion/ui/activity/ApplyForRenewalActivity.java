/*
 * Lets the user choose which orders to renew from a list passed in through launch, then opens the
 * renewal confirmation screen with that list. Tapping an order row toggles its isChecked flag and
 * check icon. Tapping the SecondHolder row proceeds only if at least one order is checked. Before
 * moving on, the activity registers itself as a payment listener, and payResult closes it on a
 * WeChat code of 0 or an Alipay result of "9000"; onDestroy removes it from the listener manager.
 */
package com.bm.zlzq.newversion.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bm.zlzq.R;
import com.bm.zlzq.newversion.adapter.RenewalAdapter;
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean;
import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.newversion.callback.IPayListenerManager;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.view.OnRecyclerItemClickListener;

import java.util.ArrayList;

/**
 * 状态——申请续租
 */
public class ApplyForRenewalActivity extends BaseActivity2 implements IPayCallBack {
    private RecyclerView mRecyclerView;
    private RenewalAdapter mAdapter;
    /**
     * The click handler flips flags on these beans and then hands the whole list to confirmation.
     */
    private ArrayList<MyOrderNewBean> mList;

    /**
     * The list travels as a Serializable extra under "renewal" and is read back in getAttribute,
     * so MyOrderNewBean must be serializable.
     */
    public static void launch(Context context, ArrayList<MyOrderNewBean> list) {
        Intent intent = new Intent(context, ApplyForRenewalActivity.class);
        intent.putExtra("renewal", list);
        context.startActivity(intent);
    }

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.zlzq_activity_apply_for_renewal;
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
        initTitle2("申请续租",0);
        TwinklingRefreshLayout mRefreshLayout = findByID(R.id.renewal_refresh);
        setRefreshParamsWithoutRefresh(mRefreshLayout);

        mRecyclerView = findByID(R.id.renewal_list);
    }

    @Override
    protected void initViewsListener() {
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The SecondHolder row acts as the submit action; every other holder is an order
                // row.
                if (vh instanceof RenewalAdapter.SecondHolder){
                    boolean isCheck = false;
                    // Checks every bean. For example, with three orders and only the second
                    // checked, isCheck ends true, and all three, unchecked ones included, are
                    // passed on.
                    for (int i = 0, size = mList.size(); i < size; i++){
                        if (mList.get(i).isChecked){
                            isCheck = true;
                        }
                    }
                    if (!isCheck){
                        Toast.makeText(ApplyForRenewalActivity.this,"请选择续租产品",Toast.LENGTH_SHORT).show();
                    } else {
                        ConfirmTheRenewalActivity.Companion.launch(
                                ApplyForRenewalActivity.this,
                                mList);
                        // Registers for payment results so payResult can close this screen once
                        // the payment from confirmation succeeds.
                        AppUtils.setPayListeners(ApplyForRenewalActivity.this);
                    }
                } else {
                    // The adapter position indexes mList directly, so order rows must line up
                    // one-to-one with list positions.
                    int position = vh.getAdapterPosition();
                    ImageView imageView = vh.itemView.findViewById(R.id.item_renewal_iv);
                    MyOrderNewBean bean = mList.get(position);
                    // The flag is kept on the bean so the submit check sees it; the icon is
                    // swapped in place without notifying the adapter.
                    bean.isChecked = !bean.isChecked;
                    if (bean.isChecked){
                        imageView.setImageResource(R.mipmap.jiaohuo1);
                    } else {
                        imageView.setImageResource(R.mipmap.jiaohuo);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @Override
    protected void getAttribute(Intent intent) {
        // Unchecked cast from the Serializable extra written by launch.
        mList = (ArrayList<MyOrderNewBean>) intent.getSerializableExtra("renewal");
        mAdapter = new RenewalAdapter(mList);

        // Binding happens here, so mRecyclerView must already have been found in initAllViews.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void payResult(int wxcode, String alipayResult) {
        // WeChat reports 0 for success and Alipay reports "9000"; any other result leaves this
        // screen open.
        if ( wxcode == 0 ||  alipayResult.equals("9000") ) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the listener manager stops holding this destroyed activity.
        IPayListenerManager.getInstance().removeSingleExample(this);
    }
}
