/*
 * Runs a registration screen that collects a name, mobile number, email, school, class, address
 * and an optional profile photo, registers them with the backend, and then opens OTPActivity with
 * the number. On start it fetches S3 upload settings and the school list; the class list is
 * requested only after the school call succeeds, and both fill parallel name/id lists that back
 * the autocomplete and the spinner. The submit click checks the fields in a fixed order and works
 * out the school id. It then either uploads the chosen photo to S3 and registers when the transfer
 * completes, or registers at once. The photo arrives through onActivityResult, possibly after a
 * runtime permission round trip, and is kept in tempUriProfile with isProfilePic set to 1.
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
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
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewRegistrationActivity extends BaseActivity {

    private ImageView mImgSelect;
    private Spinner mSpnClass;
    private TextInputEditText mEdtName, mEdtNumber, mEdtEmail, mEdtAddress;
    private AutoCompleteTextView mAutoTxtSchoolName;
    private MaterialCardView mCardSubmit;
    /**
     * Snapshot of the form fields taken on each submit click; submitData sends these values, so
     * the click handler must fill them before it runs, including when registration waits for an
     * upload.
     */
    private String mStrName, mStrNumber, mStrEmail, mStrAddress, mStrClassId, mStrSchoolId;
    /**
     * Id of the class chosen in the spinner; empty means the placeholder row at position 0 (or no
     * selection yet), which the submit check reports as "Please Select Class Name".
     */
    private String mStrSelcetedClassId = "";
    /**
     * Parallel lists: the name at index i belongs to the id at index i, and getSchoolList fills
     * both together; lookups by name use indexOf on the names and read the id at the same index.
     */
    private List<String> mSchoolNameArray = new ArrayList<>();
    private List<String> mSchoolIDArray = new ArrayList<>();
    /**
     * Parallel class lists; after each class response index 0 holds the placeholder pair "Select
     * Class"/"0", so a spinner position maps straight to an id.
     */
    private List<String> mClassNameArray = new ArrayList<>();
    private List<String> mClassIdArray = new ArrayList<>();
    /**
     * ANDROID_ID of the device, read in init and sent with both the school and the class list
     * requests.
     */
    String DeviceId = "";
    /**
     * isProfilePic is 1 when tempUriProfile holds an image to upload, and it decides whether
     * submit goes through S3 first; isNoneSelect becomes 1 after the user picks None and changes
     * how a later gallery pick is displayed.
     */
    int isProfilePic = 0, isNoneSelect = 0, isImageUpdate = 0, isFromDone = 0;
    /**
     * Local file that the submit upload reads; set from the camera or gallery result, or from the
     * savepic fallback.
     */
    File tempUriProfile;
    Uri tempUriProfile1;

    /**
     * S3 object key for the photo, built on submit as a time value plus ".jpg" and passed to
     * getRegisterUser; it stays empty if no upload was started in this activity.
     */
    String storefilenameProfile = "";
    /**
     * bucket, mid and secretKey are filled from the first entry of the getFtpDetails response and
     * stay empty until that response arrives; the submit upload reads all three.
     */
    String bucket = "";
    CircleImageView userImg;
    /**
     * selectedSchoolId and selectedSchoolName are set by onItemClickListener when a suggestion is
     * tapped; the submit path works out the school id from the typed text on its own.
     */
    String secretKey = "", mid = "", selectedSchoolId = "", selectedClassId = "", selectedSchoolName = "", selectedClassName = "";
    ProgressBar progressBar;
    CustomListAdapter mCustomListAdapter;
    CustomListClassAdapter mCustomListClassAdapter;
    ArrayAdapter<String> Classadapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registration);
        // Needs the layout set just above, so that findViewById in init finds the views.
        init();
    }

    private void init() {
        // The whole setup sits in one try block, so an exception part way through skips the rest
        // of the setup and leaves the later listeners unset.
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                setTitle("Registration");
            }
            mImgSelect = (ImageView) findViewById(R.id.selectImg);
            mEdtName = (TextInputEditText) findViewById(R.id.input_fname);
            mEdtNumber = (TextInputEditText) findViewById(R.id.input_number);
            mEdtEmail = (TextInputEditText) findViewById(R.id.input_Email);
            mEdtAddress = (TextInputEditText) findViewById(R.id.input_Address);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            mSpnClass = (Spinner) findViewById(R.id.spnClass);
            // Read before getSchoolList runs, because both list requests send DeviceId.
            DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            mAutoTxtSchoolName = (AutoCompleteTextView) findViewById(R.id.input_SchoolName);
            mCardSubmit = (MaterialCardView) findViewById(R.id.cardContinue);
            userImg = (CircleImageView) findViewById(R.id.user_img);
            // Started at once and not awaited; the submit upload uses whatever bucket and
            // credentials are stored at the moment of the click.
            getFtpDetails();

            mSpnClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the "Select Class" placeholder, so it clears the id; any other
                    // position reads the id at the same index, which lines up because both class
                    // lists carry the placeholder at index 0. Example: ids ["0","12"] with names
                    // ["Select Class","Six"]; choosing position 1 stores "12".
                    if (position == 0) {
                        mStrSelcetedClassId = "";
                    } else {
                        mStrSelcetedClassId = mClassIdArray.get(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Loads schools and, only if that call returns "1", classes, so the class spinner
            // stays empty when the school call fails or the device is offline.
            getSchoolList();

            mCardSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read fresh on every click, so submitData, which may run later from the
                    // upload callback, sends the values as they were at the click.
                    mStrName = mEdtName.getText().toString();
                    mStrNumber = mEdtNumber.getText().toString();
                    mStrEmail = mEdtEmail.getText().toString();
                    mStrAddress = mEdtAddress.getText().toString();
                    // Checks run in this order and stop at the first failure, putting the error on
                    // that one field: name, mobile, email, school text, class, address. Nothing is
                    // sent unless all six pass.
                    if (mStrName != null && !mStrName.equalsIgnoreCase("") && !mStrName.isEmpty()) {
                        if (mStrNumber != null && !mStrNumber.isEmpty() && NewRegistrationActivity.isValidMobile(mStrNumber)) {
                            if (mStrEmail != null && !mStrEmail.isEmpty() && checkEmail(mStrEmail)) {
                                if (mAutoTxtSchoolName.getText().toString() != null && !mAutoTxtSchoolName.getText().toString().equalsIgnoreCase("") && !mAutoTxtSchoolName.getText().toString().isEmpty()) {
                                    if (mStrSelcetedClassId != null && !mStrSelcetedClassId.equalsIgnoreCase("") && !mStrSelcetedClassId.isEmpty()) {
                                        if (mStrAddress != null && !mStrAddress.equalsIgnoreCase("") && !mStrAddress.isEmpty()) {
                                            // Resolves the school id. An exact, case-sensitive
                                            // match of the typed text among the loaded names gives
                                            // the id at the same index; otherwise, or when no list
                                            // loaded, the typed text itself is sent as the school
                                            // id. Example: names ["Alpha"], ids ["7"]; typing
                                            // "Alpha" sends "7", typing "alpha" sends "alpha".
                                            if (mSchoolNameArray != null && mSchoolNameArray.size() > 0) {
                                                if (mSchoolNameArray.contains(mAutoTxtSchoolName.getText().toString())) {
                                                    int pos = mSchoolNameArray.indexOf(mAutoTxtSchoolName.getText().toString());
                                                    mStrSchoolId = mSchoolIDArray.get(pos);
                                                } else {
                                                    mStrSchoolId = mAutoTxtSchoolName.getText().toString();
                                                }
                                            } else {
                                                mStrSchoolId = mAutoTxtSchoolName.getText().toString();
                                            }
                                            // With a photo chosen, registration waits for the S3
                                            // upload. The key is made now, and a client is built
                                            // from mid and secretKey in region AP_SOUTH_1, with
                                            // the endpoint overridden only when
                                            // Constvalue.S3_ENDPOINT is non-empty.
                                            if (isProfilePic == 1) {
                                                storefilenameProfile = CommonClass.GetTimeTicks().toString() + ".jpg";
                                                progressBar.setVisibility(View.VISIBLE);
                                                BasicAWSCredentials credentials = new BasicAWSCredentials(mid, secretKey);
                                                AmazonS3Client s3Client = new AmazonS3Client(credentials);
                                                s3Client.setRegion(Region.getRegion(Regions.AP_SOUTH_1));
                                                if (!Constvalue.S3_ENDPOINT.isEmpty()) {
                                                    s3Client.setEndpoint(Constvalue.S3_ENDPOINT);
                                                }
                                                TransferUtility transferUtility = new TransferUtility(s3Client, NewRegistrationActivity.this);
                                                // Uploads the file at tempUriProfile's path into
                                                // bucket under storefilenameProfile; submitData
                                                // later passes that same key to getRegisterUser.
                                                TransferObserver observer = transferUtility.upload(bucket, storefilenameProfile, new File(String.valueOf(tempUriProfile)));

                                                observer.setTransferListener(new TransferListener() {
                                                    @Override
                                                    public void onStateChanged(int id, TransferState state) {
                                                        // Only COMPLETED triggers registration. Other
                                                        // states, failure states included, do nothing here,
                                                        // and errors reported through onError show a retry
                                                        // toast and hide the progress bar.
                                                        if (state == TransferState.COMPLETED) {
                                                            submitData();
                                                        }
                                                    }

                                                    @Override
                                                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                                                    }

                                                    @Override
                                                    public void onError(int id, Exception ex) {
                                                        CommonClass.showToast(NewRegistrationActivity.this, "Please Try Again Later");
                                                        progressBar.setVisibility(View.GONE);
                                                        ex.printStackTrace();
                                                    }
                                                });
                                            } else {
                                                // No photo to upload: register straight away with
                                                // storefilenameProfile as it stands, which is empty
                                                // unless an earlier upload attempt in this activity
                                                // set it.
                                                submitData();
                                            }
                                        } else {
                                            mEdtAddress.setError("Please Enter Address");
                                        }
                                    } else {
                                        Toast.makeText(NewRegistrationActivity.this, "Please Select Class Name", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    mAutoTxtSchoolName.setError("Please Enter School Name");
                                }
                            } else {
                                mEdtEmail.setError("Please enter valid email!");
                            }
                        } else {
                            mEdtNumber.setError("Please enter valid Mobile no.!");
                        }
                    } else {
                        mEdtName.setError("Please Enter Name");
                    }
                }
            });
            mImgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the image opens the photo source dialog.
                    selectImage();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests upload settings with the fixed arguments "3" and "0" and keeps only the first list
     * entry: first goes to bucket, second to mid, third to secretKey. A response other than "1"
     * leaves the fields empty. A null body or an empty list throws inside onResponse and is
     * logged, also leaving them empty.
     */
    private void getFtpDetails() {
        try {
            if (isOnline()) {
                ((MyApplication) getApplicationContext()).getRetroFitInterface().getFtpDetails("3", "0")
                        .enqueue(new Callback<AppService>() {
                            @Override
                            public void onResponse(Call<AppService> call, Response<AppService> response) {
                                try {
                                    AppService mainResponse = response.body();
                                    if (mainResponse.getResponse() != null && mainResponse.getResponse().equalsIgnoreCase("1")) {
                                        mid = mainResponse.getStrlist().get(0).getSecond();
                                        secretKey = mainResponse.getStrlist().get(0).getThird();
                                        bucket = mainResponse.getStrlist().get(0).getFirst();
                                        Log.e("hbjd", mid + "\n" + bucket);
                                    } else {
                                        CommonClass.showLog("getFtpDetails 232 ", mainResponse.getResponse());
                                    }
                                } catch (Exception e) {
                                    CommonClass.writelog("NewRegistrationActivity", "getFtpDetail::701" + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<AppService> call, Throwable t) {
                                CommonClass.writelog("NewRegistrationActivity", "getFtpDetail:709" + t.getMessage());
                            }
                        });
            } else {
                // Offline at start means no retry, so the settings stay empty for this activity
                // instance.
                CommonClass.showToast(this, "No Internet");
            }
        } catch (Exception e) {
            CommonClass.printStackTrace(e);
        }
    }

    /**
     * Called only from the success path of getSchoolList. Rebuilds the class lists on each
     * response, seeding index 0 with the placeholder before appending the server rows, so spinner
     * positions and ids stay aligned.
     */
    private void getClassList() {
        try {
            if (isOnline()) {
                ((MyApplication) getApplicationContext()).getRetroFitInterface().getClassList(DeviceId)
                        .enqueue(new Callback<AppService>() {
                            @Override
                            public void onResponse(Call<AppService> call, Response<AppService> response) {
                                try {
                                    AppService mainResponse = response.body();
                                    mClassIdArray.clear();
                                    mClassNameArray.clear();
                                    mClassIdArray.add("0");
                                    mClassNameArray.add("Select Class");
                                    // A null body throws here. A response other than "1" leaves
                                    // only the placeholder in the lists and sets no adapter.
                                    if (mainResponse.getResponse().equalsIgnoreCase("1")) {
                                        List<AppService.ListArray> strlist = mainResponse.getStrlist();
                                        if (strlist != null) {
                                            for (int i = 0; i < strlist.size(); i++) {
                                                mClassIdArray.add(strlist.get(i).getFirst());
                                                mClassNameArray.add(strlist.get(i).getSecond());
                                            }
                                        }
                                        // The size test passes whenever this line is reached,
                                        // since the placeholder was added above; a new adapter is
                                        // created for each response.
                                        if (mClassNameArray != null && mClassNameArray.size() > 0) {

                                            // This getView override styles only the closed
                                            // spinner's shown row, with the textbg color and 15sp
                                            // text; dropdown rows come from getDropDownView and
                                            // are not restyled here.
                                            Classadapter = new ArrayAdapter<String>(
                                                    NewRegistrationActivity.this, R.layout.type_spinner_item, mClassNameArray) {
                                                @Override
                                                public View getView(int position, View convertView, ViewGroup parent) {
                                                    View view = super.getView(position, convertView, parent);
                                                    TextView tv = (TextView) view;
                                                    tv.setTextColor(getResources().getColor(R.color.textbg));
                                                    tv.setTextSize(15);
                                                    return view;
                                                }

                                            };
                                            mSpnClass.setAdapter(Classadapter);
                                            Classadapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                    CommonClass.writelog("NewRegistrationActivity", "getFtpDetail::701" + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<AppService> call, Throwable t) {
                                CommonClass.writelog("NewRegistrationActivity", "getFtpDetail:709" + t.getMessage());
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
     * Sends the registration with the snapshot fields, storefilenameProfile, the app version and
     * two fixed "0" arguments. On response "1" it opens OTPActivity with the mobile number and the
     * IsfromRegistration marker, finishes this screen and runs the transition animation. Any other
     * answer only hides the progress bar and shows no message.
     */
    private void submitData() {
        try {
            if (isOnline()) {
                // The no-photo path reaches here without the progress bar having been shown, so it
                // is shown here for both paths.
                hideKeyboard(this);
                progressBar.setVisibility(View.VISIBLE);
                ((MyApplication) getApplicationContext()).getRetroFitInterface().getRegisterUser(storefilenameProfile, mStrName,
                        mStrNumber, mStrSelcetedClassId, mStrAddress, mStrSchoolId, mStrEmail, CommonClass.GetAppVersion(this), "0", "0")
                        .enqueue(new Callback<AppService>() {
                            @Override
                            public void onResponse(Call<AppService> call, Response<AppService> response) {
                                try {
                                    AppService service = response.body();
                                    if (service.getResponse() != null && service.getResponse().equalsIgnoreCase("1")) {
                                        Intent intent = new Intent(NewRegistrationActivity.this, OTPActivity.class);
                                        intent.putExtra("Number", mStrNumber);
                                        intent.putExtra("IsfromRegistration", "IsfromRegistration");
                                        startActivity(intent);
                                        finish();
                                        onClickAnimation();
                                        Toast.makeText(NewRegistrationActivity.this, "Registered Successfully!", Toast.LENGTH_SHORT).show();
                                        progressBar.setVisibility(View.GONE);
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    // A null body lands here as an exception; hiding the progress
                                    // bar lets the submit button be used again.
                                    progressBar.setVisibility(View.GONE);
                                    CommonClass.writelog("NewRegistrationActivity", "getFtpDetail::701" + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<AppService> call, Throwable t) {
                                CommonClass.writelog("NewRegistrationActivity", "getFtpDetail:709" + t.getMessage());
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
        List<String> list = new ArrayList<>();
        list.add("School 1");
        list.add("School 2");
        list.add("School 3");
        list.add("School 4");
        list.add("School 5");
        list.add("School 6");
        return list;
    }

    private List<String> getDataClass() {
        List<String> list = new ArrayList<>();
        list.add("Class 1");
        list.add("Class 2");
        list.add("Class 3");
        list.add("Class 4");
        list.add("Class 5");
        list.add("Class 6");
        return list;
    }

    public boolean checkEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Working copy for isValidMobile; because it is static, a single field is shared by every
     * call.
     */
    static String target1;

    /**
     * Strips "+91" and some formatting characters, splits on commas and requires each part to be
     * exactly 10 characters long; only lengths are compared, not digits. "+91" is removed before
     * the lone "+" so the country code goes whole: "+91 98765 43210" becomes "9876543210" and
     * passes, whereas removing "+" first would leave "919876543210", which is 12 characters.
     */
    public static boolean isValidMobile(String phone) {
        target1 = phone.trim();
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
        // String.split drops trailing empty parts, so "9876543210," still passes, while an empty
        // input gives one empty part and fails; "111,2222222222" fails on its first part.
        String[] tempNo = target1.split(",");
        for (int i = 0; i < tempNo.length; i++) {
            if (tempNo[i].length() != 10) {
                return false;
            }
        }
        return true;
    }

    private void selectImage() {
        // The dialog shows these three labels, and each branch below compares the label text of
        // the tapped index.
        final CharSequence[] options = {"Choose from Gallery", "None", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    if (ContextCompat.checkSelfPermission(NewRegistrationActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        checkpermissionstatus(1);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra("android.intent.extras.CAMERA_FACING", android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
                        startActivityForResult(intent, 1);
                    }
                } else if (options[item].equals("Choose from Gallery")) {

                    // The gallery asks for storage permission first when it is denied; otherwise
                    // it launches ACTION_PICK with request code 2, which onActivityResult handles.
                    if (ContextCompat.checkSelfPermission(NewRegistrationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        checkpermissionstatus(2);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 2);
                    }
                } else if (options[item].equals("None")) {
                    // None shows the camera icon, sets isNoneSelect and clears isProfilePic, so
                    // submit skips the upload; tempUriProfile keeps any earlier file, but it is
                    // not uploaded while isProfilePic is 0.
                    Bitmap image = BitmapFactory.decodeResource(NewRegistrationActivity.this.getResources(), R.drawable.camera_thin_line_icon);
                    userImg.setImageBitmap(image);
                    isNoneSelect = 1;
                    isProfilePic = 0;
                } else if (options[item].equals("Cancel")) {
                    // Cancel also clears isProfilePic, so an image picked earlier is not uploaded
                    // even though it may still be displayed.
                    isNoneSelect = 0;
                    isProfilePic = 0;
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Code 1 carries a camera thumbnail and code 2 a
        // gallery content URI; each path sets isProfilePic to 1 and points tempUriProfile at a
        // file for the upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                //used to take new photo from camera
                try {
                    // The thumbnail comes from the "data" extra. It is written to the shared media
                    // store and the file path of the new row becomes the upload file. isProfilePic
                    // is set before that write, so a failure in it leaves the flag at 1.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    userImg.setImageBitmap(bitmap);
                    isProfilePic = 1;
                    tempUriProfile1 = getImageUri(NewRegistrationActivity.this.getApplicationContext(), bitmap);
                    tempUriProfile = new File(getRealPathFromURI(tempUriProfile1));
                } catch (Exception e) {
                    CommonClass.writelog("onActivityResult:659", e.getMessage());
                }
            } else if (requestCode == 2) {
                try {
                    //used to take new photo from gallery
                    Uri selectedImage = data.getData();
                    // Set before the lookup, so it remains 1 when the path lookup fails and the
                    // fallback below succeeds.
                    isProfilePic = 1;
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    // The DATA column of the media store gives a file path for the picked image. A
                    // null cursor or a missing column throws and falls into the catch below.
                    Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                    tempUriProfile = new File(picturePath);
                    Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
                    Log.w("path of image", picturePath + "");
                    // After None was chosen the file is decoded directly into the view. Otherwise
                    // Picasso loads it with a placeholder while loading and the camera icon on
                    // error.
                    if (isNoneSelect == 1) {
                        userImg.setImageBitmap(thumbnail);
                    } else {
                        Picasso.with(NewRegistrationActivity.this).load("file://" + picturePath)
                                .placeholder(R.drawable.placeholder_img).error(R.drawable.camera_thin_line_icon)
                                .into(userImg);
                    }
                } catch (Exception ex) {
                    // Fallback when the path lookup fails: decode the image straight from its URI
                    // and use the file returned by MyApplication.savepic as the upload source. If
                    // this also throws, isProfilePic goes back to 0 and submit skips the upload.
                    try {
                        Uri selectedImageUri = data.getData();
                        Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                        if (bm != null) {
                            userImg.setImageBitmap(bm);
                            tempUriProfile = ((MyApplication) NewRegistrationActivity.this.getApplicationContext()).savepic(bm);
                        }
                    } catch (Exception e) {
                        isProfilePic = 0;
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Fetches schools for this device and appends each row's first value to the id list and its
     * second to the name list, without clearing them first; init calls it once. On "1" it binds
     * the names to the autocomplete and then calls getClassList, so classes load only after a
     * successful school response, even when that response has no rows.
     */
    private void getSchoolList() {
        try {
            if (isOnline()) {
                ((MyApplication) getApplicationContext()).getRetroFitInterface().getSchoolList(DeviceId)
                        .enqueue(new Callback<AppService>() {
                            @Override
                            public void onResponse(Call<AppService> call, Response<AppService> response) {
                                try {
                                    AppService mainResponse = response.body();
                                    if (mainResponse.getResponse().equalsIgnoreCase("1")) {
                                        List<AppService.ListArray> strlist = mainResponse.getStrlist();
                                        if (strlist != null) {
                                            for (int i = 0; i < strlist.size(); i++) {
                                                mSchoolIDArray.add(strlist.get(i).getFirst());
                                                mSchoolNameArray.add(strlist.get(i).getSecond());
                                            }
                                        }
                                        if (mSchoolNameArray != null && mSchoolNameArray.size() > 0) {
                                            mCustomListAdapter = new CustomListAdapter(NewRegistrationActivity.this, R.layout.autocomplete_row, mSchoolNameArray);
                                            mAutoTxtSchoolName.setAdapter(mCustomListAdapter);
                                            mCustomListAdapter.notifyDataSetChanged();
                                            // Tapping a suggestion records its id and name through
                                            // onItemClickListener.
                                            mAutoTxtSchoolName.setOnItemClickListener(onItemClickListener);
                                        }
                                        getClassList();
                                    }
                                } catch (Exception e) {
                                    CommonClass.writelog("NewRegistrationActivity", "getFtpDetail::701" + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<AppService> call, Throwable t) {
                                CommonClass.writelog("NewRegistrationActivity", "getFtpDetail:709" + t.getMessage());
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
     * Compresses the bitmap into a byte buffer, then inserts it into the shared image store under
     * the title "Title" and parses the returned content URI string into a Uri.
     */
    public Uri getImageUri(Context mContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Queries the URI and returns the DATA (file path) column of its first row. With no resolver
     * or a null cursor it returns "", which the caller turns into new File("").
     */
    public String getRealPathFromURI(Uri contentUri) {
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String path = cursor.getString(idx);
                cursor.close();
                return path;
            }
        }
        return "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                // Respond to the action bar's Up/Home button
                case android.R.id.home:
                    onBackPressed();
                    break;
                default:
            }
        } catch (Exception e) {
            CommonClass.writelog("onOptionsItem:534:ErrorMsg::", e.getMessage());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On API 23 and later, builds a comma-joined string of the one permission that the branch
     * needs if it is not yet granted. It requests that permission with the same code as the intent
     * it guards (1 camera, 2 storage), so onRequestPermissionsResult can launch that intent.
     * Earlier API levels request nothing here, since permissions there are granted at install;
     * exceptions are ignored.
     */
    public void checkpermissionstatus(int i) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String str = "";
                Boolean isNeedPer1 = false, isNeedPer2 = false;
                //For Camera
                if (i == 1) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        isNeedPer1 = true;
                        if (!str.isEmpty()) {
                            str += "," + Manifest.permission.CAMERA;
                        } else
                            str = str + Manifest.permission.CAMERA;
                    }
                    ActivityCompat.requestPermissions(this, str.split(","), 1);
                } else if (i == 2) {
                    //For WRITE_EXTERNAL_STORAGE
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        isNeedPer2 = true;
                        if (!str.isEmpty()) {
                            str += "," + Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        } else
                            str = str + Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    }
                    ActivityCompat.requestPermissions(this, str.split(","), 2);
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Resumes the action that asked for permission. Code 1 opens the camera with a
        // front-facing hint extra and code 2 opens the gallery picker, each reusing its request
        // code for onActivityResult. An empty grantResults array does nothing for code 1 but shows
        // Permission Denied for code 2.
        switch (requestCode) {
            case 1:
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
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the activity then finishes explicitly and plays
        // onBackClickAnimation.
        super.onBackPressed();
        finish();
        onBackClickAnimation();
    }

    /**
     * Maps the tapped suggestion back into the name list by its text and, when it is found, stores
     * the id at that index along with the name. With duplicate school names indexOf returns the
     * first, so the first school's id is stored. As a field initializer it exists before
     * getSchoolList attaches it.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mSchoolNameArray != null && mSchoolNameArray.size() > 0) {
                int pos = mSchoolNameArray.indexOf(parent.getItemAtPosition(position).toString());
                if (pos != -1) {
                    selectedSchoolId = mSchoolIDArray.get(pos);
                    selectedSchoolName = mSchoolNameArray.get(pos);
                }
            }
        }
    };

}
