/*
 * Shows one button that opens a mail app with a new message to the customer-service address from
 * string resources. If no app can handle the mailto intent, a one-button dialog says so.
 */
package com.fg.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fg.core.FData;
import com.fg.platform.dialog.FGDialogWith1Btn;
import com.fg.platform.view.FGBaseActivity;
import com.fg.utils.ResLoader;

public class FgCsEmailActivity extends FGBaseActivity {

	private Button fg_header_back;
	private TextView fg_header_title;
	private Button fg_open;

	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(FData data) {
	}

	@Override
	public void requestFail(FData data) {
	}

	@Override
	public void init() {
		// Must be set before getString, which loads resources through it.
		mActivity = getActivity();
		fg_header_title.setText(getString("fg_cs_email"));
	}

	@Override
	public void bindListener() {
		setOnClick(fg_header_back, fg_open);
	}

	@Override
	public void onClick(View v) {
		if (v == fg_header_back) {
			finish();
		}
		if (v == fg_open) {
			sendEmail(getString("fg_cs_email_address"));
		}
	}

	private void sendEmail(String email) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + email));
		// resolveActivity returns null when no installed app accepts ACTION_SENDTO for this mailto
		// URI. startActivity would then throw ActivityNotFoundException, so the dialog is shown
		// instead.
		if (intent.resolveActivity(getPackageManager()) != null) {
			mActivity.startActivity(intent);
		} else {
			final FGDialogWith1Btn dialog = new FGDialogWith1Btn(getActivity());
			dialog.show();
			dialog.setMsg(ResLoader.getString(getActivity(), "fg_cs_no_email_app"));
			// The only button just closes the dialog and leaves this screen open.
			dialog.setBtnClickListener(new FGDialogWith1Btn.GDBtnClickListener() {
				public void onYesClick() {
					dialog.cancel();
				}
			});
		}
	}
	private String getString(String resName) {
		return ResLoader.getString(mActivity, resName);
	}
}
