/*
 * Shows the user's page in the used-goods section and sends each tap on it to another screen.
 * onCreateView binds the views, records the screen height, installs a pre-draw hook for the panel
 * height and then registers click listeners. Each onResume shows a progress dialog and fires two
 * server requests with this fragment as the callback. OnSuccessData branches on the tag: it fills
 * views and writes shared values into static Constant fields, and it keeps the money string for
 * the funds screen. Tapping the nickname expands or collapses the user-info panel between the
 * measured height and the screen height.
 */
package com.bm.zlzq.used.used.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.Constant;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.my.myinfo.PersonalInfoActivity;
import com.bm.zlzq.my.sesame.CreditSesameActivity;
import com.bm.zlzq.my.settings.MySettingsActivity;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.ui.activity.HelpCenterActivity;
import com.bm.zlzq.used.used.ui.activity.MyConcernActivity;
import com.bm.zlzq.used.used.ui.activity.MySwapInActivity;
import com.bm.zlzq.used.used.ui.activity.MySwapOutActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyIssueActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyLoveActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyMoneyActivity;
import com.bm.zlzq.used.used.ui.activity.UsedMyRefundActivity;
import com.bm.zlzq.used.used.ui.activity.UsedShopActivity;
import com.bm.zlzq.used.used.ui.activity.UsedWithdrawalRecordActivity;
import com.bm.zlzq.used.used.utils.AppUtils;
import com.bm.zlzq.utils.AnimaUtils;
import com.bm.zlzq.utils.ImageUtils;
import com.bm.zlzq.utils.ProgressUtils;
import com.bm.zlzq.utils.ScreenUtil;

/**
 * Handles its own clicks and is the response listener passed to WebServiceAPI, so results of both
 * requests arrive in OnSuccessData, OnFailureData or OnErrorData with a tag.
 */
public class UsedMyFragment extends Fragment implements View.OnClickListener, APICallback.OnResposeListener
{
    private TextView mUpdateUserInfoTv, mMyCollectionsTv, mMyFollowsTv, mSesameCreditTv,
            mMyShopTv, mMyPublishTv,mConnetKefuTv, mMyChangeTv, mMyGetTv,mHelpCentreTv, mMyFundTv,mMyloveGoodsNumTv,mMyloveShopNumTv;
    private ImageView mMySettingIv, mHeadIv;
    private LinearLayout mMyLoveLl, mTipsLl;
    private RelativeLayout mUserInfoRl;
    /**
     * True while the user-info panel is expanded; each nickname tap flips it and picks the
     * opposite animation.
     */
    private boolean isAnima;
    /**
     * Collapsed panel height, captured at the first pre-draw; it stays 0 if the nickname is tapped
     * before the view has drawn.
     */
    private int start;
    /**
     * Expanded panel height, set to the full screen height in initData.
     */
    private int end;
    private TextView mNickNameTv;
    /**
     * Makes start be captured only once, so later pre-draw passes during the height animation
     * cannot overwrite it with an in-between height.
     */
    private boolean hasMeasured;
    /**
     * Request code for the personal-info screen; onActivityResult reads a returned bitmap only for
     * this code.
     */
    private static final int RESULT_PHOTO = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.used_my_fragment,container,false);
        // The views must be bound first, because initData and addLinstener both dereference the
        // fields that initView assigns.
        initView(view);
        initData();
        addLinstener();
        return view;
    }

    /**
     * Registers this fragment on thirteen views; the refund entry and the withdrawal record entry
     * get their listeners inside initView instead.
     */
    private void addLinstener() {
        mUpdateUserInfoTv.setOnClickListener(this);
        mMyCollectionsTv.setOnClickListener(this);
        mMyFollowsTv.setOnClickListener(this);
        mMySettingIv.setOnClickListener(this);
        mHelpCentreTv.setOnClickListener(this);
        mConnetKefuTv.setOnClickListener(this);
        mSesameCreditTv.setOnClickListener(this);
        mMyShopTv.setOnClickListener(this);
        mMyPublishTv.setOnClickListener(this);
        mMyChangeTv.setOnClickListener(this);
        mMyGetTv.setOnClickListener(this);
        mMyFundTv.setOnClickListener(this);
        mNickNameTv.setOnClickListener(this);
    }

    private void initView(View view) {
        mMyloveGoodsNumTv = (TextView) view.findViewById(R.id.used_mylove_goodsNum);
        mMyloveShopNumTv = (TextView) view.findViewById(R.id.used_mylove_shopNum);
        mConnetKefuTv = (TextView) view.findViewById(R.id.usedMyFragment_connectKeFu);
        mHelpCentreTv = (TextView) view.findViewById(R.id.usedMyFragment_helpCentre);
        mSesameCreditTv = (TextView) view.findViewById(R.id.usedMyFragment_zhimaxinyog);
        mMyShopTv = (TextView) view.findViewById(R.id.usedMyFragment_wodequpu);

        mMyPublishTv = (TextView) view.findViewById(R.id.usedMyFragment_wofabude);
        mMyChangeTv = (TextView) view.findViewById(R.id.usedMyFragment_wohuanchude);
        mMyGetTv = (TextView) view.findViewById(R.id.usedMyFragment_wohuandaode);
        mMyFundTv = (TextView) view.findViewById(R.id.usedMyFragment_wodezijin);
        // The refund entry is not kept in a field; it only needs a click listener.
        View mUsedMyRefund = view.findViewById(R.id.used_my_refund);
        mUsedMyRefund.setOnClickListener(this);
        // 提现记录
        view.findViewById(R.id.withdrawal_record).setOnClickListener(this);

        mMySettingIv = (ImageView) view.findViewById(R.id.iv_my_setting);
        mMyLoveLl = (LinearLayout) view.findViewById(R.id.ll_mylove);
        mUserInfoRl = (RelativeLayout) view.findViewById(R.id.rl_user_info);
        mTipsLl = (LinearLayout) view.findViewById(R.id.ll_tips);
        mHeadIv = (ImageView) view.findViewById(R.id.iv_head);

        mUpdateUserInfoTv = (TextView) view.findViewById(R.id.usedMyFragment_tv_edit);
        mNickNameTv = (TextView) view.findViewById(R.id.used_my_nick_name);

        mMyCollectionsTv = (TextView) view.findViewById(R.id.used_mylove_goods);
        mMyFollowsTv = (TextView) view.findViewById(R.id.used_mylove_shop);

        // TextUtils.isEmpty also treats null as empty, so a missing nickname shows blank text
        // instead of passing null to setText.
        if (TextUtils.isEmpty(UserInfoConstant.getUserNickName())){
            mNickNameTv.setText("");
        } else {
            mNickNameTv.setText(UserInfoConstant.getUserNickName());
        }

    }

    private void initData() {
        // The expanded panel fills the screen, so the expand animation ends at this height.
        end = ScreenUtil.INSTANCE.getScreenHeight(getActivity());
        ViewTreeObserver vto = mUserInfoRl.getViewTreeObserver();
        // The listener is never removed and returns true, so every frame is still drawn; after the
        // first pass it does nothing.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Remember the collapsed height of the user info panel once
                if (!hasMeasured) {
                    // By pre-draw time layout is done, so the measured height is the real
                    // collapsed height.
                    start = mUserInfoRl.getMeasuredHeight();
                    hasMeasured = true;
                }
                return true;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any view animation on the three animated containers when the fragment leaves the
        // foreground.
        mMyLoveLl.clearAnimation();
        mTipsLl.clearAnimation();
        mUserInfoRl.clearAnimation();
    }

    @Override
    public void onClick(View view) {
        // Branches on the tapped view's id; ids without a case fall through to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.withdrawal_record:
                ((BaseActivity) getActivity()).gotoOtherActivity(UsedWithdrawalRecordActivity.class);
                break;

            case R.id.used_my_nick_name:
                // Toggles between the expanded and collapsed user info panel
                if (!isAnima) {
                    // Expand: the panel grows from start to end over 500 ms. The tips row is made
                    // visible before it fades from alpha 0 to 1, and the love row and tips row
                    // move down by 75 and 400 over 300 ms.
                    isAnima = true;
                    mUserInfoRl.setBackgroundResource(R.color.used_bg2);
                    AnimaUtils.changHeight(mUserInfoRl, 500, start, end);
                    mTipsLl.setVisibility(View.VISIBLE);
                    AnimaUtils.translationAnima_Y(mMyLoveLl, 300, 0, 75);
                    AnimaUtils.translationAnima_Y(mTipsLl, 300, 0, 400);
                    AnimaUtils.alphaAnima(mTipsLl, 300, 0, 1);
                } else {
                    // Collapse reverses every value, with shorter durations: 300 ms for the height
                    // and 150 ms for the moves and the fade.
                    isAnima = false;
                    mUserInfoRl.setBackgroundResource(R.color.white);
                    AnimaUtils.changHeight(mUserInfoRl, 300, end, start);
                    AnimaUtils.translationAnima_Y(mMyLoveLl, 150, 75, 0);
                    // Only the tips translation animator is kept, so that its end callback can
                    // hide the row after it has slid back.
                    ObjectAnimator oa = AnimaUtils.translationAnima_Y(mTipsLl, 150, 400, 0);
                    AnimaUtils.alphaAnima(mTipsLl, 150, 1, 0);
                    oa.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // INVISIBLE hides the faded tips row but keeps its layout space.
                            mTipsLl.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
                break;
            case R.id.iv_my_setting:
                // Opened with request code 18, which onActivityResult does not handle, so results
                // from settings are ignored here.
                startActivityForResult(new Intent(getActivity(), MySettingsActivity.class), 18);
                break;
            case R.id.usedMyFragment_tv_edit:
                Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                // Passes the cached nickname and sex so the edit screen can start from the current
                // values.
                intent.putExtra("nickname", UserInfoConstant.getUserNickName());
                intent.putExtra("sex", UserInfoConstant.getUserSex());
                startActivityForResult(intent, RESULT_PHOTO);
                break;
            case R.id.used_mylove_goods:
                ((BaseActivity) getActivity()).gotoOtherActivity(UsedMyLoveActivity.class);
                break;
            case R.id.used_mylove_shop:
                ((BaseActivity) getActivity()).gotoOtherActivity(MyConcernActivity.class);
                break;
            case R.id.usedMyFragment_zhimaxinyog:

                Intent intent1 = new Intent(getActivity(), CreditSesameActivity.class);
                intent1.putExtra("flag",true);
                startActivity(intent1);

                break;
            case R.id.usedMyFragment_wodequpu:
                ((BaseActivity) getActivity()).gotoOtherActivity(UsedShopActivity.class);
                break;
            case R.id.usedMyFragment_wofabude:
                ((BaseActivity) getActivity()).gotoOtherActivity(UsedMyIssueActivity.class);
                break;
            case R.id.usedMyFragment_wohuanchude:
                ((BaseActivity) getActivity()).gotoOtherActivity(MySwapOutActivity.class);
                break;
            case R.id.usedMyFragment_wohuandaode:
                ((BaseActivity) getActivity()).gotoOtherActivity(MySwapInActivity.class);
                break;
            case R.id.usedMyFragment_wodezijin:

                Intent captialIntent=new Intent(getActivity(), UsedMyMoneyActivity.class);
                // mMoneyStr is still null if the user-info response has not arrived yet.
                captialIntent.putExtra("money",mMoneyStr);
                startActivity(captialIntent);

                break;
            case R.id.used_my_refund:
                Intent intent1_refund = new Intent(getActivity(), UsedMyRefundActivity.class);
                startActivity(intent1_refund);
                break;
            case R.id.usedMyFragment_helpCentre:
                Intent intent2 = new Intent(getActivity(), HelpCenterActivity.class);
                startActivity(intent2);
                break;
            case R.id.usedMyFragment_connectKeFu:
                AppUtils.chatWithServerWithoutGoods(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case RESULT_PHOTO:
                    // Expects the returned intent to carry a "bitmap" extra; ImageUtils rounds it
                    // before it replaces the avatar.
                    Bitmap bitmap = data.getParcelableExtra("bitmap");
                    mHeadIv.setImageBitmap(ImageUtils.toRoundBitmap(bitmap));
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any screen opened above shows the dialog and
        // refreshes the data.
        ProgressUtils.showProgressDialog("更新中..", getActivity(), false);
        getDataFromServer();

    }

    public void getDataFromServer() {
        // Answers with tag 0; OnSuccessData reads it as user info. The next call answers with tag
        // 1, read as the goods and shop counts.
        WebServiceAPI.getInstance().usersinfo(this, getActivity());

        WebServiceAPI.getInstance().used_attention(UserInfoConstant.getUserId(), this, getActivity(), false);
    }
    /**
     * Money text from the tag 0 response, handed to the funds screen as the "money" extra.
     */
    private String mMoneyStr;


    @Override
    public void OnFailureData(String error, Integer tag) {
        // On failure the dialog is dismissed and every view keeps its earlier content.
        ProgressUtils.cancleProgressDialog();
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        // The dialog is closed by whichever response comes first, even while the other request is
        // still pending.
        ProgressUtils.cancleProgressDialog();
        switch (tag) {
            case 0://用户信息
                // The same money value is also copied into Constant.MONEY below, for use outside
                // this fragment.
                mMoneyStr=apiResponse.data.users.money;
                GlideUtil.displayCircleImage(getActivity(),apiResponse.data.users.head,mHeadIv);
                // The nickname comes from UserInfoConstant, not from this response.
                if (TextUtils.isEmpty(UserInfoConstant.getUserNickName())){
                    mNickNameTv.setText("");
                } else {
                    mNickNameTv.setText(UserInfoConstant.getUserNickName());
                }
                // A null fans value sets FANSNUM to "0"; otherwise FANSNUM is left for the tag 1
                // response to set.
                if(apiResponse.data.fans==null){
                    Constant.FANSNUM="0";
                }

                Constant.MONEY=apiResponse.data.users.money;
                break;


            case 1://商品和店铺数量
                // Tag 1 stores fans, favourited goods and followed shops in static Constant fields
                // before showing the two counts.
                Constant.FANSNUM=apiResponse.data.fans;

                Constant.COMMODITY=apiResponse.data.commodity;

                Constant.COLLECTSHOPNUM=apiResponse.data.user;

                // Joining with "" turns the value into text whatever its type; a null value would
                // show as "null".
                mMyloveShopNumTv.setText(""+apiResponse.data.user);

                mMyloveGoodsNumTv.setText(""+apiResponse.data.commodity);
                break;
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        // Error responses are handled like failures: the dialog closes and nothing else changes.
        ProgressUtils.cancleProgressDialog();
    }


}
