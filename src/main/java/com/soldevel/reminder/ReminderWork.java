/*
 * Runs as the periodic background job that pushes a true-or-false question onto the screen.
 * doWork() passes through a chain of gates: reminders enabled in AppPrefs, local hour from 8 to
 * 21, a reminder/foreground check, and a minimum gap since the last show. Any failing gate ends
 * the run as success, which keeps the periodic schedule going. When all pass, it records the show
 * time, then on the main thread picks a random question and starts DailyRiddleActivity with its
 * text, category and index.
 */
package com.soldevel.reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.soldevel.truefalse.AppPrefs;
import com.soldevel.truefalse.DailyRiddleActivity;
import com.soldevel.truefalse.Question;
import com.soldevel.truefalse.QuestionRepository;

import commons.app.core.AppUtils;
import commons.app.core.BaseApplication;
import commons.app.core.ConfigManager;
import commons.app.core.LogApi;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ReminderWork extends Worker {

    public ReminderWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {


        if (!AppPrefs.isDialogEnabled()) {
            return ListenableWorker.Result.success();

        }

        // reminders are only pushed between 8:00 and 21:59
        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hourOfDay < 8 || hourOfDay > 21) {
            return ListenableWorker.Result.success();
        }

        // The run is skipped only when both hold, canShowReminder() false and the app in the
        // foreground; either one alone lets it continue.
        if (!AppUtils.canShowReminder() && BaseApplication.isInForeground()) {
            return ListenableWorker.Result.success();
        }

        int minutes = ConfigManager.getInstance().getInt(
                420, new String[]{"Data", "DailyFactInterval"});

        // With the default of 420 minutes the gap is 420*60*1000 = 25,200,000 ms (7 hours), so a
        // question shown 7 hours ago or less ends this run.
        if (System.currentTimeMillis() -
                AppPrefs.getShowTime() <= (minutes * 60 * 1000)) {
            return ListenableWorker.Result.success();
        }

        // The show time is stored before a question is picked, so a run that finds no question
        // still starts a new gap.
        AppPrefs.setShowTime(System.currentTimeMillis());

        // Repository access and the activity start are posted to the main looper; doWork() returns
        // success without waiting for that runnable to run.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                LogApi.log("reminder:", "reminder work start");

                Intent intent = new Intent(BaseApplication.getContext(),
                        DailyRiddleActivity.class);

                QuestionRepository questionRepository = QuestionRepository.getInstance();

                Question riddle = questionRepository.pickRandomQuestion();
                if (null == riddle) {
                    LogApi.log("dailyriddle", "riddle = null");
                    AppUtils.logEvent("No_Question_To_Push");
                    return;
                }

                // These extra keys are the ones DailyRiddleActivity.loadRiddle and
                // MainActivity.showRiddleFromIntent read back.
                intent.putExtra("EXTRA_KEY_RIDDLE", riddle.getQuestion());

                intent.putExtra("daily_riddle_clicked_category", riddle.getCategory());
                intent.putExtra("daily_riddle_clicked_riddle_index", riddle.getIndex());

                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                );

                LogApi.log("dailyriddle", "riddle = " + riddle.getQuestion());

                try {
                    BaseApplication.getContext().startActivity(intent);
                    Map<String, String> params = new HashMap<>();
                    params.put(
                            "os_version",
                            "" + Build.VERSION.SDK_INT
                    );
                    AppUtils.logEvent(
                            "Daily_Question_Pushed_Runtime_2_0",
                            params
                    );
                } catch (Exception e) {
                    // cannot start activity
                    AppUtils.logEvent("Start_Activity_Failed");
                }
            }
        });

        return ListenableWorker.Result.success();
    }
}
