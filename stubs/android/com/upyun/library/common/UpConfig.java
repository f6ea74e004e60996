// Stand-in for UPYUN Android SDK 1.x's common.UpConfig (served by no registry). FORM_HOST is the
// stand-in's own setting: the base URL form uploads go to (FORM_HOST + "/" + bucket). It has no
// default; the app or a test sets it (e.g. the stand-in API server's address).
package com.upyun.library.common;

public class UpConfig {

    public static String FORM_HOST;

    private UpConfig() {
    }
}
