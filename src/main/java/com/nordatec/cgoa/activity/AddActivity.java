/*
 * Builds a form screen for one flow, lets the user fill it in, and submits it. onCreate reads the
 * title and flow id, then initData asks the server for the form definition. The seven-argument
 * onHttpSuccess parses the field list and adds one view per listed field to ll_frame, all sharing
 * dataMap. The button checks required values, asks for confirmation and sends dataMap with
 * saveFormData. The four-argument onHttpSuccess handles that save reply, and onActivityResult puts
 * picked files into dataMap as Base64 upload entries.
 */
package com.nordatec.cgoa.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.interfaces.OnFormDataListener;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.manager.OnFormDataListenerImpl;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.model.Field;
import com.nordatec.cgoa.model.UploadFile;
import com.nordatec.cgoa.ui.MakeView;
import com.nordatec.cgoa.util.FileUtil;
import com.nordatec.cgoa.util.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

public class AddActivity extends BaseActivity implements OnFormDataListener, OnHttpResponseListener {
    public static final String TITLE = "title";
    public static final String FLOW_ID = "flowId";

    /**
     * Packs the screen title and flow id as extras, and onCreate reads them back under the same
     * keys.
     */
    public static Intent createIntent(Context context, String title, String flowId) {
        return new Intent(context, AddActivity.class).putExtra(TITLE, title).putExtra(FLOW_ID, flowId);
    }

    private String title;
    private String flowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE);
        flowId = intent.getStringExtra(FLOW_ID);
        initView();
        initData();
        initEvent();
    }

    private LinearLayout ll_frame;
    private Button btn_add;
    private TextView et;

    @Override
    public void initView() {
        tvBaseTitle.setText(title);
        ll_frame = findViewById(R.id.ll_frame);
        btn_add = findViewById(R.id.btn_add);
    }

    /**
     * Field definitions from the form response; the button does nothing while this is still null.
     */
    private List<Field> listField;

    @Override
    public void initData() {
        // Request code 0 and the listener wrapper send the reply to the seven-argument
        // onHttpSuccess.
        HttpRequest.initFormData(flowId, 0, new OnFormDataListenerImpl(this));
    }

    /**
     * Map shared with every generated view and with onActivityResult; it is created only when the
     * form definition arrives.
     */
    private Map dataMap;

    @Override
    public void initEvent() {
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("qz", JSON.toJSONString(dataMap));
                // Submitting is ignored until the form definition has loaded and built dataMap.
                if (listField != null && dataMap != null) {
                    Set<String> set = dataMap.keySet();
                    for (String key : set) {
                        Field field = findField(listField, key);
                        // A field whose getAllownull() is 1 and whose value's text is empty stops
                        // the submit with a toast naming that field.
                        if (field.getAllownull() == 1 && StringUtil.isEmpty(dataMap.get(key).toString())) {
                            showShortToast("请输入" + field.getFieldName());
                            return;
                        }
                    }
                    AlertDialog alertDialog = new AlertDialog(context, "确认发布？", "", true, 0, new AlertDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(int requestCode, boolean isPositive) {
                            if (isPositive) {
                                showProgressDialog("正在提交...");
                                // dataMap is written to JSON and parsed back to get the JSONObject
                                // that saveFormData takes; 1 is passed along with it, and the
                                // reply comes back through the four-argument onHttpSuccess.
                                HttpRequest.saveFormData(flowId, "", JSON.parseObject(JSON.toJSONString(dataMap)), 1, new OnHttpResponseListenerImpl(AddActivity.this));
                            }
                        }
                    });
                    alertDialog.show();
                }
            }
        });
    }

    @Override
    public void onHttpSuccess(int requestCode, String returnCode, String returnMsg, String displayFieldOrder, String data, String field, String flow) {
        dismissProgressDialog();
        if ("1".equals(returnCode)) {
            dataMap = new HashMap();
            JSON.parseObject(data);
            // The display order is a comma list, e.g. "title,content" builds the title view and
            // then the content view; names with no matching field give null and are skipped by
            // generateLayout.
            String[] ary = displayFieldOrder.split(",");
            listField = JSON.parseArray(field, Field.class);
            for (int i = 0; i < ary.length; i++) {
                generateLayout(findField(listField, ary[i]), dataMap);
            }
        } else {
            showShortToast(returnMsg);
        }
    }

    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
        dismissProgressDialog();
        showShortToast(resultMsg);
        if ("1".equals(resultCode)) {
            finish();
        }
    }

    @Override
    public void onHttpError(int requestCode, Exception e) {
        // Both requests end here on failure, so the progress dialog is closed whichever one
        // failed.
        dismissProgressDialog();
        showShortToast("请求出错！");
    }

    /*
        根据字段名查找字段内容
     */
    public Field findField(List<Field> listField, String fieldName) {
        Field field = null;
        for (int i = 0; i < listField.size(); i++) {
            if (listField.get(i).getField().equals(fieldName.toUpperCase())) {
                field = listField.get(i);
            }
        }
        return field;
    }

    public void generateLayout(Field field, Map dataMap) {
        if (field != null) {
            ll_frame.addView(MakeView.makeView(context, field, dataMap));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<UploadFile> uploadFiles = new ArrayList<>();
        TextView view = findView(R.id.view_37);
        TextView view_id = findView(R.id.view_37_id);
        if (requestCode == 1) {
            if (data == null) {
                // With no result data the picker was left empty, so the shown file names are
                // cleared.
                showShortToast("未选择文件！");
                view.setText("");
            } else {
                Uri uri;
                StringBuilder filePath = new StringBuilder();
                if (data.getData() != null) {
                    uri = data.getData();
                    String string = FileUtil.getRealPath(this, uri);
                    // Keeps only the part after the last slash, e.g. "/sdcard/docs/a.pdf" gives
                    // "a.pdf"; each name is followed by ";".
                    String fileName = string.substring(string.lastIndexOf("/") + 1);
                    filePath.append(fileName + ";");
                    uploadFiles.add(new UploadFile(fileName, FileUtil.fileToBase64(new File(string))));
                } else {
                    // Several selected files arrive as ClipData instead of a single data Uri, and
                    // each one is converted the same way.
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        Uri[] uries = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            uries[i] = clipData.getItemAt(i).getUri();
                            String string = FileUtil.getRealPath(this, uries[i]);
                            String fileName = string.substring(string.lastIndexOf("/") + 1);
                            filePath.append(fileName + ";");
                            uploadFiles.add(new UploadFile(fileName, FileUtil.fileToBase64(new File(string))));
                        }
                    }
                }
                // The list is stored under the lower-cased text of the id view, replacing any
                // earlier selection for that field.
                dataMap.put(view_id.getText().toString().toLowerCase(), uploadFiles);
                view.setText(filePath);
            }
        }
    }
}
