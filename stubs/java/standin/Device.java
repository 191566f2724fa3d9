// The device's part, for the start and the tests: what a phone has that Robolectric, the Android host
// here, does not set by itself.
package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    /** Mobile data with its APN name, as a phone reports it (CommonClass.is_internet_connected reads it). */
    public static void mobileData(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setExtraInfo("internet");
        }
    }
}
