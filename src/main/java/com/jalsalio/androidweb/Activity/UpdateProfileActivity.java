/*
 * Lets a signed-in user edit their name, class and address, and optionally replace their profile
 * picture, then saves the result to the server and to the local session. On creation it fills the
 * form from the session and starts two background requests: one for storage credentials and one
 * for the class list. It also wires the submit button and the picture picker. Submit checks the
 * fields. If a new image was picked, it uploads the image to S3 under a time-based name before
 * calling updateUserData; otherwise it calls updateUserData at once with an empty or reused file
 * name. The picture choice passes from selectImage through onActivityResult to submit by way of
 * the isProfilePic and isNoneSelect flags and the tempUriProfile file.
 */
package com.jalsalio.androidweb.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.jalsalio.androidweb.Adapter.CustomListAdapter;
import com.jalsalio.androidweb.Adapter.CustomListClassAdapter;
import com.jalsalio.androidweb.BaseActivity;
import com.jalsalio.androidweb.Common.CommonClass;
import com.jalsalio.androidweb.Common.Constvalue;
import com.jalsalio.androidweb.Modal.AppService;
import com.jalsalio.androidweb.MyApplication;
import com.jalsalio.androidweb.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form screen for profile edits; isOnline, hideKeyboard and the transition animations it calls are
 * inherited, since this class does not define them.
 */
public class UpdateProfileActivity extends BaseActivity {
    private ImageView mImgSelect;
    private TextInputEditText mEdtName, mEdtAddress;
    /**
     * Name and address are read from the inputs only when submit is tapped, so updateUserData
     * sends the values captured at that moment.
     */
    private String mStrName, mStrNumber, mStrEmail, mStrAddress, mStrSchoolId, mStrClassId;
    private MaterialCardView mCardSubmit;
    /**
     * Empty strings mean no class is chosen; submit refuses to continue while the id is empty.
     */
    private String mStrSelcetedClassId = "", mStrSelcetedClassName = "";
    private List<String> mSchoolNameArray = new ArrayList<>();
    private List<String> mSchoolIDArray = new ArrayList<>();
    /**
     * Parallel to mClassIdArray: the same index gives a class's name and id, and index 0 always
     * holds the "Select Class" placeholder once the list has loaded.
     */
    private List<String> mClassNameArray = new ArrayList<>();
    private List<String> mClassIdArray = new ArrayList<>();
    private Spinner mSpnClass;
    String DeviceId = "";
    CommonClass commonClass;
    CustomListAdapter mCustomListAdapter;
    CustomListClassAdapter mCustomListClassAdapter;
    ArrayAdapter<String> Classadapter;

    /**
     * isProfilePic is 1 when a new image has been picked and must be uploaded; isNoneSelect is 1
     * when the user chose "None" to remove the picture.
     */
    int isProfilePic = 0, isNoneSelect = 0, isImageUpdate = 0, isFromDone = 0;
    Uri tempUriProfile1;
    ImageView userImg;
    /**
     * Local file of the picked or captured image; submit uploads it when isProfilePic is 1.
     */
    File tempUriProfile;
    /**
     * storefilenameProfile is the picture file name sent to the server, and empty means no
     * picture; bucket, secretKey and mid stay empty until getFtpDetails gets a successful
     * response.
     */
    String storefilenameProfile = "", bucket = "", secretKey = "", mid = "";
    String selectedSchoolId = "", selectedClassId = "", selectedSchoolName = "", selectedClassName = "";
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        init();
    }

    /**
     * Binds views, fills the inputs from the session, starts both network loads and attaches every
     * listener; any exception here is only printed, so a failing step leaves the rest of the
     * screen unbound.
     */
    private void init() {
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                setTitle("Update Profile");
            }

            commonClass = new CommonClass(this);
            mImgSelect = findViewById(R.id.selectImg);
            mEdtName = findViewById(R.id.input_fname);
            mEdtAddress = findViewById(R.id.input_Address);
            progressBar = findViewById(R.id.progressBar);
            mSpnClass = findViewById(R.id.spnClass);
            // This device id is the only argument getClassList sends to the server.
            DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


            mEdtAddress.setText(commonClass.getSession(Constvalue.USER_ADDRESS));
            mEdtName.setText(commonClass.getSession(Constvalue.USER_NAME));
            mCardSubmit = findViewById(R.id.cardContinue);

            userImg = findViewById(R.id.user_img);
            if (commonClass.getSession(Constvalue.User_profile_pic) != null
                    && !commonClass.getSession(Constvalue.User_profile_pic).isEmpty()) {
                // Overrides setResource so the loaded bitmap is shown as a circular drawable
                // instead of the default square image; the placeholder and error drawables cover
                // loading and failed loads.
                Glide.with(this)
                        .load(commonClass.getSession(Constvalue.User_profile_pic))
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.user__default)
                        .error(R.drawable.user__default)
                        .into(new BitmapImageViewTarget(userImg) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                userImg.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            } else {
                Glide.with(this)
                        .load(commonClass.getSession(Constvalue.User_profile_pic))
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.user__default)
                        .error(R.drawable.user__default)
                        .into(new BitmapImageViewTarget(userImg) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                userImg.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }

            // Runs asynchronously; the credentials it fills are read only when a picture upload
            // starts, so an upload begun before the response arrives uses empty strings.
            getFtpDetails();
            mSpnClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the placeholder row, so choosing it clears the selection; any
                    // other position indexes straight into the parallel id and name lists.
                    if (position == 0) {
                        mStrSelcetedClassId = "";
                        mStrSelcetedClassName = "";
                    } else {
                        mStrSelcetedClassId = mClassIdArray.get(position);
                        mStrSelcetedClassName = mClassNameArray.get(position);

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            getClassList();
            mCardSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mStrName = mEdtName.getText().toString();

                    mStrAddress = mEdtAddress.getText().toString();

                    // Checks run in order name, class, address, and the first failing one shows
                    // its error and stops the submit.
                    if (!mStrName.equalsIgnoreCase("") && !mStrName.isEmpty() && mStrName != null) {
                        if (!mStrSelcetedClassId.equalsIgnoreCase("") && !mStrSelcetedClassId.isEmpty() && mStrSelcetedClassId != null) {
                            if (!mStrAddress.equalsIgnoreCase("") && !mStrAddress.isEmpty() && mStrAddress != null) {
                                // Picks one of three picture paths: upload a new image, clear the
                                // picture, or keep the current one.
                                if (isProfilePic == 1) {
                                    // The file name is built from the current time ticks plus
                                    // ".jpg", so each upload gets a fresh object name in the
                                    // bucket.
                                    storefilenameProfile = CommonClass.GetTimeTicks().toString() + ".jpg";
                                    progressBar.setVisibility(View.VISIBLE);
                                    BasicAWSCredentials credentials = new BasicAWSCredentials(mid, secretKey);
                                    AmazonS3 s3Client = new AmazonS3Client(credentials);
                                    s3Client.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
                                    if (!Constvalue.S3_ENDPOINT.isEmpty()) {
                                        s3Client.setEndpoint(Constvalue.S3_ENDPOINT);
                                    }
                                    // TransferUtility runs the upload in the background and
                                    // reports through the listener below, so the progress bar
                                    // stays visible until the state changes or an error occurs.
                                    TransferUtility transferUtility = new TransferUtility(s3Client, UpdateProfileActivity.this);
                                    TransferObserver observer = transferUtility.upload(bucket, storefilenameProfile, new File(String.valueOf(tempUriProfile)));
                                    observer.setTransferListener(new TransferListener() {
                                        @Override
                                        public void onStateChanged(int id, TransferState state) {
                                            // The profile is saved only after the upload reports
                                            // COMPLETED, so the server never receives the name of
                                            // a file that has not finished uploading.
                                            if (state == TransferState.COMPLETED) {
                                                updateUserData();
                                            }
                                        }

                                        @Override
                                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                                        }

                                        @Override
                                        public void onError(int id, Exception ex) {
                                            CommonClass.showToast(UpdateProfileActivity.this, "Please Try Again Later");
                                            progressBar.setVisibility(View.GONE);
                                            ex.printStackTrace();
                                        }

                                    });
                                } else if (isProfilePic == 0 && isNoneSelect == 1) {
                                    // An empty file name tells updateUserData to store an empty
                                    // picture URL in the session.
                                    storefilenameProfile = "";
                                    updateUserData();
                                } else {
                                    // Keep the current picture: reuse the file name at the end of its URL
                                    if (commonClass.getSession(Constvalue.User_profile_pic) != "") {
                                        // Example: a stored URL ending in "/ProfilePic/123.jpg"
                                        // splits on "/" and the last part gives "123.jpg", which
                                        // is sent again unchanged.
                                        String[] parts = commonClass.getSession(Constvalue.User_profile_pic).split("/");
                                        storefilenameProfile = parts[parts.length - 1];
                                        updateUserData();
                                    } else {
                                        updateUserData();
                                    }

                                }


                            } else {
                                mEdtAddress.setError("Please Enter Address");
                            }
                        } else {
                            Toast.makeText(UpdateProfileActivity.this, "Please Select Class Name", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        mEdtName.setError("Please Enter Name");
                    }
                }
            });
                mImgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches storage settings from the first entry of the response list: getFirst is the bucket,
     * getSecond the access id and getThird the secret key used to build the S3 credentials.
     */
    private void getFtpDetails() {
        try {
            if (isOnline()) {
                ((MyApplication) getApplicationContext()).getRetroFitInterface().getFtpDetails("3", "0").enqueue(new Callback<AppService>() {
                    @Override
                    public void onResponse(Call<AppService> call, Response<AppService> response) {
                        try {

                            AppService mAppService = response.body();
                            // Only a response value of "1" counts as success; anything else is
                            // logged and the three fields keep their earlier values.
                            if (mAppService.getResponse() != null && mAppService.getResponse().equalsIgnoreCase("1")) {
                                mid = mAppService.getStrlist().get(0).getSecond();
                                secretKey = mAppService.getStrlist().get(0).getThird();
                                bucket = mAppService.getStrlist().get(0).getFirst();
                                Log.e("hbjd", mid + "\n" + bucket);
                            } else {
                                CommonClass.showLog("getFtpDetails 232 ", mAppService.getResponse());
                            }
                        } catch (Exception e) {
                            CommonClass.writelog("UpdateProfileActivity", "getFtpDetail::701" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<AppService> call, Throwable t) {
                        CommonClass.writelog("UpdateProfileActivity", "getFtpDetail:709" + t.getMessage());
                    }
                });
            } else {
                CommonClass.showToast(this, "No Internet");
            }

        } catch (Exception e) {
            CommonClass.printStackTrace(e);
        }

    }

    /**
     * Loads the class list into the spinner and preselects the class stored in the session,
     * keeping the id and name lists aligned with the spinner rows.
     */
    private void getClassList() {
        try {
            if (isOnline()) {
                ((MyApplication) getApplicationContext()).getRetroFitInterface().getClassList(DeviceId).enqueue(new Callback<AppService>() {
                    @Override
                    public void onResponse(Call<AppService> call, Response<AppService> response) {
                        try {

                            AppService mAppService = response.body();
                            // Both lists are cleared and the placeholder is put back at index 0
                            // before each load, so repeated responses do not pile up rows and
                            // spinner positions keep matching list indexes.
                            mClassIdArray.clear();
                            mClassNameArray.clear();
                            mClassIdArray.add("0");
                            mClassNameArray.add("Select Class");
                            if (mAppService.getResponse().equalsIgnoreCase("1")) {
                                List<AppService.ListArray> mListArrays = mAppService.getStrlist();
                                if (mListArrays != null) {
                                    for (int i = 0; i < mListArrays.size(); i++) {
                                        mClassIdArray.add(mListArrays.get(i).getFirst());
                                        mClassNameArray.add(mListArrays.get(i).getSecond());
                                    }
                                }
                                if (mClassNameArray != null && mClassNameArray.size() > 0) {
                                    // Subclasses ArrayAdapter so that every row view is drawn with
                                    // the app text colour at size 15.
                                    Classadapter = new ArrayAdapter<String>(UpdateProfileActivity.this, R.layout.type_spinner_item, mClassNameArray) {
                                        public View getView(int position, View convertView, ViewGroup parent) {
                                            View v = super.getView(position, convertView, parent);
                                            ((TextView) v).setTextColor(getResources().getColor(R.color.textbg));
                                            ((TextView) v).setTextSize(15);
                                            return v;
                                        }
                                    };
                                    mSpnClass.setAdapter(Classadapter);
                                    // indexOf gives -1 when the stored id is missing; example:
                                    // stored id "7" with ids ["0","4","7"] gives 2, which selects
                                    // the third row.
                                    int classIndex = mClassIdArray.indexOf(commonClass.getSession(Constvalue.Class_id));
                                    // Requiring an index above 0 excludes both a missing id and
                                    // the placeholder row, so neither one counts as a chosen
                                    // class.
                                    if (classIndex > 0) {
                                        mSpnClass.setSelection(classIndex);
                                    } else {
                                        mSpnClass.setSelection(0);
                                    }
                                    // The selected id and name are set here directly as well as
                                    // through the spinner listener, so submit sees the preselected
                                    // class even before the listener fires.
                                    if (classIndex > 0) {
                                       mStrSelcetedClassId = mClassIdArray.get(classIndex);
                                       mStrSelcetedClassName = mClassNameArray.get(classIndex);
                                    } else {
                                        mStrSelcetedClassId = "";
                                       mStrSelcetedClassName = "";
                                    }

                                    Classadapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            CommonClass.writelog("UpdateProfileActivity", "getFtpDetail::329" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<AppService> call, Throwable t) {
                        CommonClass.writelog("UpdateProfileActivity", "getFtpDetail:335" + t.getMessage());
                    }
                });
            } else {
                CommonClass.showToast(this, "No Internet Connection!Please enable internet!");
            }

        } catch (Exception e) {
            CommonClass.printStackTrace(e);
        }

    }

    /**
     * Sends the user id, picture file name, name, class id, address and app version to the server;
     * on success it updates the session and restarts the dashboard, and every failure path hides
     * the progress bar.
     */
    private void updateUserData() {
        try {
            if (isOnline()) {
                hideKeyboard(this);
                progressBar.setVisibility(View.VISIBLE);
                ((MyApplication) getApplicationContext()).getRetroFitInterface()
                        .UpdateRegisterUser(commonClass.getSession(Constvalue.USER_ID),
                                storefilenameProfile, mStrName, mStrSelcetedClassId
                                , mStrAddress, CommonClass.GetAppVersion(this),
                                "0", "0").enqueue(new Callback<AppService>() {
                    @Override
                    public void onResponse(Call<AppService> call, Response<AppService> response) {
                        try {

                            AppService mAppService = response.body();
                            // The session is written only after the server returns "1", so a
                            // failed update leaves the stored profile as it was.
                            if (mAppService.getResponse() != null && mAppService.getResponse().equalsIgnoreCase("1")) {
                                Intent intent = new Intent(UpdateProfileActivity.this, DashboardActivity.class);
                                commonClass.setSession(Constvalue.USER_NAME, mEdtName.getText().toString());
                                commonClass.setSession(Constvalue.Class_id, mStrSelcetedClassId);
                                commonClass.setSession(Constvalue.USER_ADDRESS, mEdtAddress.getText().toString());
                                commonClass.setSession(Constvalue.Class_name, mStrSelcetedClassName);
                                // An empty file name clears the stored picture; otherwise the
                                // stored value is the fixed S3 folder URL with the file name
                                // appended, which is the same form that the keep-current branch of
                                // submit splits.
                                if (storefilenameProfile.isEmpty()) {
                                    commonClass.setSession(Constvalue.User_profile_pic, "");
                                } else {
                                    commonClass.setSession(Constvalue.User_profile_pic, "https://s3.ap-south-1.amazonaws.com/sample-bucket/sample-files/ProfilePic/" + storefilenameProfile);
                                }
                                // These flags clear the back stack, so the dashboard becomes the
                                // only screen and Back does not return to this form.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                onClickAnimation();
                                finish();
                                Toast.makeText(UpdateProfileActivity.this, "Profile Updated Successfully!", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            progressBar.setVisibility(View.GONE);
                            CommonClass.writelog("UpdateProfileActivity", "getFtpDetail::386" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<AppService> call, Throwable t) {
                        CommonClass.writelog("UpdateProfileActivity", "getFtpDetail:393" + t.getMessage());
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                progressBar.setVisibility(View.GONE);
                CommonClass.showToast(this, "No Internet Connection!Please enable internet!");
            }

        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            CommonClass.printStackTrace(e);
        }
    }

    private List<String> getData() {
        List<String> lables = new ArrayList<>();
        lables.add("School 1");
        lables.add("School 2");
        lables.add("School 3");
        lables.add("School 4");
        lables.add("School 5");
        lables.add("School 6");
        return lables;

    }

    private List<String> getDataClass() {
        List<String> lables = new ArrayList<>();
        lables.add("Class 1");
        lables.add("Class 2");
        lables.add("Class 3");
        lables.add("Class 4");
        lables.add("Class 5");
        lables.add("Class 6");
        return lables;

    }

    public boolean checkEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    static String target1;

    // Strips formatting characters and requires every comma-separated number to have 10 digits
    public static boolean isValidMobile(String phone) {
        // Removes "+91", spaces, dots, brackets, "#", "*", "+", "N", ";" and "/", then requires
        // every comma-separated piece to be exactly 10 characters long; hyphens and other letters
        // are left in place and still count toward the length.
        target1 = phone;
        target1 = target1.trim();
        target1 = target1.replace("+91", "");
        target1 = target1.replace(" ", "");
        target1 = target1.replace(".", "");
        target1 = target1.replace("(", "");
        target1 = target1.replace(")", "");
        target1 = target1.replace("#", "");
        target1 = target1.replace("*", "");
        target1 = target1.replace("+", "");
        target1 = target1.replace("N", "");
        target1 = target1.replace(";", "");
        target1 = target1.replace("/", "");
        // Example: "+91 (12345) 67890" becomes "1234567890" and passes, "1234567890,12345" fails
        // on its second piece, and an empty string fails because it splits into one empty piece.
        String[] arr = target1.split(",");
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].length() != 10) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a picker with "Choose from Gallery", "None" and "Cancel"; each choice sets the flags
     * that submit reads later.
     */
    private void selectImage() {

        final CharSequence[] options = {"Choose from Gallery", "None", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    int check = ContextCompat.checkSelfPermission(UpdateProfileActivity.this, Manifest.permission.CAMERA);

                    if (check == PackageManager.PERMISSION_DENIED) {
                        checkpermissionstatus(1);
                    } else {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                        startActivityForResult(intent, 1);
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    // Without storage permission this asks for it with code 2, and
                    // onRequestPermissionsResult opens the gallery if the user grants it.
                    int check = ContextCompat.checkSelfPermission(UpdateProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (check == PackageManager.PERMISSION_DENIED) {

                        checkpermissionstatus(2);
                    } else {

                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 2);
                    }
                } else if (options[item].equals("None")) {
                    // Shows the placeholder icon and marks the picture for removal; nothing is
                    // uploaded because isProfilePic is 0.
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.camera_thin_line_icon);
                    userImg.setImageBitmap(icon);
                    isProfilePic = 0;
                    isNoneSelect = 1;
                } else if (options[item].equals("Cancel")) {
                    // Cancel resets both flags, so submit keeps the current picture.
                    isProfilePic = 0;
                    isNoneSelect = 0;
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {


            if (requestCode == 1) {


                try {
                    // The camera returns a thumbnail bitmap in the "data" extra; it is saved to
                    // the media store and turned into a file path so submit can upload it as a
                    // File.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    userImg.setImageBitmap(photo);
                    isProfilePic = 1;
                    isNoneSelect = 0;
                    tempUriProfile1 = getImageUri(getApplicationContext(), photo);
                    tempUriProfile = new File(getRealPathFromURI(tempUriProfile1));
                } catch (Exception e) {
                    CommonClass.writelog("onActivityResult:659", e.getMessage());
                }
            } else if (requestCode == 2) {
                try {

                    Uri selectedImage = data.getData();
                    isProfilePic = 1;
                    isNoneSelect = 0;
                    // Reads the file path from the MediaStore DATA column of the picked item; if
                    // that fails, the catch below decodes the image directly instead.
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                    tempUriProfile = new File(picturePath);
                    Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
                    Log.w("path of image", picturePath + "");
                    if (isNoneSelect == 1) {
                        userImg.setImageBitmap(thumbnail);
                    } else {
                        Glide.with(this)
                                .load("file://" + picturePath)
                                .asBitmap()
                                .centerCrop()
                                .placeholder(R.drawable.user__default)
                                .error(R.drawable.user__default)
                                .into(new BitmapImageViewTarget(userImg) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        userImg.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                } catch (Exception e) {
                    // Fall back to decoding the bitmap directly when no file path is available
                    try {
                        // Decodes the picked image from its content URI and saves a copy through
                        // MyApplication.savepic, so tempUriProfile still points to a file that can
                        // be uploaded.
                        Uri uri = data.getData();
                        Bitmap selectedImageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                        if (selectedImageBitmap != null) {
                            userImg.setImageBitmap(selectedImageBitmap);
                            tempUriProfile = ((MyApplication) getApplicationContext()).savepic(selectedImageBitmap);


                        }
                    } catch (Exception e2) {
                        // If the fallback also fails, isProfilePic is reset to 0 so submit does
                        // not try to upload a missing file.
                        isProfilePic = 0;
                        e2.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Inserts the bitmap into the device media store with the title "Title" and returns the
     * content URI of the new entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);

    }


    /**
     * Returns the DATA column of the first row for the URI, or an empty string when no resolver or
     * cursor is available.
     */
    public String getRealPathFromURI(Uri uri) {
        String path = "";
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(idx);
                cursor.close();
            }
        }
        return path;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                // The toolbar Up arrow behaves like the Back key.
                case android.R.id.home:
                    onBackPressed();
                    break;


                default:
                    break;
            }
        } catch (Exception e) {
            CommonClass.writelog("onOptionsItem:534:ErrorMsg::", e.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for the camera permission when count is 1 and the storage permission when count is 2,
     * using count as the request code so that onRequestPermissionsResult opens the matching
     * picker.
     */
    public void checkpermissionstatus(int count) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (count == 1) {
                    Boolean isNeedPermission = false;
                    String permissionList = "";
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        isNeedPermission = true;
                        if (!permissionList.isEmpty()) {
                            permissionList = permissionList + "," + Manifest.permission.CAMERA;
                        } else {
                            permissionList = permissionList + Manifest.permission.CAMERA;
                        }
                    }


                    // The comma-joined string is split back into an array because
                    // requestPermissions takes a String array.
                    String arr[] = permissionList.split(",");
                    ActivityCompat.requestPermissions(this, arr, 1);
                } else if (count == 2) {
                    Boolean isNeedPermission = false;
                    String permissionList = "";
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        isNeedPermission = true;
                        if (!permissionList.isEmpty()) {
                            permissionList = permissionList + "," + Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        } else {
                            permissionList = permissionList + Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        }
                    }


                    String arr[] = permissionList.split(",");
                    ActivityCompat.requestPermissions(this, arr, 2);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {

            case 1: {
                // An empty grantResults array means the request was interrupted; for code 1
                // nothing is shown in that case.
                if (grantResults.length > 0) {


                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                        startActivityForResult(intent, 1);
                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish closes this screen and the custom back
        // transition is played.
        super.onBackPressed();
        finish();
        onBackClickAnimation();

    }
}
