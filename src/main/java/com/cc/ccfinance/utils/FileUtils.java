package com.cc.ccfinance.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.cc.ccfinance.ui.CCApp;
import com.fendafen.lib.utils.FileHelper;

import java.io.File;

/**
 * Photo files: where camera shots go, telling the gallery about them, reading them back.
 */
public class FileUtils {

	/**
	 * The app's picture folder on external storage (internal storage when there is none); made if
	 * missing.
	 */
	public static File getPhotoDir() {
		Context context = CCApp.getAppContext();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "photo");
		}
		dir.mkdirs();
		return dir;
	}

	/** Asks the media scanner to add the file, so the gallery shows it. */
	public static void notifyGallery(Context context, String path) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
	}

	public static void scanFile(Context context, String path) {
		notifyGallery(context, path);
	}

	/** The picture sampled down to about the screen size; null if unreadable. */
	public static Bitmap decodeBitmap(String path) {
		return FileHelper.decodeSampledBitmap(path, CCApp.screenWidth, CCApp.screenHeight);
	}

	public static boolean deleteFile(String path) {
		return FileHelper.deleteFile(path);
	}
}
