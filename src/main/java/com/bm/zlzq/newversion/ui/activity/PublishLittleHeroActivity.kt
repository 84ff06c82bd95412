/*
 * Lets the user post a review of a purchased product: it shows their avatar and nickname, takes
 * the baby's sex and age from option pickers, a text evaluation and pictures, and sends them
 * through WebServiceAPI.publishLittleHero. Pictures come from the launch intent, from
 * FolderListActivity (which returns a full replacement list), or from the camera, whose shot is
 * compressed with Luban before it is appended. mList is one shared instance read by the grid
 * adapter, the big-image viewer, the album picker and the publish call, so it is changed in place
 * and each change is followed by notifyDataSetChanged. The adapter is only created in
 * getAttribute, and a successful response closes the progress dialog and finishes the screen.
 */
package com.bm.zlzq.newversion.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bm.zlzq.Http.APIResponse
import com.bm.zlzq.Http.WebServiceAPI
import com.bm.zlzq.R
import com.bm.zlzq.constant.UserInfoConstant
import com.bm.zlzq.newversion.adapter.ChoicePicturesAdapter
import com.bm.zlzq.newversion.bean.ChoiceProductBean
import com.bm.zlzq.newversion.constant.RequestCode
import com.bm.zlzq.newversion.util.OpenBigImageUtil
import com.hyphenate.easeui.glideutil.GlideUtil
import com.bm.zlzq.newversion.widget.timepicker.OptionsPickerView
import com.bm.zlzq.used.used.base.BaseActivity2
import com.bm.zlzq.used.used.bean.ImageFolderBean
import com.bm.zlzq.used.used.ui.activity.ImagePageActivity
import com.bm.zlzq.used.used.ui.activity.image_select.FolderListActivity
import com.bm.zlzq.used.used.utils.FileUtils
import com.bm.zlzq.utils.LogManager
import com.bm.zlzq.utils.NewToast
import com.bm.zlzq.utils.ProgressUtils

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.zlzq_publish_little_hero.*

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 晒单发布
 */
class PublishLittleHeroActivity : BaseActivity2() {

    companion object {
        /**
         * Both extras are Serializable. If images is null, the cast in getAttribute throws inside
         * its try, so mList keeps its empty default.
         */
        fun launch(context: Context, images: ArrayList<ImageFolderBean>?, entity: ChoiceProductBean) {
            val intent = Intent(context, PublishLittleHeroActivity::class.java)
            intent.putExtra("list", images)
            intent.putExtra("bean", entity)
            context.startActivity(intent)
        }
    }

    override fun beforeSetContentView() {

    }

    override fun setLayoutResouceId(): Int = R.layout.zlzq_publish_little_hero

    override fun setWithSavedInstanceState(savedInstanceState: Bundle?) {

    }

    override fun setContextS() {

    }

    override fun needLoadingView(): Boolean = false

    override fun initAllViews() {
        initTitle2("晒单发布", 0)
        GlideUtil.displayCircleImage(this, UserInfoConstant.getUserAvatar(), mHeroHeadIv)
        mHeroNickIv.text = UserInfoConstant.getUserNickName()
    }

    override fun initViewsListener() {
        // Positions below mList.size are real pictures and open the viewer at that index. Any
        // other position opens the camera or album menu.
        mHeroGridView.setOnItemClickListener { parent, view, position, id ->
            if (position < mList.size) {
                // The path list is rebuilt on each tap so it matches the current mList order, and
                // position indexes both lists the same way.
                mImageListForBigImageList.clear()
                mList.forEach { mImageListForBigImageList.add(it.path) }
                OpenBigImageUtil.startPhotoActivity(this, position, view, mImageListForBigImageList)
            } else {
                showMenu(Gravity.BOTTOM, 0)
            }
        }
        mChoiceSexLayout.setOnClickListener(this)
        mAgeTv.setOnClickListener(this)
        mHeroPublishBtn.setOnClickListener(this)
    }

    private lateinit var mEntity: ChoiceProductBean

    override fun getAttribute(intent: Intent?) {
        // The bean is required: a missing or null extra makes this cast throw. A bad "list" extra
        // is swallowed below.
        mEntity = intent?.getSerializableExtra("bean") as ChoiceProductBean
        try {
            mList = intent?.extras?.getSerializable("list") as ArrayList<ImageFolderBean>
        } catch (e: Exception) {

        }
        // The adapter gets the mList instance itself, so later clear, addAll and add calls on
        // mList show up after notifyDataSetChanged.
        mAdapter = ChoicePicturesAdapter(4, mList)
        mHeroGridView.adapter = mAdapter
    }

    private var mList: ArrayList<ImageFolderBean> = ArrayList()
    private lateinit var mAdapter: ChoicePicturesAdapter
    /**
     * Set lazily to a luban_disk_cache path under cacheDir the first time a camera result arrives.
     */
    private var FILE_CACHE_URL = ""

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mChoiceSexLayout -> {
                // The picker is rebuilt on every click so that its title, item list and target
                // text view match the field that was tapped.
                initOptionPicker(0)
                pvOptions?.show()
            }
            R.id.mAgeTv -> {
                initOptionPicker(1)
                pvOptions?.show()
            }
            R.id.mHeroPublishBtn -> {
                if (canConfirm()) {
                    ProgressUtils.showProgressDialog("请稍后...", this)
                    // The visible texts are sent as they are, so sex and age go out as picker
                    // strings such as "女" or "3岁". The progress dialog is closed in OnSuccessData.
                    WebServiceAPI.getInstance().publishLittleHero(this, this, mEntity.id, mSexTv.text.toString(), mAgeTv.text.toString(), mHeroEvaluateEt.text.toString(), mEntity.product_id, mEntity.buy_order_id, mList
                    )
                }
            }
        }
    }

    private fun canConfirm(): Boolean {
        // A field counts as unset while its text still equals "请选择". The checks run in order, and
        // only the first failing one shows a toast.
        if (mSexTv.text.toString() == "请选择") {
            Toast.makeText(this, "请选择宝宝的性别", Toast.LENGTH_SHORT).show()
            return false
        }
        if (mAgeTv.text.toString() == "请选择") {
            Toast.makeText(this, "请选择宝宝的年龄", Toast.LENGTH_SHORT).show()
            return false
        }
        if (TextUtils.isEmpty(mHeroEvaluateEt.text.toString())) {
            Toast.makeText(this, "请说说它陪伴宝贝的欢乐时光吧", Toast.LENGTH_SHORT).show()
            return false
        }

        // At least one picture is needed. The album picker caps its own selection through max_num.
        if (mList.size <= 0) {
            Toast.makeText(this, "最少需要上传一张图片", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private var pvOptions: OptionsPickerView<*>? = null

    /**
     * 性别、年龄选择器
     * @param type 0性别 1年龄
     */
    private fun initOptionPicker(type: Int) { //条件选择器 初始化
        // options1 indexes the same list passed to setPicker below. For example, picking index 1
        // in the sex picker sets mSexTv to "女".
        pvOptions = OptionsPickerView.Builder(this, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                if (type == 0) {
                    mSexTv.text = mSexDataList[options1]
                } else {
                    mAgeTv.text = mAgeDataList[options1]
                }
            }
        })
                .setTitleText(if (type == 0) "性别选择" else "年龄选择")
                .setContentTextSize(20)
                .setDividerColor(Color.DKGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(ContextCompat.getColor(this, R.color.pickerview_bg_topbar))
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(ContextCompat.getColor(this, R.color.pickerview_timebtn_nor))
                .setSubmitColor(ContextCompat.getColor(this, R.color.pickerview_timebtn_nor))
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build()

        //性别
        if (type == 0) {
            // setPicker is called after build(), and this list decides which values the wheel
            // shows.
            pvOptions?.setPicker(mSexDataList)
        } else {
            pvOptions?.setPicker(mAgeDataList)
        }
    }

    private var mSexDataList: ArrayList<String> = arrayListOf("男", "女")

    /**
     * The seven entries map index to age directly: index 0 gives "0岁" and index 6 gives "6岁".
     */
    private var mAgeDataList: ArrayList<String> = arrayListOf("0岁", "1岁", "2岁", "3岁", "4岁", "5岁", "6岁")
    // 拍照或相册选择
    private fun showMenu(gravity: Int, type: Int) {
        // A new dialog is created on every call. It opens at the given gravity and is stretched to
        // the screen width once shown.
        alertDialog = Dialog(this, R.style.MyDialogStyle)
        alertDialog.window!!.setGravity(gravity)
        alertDialog.window!!.setWindowAnimations(R.style.dlganim)
        alertDialog.show()
        val d = windowManager.defaultDisplay // 获取屏幕宽、高用
        alertDialog.window!!.setLayout(d.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.setCanceledOnTouchOutside(true)
        val dialog = alertDialog
        // The layout is set on the window and the buttons are looked up there. Each button closes
        // the dialog after starting its action.
        dialog.window!!.setContentView(R.layout.dialog_photo)
        dialog.window!!.findViewById<View>(R.id.tv_camera)!!.setOnClickListener {
            withCamera()
            dialog.cancel()
        }
        dialog.window!!.findViewById<View>(R.id.tv_album)!!.setOnClickListener {
            pickPictures()
            dialog.cancel()
        }
        dialog.window!!.findViewById<View>(R.id.tv_cancel)!!.setOnClickListener {
            dialog.cancel()
        }
    }

    // 拍照
    private lateinit var mFile: File

    private lateinit var mFromFile: Uri

    private fun withCamera() {
        //外存储状态
        val status = Environment.getExternalStorageState()
        //判断外存储状态是否可用
        if (status == Environment.MEDIA_MOUNTED) {
            // The camera writes the full-size image to the URI passed in EXTRA_OUTPUT, so
            // onActivityResult reads the file and not the returned data.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            var path: String? = null
            //拍照图片的存放目录
            path = Environment.getExternalStorageDirectory().absolutePath + "/zlzq/usedPublish"
            //创建文件夹并获得这个文件夹路径
            val file_path = File(path)
            // mkdirs creates any missing parent directories of the usedPublish folder.
            if (!file_path.exists()) {
                file_path.mkdirs()
            }

            //创建文件并获得这个文件路径
            val name = System.currentTimeMillis().toString() + ".jpg"
            path = "$path/$name"
            // mFile is kept in a field because onActivityResult needs this path to build the
            // ImageFolderBean once the photo is taken.
            mFile = File(path)
            //兼容7.0，采用FileProvider发布共享文件
            if (Build.VERSION.SDK_INT >= 24) {
                mFromFile = FileProvider.getUriForFile(this, "com.bm.zlzq.nougat", mFile)
                //授予临时权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                mFromFile = Uri.fromFile(mFile)
            }
            //添加Uri，"output"为MediaStore类中的一个常量，作用为指定该Intent将图片保存为指定Uri地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mFromFile)
            //请求调起系统相机返回图片
            startActivityForResult(intent, RequestCode.TAKE_PICTURE_CODE)
        } else {
            // If external storage is not mounted, the camera is never started and only this toast
            // appears.
            NewToast.show(this, "请确认已经插入SD卡", Toast.LENGTH_LONG)
        }
    }

    /**
     * 相册选择
     */

    private fun pickPictures() {
        // The current mList is passed so the picker can start from the existing selection, limited
        // to 4 pictures.
        val addPhoto = Intent(this, FolderListActivity::class.java)
        addPhoto.putExtra("list", mList)
        addPhoto.putExtra("max_num", 4)
        addPhoto.putExtra("type", true)
        addPhoto.putExtra("entrance_type", 0)
        startActivityForResult(addPhoto, RequestCode.PICTURE_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. A cancelled camera or picker leaves mList unchanged.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                RequestCode.PICTURE_CODE -> {
                    data?.let {
                        val listAfterSelect: List<ImageFolderBean> =
                                it.getSerializableExtra("list") as List<ImageFolderBean>
                        // The album result replaces the whole selection, emptying and refilling
                        // the same mList instance that the adapter holds.
                        mList.clear()
                        mList.addAll(listAfterSelect)
                        mAdapter.notifyDataSetChanged()
                    }
                }
                RequestCode.TAKE_PICTURE_CODE -> {

                    mFromFile?.let {
                        if (TextUtils.isEmpty(FILE_CACHE_URL)) {
                            FILE_CACHE_URL = cacheDir.absolutePath + "/luban_disk_cache"
                        }
                        // 调用压缩
                        val bean = ImageFolderBean()
                        // Only the original path is set here. thumbnailsPath is filled once
                        // compression succeeds.
                        bean.path = mFile.absolutePath
                        this.luBanCom(bean)
                    }
                }
            }
        }
    }

    /**
     * The compressed output keeps the source file name without its suffix. The bean joins mList
     * only in onSuccess, so a failed compression adds nothing.
     */
    private fun luBanCom(bean: ImageFolderBean) {
        val filePath: String? = bean.path
        val file = File(filePath)
        val name = FileUtils.getFileNameWithOutSuffix(file)
        Luban.get(this).load(file)// 传人要压缩的图片
                .putGear(Luban.THIRD_GEAR)// 设定压缩档次，默认三挡---set the compress gear.
                .setFilename(name)// 设置输出图片名称
                .setCompressListener(object : OnCompressListener { // 设置回调
                    // This dialog is closed in onSuccess or onError.
                    override fun onStart() {
                        // 开始...
                        ProgressUtils.showProgressDialog("压缩中请稍后...", this@PublishLittleHeroActivity)
                    }

                    override fun onSuccess(file: File) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        LogManager.LogShow("path: ", file.absolutePath, 112)
                        // path keeps the original photo, while thumbnailsPath points to the
                        // compressed copy.
                        bean.thumbnailsPath = file.absolutePath
                        ProgressUtils.cancleProgressDialog()
                        mList.add(bean)
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onError(e: Throwable) {
                        // 当压缩过程出现问题时调用
                        ProgressUtils.cancleProgressDialog()
                        Toast.makeText(this@PublishLittleHeroActivity, "图片压缩失败", Toast.LENGTH_SHORT).show()
                    }
                }).launch()
    }

    /**
     * 打开大图
     */
    private val mImageListForBigImageList = ArrayList<String>()

    /**
     * Opens ImagePageActivity with the whole mList and the tapped position in a bundle, using a
     * shared-element transition from the tapped view. The grid listener uses OpenBigImageUtil
     * instead.
     */
    @SuppressLint("NewApi")
    private fun startPhotoActivity(context: Context, position: Int, view: View) {
        val bundle = Bundle()
        bundle.putSerializable("imageUrls", mList)
        bundle.putInt("num", position)
        val intent = Intent(context, ImagePageActivity::class.java)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.transition_test))
        intent.putExtra("bundle", bundle)
        startActivity(intent, options.toBundle())
    }

    /**
     * Every success callback, whatever its tag, closes the progress dialog, shows a toast and
     * finishes the activity. The publish call is the only request sent from this screen.
     */
    override fun OnSuccessData(apiResponse: APIResponse<*>?, tag: Int?) {
        super.OnSuccessData(apiResponse, tag)
        ProgressUtils.cancleProgressDialog()
        Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show()
        finish()
    }
}
