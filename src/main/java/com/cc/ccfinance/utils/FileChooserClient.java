/*
 * Answers a web page's file input with a photo chooser. The chooser's main entry is a GET_CONTENT
 * image picker, and camera capture and the media gallery are offered as extra entries. Before
 * launching, each path stores the page's callback and a new camera target file and Uri on the
 * activity, then starts the chooser for a result. The single-Uri path uses request code 1 and
 * uploadCallback; the Uri-array path uses request code 2 and uploadCallbackLollipop.
 */
package com.cc.ccfinance.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;

class FileChooserClient extends WebChromeClient {

    final BrowserActivity activity;

    FileChooserClient(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * Each launch names the camera file after the current time in milliseconds plus ".jpg" and
     * replaces the activity's cameraFile and cameraUri. The camera app is told to write its
     * picture to that Uri through the "output" extra.
     */
    private void launchFileChooser(ValueCallback<Uri> uploadCallback) {
        activity.uploadCallback = uploadCallback;

        File photoDir = FileUtils.getPhotoDir();
        activity.cameraFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
        activity.cameraUri = Uri.fromFile(activity.cameraFile);

        Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
        intent1.putExtra("output", activity.cameraUri);

        Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
        intent2.addCategory("android.intent.category.OPENABLE");
        intent2.setType("image/*");

        Intent intent3 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chooser wraps the GET_CONTENT intent. The initial-intents extra adds the camera and
        // gallery intents as further choices in the same dialog.
        Intent intent = Intent.createChooser(intent2, "选择照片");
        intent.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[]{intent1, intent3});
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Same flow as launchFileChooser, but it keeps the Uri-array callback and uses request code 2
     * so the two cases can be told apart.
     */
    private void launchFileChooserMulti(ValueCallback<Uri[]> uploadCallback) {
        activity.uploadCallbackLollipop = uploadCallback;

        File photoDir = FileUtils.getPhotoDir();
        activity.cameraFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
        activity.cameraUri = Uri.fromFile(activity.cameraFile);

        Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
        intent1.putExtra("output", activity.cameraUri);

        Intent intent2 = new Intent("android.intent.action.GET_CONTENT");
        intent2.addCategory("android.intent.category.OPENABLE");
        intent2.setType("image/*");

        Intent intent3 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent intent = Intent.createChooser(intent2, "选择照片");
        intent.putExtra("android.intent.extra.INITIAL_INTENTS", new Parcelable[]{intent1, intent3});
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Neither openFileChooser overload reads acceptType or capture. Both take the single-Uri path,
     * so only images are offered whatever the page asks for.
     */
    public void openFileChooser(ValueCallback uploadCallback, String acceptType) {
        launchFileChooser(uploadCallback);
    }

    public void openFileChooser(ValueCallback<Uri> uploadCallback, String acceptType, String capture) {
        launchFileChooser(uploadCallback);
    }

    /**
     * fileChooserParams is ignored. Returning true tells the WebView that filePathCallback will be
     * invoked later.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        launchFileChooserMulti(filePathCallback);
        return true;
    }
}
