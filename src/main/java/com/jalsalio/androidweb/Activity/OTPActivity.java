/*
 * Runs the screen where the user confirms a six-digit one-time code for the phone number passed in
 * the launching intent. The digits go into six single-character boxes, either typed or spread in
 * from a message string by recivedSms. Once all six boxes are filled, verify sends them to the
 * server through the Retrofit interface on MyApplication. On success, verify saves the returned
 * profile in the CommonClass session and opens DashboardActivity as a fresh task. A 60-second
 * CountDownTimer keeps the resend link disabled; resending restarts the timer and asks the server
 * for a new code through getLoginDetails, which uses the same mNumber and DeviceId fields.
 */
package com.jalsalio.androidweb.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalio.androidweb.BaseActivity;
import com.jalsalio.androidweb.Common.CommonClass;
import com.jalsalio.androidweb.Common.Constvalue;
import com.jalsalio.androidweb.Modal.AppService;
import com.jalsalio.androidweb.MyApplication;
import com.jalsalio.androidweb.R;
import com.jalsalio.androidweb.Receiver.SmsReceiver;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends BaseActivity {
    TextView btnresend, txmobile, txtCounter;
    LinearLayout btnVerify;
    ProgressBar mProgressbar;

    ProgressDialog ringProgressDialog;
    CommonClass mCommon;
    /**
     * mNumber comes from the "Number" intent extra and defaults to "" when absent; it is shown on
     * screen, sent with both server calls and stored as the Mobile session value after a
     * successful verify. DeviceId caches the ANDROID_ID for the send-code request.
     */
    String mNumber = "", DeviceId = "";
    /**
     * otp1 to otp6 each hold one digit, and verify joins them in that order.
     */
    EditText otp1, otp2, otp3, otp4, otp5, otp6, editverify;
    static final String tag = "OtpActivity";
    String Number = "";
    String IsfromRegistration = "";
    Activity mActivity = this;
    /**
     * The raw "otp" intent extra, which may be null. When it equals the literal compared against
     * in onCreate, verify and getLoginDetails, verify uses it in place of the typed digits.
     */
    String mOtpFromLogin;
    String heightphone, widthphone;
    SmsReceiver mSmsReceiver;
    /**
     * Holds the most recently started countdown so that onDestroy can cancel it.
     */
    CountDownTimer newtimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Every view lookup and listener setup runs inside this one try block. If any step throws,
        // the rest of the setup is skipped and the error is only logged, so later boxes or buttons
        // could be left without listeners.
        try {
            mCommon = new CommonClass(this);
            txmobile = (TextView) findViewById(R.id.number);
            mProgressbar = (ProgressBar) findViewById(R.id.progressbarOTp);
            String Number = mCommon.getSession(Constvalue.Mobile);
            String number = "<b>" + Number + "</b>";
            // Extras are read only when a non-empty bundle exists. Otherwise IsfromRegistration
            // and mNumber keep their "" defaults, and mOtpFromLogin stays null.
            if (getIntent() != null && getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {
                IsfromRegistration = getIntent().getExtras().getString("IsfromRegistration", "");
                mNumber = getIntent().getExtras().getString("Number", "");
                mOtpFromLogin = getIntent().getStringExtra("otp");
            }
            txmobile.setText(Html.fromHtml(mNumber));
            CommonClass.setActionbar(getSupportActionBar(), mActivity, getApplicationContext(), "OTP Verification", "OTP Verification", "2");
            otp1 = (EditText) findViewById(R.id.otp1);
            otp2 = (EditText) findViewById(R.id.otp2);
            otp3 = (EditText) findViewById(R.id.otp3);
            otp4 = (EditText) findViewById(R.id.otp4);
            otp5 = (EditText) findViewById(R.id.otp5);
            otp6 = (EditText) findViewById(R.id.otp6);
            // The receiver registered here is kept so that onDestroy can unregister it; leaving it
            // registered would leak it past the activity.
            mSmsReceiver = SmsReceiver.register(this);

            // ANDROID_ID identifies the device in the send-code request made by getLoginDetails.
            DeviceId = Settings.Secure.getString(OTPActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);

            btnVerify = (LinearLayout) findViewById(R.id.btnVerify);
            btnVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard(OTPActivity.this);
                    verify();
                }
            });

            btnresend = (TextView) findViewById(R.id.btnResend);
            // Only an extra whose value matches "IsfromRegistration" (ignoring case) makes the
            // screen request a code on arrival. Other callers are assumed to have requested one
            // already.
            if (IsfromRegistration != null && IsfromRegistration.equalsIgnoreCase("IsfromRegistration"))
                getLoginDetails();

            btnresend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Without a connection, the resend tap only shows a toast, and the
                        // countdown and button state stay unchanged.
                        if (mCommon.is_internet_connected()) {
                            CommonClass.startSmsRecevier(OTPActivity.this);
                            getResendOtpDetail();
                        } else
                            CommonClass.showToast(OTPActivity.this, "No Internet Connection!Please enable internet!");
                    } catch (Exception w) {
                        CommonClass.writelog(tag, "resend() 227 : Error: " + w.getMessage());
                    }
                }
            });
            // resend stays disabled until the countdown finishes
            btnresend.setClickable(false);
            btnresend.setTextColor(getResources().getColor(R.color.bolgque));
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            widthphone = String.valueOf(metrics.widthPixels);
            heightphone = String.valueOf(metrics.heightPixels);
            //countDownTimer
            txtCounter = (TextView) findViewById(R.id.textView4);
            // The timer must be started after btnresend and txtCounter are looked up, because its
            // callbacks write to both.
            coudownstart();
            // With the matching extra, verification starts before any digits are typed, because
            // verify substitutes mOtpFromLogin for the empty boxes.
            if (mOtpFromLogin != null && mOtpFromLogin.equals("123456")) {
                hideKeyboard(OTPActivity.this);
                verify();
            }
            // Each of the six watchers follows the same pattern. A non-empty box moves focus
            // forward, an emptied box moves focus back one, and the listener submits once every
            // box has text.
            otp1.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    try {
                        // Trimmed text is compared against "", so a box holding only spaces counts
                        // as empty and sends focus back.
                        if (!otp1.getText().toString().trim().equalsIgnoreCase("")) {
                            otp2.requestFocus();
                            // This all-six check runs on every change to any box. For example,
                            // after typing 1,2,3,4,5 into boxes one to five, the check fails until
                            // box six gets its digit, and then verify fires from otp6's watcher.
                            if (!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase("")) {
                                CommonClass.writelog(tag, "otp1.afterTextChanged() 81:OTP in EditText:" + otp1.getText().toString());
                                if (mCommon.is_internet_connected()) {
                                    hideKeyboard(OTPActivity.this);
                                    verify();
                                } else
                                    CommonClass.showToast(OTPActivity.this, "No Internet Connection!Please enable internet!");

                            }
                        } else otp1.requestFocus();
                    } catch (Exception w) {
                        CommonClass.writelog(tag, "otp1.onTextChanged() 133 : Error: " + w.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Same as otp1's watcher, except that clearing this box sends focus back to otp1.
            otp2.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    try {
                        if (!otp2.getText().toString().trim().equalsIgnoreCase("")) {
                            otp3.requestFocus();
                            if (!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase("")) {
                                CommonClass.writelog(tag, "otp2.afterTextChanged() 81:OTP in EditText:" + otp2.getText().toString());
                                if (mCommon.is_internet_connected()) {
                                    hideKeyboard(OTPActivity.this);
                                    verify();
                                } else
                                    CommonClass.showToast(OTPActivity.this, "No Internet Connection!Please enable internet!");

                            }
                        } else otp1.requestFocus();
                    } catch (Exception w) {
                        CommonClass.writelog(tag, "otp2.onTextChanged() 133 : Error: " + w.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            otp3.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    try {
                        if (!otp3.getText().toString().trim().equalsIgnoreCase("")) {
                            otp4.requestFocus();
                            if (!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase("")) {
                                CommonClass.writelog(tag, "otp3.afterTextChanged() 81:OTP in EditText:" + otp3.getText().toString());
                                if (mCommon.is_internet_connected()) {
                                    hideKeyboard(OTPActivity.this);
                                    verify();
                                } else
                                    CommonClass.showToast(OTPActivity.this, "No Internet Connection!Please enable internet!");

                            }
                        } else otp2.requestFocus();
                    } catch (Exception w) {
                        CommonClass.writelog(tag, "otp2.onTextChanged() 133 : Error: " + w.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            otp4.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    try {
                        if (!otp4.getText().toString().trim().equalsIgnoreCase("")) {
                            otp5.requestFocus();
                            if (!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase("")) {
                                CommonClass.writelog(tag, "otp4.afterTextChanged() 81:OTP in EditText:" + otp4.getText().toString());
                                if (mCommon.is_internet_connected()) {
                                    hideKeyboard(OTPActivity.this);
                                    verify();
                                } else
                                    CommonClass.showToast(OTPActivity.this, "No Internet Connection!Please enable internet!");

                            }
                        } else otp3.requestFocus();
                    } catch (Exception w) {
                        CommonClass.writelog(tag, "otp2.onTextChanged() 133 : Error: " + w.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            otp5.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    try {
                        if (!otp5.getText().toString().trim().equalsIgnoreCase("")) {

                            // Advancing to the last box; from here, filling otp6 completes the
                            // set.
                            otp6.requestFocus();
                            if (!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase("")) {
                                CommonClass.writelog(tag, "otp4.afterTextChanged() 81:OTP in EditText:" + otp5.getText().toString());
                                if (mCommon.is_internet_connected()) {
                                    hideKeyboard(OTPActivity.this);
                                    verify();
                                } else
                                    CommonClass.showToast(OTPActivity.this, "No Internet Connection!Please enable internet!");

                            }
                        } else otp4.requestFocus();
                    } catch (Exception w) {
                        CommonClass.writelog(tag, "otp2.onTextChanged() 133 : Error: " + w.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            otp6.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    try {
                        if (!otp6.getText().toString().trim().equalsIgnoreCase("")) {
                            // otp6 is the last box, so focus stays on it instead of moving
                            // forward.
                            otp6.requestFocus();
                            if (!otp1.getText().toString().trim().equalsIgnoreCase("") && !otp2.getText().toString().trim().equalsIgnoreCase("") && !otp3.getText().toString().trim().equalsIgnoreCase("") && !otp4.getText().toString().trim().equalsIgnoreCase("") && !otp5.getText().toString().trim().equalsIgnoreCase("") && !otp6.getText().toString().trim().equalsIgnoreCase("")) {
                                CommonClass.writelog(tag, "otp6.afterTextChanged() 81:OTP in EditText:" + otp6.getText().toString());
                                if (mCommon.is_internet_connected()) {
                                    hideKeyboard(OTPActivity.this);
                                    verify();
                                } else
                                    CommonClass.showToast(OTPActivity.this, "No Internet Connection!Please enable internet!");

                            }
                        } else otp5.requestFocus();
                    } catch (Exception w) {
                        CommonClass.writelog(tag, "otp6.onTextChanged() 133 : Error: " + w.getMessage());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            CommonClass.writelog(tag, "OnCreate:338: Error: " + e.getMessage());
        }
    }

    /**
     * Called from onCreate and again by getResendOtpDetail, and each call creates and starts a new
     * 60-second timer in newtimer.
     */
    public void coudownstart() {
        try {
            // Runs for 60000 ms and ticks every 1000 ms.
            newtimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates. For example, 45500 ms left shows "After 45
                    // seconds", and 999 ms left shows "After 0 seconds".
                    txtCounter.setText("After " + millisUntilFinished / 1000 + " seconds you can Resend OTP.");
                }

                @Override
                public void onFinish() {
                    // When the time runs out, the resend link becomes clickable and visible and
                    // takes the primary dark colour, reversing what onCreate and
                    // getResendOtpDetail set.
                    txtCounter.setText("Click below Resend link If you did not get OTP.");
                    btnresend.setClickable(true);
                    btnresend.setVisibility(View.VISIBLE);
                    btnresend.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

                }
            };
            newtimer.start();
        } catch (Exception e) {
            CommonClass.writelog(tag, "coudownstart() 106 : Error: " + e.getMessage());
        }
    }

    /**
     * Builds the code from the boxes, checks that it is exactly six characters, and then posts it
     * with the device details. The callback either logs the user in and leaves the screen, or
     * shows the server's message.
     */
    public void verify() {
        boolean cancel = false;
        // Each box is trimmed before joining. For example, boxes "1","2","3","4","5","" give
        // "12345", which is five characters and fails the check below.
        String mOtp = otp1.getText().toString().trim() + otp2.getText().toString().trim() + otp3.getText().toString().trim() + otp4.getText().toString().trim() + otp5.getText().toString().trim() + otp6.getText().toString().trim();
        // The intent-supplied value replaces whatever is in the boxes, so it is what gets sent.
        if (mOtpFromLogin != null && mOtpFromLogin.equals("123456"))
            mOtp = mOtpFromLogin;

        // Both an empty string and any length other than 6 produce the toast and block the
        // request.
        if (TextUtils.isEmpty(mOtp) || !(mOtp.trim().length() == 6)) {
            CommonClass.showToast(this, "Please Enter OTP Number.");
            cancel = true;
        }

        // When offline, the method returns without a request and without a toast; the callers in
        // the watchers show their own offline toast.
        if (!cancel && mCommon.is_internet_connected()) {
            mProgressbar.setVisibility(View.VISIBLE);
            try {
                String android_id = Settings.Secure.getString(OTPActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                String mDeviceDetail = CommonClass.getDeviceDetails(this);
                ((MyApplication) getApplicationContext()).getRetroFitInterface().getVerifyUser(mNumber, mOtp, android_id, mDeviceDetail, Constvalue.AppName, "0", "0").enqueue(new Callback<AppService>() {
                    @Override
                    public void onResponse(Call<AppService> call, Response<AppService> response) {
                        try {
                            // A null body or a null response field throws here, and the catch
                            // below turns it into the "Please Try Again Later" toast.
                            AppService appService = response.body();
                            // "1" is the only response value treated as success; anything else
                            // shows getStrResult from the same body.
                            if (appService.getResponse().equalsIgnoreCase("1")) {
                                Intent mainIntent = new Intent(OTPActivity.this, DashboardActivity.class);
                                mCommon.setSession(Constvalue.IS_LOGIN, "1");

                                // Every session value comes from the first entry of getListArray,
                                // with fields mapped by position (for example, getFirst to USER_ID
                                // and getEighth to School_id). An empty list throws and is handled
                                // by the catch.
                                mCommon.setSession(Constvalue.USER_ID, appService.getListArray().get(0).getFirst());
                                mCommon.setSession(Constvalue.Mobile, mNumber);
                                mCommon.setSession(Constvalue.USER_NAME, appService.getListArray().get(0).getSecond());
                                mCommon.setSession(Constvalue.USER_ADDRESS, appService.getListArray().get(0).getFourth());
                                mCommon.setSession(Constvalue.Email, appService.getListArray().get(0).getThird());

                                mCommon.setSession(Constvalue.School_id, appService.getListArray().get(0).getEighth());
                                mCommon.setSession(Constvalue.School_name, appService.getListArray().get(0).getFifth());
                                mCommon.setSession(Constvalue.Class_id, appService.getListArray().get(0).getNineth());
                                mCommon.setSession(Constvalue.Class_name, appService.getListArray().get(0).getSixth());
                                mCommon.setSession(Constvalue.User_profile_pic, appService.getListArray().get(0).getSeventh());

                                // Clearing the task means Back from the dashboard does not return
                                // to this screen or to the screens before it.
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mainIntent);
                                onClickAnimation();
                                finish();
                            } else {
                                // A rejected code leaves the boxes as they are, so the user must
                                // edit one to retrigger a watcher or tap verify.
                                Toast.makeText(OTPActivity.this, appService.getStrResult(), Toast.LENGTH_SHORT).show();
                            }
                            mProgressbar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            CommonClass.writelog(tag, "Verify Otp:onResponse:Error:429::" + e.getMessage());
                            CommonClass.showToast(OTPActivity.this, "Please Try Again Later");
                            mProgressbar.setVisibility(View.GONE);
                        }
                    }

                    // On a network failure, only a retry toast is shown and the progress bar is
                    // hidden; the entered digits are kept.
                    @Override
                    public void onFailure(Call<AppService> call, Throwable t) {
                        CommonClass.writelog(tag, "verify:onFailure:Error:53::" + t.getMessage());
                        CommonClass.showToast(OTPActivity.this, "Please Try Again Later");
                        mProgressbar.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                mProgressbar.setVisibility(View.GONE);
                CommonClass.printStackTrace(e);
            }
        }
    }

    /**
     * Restarts the countdown and disables and hides the resend link before the new request, so it
     * cannot be tapped again until the timer finishes or the request is rejected.
     */
    private void getResendOtpDetail() {
        coudownstart();
        btnresend.setClickable(false);
        btnresend.setVisibility(View.GONE);
        btnresend.setTextColor(getResources().getColor(R.color.bolgque));
        getLoginDetails();
    }

    /**
     * Asks the server to send a code to mNumber, using the cached DeviceId. It runs on arrival
     * from registration and on each resend.
     */
    private void getLoginDetails() {
        mProgressbar.setVisibility(View.VISIBLE);

        // The progress bar shown above is hidden on every exit path: success, rejection, callback
        // exception, failure, and an exception thrown while building the call.
        try {
            ((MyApplication) getApplicationContext()).getRetroFitInterface().sentOtp(mNumber, "0", "3", DeviceId, Constvalue.AppName, "0").enqueue(new Callback<AppService>() {
                @Override
                public void onResponse(Call<AppService> call, Response<AppService> response) {
                    try {
                        AppService appService = response.body();
                        // "1" means the code was sent. Any other value re-enables the resend link
                        // at once, even while the countdown is still running.
                        if (appService.getResponse().equalsIgnoreCase("1")) {
                            hideKeyboard(OTPActivity.this);
                            // With the matching intent extra, a successful send goes straight to
                            // verification without waiting for input.
                            if (mOtpFromLogin != null && mOtpFromLogin.equals("123456"))
                                verify();
                            CommonClass.showToast(OTPActivity.this, "Resend OTP successfully.");
                        } else {
                            // Only a rejection in the response body restores the resend link here;
                            // a thrown exception or a network failure leaves it disabled until
                            // onFinish runs.
                            CommonClass.showToast(OTPActivity.this, "Resend Otp Failed");
                            btnresend.setClickable(true);
                            btnresend.setVisibility(View.VISIBLE);
                            btnresend.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                        }
                        mProgressbar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        CommonClass.writelog(tag, "getLoginDetails:onResponse:Error:479::" + e.getMessage());
                        mProgressbar.setVisibility(View.GONE);
                    }
                }

                // On a transport failure, only a log entry is written and the progress bar is
                // hidden, with no toast.
                @Override
                public void onFailure(Call<AppService> call, Throwable t) {
                    CommonClass.writelog(tag, "getLoginDetails:onFailure:Error:53::" + t.getMessage());
                    mProgressbar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            mProgressbar.setVisibility(View.GONE);
            CommonClass.writelog(tag, "getLoginDetails::Error:53::" + e.getMessage());
        }
    }

    /**
     * Releases what onCreate set up: the SMS receiver and the countdown. Cancelling the timer
     * stops onFinish from touching views after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ringProgressDialog != null)
            ringProgressDialog.dismiss();
        // This null check avoids unregistering when SmsReceiver.register was never reached because
        // onCreate threw earlier.
        if (mSmsReceiver != null)
            unregisterReceiver(mSmsReceiver);
        if (newtimer != null)
            newtimer.cancel();
    }

    /**
     * Spreads a message string across the six boxes, one character each, with the sixth box taking
     * everything from index 5 onward. For example, "482915" fills the boxes with 4,8,2,9,1,5.
     */
    public void recivedSms(String message) {
        try {
            // Each setText fires that box's watcher. When the boxes start empty, only the final
            // setText completes the six-box check, so verify runs once.
            otp1.setText(message.substring(0, 1));
            otp2.setText(message.substring(1, 2));
            otp3.setText(message.substring(2, 3));
            otp4.setText(message.substring(3, 4));
            otp5.setText(message.substring(4, 5));
            // A string shorter than six characters makes one of these substring calls throw. The
            // boxes filled so far keep their characters, and the error is only logged.
            otp6.setText(message.substring(5, message.length()));
        } catch (Exception e) {
            CommonClass.showLog(tag, "ReceiveSMSRead Error:" + e.getMessage());
            CommonClass.writelog(tag, "recivedSms() 312 :OPT Set in the EditText:OTP:" + message + ": Error: " + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Only the action-bar home button is handled; it goes back and plays the back
            // animation.
            if (item.getItemId() == android.R.id.home) {
                super.onBackPressed();
                mCommon.onBackClickAnimation(this);
            }
        } catch (Exception e) {
            CommonClass.showLog("ViewCartActivity", "onOptionsItemSelected() Error:118:" + e.getMessage());
        }
        // The superclass result is returned for every item, including home after the back
        // navigation has already run.
        return super.onOptionsItemSelected(item);
    }

}
