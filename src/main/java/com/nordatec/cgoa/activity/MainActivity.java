/*
 * Hosts the app's four bottom tabs and runs the startup checks. onCreate calls initView, initData
 * and initEvent in turn; initData sends users who are not logged in to LoginActivity, and
 * otherwise, on Android 6.0 and later, checks the two storage permissions before asking the server
 * for an update, while older versions ask at once. The update reply comes back to onHttpSuccess,
 * which shows the update dialog. Tab clicks go through the base class to getFragment and
 * selectTab, and two quick back presses close the app.
 */
package com.nordatec.cgoa.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.application.DemoApplication;
import com.nordatec.cgoa.fragment.ContactFragment;
import com.nordatec.cgoa.fragment.HomeFragment;
import com.nordatec.cgoa.fragment.LibraryFragment;
import com.nordatec.cgoa.fragment.MyFragment;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.util.HttpRequest;
import com.nordatec.cgoa.util.UpdateManager;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseBottomTabActivity;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.JSON;

public class MainActivity extends BaseBottomTabActivity implements OnHttpResponseListener {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
        initEvent();
    }


    /**
     * Titles indexed by tab position 0 to 3; selectTab puts the chosen tab's entry in the title
     * bar, so the order must match getFragment.
     */
    private static final String[] TAB_NAMES = {"长葛市政务办公系统", "通讯录", "文件库",  "我的"};

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    private HomeFragment homeFragment;
    private ContactFragment contactFragment;
    private LibraryFragment libraryFragment;
    private MyFragment myFragment;
    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private long firstTime = 0;
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Refilled on every requestPermission call with the permissions not yet granted.
     */
    List<String> mPermissionList = new ArrayList<>();

    private final int mRequestCode = 100;//权限请求码


    @Override
    public void initView() {
        super.initView();
        // Created up front so getFragment can return it for position 0 and for any unknown
        // position.
        homeFragment = HomeFragment.createInstance();

    }

    @Override
    protected void selectTab(int position) {
        tvBaseTitle.setText(TAB_NAMES[position]);
    }

    @Override
    public void initData() {
        super.initData();

        //未登录，前往登录进面
        if (!DemoApplication.getInstance().isLoggedIn()) {
            startActivity(LoginActivity.createIntent(this));
            finish();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        } else {
            update();
        }
    }

    @Override
    protected int[] getTabClickIds() {
        // Four click areas, skipping the Tab2 views, map to positions 0 to 3; the icon and label
        // arrays below follow the same order.
        return new int[]{R.id.llBottomTabTab0, R.id.llBottomTabTab1,
                 R.id.llBottomTabTab3, R.id.llBottomTabTab4,};
    }

    @Override
    protected int[][] getTabSelectIds() {
        return new int[][]{
                new int[]{R.id.ivBottomTabTab0, R.id.ivBottomTabTab1, R.id.ivBottomTabTab3, R.id.ivBottomTabTab4,},
                new int[]{R.id.tvBottomTabTab0, R.id.tvBottomTabTab1, R.id.tvBottomTabTab3, R.id.tvBottomTabTab4,},
        };
    }

    @Override
    public int getFragmentContainerResId() {
        return R.id.flMainTabFragmentContainer;
    }

    @Override
    protected Fragment getFragment(int position) {
        // A fragment field is returned when set, otherwise a new fragment of that type is created;
        // position 4 and any other value fall back to the home fragment.
        switch (position) {
            case 0:
                return homeFragment == null ? HomeFragment.createInstance() : homeFragment;
            case 1:
                return contactFragment == null ? ContactFragment.createInstance() : contactFragment;
            case 2:
                return libraryFragment == null ? LibraryFragment.createInstance() : libraryFragment;
            case 3:
                return myFragment == null ? MyFragment.createInstance() : myFragment;
            case 4:
            default:
                return homeFragment;
        }
    }


    @Override
    public void initEvent() {
        super.initEvent();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 ms with firstTime 0 gives a gap over 2000, so only the
                // hint shows and firstTime becomes 10000; a second press at 11500 gives 1500, so
                // the task moves to the back and the process exits.
                if (secondTime - firstTime > 2000) {
                    showShortToast("再按一次退出");
                    firstTime = secondTime;
                } else {
                    moveTaskToBack(false);
                    System.exit(0);
                }
                // Returning true consumes the back key, so the base class never handles it.
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
        // Only a "1" result opens the dialog; other codes and network errors are ignored, and
        // startup goes on without a prompt.
        if ("1".equals(resultCode)) {
            boolean isForceUpdate = false;
            JSONObject jsonObject = JSON.parseObject(resultData);
            String downloadUrl = jsonObject.getString("downloadUrl");
            // isForceUpdate stays false when the key is absent.
            if (jsonObject.containsKey("compulsory")) {
                isForceUpdate = jsonObject.getBoolean("compulsory");
            }
            //显示更新提示
            UpdateManager updateManager = new UpdateManager(context);
            updateManager.showNoticeDialog(downloadUrl, isForceUpdate);

        }
    }

    @Override
    public void onHttpError(int requestCode, Exception e) {

    }


    /**
     * 检测权限和版本更新
     */
    private void requestPermission() {
        // 判断哪些权限未授予
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        // 判断是否为空
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // If any permission is missing, the whole array is requested, not only the missing
            // ones; the answer arrives in onRequestPermissionsResult with code 100.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            //权限都已经通过，检查更新
            update();
        }
    }

    //请求权限后回调的方法
    //参数： requestCode  是我们自己定义的权限请求码
    //参数： permissions  是我们请求的权限名称数组
    //参数： grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应着 permissions 数组的长度，
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The update check runs only when every result is granted; otherwise the warning dialog
        // opens, and its button also leads to update, so the check runs either way.
        switch (requestCode) {
            case mRequestCode: {
                boolean hasPermissionDismiss = false;//有权限没有通过
                if (mRequestCode == requestCode) {
                    for (int i = 0; i < grantResults.length; i++) {
                        // One denial is enough to show the warning.
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            hasPermissionDismiss = true;
                        }
                    }
                    //如果有权限没有被允许
                    if (hasPermissionDismiss) {
                        showWarningDialog();
                    } else {
                        update();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 显示提示对话框
     */
    private void showWarningDialog() {
        AlertDialog dialog = new AlertDialog(context, "警告！", "请前往设置->应用->长葛政务->权限中打开相关权限，否则功能无法正常运行！", false, 0, new AlertDialog.OnDialogButtonClickListener() {
            @Override
            public void onDialogButtonClick(int requestCode, boolean isPositive) {
                // Either button starts the update check, because isPositive is not read.
                update();
            }
        });
        dialog.show();
    }

    /**
     * 更新
     */
    private void update() {
        // 获取软件版本名，对应AndroidManifest.xml下android:versionName
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 fetch only the basic package info, which is enough for versionName.
            packageInfo = pm.getPackageInfo(
                    context.getPackageName(), 0);
            String versionName = packageInfo.versionName;

            // The installed version name is sent, and the listener routes the reply to
            // onHttpSuccess.
            HttpRequest.appClientUpdate("" + versionName, 2, new OnHttpResponseListenerImpl(this));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, no update request is sent.
            e.printStackTrace();
        }
    }
}
