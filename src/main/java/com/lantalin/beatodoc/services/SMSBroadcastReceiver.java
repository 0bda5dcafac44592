/*
 * Receives SMS Retriever broadcasts, extracts a six-digit one-time code from the delivered message
 * and hands it to the registered SmsCodeListener. Only the success status is handled; any other
 * status code falls through the switch and does nothing. The pattern and matcher are kept in
 * fields and rebuilt for each message.
 */
package com.lantalin.beatodoc.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    public SmsCodeListener listener;
    public Pattern otpPattern;
    public Matcher otpMatcher;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status != null) {
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                        if (message != null) {
                            // The lazy quantifiers make find() capture the first run of six
                            // digits. In "Code 1234567 expires" it captures "123456", because
                            // \d{6} needs no word boundary.
                            otpPattern = Pattern.compile(".*?(\\d{6}).*?");
                            otpMatcher = otpPattern.matcher(message);
                        }
                        if (otpMatcher.find()) {
                            // With no listener set, the code is found and then dropped.
                            if (listener != null) {
                                listener.onCodeReceived(otpMatcher.group(1)); // group(0) is entire match
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * The listener must be set before the broadcast arrives, because a code received earlier is
     * not stored or replayed.
     */
    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    public interface SmsCodeListener {
        void onCodeReceived(String matchedCode);
    }
}
