/*
 * Shared base for activities: on creation it builds a CommonClass session helper and reads the
 * user id. It then offers helpers that read dates, the user id and a notification counter from the
 * PREF_NAME preferences, show or hide the soft keyboard, check connectivity, create media folders
 * and queue downloads through DownloadManager. DownloadFile and checkpermissionstatus work as a
 * pair: a download is queued only when WRITE_EXTERNAL_STORAGE is granted, and otherwise that call
 * only requests the permission. Ads are gated by the "isShowadd" session value: 1 or 2 shows the
 * banner, and 2 or 3 loads and shows an interstitial.
 */
package com.jalsalio.androidweb;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jalsalio.androidweb.Common.CommonClass;
import com.jalsalio.androidweb.Common.Constvalue;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Day-month-year formatter with zero padding, shared by CurrentPreviousDay and
     * getMilliseconds; being static, every subclass instance uses this same object.
     */
    public static SimpleDateFormat mDateFormatters = new SimpleDateFormat(
            "dd-MM-yyyy", Locale.US);
    CommonClass commonClass;
    /**
     * Filled from the USER_ID session value in onCreate and stays empty until then.
     */
    String empId = "";
    /**
     * Used by addMinTocurrentTime to turn a count of minutes into milliseconds.
     */
    static final long ONE_MINUTE_IN_MILLIS = 60000;//millisecs

    /**
     * Holds the interstitial built by showFullScreenAd so its listener can call show() once
     * loading ends; each qualifying call replaces it with a new one.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commonClass must exist before empId is read and before showBannerAd or showFullScreenAd
        // run, since both read the session through it.
        commonClass = new CommonClass(BaseActivity.this);
        //Create instance of common class
        empId = commonClass.getSession(Constvalue.USER_ID);
    }

    /**
     * Returns the stored TODAY_DATE if it is non-empty. Otherwise it builds today's date without
     * zero padding, so day 5 of month 3 gives "5-3-" followed by the year, unlike the padded form
     * of mDateFormatters.
     */
    public String getTodayDate() {
        SharedPreferences sharedPreferences = getSharedPreferences(Constvalue.PREF_NAME, Context.MODE_PRIVATE);
        String todayDate = sharedPreferences.getString(Constvalue.TODAY_DATE, "");

        String tDate;
        if (todayDate != null && !todayDate.isEmpty()) {
            tDate = sharedPreferences.getString(Constvalue.TODAY_DATE, "");
        } else {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            tDate = day + "-" + month + "-" + year;
        }

        return tDate;
    }

    /**
     * Returns the stored HOME_WORK_NOTE_DONE_DATE when it is non-empty, and otherwise the previous
     * working day from CurrentPreviousDay in dd-MM-yyyy form.
     */
    public String getHomeWorkNoteDoneDate() {
        SharedPreferences sharedPreferences = getSharedPreferences(Constvalue.PREF_NAME, Context.MODE_PRIVATE);
        String hwnDate = sharedPreferences.getString(Constvalue.HOME_WORK_NOTE_DONE_DATE, "");
        if (hwnDate != null && !hwnDate.isEmpty()) {
            hwnDate = sharedPreferences.getString(Constvalue.HOME_WORK_NOTE_DONE_DATE, "");
        } else {
            hwnDate = CurrentPreviousDay();
        }
        return hwnDate;
    }

    //To hide keyboard
    public void hideKeyboard(Activity mainActivity) {
        // Hides the keyboard for whichever view has focus in the given activity. With no focused
        // view or no window token nothing happens, and any exception is only printed.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) mainActivity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);

            if (mainActivity.getCurrentFocus() != null
                    && inputMethodManager != null) {
                IBinder binder = mainActivity.getCurrentFocus()
                        .getWindowToken();
                if (binder != null) {
                    inputMethodManager.hideSoftInputFromWindow(binder, 0);
                }
            }
        } catch (Exception Ex) {
            Ex.printStackTrace();

        }
    }

    //To show keyboard
    public void showKeyboard(Activity mainActivity) {
        // Acts only when a focused view with a window token exists. toggleSoftInput flips the
        // keyboard's current state, so calling this while the keyboard is already showing can hide
        // it.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) mainActivity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);

            if (mainActivity.getCurrentFocus() != null
                    && mainActivity.getCurrentFocus().getWindowToken() != null
                    && inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED, 0);

            }
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }

    /**
     * True only when an active network exists and reports connecting-or-connected, available and
     * connected; with no active network the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting() &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
        return isConnected;
    }

    //Check for get session for permission dialog display
    public String isShowingPermissionAlert() {
        // Returns the raw "permissionkey" text, or "false" when it was never stored; callers
        // compare the string themselves.
        SharedPreferences sharedPreferences = getSharedPreferences(Constvalue.PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString("permissionkey", "false");
    }

    //Animation on click event of any button
    public void onClickAnimation() {
        // Call right after startActivity or finish so this forward slide replaces the default
        // transition.
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    //Animation on Back click event of any button
    public void onBackClickAnimation() {
        // Mirror of onClickAnimation that slides the other way, for backward navigation.
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    // Method for create download folder
    public static File CreateDownloadAudioFolder() {
        File file = null;
        try {
            if (CheckExternalSdCardPresent()) {
                file = new File(Constvalue.FILE_AUDIO_PATH);
            } else {
                file = new File(Constvalue.FILE_AUDIO_PATH);
            }
            // mkdirs also creates missing parent folders. The File is returned whether or not
            // creation succeeded, and it is null only if an exception hits before it is built.
            if (!file.exists())
                file.mkdirs();
        } catch (Exception Ex) {
            CommonClass.writelog("Common", "CreateDownloadFolder() 102 From:Ex:" + Ex.getMessage());
        }

        return file;

    }

    /**
     * Same steps as CreateDownloadAudioFolder, applied to FILE_VIDEO_PATH.
     */
    public static File CreateDownloadVideoFolder() {
        File file = null;
        try {
            if (CheckExternalSdCardPresent()) {
                file = new File(Constvalue.FILE_VIDEO_PATH);
            } else {
                file = new File(Constvalue.FILE_VIDEO_PATH);
            }
            if (!file.exists())
                file.mkdirs();
        } catch (Exception Ex) {
            CommonClass.writelog("Common", "CreateDownloadFolder() 102 From:Ex:" + Ex.getMessage());
        }

        return file;

    }

    /*Requests the write external storage permission */
    public void checkpermissionstatus(int requestNo, Context context) {
        // Runtime permissions exist only from API 23, so older versions ask nothing. Only
        // requestNo 2 leads to a request.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Marshmallow+
                Boolean isCheck1 = false;
                Boolean isCheck2 = false;
                String tempStr = "";

                if (requestNo == 2) {
                    int readPer = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // if not auth. then get permission from the USER
                    if (readPer != PackageManager.PERMISSION_GRANTED) {
                        isCheck1 = true;
                        // Builds a comma-joined list of missing permissions, which the split below
                        // turns into the array passed to the request.
                        tempStr = (!tempStr.isEmpty()) ? tempStr + "," + Manifest.permission.WRITE_EXTERNAL_STORAGE : tempStr + Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    }
                    String[] permissionArray = tempStr.split(",");
                    // context must be an Activity, or the cast throws ClassCastException, which
                    // the catch below only prints. The request code is always 1, whatever
                    // requestNo was, and results arrive in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions((Activity) context, permissionArray, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds minutes to the current time and returns it formatted
    public String addMinTocurrentTime(int min) {

        String finalTimeStr = "";
        long times = Calendar.getInstance().getTimeInMillis();
        // The long constant makes the product long, so 90 minutes adds 5,400,000 ms; a negative
        // min moves the time back.
        times = times + (min * ONE_MINUTE_IN_MILLIS);
        Date date = new Date(times);
        // Uses the device's default locale, unlike mDateFormatters, and a 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        finalTimeStr = formatter.format(date);
        return finalTimeStr;
    }//end method

    /**
     * Queues downloadUrl into public external storage under androidweb, as PDF/<fileName>.PDF when
     * the URL ends with ".pdf" and as Image/<fileName>.jpg otherwise. For example, fileName
     * "report" with a .pdf URL lands at androidweb/PDF/report.PDF. If write permission is denied,
     * this call only requests the permission and queues nothing.
     */
    public void DownloadFile(Context context, String fileName, String downloadUrl) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
//            Check Permission method's in BaseActivity...
            checkpermissionstatus(2, context);
        } else {
            String pathString = Environment.getExternalStorageDirectory() + File.separator + "androidweb";

            CommonClass.showLog("Path", downloadUrl);

            File f = new File(pathString);

            try {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                request.setDescription("File Downloading");
                request.setTitle(fileName);
                request.setShowRunningNotification(true);

                // Media scanning lets galleries see the file, and VISIBLE_NOTIFY_COMPLETED keeps
                // the notification after the download ends.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }


                // The match is case-sensitive and checks the very end of the URL, so ".PDF", or a
                // query string after ".pdf", goes to the Image folder with a .jpg name.
                if (downloadUrl.endsWith(".pdf")) {
                    request.setDestinationInExternalPublicDir("androidweb" + File.separator, "PDF/" + fileName + ".PDF");
                } else {
                    request.setDestinationInExternalPublicDir("androidweb" + File.separator, "Image/" + fileName + ".jpg");

                }
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);
                // The toast only confirms that the request was queued; completion shows up in the
                // system notification.
                CommonClass.showToast(context, "Downloading Start");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } //EndIf
    }//End Method


    /**
     * True when external storage is mounted. If reading the state throws, it falls back to true.
     */
    public static Boolean CheckExternalSdCardPresent() {
        Boolean FileStatus = true;
        try {
            FileStatus = android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            FileStatus = true;
        }
        return FileStatus;
    }

    /**
     * Returns yesterday in dd-MM-yyyy form, except when yesterday was a Sunday, in which case it
     * returns the Saturday before. The weekday name uses Locale.US, so the English "Sunday"
     * comparison holds on any device language.
     */
    public String CurrentPreviousDay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.US);
        // One day is 86,400,000 ms, and twice that, 172,800,000, still fits in an int, so neither
        // product overflows.
        long myTimeInMillis = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
        String dayOfTheWeek = dateFormat.format(myTimeInMillis);
        CommonClass.showLog("Previous Day: ", dayOfTheWeek);

        if (dayOfTheWeek != null && !dayOfTheWeek.isEmpty() && dayOfTheWeek.equalsIgnoreCase("Sunday")) {
            dayOfTheWeek = mDateFormatters.format(System.currentTimeMillis() - 2 * (1000 * 60 * 60 * 24));
        } else {
            dayOfTheWeek = mDateFormatters.format(System.currentTimeMillis() - 1 * (1000 * 60 * 60 * 24));
        }
        return dayOfTheWeek;
    }


    /**
     * Parses a dd-MM-yyyy string to epoch milliseconds at midnight in the default time zone. An
     * unparsable string returns the current time instead of failing.
     */
    public static long getMilliseconds(String date) {
        long timeInMilliseconds = 0;
        try {
            Date mDate = mDateFormatters.parse(date);
            timeInMilliseconds = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            timeInMilliseconds = System.currentTimeMillis();
        }

        return timeInMilliseconds;
    }

    /**
     * Collapses runs of commas into one and drops one trailing comma, so "a,,b,," becomes "a,b,"
     * and then "a,b". Null or empty input returns "", and a leading comma is kept.
     */
    public static String removeLastComma(String str) {
        try {
            if (str != null && str.length() != 0) {
                str = str.replaceAll("(,)+", ",");
                if (str.endsWith(",")) {
                    str = str.substring(0, str.length() - 1);
                }
                return str;
            }
            return "";
        } catch (Exception Ex) {
            CommonClass.printStackTrace(Ex);
            return str;
        }
    }

    public String getSessionUserId() {
        // Reads USER_ID fresh from the PREF_NAME preferences on every call, giving "" when it is
        // absent.
        SharedPreferences sharedPreferences = getSharedPreferences(Constvalue.PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Constvalue.USER_ID, "");
    }

    public String getSelectCurrentDate() {
        SharedPreferences sharedPreferences = getSharedPreferences(Constvalue.PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Constvalue.CURRENTDATE, "");
    }

    public String getSelectedGroupIds() {
        // Delegates to CommonClass.GetGroupIds with this activity as the context.
        return CommonClass.GetGroupIds(BaseActivity.this);
    }

    public String getStoreNotificationCounter() {
        // Gives "0" both when the key is missing and when it holds an empty string; any other
        // stored text is returned as is.
        SharedPreferences sharedPreferences = getSharedPreferences(Constvalue.PREF_NAME, Context.MODE_PRIVATE);
        String unCount = sharedPreferences.getString(Constvalue.USER_NOTIFICATION_COUNT, "0");
        if (unCount != null && unCount.isEmpty()) {
            unCount = "0";
        }
        return unCount;
    }

    //Show banner ad when enabled in session
    public void showBannerAd(AdView adView, String MobId) {
        // Session values 1 or 2 make the banner visible and load it. Any other value, including a
        // missing one, sets GONE so the banner takes no layout space.
        try {
            if (commonClass.getSession("isShowadd") != null && (commonClass.getSession("isShowadd").equalsIgnoreCase("1") ||
                    commonClass.getSession("isShowadd").equalsIgnoreCase("2"))) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest_AdView = new AdRequest
                        .Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();

                adView.loadAd(adRequest_AdView);

                // The listener is attached after loadAd. It only logs a successful load or the
                // failure code, and its other callbacks are empty.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        CommonClass.writelog("added Succesfully", "Done");
                    }

                    @Override
                    public void onAdFailedToLoad(int error) {
                        CommonClass.writelog("ad Loading falied with Error Code : 214", String.valueOf(error));
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                });

            } else {
                adView.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Show full screen ad when enabled in session
    public void showFullScreenAd(Context context, final String MobId) {
        try {
            // Values 3 or 2 trigger the interstitial, so with showBannerAd a value of 2 enables
            // both kinds of ad. Other values do nothing.
            if (commonClass.getSession("isShowadd") != null && (commonClass.getSession("isShowadd").equalsIgnoreCase("3") ||
                    commonClass.getSession("isShowadd").equalsIgnoreCase("2"))) {
                //Create new instance for full screen add
                mInterstitialAd = new InterstitialAd(BaseActivity.this);
                MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                AdRequest adRequestFull = new AdRequest
                        .Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();

                mInterstitialAd.loadAd(adRequestFull);
                // The ad is shown as soon as it loads, and the session counter adCurrentCount is
                // reset to 0 at that moment; on failure only the error code is logged.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mInterstitialAd.show();
                        //set count 0
                        commonClass.setSessionInt("adCurrentCount", 0);
                        CommonClass.writelog("SuccesFully Loaded", "Ad Loaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int error) {
                        CommonClass.writelog("ad Loading falied with Error Code : 125", String.valueOf(error));
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
