/*
 * Reacts to the result of an OtpSender request for RegisterActivity. On success it hides the login
 * button, shows the code field and done button, and sets focusField to the code field before
 * posting the focus runnable, so the runnable finds that field when it runs. On failure it shows
 * an error dialog.
 */
package com.lantalin.beatodoc;

import android.view.View;

import app.appointment.api.OtpSender;
import app.home.FocusRequestRunnable;

public class OtpCallbackHandler implements OtpSender.OtpCallback {

	private final RegisterActivity activity;

	public OtpCallbackHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	/** The code is on its way: the screen moves to the code-entry step. */
	@Override
	public void onOtpSent() {
		activity.loginLayout.setVisibility(View.GONE);
		activity.otpLayout.setVisibility(View.VISIBLE);
		activity.btnDoneLayout.setVisibility(View.VISIBLE);
		activity.focusField = activity.otpInput;
		activity.otpInput.post(new FocusRequestRunnable(activity.new FocusHandler()));
	}

	@Override
	public void onFailure() {
		AppController.showValidationDialog(activity.getString(R.string.whoops), activity.getString(R.string.otp_not_sent), activity);
	}
}
