/*
 * Tells whether the running app is debuggable by testing the debuggable bit in its application
 * info flags.
 */
package com.fenmeza.baddoublezxing.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {
    /** True for a debuggable (debug) build. */
    public static boolean isDebugVersion(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
