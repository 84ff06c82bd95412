/*
 * Screen where the user writes a text review ("晒单") of one order item, attaches up to six photos
 * and submits them. getAttribute fills the product card from the "order_details" extra and stores
 * two ids in view tags, which the publish click reads back. mList is the one list that the grid
 * adapter shows, the photo picker receives and returns, and the upload sends. Camera shots are
 * compressed before they are appended to mList, while an album pick replaces mList. Both photo
 * sources go through BaskInASingleActivity2PermissionsDispatcher, and a successful upload deletes
 * the cache folder and closes the screen.
 */
package com.bm.zlzq.newversion.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.newversion.adapter.EvaluateAdapter;
import com.bm.zlzq.newversion.bean.myorder.MyOrderNewBean;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.bm.zlzq.used.used.ui.activity.ImagePageActivity;
import com.bm.zlzq.used.used.ui.activity.image_select.FolderListActivity;
import com.bm.zlzq.used.used.utils.FileUtils;
import com.bm.zlzq.used.used.widget.MyGridView;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.ProgressUtils;
import com.hyphenate.easeui.widget.sweetalert.SweetAlertDialog;

import java.io.File;
import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@RuntimePermissions
public class BaskInASingleActivity2 extends BaseActivity2 {
    private MyGridView mGridView;
    private Button mPublishBtn;
    private EvaluateAdapter mAdapter;
    /**
     * The adapter is built on this same instance, so clear, addAll and add followed by
     * notifyDataSetChanged refresh the grid without a new adapter.
     */
    private ArrayList<ImageFolderBean> mList;
    /**
     * These request codes let onActivityResult tell an album result from a camera result; any
     * other code is ignored there.
     */
    private static final int CHOICE_PICTURES = 4101;
    private static final int TAKE_PICTURES = 4102;
    //缓存目录
    private String FILE_CACHE_URL;
    private EditText mEvaluateEt;
    /**
     * Besides showing text, mProductName and mOrderNum carry ids in their tags, which are set in
     * getAttribute and read on publish.
     */
    private TextView mProductName,mProductSpecLease,mOrderNum,mProductRent,mProductNum;
    private ImageView mProductPic;

    @Override
    protected void beforeSetContentView() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.zlzq_activity_bask_in_a_single;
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
        mGridView = (MyGridView) findByID(R.id.grid_photo);
        mPublishBtn = (Button) findByID(R.id.publish_order);
        mEvaluateEt = (EditText) findByID(R.id.evaluate);
        mProductName = (TextView) findByID(R.id.product_name);
        mOrderNum = (TextView) findByID(R.id.order_number);
        mProductPic = (ImageView) findByID(R.id.product_picture);
        mProductRent = (TextView) findByID(R.id.product_rent);
        mProductSpecLease = (TextView) findByID(R.id.product_spec_lease);
        mProductNum = (TextView) findByID(R.id.product_num);

        // After a successful publish, this folder is deleted recursively in OnSuccessData.
        FILE_CACHE_URL =getCacheDir().getAbsolutePath()+"/luban_disk_cache";
        initTitle2("晒单",2);
        mList = new ArrayList<>();
        // The limit of 6 is the same as the max_num passed to the album picker in choicePictures.
        mAdapter = new EvaluateAdapter(mList,6);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    protected void initViewsListener() {
        mPublishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty review blocks the upload, and nothing else is checked before it.
                if (StringUtils.isEmptyString(mEvaluateEt.getText().toString())){
                    Toast.makeText(BaskInASingleActivity2.this,"请输入评价内容",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each photo is uploaded from its compressed thumbnailsPath, not from its original
                // path.
                int count = mList.size();
                for (int i = 0; i < count; i++) {
                    mList.get(i).file=new File(mList.get(i).thumbnailsPath);
                }
                ProgressUtils.showProgressDialog("晒单中，请稍后",BaskInASingleActivity2.this);
                // The name tag holds bigId and the order-number tag holds productId, so
                // getAttribute must have run first. The activity is passed as both context and
                // callback, and the reply arrives in OnSuccessData.
                WebServiceAPI.getInstance().AddComment(mProductName.getTag().toString(),mOrderNum.getTag().toString(),mEvaluateEt.getText().toString(), mList, BaskInASingleActivity2.this,BaskInASingleActivity2.this);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below mList.size() are existing photos and open the pager. Any later
                // position is treated as the add cell and opens the camera/album chooser.
                if (position<mList.size()){
                    startPhotoActivity(position);
                }else {
                    showPhoto();
                }
            }
        });
    }

    @Override
    protected void getAttribute(Intent intent) {
        // The extra is read from getIntent() rather than from the intent parameter.
        MyOrderNewBean bean = (MyOrderNewBean) getIntent().getSerializableExtra("order_details");
        GlideUtil.displayNormalImage(this,bean.productPath,mProductPic);
        mProductName.setText(bean.productName);
        mOrderNum.setText(StringUtils.insertFront(bean.ordernum,"订单号："));
        mProductNum.setText(StringUtils.insertFront(bean.count,"X "));
        // For type "0" only the specs and a plain price are shown. Any other type also shows the
        // lease in months and labels the price as rent.
        if ("0".equals(bean.type)){
            mProductSpecLease.setText(StringUtils.insertFront(bean.specs,"规格："));
            mProductRent.setText(StringUtils.insertFront(bean.price,"¥"));
        }else {
            // insertFrontAndBack puts its first argument between the other two. The inner call
            // gives specs wrapped in the spec and lease labels, and the outer call appends lease
            // and the month unit.
            mProductSpecLease.setText(StringUtils.insertFrontAndBack(bean.lease,StringUtils.insertFrontAndBack(bean.specs,"规格：","   租赁期："),"个月"));
            mProductRent.setText(StringUtils.insertFront(bean.price,"租金：¥"));
        }
        mProductName.setTag(bean.bigId);
        mOrderNum.setTag(bean.productId);
    }

    /**
     * showdialog from the base class creates alertDialog at the bottom; its content is then
     * replaced with dialog_photo before the three options are looked up.
     */
    private void showPhoto() {
        showdialog(Gravity.BOTTOM);
        alertDialog.getWindow().setContentView(R.layout.dialog_photo);
        TextView camera = (TextView) alertDialog.findViewById(R.id.tv_camera);
        TextView albun = (TextView) alertDialog.findViewById(R.id.tv_album);
        TextView cancle = (TextView) alertDialog.findViewById(R.id.tv_cancel);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call goes through the dispatcher, so takePicture runs only once the camera
                // permission is held.
                BaskInASingleActivity2PermissionsDispatcher.takePictureWithCheck(BaskInASingleActivity2.this);
                alertDialog.cancel();
            }
        });
        albun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaskInASingleActivity2PermissionsDispatcher.choicePicturesWithCheck(BaskInASingleActivity2.this);
                alertDialog.cancel();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

    }
    private void startPhotoActivity(int position) {
        Bundle bundle = new Bundle();
        // The whole list plus the tapped index are handed over, so the pager can start at that
        // photo.
        bundle.putSerializable("imageUrls", mList);
        bundle.putInt("num", position);
        Intent intent = new Intent(this, ImagePageActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
    /**
     * Reached only through the dispatcher, either directly when storage access is held or after
     * the user grants it.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void choicePictures() {
        Intent add_photo = new Intent(this, FolderListActivity.class);
        add_photo.putExtra("type", true);
        add_photo.putExtra("max_num", 6);
        // The current selection goes to the picker, and its returned "list" replaces mList in
        // onActivityResult.
        add_photo.putExtra("list", mList);
        startActivityForResult(add_photo, CHOICE_PICTURES);
    }

    /**
     * Both fields are kept because the capture intent writes to EXTRA_OUTPUT, and the result is
     * then read from mFile rather than from the returned data.
     */
    private File mFile;//拍照保存图片
    private Uri mFromFile;//拍照获得图片地址

    @NeedsPermission(Manifest.permission.CAMERA)
    public void takePicture() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //生成图片
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // For example, the file ends up at the external storage root plus "/zlzq/evaluate/<current
        // millis>.jpg". insertFrontAndBack puts "/" between the folder and the file name.
        String tmpFolderPath = StringUtils.insertBack(filePath, "/zlzq/evaluate");
        File tmpFile = new File(tmpFolderPath);
        if (!tmpFile.exists())
            tmpFile.mkdirs();
        String tmpFileName = StringUtils.insertBack(String.valueOf(System.currentTimeMillis()), ".jpg");
        String tmpPath = StringUtils.insertFrontAndBack("/", tmpFolderPath, tmpFileName);

        mFile = new File(tmpPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mFromFile = FileProvider.getUriForFile(this, "com.bm.zlzq.nougat", mFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mFromFile = Uri.fromFile(mFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mFromFile);
        startActivityForResult(intent, TAKE_PICTURES);
        alertDialog.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or picker results leave mList untouched.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CHOICE_PICTURES:
                if (data != null) {
                    // An album result replaces the whole selection.
                    ArrayList<ImageFolderBean> result_list = (ArrayList<ImageFolderBean>) data.getSerializableExtra("list");
                    mList.clear();
                    mList.addAll(result_list);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case TAKE_PICTURES:
                // mFile and mFromFile are always assigned together in takePicture, so a non-null
                // URI means mFile is set.
                if (mFromFile != null) {
                    ImageFolderBean bean = new ImageFolderBean();
                    bean.path = mFile.getAbsolutePath();
                    luBanCom(bean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compresses a camera photo and adds it only on success, with thumbnailsPath set to the
     * compressed file. On failure, the bean is dropped and only a toast is shown.
     */
    private void luBanCom(final ImageFolderBean bean) {
        String filePath = bean.path;
        File file = new File(filePath);
        String fileNameWithoutSuffix = FileUtils.getFileNameWithOutSuffix(file);
        // The compressed file keeps the original base name, without its extension.
        Luban.get(this)
                .load(file)                     //传人要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次
                .setFilename(fileNameWithoutSuffix)//自定义文件名称
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        ProgressUtils.showProgressDialog("压缩中请稍后...",BaskInASingleActivity2.this);
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogManager.LogShow("path: ", file.getAbsolutePath(), 112);
                        bean.thumbnailsPath = file.getAbsolutePath();
                        ProgressUtils.cancleProgressDialog();
                        // Appending only here means each camera bean in mList already has the
                        // thumbnailsPath that the publish step turns into a File.
                        mList.add(bean);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.cancleProgressDialog();
                        Toast.makeText(BaskInASingleActivity2.this,"图片压缩失败",Toast.LENGTH_SHORT).show();
                    }
                }).launch();    //启动压缩
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        super.OnSuccessData(apiResponse, tag);
        ProgressUtils.cancleProgressDialog();
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
        // Outside taps cannot close the dialog, so the confirm button, which deletes the cache and
        // finishes, is the way out.
        sweetAlertDialog.setCanTouchOutSideCancle(false);
        sweetAlertDialog.setTitleText("晒单成功!")
                .setContentText("您将获得一元奖励")
                .setConfirmText("我知道了")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        FileUtils.RecursionDeleteFile(FILE_CACHE_URL);
                        finish();
                    }
                })

                .show();
        // The success type is applied after show() and switches the dialog's icon style.
        sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher maps its own request codes back to choicePictures, takePicture or the
        // denial handlers.
        BaskInASingleActivity2PermissionsDispatcher.onRequestPermissionsResult(this,requestCode,grantResults);
    }

    /**
     * Shown when the camera was denied before; the PermissionRequest lets the dialog retry the
     * request or cancel it.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void pictureShowRationale(PermissionRequest request) {
        showRationaleDialog(getResources().getString(R.string.need_camera_permission), getResources().getString(R.string.need_permission_with_allow), request);
    }

    /**
     * Both a plain denial and "never ask again" lead to the same go-to-settings dialog.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void picturePermissionDenied() {
        showGoSettingDialog(getResources().getString(R.string.permission_camera_never_askagain), getResources().getString(R.string.need_permission_explan));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void pictureNeverAskAgain() {
        showGoSettingDialog(getResources().getString(R.string.permission_camera_never_askagain), getResources().getString(R.string.need_permission_explan));
    }

    /**
     * The storage rationale and never-ask handling are delegated unchanged to the base class; the
     * dispatcher calls these methods directly.
     */
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    @Override
    public void showRationalePicture(PermissionRequest request) {
        super.showRationalePicture(request);
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    @Override
    public void showNeverAskAgainPicture() {
        super.showNeverAskAgainPicture();
    }
}
