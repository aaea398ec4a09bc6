package com.cyvonix.thankyoumessage;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.cyvonix.thankyoumessage";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 65;
    public static final String VERSION_NAME = "7.4.0";
}
