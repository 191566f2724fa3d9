/*
 * Tests of the login flow against a fresh server through AppTest. launch resolves the app's launch
 * intent from the package manager, so the manifest's launcher must really be LoginActivity. The
 * tests cover the first screen, skipping it for a logged-in session, reaching the OTP screen,
 * rejecting a short number, showing the server's message for an unknown number, and opening
 * registration.
 */
package com.jalsalio.androidweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jalsalio.androidweb.Activity.DashboardActivity;
import com.jalsalio.androidweb.Activity.LoginActivity;
import com.jalsalio.androidweb.Activity.NewRegistrationActivity;
import com.jalsalio.androidweb.Activity.OTPActivity;
import com.jalsalio.androidweb.Common.Constvalue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * The activity is built from the class the launch intent names. The cast fails if the launcher
     * is anything other than LoginActivity.
     */
    private LoginActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        return (LoginActivity) activity;
    }

    @Test
    public void appStartsOnTheLoginScreen() throws Exception {
        LoginActivity login = launch();
        assertTrue(login.getApplication() instanceof MyApplication);
        assertEquals("Mobile Number", ((TextView) login.findViewById(R.id.input_number)).getHint().toString());
        // Not finishing shows that an empty session did not redirect to the dashboard.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void loggedInSessionGoesToTheDashboard() throws Exception {
        // The flag is stored before launch, because onCreate reads it first.
        session().setSession(Constvalue.IS_LOGIN, "1");
        LoginActivity login = launch();
        assertTrue(login.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredNumberReachesTheOtpScreen() throws Exception {
        // registerWithOtp already asked the server for an OTP. Clearing the OTPs means the one
        // checked below can only come from this screen's request.
        registerWithOtp("9876543210");
        server.otps.clear();
        LoginActivity login = launch();
        type(login, R.id.input_number, "9876543210");
        login.findViewById(R.id.cardLogin).performClick();
        OTPActivity otp = next(login, OTPActivity.class);
        assertEquals("9876543210", ((TextView) otp.findViewById(R.id.number)).getText().toString());
        // The OTP has six digits, matching the six boxes of the OTP screen.
        assertEquals(6, server.otps.get("9876543210").length());
    }

    @Test
    public void badNumberGetsAnErrorAndSendsNothing() throws Exception {
        registerWithOtp("9876543210");
        server.otps.clear();
        LoginActivity login = launch();
        // Five digits fail isValidMobile, so the field error appears and no request is sent.
        type(login, R.id.input_number, "98765");
        login.findViewById(R.id.cardLogin).performClick();
        assertEquals("Please enter valid Mobile no.!", ((TextView) login.findViewById(R.id.input_number)).getError().toString());
        // The short sleep gives any request sent by mistake time to reach the server before the
        // test checks that none did.
        Thread.sleep(200);
        assertTrue(server.otps.isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unregisteredNumberShowsTheServerMessage() throws Exception {
        LoginActivity login = launch();
        type(login, R.id.input_number, "9000000001");
        login.findViewById(R.id.cardLogin).performClick();
        // The server answers a non-"1" result for an unknown number, and the screen shows its
        // strResult as a toast.
        waitFor(() -> "This mobile number is not registered.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerLinkOpensRegistration() throws Exception {
        LoginActivity login = launch();
        login.findViewById(R.id.txtRegister).performClick();
        // The register click starts the next screen without a request, so no waiting is needed.
        assertEquals(NewRegistrationActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
