/*
 * Shows a splash slideshow, then moves to the main screen after a delay sized to the images,
 * unless skip or closing comes first. A logged-in user sees the boot images saved from an earlier
 * run when every saved file still exists; otherwise two bundled images are shown. For a logged-in
 * user, a fresh boot image list is also requested in the background. Missing images are downloaded
 * into the cache, and the file list is saved for the next launch once all of them are on disk.
 */
package com.nordatec.cgoa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.adapter.GlideImageLoader;
import com.nordatec.cgoa.application.DemoApplication;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener2;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.model.ImgIndex;
import com.nordatec.cgoa.util.FileUtil;
import com.nordatec.cgoa.util.HttpRequest;
import com.nordatec.cgoa.util.PreferencesUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.util.JSON;

public class SplashActivity extends Activity implements OnHttpResponseListener,OnHttpResponseListener2 {
    private Button btn_skip;
    private Banner banner;
    private int sumImg=0;

    /**
     * Message 0 is the delayed jump to MainActivity queued by either setBanner; skip and onDestroy
     * remove it.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case 0:
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    break;
            }
        }
    };
    /**
     * Files named by the latest boot image list, in list order. Filled in the listing callback and
     * checked after each download.
     */
    private List<File> listFile=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api 19 及以上才有效果

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_splash);

        banner=findViewById(R.id.banner);
        btn_skip = findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the queued message first keeps MainActivity from being started a second
                // time when the delay runs out.
                handler.removeMessages(0);
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });

        //判断用户是否登录处理业务逻辑
        if(DemoApplication.getInstance().isLoggedIn()){
            //从本地 启动页面图片
            List<File> list=PreferencesUtils.getSplashFile();
            if(list!=null&&list.size()>0){
                // One missing file is enough to fall back to the bundled images, so a partly
                // deleted cache is not shown.
                boolean flag=true;
                for(int i=0;i<list.size();i++){
                    if(!list.get(i).exists()){
                        flag=false;
                    }
                }
                if(flag){
                    setBanner(list);
                }else{
                    setBanner();
                }
            }else{
                setBanner();
            }
            //去网络获取启动页面图片
            HttpRequest.getListData("bootImg","","","",1,1,new OnHttpResponseListenerImpl(this));
        }else{
            setBanner();
        }
    }

    private void setBanner(){
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.splash1);
        list.add(R.mipmap.splash2);
        banner.setBannerStyle(0);
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // Fixed 3000 ms for the two bundled images.
        handler.sendEmptyMessageDelayed(0,3000);
    }

    private void setBanner(List<File> list){
        banner.setBannerStyle(0);
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(list);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // The delay grows by 1500 ms per image: three files give 4500 ms before MainActivity
        // opens.
        handler.sendEmptyMessageDelayed(0,list.size()*1500);
    }


    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
        // Files live under the cache dir in appName/bootImg, named fileid.fileext, so the listing
        // and the download callback must build the same path.
        String downPath=getCacheDir()+ File.separator + DemoApplication.appName;
        downPath+=File.separator+"bootImg";
        if("1".equals(resultCode)){
            switch(requestCode){
                case 1:
                    List<ImgIndex> list= JSON.parseArray(resultData,ImgIndex.class);
                    if(list!=null&&list.size()>0){
                        sumImg=list.size();
                        for(int i=0;i<list.size();i++){
                            File file=new File(downPath+File.separator+list.get(i).getFileid()+"."+list.get(i).getFileext());
                            listFile.add(file);
                            if(!file.exists()){
                                // The file id is also the request code, which the String-keyed
                                // callback uses as the file name.
                                HttpRequest.getFileData(list.get(i).getFileid(),list.get(i).getFileid(),this);
                            }
                        }
                        // With every file already on disk no download callback saves the list.
                        if(FileUtil.isAllExist(listFile)){
                            PreferencesUtils.saveSplashFile(listFile);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Errors are ignored; the saved file list stays as it was.
     */
    @Override
    public void onHttpError(int requestCode, Exception exception) {
    }


    @Override
    public void onHttpSuccess(String requestCode, String resultCode, String resultMsg, String resultData) {

        if("1".equals(resultCode)){
            String downPath=getCacheDir()+ File.separator + DemoApplication.appName;
            downPath+=File.separator+"bootImg";
            JSONObject object= JSON.parseObject(resultData);
            String extention=object.getString("extention");
            String content=object.getString("content");
            // Writes the content as file requestCode.extention. It lands on the listed path only
            // when this extention matches the listing's fileext.
            FileUtil.base64ToFile(content,downPath,requestCode+"."+extention);

            // Each finished download rechecks the whole list, so the list is saved once the last
            // missing file arrives.
            if(FileUtil.isAllExist(listFile)){
                PreferencesUtils.saveSplashFile(listFile);
            }
        }
    }

    @Override
    public void onHttpError(String requestCode, Exception exception) {

    }

    @Override
    protected void onDestroy() {
        // Closing the splash, e.g. with back, cancels the pending move to the main screen.
        handler.removeMessages(0);
        super.onDestroy();
    }
}
