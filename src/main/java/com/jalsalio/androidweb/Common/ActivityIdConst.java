/*
 * Assigns each listed screen a fixed string identifier, numbered "1" through "15" with no gaps or
 * repeats, as compile-time constants that callers can store or compare as text.
 */
package com.jalsalio.androidweb.Common;

public class ActivityIdConst {

    /**
     * Values are strings, so compare them with equals rather than as numbers; as text, "10" sorts
     * before "2".
     */
    public static final String LoginActivity         = "1";
    public static final String OTPActivity           = "2";
    public static final String RegistrationActivity  = "3";
    public static final String CurriculumActivity    = "4";
    public static final String CurriculumImageActivity    = "5";
    public static final String CurriculumPDFActivity    = "6";
    public static final String PracticeTestMainActivity    = "7";
    public static final String SplashActivity    = "8";

    public static final String DashboardActivity    = "9";
    public static final String CurriculumMediaPlayerActivity    = "10";
    public static final String TaskCompleteActivity    = "11";
    public static final String PracticeTestQAActivity   = "12";
    public static final String PracticeTestQAActivity_Review    = "13";
    public static final String PracticeTestResultActivity   = "14";
    public static final String BtmNavigationPracticeTestActivity    = "15";


}
