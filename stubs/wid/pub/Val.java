// Stand-in for the ad SDK: shows no ads.
package wid.pub;

import android.app.Activity;

public class Val {

    public static void init(Activity activity) {
    }

    public static void loadAds(String placement, Activity activity) {
    }

    public static void showAds(String placement, Activity activity) {
    }

    public static void loadAndShow(String placement, Activity activity) {
    }
}
