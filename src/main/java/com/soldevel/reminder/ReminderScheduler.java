/*
 * Registers the recurring reminder job with WorkManager through a lazily created shared scheduler.
 * schedule() reads the repeat interval in hours from ConfigManager (default 6), converts it to
 * milliseconds and enqueues a periodic request, tagged "reminder", that runs ReminderWork. Below
 * Android M it returns without scheduling anything.
 */
package com.soldevel.reminder;

import android.os.Build;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import commons.app.core.ConfigManager;

import java.util.concurrent.TimeUnit;

public class ReminderScheduler {
    public static ReminderScheduler getInstance() {
        if (null == instance) {
            instance = new ReminderScheduler();
        }

        return instance;
    }

    public void schedule() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // The hours are turned into milliseconds with int arithmetic; with the default of 6 the
        // period is 6*60*60*1000 = 21,600,000 ms.
        int interval = ConfigManager.getInstance().getInt(
                6, new String[]{"Data", "ScheduleInterval"});

        // Periodic work repeating every configured number of hours
        final WorkRequest reminderRefreshWork =
                new PeriodicWorkRequest.Builder(ReminderWork.class,
                        interval * 60 * 60 * 1000, TimeUnit.MILLISECONDS)
                        .addTag("reminder")
                        .build();

         WorkManager.getInstance().enqueue(reminderRefreshWork);
    }



    private static ReminderScheduler instance;
}
