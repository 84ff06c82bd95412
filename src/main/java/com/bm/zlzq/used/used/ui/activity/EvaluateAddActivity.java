/*
 * Lets a user write a review for an order, attach photos from the camera or an album picker, and
 * submit them together, while a list shows reviews fetched for the same order. Photo paths live in
 * listpath, whose index 0 is always the add-icon resource URI. The grid adapter shows photos first
 * and the icon last, and getPictures turns every later entry into a File for upload. Camera shots
 * are compressed before being added, and album picks arrive through the shared Bimp.drr list and
 * are merged on each onResume. The camera, album and write steps each go through the generated
 * permissions dispatcher.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.constant.UserInfoConstant;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.upload.Bimp;
import com.bm.zlzq.upload.FileUtils;
import com.bm.zlzq.used.used.adapter.UsedEvaluateAdapter;
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.EvaluateBean;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.bm.zlzq.used.used.widget.XRecyclerView;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;
import com.bm.zlzq.view.DividerItemDecoration;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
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
 * The annotation drives generation of EvaluateAddActivityPermissionsDispatcher from the
 * permission-annotated methods below, which must stay non-private so the generated class can call
 * them.
 */
@RuntimePermissions
public class EvaluateAddActivity extends BaseActivity2 implements  APICallback.OnResposeListener {


    /**
     * Entry 0 is the add-icon URI set in initAllViews; entries from 1 on are local image paths in
     * the order they were added.
     */
    private List<String> listpath;
    private Context mContext;
    private GridAdapter mGridViewAdapter;
    private GridView mGridView;
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int RESULT_CAMERA = 1;
    /**
     * Output target handed to the camera; it is non-null only after showCamera has run, which is
     * what onActivityResult tests.
     */
    private Uri fromFile;
    /**
     * File behind fromFile; its absolute path becomes the bean passed to the compression step.
     */
    private File mFile;
    private XRecyclerView recyclerview;
    private UsedEvaluateAdapter mEvaluateAdpter;

    private EditText mCommentEt;
    private TextView mCommitTv;

    private String mComment;
    /**
     * Rebuilt from listpath by getPictures just before upload.
     */
    private List<File> files = new ArrayList<>();
    private String mOrderId;
    private String mUserId;

    private ArrayList<EvaluateBean> list = new ArrayList<>();
    private String mType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beforeSetContentView() {
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_evaluate_add;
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

    @Override
    protected void initAllViews() {
        initTitle("评价");
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.addItemDecoration(new DividerItemDecoration(mContext,LinearLayoutManager.VERTICAL));
        mEvaluateAdpter = new UsedEvaluateAdapter(list);
        recyclerview.setAdapter(mEvaluateAdpter);


        mCommentEt = (EditText) findViewById(R.id.et_comment);
        mCommitTv = (TextView) findViewById(R.id.tv_commit);
        mCommitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the text is required: an empty comment stops here with a toast and no
                // request. The files list is rebuilt just before the call so that it matches the
                // grid, and mUserId from the intent is sent with the current user id and a fixed
                // "0".
                mComment = mCommentEt.getText().toString();
                if (TextUtils.isEmpty(mComment)) {
                    NewToast.show(getApplication(), "请输入评价内容", Toast.LENGTH_LONG);
                } else {
                    ProgressUtils.showProgressDialog("", EvaluateAddActivity.this);
                    getPictures();
                    WebServiceAPI.getInstance().evaluateAdd(mOrderId,mComment,UserInfoConstant.getUserId(),mUserId,"0",files,EvaluateAddActivity.this,EvaluateAddActivity.this);

                }
            }
        });


        // Seeds the placeholder only when the list is missing, so paths already collected are
        // kept.
        if (listpath == null) {
            listpath = new ArrayList<>();
            listpath.add(resourceIdToUri(R.mipmap.image_add));
        }
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridViewAdapter = new GridAdapter(this);
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The add tile is the last cell only while the grid has room. With listpath [icon,
                // a, b] the count is 3 and cell 2 is the icon; with five entries the count is
                // capped at 4, no cell reaches index 4, and the picker cannot be opened.
                if (i == listpath.size() - 1) {
                    showPhoto();
                }else{
                    Toast.makeText(mContext,"别碰我",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initViewsListener() {
    }

    @Override
    protected void getAttribute(Intent intent) {
        mOrderId = getIntent().getStringExtra("order");
        mUserId = getIntent().getStringExtra("userid");
        mType = getIntent().getStringExtra("type");

    }

    private String resourceIdToUri(int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + mContext.getPackageName() + FOREWARD_SLASH + resourceId) + "";
    }

    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final String FOREWARD_SLASH = "/";

    @Override
    public void loadFromServer() {
        super.loadFromServer();
        // Fetches the reviews for this order; OnSuccessData handles the list under tag 1.
        WebServiceAPI.getInstance().findevaluate(mOrderId,"",this,this, this,false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the shared upload helper's directory cleanup when the screen is destroyed.
        FileUtils.deleteDir();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Opens the bottom dialog held by the base class. The camera button closes it right away,
     * while the album button leaves showPictrues to close it once permission is granted.
     */
    private void showPhoto() {
        showdialog(Gravity.BOTTOM);
        alertDialog.getWindow().setContentView(R.layout.dialog_photo);
        TextView tv_camera = (TextView) alertDialog.getWindow().findViewById(R.id.tv_camera);
        TextView tv_album = (TextView) alertDialog.getWindow().findViewById(R.id.tv_album);
        TextView tv_cancel = (TextView) alertDialog.getWindow().findViewById(R.id.tv_cancel);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EvaluateAddActivityPermissionsDispatcher.showCameraWithCheck(EvaluateAddActivity.this);
                alertDialog.cancel();
            }
        });
        tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EvaluateAddActivityPermissionsDispatcher.showPictruesWithCheck(EvaluateAddActivity.this);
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
    protected void onResume() {
        super.onResume();
        // Album picks are stored in Bimp.drr, so pulling them here on every return adds them to
        // the grid.
        getPicturesPath();
    }

    /**
     * Appends each Bimp.drr path not already present, so repeated resumes do not add an image
     * twice. Paths deleted from the grid are also removed from Bimp.drr, so they do not come back.
     */
    public void getPicturesPath() {
        for (int i = 0; i < Bimp.drr.size(); i++) {
            String path = Bimp.drr.get(i);
            if (listpath.contains(path)) {
            } else {
                this.listpath.add(path);
                mGridViewAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Skips index 0 because it holds the add-icon URI, not a file; for example, [icon, a, b]
     * yields files [a, b].
     */
    public void getPictures() {
        files.clear();
        for (int i = 0; i < listpath.size(); i++) {
            if (i != 0) {
                File file = new File(listpath.get(i));
                files.add(file);
            }
        }
    }

    @Override
    public void OnFailureData(String errorMsg, Integer tag) {
        ProgressUtils.cancleProgressDialog();
        // Only a "timeout" message gets a toast, hinting that the images were too large; other
        // failures just close the progress dialog.
        if (errorMsg.equals("timeout")) {
            Toast.makeText(mContext, "图片过大，请求超时..", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {
        // Tag 0 closes the dialog, confirms and leaves. Tag 1 replaces the contents of the list
        // the recycler adapter was built with, so that same list object must be kept.
        switch (tag) {
            case 0:
                ProgressUtils.cancleProgressDialog();
                NewToast.show(this, "评价成功", Toast.LENGTH_LONG);
                finish();
                break;
            case 1:
                list.clear();
                list.addAll(response.data.list);
                mEvaluateAdpter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
    }

    @Override
    public void OnErrorData(String errorMsg, Integer tag) {
        ProgressUtils.cancleProgressDialog();
    }

    /**
     * Maps grid cells onto listpath shifted by one: cell p shows listpath[p + 1], and while there
     * is room the last cell shows the add icon from listpath[0].
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }



        @Override
        public int getCount() {
            // The count includes the icon, so up to four entries means up to three photos plus the
            // add cell. From five entries on, the grid shows four cells, all photos, and the add
            // cell is hidden.
            return listpath.size() < 5 ? listpath.size() : 4;
        }

        @Override
        public Object getItem(int position) {
            return listpath.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            LogManager.LogShow("itemposition", position + "", 112);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_upload_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The +1 skips the icon at listpath[0], so deleting cell 0 removes listpath[1]. The
            // listener is bound again on every call because views are recycled and index must
            // match the current position.
            final int index = position + 1;
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String removed = listpath.remove(index);
                    // Also removed from Bimp.drr so that getPicturesPath does not add it back on
                    // the next resume.
                    Bimp.drr.remove(removed);
                    notifyDataSetChanged();
                }
            });
            if (listpath.size() < 5) {
                // The last cell shows the add icon and has no delete button.
                if (position == listpath.size() - 1) {
                    holder.iv_delete.setVisibility(View.GONE);
                    Uri uri = Uri.parse(listpath.get(0));
                    Glide.with(mContext).load(uri).into(holder.image);
                } else {
                    holder.iv_delete.setVisibility(View.VISIBLE);
                    String url = listpath.get(position + 1);
                    GlideUtil.displayFileImage(mContext, new File(url), holder.image);
                }
            } else {
                holder.iv_delete.setVisibility(View.VISIBLE);
                String url = listpath.get(position + 1);
                GlideUtil.displayFileImage(mContext, new File(url), holder.image);
                // With a full grid, the files list is rebuilt on each draw to stay in step with
                // the photos shown.
                getPictures();
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView iv_delete;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled capture returns another result code and leaves the grid unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_CAMERA:

                    if (fromFile != null) {
                        ImageFolderBean bean = new ImageFolderBean();
                        bean.path=mFile.getAbsolutePath();
                        // Compression reads and writes storage, so the captured photo goes through
                        // the storage-permission check before WritePictrues runs.
                        EvaluateAddActivityPermissionsDispatcher.WritePictruesWithCheck(EvaluateAddActivity.this,bean);

                    }
                    break;
            }
        }
    }

    /**
     * Camera output goes to a JPEG named by the current time under the external zlzq/usedPublish
     * directory, which is created if missing.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void showCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/zlzq/usedPublish";
        File fileDir = new File(fileName);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        fileName=fileName+"/"+ System.currentTimeMillis() + ".jpg";
        mFile = new File(fileName);
        if(Build.VERSION.SDK_INT>=24){
            fromFile = FileProvider.getUriForFile(mContext,"com.bm.zlzq.nougat",mFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            fromFile = Uri.fromFile(mFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);

        startActivityForResult(intent, RESULT_CAMERA);
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showPictrues() {
        Intent intent = new Intent(this, UsedPhotoFileActivity.class);
        startActivity(intent);
        alertDialog.cancel();
        alertDialog = null;
    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void WritePictrues(ImageFolderBean bean){
        String filePath = bean.path;
        File file = new File(filePath);
        String fileNameWithOutSuffix = com.bm.zlzq.used.used.utils.FileUtils.getFileNameWithOutSuffix(file);
        Luban.get(mContext)
                .load(file)
                .setFilename(fileNameWithOutSuffix)
                .putGear(Luban.THIRD_GEAR)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        ProgressUtils.showProgressDialog("压缩中请稍后...",mContext);
                    }

                    @Override
                    public void onSuccess(File file) {
                        bean.thumbnailsPath=file.getAbsolutePath();
                        ProgressUtils.cancleProgressDialog();
                        listpath.add(bean.thumbnailsPath);
                        mGridViewAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the bean records the original path, but nothing is added to
                        // the grid.
                        LogManager.LogShow("Error",e.getLocalizedMessage(),112);
                        bean.thumbnailsPath=file.getAbsolutePath();
                        ProgressUtils.cancleProgressDialog();
                    }
                }).launch();
    }

    /**
     * Both rationale hooks pass the request to showRationaleDialog along with the explanatory
     * strings for that permission group.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleCamera(PermissionRequest request) {
        showRationaleDialog(getResources().getString(R.string.need_camera_permission),
                getResources().getString(R.string.need_permission_with_allow), request);
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showRationalePicture(PermissionRequest request) {
        showRationaleDialog(getResources().getString(R.string.need_read_and_write_permission),
                getResources().getString(R.string.need_permission_with_allow), request);
    }

    /**
     * The denied and never-ask-again hooks show the same settings prompt for each permission
     * group.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void showDeniedCamera() {
        showGoSettingDialog(getResources().getString(R.string.permission_camera_never_askagain),
                getResources().getString(R.string.need_permission_explan));
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showDeniedPicture() {
        showGoSettingDialog(getResources().getString(R.string.permission_read_and_write_never_askagain),
                getResources().getString(R.string.need_permission_explan));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void showNeverAskAgainCamera() {
        showGoSettingDialog(getResources().getString(R.string.permission_camera_never_askagain),
                getResources().getString(R.string.need_permission_explan));
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    public void showNeverAskAgainPicture() {
        showGoSettingDialog(getResources().getString(R.string.permission_read_and_write_never_askagain),
                getResources().getString(R.string.need_permission_explan));
    }

}
