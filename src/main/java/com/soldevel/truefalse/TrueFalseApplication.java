/*
 * Sets up app-wide services when the process starts. It installs an event listener that forwards
 * each AppUtils event to Firebase Analytics, then starts logging, remote config, Flurry and the
 * base init(). It then creates the question repository and schedules the reminder job.
 */
package com.soldevel.truefalse;

import android.os.Bundle;

import com.soldevel.reminder.ReminderScheduler;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import commons.app.core.AppUtils;
import commons.app.core.BaseApplication;
import commons.app.core.ConfigManager;
import commons.app.core.LogApi;

import java.util.Map;

public class TrueFalseApplication extends BaseApplication {

    private FirebaseAnalytics firebaseAnalytics;


    @Override
    public void onCreate() {
        super.onCreate();

        AppUtils.setEventListener(
                new AppUtils.EventListener() {
            @Override
            public void onEvent(String eventName, Map<String, String> params) {
                Bundle bundle = new Bundle();
                // Each map entry becomes a string value in the Bundle; an empty map logs the event
                // with an empty Bundle.
                for (Map.Entry<String, String> entry: params.entrySet()) {
                    bundle.putString(
                            entry.getKey(),
                            entry.getValue()
                    );
                }
                // The Firebase instance is fetched on the first event and reused for every later
                // one.
                if (null == firebaseAnalytics) {
                    firebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.getContext());
                }

                firebaseAnalytics.logEvent(eventName, bundle);
            }
        });


        LogApi.init(false, getPackageName());
        LogApi.log("Application has initialized");

        ConfigManager.getInstance().load(
                BaseApplication.getContext(),
                "conf.bs",
                "https://static.example/truefalse/truefalse-3.0.bs"
        );

        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this, "YOUR_FLURRY_API_KEY");

        init();

        QuestionRepository.getInstance();
        // Scheduling runs on each process start, after ConfigManager.load has been called, because
        // schedule() reads ScheduleInterval from ConfigManager.
        ReminderScheduler.getInstance().schedule();

    }

}
