/*
 * Exposes the SDK version constants and a mutable global DEBUG flag that defaults to false.
 */
package com.jalnotra.casual.games;

public final class SdkBuild {
    private static final int VERSION_CODE = 101;
    private static final String VERSION_NAME = "1.0.1";

    public static boolean DEBUG = false;

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
