/*
 * Runs an in-app update. showNoticeDialog stores the URL and force flag and asks the user. The
 * update button opens a progress dialog and starts a thread that downloads the package into the
 * cache dir. The result is posted back to the main thread, which either launches the installer
 * through OpenFileUtil or shows a failure toast. With force set, a failed download reopens the
 * notice, so it keeps returning until a download succeeds.
 */
package com.nordatec.cgoa.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nordatec.cgoa.application.DemoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zuo.biao.library.util.Log;

/**
 * APP更新：提示对话框，下载安装包(显示进度)，下载完成后打开安装
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";

    private Context mContext;
    private String downloadUrl;
    private boolean force;
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper so posts from the download thread run on the UI thread, where
     * dialogs may be touched.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 更新提示，强制更新时不能取消，也没有"以后再说"
     */
    public void showNoticeDialog(String downloadUrl, boolean force) {
        // Kept in fields because the download thread and the retry after failure read them later.
        this.downloadUrl = downloadUrl;
        this.force = force;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("版本更新");
        builder.setMessage(force ? "发现新版本，请更新后使用" : "发现新版本，是否立即更新？");
        // With force set, back presses and outside taps are ignored, and the update button is the
        // only button.
        builder.setCancelable(!force);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showDownloadDialog();
            }
        });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * 下载进度对话框，后台线程下载
     */
    private void showDownloadDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在更新");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        // Not cancelable, so the user waits until the download finishes or fails.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk();
            }
        }).start();
    }

    private void downloadApk() {
        // Fixed name in the cache dir, so each download overwrites the previous package.
        final File apkFile = new File(mContext.getCacheDir(), DemoApplication.appName + ".apk");
        OutputStream out = null;
        Response response = null;
        boolean success = false;
        try {
            // A blocking call, so it must stay off the main thread.
            response = new OkHttpClient().newCall(new Request.Builder().url(downloadUrl).build()).execute();
            // A non-2xx reply writes no file and leaves success false, which leads to the failure
            // path.
            if (response.isSuccessful()) {
                long length = response.body().contentLength();
                InputStream in = response.body().byteStream();
                out = new FileOutputStream(apkFile);
                byte[] buffer = new byte[8192];
                long count = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    count += len;
                    // contentLength is -1 when the server sends no length, and then the bar is not
                    // moved. Example: 3,000,000 of 12,000,000 bytes gives 25.
                    if (length > 0) {
                        // count is a long, so count * 100 does not overflow for large files.
                        final int progress = (int) (count * 100 / length);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.setProgress(progress);
                            }
                        });
                    }
                }
                success = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "downloadApk " + e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "downloadApk close " + e.getMessage());
            }
        }

        final boolean downloaded = success;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                if (downloaded) {
                    installApk(apkFile);
                } else {
                    Toast.makeText(mContext, "下载失败！", Toast.LENGTH_SHORT).show();
                    // 强制更新时重新提示，不能跳过
                    if (force) {
                        showNoticeDialog(downloadUrl, true);
                    }
                }
            }
        });
    }

    /**
     * 打开安装界面
     */
    private void installApk(File apkFile) {
        mContext.startActivity(OpenFileUtil.openFile(apkFile));
    }
}
