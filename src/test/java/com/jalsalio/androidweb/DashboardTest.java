/*
 * Robolectric tests of the dashboard, reached through AppTest.logIn against a fresh server. They
 * check the drawer's user details and the practice-test count from the server. They check how the
 * server's CAN_UPDATE and isShowadd settings drive the edit icon and the ad. They also cover exit
 * on a double back press, logout clearing the session, the two tile lists, and the offline toast
 * on both list screens.
 */
package com.jalsalio.androidweb;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.jalsalio.androidweb.Activity.CurriculumActivity;
import com.jalsalio.androidweb.Activity.DashboardActivity;
import com.jalsalio.androidweb.Activity.PracticeTestMainActivity;
import com.jalsalio.androidweb.Activity.LoginActivity;
import com.jalsalio.androidweb.Common.CommonClass;
import com.jalsalio.androidweb.Common.Constvalue;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    private static String text(DashboardActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /**
     * The count TextView turning non-empty shows that the dashboard's count request has answered.
     * Tests that depend on that answer wait on it before asserting.
     */
    private static DashboardActivity withCount(DashboardActivity dashboard) throws Exception {
        waitFor(() -> text(dashboard, R.id.practiceTestCount).length() > 0);
        return dashboard;
    }

    @Test
    public void drawerShowsTheUserAndTheCountComesFromTheServer() throws Exception {
        // The expected texts follow the values AppTest.registerWithOtp sends at registration. The
        // class and school lines carry their "Class : " and "School : " prefixes.
        DashboardActivity dashboard = withCount(logIn("9812345670"));
        assertEquals("Asha Rao", text(dashboard, R.id.USERNAME));
        assertEquals("9812345670", text(dashboard, R.id.USERMOBNUM));
        assertEquals("Class : Class 6", text(dashboard, R.id.classSchool));
        assertEquals("School : Riverside Public School", text(dashboard, R.id.school));
        assertEquals("asha@example.com", text(dashboard, R.id.USEREMAILID));
        assertEquals("1.0", text(dashboard, R.id.appversiontxt));
        // "2" matches the two practice tests the tile test lists.
        assertEquals("2", text(dashboard, R.id.practiceTestCount));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.edit_profile).getVisibility());
        // With the server's default settings, the edit icon shows and the ad stays hidden.
        assertEquals(View.GONE, dashboard.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void pendingCountAnswerSetsTheEditIconAndTheAd() throws Exception {
        // The settings are set before logging in, so the first count answer already carries them.
        server.settings.put("CAN_UPDATE", "0");
        server.settings.put("isShowadd", "1");
        DashboardActivity dashboard = withCount(logIn("9812345670"));
        // CAN_UPDATE "0" hides the edit icon on this dashboard, while isShowadd is only stored in
        // the session.
        assertEquals(View.GONE, dashboard.findViewById(R.id.edit_profile).getVisibility());
        assertEquals("1", session().getSession("isShowadd"));
        // The ad's visibility is checked on a second dashboard, built after isShowadd was stored
        // as "1"; there it is visible with a listener attached.
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        AdView adView = again.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertNotNull(adView.getAdListener());
        // "2,1," loses its empty last field in the split: CAN_UPDATE is then stored as "0".
        server.settings.put("CAN_UPDATE", "");
        // A fresh dashboard is built, and the test waits for its count answer, which now carries
        // an empty CAN_UPDATE.
        withCount(Robolectric.buildActivity(DashboardActivity.class).setup().get());
        assertEquals("0", session().getSession(Constvalue.CAN_UPDATE));
    }

    @Test
    public void backTwiceWithinThreeSecondsCloses() throws Exception {
        DashboardActivity dashboard = logIn("9812345670");
        // The first back press only shows the toast; the screen keeps running.
        dashboard.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
        // Four seconds pass, more than the three-second window, so the next press counts as a
        // first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        // This second press comes inside the window, so the dashboard finishes.
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void logoutEmptiesTheSessionAndOpensLogin() throws Exception {
        DashboardActivity dashboard = logIn("9812345670");
        dashboard.findViewById(R.id.ll_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the work started by the dialog's positive button runs before
        // the session is read.
        shadowOf(Looper.getMainLooper()).idle();
        CommonClass s = session();
        // Every key filled at login, plus isShowadd, must read as an empty string after logout;
        // the key is the failure message.
        for (String key : new String[]{Constvalue.IS_LOGIN, Constvalue.USER_ID, Constvalue.Mobile, Constvalue.USER_NAME,
                Constvalue.Email, Constvalue.School_id, Constvalue.School_name, Constvalue.Class_id, Constvalue.Class_name,
                Constvalue.User_profile_pic, "isShowadd"}) {
            assertEquals(key, "", s.getSession(key));
        }
        Intent login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the old task, so back from the login screen cannot
        // return to the dashboard.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(dashboard.isFinishing());
    }

    /**
     * The adapter is only set in the list screen's callback, so the helper waits for it. It then
     * reads each row's toString, which for a String adapter is the name itself.
     */
    private static String[] items(android.app.Activity screen) throws Exception {
        final ListView list = screen.findViewById(R.id.listItems);
        waitFor(() -> list.getAdapter() != null);
        String[] items = new String[list.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) items[i] = list.getAdapter().getItem(i).toString();
        return items;
    }

    @Test
    public void tilesListTheCurriculumAndPracticeTestsOfTheUsersClass() throws Exception {
        DashboardActivity dashboard = logIn("9812345670");
        dashboard.findViewById(R.id.rlytCurriculum).performClick();
        // The expected names are the rows' second columns, in the order the server returns them.
        assertArrayEquals(new String[]{"Mathematics", "Science"}, items(next(dashboard, CurriculumActivity.class)));
        dashboard.findViewById(R.id.rlytPracticeTest).performClick();
        assertArrayEquals(new String[]{"Fractions", "Plants and Animals"}, items(next(dashboard, PracticeTestMainActivity.class)));
    }

    @Test
    public void listsWithoutInternetShowTheToast() throws Exception {
        logIn("9812345670");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes both list screens take their offline branch, as the
        // toasts show.
        shadowOf(manager).setActiveNetworkInfo(null);
        CurriculumActivity curriculum = Robolectric.buildActivity(CurriculumActivity.class).setup().get();
        assertEquals(Constvalue.Nointernet, ShadowToast.getTextOfLatestToast());
        // The bar is still gone, because the offline branch returns before showing it.
        assertEquals(View.GONE, curriculum.findViewById(R.id.progressBar).getVisibility());
        Robolectric.buildActivity(PracticeTestMainActivity.class).setup();
        // Two toasts, one from each screen, confirm that the practice test screen also stopped
        // before any request.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
