/*
 * Plain Robolectric tests of helpers that need no server. They check that log entries are appended
 * to a file on external storage, and that bitmaps are scaled to 1000 pixels on the longer side and
 * saved as JPEG. They also cover the storage permission asked by a download, group id trimming,
 * comma cleanup, Contact equality, and the day-month-year date helpers.
 */
package com.jalsalio.androidweb;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.jalsalio.androidweb.Activity.LoginActivity;
import com.jalsalio.androidweb.Common.CommonClass;
import com.jalsalio.androidweb.Common.Constvalue;
import com.jalsalio.androidweb.Modal.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * It extends no AppTest, so no server is started and no base URL is set.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void logEntriesAreAppendedToTheAdminLogFile() throws Exception {
        CommonClass.writelog("LoginActivity", "first");
        CommonClass.writelog("OtpActivity", "second");
        // Each entry is a "File  : tag" line with more text after the tag, then a "Log  : message"
        // line and a blank line. Entries are appended in call order.
        String log = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Admin/log.txt").toPath()));
        assertTrue(log, log.matches("(?s)File  : LoginActivity .*\nLog  : first\n\nFile  : OtpActivity .*\nLog  : second\n\n"));
    }

    @Test
    public void picturesAreScaledToFitAThousandPixelsAndSavedAsJpeg() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The longer side becomes 1000: a 2400 by 1200 image scales by 1000/2400, so its height is
        // 1200 × 1000 / 2400 = 500.
        Bitmap wide = app.scaleDown(Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888));
        assertEquals(1000, wide.getWidth());
        assertEquals(500, wide.getHeight());
        // Here the height is longer: 1500 becomes 1000, so the width becomes 300 × 1000 / 1500 =
        // 200.
        Bitmap tall = app.scaleDown(Bitmap.createBitmap(300, 1500, Bitmap.Config.ARGB_8888));
        assertEquals(200, tall.getWidth());
        assertEquals(1000, tall.getHeight());
        // The saved file lands directly in Constvalue.FILE_PATH, with a .jpg name and non-empty
        // content.
        File saved = app.savepic(Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888));
        assertEquals(new File(Constvalue.FILE_PATH), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
    }

    @Test
    public void downloadWithoutStorageAsksForThatPermissionAlone() {
        // A LoginActivity serves as the BaseActivity. With an empty session it stays on the login
        // screen.
        BaseActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.DownloadFile(screen, "timetable", "https://school.example/files/timetable.pdf");
        // Only the storage permission is requested, as a one-element array.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void groupIdsKeepTheFirstAndLastId() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        CommonClass session = new CommonClass(activity);
        // Each pair is an input and its expected result. "12#34#56" keeps its first and last ids
        // as "12#56", a single id stays unchanged, "0#34" gives "", and an empty value gives "".
        String[][] cases = {{"12#34#56", "12#56"}, {"7", "7"}, {"0#34", ""}, {"", ""}};
        for (String[] c : cases) {
            session.setSession(Constvalue.selectedGroupId, c[0]);
            // The input is the failure message, so a broken case names itself.
            assertEquals(c[0], c[1], CommonClass.GetGroupIds(activity));
        }
    }

    @Test
    public void repeatedAndLastCommasAreRemoved() {
        // Doubled commas collapse to one and trailing commas are dropped. A null input gives "",
        // the same as an empty one.
        assertEquals("1,2,3", BaseActivity.removeLastComma("1,,2,3,,"));
        assertEquals("", BaseActivity.removeLastComma(""));
        assertEquals("", BaseActivity.removeLastComma(null));
    }

    @Test
    public void contactsAreTheSameByTestSchoolAndStudent() {
        // Equality and hashCode use only the test id, school and student. The extra date argument
        // does not count, two null test ids compare equal, and toString joins the three with
        // colons.
        Contact a = new Contact("T1", "01-01-2027", 3, 42);
        Contact b = new Contact("T1", 3, 42);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new Contact("T1", 3, 43));
        assertNotEquals(a, new Contact(null, 3, 42));
        assertEquals(new Contact(null, 3, 42), new Contact(null, 3, 42));
        assertEquals("T1:3:42", a.toString());
    }

    @Test
    public void datesUseDayMonthYear() {
        Calendar march5 = Calendar.getInstance();
        // getMilliseconds reads day-month-year, so "05-03" gives the 5th of March. Text that
        // cannot be parsed falls back to the current time, within five seconds.
        march5.setTimeInMillis(BaseActivity.getMilliseconds("05-03-2026"));
        assertEquals(5, march5.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, march5.get(Calendar.MONTH));
        assertTrue(Math.abs(BaseActivity.getMilliseconds("not a date") - System.currentTimeMillis()) < 5000);
        assertTrue(Constvalue.getCurrentDate().matches("\\d{2}-\\d{2}-\\d{4}"));
        // GetTimeTicks counts whole seconds since the epoch, so it lies between the second taken
        // here and one second later.
        long before = System.currentTimeMillis() / 1000;
        assertTrue(CommonClass.GetTimeTicks() >= before && CommonClass.GetTimeTicks() <= before + 1);
    }
}
