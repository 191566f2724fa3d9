/*
 * Application object that builds the networking once at startup: one OkHttpClient with 240-second
 * timeouts, an Accept-header interceptor and a body-level logger. That client is shared by two
 * Retrofit instances of the same RetrofitInterface, one on Constvalue.BASE_URL and one on a fixed
 * app-service address. Callers get these and a LocalBroadcastManager through getters that return
 * null until onCreate has run. It also saves bitmaps as JPEG files under Constvalue.FILE_PATH,
 * shrinking large ones with scaleDown first.
 */
package com.jalsalio.androidweb;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.jalsalio.androidweb.Common.CommonClass;
import com.jalsalio.androidweb.Common.Constvalue;
import com.jalsalio.androidweb.Interface.RetrofitInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApplication extends MultiDexApplication {
    public RetrofitInterface mRetrofitInterface;
    public RetrofitInterface mRetrofitInterfaceAppService;
    private LocalBroadcastManager mLocalBroadcastManager;
    String tag = "MyApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs full request and response headers and bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        //Wait up to 240 sec for the server
        httpClient.connectTimeout(240, TimeUnit.SECONDS);
        httpClient.readTimeout(240, TimeUnit.SECONDS);

        // Added before the logger, so logged requests already carry Accept: application/json;
        // header() replaces any Accept value the caller set.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .header("Accept", "application/json")
                        .build();

                //Showing request and parameter on log
                CommonClass.showLog(tag, "Request L49:" + request.toString());
                return chain.proceed(request);
            }
        });
        httpClient.addInterceptor(logging);
        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constvalue.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        mRetrofitInterface = retrofit.create(RetrofitInterface.class);

        // Second API on a fixed base URL that reuses the same client, and with it the same
        // timeouts and interceptors.
        Retrofit retrofitAppService = new Retrofit.Builder()
                .baseUrl("http://app-service.example/Service.asmx/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        mRetrofitInterfaceAppService = retrofitAppService.create(RetrofitInterface.class);
    }

    public RetrofitInterface getRetroFitInterface() {
        return mRetrofitInterface;
    }

    public RetrofitInterface getRetrofitInterfaceAppService() {
        return mRetrofitInterfaceAppService;
    }

    public LocalBroadcastManager getLocalBroadcastInstance() {
        return mLocalBroadcastManager;
    }

    public String getSessionUserId() {
        SharedPreferences sharedPreferences = getSharedPreferences(Constvalue.PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Constvalue.USER_ID, "");
    }

    // Saves the bitmap as a JPEG file, scaling it down first if it is too large
    public File savepic(Bitmap b) {
        // Images wider than 1200 or taller than 1000 are scaled to fit 1000x1000. For example,
        // 1100x900 is kept as is, while 1200x1100 becomes 1000x917. Files are named by the current
        // millisecond time.
        OutputStream fOut = null;
        CommonClass.Logwrite("BeforeImageHeight:Width=", b.getHeight() + " : " + b.getWidth());
        if ((b.getWidth() > 1200) || (b.getHeight() > 1000)) {
            b = scaleDown(b);
        }
        CommonClass.Logwrite("AfterImage Height:Width=", b.getHeight() + " : " + b.getWidth());
        File file = null;
        file = new File(Constvalue.FILE_PATH);
        file.mkdirs();
        file = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            fOut = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            try {
                // Write the image again from an ARGB_8888 copy
                Bitmap bmps = b.copy(Bitmap.Config.ARGB_8888, true);
                // Reopening the file truncates it, so when this block succeeds the file holds only
                // the copy's JPEG. If copy throws first, the original write stays.
                fOut.close();
                fOut = new FileOutputStream(file);
                bmps.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            // A failure opening or writing the first stream returns null instead of the file, and
            // the finally block still closes the stream.
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fOut != null) {
                    fOut.flush();
                    fOut.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return file;
    }

    // Scales the bitmap to fit within 1000x1000, keeping its aspect ratio
    public Bitmap scaleDown(Bitmap realImage) {
        int maxSize = 1000;
        // The smaller ratio makes the longer side fit exactly, so 2000x1500 gives 0.5 and
        // 1000x750. Images already inside 1000x1000 get a ratio above 1 and are enlarged.
        double ratio = Math.min(
                (double) maxSize / realImage.getWidth(),
                (double) maxSize / realImage.getHeight());

        int width = (int) Math.round(ratio * realImage.getWidth());
        int height = (int) Math.round(ratio * realImage.getHeight());

        // Passing true applies filtering for smoother scaled output.
        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                height, true);
        return newBitmap;
    }
}
