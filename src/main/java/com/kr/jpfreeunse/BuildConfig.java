package com.kr.jpfreeunse;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.kr.jpfreeunse";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.2";
}
