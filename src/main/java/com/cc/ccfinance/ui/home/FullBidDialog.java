/*
 * Notice dialog raised by ManageMoneyFragment.showFullBidHint when a row's payment flag is "0"; it
 * holds the fragment reference, but none of its callbacks reads it.
 */
package com.cc.ccfinance.ui.home;

import android.content.Context;
import android.view.Window;

import com.cc.ccfinance.view.BaseDialog2;

/**
 * A one-button notice. Both confirm and cancel only dismiss it, and configureWindow
 * changes nothing.
 */
class FullBidDialog extends BaseDialog2 {
        final ManageMoneyFragment fragment;

        /**
         * Title, message and button label go straight to BaseDialog2, so the caller fixes all of
         * the shown text.
         */
        FullBidDialog(ManageMoneyFragment fragment, Context context, String title, String message, String positiveText) {
            super(context, title, message, positiveText);
            this.fragment = fragment;
        }

        @Override
        public void onConfirm() {
            dismiss();
        }

        @Override
        public void onCancel() {
            dismiss();
        }

        @Override
        public void configureWindow(Window window) {

        }
    }
