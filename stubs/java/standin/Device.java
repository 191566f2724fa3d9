// The device's part, for the start and the tests: what a phone has that Robolectric, the Android host
// here, does not set by itself.
package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    /**
     * Networks named by their type, and mobile data with its APN name, as a phone reports them
     * (CommonClass.is_internet_connected reads both).
     */
    public static void mobileData(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", ConnectivityManager.getNetworkTypeName(info.getType()));
            shadowOf(info).setExtraInfo("internet");
        }
    }
}
