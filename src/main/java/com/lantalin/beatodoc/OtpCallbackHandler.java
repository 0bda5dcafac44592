package com.lantalin.beatodoc;

import app.appointment.api.OtpSender;

/**
 * Callback for OtpSender, holding the activity that created it.
 */
public class OtpCallbackHandler implements OtpSender.RegisterCallback {

	private final RegisterActivity activity;

	public OtpCallbackHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDone() {
		// Nothing to do once the OTP has been sent
	}
}
