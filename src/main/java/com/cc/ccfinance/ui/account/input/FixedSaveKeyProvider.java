package com.cc.ccfinance.ui.account.input;

import com.upyun.library.c.a_2;

class FixedSaveKeyProvider implements a_2 {
    final UploadMaterialsActivity activity;
    final String key;

    FixedSaveKeyProvider(UploadMaterialsActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    /**
     * Returns the same key for any filePath passed in.
     */
    @Override
    public String a(String filePath) {
        return key;
    }
}
