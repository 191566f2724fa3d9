/*
 * Declares the Retrofit service contract for a school app's backend, where each method maps to one
 * HTTP GET endpoint named in its annotation, relative to the base URL of whatever Retrofit
 * instance creates the proxy. Every argument becomes a query parameter under the exact key in its
 * @Query annotation, and Retrofit URL-encodes the values. Calling a method only builds a Call, and
 * no request goes out until the caller runs execute() or enqueue(). Most endpoints return
 * AppService, while email, curriculum and curriculum-response calls use their own models.
 */
package com.jalsalio.androidweb.Interface;

import com.jalsalio.androidweb.Modal.AppService;
import com.jalsalio.androidweb.Modal.CurriculumListModel;
import com.jalsalio.androidweb.Modal.ParentsProfileListModel;
import com.jalsalio.androidweb.Modal.SendEmailDownlodModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetrofitInterface {

                /**
                 * Unlike getFtpDetails, this versioned endpoint also takes student, school, year
                 * and type, and its key spellings (Schoolid, yearid, appName) must stay exactly as
                 * written.
                 */
                @GET("GetDocumentUploadFTPDetails_V1")
                Call<AppService> GetLeavePdfImageFTPDetail(@Query(value = "studid") String studid,@Query(value = "Schoolid") String Schoolid,@Query(value = "yearid") String yearid,@Query(value = "type") String type,@Query(value = "appName") String appName,@Query(value = "VersionCode") String VersionCode,@Query(value = "platform") String platform);

                 /**
                  * YearId is an int, so Retrofit sends its decimal text, for example 3 becomes
                  * YearId=3.
                  */
                 @GET("getstudentmailid_json")
                  Call<SendEmailDownlodModel> GetStudentEmailid(@Query(value = "School_Id")String School_Id, @Query(value = "studid")String studid, @Query(value = "YearId")int YearId);

                /**
                 * docUrl is itself a URL passed as a query value, so Retrofit percent-encodes
                 * characters such as & and = to keep it from splitting into extra parameters.
                 */
                @GET("sendemail_json")
                Call<SendEmailDownlodModel> SendEmailid(@Query(value = "studid")String studid, @Query(value = "schoolid")String schoolid, @Query(value = "YearId")int YearId,@Query(value = "type")int type,@Query(value = "mailid")String mailid, @Query(value = "docUrl")String docUrl, @Query(value = "id")String id, @Query(value = "name")String name, @Query(value = "platform")String platform);

                /**
                 * deviceId is the only input, and getSchoolList below has the same shape.
                 */
                @GET("GetClassList")
                Call<AppService> getClassList(@Query(value = "deviceId") String deviceId);

                @GET("GetSchoolList")
                Call<AppService> getSchoolList(@Query(value = "deviceId") String deviceId);

                /**
                 * Despite the method name, this calls the ResendOTP endpoint and sends isDebug as
                 * text rather than a boolean.
                 */
                @GET("ResendOTP")
                Call<AppService> sentOtp(@Query(value = "MobileNumber") String MobileNumber, @Query(value = "isDebug") String isDebug, @Query(value = "VersionCode") String VersionCode, @Query(value = "DeviceId") String DeviceId,@Query(value = "AppName") String AppName, @Query(value = "platform") String platform);

                /**
                 * The devciedetails key is sent exactly as spelled, so renaming it here would
                 * change the request.
                 */
                @GET("VerifyOtp")
                Call<AppService> getVerifyUser(@Query(value = "MobileNumber") String MobileNumber, @Query(value = "Otp") String Otp, @Query(value = "DeviceId") String DeviceId, @Query(value = "devciedetails") String devciedetails,  @Query(value = "AppName") String AppName, @Query(value = "VersionCode") String VersionCode, @Query(value = "platform") String platform);

                @GET("GetDocumentUploadFTPDetails")
                Call<AppService> getFtpDetails(@Query(value = "VersionCode") String VersionCode, @Query(value = "platform") String platform);

                @GET("GetTestList")
                Call<AppService> GetPracticeTestList(@Query(value = "userid") String userid,@Query(value = "appName") String appName, @Query(value = "VersionCode") String VersionCode, @Query(value = "platform") String platform);




    /**
     * Alongside userid, this endpoint takes schoolId, which GetTestList does not.
     */
    @GET("GetPendingTestCount")
    Call<AppService> GetPracticePendingTestCount(@Query(value = "userid") String userid,@Query(value = "schoolId") String schoolId, @Query(value = "appName") String appName, @Query(value = "VersionCode") String VersionCode, @Query(value = "platform") String platform);


        @GET("GetTestDetails")
        Call<AppService> GetPracticeTestQAList(@Query(value = "userid") String userid,@Query(value = "testid") String testid,@Query(value = "appName") String appName, @Query(value = "VersionCode") String VersionCode, @Query(value = "platform") String platform);


        /**
         * One answer is sent per request, with Test_Que_ID, answergiven, timetaken and islast all
         * as strings in the query.
         */
        @GET("GetSaveTestData")
        Call<AppService> SetPracticeTestAns(@Query(value = "userid") String userid,@Query(value = "testId") String testId,@Query(value = "Test_Que_ID") String Test_Que_ID,@Query(value = "answergiven") String answergiven,@Query(value = "timetaken") String timetaken,@Query(value = "islast") String islast,@Query(value = "appName") String appName, @Query(value = "VersionCode") String VersionCode, @Query(value = "platform") String platform);

        @GET("GetSummary")
        Call<AppService> GetCalculateSummary(@Query(value = "userid") String userid, @Query(value = "testId") String testId,@Query(value = "appName") String appName, @Query(value = "VersionCode") String VersionCode, @Query(value = "platform") String platform);

        /**
         * Version keys here are appVersion and CodeVersion, not the VersionCode key used by the
         * test endpoints, and the platform key is capitalised.
         */
        @GET("UpdateUserDetail")
        Call<AppService> UpdateRegisterUser(@Query(value = "userid") String userid,@Query(value = "ProfileImage") String ProfileImage,@Query(value = "name") String name,@Query(value = "classid") String classid,@Query(value = "address") String address,@Query(value = "appVersion") String appVersion, @Query(value = "CodeVersion") String CodeVersion, @Query(value = "Platform") String Platform);

        /**
         * Registration sends the same details as UpdateRegisterUser, plus mobile, schoolid and
         * email, but no userid.
         */
        @GET("SubmitUserDetail")
        Call<AppService> getRegisterUser(@Query(value = "ProfileImage") String ProfileImage,@Query(value = "name") String name,@Query(value = "mobile") String mobile,@Query(value = "classid") String classid,@Query(value = "address") String address,@Query(value = "schoolid") String schoolid, @Query(value = "email") String email,  @Query(value = "appVersion") String appVersion, @Query(value = "CodeVersion") String CodeVersion, @Query(value = "platform") String Platform);

        /**
         * The final modifiers on the parameters have no effect on the request and only stop the
         * values being reassigned inside the method.
         */
        @GET("folderFileList")
        Call<CurriculumListModel> GetCurriculumList(@Query(value = "userid") String userid,@Query(value = "class_id") final String class_id, @Query(value = "folderId") final String folderId,  @Query(value = "platform") final String platform);

        /**
         * The Java parameter is schooId, but the key sent is schoolId.
         */
        @GET("InsertStudentCurriculumResponse")
        Call<ParentsProfileListModel> GetSubmitCurriculamResponse(@Query(value = "studid")String studid,@Query(value = "schoolId")String schooId,@Query(value = "yearid")String yearid, @Query(value = "curriculum_id")String curriculum_id,@Query(value = "message")String message, @Query(value = "file")String file, @Query(value = "platform")String platform);

}
