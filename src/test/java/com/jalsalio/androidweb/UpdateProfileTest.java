/*
 * Opens the update screen for the logged-in user and checks that it is prefilled. An empty name or
 * address must stop the submit with a field error and open nothing. A good update must reach the
 * dashboard with the new name, class and pending test count.
 */
package com.jalsalio.androidweb;

import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalio.androidweb.Activity.DashboardActivity;
import com.jalsalio.androidweb.Activity.UpdateProfileActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UpdateProfileTest extends AppTest {

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void updateIsPrefilledValidatedAndShownOnTheDashboard() throws Exception {
        UpdateProfileActivity screen = openUpdate();
        assertEquals("Asha Rao", text(screen, R.id.input_fname));
        assertEquals("12 Park Street", text(screen, R.id.input_Address));
        Spinner classes = screen.findViewById(R.id.spnClass);
        // Row 1 is the user's class, just after the Select Class placeholder.
        assertEquals(1, classes.getSelectedItemPosition());

        type(screen, R.id.input_fname, "");
        screen.findViewById(R.id.cardContinue).performClick();
        assertEquals("Please Enter Name", ((TextView) screen.findViewById(R.id.input_fname)).getError().toString());
        type(screen, R.id.input_fname, "Asha R. Rao");
        type(screen, R.id.input_Address, "");
        screen.findViewById(R.id.cardContinue).performClick();
        assertEquals("Please Enter Address", ((TextView) screen.findViewById(R.id.input_Address)).getError().toString());
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.input_Address, "7 Hill View");
        classes.setSelection(2);
        screen.findViewById(R.id.cardContinue).performClick();
        DashboardActivity dashboard = next(screen, DashboardActivity.class);
        assertEquals("Asha R. Rao", text(dashboard, R.id.USERNAME));
        assertEquals("Class : Class 7", text(dashboard, R.id.classSchool));
        // pendingTestCount counts the tests set for the user's class, now the new one, and the
        // dashboard shows it only after it loads.
        waitFor(() -> text(dashboard, R.id.practiceTestCount).equals("1"));
    }
}
