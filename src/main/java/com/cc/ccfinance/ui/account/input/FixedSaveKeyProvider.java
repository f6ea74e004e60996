/*
 * Signature provider for the upload library that returns the key given at construction for every
 * file, ignoring the file path it is asked about.
 */
package com.cc.ccfinance.ui.account.input;

import com.upyun.library.listener.SignatureListener;

class FixedSaveKeyProvider implements SignatureListener {
    final UploadMaterialsActivity activity;
    final String key;

    FixedSaveKeyProvider(UploadMaterialsActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public String getSignature(String filePath) {
        return key;
    }
}
