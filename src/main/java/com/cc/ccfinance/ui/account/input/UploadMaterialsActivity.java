/*
 * Collects photos of identity materials from the camera and uploads them before a change of bound
 * mobile number or bank card continues. Each tile click stores a key from file0 to file3 and an
 * index, then launches the camera onto a timestamped file. The camera result keeps a compressed
 * internal copy, whose path goes into imagePaths under that key. Next checks that three photos
 * (mobile mode) or four (bankcard mode) are present, may first verify an edited card number, then
 * fetches upload signatures and hands each file to the UPYun UploadManager. The fields
 * currentImageKey, currentImageView, pendingImageIndex, imageFileName and imageAbsolutePath carry
 * state from a click to the camera result, so a second click before that result overwrites them.
 */
package com.cc.ccfinance.ui.account.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.PalpayBean;
import com.cc.ccfinance.entity.UPYunUploadInfoListBean;
import com.cc.ccfinance.entity.UploadImagesResultBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.CommitActivity;
import com.cc.ccfinance.ui.account.PicStandardsActivity;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.FileUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.cc.ccfinance.view.LoadingDialog;
import com.upyun.library.common.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传证件材料
 * 
 */
public class UploadMaterialsActivity extends InitHeaderActivity implements
		View.OnClickListener {
	/**
	 * Tap targets: tapping one of these starts a capture for its tile.
	 */
	private RelativeLayout frontLayout, backLayout, bothLayout, cardLayout;
	/**
	 * currentImageView is the tile waiting for a camera result; takePhoto sets it and an accepted
	 * photo clears it.
	 */
	private ImageView frontImage, backImage, bothImage, cardImage,
			cancelFrontImage, cancelBackImage, cancelBothImage,
			cancelCardImage, currentImageView;
	private TextView tipsText;
	EditText newCardEdit;
	/**
	 * mode is "mobile" or "bankcard" and selects which tiles are shown and how Next proceeds.
	 */
	String mode, realName, idCard;
	private Button nextButton;
	// 摄像头
	public static final int REQUEST_CODE_CAMERA = 888;

	/**
	 * Starts as the intent's msg extra; a successful bank check replaces it with the edited card
	 * number, and ChangeBankImageTask forwards it to CommitActivity.
	 */
	private String msg;

	/**
	 * createImageFile sets this field and imageAbsolutePath together; saveBitmap reuses the same
	 * name, and a cancelled capture deletes the file at imageAbsolutePath.
	 */
	private String imageFileName;
	private String imageAbsolutePath;
	/**
	 * Maps file0 (front), file1 (back), file2 (both) and file3 (card) to internal JPEG paths; Next
	 * counts the keys and the signature response reads them by position.
	 */
	Map<String, String> imagePaths;
	/**
	 * Index into cancelImages for the pending capture; it is -1 until the first photo is
	 * requested.
	 */
	private int pendingImageIndex = -1;
	private ImageView[] cancelImages;
	/**
	 * onClick sets this key before calling takePhoto or removeImage, and it is reset to an empty
	 * string once used.
	 */
	private String currentImageKey;
	/**
	 * Taken when Next is pressed and later passed to CommitActivity as applytime.
	 */
	private String applyTime;

	/**
	 * 初始化布局
	 * 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_materials_activity);
		initWhiteHeader("上传证件材料");
		initViews();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {
		imagePaths = new HashMap<String, String>();
		cardImage = (ImageView) findViewById(R.id.imagecard);
		frontImage = (ImageView) findViewById(R.id.imagefront);
		backImage = (ImageView) findViewById(R.id.imageback);
		bothImage = (ImageView) findViewById(R.id.imageboth);

		cancelFrontImage = (ImageView) findViewById(R.id.cancel_image0);
		cancelBackImage = (ImageView) findViewById(R.id.cancel_image1);
		cancelBothImage = (ImageView) findViewById(R.id.cancel_image2);
		cancelCardImage = (ImageView) findViewById(R.id.cancel_image3);

		// The order matches the indices passed to takePhoto, so cancelImages[i] belongs to key
		// "file" + i.
		cancelImages = new ImageView[] { cancelFrontImage, cancelBackImage,
				cancelBothImage, cancelCardImage };

		tipsText = (TextView) findViewById(R.id.tips_txt);
		newCardEdit = (EditText) findViewById(R.id.newcard_edt);

		cardLayout = (RelativeLayout) findViewById(R.id.card_rtl);
		frontLayout = (RelativeLayout) findViewById(R.id.front_rtl);
		backLayout = (RelativeLayout) findViewById(R.id.back_rtl);
		bothLayout = (RelativeLayout) findViewById(R.id.both_rtl);

		realName = getIntent().getStringExtra("realname");
		idCard = getIntent().getStringExtra("idcard");

		mode = getIntent().getStringExtra("mode");
		msg = getIntent().getStringExtra("msg");
		// Mobile mode hides the card tile. Bankcard mode shows the card tile, the tips and the
		// editable card number prefilled from newcard. Any other mode keeps the layout defaults,
		// and Next then does nothing.
		if ("mobile".equals(mode)) {
			cardLayout.setVisibility(View.GONE);
		} else if ("bankcard".equals(mode)) {
			cardLayout.setVisibility(View.VISIBLE);
			tipsText.setVisibility(View.VISIBLE);
			newCardEdit.setVisibility(View.VISIBLE);
			newCardEdit.setText(getIntent().getStringExtra("newcard"));
			// Puts the cursor after the prefilled number so the user can edit from its end.
			CharSequence text = newCardEdit.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}

		// The header's right text opens the photo standards screen for the current mode.
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("拍摄标准");
		rightText.setTextColor(getResources().getColor(
				R.color.blue_light_text));
		nextButton = (Button) findViewById(R.id.next_btn);
		rightText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		frontLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		bothLayout.setOnClickListener(this);

		cancelFrontImage.setOnClickListener(this);
		cancelBackImage.setOnClickListener(this);
		cancelBothImage.setOnClickListener(this);
		cancelCardImage.setOnClickListener(this);
	}

	/**
	 * Remembers which tile and cancel index the result belongs to, then asks the camera to write
	 * to a new file. The key must already be set by the caller.
	 */
	private void takePhoto(ImageView takeImageView, int index) {
		this.currentImageView = takeImageView;
		this.pendingImageIndex = index;

		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		try {
			// The output extra asks the camera to write the full picture to that file. If building
			// the file throws, the camera is not started and the tile stays empty.
			intent
					.putExtra("output", Uri.fromFile(createImageFile()));
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private File createImageFile() throws IOException {
		// The name has one-second resolution, so two captures in the same second get the same
		// name.
		imageFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		imageFileName = imageFileName + ".jpg";
		File file = new File(FileUtils.getPhotoDir(), imageFileName);
		imageAbsolutePath = file.getAbsolutePath();
		return file;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			// Only a successful capture is scanned and decoded. If decoding returns null, nothing
			// is recorded and the tile is unchanged. Any other result code deletes the file the
			// camera was given.
			if (resultCode == Activity.RESULT_OK) {
				FileUtils.scanFile(this, this.imageAbsolutePath);
				Bitmap bitmap = FileUtils
						.decodeBitmap(this.imageAbsolutePath);
				if (bitmap != null) {

					// Stores the compressed internal copy, not the camera file, under the key
					// chosen in onClick. The view and key are then cleared for the next capture.
					imagePaths.put(currentImageKey, saveBitmap(bitmap));

					currentImageView.setImageBitmap(bitmap);
					currentImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					currentImageView.setVisibility(View.VISIBLE);

					cancelImages[pendingImageIndex].setVisibility(View.VISIBLE);

					currentImageView = null;
					currentImageKey = "";
				}
			} else {
				// 删除无效文件
				FileUtils.deleteFile(imageAbsolutePath);
			}
			break;
		}
		// The two Change*ImageTask classes open their next screen with request code 1. When that
		// screen returns OK, this screen passes OK back and closes.
		if (resultCode == RESULT_OK && requestCode == 1) {
			setResult(RESULT_OK);
			finish();
		}

	}

	/**
	 * Writes the bitmap as a quality-50 JPEG into files/cclc under the app's internal storage and
	 * returns its path.
	 */
	public String saveBitmap(Bitmap mBitmap) {
		String savePath;
		File filePic;

		savePath = getFilesDir().getPath() + "/"
				+ "cclc";
		File dirs = new File(savePath);
		if (!dirs.exists()) {
			dirs.mkdirs();
		}
		// Reuses imageFileName, so the internal copy has the same name as the camera file.
		filePic = new File(savePath + File.separator + imageFileName);

		try {
			filePic.createNewFile();
		} catch (IOException e1) {
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePic);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);

		try {
			if (fos != null) {
				fos.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (fos != null) {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filePic.getPath();
	}

	@Override
	public void onClick(View view) {

		if (view == rightText) {
			Intent intent = new Intent();
			intent.setClass(context, PicStandardsActivity.class);
			intent.putExtra("mode", mode);
			startActivity(intent);
		} else if (view == nextButton) {
			applyTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date(System.currentTimeMillis()));

			if ("mobile".equals(mode)) {
				// Both the tile visibility and the key count must match. Example: after front,
				// back and both are taken and front is cancelled, the map holds 2 keys and the
				// toast is shown.
				if (backImage.getVisibility() != View.VISIBLE
						|| frontImage.getVisibility() != View.VISIBLE
						|| bothImage.getVisibility() != View.VISIBLE
						|| imagePaths.keySet().size() != 3) {
					ToastUtil.showLong("请先完成拍照");
				} else {
					LoadingDialog.show((Activity) context, "正在上传证件照", true);
					requestUploadSignature();
				}
			} else if ("bankcard".equals(mode)) {
				if (backImage.getVisibility() != View.VISIBLE
						|| frontImage.getVisibility() != View.VISIBLE
						|| bothImage.getVisibility() != View.VISIBLE
						|| cardImage.getVisibility() != View.VISIBLE
						|| imagePaths.keySet().size() != 4) {
					ToastUtil.showLong("请先完成拍照");
				} else {
					// If the card number is unchanged, the upload starts directly. An edited
					// number is first checked by BankAuthenticationTask, which continues to the
					// upload only on success.
					if (getIntent().getStringExtra("newcard").equals(
							newCardEdit.getText().toString())) {
						LoadingDialog.show((Activity) context, "正在上传证件照", true);
						requestUploadSignature();

					} else {
						LoadingDialog.show((Activity) context, "正在上传证件照", true);
						new BankAuthenticationTask(context, false, true,
								R.string.string_loading_hard)
								.execute(new Void[] {});
					}
				}
			}
		} else if (view == cardLayout) {
			// Each tile uses a fixed key and index pair: card 3, front 0, back 1, both 2.
			currentImageKey = "file3";

			takePhoto(cardImage, 3);
		} else if (view == frontLayout) {
			currentImageKey = "file0";

			takePhoto(frontImage, 0);
		} else if (view == backLayout) {
			currentImageKey = "file1";

			takePhoto(backImage, 1);
		} else if (view == bothLayout) {
			currentImageKey = "file2";

			takePhoto(bothImage, 2);
		} else if (view == cancelFrontImage) {
			// The key is set before removeImage because removeImage deletes whatever key is
			// current.
			currentImageKey = "file0";
			removeImage(cancelFrontImage, frontImage);

		} else if (view == cancelBackImage) {
			currentImageKey = "file1";
			removeImage(cancelBackImage, backImage);

		} else if (view == cancelBothImage) {
			currentImageKey = "file2";
			removeImage(cancelBothImage, bothImage);

		} else if (view == cancelCardImage) {
			currentImageKey = "file3";

			removeImage(cancelCardImage, cardImage);
		}
	}

	/**
	 * Drops the stored path and hides the photo and its cancel button, so Next's visibility and
	 * count checks fail until the tile is retaken.
	 */
	private void removeImage(ImageView cancelImage, ImageView imageView) {
		imagePaths.remove(currentImageKey);

		cancelImage.setVisibility(View.GONE);
		imageView.setVisibility(View.GONE);
		currentImageKey = "";
	}

	public void requestUploadSignature() {
		new UploadSignatureTask(context, false, true,
				R.string.string_loading_hard).execute(new Void[] {});

	}

	/**
	 * Fetches one UPYun upload policy per image from c5_get_uploadSignature, then starts one
	 * upload for each entry returned.
	 */
	class UploadSignatureTask extends CommonAsyncTask<Void, Void, UPYunUploadInfoListBean> {
		final UploadMaterialsActivity activity = UploadMaterialsActivity.this;


		public UploadSignatureTask(Context context, boolean showTextTip,
				boolean touchCancelable, int textTipContent) {
			super(context, showTextTip, touchCancelable, textTipContent);
		}

		@Override
		protected UPYunUploadInfoListBean doInBackground(Void... params) {
			// The request parameters are built by UploadTypeParamsBuilder, which is given this
			// task, and are signed with the standard scheme.
			HashMap postParams = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c5_get_uploadSignature",
					new UploadTypeParamsBuilder(this));

			UPYunUploadInfoListBean uploadParams = null;
			try {
				// Any network or parse exception is logged and turned into a null result, which
				// onPostExecute reports as an upload failure.
				uploadParams = (UPYunUploadInfoListBean) JsonUtils.parseJson(NetUtils.postHttps(
						CCApp.apiBaseUrl + "c5_get_uploadSignature",
						postParams, "utf-8"), UPYunUploadInfoListBean.class);

			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return uploadParams;
		}

		@Override
		protected void onPostExecute(UPYunUploadInfoListBean uploadParams) {
			super.onPostExecute(uploadParams);
			// A null bean, null data or an empty list dismisses the loading dialog and shows a
			// failure toast. On the success path the dialog stays open here.
			if (uploadParams != null && uploadParams.getData() != null
					&& uploadParams.getData().size() > 0) {
				pendingUploadKeys = new ArrayList<String>();
				uploadIndex = 0;

				UPYunUploadInfoListBean.UPYunUploadInfo info;
				String fileKey;
				// Entry i is paired with the path under "file" + i. Example: in mobile mode
				// entries 0, 1 and 2 upload front, back and both, so the server's order must
				// follow the key order.
				for (int i = 0; i < uploadParams.getData().size(); i++) {
					info = (UPYunUploadInfoListBean.UPYunUploadInfo) uploadParams.getData().get(i);
					fileKey = "file" + i;
					uploadFile(info.getSave_key(), info.getExpiration(),
							info.getPolicy(), info.getSignature(),
							imagePaths.get(fileKey));
				}
			} else {
				LoadingDialog.dismiss();
				ToastUtil.show("上传失败");
			}

		}

		@Override
		public int extractErrcode(UPYunUploadInfoListBean bean) {
			return bean.getErrcode();
		}

	}

	/**
	 * Builds the UPYun form-upload parameters for one file and starts the upload asynchronously;
	 * completion goes to an UploadCompleteListener given this activity.
	 */
	private void uploadFile(String saveKey, String expiration, String policy,
			String signature, String path) {

		File file = new File(path);

		HashMap<String, Object> config = new HashMap<String, Object>();
		// The bucket name is fixed here, while expiration, save key and policy come from the
		// server's signature entry.
		config.put("bucket", "cclcupload");
		config.put("expiration", expiration);
		config.put("save-key", saveKey);
		config.put("policy", policy);

		UploadCompleteListener completeListener = new UploadCompleteListener(
				this);
		// The server-issued signature is not put into config; it goes to FixedSaveKeyProvider,
		// which the upload manager receives as its signature source.
		String fixedSignature = signature;
		FixedSaveKeyProvider saveKeyProvider = new FixedSaveKeyProvider(this,
				fixedSignature);

		UploadManager.getInstance().upload(file, config, saveKeyProvider,
				completeListener, null);
	}

	/**
	 * Both fields are reset to an empty list and zero each time a signature response starts a new
	 * batch of uploads.
	 */
	List<String> pendingUploadKeys;
	int uploadIndex;

	/**
	 * Checks the edited bank card with c5_bank_authentication before any images are uploaded.
	 */
	class BankAuthenticationTask extends CommonAsyncTask<Void, Void, PalpayBean> {
		final UploadMaterialsActivity activity = UploadMaterialsActivity.this;


		public BankAuthenticationTask(Context context, boolean showTextTip,
				boolean touchCancelable, int textTipContent) {
			super(context, showTextTip, touchCancelable, textTipContent);
		}

		@Override
		protected PalpayBean doInBackground(Void... params) {
			HashMap postParams = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c5_bank_authentication",
					new BankCardParamsBuilder(this));

			PalpayBean lotteryParams = null;
			try {
				lotteryParams = (PalpayBean) JsonUtils.parseJson(NetUtils.postHttps(
						CCApp.apiBaseUrl + "c5_bank_authentication",
						postParams, "utf-8"), PalpayBean.class);

			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
			}
			return lotteryParams;
		}

		@Override
		protected void onPostExecute(PalpayBean bean) {
			super.onPostExecute(bean);
			if (bean != null) {
				// Error code 0 continues to the signature request, with this activity's own intent
				// now carrying logid for later reads. Other codes dismiss the dialog and show the
				// server's error text.
				if (bean.getErrcode() == 0) {
					// The edited card has its own application: its log id and number go on.
					getIntent().putExtra("logid", bean.getLogid());
					msg = newCardEdit.getText().toString();
					requestUploadSignature();
				} else {
					LoadingDialog.dismiss();
					ToastUtil.show(UploadMaterialsActivity.this, bean.getErr());
				}
			} else {
				LoadingDialog.dismiss();
				ToastUtil.show(UploadMaterialsActivity.this, "上传失败");
			}
		}

		@Override
		public int extractErrcode(PalpayBean bean) {
			return bean.getErrcode();
		}

	}

	/**
	 * Saves the bank-change images through c5_save_changeBank_Image. On error code 0 it opens
	 * CommitActivity with mode, msg and applyTime under request code 1.
	 */
	class ChangeBankImageTask extends CommonAsyncTask<Void, Void, BaseBean> {
		final UploadMaterialsActivity activity = UploadMaterialsActivity.this;


		public ChangeBankImageTask(Context context, boolean showTextTip,
				boolean touchCancelable, int textTipContent) {
			super(context, showTextTip, touchCancelable, textTipContent);
		}

		@Override
		protected BaseBean doInBackground(Void... params) {
			HashMap postParams = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c5_save_changeBank_Image",
					new UploadMaterialsLogParams(this));
			BaseBean res = null;
			try {
				res = (BaseBean) JsonUtils.parseJson(NetUtils.postHttps(CCApp.apiBaseUrl
						+ "c5_save_changeBank_Image", postParams, "utf-8"),
						BaseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);

			// The dialog is dismissed on every outcome, and only error code 0 moves on; other
			// codes show the server's error text.
			if (result != null) {
				LoadingDialog.dismiss();
				if (result.getErrcode() == 0) {
					Intent intent = new Intent(activity, CommitActivity.class);
					intent.putExtra("mode", mode);
					intent.putExtra("msg", msg);
					intent.putExtra("applytime", applyTime);
					startActivityForResult(intent, 1);

				} else {
					ToastUtil.show(result.getErr());
				}
			} else {
				LoadingDialog.dismiss();
				ToastUtil.show("上传失败");
			}
		}

		@Override
		public int extractErrcode(BaseBean bean) {
			return bean.getErrcode();
		}
	}

	/**
	 * Saves the mobile-change images through c5_save_changeMobile_Image. On error code 0 it opens
	 * InputNewMobileActivity with mode, way_2 and the returned logid under request code 1.
	 */
	class ChangeMobileImageTask extends CommonAsyncTask<Void, Void, UploadImagesResultBean> {
		final UploadMaterialsActivity activity = UploadMaterialsActivity.this;


		public ChangeMobileImageTask(Context context, boolean showTextTip,
				boolean touchCancelable, int textTipContent) {
			super(context, showTextTip, touchCancelable, textTipContent);
		}

		@Override
		protected UploadImagesResultBean doInBackground(Void... params) {
			HashMap postParams = ApiParams.buildSignedParams(
					ApiParams.SignType.STANDARD, "c5_save_changeMobile_Image",
					new UploadMaterialsParams(this));

			UploadImagesResultBean res = null;
			try {
				res = (UploadImagesResultBean) JsonUtils.parseJson(NetUtils.postHttps(CCApp.apiBaseUrl
						+ "c5_save_changeMobile_Image", postParams,
						"utf-8"), UploadImagesResultBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(UploadImagesResultBean result) {
			super.onPostExecute(result);

			if (result != null) {
				LoadingDialog.dismiss();
				if (result.getErrcode() == 0) {
					Intent intent = new Intent(activity,
							InputNewMobileActivity.class);
					intent.putExtra("mode", mode);
					intent.putExtra("way", "way_2");
					intent.putExtra("logid", result.getLogid());
					startActivityForResult(intent, 1);

				} else {
					ToastUtil.show(result.getErr());
				}
			} else {
				LoadingDialog.dismiss();
				ToastUtil.show("上传失败");
			}
		}

		@Override
		public int extractErrcode(UploadImagesResultBean bean) {
			return bean.getErrcode();
		}
	}
}
