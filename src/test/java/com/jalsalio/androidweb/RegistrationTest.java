/*
 * Exercises the registration screen. It loads schools and classes from the server and marks a bad
 * field with an error, or shows a toast for the class spinner. On a good form it opens the OTP
 * screen with the number and a registration flag, while the server sends a code. openRegistration
 * and fillForm also serve PhotoTest.
 */
package com.jalsalio.androidweb;

import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalio.androidweb.Activity.NewRegistrationActivity;
import com.jalsalio.androidweb.Activity.OTPActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class RegistrationTest extends AppTest {

    /** The registration screen with the server's schools and classes loaded. */
    static NewRegistrationActivity openRegistration() throws Exception {
        final NewRegistrationActivity screen = Robolectric.buildActivity(NewRegistrationActivity.class).setup().get();
        // The lists load asynchronously; the screen is used only once the class spinner has its
        // adapter.
        waitFor(() -> ((Spinner) screen.findViewById(R.id.spnClass)).getAdapter() != null);
        return screen;
    }

    /** Fills every field well; the class is the spinner's row classRow. */
    static void fillForm(NewRegistrationActivity screen, String mobile, int classRow) {
        type(screen, R.id.input_fname, "Ravi Kumar");
        type(screen, R.id.input_number, mobile);
        type(screen, R.id.input_Email, "ravi@example.com");
        type(screen, R.id.input_SchoolName, "Riverside Public School");
        ((Spinner) screen.findViewById(R.id.spnClass)).setSelection(classRow);
        type(screen, R.id.input_Address, "4 Lake Road");
    }

    /**
     * Submits and returns the field's error, or null when it has none, clearing it so a later call
     * in the same test cannot read a stale error.
     */
    private static String submitAndGetError(NewRegistrationActivity screen, int field) {
        screen.findViewById(R.id.cardContinue).performClick();
        CharSequence error = ((TextView) screen.findViewById(field)).getError();
        ((TextView) screen.findViewById(field)).setError(null);
        return error == null ? null : error.toString();
    }

    @Test
    public void registrationListsSchoolsAndClassesAndOpensTheOtpScreen() throws Exception {
        NewRegistrationActivity screen = openRegistration();
        AutoCompleteTextView school = screen.findViewById(R.id.input_SchoolName);
        assertEquals(3, school.getAdapter().getCount());
        assertEquals("Green Valley High School", school.getAdapter().getItem(0));
        Spinner classes = screen.findViewById(R.id.spnClass);
        // The Select Class placeholder sits ahead of the server's classes, so row 2 is the second
        // class and classRow 0 chooses no class.
        assertEquals("Select Class", classes.getAdapter().getItem(0));
        assertEquals("Class 7", classes.getAdapter().getItem(2));

        fillForm(screen, "9123456780", 2);
        screen.findViewById(R.id.cardContinue).performClick();
        OTPActivity otp = next(screen, OTPActivity.class);
        assertEquals("9123456780", otp.getIntent().getStringExtra("Number"));
        assertEquals("IsfromRegistration", otp.getIntent().getStringExtra("IsfromRegistration"));
        // The code reaches the server asynchronously, so the test waits for it.
        waitFor(() -> server.otps.containsKey("9123456780"));
    }

    @Test
    public void eachBadFieldGetsItsError() throws Exception {
        NewRegistrationActivity screen = openRegistration();
        fillForm(screen, "9123456780", 2);
        type(screen, R.id.input_fname, "");
        assertEquals("Please Enter Name", submitAndGetError(screen, R.id.input_fname));
        // Five digits fail the ten-digit rule.
        fillForm(screen, "91234", 2);
        assertEquals("Please enter valid Mobile no.!", submitAndGetError(screen, R.id.input_number));
        fillForm(screen, "9123456780", 2);
        type(screen, R.id.input_Email, "ravi@example");
        assertEquals("Please enter valid email!", submitAndGetError(screen, R.id.input_Email));
        fillForm(screen, "9123456780", 2);
        type(screen, R.id.input_SchoolName, "");
        assertEquals("Please Enter School Name", submitAndGetError(screen, R.id.input_SchoolName));
        // With the placeholder selected, the class check answers with a toast, not a field error;
        // the well-filled address carries no error.
        fillForm(screen, "9123456780", 0);
        assertNull(submitAndGetError(screen, R.id.input_Address));
        assertEquals("Please Select Class Name", ShadowToast.getTextOfLatestToast());
        fillForm(screen, "9123456780", 2);
        type(screen, R.id.input_Address, "");
        assertEquals("Please Enter Address", submitAndGetError(screen, R.id.input_Address));
        // The pause lets any stray request reach the server before checking that none of the bad
        // submits asked for a code.
        Thread.sleep(200);
        assertFalse(server.otps.containsKey("9123456780"));
    }
}
