package com.torteren.clone.clone;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mobile.phone.clone";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "huawei";
    public static final int VERSION_CODE = 16;
    public static final String VERSION_NAME = "1.6";
}
