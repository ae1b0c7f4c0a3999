/*
 * Home screen with a rotating banner, a grid of tiles that open other screens, and a badge showing
 * the to-do count. onCreateView runs initView, initData and initEvent in that order, because the
 * later two use the views that initView looks up. initData shows the image files saved in
 * preferences if every one is on disk, and otherwise one bundled image; it also requests the image
 * index. onHttpSuccess downloads missing images into the cache folder, and the per-file callback
 * saves the list once all the files exist. onResume requests the to-do count each time, and the
 * reply sets the badges.
 */
package com.nordatec.cgoa.fragment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.nordatec.cgoa.R;
import com.nordatec.cgoa.activity.AddActivity;
import com.nordatec.cgoa.activity.DbsyActivity;
import com.nordatec.cgoa.activity.FileActivity;
import com.nordatec.cgoa.activity.MainActivity;
import com.nordatec.cgoa.activity.TabActivity;
import com.nordatec.cgoa.activity.YbsyActivity;
import com.nordatec.cgoa.adapter.GlideImageLoader;
import com.nordatec.cgoa.application.DemoApplication;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener2;
import com.nordatec.cgoa.manager.OnHttpResponseListenerImpl;
import com.nordatec.cgoa.model.ImgIndex;
import com.nordatec.cgoa.model.User;
import com.nordatec.cgoa.util.FileUtil;
import com.nordatec.cgoa.util.HttpRequest;
import com.nordatec.cgoa.util.PreferencesUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.JSON;

public class HomeFragment extends BaseFragment implements OnHttpResponseListener,OnHttpResponseListener2,View.OnClickListener {

    /**
     * Takes no arguments; what the fragment shows is read later from the current user, preferences
     * and server replies.
     */
    public static HomeFragment createInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.fragment_home);
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only when the view is first built, so the badge is
        // refreshed when the user comes back from another screen; the reply arrives in
        // onHttpSuccess under case 0.
        HttpRequest.getTodoCount(0,new OnHttpResponseListenerImpl(this));
    }

    private Banner banner;

    private LinearLayout ll_dbsy;
    private LinearLayout ll_ybsy;
    private LinearLayout ll_ldxx;
    private LinearLayout ll_hytz;
    private LinearLayout ll_tzgg;
    private LinearLayout ll_gwff;
    private LinearLayout ll_fbgg;
    private LinearLayout ll_fbtz;
    private LinearLayout ll_sbbx;
    private LinearLayout ll_wjgl;

    @Override
    public void initView() {//必须调用
        banner=findViewById(R.id.banner);
        ll_dbsy = findView(R.id.ll_dbsy);
        ll_ybsy = findView(R.id.ll_ybsy);
        ll_ldxx = findView(R.id.ll_ldxx);
        ll_hytz = findView(R.id.ll_hytz);
        ll_tzgg = findView(R.id.ll_tzgg);
        ll_gwff = findView(R.id.ll_gwff);
        ll_fbgg = findView(R.id.ll_fbgg);
        ll_fbtz = findView(R.id.ll_fbtz);
        ll_sbbx = findView(R.id.ll_sbbx);
        ll_wjgl = findView(R.id.ll_wjgl);

        // INVISIBLE keeps the two tiles' layout space but hides them, and hidden views take no
        // clicks; initData may reveal them, so this must run first.
        ll_fbgg.setVisibility(View.INVISIBLE);
        ll_fbtz.setVisibility(View.INVISIBLE);
    }


    /**
     * Fallback banner with one bundled image, used when no saved set exists or any saved file is
     * gone. It advances every 2000 ms like the file-based overload, and start must come after all
     * the setters.
     */
    private void setBanner(){
        //设置图片集合
        List images = new ArrayList<Integer>();
        images.add(R.mipmap.bg_banner1);

        //设置banner样式

        banner.setBannerStyle(1);

        //设置图片加载器

        banner.setImageLoader(new GlideImageLoader());

        //设置图片集合

        banner.setImages(images);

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

    }

    /**
     * Same settings as the fallback, but the slides are the cached image files; initData calls it
     * only after checking that each file exists.
     */
    private void  setBanner(List<File> files){
        banner.setBannerStyle(1);

        //设置图片加载器

        banner.setImageLoader(new GlideImageLoader());

        //设置图片集合

        banner.setImages(files);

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

    }


    private List<Map<String,Object>> dataList;
    private SimpleAdapter adapter;

    @Override
    public void initData() {//必须调用
        // certType "1" shows the ll_fbgg tile and certNo "1" shows the ll_fbtz tile; any other
        // value, or null, leaves them hidden.
        User user = DemoApplication.getInstance().getCurrentUser();
        String certType = user.getCertType();
        if("1".equals(certType)){
            ll_fbgg.setVisibility(View.VISIBLE);
        }

        String certNo = user.getCertNo();
        if("1".equals(certNo)){
            ll_fbtz.setVisibility(View.VISIBLE);
        }
        // A saved set is used only if every file is still on disk; one missing file, for example
        // after the cache was cleared, falls back to the bundled image.
        List<File> fileList = PreferencesUtils.getBannerFile();

        if(fileList!=null && fileList.size()>0){
            boolean isOk=true;
            for(int i=0;i<fileList.size();i++){
                if(!fileList.get(i).exists()){
                    isOk=false;
                }
            }

            if(isOk){
                setBanner(fileList);
            }else {
                setBanner();
            }
        }else {
            setBanner();
        }

        // Requests the banner image index, handled in onHttpSuccess case 1; that reply only
        // downloads and saves files for the next build of the view, and the banner already shown
        // stays as it is.
        HttpRequest.getListData("indexImg","","","",1,1,new OnHttpResponseListenerImpl(this));


    }

    @Override
    public void initEvent() {//必须调用
        // A single listener, onClick, serves every tile and tells them apart by view id; the
        // hidden tiles get it too, so they respond once initData makes them visible.
        ll_dbsy.setOnClickListener(this);
        ll_ybsy.setOnClickListener(this);
        ll_ldxx.setOnClickListener(this);
        ll_hytz.setOnClickListener(this);
        ll_tzgg.setOnClickListener(this);
        ll_gwff.setOnClickListener(this);
        ll_fbgg.setOnClickListener(this);
        ll_fbtz.setOnClickListener(this);
        ll_sbbx.setOnClickListener(this);
        ll_wjgl.setOnClickListener(this);

    }

    private int sumImg=0;

    /**
     * Files expected for the current image index, in the order of the list; filled in
     * onHttpSuccess case 1 and checked again after each download to decide when to save the set.
     */
    private List<File> listFile = new ArrayList<>();

    @Override
    public void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData) {
        // Builds the banner cache folder, cacheDir/appName/imgIndex, and creates it if needed on
        // every reply, so it exists before any download writes into it.
        String path=context.getCacheDir() + File.separator + DemoApplication.appName;

            path=path+File.separator+"imgIndex";
            if(!(new File(path).exists())){
                new File(path).mkdirs();
            }

        // Case 0 carries the to-do count and case 1 the image index list; other codes, and any
        // resultCode other than "1", change nothing.
        switch (requestCode) {
            case 0:
                if ("1".equals(resultCode)) {
                    JSONObject data = JSON.parseObject(resultData);
                    int count = data.getInteger("count");
                    // A count of zero or below sets the badge to 0, so -1 shows 0.
                    if(count>0){
                        setBadgeNumber(count);
                    }else {
                        setBadgeNumber(0);
                    }

                }
                break;
            case 1:
                if ("1".equals(resultCode)) {
                    List<ImgIndex> list = JSON.parseArray(resultData, ImgIndex.class);
                    if(list!=null && list.size()>0){
                        // sumImg is set here but never read in this class. listFile is emptied
                        // first, as initData asks again each time the view is made.
                        sumImg=list.size();
                        listFile.clear();
                        for(int i=0;i<list.size();i++){
                            // Skips any entry whose name would resolve outside the cache folder,
                            // such as a fileid containing "..", so that entry is neither listed
                            // nor downloaded.
                            if(!isInsideFolder(path, list.get(i).getFileid()+"."+list.get(i).getFileext())){
                                continue;
                            }
                            // Each file is named fileid.fileext. A file already on disk is listed
                            // without a new download; a missing one is fetched with the fileid as
                            // request code, and the String onHttpSuccess uses that code to name
                            // the saved file.
                            File file = new File(path+File.separator+list.get(i).getFileid()+"."+list.get(i).getFileext());
                            listFile.add(file);
                            if(!file.exists()){
                                HttpRequest.getFileData(list.get(i).getFileid(),list.get(i).getFileid(),this);
                            }
                        }
                        // With every file already on disk no download callback saves the set.
                        if(FileUtil.isAllExist(listFile)){
                            PreferencesUtils.saveBannerFile(listFile);
                        }
                    }

                }
                break;
        }
    }

    /**
     * Errors are not reported; the badge and the banner keep their current state.
     */
    @Override
    public void onHttpError(int requestCode, Exception e) {

    }

    private QBadgeView qBadgeView;

    /**
     * Creates the badge view once, bound to the to-do tile, and after that only changes its
     * number. It then asks the launcher, through a content-provider call, to show the same number
     * on the app icon. Any exception there, such as a launcher without that provider or no launch
     * intent, is printed and ignored, and the in-app badge stays set.
     */
    public void setBadgeNumber(int number){
        try {
            if(qBadgeView==null){
                qBadgeView = new QBadgeView(context);
                qBadgeView.bindTarget(ll_dbsy).setBadgeNumber(number);
            }else {
                qBadgeView.setBadgeNumber(number);
            }

            //华为桌面图标角标
            Bundle extra = new Bundle();
            extra.putString("package",context.getPackageName());
            String className = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
            extra.putString("class",className);
            extra.putInt("badgenumber",number);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This posts a notification whose number acts as the launcher badge, always under id 0 so a
     * new count replaces the last one. It returns false only when there is no NotificationManager;
     * a failure in the reflective step still returns true.
     */
    public static boolean setNotificationBadge(int count,Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "badge";
            String channelName = "badge";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setShowBadge(true); notificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        //创建通知
        Notification notification = new NotificationCompat.Builder(context, "badge")
                .setContentTitle("长葛政务")
                .setContentText("您有"+count+"条未读消息")
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent).setChannelId("badge")
                .setNumber(count)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .build();
        //通过反射设置通知的消息数，没有该字段的系统会抛异常
        try {
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notificationManager.notify(0, notification);
        return true;
    }

    /**
     * Maps each tile id to the screen it opens; TabActivity gets a different index for each tile,
     * and the two publishing tiles open AddActivity with a title and a flow id. Clicks from any
     * other view fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_dbsy:
                startActivity(DbsyActivity.createIntent(context,0));
                break;
            case R.id.ll_ybsy:
                startActivity(YbsyActivity.createIntent(context,0));
                break;
            case R.id.ll_ldxx:
                startActivity(TabActivity.createIntent(context,2));
                break;
            case R.id.ll_hytz:
                startActivity(TabActivity.createIntent(context,4));
                break;
            case R.id.ll_tzgg:
                startActivity(TabActivity.createIntent(context,3));
                break;
            case R.id.ll_gwff:
                startActivity(TabActivity.createIntent(context,5));
                break;
            case R.id.ll_fbgg:
                startActivity(AddActivity.createIntent(context,"发布通知公告","tzgg"));
                break;
            case R.id.ll_fbtz:
                startActivity(AddActivity.createIntent(context,"发布会议通知","hytz"));
                break;
            case R.id.ll_sbbx:
                startActivity(TabActivity.createIntent(context,8));
                break;
            case R.id.ll_wjgl:
                startActivity(FileActivity.createIntent(context));
                break;
            default:break;
        }
    }

    /**
     * Handles one downloaded image, keyed by the fileid passed as request code. The file is
     * written as requestCode.extention, so code abc with extention png gives imgIndex/abc.png,
     * matching the listFile entry when the reply's extention equals the index's fileext. The whole
     * list is checked after each write, so whichever download completes the set saves it.
     */
    @Override
    public void onHttpSuccess(String requestCode, String resultCode, String resultMsg, String resultData) {
       if("1".equals(resultCode)){
           String path = context.getCacheDir() + File.separator + DemoApplication.appName;
           path = path + File.separator + "imgIndex";
           JSONObject object = JSON.parseObject(resultData);
           String filename = object.getString("filename");
           String extention = object.getString("extention");
           String content = object.getString("content");
           String name = requestCode+"."+extention;
           // The name is checked against the folder again because its extension comes from this
           // reply, not from the index.
           if(isInsideFolder(path, name)){
               FileUtil.base64ToFile(content,path,name);
           }
           if(FileUtil.isAllExist(listFile)){
               PreferencesUtils.saveBannerFile(listFile);
           }

       }
    }

    /**
     * A failed download is ignored and writes no file.
     */
    @Override
    public void onHttpError(String requestCode, Exception e) {

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. For folder
     * /c/imgIndex, a.png gives /c/imgIndex/a.png and passes, while ../a.png gives /c/a.png and
     * fails. The separator added to base also rejects a sibling such as /c/imgIndex2. An
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
