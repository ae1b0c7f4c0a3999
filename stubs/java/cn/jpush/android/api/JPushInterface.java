package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK entry point: push needs the provider's servers, so this only keeps the
 * alias and the stopped state in memory.
 */
public class JPushInterface {

    private static String alias;
    private static boolean pushStopped;

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /** sequence 只是调用方的请求标识 */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** 当前别名（删除后为 null） */
    public static String getAlias() {
        return alias;
    }
}
