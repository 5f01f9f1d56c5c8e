/*
 * Stand-in for the Android Support Library's ContextCompat, which Maven Central does not serve:
 * only the member the app calls, handed on to the framework (API 23 and up).
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
