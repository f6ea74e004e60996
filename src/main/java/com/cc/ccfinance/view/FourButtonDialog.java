package com.cc.ccfinance.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cc.ccfinance.R;

/**
 * Activity popup: title, text, the image at imageUrl (when there is one) and the buttons 取消
 * (onCancel) and 确定 (onConfirm). The activity's link is kept for the subclass.
 */
public abstract class FourButtonDialog extends BaseDialog2 {

    protected final String imageUrl;
    protected final String link;

    public FourButtonDialog(Context context, String title, String info, String imageUrl, String link) {
        super(context, title, info, "取消", "确定");
        this.imageUrl = imageUrl;
        this.link = link;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView image = (ImageView) findViewById(R.id.view_dialog_image);
            image.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(imageUrl).into(image);
        }
    }
}
