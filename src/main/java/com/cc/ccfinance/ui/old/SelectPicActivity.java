/*
 * Lets the user pick a new avatar from the camera or the gallery in a dialog-styled activity, then
 * crops it and uploads it. The camera writes to a fixed temp file, while the gallery returns a
 * URI; either source is then handed to the system crop action, which returns a small bitmap in the
 * "data" extra. That bitmap is compressed to JPEG, saved as headImg.jpg in external storage, and
 * posted in a multipart request to c1_uploadhead with the signed parameters. The steps chain
 * through onActivityResult by request code: take or pick first, then crop.
 */
package com.cc.ccfinance.ui.old;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cc.ccfinance.R;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.utils.ApiParams;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * description：头像上传处理
 * 选择图片/拍照上传
 * 使用activity作为一个dialog
 * <p/>
 */
public class SelectPicActivity extends Activity implements
        View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. REQUEST_CROP
     * has to differ from the two source codes, so the crop result can be told apart from them.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;//相机拍照
    public static final int REQUEST_PICK_PHOTO = 2;//本地图片
    public static final String PHOTO_PATH_EXTRA = "photo_path";
    public static final int STATE_NONE = 0;
    public static final int STATE_TAKE = 1;
    public static final int STATE_PICK = 2;
    public static final int REQUEST_CROP = 3;
    public static final String MIME_IMAGE_ANY = "image/*";
    /**
     * Crop output edge in density-independent units; startCrop multiplies it by CCApp.density, so
     * 50 at density 2.0 gives 100 pixels.
     */
    private static int outputSizeX = 50;
    private static int outputSizeY = 50;

    private Button takePhotoBtn;
    private Button pickPhotoBtn;
    private Button cancelBtn;
    /**
     * Name of the camera output file. launchCamera writes to it and onActivityResult reads the
     * same path back, so both have to use the same folder and name.
     */
    private String tempFileName = "cc_temp_head.jpg";
    private LinearLayout dialogLayout;
    /**
     * Path of the last saved avatar, or null if the save could not open its output file.
     */
    public String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_pic);
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        // Tapping the dialog's background closes the screen.
        dialogLayout.setOnClickListener(this);
        takePhotoBtn = (Button) findViewById(R.id.btn_take_photo);
        takePhotoBtn.setOnClickListener(this);

        pickPhotoBtn = (Button) findViewById(R.id.btn_pick_photo);
        pickPhotoBtn.setOnClickListener(this);

        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // btn_cancel has no case of its own and reaches default, which closes the screen like any
        // other unmatched view.
        switch (view.getId()) {
            case R.id.dialog_layout:
                finish();
                break;
            case R.id.btn_take_photo://选择拍照
                launchCamera();
                break;
            case R.id.btn_pick_photo://选择图库的
                launchGallery();
                break;

            default:
                finish();
        }
    }

    private void launchCamera() {
        //拍照传递使用系统自带的拍照。类似MediaStore.ACTION_IMAGE_CAPTURE
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Creates the camera folder if needed, so the camera app has a directory to write the
        // output file into.
        File f = new File("/sdcard/DCIM/Camera/");
        if (!f.exists()) {
            f.mkdirs();
        }
        // "output" is the key MediaStore.EXTRA_OUTPUT uses. It makes the camera save the full
        // image to this file, so the take-photo result rebuilds the URI from the same path and
        // does not read the returned intent.
        intent.putExtra("output", Uri.fromFile(new File(f, tempFileName)));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void launchGallery() {
        //选择本地图库图片
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        // Restricts the pick to images on external storage; the chosen image's URI comes back as
        // the result's data.
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MIME_IMAGE_ANY);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //activity作为一个dialog，所以需要触摸其它地方退出
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO://拍照返回
                System.out.println("------------------拍照结束---------------返回结果");
                // Crops only when the camera reported RESULT_OK, reading the image back from the
                // file given as output.
                if (resultCode == RESULT_OK)
                    startCrop(Uri.fromFile(new File("/sdcard/DCIM/Camera/" + tempFileName)));
                break;
            case REQUEST_PICK_PHOTO://图集返回结果
                // A null data, as on a cancelled pick, skips cropping.
                if (data != null)
                    startCrop(data.getData());
                break;
            case REQUEST_CROP://裁剪结果
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The cropped image arrives in the "data" extra because startCrop set
                        // return-data to true.
                        Bitmap bitmap = bundle.getParcelable("data");
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The bitmap is compressed to JPEG at quality 60 and decoded again, and
                        // saveBitmapToFile compresses it once more at quality 60. Each bitmap is
                        // recycled as soon as its bytes or file have been produced.
                        bitmap.compress(CompressFormat.JPEG, 60, baos);
                        bitmap.recycle();
                        byte[] photoByte = baos.toByteArray();
                        Bitmap photo = BitmapFactory.decodeByteArray(photoByte, 0,
                                photoByte.length);
                        photoPath = saveBitmapToFile(photo);
                        photo.recycle();
                        // Uploads only when the file was written.
                        if (photoPath != null)
                            uploadHead(null, photoPath);
                    }
                }

                break;
        }

        // Called after each case so the base Activity still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void uploadHead(View view, String photoPath) {
        // Builds the signed parameter map for c1_uploadhead, then copies the signing fields one by
        // one into multipart body parameters so the image file travels in the same request. Keys
        // that are not copied here are not sent.
        HashMap<String, String> headMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c1_uploadhead", new SelectPicParams(this));
        RequestParams reqParams = new RequestParams("utf-8");
        reqParams.addBodyParameter("sign_type", headMap.get("sign_type"));
        reqParams.addBodyParameter("sign", headMap.get("sign"));
        reqParams.addBodyParameter("ticks", headMap.get("ticks"));
        reqParams.addBodyParameter("device", headMap.get("device"));
        reqParams.addBodyParameter("charset", headMap.get("charset"));
        reqParams.addBodyParameter("res_format", headMap.get("res_format"));
        reqParams.addBodyParameter("mer_id", headMap.get("mer_id"));
        reqParams.addBodyParameter("version", headMap.get("version"));
        reqParams.addBodyParameter("sessionid", headMap.get("sessionid"));
        reqParams.addBodyParameter("service", "c1_uploadhead");
        reqParams.addBodyParameter("oriquery", headMap.get("oriquery"));
        reqParams.addBodyParameter("file", new File(photoPath));
        System.out.println("file=" + photoPath);
        // The xUtils HttpUtils send runs asynchronously and reports the outcome to
        // AvatarUploadCallback, which is given this activity.
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, CCApp.apiBaseUrl + "c1_uploadhead", reqParams, new AvatarUploadCallback(this));
    }

    /**
     * 保存bitmap
     */
    public String saveBitmapToFile(Bitmap bmp) {
        // Always writes the same headImg.jpg at the external storage root, and FileOutputStream
        // replaces the previous contents.
        File path = new File(Environment.getExternalStorageDirectory()
                + "/headImg.jpg");
        try {
            // An exception from createNewFile is ignored here. Opening the FileOutputStream below
            // is the step whose failure makes the method return null.
            path.createNewFile();
        } catch (IOException e2) {
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        // JPEG at quality 60. The flush and close calls catch their own exceptions, so a flush
        // failure still lets close run.
        bmp.compress(CompressFormat.JPEG, 60, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when flush or close failed.
        return path.getPath();
    }

    /**
     * 裁剪图片
     */
    public void startCrop(Uri photoUri) {
        // Starts the crop action with a 1:1 aspect ratio on the given image.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        // return-data asks the crop activity to put the cropped bitmap in the result's extras,
        // where the REQUEST_CROP case reads it.
        intent.putExtra("return-data", true);
        // outputX and outputY are put a second time, and because Intent extras keep one value per
        // key, these density-scaled sizes replace the 100 set above; density 3.0 gives 150 by 150.
        intent.putExtra("outputX", (int) (CCApp.density * outputSizeX));
        intent.putExtra("outputY", (int) (CCApp.density * outputSizeY));
        startActivityForResult(intent, REQUEST_CROP);
    }

}
