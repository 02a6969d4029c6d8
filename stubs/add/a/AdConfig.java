// Stand-in for the ad SDK's exit ad: shows no ad and leaves the activity.
package add.a;

import android.app.Activity;

public class AdConfig {

    public static void showExitAds(Activity activity) {
        activity.finish();
    }
}
