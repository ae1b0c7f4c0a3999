/*
 * Routes app start: after a one-second pause on a background thread, it opens the splash screen
 * for a logged-in user or the login screen otherwise, then closes itself.
 */
package com.nordatec.cgoa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.nordatec.cgoa.application.DemoApplication;

public class StartPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // api 19 及以上才有效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Thread myThread = new Thread(){//创建子线程
            @Override
            public void run() {
                try{
                    sleep(1000);//使程序休眠1秒
                    Intent it;
                    //判断用户是否登录处理业务逻辑
                    if(DemoApplication.getInstance().isLoggedIn()){
                        it=new Intent(getApplicationContext(), SplashActivity.class);
                    }else{
                        it=new Intent(getApplicationContext(), LoginActivity.class);
                    }

                    startActivity(it);
                    finish();//关闭当前活动
                }catch (Exception ex){
                    ex.printStackTrace();

                }
            }
        };
        myThread.start();
    }
}
