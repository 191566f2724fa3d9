/*
 * Drives the OTP screen against AppTest's server. A right code fills the session with the profile,
 * and a wrong one shows the server's message and leaves no login. The resend link unlocks only
 * after the countdown. An SMS Retriever broadcast fills the boxes and logs in, or on timeout does
 * nothing. The tests read the generated code from server.otps, so each number must be registered
 * and sent a code first.
 */
package com.jalsalio.androidweb;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.jalsalio.androidweb.Activity.DashboardActivity;
import com.jalsalio.androidweb.Activity.OTPActivity;
import com.jalsalio.androidweb.Common.CommonClass;
import com.jalsalio.androidweb.Common.Constvalue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtpTest extends AppTest {

    @Test
    public void rightOtpStoresTheUserAndOpensTheDashboard() throws Exception {
        logIn("9988776655");
        CommonClass s = session();
        assertEquals("1", s.getSession(Constvalue.IS_LOGIN));
        assertEquals("1", s.getSession(Constvalue.USER_ID));
        assertEquals("9988776655", s.getSession(Constvalue.Mobile));
        assertEquals("Asha Rao", s.getSession(Constvalue.USER_NAME));
        assertEquals("asha@example.com", s.getSession(Constvalue.Email));
        assertEquals("12 Park Street", s.getSession(Constvalue.USER_ADDRESS));
        assertEquals("2", s.getSession(Constvalue.School_id));
        assertEquals("Riverside Public School", s.getSession(Constvalue.School_name));
        assertEquals("1", s.getSession(Constvalue.Class_id));
        assertEquals("Class 6", s.getSession(Constvalue.Class_name));
        // That user has no photo, so verifyOtp answers an empty string rather than photoUrlPrefix
        // plus a file name, and the session keeps it empty.
        assertEquals("", s.getSession(Constvalue.User_profile_pic));
    }

    @Test
    public void wrongOtpShowsTheServerMessageAndStays() throws Exception {
        registerWithOtp("9988776655");
        String right = server.otps.get("9988776655");
        OTPActivity otp = otpScreen("9988776655");
        // Any code but the right one: 000000, or 111111 when the random OTP happens to be 000000,
        // so the test can never send the right code by chance.
        typeOtp(otp, right.equals("000000") ? "111111" : "000000");
        waitFor(() -> "Invalid OTP. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertEquals("", session().getSession(Constvalue.IS_LOGIN));
    }

    @Test
    public void resendWorksAfterTheCountdown() throws Exception {
        registerWithOtp("9988776655");
        OTPActivity otp = otpScreen("9988776655");
        TextView resend = otp.findViewById(R.id.btnResend);
        TextView counter = otp.findViewById(R.id.textView4);
        assertFalse(resend.isClickable());
        // Moves the main looper's clock past the countdown; after 61 seconds the link must be
        // clickable and the counter must show the fallback text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isClickable());
        assertEquals("Click below Resend link If you did not get OTP.", counter.getText().toString());
        // Clearing the map lets the wait below see a code that only the resend could have
        // produced.
        server.otps.clear();
        resend.performClick();
        assertFalse(resend.isClickable());
        assertEquals(View.GONE, resend.getVisibility());
        waitFor(() -> server.otps.containsKey("9988776655"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(counter.getText().toString().startsWith("After 5"));
        typeOtp(otp, server.otps.get("9988776655"));
        next(otp, DashboardActivity.class);
    }

    /**
     * Broadcasts the intent the SMS Retriever API delivers, with the status and message as extras,
     * then idles so the screen's receiver has run.
     */
    private static void smsRetrieved(int statusCode, String message) {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void retrievedSmsFillsTheBoxesAndVerifies() throws Exception {
        registerWithOtp("9988776655");
        OTPActivity otp = otpScreen("9988776655");
        String sent = server.otps.get("9988776655");
        smsRetrieved(CommonStatusCodes.SUCCESS, "<#> Your OTP is " + sent + "\nFA+9qCX9VSu");
        // The last box holding the code's sixth digit shows the code was split one digit per box;
        // for 482913, otp6 shows 3.
        assertEquals(sent.substring(5), ((TextView) otp.findViewById(R.id.otp6)).getText().toString());
        next(otp, DashboardActivity.class);
        assertEquals("1", session().getSession(Constvalue.IS_LOGIN));
    }

    @Test
    public void smsTimeoutChangesNothing() throws Exception {
        registerWithOtp("9988776655");
        OTPActivity otp = otpScreen("9988776655");
        smsRetrieved(CommonStatusCodes.TIMEOUT, "<#> Your OTP is " + server.otps.get("9988776655"));
        assertEquals("", ((TextView) otp.findViewById(R.id.otp1)).getText().toString());
        // The pause and idle give any request the screen might have started time to answer before
        // checking that no activity opened.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(otp).getNextStartedActivity());
    }
}
