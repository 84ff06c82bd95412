/*
 * Shows one hero entry's details, opened through an ACTION_VIEW link whose HERO query parameter
 * gives the id that onLoad requests. A logged-in user's remaining votes are also requested, and
 * every reply comes back through OnSuccessData, which picks a branch by its integer tag. The tag 0
 * branch fills mEntity and the views. The other branches change the vote and follow state in
 * place. The click handlers read mEntity, so they need the tag 0 branch to have run first.
 */
package com.bm.zlzq.newversion.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.commodity.QuPinDetailActivity
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.adapter.LittleHeroHorizontalAdapter
import com.bm.zlzq.newversion.bean.LittleHeroBean
import com.bm.zlzq.newversion.util.StringUtils
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.used.used.base.BaseActivity2

import kotlinx.android.synthetic.main.zlzq_little_hero_h5_details.*

class LittleHeroH5DetailsActivity : BaseActivity2() ,PlatformActionListener{

    private lateinit var mEntity: LittleHeroBean
    private var mHeroId: String = ""
    // Image URLs shown by the horizontal adapter; each tag 0 reply adds its images to this list.
    private val mList: ArrayList<String> = ArrayList()

    private lateinit var mAdapter: LittleHeroHorizontalAdapter

    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int {
        return R.layout.zlzq_little_hero_h5_details
    }

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun needLoadingView(): Boolean {
        return true
    }

    override fun initAllViews() {

    }

    override fun onLoad() {
        super.onLoad()
        // The detail request is always sent, and the votes-left request only when someone is
        // logged in. Both replies are handled in OnSuccessData by tag, with no fixed order between
        // them.
        WebServiceAPI.getInstance().littleHeroH5Details(mHeroId,this,this,true)

        if (UserInfoConstant.isCurrentLogin(this)) {
            WebServiceAPI.getInstance().littleHeroIsVote(this,this)
        }
    }

    override fun initViewsListener() {
        mAttationBtn.setOnClickListener(this)
        mShareLayout.setOnClickListener(this)
        mProductLayout.setOnClickListener(this)
        mVoteLayout.setOnClickListener(this)

        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = LittleHeroHorizontalAdapter()
        mRecyclerView.adapter = mAdapter

        initTitle2("", 2)
    }

    override fun getAttribute(intent: Intent?) {
        val action = intent?.action
        if (!StringUtils.isEmptyString(action) && Intent.ACTION_VIEW == action) {
            val uri = intent?.data
            if (uri != null) {
                // mHeroId is only set when the activity is opened by an ACTION_VIEW intent
                // carrying a HERO query parameter.
                mHeroId = uri.getQueryParameter("HERO")!!
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.mAttationBtn->{
                if (UserInfoConstant.isCurrentLoginDirectlyLogin(this)) {
                    // Sends the current iscollect value along with the user id. When a tag 4 reply
                    // arrives, the local flag is flipped rather than reloaded.
                    WebServiceAPI.getInstance().collection(mEntity.user_id,"1",mEntity.iscollect.toString(),this,this)
                }
            }
            R.id.mShareLayout->{
                // The share link is a relative path built from the entry id before
                // StringUtils.getPhotoUrl turns it into a URL; for id "12" the path is
                // "/hero/HerodDetail.html?id=12".
                showShareDialog(this, mEntity.product_name, mEntity.content, StringUtils.getPhotoUrl(mEntity.fast_image), StringUtils.getPhotoUrl(String.format("/hero/HerodDetail.html?id=%s", mEntity.id)))
            }

            R.id.mProductLayout->{
                val intent = Intent(this, QuPinDetailActivity::class.java)
                intent.putExtra("access", 1)
                intent.putExtra("id", mEntity.product_id)
                startActivity(intent)
            }

            R.id.mVoteLayout->{
                if (UserInfoConstant.isCurrentLoginDirectlyLogin(this)) {
                    // isvote holds the votes left today, so zero or less shows the out-of-votes
                    // toast and sends no request.
                    if (mEntity.isvote <= 0) {
                        Toast.makeText(this,"您今天的票数用光了，请明天再来吧!",Toast.LENGTH_SHORT).show()
                        return
                    }

                    WebServiceAPI.getInstance().littleVote(mEntity.id,this,this)
                }
            }
        }
    }

    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        when(tag){
            0->{
                // When the reply carries no hero, mEntity keeps its previous value.
                mEntity = apiResponse?.data?.hero ?: mEntity
                // images is one comma-separated string, so "a.jpg,b.jpg" becomes two list entries.
                val imageList = mEntity.images?.split(",")

                // A null images field makes imageList null and this throws.
                mEntity.imageList = ArrayList(imageList!!)
                mList.addAll(mEntity.imageList)
                mAdapter.setData(mList)

                GlideUtil.displayCircleImage(this,mEntity.head,mUserAvatarIv)

                mUserNickNameTv.text = mEntity.nickname
                // Only sex "1" gets the first label; any other value, including null, gets the
                // second label around the age.
                if (mEntity.sex =="1"){
                    mUserSexAndAgeTv.text = StringUtils.insertFrontAndBack(mEntity.age,"男"," 岁")
                }else{
                    mUserSexAndAgeTv.text = StringUtils.insertFrontAndBack(mEntity.age,"女"," 岁")
                }
                mProductNameTv.text = mEntity.product_name
                mPublishTimeTv.text = mEntity.create_time
                mContentTv.text = mEntity.content
                mVoteCountIv.text = mEntity.votes.toString()


                val userId = UserInfoConstant.getUserId()
                // The follow button is hidden when the logged-in user posted this entry.
                if (userId == mEntity.user_id) {
                    mAttationBtn.visibility = View.GONE
                } else {
                    mAttationBtn.visibility = View.VISIBLE
                }

                setCollection(mEntity.iscollect)
            }

            1->{

                // Keeps the reply's votes left in mEntity, so this needs the detail response (tag 0)
                // to have set mEntity first.
                if (::mEntity.isInitialized) {
                    mEntity.isvote = apiResponse?.data?.isvote ?: mEntity.isvote
                    setVote(mEntity.isvote)
                }
            }

            2->{
                // After a vote, the votes-left count is requested again so that setVote can
                // refresh the icon.
                WebServiceAPI.getInstance().littleHeroIsVote(this,this)
                // The shown count is computed as votes plus one, and mEntity.votes itself is not
                // changed.
                mVoteCountIv.text = (mEntity.votes+1).toString()
            }

            4->{

                // 0 becomes 1 and any other value becomes 0, which matches the button state that
                // setCollection shows.
                if (mEntity.iscollect == 0) {
                    mEntity.iscollect = 1
                } else {
                    mEntity.iscollect = 0
                }

                setCollection(mEntity.iscollect)

            }
        }
    }

    // A null value leaves the button as it is. Any positive value shows the followed style, and
    // zero or a negative value shows the follow prompt.
    private fun setCollection(isCollect :Int?){
        if (isCollect!=null){
            if (isCollect > 0) {
                mAttationBtn.setTextColor(ContextCompat.getColor(this, R.color.shallow_gray))
                mAttationBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.deep_gray))
                mAttationBtn.text = "已关注"
            } else {
                mAttationBtn.setTextColor(ContextCompat.getColor(this, R.color.white))
                mAttationBtn.setBackgroundColor(ContextCompat.getColor(this, R.color.used_cursor_color))
                mAttationBtn.text = "＋关注"
            }
        }
    }

    // Only exactly zero votes left shows the used-up colour and icon; every other value, including
    // a negative one, shows the active style.
    private fun setVote(voteCount :Int){
        if (voteCount == 0) {
            mVoteCountIv.setTextColor(ContextCompat.getColor(this, R.color.order_text_hint))
            mVoteImageIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.vote_already))
        } else {
            mVoteCountIv.setTextColor(ContextCompat.getColor(this, R.color.used_cursor_color))
            mVoteImageIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.vote))
        }
    }

    // The share result callbacks have no body, so a finished, cancelled or failed share changes
    // nothing on this screen.
    override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
    }

    override fun onCancel(p0: Platform?, p1: Int) {
    }

    override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
    }

}
