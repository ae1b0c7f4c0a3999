/*
 * Holds the app's custom permission names as string constants, grouped in the nested permission
 * class; each value is the package name followed by ".permission." and the constant's name.
 */
package com.nordatec.cgoa;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.nordatec.cgoa.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.nordatec.cgoa.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.nordatec.cgoa.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.nordatec.cgoa.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.nordatec.cgoa.permission.PUSH_WRITE_PROVIDER";
    }
}
