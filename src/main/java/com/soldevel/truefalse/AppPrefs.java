/*
 * Static accessors over the shared PrefStore for an answer-click counter, a flag for whether the
 * rating screen was shown, and a dialog's enabled flag and show time. Each call reads or writes
 * its key directly, with no caching, so the values persist across launches.
 */
package com.soldevel.truefalse;

import app.common.util.PrefStore;

public class AppPrefs {
    /**
     * A missing key reads as 1, so the first increment stores 2.
     */
    public static int getAnswerClickedCount() {
        return PrefStore.getInstance().getInt("PREF_KEY_ANSWER_CLICKED_COUNT", 1);
    }
    public static void setShowTime(long val) {
        PrefStore.getInstance().putLong("dl_show_time", val);
    }
    public static void setDialogEnabled(boolean enabled) {
        PrefStore.getInstance().putBoolean("dl_e", enabled);
    }

    public static void incrementAnswerClickedCount() {
        PrefStore.getInstance().putInt("PREF_KEY_ANSWER_CLICKED_COUNT", getAnswerClickedCount() + 1);
    }

    public static boolean isDialogEnabled() {
        return PrefStore.getInstance().getBoolean("dl_e", true);
    }
    /**
     * The first read stores the current time, so later reads return that first access time instead
     * of 0.
     */
    public static long getShowTime() {
        if (!PrefStore.getInstance().contains("dl_show_time")) {
            PrefStore.getInstance().putLong("dl_show_time", System.currentTimeMillis());
        }
        return PrefStore.getInstance().getLong("dl_show_time", 0l);
    }

    public static boolean hasRateShown() {
        return PrefStore.getInstance().getBoolean("PREF_KEY_RATE_HAS_SHOWN", false);
    }

    public static void markRateShown(){
        PrefStore.getInstance().putBoolean("PREF_KEY_RATE_HAS_SHOWN", true);
    }


}
