/*
 * Click handler that opens UploadMaterialsActivity in mobile mode.
 */
package com.cc.ccfinance.ui.account;

import android.content.Intent;
import android.view.View;

import com.cc.ccfinance.ui.account.input.UploadMaterialsActivity;

class ModifyMobileTipsClickListener implements View.OnClickListener{
	final ModifyMobileTipsActivity activity;
	ModifyMobileTipsClickListener(ModifyMobileTipsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.activity.context,
				UploadMaterialsActivity.class);
		intent.putExtra("mode", "mobile");
		// Request code 3 identifies this upload's result when it comes back to the activity's
		// onActivityResult.
		this.activity.startActivityForResult(intent, 3);
	}

}
