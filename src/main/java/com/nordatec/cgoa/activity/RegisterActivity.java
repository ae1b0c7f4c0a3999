/*
 * Registers a new account with account name, password, phone and an SMS code. initData pre-fills
 * the phone from the SIM when phone-state permission is held; the get-code button checks the phone
 * format, starts a 60-second countdown that blocks repeat taps and sends a code request, and the
 * register button sends everything in a second request. Both replies come to onHttpSuccess, which
 * tells them apart by request code, 0 for the code and 1 for registration.
 */
package com.nordatec.cgoa.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordatec.cgoa.R;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.util.HttpRequest;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

public class RegisterActivity extends BaseActivity implements OnHttpResponseListener{

    private static final String TAG = "RegisterActivity";
    private EditText et_account;
    private EditText et_pwd;
    private Button btn_register;
    private EditText et_phone;
    private EditText et_code;
    private TextView btn_get_code;
    private String phone;
    private String code;
    /**
     * Counts down 60 s in 1 s steps and drives the get-code button text; onDestroy cancels it.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        // Seconds shown on the button, counted apart from millisUntilFinished; the first tick,
        // fired right at start, shows 59, and onFinish resets it to 60 so the next start counts
        // from 60 again.
        int i = 60;
        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so the button stays unclickable until onFinish makes it clickable
            // again.
            btn_get_code.setClickable(false);
            i--;
            btn_get_code.setText(String.valueOf(i)+"秒");
            btn_get_code.setGravity(Gravity.CENTER);
            code = et_code.getText().toString().trim();
        }
        @Override
        public void onFinish() {
            btn_get_code.setText("重新获取");
            btn_get_code.setClickable(true);
            i = 60;
        }
    };


    public static Intent createIntent(Context context) {
        return new Intent(context, RegisterActivity.class);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initData();
        initEvent();
    }



    @Override
    public void initView() {
        et_account = findView(R.id.et_account);
        et_pwd = findView(R.id.et_pwd);
        btn_register = findView(R.id.btn_register);
        et_phone = findView(R.id.et_phone);
        et_code = findView(R.id.et_code);
        btn_get_code = findView(R.id.btn_get_code);

    }

    @Override
    public void initData() {
        // The phone field is filled only when READ_PHONE_STATE is already granted; this screen
        // never asks for it, so otherwise the field stays empty for the user to type.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        //把手机号放进控件
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) { //有效
            String DeviceId = tm.getDeviceId();//唯一标识
            String tel = tm.getLine1Number(); //手机号
            String imei = tm.getSimSerialNumber();  //SIM卡序列号
            String imsi = tm.getSubscriberId();// sim卡ID
            et_phone.setText(tel);
        }
    }

    @Override
    public void initEvent() {
        //注册按钮事件
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only account and password are checked here; phone and code go to the server as
                // typed, even when empty.
                if (StringUtil.isEmpty(et_account.getText().toString()) || StringUtil.isEmpty(et_pwd.getText().toString())) {
                    showShortToast("请输入完整信息！");
                } else {
                    // Request code 1 marks this reply as registration in onHttpSuccess.
                    HttpRequest.register(et_account.getText().toString(), et_phone.getText().toString(), et_pwd.getText().toString(), et_code.getText().toString(), 1, new OnHttpResponseListenerImpl(RegisterActivity.this));
                    showProgressDialog("加载中...");
                }
            }
        });
        //获取验证码
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any old code so a stale one is not submitted along with the new request.
                et_code.setText("");
                phone = et_phone.getText().toString();
                // An invalid number shows a hint and starts neither the countdown nor a request.
                if (StringUtil.isPhone(phone)) {
                    // The countdown starts before the code request, so the button is locked while
                    // the request is in flight; request code 0 routes the reply to the code branch
                    // of onHttpSuccess.
                    timer.start();
                    //获取手机验证码
                    HttpRequest.getCode(et_account.getText().toString(), et_phone.getText().toString(), et_pwd.getText().toString(), 0, new OnHttpResponseListenerImpl(RegisterActivity.this));
                    showProgressDialog("加载中...");
                } else {
                    showShortToast("手机号码格式不正确");
                }
            }
        });
    }

    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData){
        dismissProgressDialog();
        // 0 is the code request; any other request code is treated as registration.
        if(requestCode==0){//获取验证码
            if("1".equals(resultCode)){
                showShortToast("验证码发送成功！");
            }else{
                showShortToast(resultMsg);
            }
        }else{//注册
            if("1".equals(resultCode)){
                showShortToast("注册成功！");
                // On success the user lands on the login screen and this page is closed.
                startActivity(LoginActivity.createIntent(getBaseContext()));
                finish();
            }else{
                showShortToast(resultMsg);
            }
        }

    }

    @Override
    public void onHttpError(int requestCode, Exception e) {
        dismissProgressDialog();
        showShortToast("请求出错！");
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer touch views of a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }
}
