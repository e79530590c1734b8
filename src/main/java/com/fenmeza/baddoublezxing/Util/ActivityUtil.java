/*
 * Starts the given activity class from an activity with a plain explicit intent and no extras.
 */
package com.fenmeza.baddoublezxing.Util;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtil {
    public static void skipActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
