/*
 * Lists local files in a recycler view and offers open, delete, rename, clear and WeChat-share
 * actions on a tapped file. The range argument picks the source: 0 loads every file through
 * FileUtil.getFileAll, and 1 to 5 load one named folder through FileUtil.getFileByName. initData
 * reads the files on a worker thread and posts the list to mHandler, which calls setList on the
 * handler's thread. This reload runs on create, on every onResume and after each delete, clear or
 * rename. Deleting and renaming also update the PreferencesUtils rename entries, keyed by file
 * name.
 */
package com.nordatec.cgoa.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nordatec.cgoa.adapter.FileAdapter;
import com.nordatec.cgoa.application.DemoApplication;
import com.nordatec.cgoa.ui.InputDialog;
import com.nordatec.cgoa.util.FileUtil;
import com.nordatec.cgoa.util.OpenFileUtil;
import com.nordatec.cgoa.util.PreferencesUtils;
import com.nordatec.cgoa.view.FileView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.File;
import java.io.IOException;
import java.util.List;

import zuo.biao.library.base.BaseRecyclerFragment;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.ui.ItemDialog;
import zuo.biao.library.util.Log;

/**文件列表
 */
public class FileListFragment extends BaseRecyclerFragment<File, FileView, FileAdapter>
        implements InputDialog.OnDialogButtonClickListener {

    /**
     * Bundle key for the range chosen in createInstance and read back in onCreateView.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";

    /**
     * Wrapping range in the arguments Bundle lets onCreateView read it back from getArguments.
     */
    public static FileListFragment createInstance(int range) {
        FileListFragment instance = new FileListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range);

        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Stays 0, which means all files, when no arguments are set.
     */
    private int range;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        argument = getArguments();

        if (argument != null) {
            // The current field value is the fallback, so a Bundle without the key also leaves
            // range at 0.
            range = argument.getInt(ARGUMENT_RANGE, range);
        }

        initView();
        initData();
        initEvent();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so files added or removed while it was hidden
        // appear. Each load replaces the adapter's contents, so repeated loads show the same list.
        initData();
        Log.d("qz!!!!!!",""+range);
    }

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * handler处理消息
     */
    private Handler mHandler = new Handler() {
        // The Handler was built with the no-argument constructor, so it runs on the Looper of the
        // thread that created the fragment. Worker threads pass their lists through it instead of
        // touching the adapter themselves.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // new Message() leaves what at 0, so every list posted by initData takes case 0.
            switch (msg.what) {
                case 0:
                    setList((List<File>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initData() {//加载数据>>>>>>>>>>
        super.initData();
        // Values 1 to 5 each map to one folder name passed to getFileByName. Any range outside 0
        // to 5 starts no load, and the list keeps what it already shows.
        switch (range) {
            case 0:
                // Reading the file system runs off the handler's thread. The result comes back
                // only through mHandler.sendMessage.
                new Thread(new Runnable() {// 启动子线程-加载
                    @Override
                    public void run() {
                        Message msg = new Message();
                        List<File> data = FileUtil.getFileAll(context);
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                }).start();

                break;
            case 1:
                new Thread(new Runnable() {// 启动子线程-加载
                    @Override
                    public void run() {
                        Message msg = new Message();
                        List<File> data = FileUtil.getFileByName(context,"tzgg");
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                }).start();
                break;
            case 2:
                new Thread(new Runnable() {// 启动子线程-加载
                    @Override
                    public void run() {
                        Message msg = new Message();
                        List<File> data = FileUtil.getFileByName(context,"hytz");
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                }).start();
                break;
            case 3:
                new Thread(new Runnable() {// 启动子线程-加载
                    @Override
                    public void run() {
                        Message msg = new Message();
                        List<File> data = FileUtil.getFileByName(context,"ldxx");
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                }).start();
                break;
            case 4:
                new Thread(new Runnable() {// 启动子线程-加载
                    @Override
                    public void run() {
                        Message msg = new Message();
                        List<File> data = FileUtil.getFileByName(context,"gwff");
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                }).start();
                break;
            case 5:
                new Thread(new Runnable() {// 启动子线程-加载
                    @Override
                    public void run() {
                        Message msg = new Message();
                        List<File> data = FileUtil.getFileByName(context,"other");
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                }).start();
                break;
        }

    }

    @Override
    public void initEvent() {//初始化事件>>>>>>>>>>
        super.initEvent();
    }

    @Override
    public void setList(List<File> data) {
        setList(new AdapterCallBack<FileAdapter>() {

            @Override
            public FileAdapter createAdapter() {
                return new FileAdapter(context);
            }

            @Override
            public void refreshAdapter() {
                adapter.refresh(data);
            }

        });
    }




    @Override
    public void getListAsync(int page) {

    }



    /**
     * Set on each tap and read later by the dialog callbacks and onDialogButtonClick, so it always
     * refers to the most recently tapped file.
     */
    private File selectedFile;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedFile = adapter.getItem(position);
        // A file that vanished since the last load gets a toast and a reload instead of the action
        // menu.
        if (selectedFile.exists()) {
            String[] file_Items = new String[]{"打开", "删除", "重命名", "清空列表","分享到微信"};
            ItemDialog itemDialog;
            itemDialog = new ItemDialog(context, file_Items, selectedFile.getName(), 0, new ItemDialog.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(int requestCode, int position, String text) {
                    // The positions follow file_Items: 0 opens, 1 deletes, 2 renames, 3 clears the
                    // list and 4 shares.
                    switch (position) {
                        case 0:
                            startActivity(OpenFileUtil.openFile(selectedFile));
                            break;
                        case 1:
                            AlertDialog alertDialog = new AlertDialog(context, "确认删除？", "", true, 0, new AlertDialog.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(int requestCode, boolean isPositive) {
                                    if (isPositive) {
                                        // The rename entry is removed by the file's current name
                                        // before the file is deleted.
                                        PreferencesUtils.deleteRenameFile(selectedFile.getName());
                                        FileUtil.deleteFile(selectedFile);
                                        initData();
                                    }
                                }
                            });
                            alertDialog.show();
                            break;
                        case 2:
                            // The input is prefilled with the current name, and confirming it
                            // calls onDialogButtonClick on this fragment.
                            new InputDialog(context, "重命名", selectedFile.getName(), true, 0, FileListFragment.this).show();

                            break;
                        case 3:
                            AlertDialog alertDialog2 = new AlertDialog(context, "确认删除列表所有文件？", "", true, 0, new AlertDialog.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(int requestCode, boolean isPositive) {
                                    if (isPositive) {
                                        // The rename entries for every listed file are removed
                                        // before the folder itself is deleted.
                                        List<File> files = range == 0 ? FileUtil.getFileAll(context) : FileUtil.getFileByName(context, selectedFile.getParentFile().getName());
                                        // For range 0 the names come from getFileAll. Otherwise
                                        // they come from the folder named like the selected file's
                                        // parent, e.g. a file in .../tzgg/ re-queries "tzgg".
                                        for(int i = 0; i<files.size();i++){
                                            PreferencesUtils.deleteRenameFile(files.get(i).getName());
                                        }
                                        // 全部文件列表时删除上一级目录
                                        if(range == 0){
                                            // With range 0 the grandparent is deleted, e.g. for
                                            // .../X/tzgg/a.doc it removes .../X. Other ranges
                                            // remove only .../X/tzgg.
                                            FileUtil.delDir(selectedFile.getParentFile().getParentFile());
                                        }else{
                                            FileUtil.delDir(selectedFile.getParentFile());
                                        }
                                        initData();
                                    }
                                }
                            });
                            alertDialog2.show();
                            break;
                        case 4:
                            shareToWechat(context,selectedFile);
                            break;
                        default:
                            break;
                    }
                }
            });
            itemDialog.show();
        } else {
            showShortToast("文件不存在！");
            initData();
        }
    }


    @Override
    public void onDialogButtonClick(int requestCode, String text, boolean isPositive) {
        if (isPositive) {
            // The new path keeps the old parent, e.g. /d/a.doc with text "b.doc" becomes /d/b.doc.
            // The text is used as typed, so no extension is added.
            boolean isSuccess = FileUtil.renameFile(selectedFile.getPath(), selectedFile.getParent() + File.separator + text);
            if (isSuccess) {
                // selectedFile still holds the old path after the rename, so getName gives the old
                // name, and the entry maps old to new.
                PreferencesUtils.saveRenameFile(selectedFile.getName(), text);
                initData();
            } else {
                // On failure nothing is saved or reloaded. The toast asks the user to check for a
                // name clash.
                showShortToast("文件重命名失败，请检查是否重名！");
            }

        }
    }

    /**
     * Checks the WeChat API level first and then the Android version; each failed check shows its
     * own toast. Only when both pass is the whole file read into memory and sent as a file
     * message.
     */
    public void shareToWechat(Context context, File file) {
        if (checkVersionValid(context)) {
            if (checkAndroidNotBelowN()) {
                // Grants the WeChat app read access to a FileProvider URI for the file before the
                // request is sent.
                getFileUri(context,file);
                WXFileObject fileObj = new WXFileObject();
                // filePath carries only the bare name, and the content travels in fileData.
                fileObj.filePath = file.getName();
                try {
                    // If reading fails, the user is told and nothing is sent.
                    fileObj.fileData = FileUtil.fileToByte(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    showShortToast("文件读取失败！");
                    return;
                }
                WXMediaMessage msg = new WXMediaMessage(fileObj);
                msg.title = file.getName();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds gives each request its own transaction string.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // WXSceneSession sends the file to a chat conversation.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                DemoApplication.getInstance().getWXApi().sendReq(req);

            } else {
                showShortToast("当前安卓系统版本过低，暂不支持分享文件");
            }
        } else {
            showShortToast("当前微信版本过低，请升级微信客户端到最新版");
        }

    }
    /**
     * Returns null when the file is null or missing. Otherwise it returns the content URI string
     * after granting read permission to the WeChat package.
     */
    public  String getFileUri(Context context, File file) {
        String filePath = null;
        if (file != null && file.exists()) {
            Uri fileUri;
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws IllegalArgumentException.
            fileUri = FileProvider.getUriForFile(context, "com.nordatec.cgoa.fileProvider", file);
            context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            filePath = fileUri.toString();
        }
        return filePath;
    }
    public  boolean checkVersionValid(Context context) {
        final int WX_SUPPORT_API = 654314752;
        // Sharing proceeds only when the installed WeChat reports an API level at or above
        // WX_SUPPORT_API.
        return DemoApplication.api.getWXAppSupportAPI() >= WX_SUPPORT_API;
    }

    public  boolean checkAndroidNotBelowN() {
        // Version code N is API level 24; earlier systems get the "Android version too low" toast.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
