/*
 * Hosts the app's main screen. A bottom RadioGroup switches between five tab fragments that share
 * the fl_home container; each is created on first use and afterwards hidden or shown rather than
 * replaced. An END-side drawer lists article types loaded from the server and passes the chosen
 * one to a registered IArticleChangeListener. onCreate sends three WebServiceAPI requests, and
 * OnSuccessData tells their replies apart by tag: version check, coupon query and article types. A
 * newer server version opens a non-cancelable upgrade dialog, whose button asks for storage
 * permission, downloads the APK, checks its signature and then installs or deletes it.
 */
package com.bm.zlzq.newversion.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bm.zlzq.BaseActivity;
import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.Urls;
import com.bm.zlzq.ZLZQApplication;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.home.receiver.LocalBroadcastReceiver;
import com.bm.zlzq.my.member.MemberFragment;
import com.bm.zlzq.newversion.adapter.ArticleTypeAdapter;
import com.bm.zlzq.newversion.bean.ArticleTypeBean;
import com.bm.zlzq.newversion.callback.IArticleChangeListener;
import com.bm.zlzq.newversion.callback.IPayCallBack;
import com.bm.zlzq.newversion.ui.activity.login.LoginActivity;
import com.bm.zlzq.newversion.ui.fragment.HomeFragment;
import com.bm.zlzq.newversion.ui.fragment.MemberCardFragment;
import com.bm.zlzq.newversion.ui.fragment.MyFragment2;
import com.bm.zlzq.newversion.ui.fragment.ShoppingCarFragment;
import com.bm.zlzq.newversion.ui.fragment.SubjectFragment;
import com.bm.zlzq.newversion.util.StringUtils;
import com.hyphenate.easeui.glideutil.GlideUtil;
import com.bm.zlzq.newversion.widget.dialog.CouponDialog;
import com.bm.zlzq.upgrade.UpGradeDialog;
import com.bm.zlzq.used.easehx.DemoHelper;
import com.bm.zlzq.used.used.utils.FileUtils;
import com.bm.zlzq.utils.LogManager;
import com.bm.zlzq.utils.ProgressUtils;
import com.bm.zlzq.view.OnRecyclerItemClickListener;
import com.google.gson.Gson;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.GlideApp;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.nineoldandroids.view.ViewHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates HomeActivityPermissionsDispatcher from these annotations. It
 * supplies updataApkWithCheck and the result routing, so the annotated methods below must stay
 * non-private.
 */
@RuntimePermissions
public class HomeActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, APICallback.OnResposeListener, IPayCallBack, SubjectFragment.DrawerOpenListener {

    public HomeFragment homeFragment; //首页
    private MemberFragment mMemberFragment;// 会员
    public MemberCardFragment mMemberCardFragment;//会员卡
    public ShoppingCarFragment shopCarFragment;//购物车
    public MyFragment2 myFragment;//个人中心
    /**
     * Holds the time of the last back press that showed the exit toast. Because it is static, it
     * outlives any single instance of this activity.
     */
    private static long mExitTime;
    private RadioButton rb_home, rb_member, rb_my, rb_shopcar, rb_qu;
    private ImageView iv_qu;
    public RadioGroup rg_group;
    /**
     * Code of the tab to select in onResume: 0 home, 3 member card, 5 cart, 6 member, and any
     * other value the My tab. Each tab case in onCheckedChanged writes its own code here.
     */
    public int from = 0;
    private MyLocalBroadcastReceiver mLocalBroadcastReceiver;
    /**
     * Static and reassigned from getSupportFragmentManager before every transaction, so no step
     * relies on an earlier value.
     */
    static FragmentManager mFragmentManager;
    private Context mContext;

    private DrawerLayout mDrawerLayout;
    private LinearLayout mMenuLayout;
    private RecyclerView mMenuRecyclerView;
    private RelativeLayout mContentLayout;
    private ArticleTypeAdapter mMenuAdapter;
    private ArrayList<ArticleTypeBean> mMenuList = new ArrayList<>();
    /**
     * Set only through setChangeArticleTypeListener. The menu click and onDrawerClosed call it
     * with no null check, so it must be set before the drawer can be used.
     */
    private IArticleChangeListener mChangeArticleTypeListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // On API 23 and later, each onCreate opens the system screen asking to exempt the app from
        // battery optimization until that is granted. The resolveActivity check avoids an
        // ActivityNotFoundException on devices that lack the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }

        // If the previous instance saved account_removed or isConflict as true, the activity goes
        // straight to login and returns before any layout, receiver or request is set up.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            DemoHelper.getInstance().logout(false, null);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        } else if (savedInstanceState != null
                && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        setContentView(R.layout.ac_home);
        mContext = this;
        Intent mIntent = getIntent();

        // Views and the receiver must exist before showExceptionDialogFromIntent, because it may
        // run fragment transactions on this screen.
        registerLocalBroadcastReceiver();
        initView();
        checkVersion();
        // 显示帐号在别处登录dialog
        showExceptionDialogFromIntent(mIntent);

        // For the LITTLE_HERO action, the home fragment is created here with its littleHero
        // argument. onResume then checks rb_home (from is 0), and that change finds homeFragment
        // already built and only shows it.
        String action = mIntent.getAction();
        if (!StringUtils.isEmptyString(action) && "LITTLE_HERO".equals(action)) {
            // 跳转到首页
            setGoToLittleHeroPage();
        }

        // The reply fills the drawer menu in OnSuccessData; with no reply, the menu stays empty.
        WebServiceAPI.getInstance().getArticleType(this, HomeActivity.this);

         //查询是否领取过优惠券
        WebServiceAPI.getInstance().isReceive(this, this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        String musicType[] = {"1", "2", "3", "4", "5"};
        String type = new Gson().toJson(musicType);
        // A tab request stored elsewhere overrides from once and is then cleared so later resumes
        // ignore it. A non-numeric value makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(UserInfoConstant.getFrom())) {
            from = Integer.parseInt(UserInfoConstant.getFrom());
            UserInfoConstant.cleanFrom();
        }

        // Checking a button fires onCheckedChanged, which does the fragment switch. An already
        // checked button fires nothing. On the first resume nothing is checked, so with from 0
        // rb_home is checked and the home fragment is created.
        if (from == 0) {
            rb_home.setChecked(true);
        } else if (from == 3) {
            rb_qu.setChecked(true);
        } else if (from == 6) {
            rb_member.setChecked(true);
        } else if (from == 5) {
            rb_shopcar.setChecked(true);
        } else {
            rb_my.setChecked(true);
        }


    }


    private void initView() {
        // Logs the JPush registration ID of this device.
        LogManager.LogShow("REGISID", "" + JPushInterface.getRegistrationID(getApplicationContext()), 112);

        rg_group = (RadioGroup) findViewById(R.id.rg_group);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_member = (RadioButton) findViewById(R.id.rb_collect);
        rb_shopcar = (RadioButton) findViewById(R.id.rb_shopcar);
        rb_my = (RadioButton) findViewById(R.id.rb_my);
        rb_qu = (RadioButton) findViewById(R.id.rb_qu);

        iv_qu = (ImageView) findViewById(R.id.iv_qu);
        // Tapping the image has the same effect as tapping rb_qu: it checks that button and goes
        // through onCheckedChanged.
        iv_qu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rb_qu.setChecked(true);
            }
        });
        rg_group.setOnCheckedChangeListener(this);


        //初始化分类相关功能
        mDrawerLayout = (DrawerLayout) findViewById(R.id.home_drawerlayout);
        // Locked closed, the drawer can't be swiped open. It opens only through open(), since
        // locking does not block openDrawer calls.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mMenuLayout = (LinearLayout) findViewById(R.id.home_classfy_menu_layout);
        mMenuRecyclerView = (RecyclerView) findViewById(R.id.home_classfy_menu_recyclerView);
        mContentLayout = (RelativeLayout) findViewById(R.id.home_content);

        // The adapter holds this same list instance. The article-type reply therefore refills it
        // in place and then notifies, rather than assigning a new list.
        mMenuAdapter = new ArticleTypeAdapter(mMenuList);

        LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMenuRecyclerView.setLayoutManager(mManager);
        mMenuRecyclerView.setAdapter(mMenuAdapter);

        mMenuRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mMenuRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                //获取类别
                int position = vh.getAdapterPosition();
                // Passes the tapped type's id and name to the listener, then closes the drawer. If
                // setDrawerLayoutSlide was called, closing also reaches onMenuClose.
                ArticleTypeBean bean = mMenuList.get(position);

                //通知监听者切换类别
                mChangeArticleTypeListener.onTypeChange(bean.getId(), bean.getTypename());

                //关闭侧边菜单
                mDrawerLayout.closeDrawer(Gravity.END);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    /**
     * The reply arrives in OnSuccessData under the version case.
     */
    private void checkVersion() {
        WebServiceAPI.getInstance().lastversionNo(this, HomeActivity.this);
    }

    /**
     * Installed versionCode, read when the version reply arrives. It stays 0 if the package lookup
     * fails.
     */
    private int versionCode;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each case hides every created tab, records its code in from, and adds its fragment on
        // first use or shows it otherwise. For the cart, a false login check skips all of this, so
        // the previous fragment stays visible and from keeps its old value.
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // clearCheck in onTabChange fires this with checkedId -1. No case matches, so an empty
        // transaction is committed.
        switch (checkedId) {
            case R.id.rb_home://首页
                hideFragment(transaction);
                from = 0;
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_home, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case R.id.rb_collect://会员
                hideFragment(transaction);
                from = 6;
                if (mMemberFragment == null) {
                    mMemberFragment = new MemberFragment();
                    transaction.add(R.id.fl_home, mMemberFragment);
                } else {
                    transaction.show(mMemberFragment);
                }
                break;
            case R.id.rb_qu://优惠订购
                hideFragment(transaction);
                from = 3;
                if (mMemberCardFragment == null) {
                    mMemberCardFragment = new MemberCardFragment();
                    transaction.add(R.id.fl_home, mMemberCardFragment);
                } else {
                    transaction.show(mMemberCardFragment);
                }
                break;
            case R.id.rb_shopcar://购物车
                if (UserInfoConstant.isCurrentLoginDirectlyLogin(mContext)) {
                    hideFragment(transaction);
                    from = 5;
                    if (shopCarFragment == null) {
                        shopCarFragment = new ShoppingCarFragment();
                        transaction.add(R.id.fl_home, shopCarFragment);
                    } else {
                        transaction.show(shopCarFragment);
                    }
                }
                break;
            case R.id.rb_my://我的
                hideFragment(transaction);
                from = 1;
                if (myFragment == null) {
                    myFragment = new MyFragment2();
                    transaction.add(R.id.fl_home, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets a switch go through even after onSaveInstanceState, at the
        // cost of losing it if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The littleHero argument is applied only when the home fragment is created here. An existing
     * one is just shown, without the flag.
     */
    public void setGoToLittleHeroPage() {

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        hideFragment(transaction);
        from = 0;
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            Bundle arguments = new Bundle();
            arguments.putBoolean("littleHero", true);
            homeFragment.setArguments(arguments);
            transaction.add(R.id.fl_home, homeFragment);
        } else {
            transaction.show(homeFragment);
        }

        transaction.commitAllowingStateLoss();

    }


    /**
     * Hides every tab fragment created so far. Each caller then adds or shows exactly one, so a
     * single tab stays visible in fl_home.
     */
    public void hideFragment(FragmentTransaction trasaction) {
        if (homeFragment != null) {
            trasaction.hide(homeFragment);
        }

        if (mMemberFragment != null) {
            trasaction.hide(mMemberFragment);
        }

        if (mMemberCardFragment != null) {
            trasaction.hide(mMemberCardFragment);
        }

        if (shopCarFragment != null) {
            trasaction.hide(shopCarFragment);
        }

        if (myFragment != null) {
            trasaction.hide(myFragment);
        }
    }

    /**
     * 展示优惠券
     *
     * @param path 优惠券图片地址
     */
    private void showCouponDialog(String path) {
        // A fragment not yet added has a null tag, so the dialog is added without one. A
        // transaction with commitAllowingStateLoss is used instead of show, which commits in a way
        // that throws once state has been saved.
        CouponDialog myDialogFragment = new CouponDialog();
        Bundle bundle = new Bundle();
        bundle.putString("coupon_image", path);
        myDialogFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.add(myDialogFragment, myDialogFragment.getTag());
        ft.commitAllowingStateLoss();
    }


    @Override
    public void OnFailureData(String error, Integer tag) {

    }

    @Override
    public void OnSuccessData(APIResponse response, Integer tag) {


        // Only replies with status "0" and non-null data are handled; all others are dropped
        // without notice.
        if (response.status.equals("0")) {

            if (response.data == null) {
                return;
            }

            switch (tag) {
                case 0://最新版本号
                    PackageManager pm = getApplication().getPackageManager();
                    try {
                        PackageInfo packageInfo = pm.getPackageInfo(getApplication().getPackageName(), 0);
                        versionCode = packageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    final String apkPath = response.data.path;
                    // Each comma-separated entry becomes one line in the dialog, for example "fix
                    // login,new tab" gives two lines.
                    String[] updateLog = response.data.update_log.split(",");

                    // For example, server version "25" against installed 24 opens the dialog,
                    // while 24 or lower does nothing. A non-numeric version makes parseInt throw.
                    if (Integer.parseInt(response.data.version) > versionCode) {
                        mZulzuqDialog = new UpGradeDialog.Builder(this)
                                .setTitle("检测到新版本")
                                .setMessage("忽略更新可能影响功能的正常使用")
                                .setUpgradeMessage(updateLog)
                                .setNegativeButton("立即更新",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                // The update button, set through setNegativeButton,
                                                // goes through the generated dispatcher. It calls
                                                // updataApk only once storage permission is granted,
                                                // and otherwise runs the rationale or denied
                                                // handlers.
                                                HomeActivityPermissionsDispatcher.updataApkWithCheck(HomeActivity.this,apkPath);
                                            }
                                        }).create();
                        // The upgrade dialog cannot be dismissed by back or an outside tap. It
                        // only closes after a download completes or fails.
                        mZulzuqDialog.setCancelable(false);
                        mZulzuqDialog.setCanceledOnTouchOutside(false);
                        mZulzuqDialog.show();
                        // updateProgress fills this bar, so it is taken from the dialog right
                        // after the dialog is shown.
                        mProgressBar = mZulzuqDialog.getProgressBar();
                    }
                    break;
                case 1://查询是否领取过优惠券
                    // The coupon dialog appears only when isReceive is true, with imageUrl as its
                    // picture.
                    if (response.data.isReceive){
                        showCouponDialog(response.data.imageUrl);
                    }
                    break;
                //获取文章类型
                case 2:
                    // Replaces the whole menu with the new list, so repeated replies don't pile up
                    // entries.
                    if (mMenuList.size() > 0) {
                        mMenuList.clear();
                    }
                    mMenuList.addAll(response.data.list);
                    mMenuAdapter.notifyDataSetChanged();
                    break;

            }

        }

    }

    private UpGradeDialog mZulzuqDialog;
    private ProgressBar mProgressBar;
    private FileDownloadListener mFileDownloadListener;

    /**
     * A totalBytes of -1 means the length is unknown, so the bar turns indeterminate. Otherwise
     * the bar uses raw byte counts, so 512000 of 2048000 fills a quarter.
     */
    public void updateProgress(int soFarBytes, int totalBytes) {
        if (totalBytes == -1) {
            mProgressBar.setIndeterminate(true);
        } else {
            mProgressBar.setMax(totalBytes);
            mProgressBar.setProgress(soFarBytes);
        }

    }


    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content Uri. On API 24 and later,
     * a file Uri passed to another app throws FileUriExposedException, so a FileProvider Uri is
     * used; its authority must match a provider in the manifest.
     */
    private void installApk(File apkFile) {
        Intent installAPKIntent = new Intent(Intent.ACTION_VIEW);
        installAPKIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installAPKIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(HomeActivity.this, "com.bm.zlzq.nougat", apkFile);
            installAPKIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            installAPKIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        startActivity(installAPKIntent);
    }

    /**
     * Returns false if the archive can't be parsed, has no signatures or names another package.
     * Otherwise it compares the installed app's signatures with the archive's, in order, and also
     * returns false if the installed package can't be found.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void OnErrorData(String code, Integer tag) {
    }


    @Override
    public void onBackPressed() {

        // Back is handled in order: a full-screen video first, then an open drawer, then a double
        // press to exit. For example, a press at 10000 ms shows the toast; a second press at 11500
        // ms (1500 ms later, within 2000) exits, while one at 12500 ms only shows the toast again.
        if (JCVideoPlayer.backPress()) {
            return;
        } else {
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END, true);
            } else {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(HomeActivity.this, "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();

                } else {
                    // The receiver is unregistered here and the field cleared, so onDestroy does
                    // not unregister it again.
                    unregisterReceiver(mLocalBroadcastReceiver); //注销广播接收者
                    mLocalBroadcastReceiver = null;
                    ZLZQApplication.getInstance().exit();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video player when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }


    @Override
    protected void onDestroy() {
        // 在 onCreate 中提前 finish 时接收者尚未注册
        if (mLocalBroadcastReceiver != null) {
            unregisterReceiver(mLocalBroadcastReceiver);
        }
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        GlideUtil.stop(HomeActivity.this);
        super.onStop();
    }

    /**
     * Registered with Context.registerReceiver for the "newMessage" action, so it must be
     * unregistered exactly once, on exit or in onDestroy.
     */
    private void registerLocalBroadcastReceiver() {
        mLocalBroadcastReceiver = new MyLocalBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("newMessage");
        registerReceiver(mLocalBroadcastReceiver, intentFilter);
    }


    /**
     * An inner class, so each broadcast reaches the homeFragment of this activity instance.
     */
    public class MyLocalBroadcastReceiver extends LocalBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            // A new message can come before the home tab was ever shown. The fragment refreshes
            // the label itself once it is created, so only an existing one is refreshed.
            if (homeFragment != null) {
                homeFragment.refreshUnReadLable();
            }
        }


    }


    /**
     * Reached only through the dispatcher once both storage permissions are held. It clears the
     * target path, shows a spinner until the connection opens, builds the full URL and starts the
     * download.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void updataApk(String path) {
        // Removes anything left at the APK target path by an earlier download before a new one is
        // written there.
        FileUtils.RecursionDeleteFile(EaseConstant.APK_PATH);
        ProgressUtils.showProgressDialog("资源链接中", mContext);

        // A relative path gets the server base prepended; for example "/apk/app.apk" becomes that
        // base followed by "/apk/app.apk".
        if (!path.startsWith("http://")) {
            path = Urls.INSTANCE.getPHOTO() + path;

        }

        // Only completed and error dismiss the upgrade dialog. Since the dialog can't be
        // cancelled, a download that neither completes nor fails leaves it open.
        mFileDownloadListener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                // Closes the connecting spinner once the server answers. error closes it as well,
                // for when no connection is ever made.
                ProgressUtils.cancleProgressDialog();

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                updateProgress(soFarBytes, totalBytes);
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // The download target is the file at APK_PATH. Only an APK signed like the
                // installed app is installed; any other is deleted without a message.
                File apkFile = new File(task.getPath());
                if (isSignedLikeThisApp(apkFile)) {
                    installApk(apkFile);
                } else {
                    apkFile.delete();
                }
                mZulzuqDialog.dismiss();
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                ProgressUtils.cancleProgressDialog();
                mZulzuqDialog.dismiss();
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };

        // With pathAsDirectory set to false, APK_PATH is used as the file itself, not as a folder
        // for it.
        FileDownloader.getImpl().create(path)
                .setPath(EaseConstant.APK_PATH, false)
                .setListener(mFileDownloadListener)
                .start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which then calls updataApk or the denied
        // or never-ask handler.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * Shown before asking again. It passes the pending request on to showRationaleDialog.
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void RationaleUpdataApk(PermissionRequest request) {
        showRationaleDialog(getResources().getString(R.string.need_read_and_write_permission),
                getResources().getString(R.string.need_permission_with_allow), request);

    }

    /**
     * A plain denial shows the same settings dialog as the never-ask-again case.
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void DeniedUpdataApk() {
        showGoSettingDialog(getResources().getString(R.string.permission_read_and_write_never_askagain),
                getResources().getString(R.string.need_permission_explan));
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void NeverAskAgainUpdataApk() {
        showGoSettingDialog(getResources().getString(R.string.permission_read_and_write_never_askagain),
                getResources().getString(R.string.need_permission_explan));
    }


    /**
     * 选中会员卡界面
     */
    public void onTabChange() {
        // Clearing the check fires onCheckedChanged with -1, which only commits an empty
        // transaction. The card fragment is then shown with no tab highlighted, and from is set to
        // 3 so the next onResume checks rb_qu.
        rg_group.clearCheck();

        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        hideFragment(transaction);
        from = 3;
        if (mMemberCardFragment == null) {
            mMemberCardFragment = new MemberCardFragment();
            transaction.add(R.id.fl_home, mMemberCardFragment);
        } else {
            transaction.show(mMemberCardFragment);
        }
        transaction.commitAllowingStateLoss();

    }


    /**
     * 支付之后结果
     */
    @Override
    public void payResult(int wxcode, String alipayResult) {
        // Has an effect only if the card fragment was ever created; otherwise the pay result is
        // dropped.
        if (mMemberCardFragment != null) {
            mMemberCardFragment.handlePayResult(wxcode, alipayResult);
        }
    }


    /**
     * Set to true and never reset in this class, so each activity instance shows at most one
     * account notice.
     */
    private boolean isExceptionDialogShow = false;// 防止弹框多次和弹框消失后再次弹出

    /**
     * 显示帐号在其他设备登陆 和 帐号被移除的dialog
     */
    private void showExceptionDialog(String exceptionType) {
        // The flag is set and the logout runs even when the activity is finishing; only the UI
        // part is skipped then.
        isExceptionDialogShow = true;
        DemoHelper.getInstance().logout(false, null);
        if (!isFinishing()) {
            int message = getExceptionMessageId(exceptionType);
            String exceptionMessage = getResources().getString(message);

            mFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();

            // Moves the screen to the home tab before the notice, then hands the message to
            // logoutHX and loginByOthers.
            hideFragment(transaction);
            from = 0;
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                transaction.add(R.id.fl_home, homeFragment);
            } else {
                transaction.show(homeFragment);
            }

            transaction.commitAllowingStateLoss();

            //弹出异常dialog
            logoutHX(false, exceptionMessage);
            loginByOthers(exceptionMessage);

        }
    }


    /**
     * 获取异常类型的资源信息
     *
     * @param exceptionType exceptionType
     * @return id
     */
    private int getExceptionMessageId(String exceptionType) {
        // Any type other than the three known ones falls back to the network error text.
        if (exceptionType.equals("conflict")) {
            return R.string.connect_conflict;
        } else if (exceptionType.equals("account_removed")) {
            return R.string.em_user_remove;
        } else if (exceptionType.equals("user_forbidden")) {
            return R.string.user_forbidden;
        }
        return R.string.Network_error;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent given here is checked but not saved with setIntent, so getIntent still
        // returns the launch intent.
        showExceptionDialogFromIntent(intent);
    }

    /**
     * 显示帐号在别处登录dialog
     */
    private void showExceptionDialogFromIntent(Intent intent) {
        // Only the first true flag is handled, in the order conflict, account_removed,
        // user_forbidden.
        if (!isExceptionDialogShow && intent.getBooleanExtra("conflict", false)) {
            showExceptionDialog("conflict");
        } else if (!isExceptionDialogShow && intent.getBooleanExtra("account_removed", false)) {
            showExceptionDialog("account_removed");
        } else if (!isExceptionDialogShow && intent.getBooleanExtra("user_forbidden", false)) {
            showExceptionDialog("user_forbidden");
        }
    }


    /**
     * 内存紧张时清理图片缓存
     *
     * @param level 内存状态等级
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 清理内存缓存
        GlideApp.get(this).onTrimMemory(level);
        LogManager.LogShow("onDetachedFromRecyclerView", "onTrimMemory", 112);
    }

    /**
     * 设置DrawerLayout滑动的时候相关布局跟着滑动
     */
    public void setDrawerLayoutSlide() {
        // Each call adds another listener, so calling it twice shifts the content twice and calls
        // onMenuClose twice. The shift simplifies to the negative of the menu width times
        // slideOffset; for example, a 300 px menu at offset 0.5 moves the content 150 px left.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                ViewHelper.setTranslationX(mContentLayout, -mMenuLayout.getMeasuredWidth() * (1.0F - (1.0F - slideOffset)));
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mChangeArticleTypeListener.onMenuClose();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }


    @Override
    public void open() {
        // Called by SubjectFragment through DrawerOpenListener. It opens the drawer even though
        // swiping is locked.
        mDrawerLayout.openDrawer(Gravity.END);
    }

    @Override
    public void close() {
        mDrawerLayout.closeDrawer(Gravity.END);
    }


    /**
     * The most recent listener replaces any earlier one; only a single listener is kept.
     */
    public void setChangeArticleTypeListener(IArticleChangeListener listener) {
        this.mChangeArticleTypeListener = listener;
    }


}
