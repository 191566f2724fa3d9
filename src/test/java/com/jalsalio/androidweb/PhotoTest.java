/*
 * Tests the profile photo on the registration and update screens. The Gallery provider, registered
 * under the authority gallery, answers any query with the path of a temp file holding PHOTO.
 * choose answers the screen's ACTION_PICK with a URI in that authority, and the server's S3
 * endpoint records each upload in server.objects, which the tests compare with PHOTO. picture is
 * static so that the provider, which Robolectric constructs, can reach the file the @Before method
 * wrote.
 */
package com.jalsalio.androidweb;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jalsalio.androidweb.Activity.DashboardActivity;
import com.jalsalio.androidweb.Activity.NewRegistrationActivity;
import com.jalsalio.androidweb.Activity.OTPActivity;
import com.jalsalio.androidweb.Activity.UpdateProfileActivity;
import com.jalsalio.androidweb.Common.Constvalue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoTest extends AppTest {
    static File picture;
    static final byte[] PHOTO = "a photo from the gallery".getBytes();

    /** The gallery's media provider: a picked image's row gives the path of its file. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or projection, gets one row whose _data column holds
            // the temp file's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void gallery() throws Exception {
        picture = File.createTempFile("picked", ".jpg");
        Files.write(picture.toPath(), PHOTO);
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Granted here so the gallery option opens the picker at once; galleryAsksForThePermission
        // denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void tap(Activity screen, int option) {
        screen.findViewById(R.id.selectImg).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The clicked row's view, position and id are all the option index; idling then lets the
        // click's handler run.
        options.performItemClick(options.getChildAt(option), option, option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "Add Photo!"'s option; for the gallery, answers with the picked image as a device would. */
    private static void choose(Activity screen, int option) {
        tap(screen, option);
        if (option == 0) {
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            // Robolectric also records a startActivityForResult in its plain started list, so that
            // copy is drained here; otherwise a later check of the next started activity would see
            // the picker.
            shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        }
    }

    /**
     * Applies the options in order, submits a well-filled form, waits for the OTP and verifies it
     * through the API. It returns the seventh field of the verify answer, which verifyOtp fills
     * with photoUrlPrefix plus the stored photo name, or an empty string.
     */
    private String registerWithPhoto(int... options) throws Exception {
        NewRegistrationActivity screen = RegistrationTest.openRegistration();
        for (int option : options) choose(screen, option);
        RegistrationTest.fillForm(screen, "9000012345", 1);
        screen.findViewById(R.id.cardContinue).performClick();
        next(screen, OTPActivity.class);
        waitFor(() -> server.otps.containsKey("9000012345"));
        return api().getVerifyUser("9000012345", server.otps.get("9000012345"), "device", "", Constvalue.AppName, "0", "0")
                .execute().body().getListArray().get(0).getSeventh();
    }

    @Test
    public void pickedPhotoIsUploadedThenTheUserRegistersWithIt() throws Exception {
        String photoUrl = registerWithPhoto(0);
        assertEquals(1, server.objects.size());
        String key = server.objects.keySet().iterator().next();
        assertArrayEquals(PHOTO, server.objects.get(key));
        assertTrue(key.matches("profile-photos/\\d+\\.jpg"));
        // The URL is the prefix followed by the key's part after profile-photos/; for
        // profile-photos/123.jpg it is photoUrlPrefix + 123.jpg.
        assertEquals(server.settings.get("photoUrlPrefix") + key.substring("profile-photos/".length()), photoUrl);
    }

    @Test
    public void noneRegistersWithoutAPhoto() throws Exception {
        // Option 1 after a pick leaves no photo: the registration sends an empty photo name and
        // nothing is uploaded.
        assertEquals("", registerWithPhoto(0, 1));
        assertTrue(server.objects.isEmpty());
    }

    @Test
    public void refusedUploadShowsTheToastAndSubmitsNothing() throws Exception {
        NewRegistrationActivity screen = RegistrationTest.openRegistration();
        choose(screen, 0);
        RegistrationTest.fillForm(screen, "9000012345", 1);
        // From here the S3 endpoint accepts only requests carrying ANOTHERKEY, and the test
        // expects the app's upload to be refused.
        server.settings.put("accessKeyId", "ANOTHERKEY");
        screen.findViewById(R.id.cardContinue).performClick();
        waitFor(() -> "Please Try Again Later".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.objects.isEmpty());
        // An answer of 0 to the OTP request is expected because the number was never registered:
        // the refused upload stopped the submit.
        assertEquals("0", api().sentOtp("9000012345", "0", "3", "device", Constvalue.AppName, "0").execute().body().getResponse());
    }

    /** Without the storage permission, the gallery asks for it alone; a dismissed request opens nothing. */
    private static void galleryAsksForThePermission(Activity screen) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(screen, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Drains whatever the tap started, so the null check below sees only what the permission
        // answer starts.
        shadowOf(screen).getNextStartedActivity();
        // Empty arrays are what an interrupted permission request delivers; the screen must then
        // open nothing.
        screen.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void galleryAsksForTheStoragePermissionOnBothScreens() throws Exception {
        galleryAsksForThePermission(RegistrationTest.openRegistration());
        galleryAsksForThePermission(openUpdate());
    }

    @Test
    public void updateWithANewPhotoStoresIt() throws Exception {
        UpdateProfileActivity screen = openUpdate();
        choose(screen, 0);
        screen.findViewById(R.id.cardContinue).performClick();
        next(screen, DashboardActivity.class);
        String key = server.objects.keySet().iterator().next();
        assertArrayEquals(PHOTO, server.objects.get(key));
        String photoUrl = session().getSession(Constvalue.User_profile_pic);
        // Only the URL's ending is checked: /ProfilePic/ plus the uploaded file's name; the URL
        // itself is the failure message.
        assertTrue(photoUrl, photoUrl.endsWith("/ProfilePic/" + key.substring("profile-photos/".length())));
    }
}
