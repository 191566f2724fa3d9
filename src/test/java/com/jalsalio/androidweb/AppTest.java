package com.jalsalio.androidweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalsalio.androidweb.Activity.DashboardActivity;
import com.jalsalio.androidweb.Activity.OTPActivity;
import com.jalsalio.androidweb.Activity.UpdateProfileActivity;
import com.jalsalio.androidweb.Common.CommonClass;
import com.jalsalio.androidweb.Common.Constvalue;
import com.jalsalio.androidweb.Interface.RetrofitInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.Callable;

import standin.Device;
import standin.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the real app in Robolectric against a fresh stand-in school server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        Constvalue.BASE_URL = server.baseUrl();
        Constvalue.S3_ENDPOINT = server.s3Endpoint();
        Device.mobileData(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected CommonClass session() {
        return new CommonClass(RuntimeEnvironment.getApplication());
    }

    protected RetrofitInterface api() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getRetroFitInterface();
    }

    /** Runs the main looper until the condition holds: Retrofit answers from another thread. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the activity that from starts, checks its class and creates it. */
    protected static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers a user on the server and asks it for an OTP, as the registration screen would. */
    protected void registerWithOtp(String mobile) throws Exception {
        assertEquals("1", api().getRegisterUser("", "Asha Rao", mobile, "1", "12 Park Street", "2", "asha@example.com", "1", "0", "0").execute().body().getResponse());
        assertEquals("1", api().sentOtp(mobile, "0", "3", "device", Constvalue.AppName, "0").execute().body().getResponse());
    }

    protected OTPActivity otpScreen(String mobile) {
        return Robolectric.buildActivity(OTPActivity.class, new Intent().putExtra("Number", mobile)).setup().get();
    }

    /** Registers the user, types the OTP the server sent and returns the dashboard that opens. */
    protected DashboardActivity logIn(String mobile) throws Exception {
        registerWithOtp(mobile);
        OTPActivity otp = otpScreen(mobile);
        typeOtp(otp, server.otps.get(mobile));
        return next(otp, DashboardActivity.class);
    }

    /** Logs in and opens the update screen from the dashboard's edit icon, its classes loaded. */
    protected UpdateProfileActivity openUpdate() throws Exception {
        DashboardActivity dashboard = logIn("9811122233");
        dashboard.findViewById(R.id.edit_profile).performClick();
        final UpdateProfileActivity screen = next(dashboard, UpdateProfileActivity.class);
        waitFor(() -> ((Spinner) screen.findViewById(R.id.spnClass)).getAdapter() != null);
        return screen;
    }

    protected static void typeOtp(Activity otpScreen, String otp) {
        int[] boxes = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6};
        for (int i = 0; i < 6; i++) type(otpScreen, boxes[i], otp.substring(i, i + 1));
    }
}
