/*
 * The launcher screen. onCreate first reads the session's IS_LOGIN flag; "1" opens
 * DashboardActivity and finishes without inflating the layout. Otherwise the login card calls
 * sendOtp. It validates the trimmed number with NewRegistrationActivity.isValidMobile, checks
 * connectivity and sends the sentOtp request. On an answer of "1", it starts OTPActivity with the
 * number and the server's strResult as extras. Any other answer with a body shows the server's
 * message as a toast. The register text opens NewRegistrationActivity.
 */
package com.jalsalio.androidweb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.jalsalio.androidweb.BaseActivity;
import com.jalsalio.androidweb.Common.CommonClass;
import com.jalsalio.androidweb.Common.Constvalue;
import com.jalsalio.androidweb.Modal.AppService;
import com.jalsalio.androidweb.MyApplication;
import com.jalsalio.androidweb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. A logged-in session goes straight to the dashboard; otherwise the user enters a
 * mobile number, gets an OTP for it and goes on to the OTP screen, or opens the registration.
 */
public class LoginActivity extends BaseActivity {
    static final String tag = "LoginActivity";
    private TextInputEditText mEdtNumber;
    private ProgressBar progressBar;
    CommonClass mCommon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommon = new CommonClass(this);
        // The return after finish() matters: finish does not end onCreate, so without it the login
        // layout would still be inflated and wired.
        if (mCommon.getSession(Constvalue.IS_LOGIN).equalsIgnoreCase("1")) {
            startActivity(new Intent(LoginActivity.this, DashboardActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        setTitle("Login");
        mEdtNumber = (TextInputEditText) findViewById(R.id.input_number);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        findViewById(R.id.cardLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtp();
            }
        });
        findViewById(R.id.txtRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, NewRegistrationActivity.class));
                onClickAnimation();
            }
        });
    }

    private void sendOtp() {
        // The number is final because the callback captures it to pass it to the OTP screen.
        final String number = mEdtNumber.getText().toString().trim();
        // Validation runs before the connectivity check, so a short number such as "98765" gets
        // the field error even when offline, and no request reaches the server.
        if (!NewRegistrationActivity.isValidMobile(number)) {
            mEdtNumber.setError("Please enter valid Mobile no.!");
            return;
        }
        if (!isOnline()) {
            CommonClass.showToast(this, Constvalue.Nointernet);
            return;
        }
        // The keyboard is hidden before the bar appears, so the bar is not left covered while the
        // request runs.
        hideKeyboard(this);
        progressBar.setVisibility(View.VISIBLE);
        ((MyApplication) getApplicationContext()).getRetroFitInterface().sentOtp(number, "0", "3", CommonClass.getDeviceId(this), Constvalue.AppName, "0").enqueue(new Callback<AppService>() {
            @Override
            public void onResponse(Call<AppService> call, Response<AppService> response) {
                progressBar.setVisibility(View.GONE);
                AppService appService = response.body();
                // Only an answer of "1" moves on; the number and strResult travel as the "Number"
                // and "otp" extras.
                if (appService != null && "1".equalsIgnoreCase(appService.getResponse())) {
                    Intent intent = new Intent(LoginActivity.this, OTPActivity.class);
                    intent.putExtra("Number", number);
                    intent.putExtra("otp", appService.getStrResult());
                    startActivity(intent);
                    onClickAnimation();
                } else if (appService != null) {
                    CommonClass.showToast(LoginActivity.this, appService.getStrResult());
                }
            }

            @Override
            public void onFailure(Call<AppService> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A network failure only hides the bar and logs; the user stays on this screen
                // with no message.
                CommonClass.writelog(tag, "sendOtp:onFailure:" + t.getMessage());
            }
        });
    }
}
