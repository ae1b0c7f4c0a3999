/*
 * Shows the signed-in user's profile and app version, and offers logout, phone unbinding, an
 * update check and a contact dialer. Views are bound first, then filled from the application's
 * current user, then given click handlers. The unbind and update clicks send requests tagged with
 * request codes 1 and 2 and show a progress dialog. Replies come back to this fragment through
 * onHttpSuccess or onHttpError, which close the dialog and branch on the same codes.
 */
package com.nordatec.cgoa.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.application.DemoApplication;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.model.User;
import com.nordatec.cgoa.util.HttpRequest;
import com.nordatec.cgoa.util.UpdateManager;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.ItemDialog;
import zuo.biao.library.util.JSON;

public class MyFragment extends BaseFragment implements OnHttpResponseListener {


	private Button btn_quit;
	private TextView tv_nickname;
	private TextView tv_name;
	private TextView tv_top_mobile;
	private TextView tv_depart;
	private TextView tv_mobile;
	private TextView tv_phone;
	private TextView tv_version;
	private TextView tv_unbundling;

	private RelativeLayout rl_unbundling;
	private RelativeLayout rl_version;
	private RelativeLayout rl_my;
	private int versionCode = 0;
	private String versionName;


	public static MyFragment createInstance(){
		return new MyFragment();
	}

	/**
	 * The layout must be set before initView, because findView looks inside it. initData and
	 * initEvent then need the bound views, so the order matters.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.fragment_my);
		initView();
		initData();
		initEvent();
		return view;
	}

	@Override
	public void initView() {
		btn_quit = findView(R.id.btn_quit);

		tv_nickname = findView(R.id.tv_nickname);
		tv_name = findView(R.id.tv_name);
		tv_top_mobile = findView(R.id.tv_top_mobile);
		tv_depart = findView(R.id.tv_depart);
		tv_mobile = findView(R.id.tv_mobile);
		tv_phone = findView(R.id.tv_phone);
		tv_version = findView(R.id.tv_version);
		tv_unbundling = findView(R.id.tv_unbundling);

		rl_unbundling = findView(R.id.rl_unbundling);
		rl_version = findView(R.id.rl_version);
		rl_my= findView(R.id.rl_my);

	}

	@Override
	public void initData() {


		// Assumes a user is logged in; a null user would throw on the next line.
		User user = DemoApplication.getInstance().getCurrentUser();
		tv_name.setText(user.getName());
		tv_nickname.setText(user.getName());
		tv_top_mobile.setText(user.getCurrentPhone());
		tv_depart.setText(user.getDeptName());
		tv_mobile.setText(user.getCellphone());
		tv_phone.setText(user.getTelephone());
		tv_unbundling.setText(user.getCurrentPhone());
		PackageManager pm = context.getPackageManager();
		// If the package lookup fails, the version label is left unset and versionName stays null.
		try {
			versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
			tv_version.setText(versionName);
			versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}


	}


	@Override
	public void initEvent() {
		btn_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the session, removes the push alias (2 is the sequence number passed to
				// JPush) and stops push, then closes the host activity.
				DemoApplication.getInstance().logout();
				JPushInterface.deleteAlias(context, 2);
				JPushInterface.stopPush(context);
				context.finish();
			}
		});
		rl_unbundling.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 sends the reply to case 1 in onHttpSuccess.
				HttpRequest.unRegister(1, new OnHttpResponseListenerImpl(MyFragment.this));
				showProgressDialog("请求中...");
			}
		});
		rl_version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 2 sends the reply to case 2. versionName + "" turns the name into a
				// string for the request.
				HttpRequest.appClientUpdate(versionName+"",2, new OnHttpResponseListenerImpl(MyFragment.this));
				showProgressDialog("请求中...");
			}
		});
		rl_my.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] items = new String[]{"5550100","5550101"};
				// The chosen item's text, not its position, is used as the number to dial.
				ItemDialog itemDialog=new ItemDialog(context, items, "联系我们", 0, new ItemDialog.OnDialogItemClickListener() {
					@Override
					public void onDialogItemClick(int requestCode, int position, String name) {
						// ACTION_DIAL only opens the dialer with the number filled in. The user
						// still has to place the call.
						Intent intent=new Intent(Intent.ACTION_DIAL);
						Uri data=Uri.parse("tel:"+name);
						intent.setData(data);
						startActivity(intent);
					}
				});
				itemDialog.show();
			}
		});
	}

	@Override
	public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
		dismissProgressDialog();
		switch (requestCode){
			case 1:
				// Only resultCode "1" counts as success. Any other code shows the server's message
				// instead.
				if ("1".equals(resultCode)){
					showShortToast("解绑成功！");
					// After unbinding, the user is logged out and the activity is closed, but push
					// is not stopped here.
					DemoApplication.getInstance().logout();
					context.finish();
				}else {
					showShortToast(resultMsg);
				}
				break;
			case 2:
				if ("1".equals(resultCode)){

					String downloadUrl="";
					boolean isForceUpdate = false;
					JSONObject jsonObject = JSON.parseObject(resultData);
					downloadUrl = jsonObject.getString("downloadUrl");
					// If the "compulsory" key is missing, the update stays optional (false).
					if (jsonObject.containsKey("compulsory")){
						isForceUpdate = jsonObject.getBoolean("compulsory");
					}
					UpdateManager mUpdateManager = new UpdateManager(context);
					mUpdateManager.showNoticeDialog(downloadUrl, isForceUpdate);

				}else {
					showShortToast(resultMsg);
				}
				break;
		}
	}

	@Override
	public void onHttpError(int requestCode, Exception e) {
		// Every request code gets the same generic error toast.
		dismissProgressDialog();
		showShortToast("请求出错！");

	}
}
