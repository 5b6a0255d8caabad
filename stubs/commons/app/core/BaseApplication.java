// Stand-in for the maker's base application: holds the application context, counts started
// activities and initialises WorkManager.
package commons.app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkManager;

public class BaseApplication extends Application {

    private static BaseApplication instance;
    private static volatile int startedActivities;

    public static Context getContext() {
        return instance;
    }

    /** True while one of the app's activities is started. */
    public static boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startedActivities = 0;
    }

    /** Registers the started-activity counter and initialises WorkManager. */
    protected void init() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        WorkManager.initialize(this, new Configuration.Builder().build());
    }
}
