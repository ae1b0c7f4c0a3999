/*
 * Shows one record of a workflow form for editing and drives its submission through the server.
 * onCreate requests the form, and the form callback builds one edit view per displayed field,
 * handing each the shared dataMap and deciding whether the feedback and submit buttons appear.
 * Submitting first saves the form with request code 1; on success flowSubmit is sent with request
 * code 0, and when that reply in onHttpResponse asks for a next node or handler, a dialog fills
 * nextNodeId or nextAuthor and flowSubmit is sent again. Other callbacks show a read/unread
 * report, save and open a base64 file, and turn picked files into uploads.
 */
package com.nordatec.cgoa.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.application.DemoApplication;
import com.nordatec.cgoa.interfaces.OnFeedbackDataListener;
import com.nordatec.cgoa.interfaces.OnFormDataListener;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.interfaces.OnNodeListener;
import com.nordatec.cgoa.interfaces.OnNodeSelectListener;
import com.nordatec.cgoa.manager.OnFeedbackDataListenerImpl;
import com.nordatec.cgoa.manager.OnFormDataListenerImpl;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.manager.SubmitNode;
import com.nordatec.cgoa.model.DoneData;
import com.nordatec.cgoa.model.Field;
import com.nordatec.cgoa.model.Flow;
import com.nordatec.cgoa.model.Staff;
import com.nordatec.cgoa.model.TodoData;
import com.nordatec.cgoa.model.UploadFile;
import com.nordatec.cgoa.ui.FeedbackDialog;
import com.nordatec.cgoa.ui.MakeView;
import com.nordatec.cgoa.util.FileUtil;
import com.nordatec.cgoa.util.HttpRequest;
import com.nordatec.cgoa.util.OpenFileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

public class EditActivity extends BaseActivity implements OnFormDataListener
        ,OnFeedbackDataListener,OnHttpResponseListener,OnNodeListener,zuo.biao.library.interfaces.OnHttpResponseListener {


    /**
     * Flow code read from the intent; it picks the title, the download subfolder and whether
     * feedback is offered.
     */
    private String flowId;
    private String dataId;
    private LinearLayout ll_frame;//页面
    private Button btn_feedback;//反馈
    /**
     * Current field values keyed by lowercased field name; recreated on each form load and filled
     * by the edit views and by onActivityResult.
     */
    private Map dataMap;
    private List<Field> listField;
    private Flow flowObj;
    private Button btn_submit;
    /**
     * Names of editable fields separated by "|", compared in lowercase; stays empty unless the
     * flow supplies an edit list.
     */
    private String editField = "";
    /**
     * Names of required fields separated by "|"; only checked against fields that are also in
     * editField.
     */
    private String requireField = "";
    private Map submitMap;
    private String selectUserType ="";
    /**
     * Index picked in the single-choice dialogs; each dialog resets it to 0 to match its
     * preselected first item.
     */
    int choice = -1;
    /**
     * Next node and handler sent with every flowSubmit; the submit button clears all three so a
     * new submission starts without earlier picks.
     */
    private String nextNodeId;
    private String nextAuthor;
    private String nextAuthorName;
    /**
     * Handlers ticked in the multi-choice dialog, cleared each time that dialog is built.
     */
    List<Staff> selectedStaff = new ArrayList<>();
    private TextView tv_user_select;
    private String filePath;


    public static final String INTENT_FLOWID = "INTENT_FLOWID";
    public static final String INTENT_DATAID = "INTENT_DATAID";
    /**
     * Both extras are read back in onCreate, so callers must pass the flow code and the record id
     * here.
     */
    public static Intent createIntent(Context context, String id,String dataId) {
        return new Intent(context, EditActivity.class)
                .putExtra(INTENT_FLOWID, id)
                .putExtra(INTENT_DATAID, dataId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        flowId = getIntent().getStringExtra(INTENT_FLOWID);
        dataId = getIntent().getStringExtra(INTENT_DATAID);
        // initView must run before initEvent, because initEvent attaches listeners to the buttons
        // that initView looks up.
        initView();
        initData();
        initEvent();
        //通过接口从服务器端获取表单数据
        HttpRequest.openFormData(flowId, dataId, 0, new OnFormDataListenerImpl(EditActivity.this));
    }

    @Override
    public void initView() {
        // Flow codes without a match keep whatever title the base layout sets.
        if ("tzgg".equals(flowId)) {
            tvBaseTitle.setText("通知公告");
        } else if ("hytz".equals(flowId)) {
            tvBaseTitle.setText("会议通知");
        } else if ("ldxx".equals(flowId)) {
            tvBaseTitle.setText("领导信箱");
        } else if ("gwff".equals(flowId)) {
            tvBaseTitle.setText("公文分发");
        } else if ("wjk".equals(flowId)) {
            tvBaseTitle.setText("文件库");
        } else if ("txl".equals(flowId)) {
            tvBaseTitle.setText("通讯录");
        } else if ("zzjg".equals(flowId)) {
            tvBaseTitle.setText("组织机构");
        }
        ll_frame = findViewById(R.id.ll_frame);
        btn_feedback = findViewById(R.id.btn_feedback);
        btn_submit = findViewById(R.id.btn_submit);

        // Both buttons stay hidden until the form response shows they apply.
        btn_feedback.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        btn_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.showProgressDialog("请求中...");//显示加载框
                // Request code 2 goes to the feedback listener, whose reply builds the read/unread
                // dialog.
                HttpRequest.getFkjlData(flowId,dataId, 2, new OnFeedbackDataListenerImpl(EditActivity.this));
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("qz", JSON.toJSONString(dataMap));
                // Nothing happens until a form has loaded, since both are set only by a successful
                // form response.
                if (listField != null && dataMap != null) {
                    submitMap = new HashMap();
                    // Copies only editable fields into submitMap; e.g. editField "title|f1" gives
                    // keys "title" and "f1" with their values from dataMap.
                    String[] editFields = editField.split("\\|");
                    for (int i = 0; i < editFields.length; i++) {
                        submitMap.put(editFields[i], dataMap.get(editFields[i]));
                    }
                    // A required field fails only when its value is present but its text is empty;
                    // a null value passes this check.
                    String[] requireFields = requireField.split("\\|");
                    for (int i = 0; i < requireFields.length; i++) {
                        if (submitMap.get(requireFields[i]) != null) {
                            if (StringUtil.isEmpty(submitMap.get(requireFields[i]).toString())) {
                                Field field = findField(listField, requireFields[i]);
                                showShortToast("请输入" + field.getFieldName());
                                return;
                            }
                        }
                    }
                    Log.i("qz2", JSON.toJSONString(submitMap));
                    // Clears any node or handler chosen in an earlier attempt before the new save.
                    nextNodeId = "";
                    nextAuthor = "";
                    nextAuthorName = "";
                    final AlertDialog alertDialog = new AlertDialog(context, "确认提交？", "" ,true,0, new AlertDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(int requestCode, boolean isPositive) {
                            if (isPositive) {//确定
                                EditActivity.this.showProgressDialog("正在提交...");//显示加载框
                                // The whole dataMap is sent, round-tripped through JSON to get a
                                // fastjson object; the reply comes back with request code 1.
                                HttpRequest.saveFormData(flowId, dataId, JSON.parseObject(JSON.toJSONString(dataMap)), 1, new OnHttpResponseListenerImpl(EditActivity.this));
                            }
                        }
                    });
                    alertDialog.show();

                }
            }
        });
    }

    //对JSON字符串遍历，取键
    public void getJsonKey(String jsonData) throws Exception {
        // 取出最外层大括号
        org.json.JSONObject jsonObject = new org.json.JSONObject(jsonData);
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            // 获取Key
            String key = it.next();

        }
    }


    //http请求回调
    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
        // Request code 1 is the save reply and 10 is a file download; other codes are ignored.
        switch (requestCode) {
            case 1:
                if ("1".equals(resultCode)) {
                    // The progress dialog stays up through this call; it is dismissed when the
                    // flow reply arrives in onHttpResponse.
                    HttpRequest.flowSubmit(flowId, dataId, nextNodeId, nextAuthor, nextAuthorName, selectUserType, 0, EditActivity.this);

                } else {
                    dismissProgressDialog();
                    showShortToast(resultMsg);
                }
                break;
            case 10:
                dismissProgressDialog();
                if ("1".equals(resultCode)) {
                    JSONObject dataObject = zuo.biao.library.util.JSON.parseObject(resultData);
                    //保存文件
                    String fileName = dataObject.getString("filename");
                    String extention = dataObject.getString("extention");
                    String content = dataObject.getString("content");
                    String filepath = "";
                    // Files go under the app folder on external storage when present, otherwise
                    // under the cache directory.
                    if (FileUtil.isExistSdcard()) {//SD卡根目录
                        filepath = Environment.getExternalStorageDirectory() + File.separator + DemoApplication.appName;
                    } else {//系统缓存目录
                        filepath = context.getCacheDir()  + File.separator + DemoApplication.appName;
                    }
                    String file = "";
                    // Four flow codes get their own subfolder and all others share "other"; e.g.
                    // flowId "hytz", filename "a", extention "pdf" gives
                    // <base>/<appName>/hytz/a.pdf.
                    if ("tzgg".equals(flowId) || "hytz".equals(flowId)|| "gwff".equals(flowId)|| "ldxx".equals(flowId)) {
                        filepath += File.separator + flowId;
                        file = filepath + File.separator + fileName + "." + extention;
                    } else {
                        filepath += File.separator + "other";
                        file = filepath + File.separator + fileName + "." + extention;
                    }
                    // Rejects names that would resolve outside the target folder, such as one
                    // beginning with "../", before anything is written.
                    if (!isInsideFolder(filepath, fileName + "." + extention)) {
                        showShortToast("请求失败！");
                        break;
                    }
                    FileUtil.base64ToFile(content, filepath, fileName + "." + extention);
                    // Opens the file just written from the decoded base64 content, using the built
                    // path and extension.
                    Intent intent = OpenFileUtil.openFile(file, extention);
                    startActivity(intent);
                } else {
                    showShortToast("请求失败！");
                }
                break;
        }
    }

    /**
     * Resolves both paths canonically so "." and ".." parts are removed before comparing; any
     * IOException counts as outside.
     */
    private boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            // Appending the separator stops a sibling such as "hytz2" from matching the base
            // "hytz", and also rejects the folder itself.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断此路径文件是否存在,若存在则改名字
     */
    public String resetFileName(String filePath, String fileName, String extention) {
        // Appends "1" until no file with that name exists; e.g. if a.pdf exists it tries a1.pdf,
        // then a11.pdf, and returns the base name without its extension.
        File file = new File(filePath + File.separator + fileName + "." + extention);
        if (file.exists()) {
            return resetFileName(filePath, fileName + "1", extention);
        }
        return fileName;

    }

    //http请求回调
    @Override
    public void onHttpSuccess(int requestCode, String returnCode, String returnMsg, String displayFieldOrder, String data, String field, String flow) {
        dismissProgressDialog();
        if ("1".equals(returnCode)) {
            // A fresh map per load, so values from an earlier form never reach the new views.
            dataMap = new HashMap();
            JSONObject dataObject = JSON.parseObject(data);
            // editField and requireField keep their empty defaults unless the flow supplies an
            // edit field list; requireField also stays empty when the flow has no required list.
            String[] fieldOrder = displayFieldOrder.split(",");
            // Field list names are upper case, which is why findField upper-cases its key and the
            // edit check below lower-cases the field name.
            listField = JSON.parseArray(field, Field.class);
            flowObj = JSON.parseObject(flow, Flow.class);
            if (flowObj != null) {
                if (flowObj.getEditField() != null) {
                    editField = flowObj.getEditField();
                    requireField = flowObj.getRequireField() == null ? "" : flowObj.getRequireField();
                }
            }
            String[] editFields = editField.split("\\|");
            for (int i = 0; i < fieldOrder.length; i++) {
                Field tempField = findField(listField, fieldOrder[i]);
                for (int j = 0; j < editFields.length; j++) {
                    // Marks editable fields with allownewvalue 777 before their view is made, so
                    // MakeView can build them as editable; every name in displayFieldOrder must
                    // exist in listField or tempField is null.
                    if (editFields[j].equals(tempField.getField().toLowerCase())) {
                        tempField.setAllownewvalue(777);
                    }
                }
                // Views are added in displayFieldOrder, not in the order of the field list.
                ll_frame.addView(MakeView.makeEditView(context, tempField, dataMap, dataObject));
            }
            //反馈显示条件
            if (DemoApplication.getInstance().getCurrentUserId().equals(dataObject.getString("creator"))) {
                // Feedback is offered only to the record's creator and only for these three flow
                // codes.
                if ("tzgg".equals(flowId) || "hytz".equals(flowId)|| "gwff".equals(flowId)) {
                    btn_feedback.setVisibility(View.VISIBLE);
                }
            }

            // Shows the current node name; the submit button appears only when the node is not 结束
            // and the flow has a button string.
            if (!StringUtil.isEmpty(flow)) {
                TextView tv = MakeView.makeTextView(context);
                tv.setText("当前节点：" + flowObj.getNodeName());
                ll_frame.addView(tv);
                if (!"结束".equals(flowObj.getNodeName())) {
                    if (flowObj.getButton() != null && !flowObj.getButton().equals("")) {
                        // The label is the second comma-separated part; e.g. "save,提交" gives "提交",
                        // so the string needs at least one comma.
                        btn_submit.setText(flowObj.getButton().split(",")[1]);
                        btn_submit.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // A failed load closes the screen after showing the server message.
            showShortToast(returnMsg);
            this.finish();
        }
    }

    //http请求回调
    @Override
    public void onHttpSuccess(int requestCode, String returnCode, String returnMsg, String todoData, String data, String doneData) {
        dismissProgressDialog();
        // On a failed code only the progress dialog is dismissed; no dialog is shown.
        if ("1".equals(returnCode)) {
            StringBuilder sb = new StringBuilder();
            JSONObject dataObject = zuo.biao.library.util.JSON.parseObject(data);
            List<TodoData> todoDatas = zuo.biao.library.util.JSON.parseArray(todoData, TodoData.class);
            List<DoneData> doneDatas = zuo.biao.library.util.JSON.parseArray(doneData, DoneData.class);
            String title = "";
            String f13 = "";
            String f1 = "";
            String f2 = "";
            // Missing values become empty strings so the report never shows the text "null".
            if (dataObject.getString("title") == null) {
                title = "";
            } else {
                title = dataObject.getString("title");
            }
            if (dataObject.getString("f13") == null) {
                f13 = "";
            } else {
                f13 = dataObject.getString("f13");
            }
            if (dataObject.getString("f1") == null) {
                f1 = "";
            } else {
                f1 = dataObject.getString("f1");
            }
            if (dataObject.getString("f2") == null) {
                f2 = "";
            } else {
                f2 = dataObject.getString("f2");
            }

            sb.append("标题：" + title + "\n");
            sb.append("编号：" + f13 + "\n");
            sb.append("发布单位：" + f1 + "\n");
            sb.append("发布时间：" + f2 + "\n");
            // Read entries list name, read time and read type; unread entries list name and staff
            // number, each indented with two full-width spaces.
            sb.append("已阅列表：" + "\n");
            if (doneDatas != null){
                for (int i = 0; i < doneDatas.size(); i++) {
                    sb.append("　　" + doneDatas.get(i).getName()+"  "+doneDatas.get(i).getReadtime()+"  "+doneDatas.get(i).getReadtype() + "\n");
                }
            }

            sb.append("未阅列表：" + "\n");
            if (todoDatas != null){
                for (int i = 0; i < todoDatas.size(); i++) {
                    sb.append("　　" + todoDatas.get(i).getName()+"  "+todoDatas.get(i).getEmpnum() + "\n");
                }
            }


            // The positive button calls initData.
            FeedbackDialog feedbackDialog = new FeedbackDialog(context, "反馈详细", sb.toString(), true,0, new FeedbackDialog.OnDialogButtonClickListener() {
                @Override
                public void onDialogButtonClick(int requestCode, boolean isPositive) {
                    if (isPositive) {
                        //重新刷新
                        initData();
                    }
                }
            });
            feedbackDialog.show();
        }
    }

    @Override
    public void onHttpError(int requestCode, Exception e) {
        dismissProgressDialog();
        showShortToast("请求出错！");
    }


    /**
     * Scans the whole list, so the last match wins; returns null when no field matches the
     * upper-cased name.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // view_37 and view_37_id are looked up for every result, but only request code 1 uses
        // them.
        List<UploadFile> uploadFiles =  new ArrayList<>();
        TextView view = findView(R.id.view_37);
        TextView view_id = findView(R.id.view_37_id);
        if (requestCode == 1) {
            //直接返回
            if (null == data) {
                // A cancelled pick clears the shown names but leaves any files already stored in
                // dataMap.
                showShortToast("未选择文件！");
                view.setText("");
                return;
            }
            StringBuilder filePath = new StringBuilder();
            // 选择文件
            if (data.getData() != null) {
                // A single pick arrives as getData; several picks arrive as ClipData instead.
                Uri uri = data.getData();
                String path = FileUtil.getRealPath(this, uri);
                String fileName = path.substring(path.lastIndexOf("/")+1);
                // Names are joined with ";" and a trailing separator; e.g. two picks give
                // "a.pdf;b.doc;".
                filePath.append(fileName + ";");
                uploadFiles.add(new UploadFile(fileName,FileUtil.fileToBase64(new File(path))));
            } else {
                // 选择多个文件
                ClipData clipData = data.getClipData();
                if (null != clipData) {
                    Uri[] uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris[i] = clipData.getItemAt(i).getUri();
                        String path = FileUtil.getRealPath(this, uris[i]);
                        String fileName = path.substring(path.lastIndexOf("/")+1);
                        filePath.append(fileName + ";");
                        uploadFiles.add(new UploadFile(fileName,FileUtil.fileToBase64(new File(path))));
                    }
                }
            }
            // The key is the lowercased text of view_37_id, and each pick replaces the earlier
            // list of files for that key. The names are shown first: the row's watcher writes its
            // text under the same key, and the files must win.
            view.setText(filePath);
            dataMap.put(view_id.getText().toString().toLowerCase(), uploadFiles);
        }

    }

    @Override
    public void onHttpResponse(int requestCode, String resultJson, Exception e) {
        // An exception skips parsing and goes to onHttpError, which dismisses the dialog and shows
        // a toast.
        if (e != null) {
            onHttpError(requestCode, e);
            return;
        }
        dismissProgressDialog();
        // Stored in a field because the node and handler dialogs read it later, after the user
        // confirms.
        submitObject = JSON.parseObject(resultJson);
        selectUserType = submitObject.getString("selectUserType");
        switch (requestCode) {
            case 0:
                // Request code 0 is the flowSubmit reply: success closes the screen, and a failure
                // whose message matches one of the two exact prompts opens the matching picker.
                if ("1".equals(submitObject.getString("returnCode"))) {
                    showShortToast(submitObject.getString("returnMsg"));
                    this.finish();
                } else {
                    if ("请选择提交环节!".equals(submitObject.getString("returnMsg"))) {
                        showSelectNode();
                    }
                    if ("请选择办理人!".equals(submitObject.getString("returnMsg"))) {
                        showSelectStaff();
                    }
                }
                break;
            case 1:
                // Request code 1 shows the message and closes the screen whatever the code.
                showShortToast(submitObject.getString("returnMsg"));
                this.finish();
                break;
        }

    }

    /**
     * The latest parsed reply, read by showSelectStaff and showSelectNode when their dialogs are
     * built and confirmed.
     */
    JSONObject submitObject;
    private void showSelectStaff() {
        // Keeps the node from the reply so the resubmission goes to the node the server chose.
        nextNodeId = submitObject.getString("nextNodeId");
        if (submitObject.getString("selectUserName")!=null && !submitObject.getString("selectUserName").equals("")) {
            // Names and values are parallel ";" lists; selectUser needs at least as many entries
            // as selectUserName or the loop fails on a missing index.
            final String[] items_name = submitObject.getString("selectUserName").split(";");
            final String[] items_value = submitObject.getString("selectUser").split(";");
            choice = 0;
            selectedStaff.clear();
            final List<Staff> staffs = new ArrayList<>();
            for (int i = 0; i < items_name.length; i++) {
                staffs.add(new Staff(items_name[i], items_value[i]));
            }
            // Type "1" allows several handlers and any other type one; with no name list the
            // choice is left to SelectActivity.
            if (submitObject.getString("selectUserType").equals("1")) {
                android.app.AlertDialog.Builder multChoiceDialog = new android.app.AlertDialog.Builder(context);
                multChoiceDialog.setTitle("请选择办理人");
                multChoiceDialog.setMultiChoiceItems(items_name, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            selectedStaff.add(staffs.get(which));
                        } else  {
                            selectedStaff.remove(staffs.get(which));
                        }

                    }
                });
                multChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins the ticked handlers in ticking order; e.g. ticking A (value 1)
                        // then B (value 2) gives names "A;B;" and values "1;2;".
                        StringBuilder dictName = new StringBuilder();
                        StringBuilder dictValue = new StringBuilder();
                        for (int i = 0; i < selectedStaff.size(); i++) {
                            dictName.append(selectedStaff.get(i).getName() + ";");
                            dictValue.append(selectedStaff.get(i).getValue() + ";");
                        }
                        if (tv_user_select != null) {
                            tv_user_select.setText(dictName);
                        }
                        nextAuthorName = dictName.toString();
                        nextAuthor = dictValue.toString();
                        HttpRequest.flowSubmit(flowId, dataId, nextNodeId, nextAuthor, nextAuthorName, selectUserType, 0, EditActivity.this);
                    }
                });
                multChoiceDialog.show();
            } else {
                android.app.AlertDialog.Builder singleChoiceDialog = new android.app.AlertDialog.Builder(context);
                singleChoiceDialog.setTitle("请选择办理人");
                // The first item starts selected and choice is already 0, so confirming without a
                // tap submits the first handler.
                singleChoiceDialog.setSingleChoiceItems(items_name, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choice = which;
                    }
                });
                singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (choice!=-1) {
                            if (tv_user_select != null) {
                                tv_user_select.setText(items_name[choice]);
                            }
                            nextAuthor =  items_value[choice];
                            nextAuthorName = items_name[choice];
                            HttpRequest.flowSubmit(flowId, dataId, nextNodeId, nextAuthor, nextAuthorName, selectUserType, 0, EditActivity.this);
                        }
                    }
                });
                singleChoiceDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                singleChoiceDialog.show();
            }
        } else {
            // The picker is told whether several handlers may be chosen, and its callback
            // resubmits with the returned name and id.
            context.startActivity(SelectActivity.createIntent(context, "", "", "1".equals(selectUserType), new OnNodeSelectListener() {
                @Override
                public void select(String name, String id) {
                    nextAuthor = id;
                    nextAuthorName = name;
                    HttpRequest.flowSubmit(flowId, dataId, nextNodeId, nextAuthor, nextAuthorName, selectUserType, 0, EditActivity.this);
                }
            }));
        }
    }

    private void showSelectNode() {
        // Matches the preselected first row, so confirming without a tap picks the first node.
        choice = 0;
        String node = submitObject.getString("node");
        // An empty or missing node list only shows a toast and sends nothing.
        final List<SubmitNode> submitNodeList = zuo.biao.library.util.JSON.parseArray(node, SubmitNode.class);
        if (submitNodeList!=null && submitNodeList.size()>0) {
            String[] items = new String[submitNodeList.size()];
            for (int i = 0; i < submitNodeList.size(); i++) {
                items[i] = submitNodeList.get(i).getNodeName();
            }
            android.app.AlertDialog.Builder singleChoiceDialog = new android.app.AlertDialog.Builder(context);
            singleChoiceDialog.setTitle("请选择提交环节");
            singleChoiceDialog.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    choice = which;
                }
            });
            singleChoiceDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Resubmits with the chosen node and the handler fields as they stand, which
                    // the submit button cleared before this attempt.
                    nextNodeId = submitNodeList.get(choice).getNodeId();
                    HttpRequest.flowSubmit(flowId, dataId, nextNodeId, nextAuthor, nextAuthorName, submitObject.getString("selectUserType"), 0, EditActivity.this);
                }
            });
            singleChoiceDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            singleChoiceDialog.show();
        } else {
            showShortToast("未获取到节点数据！");
        }

    }
}
