/*
 * Shows the signed-in user's dashboard: a drawer header filled from session values, a banner ad,
 * and two tiles that open the curriculum and practice-test screens. onCreate binds the views,
 * relies on initToolbar having created mcommon, starts an asynchronous request for the pending
 * practice-test count, and registers the click handlers. The request callback stores the
 * "isShowadd" and "CAN_UPDATE" session values and shows or hides the edit-profile icon. Logout
 * clears the session and restarts at the login screen with a fresh task, and Back must be pressed
 * twice within three seconds to close.
 */
package com.jalsalio.androidweb.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.jalsalio.androidweb.BaseActivity;
import com.jalsalio.androidweb.Common.CommonClass;
import com.jalsalio.androidweb.Common.Constvalue;
import com.jalsalio.androidweb.Modal.AppService;
import com.jalsalio.androidweb.MyApplication;
import com.jalsalio.androidweb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,View.OnClickListener {

    DrawerLayout drawer;
    private Toolbar mToolbar;
    NavigationView navigationView;
    private boolean doubleBackToExitPressedOnce = false;
    TextView classSchool, mAppVerson, school, mUserName, mMobileNum, mEmailId, practiceTestCount;
    AdView adView;
    /**
     * Created only in initToolbar, so it is null until onCreate has called that method; every
     * session read and write below depends on it.
     */
    CommonClass mcommon;
    /**
     * Set by the first Back press and reset by a delayed task after 3000 ms; a second press while
     * it is true closes the activity.
     */
    private boolean mIsExit = false;
    ImageView edit_profile;
    LinearLayout mLogoutLayout;
    ImageView mProfilePic;
    RelativeLayout rlytCurriculum, rlytPracticeTest;
    ProgressBar progressbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Getting Toolbar as Actionbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar1);

        //Initialize ToolBar
        initToolbar();

        adView = (AdView) findViewById(R.id.adView);
        showBannerAd(adView,"9");

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout2);
        navigationView = (NavigationView) findViewById(R.id.nav_view2);
        practiceTestCount = (TextView) findViewById(R.id.practiceTestCount);

        // Most profile views live in the drawer header at index 0, but the version label is looked
        // up on the NavigationView itself, and the progress bar and tiles come from the activity
        // layout.
        View header = navigationView.getHeaderView(0);

        mUserName = (TextView) header.findViewById(R.id.USERNAME);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        mAppVerson = (TextView) navigationView.findViewById(R.id.appversiontxt);
        mMobileNum = (TextView) header.findViewById(R.id.USERMOBNUM);
        school = (TextView) header.findViewById(R.id.school);
        classSchool = (TextView) header.findViewById(R.id.classSchool);
        mProfilePic = (ImageView) header.findViewById(R.id.userimage);
        edit_profile = (ImageView) header.findViewById(R.id.edit_profile);
        rlytCurriculum = (RelativeLayout) findViewById(R.id.rlytCurriculum);
        rlytPracticeTest = (RelativeLayout) findViewById(R.id.rlytPracticeTest);
        mEmailId = (TextView) header.findViewById(R.id.USEREMAILID);

        mAppVerson.setText(CommonClass.GetAppName(DashboardActivity.this));

        // Returns at once; the count and the edit-icon visibility arrive later in the Retrofit
        // callback, so the session text below is set before the response lands.
        getPracticeTestList();

        // Html.fromHtml renders any markup in the stored values; the class and school lines wrap
        // the stored value in bold tags.
        mUserName.setText(Html.fromHtml(mcommon.getSession(Constvalue.USER_NAME)));
        mMobileNum.setText(Html.fromHtml(mcommon.getSession(Constvalue.Mobile)));
        classSchool.setText(Html.fromHtml("Class : <b>"+mcommon.getSession(Constvalue.Class_name)+"</b>"));
        school.setText(Html.fromHtml("School : <b>"+mcommon.getSession(Constvalue.School_name)+"</b>"));
        mEmailId.setText(Html.fromHtml(mcommon.getSession(Constvalue.Email)));

        // Loads the saved profile picture as a bitmap, caching on disk, and shows the default user
        // drawable both while loading and if the load fails.
        Glide.with(DashboardActivity.this)
                .load(mcommon.getSession(Constvalue.User_profile_pic))
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder((ContextCompat.getDrawable(DashboardActivity.this, R.drawable.user__default)))
                .error(ContextCompat.getDrawable(DashboardActivity.this, R.drawable.user__default))
                .into(mProfilePic);

        mLogoutLayout = (LinearLayout) header.findViewById(R.id.ll_logout);


        // The toggle links the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (drawer != null) {
            drawer.setDrawerListener(toggle);
        }
        toggle.syncState();
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }

        // This icon starts in its layout state and is later shown or hidden by the CAN_UPDATE
        // value from the count request.
        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer before leaving so it is not left open when the user returns.
                drawer.closeDrawers();
                Intent intent = new Intent(DashboardActivity.this, UpdateProfileActivity.class);
                startActivity(intent);
                onClickAnimation();
            }
        });

        rlytCurriculum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, CurriculumActivity.class);
                startActivity(intent);
                onClickAnimation();
            }
        });

        rlytPracticeTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, PracticeTestMainActivity.class);
                startActivity(intent);
                onClickAnimation();
            }
        });

        mLogoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for confirmation first; only the positive button clears the session, the
                // negative one just dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
                builder.setTitle(R.string.logout_alert);
                builder.setMessage(R.string.logout_exit);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setPositiveButton(getString(R.string.logout_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Each profile and cached key is overwritten with an empty string,
                        // including the cached practice-test data and the ad flag.
                        mcommon.setSession(Constvalue.IS_LOGIN,"");
                        mcommon.setSession(Constvalue.USER_ID,"");
                        mcommon.setSession(Constvalue.Mobile,"");
                        mcommon.setSession(Constvalue.USER_NAME,"");
                        mcommon.setSession(Constvalue.Email,"");
                        mcommon.setSession(Constvalue.School_id,"");
                        mcommon.setSession(Constvalue.School_name,"");
                        mcommon.setSession(Constvalue.Class_id,"");
                        mcommon.setSession(Constvalue.Class_name,"");
                        mcommon.setSession(Constvalue.User_profile_pic,"");
                        mcommon.setSession("PractiseTestData","");
                        mcommon.setSession("isShowadd","");
                        Intent intent = new Intent(DashboardActivity.this,LoginActivity.class);
                        // Clearing the task means Back from the login screen cannot return to this
                        // dashboard.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        mcommon.onBackClickAnimation(DashboardActivity.this);
                    }
                });

                builder.setNegativeButton(getString(R.string.logout_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

    }

    private void initToolbar()
    {
        setSupportActionBar(mToolbar);
        mcommon = new CommonClass(DashboardActivity.this);
        CommonClass.setActionbar(getSupportActionBar(), DashboardActivity.this,this, "Dashboard", "Dashboard","9");
    }


    private void getPracticeTestList()
    {
        // When offline nothing is sent, the progress bar stays as it was, and the count keeps
        // whatever text the layout gives it.
        if (isOnline())
        {
            progressbar.setVisibility(View.VISIBLE);
            String userId = mcommon.getSession(Constvalue.USER_ID);
            String schoolId = mcommon.getSession(Constvalue.School_id);

            MyApplication myApplication = (MyApplication)getApplicationContext();
            // Sends the stored user and school ids with the app name and two fixed arguments.
            Call<AppService> call = myApplication.getRetroFitInterface().GetPracticePendingTestCount(userId,schoolId, Constvalue.AppName, "3","0");
            call.enqueue(new Callback<AppService>() {
                @Override
                public void onResponse(Call<AppService> call, Response<AppService> response) {

                    try {
                        progressbar.setVisibility(View.GONE);
                        AppService obj = response.body();
                        // Work only continues when the response field is present, non-empty and
                        // equals "1" ignoring case; any other value leaves the screen unchanged
                        // apart from the hidden progress bar.
                        if (obj != null && obj.getResponse() != null && !obj.getResponse().isEmpty()) {
                            if (obj.getResponse().equalsIgnoreCase("1"))
                            {
                                if(!obj.getStrResult().isEmpty()) {
                                    // Comma-separated fields: count, ad flag, update flag. For
                                    // "5,1,0" the count shows 5, isShowadd becomes "1" and
                                    // CAN_UPDATE "0", hiding the edit icon; for "7" both flags
                                    // default to "0".
                                    String []temp=obj.getStrResult().split(",");

                                    if (temp.length>1)
                                    {
                                        mcommon.setSession("isShowadd", temp[1]);
                                    }else
                                    {
                                        mcommon.setSession("isShowadd", "0");
                                    }

                                    if (temp.length>2)
                                    {
                                        mcommon.setSession("CAN_UPDATE", temp[2]);
                                    }else
                                    {
                                        mcommon.setSession("CAN_UPDATE", "0");
                                    }
                                    
                                    // Reads back the value just stored; the edit icon is visible
                                    // only when it equals "1" ignoring case.
                                    if (mcommon.getSession("CAN_UPDATE") != null && !mcommon.getSession("CAN_UPDATE").isEmpty()&& mcommon.getSession("CAN_UPDATE").equalsIgnoreCase("1"))
                                    {
                                        edit_profile.setVisibility(View.VISIBLE);
                                    }else
                                    {
                                        edit_profile.setVisibility(View.GONE);
                                    }

                                    // A result made only of commas splits into an empty array, so
                                    // this index throws and the catch below takes over after the
                                    // flags were already set to "0".
                                    practiceTestCount.setText(temp[0]);
                                }
                            }
                        }
                    }catch (Exception e)
                    {
                        // Any exception in parsing, including a null result string, only hides the
                        // progress bar and writes a log entry; the count text is not touched.
                        progressbar.setVisibility(View.GONE);
                        CommonClass.writelog("BtmNavigationActivity", "getPracticetestLiat 107:"+e.getMessage());
                    }

                }

                @Override
                public void onFailure(Call<AppService> call, Throwable t) {
                    // Network or conversion failure is handled the same way: progress bar hidden,
                    // message logged, no user-facing error.
                    progressbar.setVisibility(View.GONE);
                    CommonClass.writelog("BtmNavigationActivity", "getPracticetestLiat 113:"+t.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * First press shows a toast and arms mIsExit; a second press within the window finishes the
     * activity with the back animation.
     */
    @Override
    public void onBackPressed() {

        try {
            if (mIsExit) {
                finish();
                onBackClickAnimation();
            } else {
                mIsExit = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // The Handler is created on the main thread, so the reset runs there 3000 ms later
                // and races nothing else touching mIsExit.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false;
                    }
                }, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning false tells the NavigationView not to show the tapped item as selected; no
        // drawer menu item triggers any action here.
        return false;
    }
}
