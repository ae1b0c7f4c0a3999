/*
 * Shows one record of a flow as a screen built at run time from fields the server describes, and
 * lets the record's creator see who has and hasn't read it. onCreate reads the flow and record ids
 * from the intent, sets the title, and requests the form. The form reply gives a comma-separated
 * display order, a field list and a data object, and generateLayout turns each listed field into
 * views inside ll_frame. Attachment rows open a local copy if one exists in the flow's folder;
 * otherwise they download the file, decode it into that folder and open it. Every reply and error
 * handler dismisses the progress dialog that was shown before its request.
 */
package com.nordatec.cgoa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.application.DemoApplication;
import com.nordatec.cgoa.interfaces.OnFeedbackDataListener;
import com.nordatec.cgoa.interfaces.OnFormDataListener;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.manager.OnFeedbackDataListenerImpl;
import com.nordatec.cgoa.manager.OnFormDataListenerImpl;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.model.DoneData;
import com.nordatec.cgoa.model.Field;
import com.nordatec.cgoa.model.ModelFile;
import com.nordatec.cgoa.model.Opinion;
import com.nordatec.cgoa.model.TodoData;
import com.nordatec.cgoa.ui.FeedbackDialog;
import com.nordatec.cgoa.ui.MakeView;
import com.nordatec.cgoa.util.FileUtil;
import com.nordatec.cgoa.util.HttpRequest;
import com.nordatec.cgoa.util.OpenFileUtil;
import com.nordatec.cgoa.util.PreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.JSON;

public class DetailActivity extends BaseActivity
		implements OnFormDataListener, OnFeedbackDataListener, OnHttpResponseListener {

	/**
	 * Intent extra keys, written by createIntent and read back in onCreate.
	 */
	public static final String INTENT_FLOWID = "INTENT_FLOWID";
	public static final String INTENT_DATAID = "INTENT_DATAID";
	/**
	 * Callers should build the launch intent here so the two ids are stored under the keys
	 * onCreate expects.
	 */
	public static Intent createIntent(Context context, String flowId,String dataId) {
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra(INTENT_FLOWID, flowId);
		intent.putExtra(INTENT_DATAID, dataId);
		return intent;
	}

	private LinearLayout ll_frame;
	private LinearLayout ll_feedback;
	private Button btn_feedback;

	/**
	 * flowId decides the screen title, the attachment subfolder, and whether the feedback bar may
	 * be shown. dataId names the record inside that flow.
	 */
	private String flowId;
	private String dataId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		flowId = getIntent().getStringExtra(INTENT_FLOWID);
		dataId = getIntent().getStringExtra(INTENT_DATAID);

		initView();
		initData();
		initEvent();
		// Request code 0 is answered by the seven-argument onHttpSuccess, which builds the form.
		HttpRequest.openFormData(flowId, dataId, 0, new OnFormDataListenerImpl(this));
	}

	@Override
	public void initView() {
		// An unknown flowId leaves the title as the layout set it.
		if ("tzgg".equals(flowId)) {
			tvBaseTitle.setText("通知公告");
		} else if ("hytz".equals(flowId)) {
			tvBaseTitle.setText("会议通知");
		} else if ("ldxx".equals(flowId)) {
			tvBaseTitle.setText("领导信箱");
		}else if ("gwff".equals(flowId)){
			tvBaseTitle.setText("公文分发");
		}else if("wjk".equals(flowId)){
			tvBaseTitle.setText("文件库");
		}else if("txl".equals(flowId)){
			tvBaseTitle.setText("通讯录");
		} else if ("zzjg".equals(flowId)) {
			tvBaseTitle.setText("组织机构");
		}

		ll_frame = findViewById(R.id.ll_frame);
		ll_feedback = findViewById(R.id.ll_feedback);
		// The feedback bar stays hidden until the form reply shows that the current user created
		// the record.
		ll_feedback.setVisibility(View.GONE);
		btn_feedback = findViewById(R.id.btn_feedback);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		btn_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Request code 2 fetches the read and unread lists. The dialog shown here is
				// closed by the feedback reply or by onHttpError.
				showProgressDialog("请求中...");
				HttpRequest.getFkjlData(flowId,dataId,2,new OnFeedbackDataListenerImpl(DetailActivity.this));
			}
		});

	}


	/**
	 * Attachment folder, written when an attachment field is laid out and read later by that
	 * field's click listeners. Every attachment field writes the same value, because it depends
	 * only on storage and flowId.
	 */
	private String filePath;
	/**
	 * Appends views for one field to ll_frame; call order sets on-screen order. A null field adds
	 * nothing, and null data is shown as an empty value.
	 */
	public void generateLayout(final Field field,String data) {
		if(field != null) {
			if(data == null) {
				data = "";
			}
			// Any input type not listed here adds no view.
			switch (field.getInputtype()) {
				case 1:
					// Only the field named TITLE becomes a heading without a label; other type-1
					// fields show "name：value" like types 2-8 and 19-21.
					if ("TITLE".equals(field.getField())) {
						TextView titleTv = MakeView.makeTitleView(context);
						titleTv.setText(data);
						ll_frame.addView(titleTv);

					} else {
						TextView tv = MakeView.makeTextView(context);
						tv.setText(field.getFieldName() + "：" + data);
						ll_frame.addView(tv);
					}
					break;
				case 2:
					TextView tv = MakeView.makeTextView(context);
					tv.setText(field.getFieldName() + "：" + data);
					ll_frame.addView(tv);
					break;
				case 3:
					TextView tv2 = MakeView.makeTextView(context);
					tv2.setText(field.getFieldName() + "：" + data);
					ll_frame.addView(tv2);
					break;
				case 4:
					TextView tv3 = MakeView.makeTextView(context);
					tv3.setText(field.getFieldName() + "：" + data);
					ll_frame.addView(tv3);
					break;
				case 5:
					TextView tv4 = MakeView.makeTextView(context);
					tv4.setText(field.getFieldName() + "：" + data);
					ll_frame.addView(tv4);
					break;
				case 6:
					TextView tv5 = MakeView.makeTextView(context);
					tv5.setText(field.getFieldName() + "：" + data);
					ll_frame.addView(tv5);
					break;
				case 7:
					TextView tv5_2 = MakeView.makeTextView(context);
					tv5_2.setText(field.getFieldName() + "：" + data);
					ll_frame.addView(tv5_2);
					break;
				case 8:
					TextView tv5_3 = MakeView.makeTextView(context);
					tv5_3.setText(field.getFieldName() + "：" + data);
					ll_frame.addView(tv5_3);
					break;
				case 11:
					LinearLayout ll11 = new LinearLayout(context);
					ll11.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					ll11.setOrientation(LinearLayout.VERTICAL);
					// Opinion data is a JSON array. Each entry adds its HTML text, then a
					// right-aligned "user  time" line below it.
					List<Opinion> lists = JSON.parseArray(data,Opinion.class);
					if(lists != null) {
						for (int i = 0; i < lists.size(); i++) {
							TextView tv21 = MakeView.makeFileTextView(context);
							TextView tv22 = MakeView.makeFileTextView(context);
							tv22.setGravity(Gravity.RIGHT);
							tv21.setText(Html.fromHtml(lists.get(i).getOpiniontext()));
							tv22.setText(lists.get(i).getUsername() + "  " + lists.get(i).getSavetime());
							ll11.addView(tv21);
							ll11.addView(tv22);
						}
					}
					LinearLayout llOpinion = MakeView.makeOpinionLayout(context,field.getFieldName());
					llOpinion.addView(ll11);
					ll_frame.addView(llOpinion);
					break;
				case 19:

					TextView tv20 = MakeView.makeTextView(context);
					tv20.setText(field.getFieldName() + "：" + data);
					ll_frame.addView(tv20);
					break;
				case 20:
					TextView tv21 = MakeView.makeTextView(context);
					tv21.setText(field.getFieldName() + "：" + data);
					ll_frame.addView(tv21);
					break;
				case 21:
					TextView tv22 = MakeView.makeTextView(context);
					tv22.setText(field.getFieldName() + "：" + data);
					ll_frame.addView(tv22);
					break;
				case 37:
					LinearLayout l1 = new LinearLayout(context);
					l1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					l1.setOrientation(LinearLayout.VERTICAL);
					final List<ModelFile> files = JSON.parseArray(data,ModelFile.class);
					if(files != null) {
						// The root is the app folder on external storage when FileUtil reports a
						// card, else under the app cache directory.
						if (FileUtil.isExistSdcard()) {
							filePath = Environment.getExternalStorageDirectory() + File.separator + DemoApplication.appName;
						} else {
							filePath = context.getCacheDir() + File.separator + DemoApplication.appName;
						}
						// These four flows get a subfolder named after the flow, for example
						// root/tzgg; all others share root/other.
						if ("tzgg".equals(flowId) || "hytz".equals(flowId)||"gwff".equals(flowId)||"ldxx".equals(flowId)) {
							filePath = filePath + File.separator + flowId;

						} else {
							filePath = filePath + File.separator + "other";
						}
						for (int i = 0; i < files.size(); i++) {
							TextView tv_9 = MakeView.makeFileTextView(context);
							tv_9.setText(files.get(i).getFilename() + "." + files.get(i).getExtention());
							l1.addView(tv_9);
							// A final copy of i, so each listener opens its own file.
							final int index = i;
							tv_9.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// The local name comes from PreferencesUtils.isRenameFile,
									// applied to "filename.extension".
									String name = PreferencesUtils.isRenameFile(files.get(index).getFilename() + "." + files.get(index).getExtention());
									File file = new File(filePath + File.separator + name);
									// The file is opened locally only if it exists and its
									// canonical path lies under filePath. Otherwise it is
									// downloaded with request code 1, and the four-argument
									// onHttpSuccess saves and opens it.
									if (file.exists() && isInsideFolder(filePath, file.getPath())) {
										startActivity(OpenFileUtil.openFile(filePath + File.separator + name, files.get(index).getExtention()));

									} else {
										showProgressDialog("请求中...");
										HttpRequest.getFileData(files.get(index).getId(), 1, new OnHttpResponseListenerImpl(DetailActivity.this));
									}
								}
							});

						}
					}
					LinearLayout l2 = MakeView.makeFileLayout(context, field.getFieldName());
					l2.addView(l1);
					ll_frame.addView(l2);
					break;
				case 42:
					ll_frame.addView(MakeView.makeLine(context));
					// Type 42 draws a separator line, then the data rendered as HTML.
					TextView contentTv = MakeView.makeHtmlView(context);
					contentTv.setText(Html.fromHtml(data));
					ll_frame.addView(contentTv);

					break;
			}
		}

	}


	public void getJsonKey(String jsonData) throws Exception {
		JSONObject jsonObject = new JSONObject(jsonData);
		Iterator<String> iterator = jsonObject.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
		}
	}

	/**
	 * Handles the form reply (code 0) when returnCode is "1". Any other returnCode shows the
	 * server message and closes the screen.
	 */
	@Override
	public void onHttpSuccess(int requestCode, String returnCode, String returnMsg, String displayFieldOrder, String data, String field, String flow) {
		dismissProgressDialog();
		switch (requestCode) {
			case 0:
				if("1".equals(returnCode)) {
					com.alibaba.fastjson.JSONObject dataObject = JSON.parseObject(data);
					// For example, "title,f1" gives the keys "title" and "f1". findField looks
					// them up as "TITLE" and "F1", while the values are read from dataObject with
					// the original keys.
					String[] fieldOrder = displayFieldOrder.split(",");

					List<Field> listField = JSON.parseArray(field, Field.class);
					for (int i = 0; i < fieldOrder.length; i++) {
						Field tempField = findField(listField, fieldOrder[i]);
						generateLayout(tempField, dataObject.getString(fieldOrder[i]));
					}
					// The feedback bar shows only when the current user id equals the record's
					// "creator" value and the flow is tzgg, hytz or gwff.
					if (DemoApplication.getInstance().getCurrentUserId().equals(dataObject.getString("creator"))) {
						if("tzgg".equals(flowId) || "hytz".equals(flowId) || "gwff".equals(flowId)){
							ll_feedback.setVisibility(View.VISIBLE);
						}
					}
				}else{
					showShortToast(returnMsg);
					finish();
				}
				break;
		}
	}

	/**
	 * Builds the feedback text from the record header and the read and unread lists, then shows it
	 * in a dialog. Nothing is shown unless returnCode is "1".
	 */
	@Override
	public void onHttpSuccess(int requestCode,String returnCode,String returnMsg,String todoData, String data,String doneData){
		dismissProgressDialog();
		if("1".equals(returnCode)){
			StringBuilder sb = new StringBuilder();
			com.alibaba.fastjson.JSONObject dataObject = JSON.parseObject(data);
			String title;
			// A missing header key is printed as an empty value, not "null".
			if(dataObject.getString("title") == null){
				title = "";
			}else {
				title = dataObject.getString("title");
			}
			String f13;
			if(dataObject.getString("f13") == null){
				f13 = "";
			}else {
				f13 = dataObject.getString("f13");
			}
			String f1;
			if(dataObject.getString("f1") == null){
				f1 = "";
			}else {
				f1 = dataObject.getString("f1");
			}
			String f2;
			if(dataObject.getString("f2") == null){
				f2 = "";
			}else {
				f2 = dataObject.getString("f2");
			}

			sb.append("标题："+title+"\n");
			sb.append("编号："+f13+"\n");
			sb.append("发布单位："+f1+"\n");
			sb.append("发布时间："+f2+"\n");
			sb.append("已阅列表："+"\n");

			// Either list may be null after parsing; that section then keeps only its heading.
			List<TodoData>  todoDatas = JSON.parseArray(todoData,TodoData.class);
			List<DoneData>  doneDatas = JSON.parseArray(doneData,DoneData.class);
			if(doneDatas != null){
				for(int i=0; i<doneDatas.size();i++){
					// Each entry is indented with two full-width spaces. Read entries show name,
					// read time and read type; unread entries show name and employee number.
					sb.append("　　");
					sb.append(doneDatas.get(i).getName()+"  "+doneDatas.get(i).getReadtime()+"  "+doneDatas.get(i).getReadtype()+"\n");
				}
			}

			sb.append("未阅列表："+"\n");

			if(todoDatas != null){
				for(int i=0; i<todoDatas.size();i++){
					sb.append("　　");
					sb.append(todoDatas.get(i).getName()+"  "+todoDatas.get(i).getEmpnum()+"\n");
				}
			}

			FeedbackDialog feedbackDialog = new FeedbackDialog(context,"反馈详细", sb.toString(),true, 0, new FeedbackDialog.OnDialogButtonClickListener()
			{
				@Override
				public void onDialogButtonClick(int requestCode, boolean isPositive)
				{
					if (isPositive){
						initData();
					}
				}
			});
			feedbackDialog.show();
		}
	}

	/**
	 * Handles the attachment download (code 1) started from an attachment row's click listener.
	 */
	@Override
	public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
		dismissProgressDialog();
		switch (requestCode) {
			case 0:
				if("1".equals(resultCode)) {

				}
				break;
			case 1://附件信息
				dismissProgressDialog();
				if ("1".equals(resultCode)) {
					// The reply carries filename, extension and base64 content. The target folder
					// is worked out the same way as in generateLayout, so a later click finds the
					// saved file.
					com.alibaba.fastjson.JSONObject dataObject = JSON.parseObject(resultData);
					String fileName = dataObject.getString("filename");
					String extention = dataObject.getString("extention");
					String content = dataObject.getString("content");

					String filepath;
					if (FileUtil.isExistSdcard()) {
						filepath = Environment.getExternalStorageDirectory() + File.separator + DemoApplication.appName;
					} else {
						filepath = context.getCacheDir() + File.separator + DemoApplication.appName;
					}

					String file;
					if ("tzgg".equals(flowId) || "hytz".equals(flowId) ||"gwff".equals(flowId)||"ldxx".equals(flowId)) {
						filepath = filepath + File.separator + flowId;
						file = filepath + File.separator + fileName + "." + extention;

					} else {
						filepath = filepath + File.separator + "other";
						file = filepath + File.separator + fileName + "." + extention;
					}
					// The content is written and opened only when the built path resolves under
					// the folder. A name such as "../x" fails the check and shows a failure toast.
					if (isInsideFolder(filepath, file)) {
						FileUtil.base64ToFile(content, filepath, fileName + "." + extention);
						startActivity(OpenFileUtil.openFile(file,extention));
					} else {
						showShortToast("请求失败！");
					}

				}else{
					showShortToast("请求失败！");
				}
				break;
		}
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. The
	 * target must start with the folder plus a separator, so the folder itself does not count. If
	 * either path cannot be resolved, the result is false.
	 */
	private static boolean isInsideFolder(String folder, String path) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Appends "1" to the name until no file with that name and extension exists in the folder. For
	 * example, if a.pdf and a1.pdf exist, the result is "a11".
	 */
	public String resetFileName(String filePath,String fileName,String extention){
		File file = new File(filePath + File.separator + fileName + "." + extention);
		if(file.exists()){
			fileName += "1";
			return resetFileName(filePath,fileName,extention);
		}else{
			return fileName;
		}
	}

	/**
	 * Any failed request closes the progress dialog and shows a generic error toast, whatever its
	 * request code.
	 */
	@Override
	public void onHttpError(int requestCode,Exception e){
		dismissProgressDialog();
		showShortToast("请求出错！");
	}

	/**
	 * Compares each field's name with the upper-cased order key. If several match, the last one
	 * wins; if none match, it returns null, which generateLayout ignores.
	 */
	public Field findField(List<Field> listField,String fieldName){
		Field field = null;
		for(int i=0;i<listField.size();i++){
			if(listField.get(i).getField().equals(fieldName.toUpperCase())){
				field = listField.get(i);
			}
		}
		return field;
	}

}
