// Stand-in for the maker's logging helper: android.util.Log, only when enabled.
package commons.app.core;

import android.util.Log;

public final class LogApi {

    private static boolean enabled;
    private static String defaultTag = "LogApi";

    public static void init(boolean enabled, String tag) {
        LogApi.enabled = enabled;
        defaultTag = tag;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void log(String msg) {
        log(defaultTag, msg);
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(defaultTag, msg);
        }
    }
}
