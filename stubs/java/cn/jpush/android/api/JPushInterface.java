package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK entry point: push needs the provider's servers, so these are the calls
 * the app makes, and they keep nothing.
 */
public class JPushInterface {

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    /** sequence 只是调用方的请求标识 */
    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
