/*
 * Shows the user's account page: the profile header, the balance, the deposit, the membership and
 * real-name status, and badges with order counts. It also sends taps on its rows to other screens.
 * initAllViews and initViewsListener bind the views and route their clicks to onClick, and also
 * register the fragment for logout callbacks. When a user is logged in, loadFromServer sends two
 * requests. OnSuccessData fills the views from the replies and caches user fields in
 * UserInfoConstant. When logged out, and on logout, refreshFragment restores the default values,
 * and mUsersBean and mStatus keep the latest user data for the click handlers.
 */
package com.bm.zlzq.newversion.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.message.MessageAllActivity;
import com.bm.zlzq.my.activate.CDkeyActivity;
import com.bm.zlzq.my.address.MyAddressActivity;
import com.bm.zlzq.my.collection.MyCollectionActivity;
import com.bm.zlzq.my.coupon.MyCouponActivity;
import com.bm.zlzq.my.history.MyHistoryActivity;
import com.bm.zlzq.my.myinfo.PersonalInfoActivity;
import com.bm.zlzq.my.sesame.CreditSesameActivity;
import com.bm.zlzq.my.settings.MySettingsActivity;
import com.bm.zlzq.my.tixian.RealNameAuthenticationActivity;
import com.bm.zlzq.newversion.callback.LogoutListenerManager;
import com.bm.zlzq.newversion.ui.activity.ApplicationForRefundOfRentActivity;
import com.bm.zlzq.newversion.ui.activity.BalanceActivity;
import com.bm.zlzq.newversion.ui.activity.MyOrderActivity;
import com.bm.zlzq.newversion.ui.activity.WithdrawalScheduleActivity;
import com.bm.zlzq.newversion.util.SnackBarUtil;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.newversion.widget.ServerDialog;
import com.bm.zlzq.newversion.widget.dialog.InviteDialog;
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout;
import com.bm.zlzq.used.used.base.BaseFragment2;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.used.used.widget.badge.Badge;
import com.bm.zlzq.used.used.widget.badge.QBadgeView;
import com.bm.zlzq.utils.AndTools;

import java.math.BigDecimal;

/**
 * Implements the logout listener so that AppUtils can clear this page through LogoutWithNoParams
 * when the user logs out; initViewsListener registers it.
 */
public class MyFragment2 extends BaseFragment2 implements LogoutListenerManager.ILogoutListener {

    /**
     * Starts as a fresh UsersBean so that clicks before the first user-info reply read a real
     * object rather than a null field; case 0 of OnSuccessData replaces it with the server's bean.
     */
    private UsersBean mUsersBean = new UsersBean();

    private TwinklingRefreshLayout mRefreshLayout;
    private TextView mTitleTv;
    private ImageView mHeaderIv;
    private TextView mBalanceTv;
    private TextView mDdepositTv;
    private TextView mMemberTimeTv;
    private TextView mWithdrawDepositTv;
    private TextView mStatusTv;
    private String mStatus;
    /**
     * Each badge is created lazily on the first order-count reply. A null value means no
     * QBadgeView is bound yet. refreshFragment sets the badges back to null so that the next reply
     * binds new ones.
     */
    private Badge mWaitPayBadge;
    private Button mObligationBv;
    private Badge mWaitShipBadge;
    private Button mSendGoodsBv;
    private Badge mWaitReceiveBadge;
    private Button mTakeGoodsBv;
    private TextView mScheduleTv;
    private InviteDialog mInviteDialog;

    @Override
    protected void setContextS() {
    }

    @Override
    protected void initAllViews() {
        mRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.my_fragment_refreshlayout);
        // Configures the pull-to-refresh layout through the base class helper without a load-more
        // footer; pulling is expected to trigger loadFromServer.
        setRefreshParamsWithoutLoadMore(mRefreshLayout);
        mTitleTv = (TextView) findViewById(R.id.my_fragment_title);
        // Every id registered with this sends its taps to onClick below, where the switch on
        // v.getId() picks the screen.
        findViewById(R.id.my_fragment_setting).setOnClickListener(this);
        findViewById(R.id.my_fragment_server).setOnClickListener(this);
        mHeaderIv = (ImageView) findViewById(R.id.my_fragment_header);
        mBalanceTv = (TextView) findViewById(R.id.my_fragment_balance);
        mDdepositTv = (TextView) findViewById(R.id.my_fragment_cash_deposit);
        mMemberTimeTv = (TextView) findViewById(R.id.my_fragment_member);
        mWithdrawDepositTv = (TextView) findViewById(R.id.my_fragment_withdraw_deposit);
        mStatusTv = (TextView) findViewById(R.id.my_fragment_status);
        findViewById(R.id.my_fragment_edit).setOnClickListener(this);
        findViewById(R.id.my_fragment_my_order).setOnClickListener(this);
        // The buttons ending in _badge only anchor the QBadgeViews in OnSuccessData. Taps are
        // taken by the matching row ids registered next to them, such as my_fragment_obligation.
        mObligationBv = (Button) findViewById(R.id.my_fragment_obligation_badge);
        mSendGoodsBv = (Button) findViewById(R.id.my_fragment_send_goods_badge);
        findViewById(R.id.my_fragment_send_goods).setOnClickListener(this);
        mTakeGoodsBv = (Button) findViewById(R.id.my_fragment_take_goods_badge);
        findViewById(R.id.my_fragment_obligation).setOnClickListener(this);
        findViewById(R.id.my_fragment_take_goods).setOnClickListener(this);
        findViewById(R.id.my_fragment_evaluate).setOnClickListener(this);
        findViewById(R.id.my_fragment_address).setOnClickListener(this);
        findViewById(R.id.my_fragment_collection).setOnClickListener(this);
        findViewById(R.id.my_fragment_seam).setOnClickListener(this);
        findViewById(R.id.my_fragment_throw_lease).setOnClickListener(this);
        findViewById(R.id.my_fragment_footprint).setOnClickListener(this);
        findViewById(R.id.my_fragment_member_activate).setOnClickListener(this);
        findViewById(R.id.my_fragment_favorable).setOnClickListener(this);
        findViewById(R.id.my_fragment_throw_invite).setOnClickListener(this);
        findViewById(R.id.my_fragment_phone).setOnClickListener(this);
        findViewById(R.id.my_fragment_schedule).setOnClickListener(this);
    }

    @Override
    protected void initViewsListener() {
        // These three views are fields, so their listeners are attached here after initAllViews
        // has assigned them.
        mWithdrawDepositTv.setOnClickListener(this);
        mStatusTv.setOnClickListener(this);
        mTitleTv.setOnClickListener(this);
        // Registering here makes logout call LogoutWithNoParams, which resets the page to its
        // logged-out state.
        AppUtils.setLogoutListener(this);
    }

    @Override
    protected void getArguments(Bundle bundle) {

    }

    @Override
    protected boolean needLoadingView() {
        return false;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_my2;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The switch runs only when this login check returns true. Otherwise the tap does nothing
        // beyond super.onClick.
        if (UserInfoConstant.isCurrentLoginDirectlyLogin(MyFragment2.this.getContext())) {
            switch (v.getId()) {
                case R.id.my_fragment_setting:
                    startActivity(new Intent(getActivity(), MySettingsActivity.class));
                    break;
                case R.id.my_fragment_server:
                    startActivityWitoutParams(MessageAllActivity.class);
                    break;
                case R.id.my_fragment_withdraw_deposit:
                    try {
                        // Hands the whole user bean to the balance screen. A NullPointerException
                        // from the launch is turned into a toast asking the user to contact
                        // customer service.
                        BalanceActivity.Companion.launch(getActivity(), mUsersBean);
                    } catch (NullPointerException e) {
                        Toast.makeText(getActivity(), "遇到问题，请联系客服～", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.my_fragment_edit: {
                    // Passes head, nickname and sex from the latest bean. Before any user-info
                    // reply, these are whatever a new UsersBean holds.
                    Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    intent.putExtra("head", mUsersBean.head);
                    intent.putExtra("nickname", mUsersBean.nickname);
                    intent.putExtra("sex", mUsersBean.sex);
                    startActivity(intent);
                    break;
                }
                case R.id.my_fragment_schedule: {
                    // mStatus is null before the first reply and "-1" when there is no withdrawal.
                    // Both show a snackbar anchored on the header. Any other value, for example
                    // "0", is passed as the "status" extra to the schedule screen.
                    if (mStatus == null || mStatus.equals("-1")) {
                        SnackBarUtil.INSTANCE.showNormal(mHeaderIv, "您还没有提现申请");
                    } else {
                        Intent intent = new Intent(getActivity(), WithdrawalScheduleActivity.class);
                        intent.putExtra("status", mStatus);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.my_fragment_status:
                    // isreal codes follow the ones in OnSuccessData: "0" and "3" open real-name
                    // authentication, "1" and "2" only show a toast, and any other value does
                    // nothing. A non-VIP with an empty passday is refused. A non-VIP with a
                    // passday, meaning an expired member, gets the same routing as a VIP.
                    if (mUsersBean.isVip) {
                        if ("0".equals(mUsersBean.isreal)) {
                            startActivityWitoutParams(RealNameAuthenticationActivity.class);
                        } else if ("1".equals(mUsersBean.isreal)) {
                            Toast.makeText(getContext(), "您已经认证过，无需重复认证", Toast.LENGTH_SHORT).show();
                        } else if ("2".equals(mUsersBean.isreal)) {
                            Toast.makeText(getContext(), "认证审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                        } else if ("3".equals(mUsersBean.isreal)) {
                            startActivityWitoutParams(RealNameAuthenticationActivity.class);
                        }
                    } else {
                        if (StringUtils.isEmptyString(mUsersBean.passday)) {
                            Toast.makeText(getContext(), "您还不是会员，只有会员才可以实名认证", Toast.LENGTH_SHORT).show();
                        } else {
                            if ("0".equals(mUsersBean.isreal)) {
                                startActivityWitoutParams(RealNameAuthenticationActivity.class);
                            } else if ("1".equals(mUsersBean.isreal)) {
                                Toast.makeText(getContext(), "您已经认证过，无需重复认证", Toast.LENGTH_SHORT).show();
                            } else if ("2".equals(mUsersBean.isreal)) {
                                Toast.makeText(getContext(), "认证审核中，请耐心等待", Toast.LENGTH_SHORT).show();
                            } else if ("3".equals(mUsersBean.isreal)) {
                                startActivityWitoutParams(RealNameAuthenticationActivity.class);
                            }
                        }
                    }
                    break;
                case R.id.my_fragment_my_order:
                    // Every order row opens MyOrderActivity with a status string: "" for the full
                    // list, and "0", "1", "2" and "3" for the obligation, send-goods, take-goods
                    // and evaluate rows.
                    MyOrderActivity.Companion.launch(getActivity(), "");
                    break;
                case R.id.my_fragment_obligation:
                    MyOrderActivity.Companion.launch(getActivity(), "0");
                    break;
                case R.id.my_fragment_send_goods:
                    MyOrderActivity.Companion.launch(getActivity(), "1");
                    break;
                case R.id.my_fragment_take_goods:
                    MyOrderActivity.Companion.launch(getActivity(), "2");
                    break;
                case R.id.my_fragment_evaluate:
                    MyOrderActivity.Companion.launch(getActivity(), "3");
                    break;
                case R.id.my_fragment_address:
                    ((BaseActivity) getActivity()).gotoOtherActivityWithFlag(MyAddressActivity.class, 0);
                    break;
                case R.id.my_fragment_collection:
                    startActivityWitoutParams(MyCollectionActivity.class);
                    break;
                case R.id.my_fragment_seam:
                    startActivityWitoutParams(CreditSesameActivity.class);
                    break;
                case R.id.my_fragment_throw_lease:
                    startActivityWitoutParams(ApplicationForRefundOfRentActivity.class);
                    break;
                case R.id.my_fragment_footprint:
                    startActivityWitoutParams(MyHistoryActivity.class);
                    break;
                case R.id.my_fragment_member_activate: {
                    // VIPs get a toast. Others open the CD-key screen with the bean passed as the
                    // serializable "user_info" extra.
                    if (mUsersBean.isVip) {
                        AndTools.showToast(getActivity(), "您已经是会员了~");
                    } else {
                        Intent intent = new Intent(getActivity(), CDkeyActivity.class);
                        intent.putExtra("user_info", mUsersBean);
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.my_fragment_favorable:
                    startActivityWitoutParams(MyCouponActivity.class);
                    break;
                case R.id.my_fragment_throw_invite:
                    // A new dialog is built on every tap and kept in mInviteDialog, replacing the
                    // previous reference.
                    mInviteDialog = new InviteDialog();
                    mInviteDialog.show(getActivity().getSupportFragmentManager(), "invite");
                    break;
                case R.id.my_fragment_phone: {
                    // The server dialog is not kept, so nothing in this class refers to it after
                    // it is shown.
                    new ServerDialog().show(getActivity().getSupportFragmentManager(), "server");
                    break;
                }
            }
        }
    }

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // Both requests use this fragment as the callback, and their replies come back to
        // OnSuccessData with distinct tags. When nobody is logged in, no request will end the
        // pull, so the refresh is finished here and the views are reset.
        if (UserInfoConstant.isCurrentLoginNoDialog()) {
            WebServiceAPI.getInstance().usersinfo(this, getActivity());
            WebServiceAPI.getInstance().findOrderCount(this, getActivity());
        } else {
            mRefreshLayout.finishRefreshing();
            refreshFragment();
        }
    }

    /**
     * Restores the logged-out look: the default avatar, zero balance and deposit, hidden status
     * and membership rows, and a login/register title. Each badge is set to 0 before being set to
     * null, so the old view stops showing a count.
     */
    public void refreshFragment() {
        GlideUtil.displayNormalImage(getContext(), R.mipmap.my_head, mHeaderIv);
        mBalanceTv.setText("0.00");
        mDdepositTv.setText("0.00");
        mMemberTimeTv.setVisibility(View.GONE);
        mStatusTv.setVisibility(View.GONE);
        mTitleTv.setText("登录/注册");
        if (mWaitPayBadge != null) {
            mWaitPayBadge.setBadgeNumber(0);
            mWaitPayBadge = null;
        }
        if (mWaitShipBadge != null) {
            mWaitShipBadge.setBadgeNumber(0);
            mWaitShipBadge = null;
        }
        if (mWaitReceiveBadge != null) {
            mWaitReceiveBadge.setBadgeNumber(0);
            mWaitReceiveBadge = null;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void OnSuccessData(APIResponse mAPIResponse, Integer tag) {
        super.OnSuccessData(mAPIResponse, tag);
        switch (tag) {
            case 0:
                // Case 0 handles the reply that carries data.users.
                mUsersBean = mAPIResponse.data.users;

                // mStatus is only assigned here, so until the first user-info response arrives it
                // stays null and the schedule click treats it as having no withdrawal request.
                mStatus = mUsersBean.status;

                // Cached values are read elsewhere through UserInfoConstant. The avatar at the end
                // of this case is also loaded through UserInfoConstant rather than from the bean,
                // so these writes come first.
                UserInfoConstant.putStringValue("userid", mUsersBean.id);
                UserInfoConstant
                        .putStringValue("vip_code", mUsersBean.code);
                UserInfoConstant.putBoolean("isvip", mUsersBean.isVip);
                UserInfoConstant.putStringValue("nickname", mUsersBean.nickname);
                UserInfoConstant.putStringValue("head", mUsersBean.head);
                UserInfoConstant.putStringValue("sex", mUsersBean.sex);
                UserInfoConstant.putInt("benefit", mUsersBean.benefit);

                mTitleTv.setText(mUsersBean.nickname);
                //用户占有的余额
                mBalanceTv.setText("" + new BigDecimal(mUsersBean.account).add(new BigDecimal(mUsersBean.reward)).floatValue());
                //用户缴纳的押金
                mDdepositTv.setText(TextUtils.isEmpty(mUsersBean.margin) ? "0.00" : mUsersBean.margin);
                // sb is reused: it first builds the real-name label for mStatusTv, is then
                // cleared, and then builds the membership text that is written to mMemberTimeTv
                // after the branches.
                StringBuilder sb = new StringBuilder();
                if (!mUsersBean.isVip) {
                    // A non-VIP with no passday has never been a member, so both rows are hidden
                    // and sb stays empty, which sets mMemberTimeTv to "". A non-VIP with a passday
                    // is treated as an expired member.
                    if (StringUtils.isEmptyString(mUsersBean.passday)) {
                        //不是会员
                        mStatusTv.setVisibility(View.GONE);
                        mMemberTimeTv.setVisibility(View.GONE);
                    } else {
                        //0未认证，1已认证，2审核中，3认证失败
                        if ("0".equals(mUsersBean.isreal)) {
                            sb.append("未认证");
                        } else if ("1".equals(mUsersBean.isreal)) {
                            sb.append("已认证");
                            // Only the verified state recolours the status label, using the red
                            // text and the round red background.
                            mStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.invite_red));
                            mStatusTv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_cir_red));
                        } else if ("2".equals(mUsersBean.isreal)) {
                            sb.append("审核中");
                        } else if ("3".equals(mUsersBean.isreal)) {
                            sb.append("认证失败");
                        }

                        mStatusTv.setText(sb.toString());

                        sb.delete(0, sb.length());

                        sb.append("您的会员已到期");
                        mMemberTimeTv.setVisibility(View.VISIBLE);
                        mStatusTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if ("0".equals(mUsersBean.isreal)) {
                        sb.append("未认证");
                    } else if ("1".equals(mUsersBean.isreal)) {
                        sb.append("已认证");
                    } else if ("2".equals(mUsersBean.isreal)) {
                        sb.append("审核中");
                    } else if ("3".equals(mUsersBean.isreal)) {
                        sb.append("认证失败");
                    }
                    mStatusTv.setText(sb.toString());

                    sb.delete(0, sb.length());

                    // For a VIP, a passday of "0" shows the expired message. Otherwise, for
                    // example, "15" gives "会员剩余天数：15天".
                    if (mUsersBean.passday.equals("0")) {
                        sb.append("您的会员已到期");
                    } else {
                        sb.append("会员剩余天数：").append(mUsersBean.passday).append("天");
                    }

                    mMemberTimeTv.setVisibility(View.VISIBLE);
                    mStatusTv.setVisibility(View.VISIBLE);
                }

                mMemberTimeTv.setText(sb.toString());
                GlideUtil.displayCircleImage(getActivity(), UserInfoConstant.getUserAvatar(), mHeaderIv);
                break;
            case 1:
                // Case 1 reads the three order counts from string fields. Each count of zero or
                // more binds its badge to the matching button if it is not yet bound, then sets
                // the number. A negative count leaves that badge as it was.
                int waitPay = Integer.parseInt(mAPIResponse.data.orderStatus.waitPay);
                int waitShip = Integer.parseInt(mAPIResponse.data.orderStatus.waitShip);
                int waitReceive = Integer.parseInt(mAPIResponse.data.orderStatus.waitReceive);
                if (waitPay >= 0) {
                    if (mWaitPayBadge == null) {
                        mWaitPayBadge = new QBadgeView(getActivity()).bindTarget(mObligationBv);
                    }
                    mWaitPayBadge.setBadgeNumber(waitPay);
                }
                if (waitShip >= 0) {
                    if (mWaitShipBadge == null) {
                        mWaitShipBadge = new QBadgeView(getActivity()).bindTarget(mSendGoodsBv);
                    }
                    mWaitShipBadge.setBadgeNumber(waitShip);
                }
                if (waitReceive >= 0) {
                    if (mWaitReceiveBadge == null) {
                        mWaitReceiveBadge = new QBadgeView(getActivity()).bindTarget(mTakeGoodsBv);
                    }
                    mWaitReceiveBadge.setBadgeNumber(waitReceive);
                }
                break;
        }
    }

    @Override
    public void LogoutWithNoParams() {
        // The logout callback only resets the views; mUsersBean and mStatus keep their last
        // values.
        refreshFragment();
    }

}
