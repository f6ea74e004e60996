/*
 * Glide module that makes decoded images prefer the 32-bit ARGB_8888 format, four bytes per pixel,
 * for colour quality; it registers no extra components.
 */
package com.cc.ccfinance.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide的图片质量配置
 *
 */
public class GlideConfiguration implements GlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
		
	}
}
