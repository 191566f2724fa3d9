/*
 * Gathers the app's shared helpers around one private SharedPreferences file named by
 * Constvalue.PREF_NAME. An instance is built from any Context and reads and writes session values;
 * it also uses that Context for content queries and the connectivity check. Static methods cover
 * screen transitions, action bar setup, device and app details, toasts and SMS retrieval. Logging
 * and downloads share an Admin folder under external storage: CreateLogFolder makes it, writelog
 * appends to log.txt there, and SavePdf saves files beside it. Most helpers catch their own
 * exceptions and fall back to a default value or a log entry.
 */
package com.jalsalio.androidweb.Common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.jalsalio.androidweb.BaseActivity;
import com.jalsalio.androidweb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonClass {
    /**
     * Opened once in the constructor; every session getter and setter below goes through this same
     * file, so all keys share one namespace.
     */
    public SharedPreferences settings;
    Context activity;
    ArrayList<HashMap<String, String>> cart_array;
    static final String tag = "CommonClass";
    public static ProgressDialog ringProgressDialog;

    public CommonClass(Context activity) {
        this.activity = activity;
        settings = activity.getSharedPreferences(Constvalue.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Slides the incoming screen in from the right; overridePendingTransition only takes effect
     * when called just after startActivity or finish, and any exception is ignored.
     */
    public void onClickAnimation(Activity mActivity) {

        try {
            mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } catch (Exception e) {
        }

    }

    public void onBackClickAnimation(Activity mActivity) {

        try {
            mActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        } catch (Exception e) {
        }

    }

    /**
     * commit writes to disk synchronously on the calling thread; its boolean result is ignored,
     * but the value is readable through getSession right after.
     */
    public void setSession(String name, String value) {
        settings.edit().putString(name, value).commit();
    }


    public void setSessionInt(String name, int value) {
        settings.edit().putInt(name, value).commit();
    }

    /**
     * Returns 0 for a missing key, so a stored 0 and an absent key look the same to callers.
     */
    public int getSessionInt(String name) {
        return settings.getInt(name, 0);
    }

	public void setSessionBool(String name, boolean value) {
		settings.edit().putBoolean(name, value).commit();
	}

    /**
     * Returns an empty string, not null, when the key was never set; getSessionBool likewise
     * returns false.
     */
    public String getSession(String name) {
        return settings.getString(name, "");
    }


    public boolean getSessionBool(String name) {
        return settings.getBoolean(name, false);
    }


    /**
     * Turns on the up button and custom view; on API 14 and above, the title is blanked and the
     * mainactionbar layout's label shows titletext, otherwise only the launcher icon is set. The
     * context is then cast to BaseActivity to show an ad for adId; if it is not one, the exception
     * is caught and logged after the bar is already configured.
     */
    public static void setActionbar(final ActionBar actionbar, Activity mActivity, Context context, final String titletext, final String edittext, final String adId) {

        try {

            writelog("Called", "1");

            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowHomeEnabled(true);
            actionbar.setDisplayShowCustomEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                actionbar.setTitle("");

                View customNav = mActivity.getLayoutInflater().inflate(R.layout.mainactionbar, null);
                final TextView label = (TextView) customNav.findViewById(R.id.label);
                label.setText(titletext);
                actionbar.setCustomView(customNav);
            } else {
                actionbar.setIcon(R.mipmap.ic_launcher);
            }
            ((BaseActivity) context).showFullScreenAd(context, adId);
        } catch (Exception ex) {
            CommonClass.writelog("CommonClass setActionbar()", "MSG:" + ex.getMessage());
        }

    }

    /**
     * True only when the state is exactly "mounted", so read-only media ("mounted_ro") counts as
     * absent; if reading the state throws, the initial true is returned.
     */
    public static Boolean CheckExternalSdCardPresent() {
        Boolean b = true;
        try {
            String firstExtSdCardPath = Environment.getExternalStorageState();
            b = firstExtSdCardPath.equals("mounted");
        } catch (Exception ex) {
        }

        return b;
    }

    /**
     * Keeps only the first and last parts of the stored "#"-separated value: "3#7#9" gives "3#9"
     * and "3" gives "3". An empty value, or a first part of "0" such as "0#5", gives an empty
     * string.
     */
    public static String GetGroupIds(Activity mActivity) {
        String strGroupIds = "";
        try {
            CommonClass objcommon = new CommonClass(mActivity);
            String[] arrgroupid = objcommon.getSession(Constvalue.selectedGroupId).split("#");
            if (arrgroupid[0] != null && !arrgroupid[0].equals("") && !arrgroupid[0].equals("0")) {
                if (arrgroupid.length > 1)
                    strGroupIds = arrgroupid[0] + "#" + arrgroupid[arrgroupid.length - 1];
                else
                    strGroupIds = arrgroupid[0];
            }
        } catch (Exception ex) {
        }

        return strGroupIds;
    }

    /**
     * Seconds since the epoch; integer division drops the milliseconds, so 1999 ms gives 1.
     */
    public static Long GetTimeTicks() {
        Long tsLong = System.currentTimeMillis() / 1000;
        return tsLong;
    }

    /**
     * Stores 1 in Constvalue.setApiVersionCode below API 21 (Lollipop) and 0 on newer devices.
     */
    public static void setApiVersionCode() {
        try {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Constvalue.setApiVersionCode = 1;
            } else {
                Constvalue.setApiVersionCode = 0;
            }
        } catch (Exception ex) {
            CommonClass.printStackTrace(ex);
        }
    }

    /**
     * Returns the first row's "_data" value for uri, or null when the cursor is null or empty. The
     * finally block closes the cursor even after the early return. Query errors are not caught
     * here and reach the caller.
     */
    public String getDataColumn(Uri uri, String selection,
                                String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Each of these four checks compares the URI's authority with a fixed provider authority;
     * calling equals on the literal means a URI without an authority gives false rather than
     * throwing.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri
                .getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri
                .getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri
                .getAuthority());
    }


    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
        }
        return deviceId;
    }

    /**
     * One line starting "Details: " with ANDROID_ID and Build fields joined by "|||"; any
     * exception leaves the result empty.
     */
    public static String getDeviceDetails(Context context) {
        String deviceId = "";
        try {
            deviceId = "Details: " + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "|||" + Build.DEVICE + "|||" + Build.MODEL + "|||" + Build.PRODUCT + "|||" + Build.VERSION.SDK + "|||" + Build.VERSION.RELEASE + "|||" + Build.MANUFACTURER + "|||" + Build.BRAND + "|||" + Build.HARDWARE + "|||" + Build.SERIAL;
        } catch (Exception ex) {
        }
        return deviceId;
    }

    /**
     * Resolves the Admin folder under the external storage root and creates it with any missing
     * parents; writelog and SavePdf both place their files here.
     */
    public static File CreateLogFolder() {
        File SDCardRoot = null;
        try {
            if (CheckExternalSdCardPresent()) {
                SDCardRoot = new File(Environment.getExternalStorageDirectory() + File.separator + "Admin");
            } else {
                SDCardRoot = new File(Environment.getExternalStorageDirectory() + File.separator + "Admin");
            }

            if (!SDCardRoot.exists()) {
                SDCardRoot.mkdirs();
            }
        } catch (Exception ex) {
            writelog("CommonClass", "Exception CreateLogFolder() 133" + ex.getMessage() + "::::" + ex.getStackTrace());
        }
        return SDCardRoot;
    }


    public static void Logwrite(String tag, String value) {
        // Intentionally does nothing.
    }

    /**
     * Writes to logcat at error level, then appends a timestamped entry to Admin/log.txt, creating
     * the file when needed; I/O errors are printed, not thrown.
     */
    public static void writelog(String tag, String value) {

        Log.e(tag, value);
        File SDCardRoot = CreateLogFolder();
        File FileName = new File(SDCardRoot, "log.txt");
        // Integer division turns bytes into KiB, and the log restarts once that exceeds 5000:
        // 5,120,000 bytes gives 5000 and is kept, while 5,121,024 gives 5001 and is deleted.
        long filesizemb = (FileName.length()) / 1024;
        PrintWriter printWriter = null;
        if (filesizemb > 5000) {
            FileName.delete();
        }
        try {
            // Time.month is zero-based, hence the +1 in the entry; hour, minute and second are not
            // zero-padded, e.g. 9:5:3.
            Time dt = new Time();
            dt.setToNow();

            if (!FileName.exists()) {
                FileName.createNewFile();
            }
            long fileSize = FileName.length();
            // The true flag opens in append mode so earlier entries survive.
            printWriter = new PrintWriter(new FileOutputStream(FileName, true));

            printWriter.write("File  : " + tag + "    " + "Date:" + dt.monthDay + ":" + (dt.month + 1) + ":" + dt.year + "    " + dt.hour + ":" + dt.minute + ":" + dt.second + "\nLog  : " + value + "\n\n");

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.flush();
                printWriter.close();
            }
        }
    }

	  /**
	   * Downloads url with a blocking GET into Admin/filename, replacing any file of that name;
	   * only spaces are percent-encoded. The file is opened before connecting, so a failed request
	   * can leave it empty or partial. On the main thread, the network call throws and lands in
	   * the catch like any other failure.
	   */
	  public static void SavePdf(final Context mContext, final String url, final String filename) {
		  FileOutputStream outputStream = null;
		  HttpURLConnection con = null;
		  try {

              String encodedUrl = url.replace(" ", "%20");

              File SDCardRoot = CreateLogFolder();
              File file = new File(SDCardRoot, filename);
              outputStream = new FileOutputStream(file);

              con = (HttpURLConnection) new URL(encodedUrl)
                      .openConnection();
              con.setRequestMethod("GET");
              con.connect();
              InputStream fis = con.getInputStream();

              byte[] buffer = new byte[2048];
              int read;
              // read returns -1 at end of stream, ending the loop; each pass writes only the bytes
              // just read into the 2048-byte buffer.
              while ((read = fis.read(buffer)) > 0) {
                  outputStream.write(buffer, 0, read);
              }

              fis.close();
              outputStream.close();
              // Logwrite does nothing, so a successful download leaves no log entry.
              CommonClass.Logwrite("Commonutility", "Save Circular successfuly");

		  }catch (final Exception e) {
			  CommonClass.writelog("Commonutilities","Exception saveCircular() 889" + e.getMessage()	+ "::::" + e.getStackTrace());
              e.printStackTrace();
		  } finally {
              // Closing an already closed stream is harmless here; the connection is released
              // whether or not the download worked.
              try {
                  if (outputStream != null) outputStream.close();
              } catch (Exception ex) {
                  ex.printStackTrace();
              }
              if (con != null) con.disconnect();
		  }
	  }

    public static void printStackTrace(Exception ex) {
        try {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLog(String tag, String msg) {
        try {
            Log.e(tag, msg);
        } catch (Exception ex) {
            CommonClass.printStackTrace(ex);
        }
    }

    public static String GetAppVersion(Context context) {
        String versionCode = "0";
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (Exception ex) {
            writelog("CommonClass", "Exception CreateLogFolder() 133" + ex.getMessage() + "::::" + ex.getStackTrace());
        }
        return versionCode;
    }

    /**
     * Returns the versionName, not the app name. A null versionName becomes the text "null"
     * through the + "" concatenation, and "0" comes back if the lookup throws.
     */
    public static String GetAppName(Context context) {
        String versionName = "0";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "";
        } catch (Exception ex) {
            writelog("CommonClass", "Exception CreateLogFolder() 133" + ex.getMessage() + "::::" + ex.getStackTrace());
        }
        return versionName;
    }

    public static void  showToast(Context Context, String msgtext) {
      try{
          Toast.makeText(Context, msgtext, Toast.LENGTH_SHORT).show();
      }catch (Exception ex){
          printStackTrace(ex);
      }
    }

    /**
     * Starts the Play services SMS Retriever; both listeners only log, and any matching message
     * arrives later through the SMS Retriever broadcast rather than here.
     */
    public static void startSmsRecevier(Context context) {

        try{
            Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.e("649:","Successfully started retriever");
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.e("656:","Failed to start retriever");
                }
            });


        }catch (Exception ex){
            CommonClass.printStackTrace(ex);
        }

    }

    /**
     * Returns true at the first qualifying network from getAllNetworkInfo, such as a connected
     * Wi-Fi. It returns false when none qualify, when the service is unavailable, or when the loop
     * throws; a throw is also logged.
     */
    public  boolean is_internet_connected() {

        ConnectivityManager conMgr = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr != null){
            try {

                NetworkInfo[] info = conMgr.getAllNetworkInfo();

                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        // A connected mobile IMS network alone does not count as internet access
                        if (info[i].getState() == NetworkInfo.State.CONNECTED
                                && (!info[i].getTypeName().equalsIgnoreCase("MOBILE") || !"IMS".equalsIgnoreCase(info[i].getExtraInfo()))) {
                            return true;
                        }
                    }
                }
            }catch (Exception e) {
                CommonClass.writelog("CommonClass","MSG 370:"+e.getMessage());
            }
        }
        return false;
    }

}
