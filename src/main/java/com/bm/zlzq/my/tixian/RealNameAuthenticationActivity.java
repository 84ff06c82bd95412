/*
 * Collects a user's real-name details and two ID-card photos, checks them on the device and
 * submits them through WebServiceAPI.addReal. Taps on the form views all arrive in onClick: the
 * sex and birthday fields open pickers, each ID image opens a camera-or-album dialog, and the
 * submit button validates and sends. Camera and album access go through the companion dispatcher,
 * which calls back into takePhotos or doAlbum once permission is held; their results return in
 * onActivityResult, camera shots are compressed by luBanCom, and every chosen photo ends in
 * putIdCard. ID_CARD_TAG is shared state set by the image tap before the dialog opens, because
 * putIdCard reads it later to pick the slot. The server's answer arrives in OnSuccessData,
 * OnFailureData or OnErrorData.
 */
package com.bm.zlzq.my.tixian;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.bm.zlzq.used.used.ui.activity.image_select.FolderListActivity;
import com.bm.zlzq.used.used.utils.FileUtils;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;
import com.bm.zlzq.view.WheelDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 实名认证
 */
@RuntimePermissions
public class RealNameAuthenticationActivity extends BaseActivity implements APICallback.OnResposeListener{

    private EditText et_name,et_phone,et_area,et_id;
    private TextView tv_sex,tv_birthday,tv_sure;
    private ImageView iv_id1,iv_id2;

    /**
     * Trimmed copies of the form fields, refreshed on every submit tap and passed to addReal.
     */
    private String name = "",phone = "",idCard = "",sex = "",birthday = "",area = "";
    /**
     * Options for the sex wheel; it is a field, so it is cleared and refilled on each tap to keep
     * repeated taps from stacking duplicate entries.
     */
    private List<String> list = new ArrayList<>();

    /**
     * 拍照
     */
    private static final int RESULT_CAMERA = 1;
    /**
     * Request code for the album picker; onActivityResult tells album and camera results apart
     * only by this and RESULT_CAMERA.
     */
    private static final int RESULT_ALBUM = 0;
    private static final int CROP_PICTURE = 2;//剪切图片
    /**
     * Uri handed to the camera as its output target; onActivityResult treats a camera result as
     * usable only when this is non-null.
     */
    private Uri fromFile;
    /**
     * File behind fromFile; its absolute path becomes the bean path that luBanCom compresses.
     */
    private File mFile;
    private Bitmap bitmap;
    private String ID_CARD_TAG = "";//用来分辨 是正面 还是反面

    /**
     * Holds the chosen ID photos, front side first and back side second. It is rebuilt from
     * mSides on every pick, so its size reaches 2 only when both sides are chosen.
     */
    private ArrayList<ImageFolderBean> mList = new ArrayList<>(2);
    /**
     * Fixed slots, index 0 for the front and 1 for the back. A newer pick for a side overwrites
     * its slot instead of adding, so mList never holds more than two entries.
     */
    private ImageFolderBean[] mSides = new ImageFolderBean[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        initTitle("实名认证");
        initView();
        initData();
        addClickListener();
    }



    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        et_area = (EditText) findViewById(R.id.et_area);
        et_id = (EditText) findViewById(R.id.et_id);
        iv_id1 = (ImageView) findViewById(R.id.iv_id1);
        iv_id2 = (ImageView) findViewById(R.id.iv_id2);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    private void initData() {

    }

    /**
     * Every listener is the activity itself, so all these taps route through onClick below.
     */
    private void addClickListener() {
        tv_sure.setOnClickListener(this);
        iv_id1.setOnClickListener(this);
        iv_id2.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
    }

    /**
     * 选择照片或拍照
     */
    private void setDialog() {
        showdialog(Gravity.BOTTOM);
        // The final local copy lets the three click listeners close this same dialog.
        final Dialog alertDialog = this.alertDialog;
        alertDialog.getWindow().setContentView(R.layout.dialog_photo);
        TextView tv_camera = (TextView) alertDialog.getWindow().findViewById(R.id.tv_camera);
        TextView tv_album = (TextView) alertDialog.getWindow().findViewById(R.id.tv_album);
        TextView tv_cancel = (TextView) alertDialog.getWindow().findViewById(R.id.tv_cancel);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dispatcher runs takePhotos at once if the camera permission is held,
                // otherwise it asks first; the dialog closes either way.
                RealNameAuthenticationActivityPermissionsDispatcher.takePhotosWithCheck(RealNameAuthenticationActivity.this);
                alertDialog.cancel();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RealNameAuthenticationActivityPermissionsDispatcher.doAlbumWithCheck(RealNameAuthenticationActivity.this);
                alertDialog.cancel();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_sure:
                // Every field is re-read and trimmed on each submit, so input made only of spaces
                // counts as empty.
                name = et_name.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                idCard = et_id.getText().toString().trim();
                sex = tv_sex.getText().toString().trim();
                birthday = tv_birthday.getText().toString().trim();
                area = et_area.getText().toString().trim();
                // Checks run in this order and only the first failure is shown; the phone format
                // is tested only after every field is non-empty.
                if(TextUtils.isEmpty(name)){
                    NewToast.show(this,"请输入姓名",Toast.LENGTH_LONG);
                }else if(TextUtils.isEmpty(phone)){
                    NewToast.show(this,"请输入手机号码",Toast.LENGTH_LONG);

                }else if(TextUtils.isEmpty(idCard)){
                    NewToast.show(this,"请输入身份证号码",Toast.LENGTH_LONG);
                }else if(TextUtils.isEmpty(sex)){
                    NewToast.show(this,"请选择您的宝宝性别",Toast.LENGTH_LONG);
                }else if(TextUtils.isEmpty(birthday)){
                    NewToast.show(this,"请选择宝宝的出生日期",Toast.LENGTH_LONG);
                }else if(TextUtils.isEmpty(area)){
                    NewToast.show(this,"请输入您所在的地区",Toast.LENGTH_LONG);
                }else if(!phone.matches("^((1[358][0-9])|(14[57])|(17[0678]))\\d{8}$")){
                    NewToast.show(this,"手机号码不正确",Toast.LENGTH_LONG);
                }else if(mList.size() < 2){
                    NewToast.show(this,"请上传身份证正反面照片",Toast.LENGTH_LONG);
                }else {
                    ProgressUtils.showProgressDialog("",this);
                    // The activity is passed as the listener, so the result arrives in one of the
                    // three callback methods; OnSuccessData treats tag 0 as this request.
                    WebServiceAPI.getInstance().addReal(name,phone,idCard,sex,birthday,area,mList,this,this);
                }

                break;
            case R.id.tv_sex:
                list.clear();
                list.add("男");
                list.add("女");
                // Shows a wheel with the two options and writes the picked one into tv_sex.
                WheelDialog.getInstance().ChossDateOrNumDlg(this, "性别",
                        tv_sex, list, new WheelDialog.GetCityIdListener() {

                            @Override
                            public void GetCityId(String pro, String city,
                                                  String town) {
                                if(pro=="男"){
                                    tv_sex.setText("男");
                                }
                                if(pro=="女"){
                                    tv_sex.setText("女");
                                }
                            }
                        });
                break;
            case R.id.tv_birthday:
                showDatePickDialog();
                break;
            case R.id.iv_id1:
                // Records which side was tapped, so the picked photo goes into this side's slot.
                ID_CARD_TAG = "1";
                setDialog();
                break;
            case R.id.iv_id2:
                // Tag "2" selects slot 1 in putIdCard; any other value, including the initial
                // empty tag, selects slot 0.
                ID_CARD_TAG = "2";
                setDialog();
                break;
        }
    }


    /**
     * 选择出生日期，不能晚于今天
     */
    private void showDatePickDialog(){
        final Dialog dialog = new Dialog(this,R.style.MyDialogStyle);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dlganim);
        window.setContentView(R.layout.dlg_choose_date);


        WindowManager m=getWindowManager();
        Display d=m.getDefaultDisplay();  //为获取屏幕宽、高

        int width = d.getWidth();
        int height = d.getHeight();

        // Full screen width and two fifths of the height, e.g. a 1080x1920 display gives a
        // 1080x768 dialog.
        window.setLayout(width,height * 2 / 5);
        dialog.show();
        final DatePicker datePicker = (DatePicker) window.findViewById(R.id.date_picker);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);

        // ca1 holds the current moment and stays fixed as the upper bound; ca is reused for each
        // date the user scrolls to.
        final Calendar ca1 = Calendar.getInstance();
        final Calendar ca = Calendar.getInstance();
        final int fyear = ca1.get(Calendar.YEAR);
        final int fmonth = ca1.get(Calendar.MONTH);
        final int fday = ca1.get(Calendar.DAY_OF_MONTH);
        // These equal today's date and are where the picker snaps back to.
        final int yearaft = ca1.get(Calendar.YEAR);
        final int monthaft = ca1.get(Calendar.MONTH);
        final int dayaft = ca1.get(Calendar.DAY_OF_MONTH);
        datePicker.init(fyear,fmonth, fday, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                ca.set(year,monthOfYear,dayOfMonth);
                if(ca.after(ca1)){
                    // A date after now jumps back to today; passing this same listener again keeps
                    // later scrolls clamped too.
                    datePicker.init(yearaft,monthaft,dayaft,this);
                }
            }
        });
        // The picker and the target TextView travel as tags, so the click handler reads them from
        // the clicked view.
        tv_sure.setTag(R.id.pop1, datePicker);
        tv_sure.setTag(R.id.pop2, tv_birthday);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker dp = (DatePicker)view.getTag(R.id.pop1);
                TextView tv = (TextView) view.getTag(R.id.pop2);
                int year = dp.getYear();
                // DatePicker months are zero-based, so one is added; single-digit parts get a
                // leading zero, e.g. year 2015, month index 2, day 7 gives "2015-03-07".
                int month = dp.getMonth() + 1;
                int day = dp.getDayOfMonth();
                String month1 = String.valueOf(month);
                String day1 = String.valueOf(day);
                if(month < 10){
                    month1 = "0" + month;
                }
                if(day < 10){
                    day1 = "0" + day;
                }
                String textdata = year + "-" + month1 + "-" + day1;
                tv.setText(textdata);
                dialog.cancel();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }


    @Override
    public void OnFailureData(String code, Integer tag) {
        NewToast.show(this,"网络不好,请稍后再试!",Toast.LENGTH_LONG);
        ProgressUtils.cancleProgressDialog();
    }

    @Override
    public void OnSuccessData(APIResponse apiResponse, Integer tag) {
        // Only status "0" with non-null data counts as success; for tag 0 the progress dialog
        // closes and the activity finishes.
        if (apiResponse.status.equals("0") && apiResponse.data != null) {
            switch (tag) {
                case 0://实名认证
                    ProgressUtils.cancleProgressDialog();
                    NewToast.show(this,"提交成功，等待审核，审核通过后可提现",Toast.LENGTH_LONG);
                    finish();
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void OnErrorData(String code, Integer tag) {
        // Closes the progress dialog without showing a message, unlike OnFailureData.
        ProgressUtils.cancleProgressDialog();
    }



    /**
     * Runs only once the camera permission is held. Builds a file named by the current
     * milliseconds with a .jpg suffix in a folder on external storage, created if absent, and asks
     * the camera app to write the photo there.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhotos() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String folder = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/zlzq/usedPublish";
        File file = new File(folder);
        if (!file.exists()) {
            file.mkdirs();
        }
//以当前毫秒时间为文件名
        String imageName = System.currentTimeMillis() + ".jpg";
        String fileName = folder + "/" + imageName;
        // mFile and fromFile stay in fields because onActivityResult needs them to find the photo.
        mFile = new File(fileName);

        if (Build.VERSION.SDK_INT >= 24) {
            // sdk版本24及以上, 不能再通过Uri.fromFile来得到一个Uri
            //此时应该通过FileProvider来获取Uri的路径
            fromFile = FileProvider.getUriForFile(this, "com.bm.zlzq.nougat", mFile);
            // The grant flag lets the camera app open the content Uri that FileProvider returns.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            fromFile = Uri.fromFile(mFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                fromFile);
        startActivityForResult(intent, RESULT_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which matches the request code and calls takePhotos,
        // doAlbum or a denial handler.
        RealNameAuthenticationActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void takePhotosRationale(final PermissionRequest request) {
        // Explains why the camera is needed; the request object lets the dialog either ask again
        // or report a denial.
        showRationaleDialog(getResources().getString(R.string.need_camera_permission), getResources().getString(R.string.need_permission_with_allow), request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void takePhotosDenied() {
        // Denial and never-ask-again both lead to the same dialog pointing the user to the
        // settings.
        showGoSettingDialog(getResources().getString(R.string.permission_camera_never_askagain), getResources().getString(R.string.need_permission_explan));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void takePhotosAskAgain() {
        showGoSettingDialog(getResources().getString(R.string.permission_camera_never_askagain), getResources().getString(R.string.need_permission_explan));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving both slots unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_ALBUM:
                    if (data != null) {
                        // The album picker returns a serialized list; only its first entry is
                        // used, without compression, and its file is set straight from its path.
                        List<ImageFolderBean> list = (List<ImageFolderBean>) data.getSerializableExtra("list");
                        if (list != null && list.size() > 0) {
                            ImageFolderBean bean = list.get(0);
                            bean.file = new File(bean.path);
                            putIdCard(bean, true);
                        }
                    }

                    break;
                case RESULT_CAMERA:
                    // The camera writes into mFile rather than into data, so the bean is built
                    // from that path and compressed before use.
                    if (fromFile != null) {
                        ImageFolderBean bean = new ImageFolderBean();
                        bean.path = mFile.getAbsolutePath();
                        luBanCom(bean);
                    }
                    break;
            }
        }
    }



    /**
     * 鲁班压缩
     */
    public void luBanCom(final ImageFolderBean bean){
        String filePath = bean.path;
        final File file = new File(filePath);
        String fileName = FileUtils.getFileNameWithOutSuffix(file);
        // Compresses at gear 3, keeping the source's base name. On success the compressed file
        // becomes bean.file while the preview still loads the original path; on error
        // thumbnailsPath falls back to the source file and no preview is shown.
        Luban.get(this)
                .load(file)      //传人要压缩的图片
                .setFilename(fileName)
                .putGear(3)      //设定压缩档次
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        ProgressUtils.showProgressDialog("压缩中请稍后...",RealNameAuthenticationActivity.this);
                    }
                    @Override
                    public void onSuccess(File tempFile) {
                        bean.thumbnailsPath = tempFile.getAbsolutePath();
                        ProgressUtils.cancleProgressDialog();
                        bean.file = new File(bean.thumbnailsPath);
                        putIdCard(bean, true);
                    }
                    @Override
                    public void onError(Throwable e) {
                        LogManager.LogShow("Error",e.getLocalizedMessage(),112);
                        bean.thumbnailsPath = file.getAbsolutePath();
                        ProgressUtils.cancleProgressDialog();
                        putIdCard(bean, false);
                    }
                }).launch();
    }

    /**
     * Stores a bean in the slot chosen by ID_CARD_TAG, then rebuilds mList from the non-null slots
     * in front-then-back order. For example, picking the back first gives mSides [null, B] and
     * mList [B]; picking the front next gives [F, B], and picking the back again only replaces B.
     * When show is true, the bean's original path is loaded into that side's image view.
     */
    private void putIdCard(ImageFolderBean bean, boolean show) {
        int index = "2".equals(ID_CARD_TAG) ? 1 : 0;
        mSides[index] = bean;
        mList.clear();
        for (ImageFolderBean side : mSides) {
            if (side != null) {
                mList.add(side);
            }
        }
        if (show) {
            GlideUtil.displayFileImage(RealNameAuthenticationActivity.this, new File(bean.path), index == 0 ? iv_id1 : iv_id2);
        }
    }

    /**
     * 启动相册
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void doAlbum() {
        // Opens the single-image picker with request code RESULT_ALBUM, which onActivityResult
        // matches.
        FolderListActivity.startSelectSingleImgActivity(this, RESULT_ALBUM);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void doAlbumRationale(final PermissionRequest request) {
        showRationaleDialog(getResources().getString(R.string.need_read_and_write_permission), getResources().getString(R.string.need_permission_with_allow), request);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void doAlbumDenied() {
        showGoSettingDialog(getResources().getString(R.string.permission_read_and_write_never_askagain), getResources().getString(R.string.need_permission_explan));
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void doAlbumNeverAskAgain() {
        showGoSettingDialog(getResources().getString(R.string.permission_read_and_write_never_askagain), getResources().getString(R.string.need_permission_explan));
    }
}
