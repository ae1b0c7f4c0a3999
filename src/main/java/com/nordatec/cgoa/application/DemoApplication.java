/*
 * Application object that keeps a static reference to itself, creates and registers the WeChat API
 * at startup, and stores the logged-in user as JSON in the private PATH_USER preferences.
 * saveCurrentUser writes both the current and the last user. logout removes only the current one,
 * so after logout getLastUser still returns a user while getCurrentUser and isLoggedIn give null
 * and false.
 */
package com.nordatec.cgoa.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.nordatec.cgoa.model.User;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;

import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

/**Application
 * 当前用户保存在 SharedPreferences 中，重启后仍在
 */
public class DemoApplication extends Application {
    private static final String TAG = "DemoApplication";

    /**
     * 微信开放平台 AppID，这里是占位
     */
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * 保存文件的文件夹名
     */
    public static final String appName = "cgoa";

    /**
     * 微信 API，onCreate 中创建
     */
    public static IWXAPI api;

    private static final String PATH_USER = "PATH_USER";
    private static final String KEY_CURRENT_USER = "currentUser";
    private static final String KEY_LAST_USER = "lastUser";

    /**
     * Set in onCreate; getInstance returns null until the application has been created.
     */
    private static DemoApplication instance;

    public static DemoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Created at startup so the API is ready before any screen needs it; api and getWXApi give
        // null before this runs.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    public IWXAPI getWXApi() {
        return api;
    }

    /**保存当前用户，同时记为上次登录的用户
     */
    public void saveCurrentUser(User user) {
        String json = JSON.toJSONString(user);
        // Both keys get the same JSON in one synchronous commit.
        getSharedPreferences(PATH_USER, MODE_PRIVATE).edit()
                .putString(KEY_CURRENT_USER, json)
                .putString(KEY_LAST_USER, json)
                .commit();
    }

    /**当前用户，未登录时为 null
     */
    public User getCurrentUser() {
        return getUser(KEY_CURRENT_USER);
    }

    /**上次登录的用户，退出后仍保留，用于登录页预填
     */
    public User getLastUser() {
        return getUser(KEY_LAST_USER);
    }

    public String getCurrentUserId() {
        User user = getCurrentUser();
        return user == null ? null : user.getId();
    }

    /**
     * Parses the stored JSON on every call, so it reflects a logout at once.
     */
    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    /**退出登录，只清除当前用户
     */
    public void logout() {
        getSharedPreferences(PATH_USER, MODE_PRIVATE).edit().remove(KEY_CURRENT_USER).commit();
    }

    private User getUser(String key) {
        SharedPreferences sdf = getSharedPreferences(PATH_USER, MODE_PRIVATE);
        String json = sdf.getString(key, null);
        // A missing or empty value means no user, so null is returned instead of parsing.
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, User.class);
    }

    /**由手机号得到的固定标识(MD5 十六进制)
     */
    public String getMAC(String phone) {
        try {
            // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters;
            // %02x keeps the leading zero, so 0x0a becomes "0a".
            byte[] bytes = MessageDigest.getInstance("MD5").digest(phone.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null phone, is logged and gives null.
            Log.e(TAG, "getMAC " + e.getMessage());
            return null;
        }
    }
}
