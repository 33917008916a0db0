// Stand-in for a Facebook Audience Network internal type (ad services are not rebuilt here): the
// SDK's per-device settings; the stand-in device shows the video overlay and the ad details.
package unnamed;

import android.content.Context;

public class DeviceUtils {

    public static boolean shouldShowVideoOverlay(Context context) {
        return true;
    }

    public static boolean shouldShowAdDetails(Context context) {
        return true;
    }
}
