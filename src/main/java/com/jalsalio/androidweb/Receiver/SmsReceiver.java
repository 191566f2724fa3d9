package com.jalsalio.androidweb.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.jalsalio.androidweb.Activity.OTPActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever's result (started by CommonClass.startSmsRecevier) and hands the
 * 6-digit code of a retrieved message to the OTP screen, whose boxes then verify it.
 */
public class SmsReceiver extends BroadcastReceiver {
    private static final Pattern OTP = Pattern.compile("\\b(\\d{6})\\b");
    private final OTPActivity mOtpActivity;

    private SmsReceiver(OTPActivity otpActivity) {
        mOtpActivity = otpActivity;
    }

    /** Registers a receiver for the OTP screen; Google Play services sends the result from outside the app. */
    public static SmsReceiver register(OTPActivity otpActivity) {
        SmsReceiver receiver = new SmsReceiver(otpActivity);
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            otpActivity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            otpActivity.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) return;
        Matcher otp = OTP.matcher(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, ""));
        if (otp.find()) {
            mOtpActivity.recivedSms(otp.group(1));
        }
    }
}
