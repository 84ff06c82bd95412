/*
 * Edits the current user's avatar, nickname and sex. A new avatar is uploaded as soon as it is
 * captured or picked: the camera writes to mFile, an album result replaces mFile, and
 * onActivityResult shows and uploads it. A successful upload (tag 1) stores the new head value and
 * keeps a scaled bitmap for the caller. Save sends the nickname and a sex code of "1" or "2",
 * stores both locally once the server succeeds, and finishes, still returning the bitmap if one
 * was made. Camera and album access go through the permissions dispatcher.
 */
package com.bm.zlzq.my.myinfo;

import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.bm.zlzq.used.used.ui.activity.image_select.FolderListActivity;
import com.bm.zlzq.view.WheelDialog;
import com.hyphenate.easeui.glideutil.GlideUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 个人资料：头像（拍照或相册，选好即上传）、昵称、性别（1 男 2 女）。换了头像时返回 "bitmap"
 */
public class PersonalInfoActivity extends BaseActivity2 {

    /**
     * These request codes let onActivityResult tell an album result from a camera result.
     */
    private static final int RESULT_ALBUM = 0;
    private static final int RESULT_CAMERA = 1;

    private ImageView mHeadIv;
    private EditText mNickNameEt;
    private TextView mSexTv;
    /**
     * Set by showCamera before capture or by the album result, then used for display, upload and
     * bitmap decoding.
     */
    private File mFile;
    /**
     * Kept after an avatar upload so that the later save result can return it as well.
     */
    private Bitmap mBitmap;

    /**
     * 编辑当前用户的资料
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra("head", UserInfoConstant.getUserAvatar());
        intent.putExtra("nickname", UserInfoConstant.getUserNickName());
        // The stored sex code goes out here and getAttribute maps it back: "1" shows 男, "2" shows
        // 女, and anything else is blank.
        intent.putExtra("sex", UserInfoConstant.getUserSex());
        context.startActivity(intent);
    }

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_personal_info;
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
        initTitle("个人资料");
        mHeadIv = findByID(R.id.personal_head);
        mNickNameEt = findByID(R.id.personal_nickname);
        mSexTv = findByID(R.id.personal_sex);
    }

    @Override
    protected void initViewsListener() {
        mHeadIv.setOnClickListener(this);
        mSexTv.setOnClickListener(this);
        findByID(R.id.personal_save).setOnClickListener(this);
    }

    @Override
    protected void getAttribute(Intent intent) {
        GlideUtil.displayCircleImage(this, UserInfoConstant.getUserAvatar(), mHeadIv);
        mNickNameEt.setText(intent.getStringExtra("nickname"));
        mSexTv.setText("2".equals(intent.getStringExtra("sex")) ? "女" : "1".equals(intent.getStringExtra("sex")) ? "男" : "");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.personal_head:
                showPhotoDialog();
                break;
            case R.id.personal_sex:
                WheelDialog.getInstance().ChossDateOrNumDlg(this, "性别", mSexTv, Arrays.asList("男", "女"), null);
                break;
            case R.id.personal_save:
                // Only the nickname is checked, so a blank sex is sent as an empty code.
                String nickName = mNickNameEt.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                WebServiceAPI.getInstance().updateUserInfo(nickName, sexCode(), this, this);
                break;
        }
    }

    private String sexCode() {
        // Maps the shown label back to a code: 男 gives "1", 女 gives "2", and anything else gives
        // "".
        return "男".equals(mSexTv.getText().toString()) ? "1" : "女".equals(mSexTv.getText().toString()) ? "2" : "";
    }

    /**
     * 拍照或从相册选择
     */
    private void showPhotoDialog() {
        showdialog(Gravity.BOTTOM);
        // The dialog is held in a final local so the inner listeners can cancel that same
        // instance.
        final Dialog dialog = alertDialog;
        dialog.getWindow().setContentView(R.layout.dialog_photo);
        dialog.getWindow().findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes right after the permission check starts, and the camera or
                // album is opened from showCamera or showPictrues.
                PersonalInfoActivityPermissionsDispatcher.showCameraWithCheck(PersonalInfoActivity.this);
                dialog.cancel();
            }
        });
        dialog.getWindow().findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalInfoActivityPermissionsDispatcher.showPictruesWithCheck(PersonalInfoActivity.this);
                dialog.cancel();
            }
        });
        dialog.getWindow().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void showCamera() {
        // Photos go to zlzq/head under external storage, and mkdirs does no harm when the folder
        // already exists.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zlzq/head");
        folder.mkdirs();
        // A timestamp name gives each capture its own file.
        mFile = new File(folder, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From API 24, file URIs cannot be handed to other apps, so a FileProvider content URI
        // with a read grant is used; its authority must match the provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.bm.zlzq.nougat", mFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, RESULT_CAMERA);
    }

    @Override
    public void showPictrues() {
        // The album picker is opened for a single image and replies with RESULT_ALBUM.
        FolderListActivity.startSelectSingleImgActivity(this, RESULT_ALBUM);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so the dispatcher can run the pending camera or album action.
        PersonalInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or pick returns early and keeps the old avatar.
        if (resultCode != RESULT_OK) return;
        // An album result replaces mFile with the first selected path, while a camera result
        // reuses the file set in showCamera.
        if (requestCode == RESULT_ALBUM && data != null) {
            List<ImageFolderBean> list = (List<ImageFolderBean>) data.getSerializableExtra("list");
            if (list == null || list.isEmpty()) return;
            mFile = new File(list.get(0).path);
        }
        // The exists check stops an upload when no image file was written.
        if (mFile == null || !mFile.exists()) return;
        GlideUtil.displayFileImage(this, mFile, mHeadIv);
        WebServiceAPI.getInstance().updateHead(mFile, this, this);
    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        super.OnSuccessData(response, tag);
        // Tag 1 is the avatar upload; any other successful reply is treated as the profile save.
        if (tag == 1) {
            //头像已上传：缩小后交给上个界面显示
            UserInfoConstant.putStringValue("head", response.data.head);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes at a quarter of each side, so 4000×3000 becomes 1000×750.
            options.inSampleSize = 4;
            mBitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
            // Before layout the view measures 0, which makes size 0 and skips scaling.
            int size = Math.max(mHeadIv.getWidth(), mHeadIv.getHeight());
            if (mBitmap != null && size > 0 && Math.max(mBitmap.getWidth(), mBitmap.getHeight()) > size) {
                float scale = (float) size / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
                // The longer side is scaled down to the view size while keeping the aspect ratio:
                // with size 200 and 1000×750, the scale is 0.2 and the result 200×150. Math.max(1,
                // …) keeps each side at least one pixel.
                mBitmap = Bitmap.createScaledBitmap(mBitmap, Math.max(1, Math.round(mBitmap.getWidth() * scale)), Math.max(1, Math.round(mBitmap.getHeight() * scale)), true);
            }
            // The result is set, but the screen stays open for further edits.
            if (mBitmap != null) setResult(RESULT_OK, new Intent().putExtra("bitmap", mBitmap));
            Toast.makeText(this, "头像已更新", Toast.LENGTH_SHORT).show();
        } else {
            // Local values change only after the server has confirmed the save.
            UserInfoConstant.putStringValue("nickname", mNickNameEt.getText().toString().trim());
            UserInfoConstant.putStringValue("sex", sexCode());
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            // The result is set again so that an avatar bitmap made earlier still reaches the
            // caller when the screen closes through save.
            if (mBitmap != null) setResult(RESULT_OK, new Intent().putExtra("bitmap", mBitmap));
            finish();
        }
    }
}
