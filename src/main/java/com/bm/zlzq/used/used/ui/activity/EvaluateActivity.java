/*
 * Collects a text review, an optional rating and up to four visible photos for an order, and
 * submits them through WebServiceAPI.evaluate. The "flag" extra picks the mode: true shows three
 * rating tabs and sends type 1, 2 or 3; false hides them and sends type "4" as a refusal of
 * delivery. Photos are kept as paths in listpath, whose first entry is the add-button image. They
 * arrive either from the camera, going through a PermissionsDispatcher check, onActivityResult and
 * Luban compression, or from Bimp.drr, which onResume merges in. On submit, getPictures turns
 * listpath into the upload file list, and a successful reply closes the screen.
 */
package com.bm.zlzq.used.used.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import com.bm.zlzq.used.used.base.BaseActivity2;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.NewToast;
import com.bm.zlzq.utils.ProgressUtils;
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
 * 订单评价
 */
@RuntimePermissions
/**
 * Description:兼容android N相机的调用方式
 */
public class EvaluateActivity extends BaseActivity2 implements APICallback.OnResposeListener {

	/**
	 * Rating tabs: the chosen one turns white, the others take the bg colour, and type becomes
	 * "1", "2" or "3".
	 */
	private TextView mHaoPing, mZhongPing, mChaPing;
	private GridView gridview;
	private GridAdapter gridAdapter;
	/**
	 * Target file for the camera shot; set in showCamera and read back in onActivityResult.
	 */
	private File mFile;
	private Context mContext ;
	/**
	 * Upload list, rebuilt from listpath by getPictures before each submit.
	 */
	private List<File> files = new ArrayList<File>();
	/**
	 * Index 0 always holds the add-button resource URI; index 1 and up hold local image paths in
	 * the order they were added.
	 */
	private List<String> listpath; 
	private TextView tv_commit;
	private EditText et_comment;
	private String edit,orderId;
	/**
	 * Rating sent with a normal review; defaults to "1", the value the first tab sets.
	 */
	private String type = "1";
	private String mSellerId = "";
	private String pic_path;
	/**
	 * Taken from the "flag" extra: true for a review, false for a refusal.
	 */
	private boolean flag = true;
	/**
	 * Request code of the camera intent, matched in onActivityResult.
	 */
	private static final int RESULT_CAMERA = 1;
	/**
	 * URI handed to the camera app; onActivityResult only goes on when it has been set.
	 */
	private Uri fromFile;
	private Uri imageUri;
	public static final String FOREWARD_SLASH = "/";
	public static final String ANDROID_RESOURCE = "android.resource://";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void beforeSetContentView() {
	}

	@Override
	protected int setLayoutResouceId() {
		return R.layout.activity_evaluate;
	}

	@Override
	protected void setWithSavedInstanceState(Bundle savedInstanceState) {

	}

	@Override
	protected void setContextS() {
		mContext = this ;
		
	}

	@Override
	protected boolean needLoadingView() {
		return false;
	}

	@Override
	protected void initAllViews() {
		mHaoPing = (TextView) findViewById(R.id.evaluate_haoping);
		mZhongPing = (TextView) findViewById(R.id.evaluate_zhongping);
		mChaPing = (TextView) findViewById(R.id.evaluate_chaping);
		gridview = (GridView) findViewById(R.id.gridview);
		et_comment = (EditText) findViewById(R.id.et_comment);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		// Seeded only when null, so the add-button entry is added once and stays at index 0.
		if (listpath==null){
			listpath = new ArrayList<String>();
			//根据资源id获取资源的Uri地址
			listpath.add(resourceIdToUri(R.mipmap.image_add));
		}
		gridAdapter = new GridAdapter(this);
		gridview.setAdapter(gridAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//如果点击的是最后一个
				if(position==listpath.size()-1){
					showPhoto();
				}else{
					Toast.makeText(mContext,"别碰我",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initViewsListener() {
		setListen();
	}

	@Override
	protected void getAttribute(Intent intent) {
		// The "order" and "userid" extras go straight into the evaluate request; flag defaults to
		// true, a normal review.
		orderId=getIntent().getStringExtra("order");
		mSellerId = getIntent().getStringExtra("userid");
		flag=getIntent().getBooleanExtra("flag", true);
		// 读到 flag 之后再控制（拒绝收货不显示评价按钮）
		controlView(flag);
		if(flag){
			initTitle("评价");
		}else{
			initTitle("拒绝收货");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start too, so it needs listpath and gridAdapter from initAllViews.
		getPicturesPath();
		LogManager.LogShow("--onResume--", "--onResume--", 112);
	}
	
	private void setListen() {
		mHaoPing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "1";
				mHaoPing.setBackgroundColor(ContextCompat.getColor(EvaluateActivity.this, R.color.white));
				mChaPing.setBackgroundColor(ContextCompat.getColor(EvaluateActivity.this,R.color.bg));
				mZhongPing.setBackgroundColor(ContextCompat.getColor(EvaluateActivity.this,R.color.bg));
			}
		});
		mZhongPing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "2";

				mChaPing.setBackgroundColor(ContextCompat.getColor(EvaluateActivity.this,R.color.bg));
				mHaoPing.setBackgroundColor(ContextCompat.getColor(EvaluateActivity.this,R.color.bg));
				mZhongPing.setBackgroundColor(ContextCompat.getColor(EvaluateActivity.this, R.color.white));
			}
		});
		mChaPing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "3";
				mHaoPing.setBackgroundColor(ContextCompat.getColor(EvaluateActivity.this,R.color.bg));
				mZhongPing.setBackgroundColor(ContextCompat.getColor(EvaluateActivity.this,R.color.bg));
				mChaPing.setBackgroundColor(ContextCompat.getColor(EvaluateActivity.this, R.color.white));
			}
		});
		tv_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text stops the submit with a toast, and nothing is sent.
				edit = et_comment.getText().toString();
				if (TextUtils.isEmpty(edit)) {
					NewToast.show(getApplication(), "请输入评价内容", Toast.LENGTH_LONG);
				} else {
					// This dialog is dismissed in OnSuccessData for tag 0, in OnFailureData or in
					// OnErrorData.
					ProgressUtils.showProgressDialog("", mContext);
					getPictures();
					if(flag){
					WebServiceAPI.getInstance().evaluate(orderId, edit, UserInfoConstant.getUserId(), mSellerId, type, files,
							EvaluateActivity.this, EvaluateActivity.this);
					}else{
						// A refusal sends type "4" whichever tab was last chosen.
						WebServiceAPI.getInstance().evaluate(orderId, edit, UserInfoConstant.getUserId(), mSellerId, "4", files,
								EvaluateActivity.this, EvaluateActivity.this);
					}
				}

			}
		});
	}

	// 控制view
		void controlView(boolean flag) {

			if (flag) {

				mHaoPing.setVisibility(View.VISIBLE);
				mChaPing.setVisibility(View.VISIBLE);
				mZhongPing.setVisibility(View.VISIBLE);
			} else {
				mHaoPing.setVisibility(View.GONE);
				mChaPing.setVisibility(View.GONE);
				mZhongPing.setVisibility(View.GONE);
				et_comment.setHint("填写拒绝理由");
				tv_commit.setText("提交");
			}

		}

	/**
	 * 将资源id转换为Uri地址
	 * @param resourceId
	 * @return
     */
	private String resourceIdToUri(int resourceId) {
		return String.valueOf(Uri.parse(ANDROID_RESOURCE + mContext.getPackageName()
				+ FOREWARD_SLASH + resourceId));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FileUtils.deleteDir();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * 获取手机里面的照片
	 */
	private void showPhoto(){
		// The bottom-aligned dialog's content is replaced with the photo-source layout.
		showdialog(Gravity.BOTTOM);
		alertDialog.getWindow().setContentView(R.layout.dialog_photo);
		TextView tv_camera =(TextView)alertDialog.getWindow().findViewById(R.id.tv_camera);
		TextView tv_album  =(TextView)alertDialog.getWindow().findViewById(R.id.tv_album);
		TextView tv_cancel =(TextView)alertDialog.getWindow().findViewById(R.id.tv_cancel);
		tv_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dispatcher runs showCamera once the camera permission is granted, or else
				// the rationale or denial handlers below; the dialog closes right away in any
				// case.
				EvaluateActivityPermissionsDispatcher.showCameraWithCheck(EvaluateActivity.this);
				alertDialog.cancel();
			}
		});
		tv_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes only when showPictrues runs, which needs read and write
				// permission.
				EvaluateActivityPermissionsDispatcher.showPictruesWithCheck(EvaluateActivity.this);
			} 
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case RESULT_CAMERA:
					// A camera result is used only when showCamera set fromFile. The shot is at
					// mFile and must pass the storage permission check before it is compressed.
					if (fromFile != null) {
						ImageFolderBean imageFolderBean = new ImageFolderBean();
						imageFolderBean.path = mFile.getAbsolutePath();
						EvaluateActivityPermissionsDispatcher.WritePictruesWithCheck(EvaluateActivity.this,imageFolderBean);
					}
					break;
			}
		}
	}
	/**
	 * 列表实现效果
	 */
	public class GridAdapter extends BaseAdapter {
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;
		private LayoutInflater inflater;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Caps the grid at four cells: [add, a, b] gives 3 cells, and [add, a, b, c, d] gives
			// 4 cells, all photos with no add cell.
			return (listpath.size() < 5 ? listpath.size() : 4);
		}

		public Object getItem(int position) {
			return listpath.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			LogManager.LogShow("itemposition", position + "", 112);
			if (convertView == null){
				convertView = inflater.inflate(R.layout.item_upload_grid, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Cell position p shows listpath entry p + 1, skipping the add-button entry at 0.
			final int index = position + 1;
			holder.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the path from Bimp.drr as well, so the next onResume does not add it
					// back.
					String removed = listpath.remove(index);
					Bimp.drr.remove(removed);
					notifyDataSetChanged();
				}
			});
				// Below five entries, the last cell is the add button, loaded from the URI at
				// index 0 and shown without a delete icon. With [add, a, b], cells 0 and 1 show a
				// and b, and cell 2 shows the button.
				if (listpath.size() < 5){
					if (position == listpath.size() - 1){
						holder.iv_delete.setVisibility(View.GONE);
						Uri uri = Uri.parse(listpath.get(0));
						Glide.with(mContext).load(uri).into(holder.image);
					}
					else{
						holder.iv_delete.setVisibility(View.VISIBLE);
						GlideUtil.displayFileImage(mContext, new File(listpath.get(position + 1)), holder.image);
					}
				}else{
					holder.iv_delete.setVisibility(View.VISIBLE); 
					GlideUtil.displayFileImage(mContext, new File(listpath.get(position + 1)), holder.image);
					getPictures();
			}
				return convertView;
		}

		public class ViewHolder {
			public ImageView image; 
			public ImageView iv_delete;  
		}
	}

	/**
	 * 跳转到本应用添加照片
	 */
	public void  getPicturesPath(){
		// Adds only Bimp.drr paths not already in listpath, so repeated resumes do not duplicate
		// them. Nothing caps the total, so paths beyond the four visible cells are still kept.
		for(int i=0;i<Bimp.drr.size();i++){
			String str = Bimp.drr.get(i);
			if(!listpath.contains(str)){
				listpath.add(str);
				gridAdapter.notifyDataSetChanged();
			}
		}
		
	}
	/**
	 * 将照片放进file数组中
	 */
	public void getPictures(){
		// Skips index 0, the add-button URI, and turns every later entry into a File, including
		// any beyond the four visible cells; [add, a, b] gives files [a, b].
		files.clear();
		int size=listpath.size();
		for(int i=0;i<size;i++){
			if(i!=0){
			File file=new File(listpath.get(i));
			files.add(file);
			}
		}
		
	}

	@Override
	public void OnFailureData(String failure, Integer tag) {
		ProgressUtils.cancleProgressDialog();
		// Only a "timeout" failure gets a message, and it is worded as an oversized image.
		if (failure.equals("timeout")) {
			Toast.makeText(mContext, "图片过大，请求超时..", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnSuccessData(APIResponse response, Integer tag) {
		// Only tag 0, the evaluate reply, is acted on: it closes the dialog, shows a success toast
		// and finishes.
		switch (tag) {
		case 0:
			ProgressUtils.cancleProgressDialog();
			NewToast.show(getApplicationContext(), "评价成功",
					Toast.LENGTH_LONG);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onEmpty() {
		super.onEmpty();
	}

	@Override
	public void OnErrorData(String error, Integer tag) {
		ProgressUtils.cancleProgressDialog();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		default:
			break;
		}
	}


	/**
	 * 使用照相机拍照获取图片
	 */
	@NeedsPermission("android.permission.CAMERA")
	@Override
	public void showCamera() {
		// The photo goes to zlzq/usedPublish under external storage; the folder is created if
		// absent and the file is named by the current time in milliseconds.
		Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
		//定义文件保存的位置路径
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zlzq/usedPublish";
		File file=new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		//定义图片的名字
		String imageName=System.currentTimeMillis()+".jpg";
		path=path+"/"+imageName;
		mFile=new File(path);
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.N) {
			//通过FileProvider创建一个content类型的Uri
			fromFile = FileProvider.getUriForFile(mContext, "com.bm.zlzq.nougat", mFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			fromFile = Uri.fromFile(mFile);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
		startActivityForResult(intent, RESULT_CAMERA);
	}

	/**
	 * Opens the album screen without a request code, so nothing comes back through
	 * onActivityResult; new paths are read from Bimp.drr in onResume. The dialog is then closed
	 * and cleared.
	 */
	@NeedsPermission({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
	@Override
	public void showPictrues() {
		Intent intent = new Intent(EvaluateActivity.this,UsedPhotoFileActivity.class);
		startActivity(intent);
		alertDialog.cancel();
		alertDialog = null;
	}
	/**
	 * Reached through the dispatcher from onActivityResult; it compresses the shot and, on
	 * success, appends the compressed path to listpath.
	 */
	@NeedsPermission({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
	public void WritePictrues(final ImageFolderBean imageFolderBean){
		//获取图片文件路径
		String filePath = imageFolderBean.path;
		final File file = new File(filePath);
		//获取文件名，作为图片的名字
		String filePrefix = com.bm.zlzq.used.used.utils.FileUtils.getFileNameWithOutSuffix(file);
		// Luban compresses the file at THIRD_GEAR and keeps the original name without its
		// extension.
		Luban.get(mContext)
				.load(file)                     //传人要压缩的图片
				.setFilename(filePrefix)
				.putGear(Luban.THIRD_GEAR)      //设定压缩档次，默认三挡
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {
						//  压缩开始前调用，可以在方法内启动 loading UI
						ProgressUtils.showProgressDialog("压缩中请稍后...", mContext);
					}

					@Override
					public void onSuccess(File file) {
						imageFolderBean.thumbnailsPath = file.getAbsolutePath();
						ProgressUtils.cancleProgressDialog();
						// Only the compressed path joins the grid.
						listpath.add(imageFolderBean.thumbnailsPath);
						gridAdapter.notifyDataSetChanged();
					}

					@Override
					public void onError(Throwable e) {
						LogManager.LogShow("Error",e.getLocalizedMessage(),112);
						// On failure the bean keeps the uncompressed path, but nothing is added to
						// listpath, so the shot does not appear.
						imageFolderBean.thumbnailsPath = file.getAbsolutePath();
						ProgressUtils.cancleProgressDialog();
					}
				}).launch();
	}

	/**
	 * 对获取相机权限的解释
	 */
	@Override
	@OnShowRationale("android.permission.CAMERA")
	public void showRationaleCamera(PermissionRequest request) {
		// PermissionsDispatcher calls this when a rationale is due; the request is handed on to
		// the dialog.
		showRationaleDialog(getResources().getString(R.string.need_camera_permission), getResources().getString(R.string.need_permission_with_allow), request);
	}

	/**
	 * 对获取读和写权限的解释
	 */
	@Override
	@OnShowRationale({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
	public void showRationalePicture(PermissionRequest request) {
		showRationaleDialog(getResources().getString(R.string.need_read_and_write_permission), getResources().getString(R.string.need_permission_with_allow), request);
	}

	/**
	 * 对拒绝获取相机权限的解释
	 */
	@Override
	@OnPermissionDenied("android.permission.CAMERA")
	public void showDeniedCamera() {
		// A plain denial shows the same go-to-settings message as never-ask-again below.
		showGoSettingDialog(getResources().getString(R.string.permission_camera_never_askagain), getResources().getString(R.string.need_permission_explan));
	}

	/**
	 * 对拒绝获取读和写权限的解释
	 */
	@Override
	@OnPermissionDenied({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
	public void showDeniedPicture() {
		showGoSettingDialog(getResources().getString(R.string.permission_read_and_write_never_askagain), getResources().getString(R.string.need_permission_explan));
	}

	/**
	 * 对永久拒绝获取相机权限的解释
	 */
	@Override
	@OnNeverAskAgain("android.permission.CAMERA")
	public void showNeverAskAgainCamera() {
		showGoSettingDialog(getResources().getString(R.string.permission_camera_never_askagain), getResources().getString(R.string.need_permission_explan));
	}

	/**
	 * 对永久拒绝获取读和写权限的解释
	 */
	@Override
	@OnNeverAskAgain({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})
	public void showNeverAskAgainPicture() {
		showGoSettingDialog(getResources().getString(R.string.permission_read_and_write_never_askagain), getResources().getString(R.string.need_permission_explan));
	}
}
