/*
 * Stand-in for the Android Support Library's ActivityCompat, which Maven Central does not serve:
 * only the member the app calls, handed on to the framework (API 23 and up).
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
