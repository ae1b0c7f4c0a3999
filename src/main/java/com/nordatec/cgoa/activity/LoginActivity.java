/*
 * Signs a user in with account, phone and password and moves on to the main screen. initData
 * pre-fills account and phone from the last saved user; the login button sends the request and
 * shows a progress dialog that both callbacks dismiss. On success the returned user is stored
 * together with the typed phone, push is resumed and aliased to that phone, and the activity
 * replaces itself with MainActivity.
 */
package com.nordatec.cgoa.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.application.DemoApplication;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.model.User;
import com.nordatec.cgoa.util.HttpRequest;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.StringUtil;

public class LoginActivity extends BaseActivity implements OnHttpResponseListener {

    private static final String TAG = "LoginActivity";
    private EditText et_account;
    private EditText et_phone;
    private EditText et_pwd;
    private Button btn_login;
    private TextView tv_register;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        et_account = findView(R.id.et_account);
        et_phone = findView(R.id.et_phone);
        et_pwd = findView(R.id.et_pwd);
        btn_login = findView(R.id.btn_login);
        tv_register = findView(R.id.tv_register);
    }

    @Override
    public void initData() {
        User lastUser = DemoApplication.getInstance().getLastUser();
        // Nothing is filled in when no user has been saved before.
        if (lastUser != null) {
            et_account.setText(lastUser.getId());
            et_phone.setText(lastUser.getCurrentPhone());
        }

    }

    @Override
    public void initEvent() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only account and password are required; an empty phone is still sent.
                if (StringUtil.isEmpty(et_account.getText().toString()) || StringUtil.isEmpty(et_pwd.getText().toString())) {
                    showShortToast("请输入账号和密码！");
                } else {
                    // Request code 0 is not read by either callback, since this screen makes only
                    // one kind of request.
                    HttpRequest.login(et_account.getText().toString(), et_phone.getText().toString(), et_pwd.getText().toString(), 0, new OnHttpResponseListenerImpl(LoginActivity.this));
                    showProgressDialog("正在登录...");
                }
            }

        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RegisterActivity.createIntent(getBaseContext()));
            }
        });
    }

    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
        dismissProgressDialog();
        // "1" is the success code; any other code shows the server's message and leaves the user
        // on this screen to retry.
        if ("1".equals(resultCode)) {
            showShortToast("登录成功！");
            User user = JSON.parseObject(resultData, User.class);
            // The phone comes from the input box, not from the response, so it is whatever the
            // user typed when tapping login.
            user.setCurrentPhone(et_phone.getText().toString());
            JPushInterface.resumePush(this);
            // The push alias is the same typed phone, with 1 passed as the call's sequence number.
            JPushInterface.setAlias(this, 1, et_phone.getText().toString());
            // Saved before MainActivity starts; MainActivity checks login state in initData and
            // sends the user back here when it finds none.
            DemoApplication.getInstance().saveCurrentUser(user);
            //进入主页面
            startActivity(MainActivity.createIntent(getBaseContext()));
            // Finishing removes the login screen, so pressing back on the main screen does not
            // return here.
            finish();
        } else {
            showShortToast(resultMsg);
        }
    }

    @Override
    public void onHttpError(int requestCode, Exception e) {
        dismissProgressDialog();
        showShortToast("请求异常！");
    }
}
