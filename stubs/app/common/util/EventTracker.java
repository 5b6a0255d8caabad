// Stand-in for the maker's action counter: the number of answered questions, kept in PrefStore.
package app.common.util;

public final class EventTracker {

    public static void incrementActionCount() {
        PrefStore.getInstance().putInt("action_count", getActionCount() + 1);
    }

    public static int getActionCount() {
        return PrefStore.getInstance().getInt("action_count", 0);
    }
}
