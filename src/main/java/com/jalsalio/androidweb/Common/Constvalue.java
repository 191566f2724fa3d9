/*
 * Holds the app's shared constants and a few static helpers: a service base address, storage paths
 * built from the external storage directory, preference key names and message texts, plus settings
 * that other code reassigns at runtime. PREF_NAME names the single preferences file that both
 * CommonClass and getAppPreferences open. Keys written here with apply and keys written by
 * CommonClass with commit therefore land in the same store. The date helpers format the current
 * time as text.
 */
package com.jalsalio.androidweb.Common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class  Constvalue  {

    /**
     * Not final, so code can swap the base address at runtime; BASE_URL_TEST currently holds the
     * same value.
     */
    public static    String BASE_URL = "https://school.example/EduAtHome.asmx/";
    public static    String BASE_URL_TEST = "https://school.example/EduAtHome.asmx/";

    /**
     * Where the profile photo's S3 client sends its requests. Empty keeps the SDK's address for its
     * region; a run that has its own S3 server sets it.
     */
    public static    String S3_ENDPOINT = "";


    /**
     * These paths are computed once, when the class is first loaded. AUDIO_FILE_PATH ends with a
     * slash while the non-final paths below do not, so a file name needs a separator before it is
     * joined to them.
     */
    public static final String AUDIO_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "androidweb/Recorded Audio/";

    public static String FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "androidweb";
    public static String FILE_AUDIO_PATH = Environment.getExternalStorageDirectory() + File.separator + "androidweb/Audio File";
    public static String FILE_VIDEO_PATH = Environment.getExternalStorageDirectory() + File.separator + "androidweb/Video File";
    /**
     * Changing this name points every reader and writer at a new, empty file; values stored under
     * the old name stay behind.
     */
    public static String PREF_NAME = "androidweb.pref";
    public static String TODAY_DATE = "today date";
    public static String HOME_WORK_NOTE_DONE_DATE = "homework note done date";
    public static String IS_LOGIN = "isLogin";
    public static String USER_ID = "user_id";
    public static String Mobile = "mobile";
    public static String Email = "email";
    public static String School_name = "school_name";
    public static String Class_name = "class_name";
    public static String School_id = "school_id";
    public static String User_profile_pic = "User_profile_pic";
    public static String Class_id = "class_id";
    public static String CURRENTDATE = "systemcurrentdate";
    public static String USER_NAME = "user_name";
    public static String USER_ADDRESS = "USER_ADDRESS";
    public static String USER_NOTIFICATION_COUNT = "user_notification_count";
    /**
     * A message shown to users, not a preference key like the names around it.
     */
    public static String INTERNETERROR = "No Internet Connection.";
    public static String menuDetails = "menuDetails";
    /**
     * Key read by CommonClass.GetGroupIds, which splits its stored value on "#".
     */
    public static String selectedGroupId = "SelectedGroupid";
    public static String InternetFlag = "1";
    public static String CarshFlag = "0";
    public static String AppCarsh = "0";

    public static int isFirstTimeEndDate = 0;

    public static int yearEnd = 0;
    public static int monthEnd = 0;
    public static int dayEnd = 0;


    public static final String INTERSTITIAL_ADD_UNIT = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static final String UPDATE_Register_User = "UpdateUserDetail";

    public static final String GET_CURRICULUM_LIST = "folderFileList";

    public static final String GET_Register = "SubmitUserDetail";
    public static final String GET_CALCULATE_SUMMARY = "GetSummary";
    public static final String GET_FTP_DETAILS = "GetDocumentUploadFTPDetails";
    public static final String GET_LEAVE_PDF_IMAGE_FTP_DETAIL = "GetDocumentUploadFTPDetails_V1";

    public static final String GET_VERIFY_OTP_ = "VerifyOtp";
    public static final String GET_VERIFY_OTP = "Dashboard/VerifyOtp_V1";
    public static final String GET_PRACTICE_PENDING_TEST_COUNT = "GetPendingTestCount";
    public static final String GET_SEND_OTP = "Dashboard/ResendOTP_V4";
    public static final String GET_SEND_OTP_NEW = "ResendOTP";
    public static final String GET_School_LIST = "GetSchoolList";
    public static final String GET_CLASS_LIST = "GetClassList";

    public static final String GET_INSERT_STUDENT_CURRICULAM_RESPOSE = "InsertStudentCurriculumResponse";

    public static final String GET_PRACTICE_TEST = "GetTestList";
    public static final String GET_PRACTICE_TEST_QA = "GetTestDetails";
    public static final String SET_PRACTICE_TEST_ANS = "GetSaveTestData";

    public static final int UPDATE_STUDENT_ID = 102;

    public static final String GET_SEND_EMAILID = "sendemail_json";

    public static final String GET_STUDENT_EMAILID = "getstudentmailid_json";


    public static  final  String MsgNoInternet   = "Please enable internet to get updated data.";
    public static  final  String Nointernet   = "No Internet Connection!Please enable internet!";

    public static  String StudMsg   = "studmsg";
    public static  String StudMsgUnvisited   = "StudMsgUnvisited";


    public static  final  String LAST_APP_VISITED_DATE   = "LastAppVisitedDate";
    public static  final  String LAST_APP_VISITED_TIME   = "LastAppVisitedTime";
    public static  final  String ACTIVITY_COUNT_STRING   = "ActivityCountString";

    // for ad count
    public static  final  String AD_CURRENT_COUNT   = "adCurrentCount";
    public static  final  String ADD_FREQUENCY_COUNT   = "addFrequencyCount";
    public static  final  String IS_SHOW_AD   = "isShowadd";






    public static final String CODE_VERSION = "0";

    public static final String PLATFORM = "0";


    public static String AppName = "1";

    public static final String CAN_UPDATE = "CAN_UPDATE";

    public static final String PERMISSION_KEY = "permissionkey";

    public static final String  PractiseTestData = "PractiseTestData";


    /**
     * Written by CommonClass.setApiVersionCode: 1 below API 21, 0 from API 21 on; stays 0 until
     * that method runs.
     */
    public static int setApiVersionCode = 0;



    /**
     * Day-month-year with two digits each for day and month; the default locale may change the
     * digits, unlike getCurrentHour.
     */
    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Two-digit hour on the 24-hour clock, so 9 pm gives "21"; Locale.US keeps ASCII digits, and
     * the value is also logged.
     */
    public static String getCurrentHour(Context contex) {
        String str = new SimpleDateFormat("HH", Locale.US).format(new Date());
        CommonClass.showLog("Hour 219 Contants",str);
        return  str;
    }

    /**
     * Same file and mode as the CommonClass constructor opens, so both see each other's values.
     */
    public static SharedPreferences getAppPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * following read sees the new counter.
     */
    public static void setNotificationCounter(Context ctx, String Counter) {
        SharedPreferences settings = getAppPreferences(ctx);

        SharedPreferences.Editor edit = settings.edit();

        edit.putString(Constvalue.USER_NOTIFICATION_COUNT, Counter);
        edit.apply();
    }
    /**
     * Stores the text under PERMISSION_KEY in the same way as setNotificationCounter.
     */
    public static void setPermissionAlert(Context ctx, String Permission) {
        SharedPreferences settings = getAppPreferences(ctx);

        SharedPreferences.Editor edit = settings.edit();

        edit.putString(Constvalue.PERMISSION_KEY, Permission);
        edit.apply();
    }


}
