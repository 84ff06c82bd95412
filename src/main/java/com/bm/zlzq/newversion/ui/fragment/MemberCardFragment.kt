/*
 * Shows membership cards in a horizontal list that snaps one card to the centre, and recomputes
 * the amount due for whichever card is centred. The running total is a Float stored in the tag of
 * the total-price TextView. notifyCardContent rebuilds that total from the selected card, the
 * rights-protection checkbox, any verified code discount and the new-user cash. The code watcher
 * and the checkbox adjust the total in place. Server replies reach OnSuccessData by tag. The card
 * list leads to a user-info request when logged in, and both paths end in notifyCardContent.
 * Paying opens the deduction dialog, then either the pay dialog (Alipay or WeChat) or a direct
 * registration when nothing is left to pay.
 */
package com.bm.zlzq.newversion.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.bean.UsersBean
import com.bm.zlzq.bean.VIPListBean
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.my.tixian.RealNameAuthenticationActivity
import com.bm.zlzq.newversion.adapter.MemberCardFragmentAdapter
import com.bm.zlzq.newversion.constant.AppConfig
import com.bm.zlzq.newversion.pay.AliPay
import com.bm.zlzq.newversion.ui.activity.AllIsIntroducedActivity
import com.bm.zlzq.newversion.util.StringUtils
import com.bm.zlzq.newversion.widget.MemberCardItemDecoration
import com.bm.zlzq.newversion.widget.dialog.DeductionDialog
import com.bm.zlzq.newversion.widget.dialog.MemberCardPayDialog
import com.bm.zlzq.newversion.widget.refreshlayout.TwinklingRefreshLayout
import com.bm.zlzq.qu.VipBuyActivity
import com.bm.zlzq.used.used.base.BaseFragment2
import com.bm.zlzq.utils.LogManager
import com.bm.zlzq.utils.ProgressUtils
import com.bm.zlzq.view.OnRecyclerItemClickListener
import com.bm.zlzq.view.percent.PercentLinearLayout
import com.bm.zlzq.wxapi.WeiXinPay

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Serves as the callback target for both dialogs: DeductionDialog reports back through onDeduction
 * and MemberCardPayDialog through onPay.
 */
class MemberCardFragment : BaseFragment2(), MemberCardPayDialog.IMemberCardPayListener, DeductionDialog.DeductionPayListener {
    // UI
    private lateinit var mRefreshLayout: TwinklingRefreshLayout
    private lateinit var mReduceMoneyTv: TextView//验证费用
    private lateinit var mReduceMoneyLayout: PercentLinearLayout//验证费用布局
    private lateinit var mVerifyBtn: Button//验证按钮
    private lateinit var mFreightTv: TextView//邮费
    private lateinit var mDaysTv: TextView//总天数
    private lateinit var mMemberExpirationDateTv: TextView//到期时间
    private lateinit var mCostMoney: TextView

    private lateinit var mSellPriceTv: TextView//出售价格
    private lateinit var mNewTv: TextView//新人
    private lateinit var mInviteEt: EditText//邀请码
    private lateinit var mMaintainCb: CheckBox//维权
    private lateinit var mRecyclerView: RecyclerView//会员卡

    private lateinit var mAdapter: MemberCardFragmentAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mPriceTv: TextView//总计
    private lateinit var mReducePriceTv: TextView//优惠价格
    // Data
    private var mList = mutableListOf<VIPListBean>()
    private var mUserBean=UsersBean()
    /**
     * Base extras added before the card price: FRANCHISE_SERVICE when the rights tag is "1",
     * otherwise 0. notifyCardContent resets it this way and then adds the card's margin.
     */
    private var mInitPrice= AppConfig.FRANCHISE_SERVICE //每次支付时初始化价格
    /**
     * Index into mList of the snapped card, derived from the adapter position modulo the list
     * size.
     */
    private var mCardPosition=0
    /**
     * Amount still due after account and reward deductions, as reported by the pay dialog. Its
     * string form is sent as the payment amount.
     */
    private var mLaterDiscount=0.0f //后续抵扣
    /**
     * Moved up or down by FRANCHISE_SERVICE only in the checkbox listener.
     */
    private  var mNotCarryReduceMoney=AppConfig.FRANCHISE_SERVICE//附加价格(未扣减之前)
    /**
     * Discount from the last successfully verified code. It is subtracted in notifyCardContent,
     * then added back and zeroed as soon as the code text changes.
     */
    private var mCodeReduceMoney=0.0f//邀请码抵扣
    /**
     * Assigned in onPay or onDeduction just before it is used, so it is always set by the time a
     * payment or registration call reads it.
     */
    private lateinit var mOrderNum:String
    /**
     * Set to 1 when the verification reply has an empty name and 0 otherwise.
     */
    private var mCodeType=0//邀请码类型

    override fun setLayoutResouceId(): Int{
        return R.layout.zlzq_fragment_member_card
    }

    override fun setContextS() {
    }

    override fun getArguments(arguments: Bundle?) {
    }

    override fun initAllViews() {
        findViewById<LinearLayout>(R.id.ll_back).visibility=View.INVISIBLE
        findViewById<ImageView>(R.id.iv_kefu).visibility=View.INVISIBLE
        findViewById<TextView>(R.id.tv_content).text="会员"
        mRefreshLayout=findViewById(R.id.member_framgnet_refreshlayout)
        mReduceMoneyTv=findViewById(R.id.member_framgnet_code_reduce_money)
        mReduceMoneyLayout=findViewById(R.id.member_framgnet_code_reduce_money_layout)
        mVerifyBtn=findViewById(R.id.member_framgnet_verify_btn)
        mFreightTv=findViewById(R.id.member_framgnet_sell_postage)//邮费
        mDaysTv=findViewById(R.id.membercard_fragment_member_number)//开通时长
        setRefreshParamsWithoutLoadMore(mRefreshLayout)
        mMemberExpirationDateTv = findViewById(R.id.membercard_fragment_member_expiration_date)//到期时间
        mCostMoney=findViewById(R.id.membercard_fragment_cost)
        mRecyclerView=findViewById(R.id.member_framgnet_recyclerview)
        mLinearLayoutManager=LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false)
        mRecyclerView.layoutManager=mLinearLayoutManager
        mRecyclerView.addItemDecoration(MemberCardItemDecoration(mContext,1))
        mAdapter=MemberCardFragmentAdapter(mList)
        mRecyclerView.adapter=mAdapter
        // Makes one card settle in the centre after a fling; findSnapView later relies on this to
        // decide which card is selected.
        mSnapHelper.attachToRecyclerView(mRecyclerView)//支持左右移动
        mSellPriceTv=findViewById(R.id.member_framgnet_sell_price)
        mNewTv=findViewById(R.id.member_framgnet_sell_new)
        mInviteEt=findViewById(R.id.member_framgnet_sell_invite)
        mMaintainCb=findViewById(R.id.member_framgnet_sell_maintain_cb)
        // The price logic and the payment calls read this tag ("1" included, "0" not) rather than
        // isChecked, so the checkbox listener keeps the tag and the check state in step.
        mMaintainCb.tag="1"
        mPriceTv=findViewById(R.id.member_framgnet_total_price)
        // From here on the total lives in this tag as a number and is read back everywhere with
        // toString().toFloat().
        mPriceTv.tag=mInitPrice
        mReducePriceTv=findViewById(R.id.member_framgnet_reduce_price)
        // Starts false so that no new-user cash is subtracted until the user-info reply reports
        // benefit 0.
        mNewTv.tag=false//是否是新人标识,false为非新人，true为新人
    }

    override fun initViewsListener() {
        findViewById<ImageView>(R.id.member_framgnet_sell_deposit_why).setOnClickListener(this)
        findViewById<ImageView>(R.id.member_framgnet_sell_postage_why).setOnClickListener(this)
        findViewById<ImageView>(R.id.member_framgnet_sell_maintain_why).setOnClickListener(this)
        mVerifyBtn.setOnClickListener(this)
        val btn: Button =findViewById(R.id.member_framgnet_pay)
        btn.setOnClickListener(this)        //支付点击事件
        // A tapped card uses adapterPosition directly as the mList index and opens VipBuyActivity
        // with that card's duration, id, money, name and cash as extras.
        mRecyclerView.addOnItemTouchListener(object : OnRecyclerItemClickListener(mRecyclerView) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                val position = vh.adapterPosition
                val entity=mList[position]
                val intent = Intent(activity, VipBuyActivity::class.java)
                intent.putExtra("vip_duration", entity.duration)
                intent.putExtra("vip_id", entity.id)
                intent.putExtra("vip_money", entity.money)
                intent.putExtra("vip_name", entity.name)
                intent.putExtra("vip_cash", entity.cash)
                activity!!.startActivity(intent)
            }
            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
            }
        })
        // Recalculates only when scrolling settles to idle, so a fling triggers one update. An
        // empty list is skipped because notifyCardContent takes the position modulo the list size.
        mRecyclerView.addOnScrollListener(object:  RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if( this@MemberCardFragment.mList.size ==0)
                    return
                if(newState==RecyclerView.SCROLL_STATE_IDLE) { //return idle
                    this@MemberCardFragment.notifyCardContent()
                }
            }
        })
        // Any edit to the code field invalidates a previously verified code, whatever the new text
        // is.
        mInviteEt.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Example: a total of 330 with a verified 20 discount becomes 350. The discount is
                // then zeroed, so later edits add 0 and leave the total unchanged.
                mPriceTv.tag = mPriceTv.tag.toString().toFloat()+mCodeReduceMoney//将使用优惠码优惠的价格回退
                mPriceTv.text=StringUtils.insertFront(mPriceTv.tag.toString(),"实付款：¥")//计算最新的价格
                mCodeReduceMoney=0.0f //使用一次，重置
                mReduceMoneyLayout.visibility=View.GONE
                // Re-enables the verify button, which is greyed out and made unclickable after a
                // successful verification.
                mVerifyBtn.isClickable=true
                mVerifyBtn.setBackgroundColor(ContextCompat.getColor(activity!!,R.color.used_cursor_color))
                mVerifyBtn.setTextColor(ContextCompat.getColor(activity!!,R.color.white))
            }
        })
        // The total is shifted in place from the tag instead of being recomputed, so any code
        // discount and new-user cash already applied are kept. The tag, mInitPrice and the
        // displayed total all move by the same FRANCHISE_SERVICE amount.
        mMaintainCb.setOnCheckedChangeListener (object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                var initPrice=mPriceTv.tag.toString().toFloat()
                if(!isChecked){
                    mNotCarryReduceMoney-=AppConfig.FRANCHISE_SERVICE
                    mMaintainCb.tag="0"
                   this@MemberCardFragment.mInitPrice-=AppConfig.FRANCHISE_SERVICE
                    initPrice-=AppConfig.FRANCHISE_SERVICE
                }else{
                    mNotCarryReduceMoney+=AppConfig.FRANCHISE_SERVICE
                    mMaintainCb.tag="1"
                    this@MemberCardFragment.mInitPrice+=AppConfig.FRANCHISE_SERVICE
                    initPrice+=AppConfig.FRANCHISE_SERVICE
                }
                mPriceTv.tag=initPrice
                mPriceTv.text=StringUtils.insertFront(mPriceTv.tag.toString(),"实付款：¥")//计算最新的价格
            }
        })
    }

    /**
     * Created as a property initializer during construction, so it already exists when
     * initAllViews attaches it.
     */
    private val mSnapHelper= PagerSnapHelper() //Snap是“捕获”的意思.  开启Snap和不开启，滑动的效果是不一样的


    override fun needLoadingView(): Boolean {
        return true
    }

    /**
     * Requests the card list; its reply drives the remaining refresh, including the user-info
     * request and the price recalculation.
     */
    override fun loadFromServer() {
        super.loadFromServer()
        WebServiceAPI.getInstance().vipbuylist(this,activity)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when(v?.id){
            R.id.member_framgnet_pay -> {
                // isClickAllowed is true when at least 1000 ms have passed since the last tap, so
                // true means the tap is accepted.
                if(Utils.isClickAllowed){
                    // Only logged-in users who are not already VIP reach the deduction dialog;
                    // VIPs just get a toast.
                    if(UserInfoConstant.isCurrentLoginDirectlyLogin(activity)){//已经登录
                        if(UserInfoConstant.getUserIsVip()){
                            Toast.makeText(activity,"您已经是会员了",Toast.LENGTH_SHORT).show()
                        }else{
                            showDeductionDialog()
                        }
                    }
                }else{
                    // A rejected tap still updates lastClickTime, so taps kept under one second
                    // apart keep being refused.
                    Toast.makeText(activity,"嗖～客官太快啦!",Toast.LENGTH_SHORT).show()
                }
            }
            // The three question-mark icons open the same introduction screen, with 2, 1 and 0
            // choosing the deposit, postage and rights-protection topics respectively.
            R.id.member_framgnet_sell_deposit_why ->{//保证金
                AllIsIntroducedActivity.launch(activity!!,2)
            }
            R.id.member_framgnet_sell_postage_why ->{//邮费
                AllIsIntroducedActivity.launch(activity!!,1)
            }
            R.id.member_framgnet_sell_maintain_why ->{//维权金
                AllIsIntroducedActivity.launch(activity!!,0)

            }
            // The code is checked server-side only for logged-in users. The progress dialog shown
            // here is closed in the tag-5 branch of either OnSuccessData or OnErrorData.
            R.id.member_framgnet_verify_btn ->{
                if(UserInfoConstant.isCurrentLoginDirectlyLogin(activity)) {
                    ProgressUtils.showProgressDialog("验证中", activity)
                    WebServiceAPI.getInstance()
                            .invitationCodeUseable(mInviteEt.text.toString(), this, activity)
                }
            }

        }

    }

    /**
     * Passes the remaining amount and both deductions to the pay dialog with pay_type 0, then
     * registers this fragment so the chosen method comes back through onPay.
     */
    private fun showPayDialog(money:Float,accountReduce:Float,rewardReduce:Float){
        val payDialog= MemberCardPayDialog()
        val bundle=Bundle()
        bundle.putFloat("money",money)
        bundle.putFloat("account",accountReduce)
        bundle.putFloat("reward",rewardReduce)
        bundle.putInt("pay_type",0)
        payDialog.arguments=bundle
        payDialog.show(activity!!.supportFragmentManager, "membercard")
        payDialog.setOnPay(this)
    }

    override fun onPay(type: Int, money: Float,accountDerate:Float,rewardDerate:Float) { //获取最后抵扣后的实付款价格
        mLaterDiscount=money//将最终抵扣后的实付款填充至字段
        // The order number is a 14-digit timestamp followed by the card id from the RecyclerView
        // tag, and the next two lines drop its last character. Example: timestamp plus id "12"
        // gives 16 characters, trimmed to 15. An "N" prefix is added when it is passed on.
        mOrderNum = SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis())) + mRecyclerView.tag.toString()+""//会员卡订单号
        val i = mOrderNum.length - 1
        mOrderNum = mOrderNum.substring(0, i)
        // Type 0 is Alipay and type 1 is WeChat. Both receive the amount, order number, card id,
        // both deductions, the rights tag and the raw code text.
        if(type==0){//支付宝
            val alipay= AliPay()
            alipay.initData(activity,mLaterDiscount.toString(),"N"+mOrderNum,"1",mRecyclerView.tag.toString(),false,rewardDerate,accountDerate,mMaintainCb.tag.toString(),mInviteEt.text.toString(),null)
            alipay.pay()
        }else if(type==1){//微信支付
            val weiXinPay= WeiXinPay(activity,"N"+mOrderNum,mLaterDiscount.toString(),"1",mRecyclerView.tag.toString(),"",rewardDerate,accountDerate,mMaintainCb.tag.toString(),mInviteEt.text.toString())
            weiXinPay.sendWXPayReq()
        }
    }

    /**
     * Seeds the deduction dialog with the user's account balance and reward from the last
     * user-info reply, plus the current total from the price tag.
     */
    private fun showDeductionDialog() {
        val myDialogFragment=DeductionDialog()
        myDialogFragment.setDeductionPayListener(this)
        val bundle=Bundle()
        bundle.putFloat("account",mUserBean.account.toFloat())
        bundle.putFloat("reward",mUserBean.reward.toFloat())
        bundle.putFloat("money",mPriceTv.tag.toString().toFloat())
        myDialogFragment.arguments=bundle
        myDialogFragment.show(activity!!.supportFragmentManager, "DeductionDialog")
    }
    /**
     * money is what remains after deductions. Any positive remainder goes to the pay dialog; zero
     * or less registers the membership directly with the deductions applied.
     */
    override fun onDeduction(money:Float,accountDerate:Float,rewardDerate:Float){
        if(money>0.0f)
            showPayDialog(money,accountDerate,rewardDerate)
        else{ //无弹出框控制
            // Unlike onPay, this order number keeps the full card id, with no trailing character
            // removed.
            mOrderNum = SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis())) + mRecyclerView.tag.toString()+""//会员卡订单号
            WebServiceAPI.getInstance().vipregister(mRecyclerView.tag.toString(),accountDerate,rewardDerate,mInviteEt.text.toString(),"N"+mOrderNum,mMaintainCb.tag.toString(),this,activity)//余额或者奖励金抵扣后无需再支付
        }

    }

    override fun OnSuccessData(apiResponse: APIResponse<*>, tag: Int) {
        super.OnSuccessData(apiResponse, tag)
        when(tag){
            0->{
                // Caches the user's id, code, VIP flag, nickname, avatar and sex in
                // UserInfoConstant. A benefit of 0 marks the user as new, which lets
                // notifyCardContent subtract the card's cash.
                mUserBean=apiResponse.data?.users as UsersBean //用户信息
                UserInfoConstant.putStringValue("userid", mUserBean.id)
                UserInfoConstant.putStringValue("vip_code", mUserBean.code)
                UserInfoConstant.putBoolean("isvip", mUserBean.isVip)
                UserInfoConstant.putStringValue("nickname", mUserBean.nickname)
                UserInfoConstant.putStringValue("head", mUserBean.head)
                UserInfoConstant.putStringValue("sex", mUserBean.sex)
                if(mUserBean.benefit==0){
                    mNewTv.tag=true
                }else{
                    mNewTv.tag=false //值金额处理过程调用此值来计算
                    // Users who are not new see a zero new-user discount.
                    mNewTv.text="-¥"+0
                }
                notifyCardContent()
            }
            1->{//会员卡
                mList.clear()
                // The server's list replaces the contents of the shared list instance rather than
                // the list itself.
                mList.addAll(apiResponse.data?.list as MutableList<VIPListBean>)
                if(mMaintainCb.tag.toString()=="0"){//未选加维权
                    mInitPrice=0.0f
                }else{ //选加维权
                    mInitPrice=AppConfig.FRANCHISE_SERVICE
                }
                // When logged in, the recalculation waits for the user-info reply, which ends in
                // notifyCardContent, so new-user status is known before cash is subtracted.
                if(UserInfoConstant.isCurrentLoginNoDialog()){//已经登录
                    WebServiceAPI.getInstance().usersinfo(this,activity)
                }else{
                    notifyCardContent()
                }
                mAdapter.notifyDataSetChanged()
            }
            5->{//邀请码是否有用
                ProgressUtils.cancleProgressDialog()
                // Validity is a string comparison with "true"; anything else shows the input-error
                // toast.
                if(apiResponse.data.exist=="true"){
                    mCodeType=if(TextUtils.isEmpty(apiResponse.data.name)){//是优惠码
                        1
                    }else{
                        0//是邀请码
                    }
                    mCodeReduceMoney=apiResponse.data.price.toFloat()//邀请码抵扣金额
                    mReduceMoneyLayout.visibility=View.VISIBLE
                    // The discount is shown as a whole number, so a price of 20.5 displays as
                    // "-¥20" even though 20.5 is subtracted.
                    mReduceMoneyTv.text=StringUtils.insertFront(mCodeReduceMoney.toInt().toShort(),"-¥")
                    this@MemberCardFragment.notifyCardContent()
                    // Verification is locked after success and unlocked again by the text watcher
                    // on the next edit.
                    mVerifyBtn.isClickable=false
                    mVerifyBtn.setBackgroundColor(ContextCompat.getColor(activity!!,R.color.shallow_gray))
                    mVerifyBtn.setTextColor(ContextCompat.getColor(activity!!,R.color.deep_gray))
                }else{
                    Toast.makeText(activity,"请检查邀请码或者口令是否输入正确",Toast.LENGTH_SHORT).show()
                }

            }
        }
    }

    override fun OnErrorData(code: String?, tag: Int?) {
        super.OnErrorData(code, tag)
        // Only the invitation-code check (tag 5) is handled here: the progress dialog is closed
        // and a one-use-only toast is shown.
        if(tag==5){
            ProgressUtils.cancleProgressDialog()
            Toast.makeText(activity,"邀请码或者口令只可以使用一次哦！",Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Rebuilds all card-dependent text and the total from scratch for the snapped card, also
     * storing the card's id in the RecyclerView tag and its money in the sell-price tag for later
     * payment calls.
     */
    fun notifyCardContent(){
        //维权是否必选
        if(mMaintainCb.tag.toString()=="0"){//未选加维权
            mInitPrice=0.0f
        }else{//选加维权
            mInitPrice=AppConfig.FRANCHISE_SERVICE
        }
        try {
            val childViewNow = mSnapHelper.findSnapView(mLinearLayoutManager)
            if(childViewNow == null){//找不到当前居中的会员卡时刷新
                mRefreshLayout.startRefresh()
            }
            // When no card is snapped, a refresh is started and the !! here throws, so the rest of
            // the update is skipped through the NullPointerException catch below.
            val position = mLinearLayoutManager.getPosition(childViewNow!!)
            // The modulo keeps the index inside mList even if the adapter position exceeds the
            // list size.
            mCardPosition=position%mList.size
            val cardEntity = mList[mCardPosition]
            mInitPrice+=cardEntity.margin//附加维权金
            // Example with the rights box unchecked: margin 100, money 300, reduction 50 and code
            // discount 20 give 0+100+300-50-20 = 330.
            mPriceTv.tag=mInitPrice+cardEntity.money.toFloat()-cardEntity.reduction.toFloat()-mCodeReduceMoney//初始金额-优惠券价格+卡-其他抵扣


            //卡更新
            mSellPriceTv.text = StringUtils.insertFront(cardEntity.money,"¥")
            mSellPriceTv.tag=cardEntity.money
            mRecyclerView.tag=cardEntity.id
            if(UserInfoConstant.isCurrentLoginNoDialog()) {//已经登录
                // New users also get the card's cash subtracted. Continuing the example, cash 30
                // turns 330 into 300.
                val newGuy=mNewTv.tag as Boolean
                if(newGuy){
                    var mCurrencyPrice = mPriceTv.tag.toString().toFloat()-cardEntity.cash.toFloat()
                    mNewTv.text = StringUtils.insertFront(cardEntity.cash, "-¥")
                    mPriceTv.tag = mCurrencyPrice
                }
            }
            mFreightTv.text = StringUtils.insertBack(cardEntity.freight, "元/次")
            mReducePriceTv.text=StringUtils.insertFront(cardEntity.reduction,"-¥")
            mSellPriceTv.text = StringUtils.insertFront(cardEntity.money,"¥")
            mPriceTv.text=StringUtils.insertFront(mPriceTv.tag.toString(),"实付款：¥")//计算最新的价格
            // Total days are the card's duration in months times the days-per-month constant.
            mDaysTv.text = StringUtils.insertBack((cardEntity.duration.toInt() * AppConfig.NUMBER_OF_DAYS_PER_MONTY).toString(), "天")

            //每天成本=（实付款-维权金-保证金）/每月天数/数量/月数
            val totalMoney=mPriceTv.tag.toString().toFloat()
            // Cost per day removes the rights fee (when checked) and the margin from the total,
            // then divides by the days-per-month constant, the card count and the duration.
            // Example unchecked: (300-100) / days-per-month / 2 / 1.
            val costMoney= if(mMaintainCb.isChecked){//选择了维权
                (totalMoney-AppConfig.FRANCHISE_SERVICE-cardEntity.margin)/AppConfig.NUMBER_OF_DAYS_PER_MONTY/cardEntity.count.toFloat()/cardEntity.duration.toFloat()
            }else{//未选择维权
                (totalMoney-cardEntity.margin)/AppConfig.NUMBER_OF_DAYS_PER_MONTY/cardEntity.count.toFloat()/cardEntity.duration.toFloat()
            }
            // "#.00" always prints two decimals and no leading zero below 1, so 3.5 becomes "3.50"
            // and 0.5 becomes ".50".
            val df = DecimalFormat("#.00")
            mCostMoney.setText(StringUtils.insertBack(df.format(costMoney), "元/天"))
            mMemberExpirationDateTv.text=getAddMonthDate(cardEntity.duration.toInt())//选择时间
        }catch (e:NullPointerException){
            LogManager.LogShow("NullPointerException","NullPointerException-------"+e.message,112)
        }
    }

    /**
     * Counts every month as 31 days from now, so 3 months adds 93 days before formatting the date
     * as year-month-day.
     */
    private fun getAddMonthDate(addMonth:Int):String{ //添加X个月之后的时间
        val calendar = Calendar.getInstance()
        val mDays:Int=addMonth* 31
        calendar.add(Calendar.DATE, mDays)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val dateStr = sdf.format(calendar.time)
        return dateStr
    }

    fun handlePayResult(wxcode:Int,alipayResult:String){
        // Either a WeChat code of 0 or the Alipay result "9000" counts as success and opens
        // RealNameAuthenticationActivity; anything else shows a failure toast.
        if((wxcode==0)||(alipayResult=="9000") ){//微信支付或支付宝支付成功
            this@MemberCardFragment.startActivityWitoutParams(RealNameAuthenticationActivity::class.java)
        }else{
            Toast.makeText(activity,"支付失败",Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * As a Kotlin object, this is one shared instance, so lastClickTime is shared by every
     * instance of this fragment in the process.
     */
    object Utils {
        /**
         * 两次点击按钮之间的点击间隔不能少于1000毫秒
         */
        private var MIN_CLICK_DELAY_TIME = 1000
        private var lastClickTime: Long = 0
        /**
         * Reading this property has a side effect: every read records the current time as the last
         * click, whether or not the tap is allowed.
         */
        val isClickAllowed: Boolean
            get() {
                var flag = false
                val curClickTime = System.currentTimeMillis()
                if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    flag = true
                }
                lastClickTime = curClickTime
                return flag
            }
    }
}
