/*
 * Lists local files in a recycler view and offers open, delete, rename and clear actions on a
 * tapped file. The range argument picks the source: 0 uses FileUtil.getFileAll, and 1 to 5 use
 * FileUtil.getFileByName with a fixed folder name. initData reads the files on a worker thread and
 * posts the list to mHandler, which calls setList on the handler's thread. The list reloads on
 * create, on every onResume and after each delete, clear or rename.
 */
package com.nordatec.cgoa.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nordatec.cgoa.adapter.FileAdapter;
import com.nordatec.cgoa.ui.InputDialog;
import com.nordatec.cgoa.util.FileUtil;
import com.nordatec.cgoa.util.OpenFileUtil;
import com.nordatec.cgoa.view.FileView;

import java.io.File;
import java.util.List;

import zuo.biao.library.base.BaseRecyclerFragment;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.ui.ItemDialog;
import zuo.biao.library.util.Log;

/**文件列表
 */
public class FileListFragment_bak extends BaseRecyclerFragment<File, FileView, FileAdapter>
        implements InputDialog.OnDialogButtonClickListener {

    /**
     * Bundle key for the range set in createInstance and read back in onCreateView.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";

    public static FileListFragment_bak createInstance(int range) {
        FileListFragment_bak instance = new FileListFragment_bak();

        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range);

        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Stays 0, meaning all files, when no arguments or no range key are present.
     */
    private int range;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        argument = getArguments();

        if (argument != null) {
            range = argument.getInt(ARGUMENT_RANGE, range);
        }

        // initData reads range, so the argument must be copied into the field before this call.
        initView();
        initData();
        initEvent();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so the list reflects files changed while the fragment was hidden.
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
        // A Handler made with the no-argument constructor runs on the Looper of the thread that
        // created the fragment. That is where setList is called with the worker's result.
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Each Message is created with new Message(), whose what is 0, so every posted list
            // reaches case 0.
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
        // Values 1 to 5 each select one folder name. Any other range starts no load, and the list
        // keeps its current contents.
        switch (range) {
            case 0:
                // File reading happens on a new thread, and the result is handed back only through
                // mHandler.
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
     * Overwritten on every tap and read later by the dialog callbacks and onDialogButtonClick, so
     * it names the most recently tapped file.
     */
    private File selectedFile;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedFile = adapter.getItem(position);
        // A file that no longer exists shows a toast and triggers a reload instead of the menu.
        if (selectedFile.exists()) {
            String[] file_Items = new String[]{"打开", "删除", "重命名", "清空列表"};
            ItemDialog itemDialog;
            itemDialog = new ItemDialog(context, file_Items, selectedFile.getName(), 0, new ItemDialog.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(int requestCode, int position, String text) {
                    // The positions follow file_Items: 0 opens, 1 deletes, 2 renames and 3 clears
                    // the list.
                    switch (position) {
                        case 0:
                            startActivity(OpenFileUtil.openFile(selectedFile));
                            break;
                        case 1:
                            AlertDialog alertDialog = new AlertDialog(context, "确认删除？", "", true, 0, new AlertDialog.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(int requestCode, boolean isPositive) {
                                    if (isPositive) {
                                        // Runs only after the user confirms, then reloads so the
                                        // deleted entry drops out.
                                        FileUtil.deleteFile(selectedFile);
                                        initData();
                                    }
                                }
                            });
                            alertDialog.show();
                            break;
                        case 2:
                            // The input is prefilled with the current name, and its result arrives
                            // in onDialogButtonClick on this fragment.
                            new InputDialog(context, "重命名", selectedFile.getName(), true, 0, FileListFragment_bak.this).show();

                            break;
                        case 3:
                            AlertDialog alertDialog2 = new AlertDialog(context, "确认删除列表所有文件？", "", true, 0, new AlertDialog.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(int requestCode, boolean isPositive) {
                                    if (isPositive) {
                                        // 全部文件列表时删除上一级目录
                                        if(range == 0){
                                            // With range 0 the grandparent directory goes, e.g.
                                            // .../X for .../X/tzgg/a.doc. Other ranges delete only
                                            // the file's own folder .../X/tzgg.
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
            // The new path keeps the parent directory and takes the typed text as the full name,
            // e.g. /d/a.doc becomes /d/b.doc. The list reloads whether or not the rename
            // succeeded.
            FileUtil.renameFile(selectedFile.getPath(), selectedFile.getParent() + File.separator + text);
            initData();
        }
    }


}
