// Stand-in for UPYUN Android SDK 1.x's common.UpConfig (served by no registry). FORM_URL is the
// stand-in's own setting: the URL form uploads are posted to. It has no default; the app or a test
// sets it (e.g. the stand-in API server's upload address).
package com.upyun.library.common;

public class UpConfig {

    public static String FORM_URL;

    private UpConfig() {
    }
}
