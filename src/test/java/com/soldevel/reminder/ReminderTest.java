/*
 * Checks the reminder path under Robolectric. It looks at the periodic work the app start
 * schedules, then makes one-shot runs of ReminderWork through WorkManager, whose started
 * DailyRiddleActivity intent is fed into the popup and from there into MainActivity. The push
 * helper sets every input the work reads (the dialog switch, the last show time and the local
 * clock) and clears earlier work first, so a test can call it repeatedly. The default time zone,
 * AppPrefs, the QuestionRepository singleton and WorkManager are shared across tests; restoreZone
 * and the rule put back the zone and WorkManager.
 */
package com.soldevel.reminder;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.soldevel.truefalse.AppPrefs;
import com.soldevel.truefalse.DailyRiddleActivity;
import com.soldevel.truefalse.MainActivity;
import com.soldevel.truefalse.Question;
import com.soldevel.truefalse.QuestionFragment;
import com.soldevel.truefalse.QuestionRepository;
import com.soldevel.truefalse.R;
import com.soldevel.truefalse.SettingsActivity;
import com.soldevel.truefalse.WorkManagerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Cancels work and clears WorkManager's static instances after each test, so the next test's
     * application start schedules the reminder afresh, which schedule counts on.
     */
    @Rule
    public WorkManagerRule workManager = new WorkManagerRule();

    // DailyFactInterval in conf.bs, in minutes
    private static final long INTERVAL = 420;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test object is built, before any push replaces the JVM default, so restoreZone
     * can put it back for later tests in the same JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void schedule() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag("reminder").get();
        // Exactly one job carries the reminder tag, so the start enqueues it only once.
        assertEquals(1, infos.size());
        final String id = infos.get(0).getId().toString();
        // Room refuses the main thread
        FutureTask<WorkSpec> task = new FutureTask<>(new Callable<WorkSpec>() {
            @Override
            public WorkSpec call() {
                return WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                        .getWorkSpec(id);
            }
        });
        // The DAO call runs on its own thread and get waits up to ten seconds, throwing
        // TimeoutException beyond that.
        new Thread(task).start();
        WorkSpec spec = task.get(10, TimeUnit.SECONDS);
        assertTrue(spec.isPeriodic());
        // The period is six hours (21,600,000 ms), shorter than the 420-minute gap the work
        // requires since the last show.
        assertEquals(TimeUnit.HOURS.toMillis(6), spec.intervalDuration);
    }

    @Test
    public void push() throws Exception {
        // The clock readings bracket the run; the show time push stored lies 421 minutes before
        // them, so a value inside the bracket must have been written by the work.
        long before = System.currentTimeMillis();
        Intent intent = push(true, 12, INTERVAL + 1);
        long after = System.currentTimeMillis();

        assertEquals(DailyRiddleActivity.class.getName(), intent.getComponent().getClassName());
        String category = category(intent);
        int index = intent.getIntExtra("daily_riddle_clicked_riddle_index", -1);
        // The riddle index must be 1 and equal the category's level afterwards, so the work stores
        // the level of the riddle it picks.
        assertEquals(1, index);
        assertEquals(index, QuestionRepository.getInstance().getCategory(category).getLevel());
        assertEquals(question(intent).getQuestion(), intent.getStringExtra("EXTRA_KEY_RIDDLE"));
        long shown = AppPrefs.getShowTime();
        assertTrue(shown >= before && shown <= after);
    }

    @Test
    public void hours() throws Exception {
        // Nothing starts at local 7:30 and 22:30, while the popup starts at 8:30 and 21:30, so the
        // allowed window begins after 7:30 and by 8:30 and ends after 21:30 and by 22:30.
        assertNull(push(true, 7, INTERVAL + 1));
        assertNotNull(push(true, 8, INTERVAL + 1));
        assertNotNull(push(true, 21, INTERVAL + 1));
        assertNull(push(true, 22, INTERVAL + 1));
    }

    @Test
    public void skips() throws Exception {
        // The switch turned off blocks the push even with the interval passed; a show time 419
        // minutes back blocks it with the switch on.
        assertNull(push(false, 12, INTERVAL + 1));
        assertNull(push(true, 12, INTERVAL - 1));
    }

    @Test
    public void foreground() throws Exception {
        // setup leaves SettingsActivity resumed, so the app is in the foreground while the work
        // runs; without overlay permission no popup starts.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertNull(push(true, 12, INTERVAL + 1));

        ShadowSettings.setCanDrawOverlays(true);
        // With overlay permission granted, the popup starts despite the foreground activity.
        assertNotNull(push(true, 12, INTERVAL + 1));
    }

    @Test
    public void popup() throws Exception {
        Intent intent = push(true, 12, INTERVAL + 1);
        DailyRiddleActivity activity = popup(intent);
        TextView text = activity.findViewById(R.id.riddle_text_view);
        assertEquals(intent.getStringExtra("EXTRA_KEY_RIDDLE"), text.getText().toString());

        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disable() throws Exception {
        DailyRiddleActivity activity = popup(push(true, 12, INTERVAL + 1));

        activity.findViewById(R.id.disable_button).performClick();
        // getLatestDialog returns the newest dialog, so the second click's confirmation is picked
        // up the same way below.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Are you sure"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // AlertDialog delivers button clicks through a main-thread message, so the looper must run
        // before the setting is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefs.isDialogEnabled());

        activity.findViewById(R.id.disable_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPrefs.isDialogEnabled());
    }

    @Test
    public void answer() throws Exception {
        Intent intent = push(true, 12, INTERVAL + 1);
        boolean answer = question(intent).isAnswer();
        // right says whether the user answers correctly, and chosen is then the button pressed.
        // For example, answer false with right true gives chosen false and a click on the false
        // button.
        for (boolean right : new boolean[]{true, false}) {
            DailyRiddleActivity activity = popup(intent);
            boolean chosen = right == answer;
            activity.findViewById(chosen ? R.id.true_button : R.id.false_button).performClick();
            assertTrue(activity.isFinishing());

            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(category(intent), category(started));
            // The different defaults, -1 and -2, make a missing extra on either intent fail the
            // check instead of matching.
            assertEquals(intent.getIntExtra("daily_riddle_clicked_riddle_index", -1),
                    started.getIntExtra("daily_riddle_clicked_riddle_index", -2));
            // The default !chosen likewise fails the check if the extra is absent.
            assertEquals(chosen, started.getBooleanExtra("daily_riddle_answer_true_or_false", !chosen));

            // the user paged on in that category before answering the popup
            QuestionRepository.getInstance().getCategory(category(intent)).setLevel(0);
            // With the level reset to 0, the question shown must come from the intent's index, so
            // MainActivity cannot be reopening at the stored level.
            ActivityController<MainActivity> main =
                    Robolectric.buildActivity(MainActivity.class, started).setup();
            shadowOf(Looper.getMainLooper()).idle();
            View view = shownQuestion(main.get());
            assertEquals(question(intent).getQuestion(), shownText(main.get()));
            ImageView image = view.findViewById(R.id.question1).findViewById(R.id.answerImageView);
            assertEquals(View.VISIBLE, image.getVisibility());
            // The image follows whether the answer was right, not which button was pressed.
            assertEquals(right ? R.drawable.right : R.drawable.wrong,
                    shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(View.VISIBLE, view.findViewById(R.id.prevnextPanel).getVisibility());

            // rotation restores the question screen and pushes the riddle no second time
            main.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            // One back-stack entry means the question screen sits once above home after
            // recreation.
            assertEquals(1, main.get().getFragmentManager().getBackStackEntryCount());
            assertEquals(question(intent).getQuestion(), shownText(main.get()));
        }
    }

    @Test
    public void noRiddle() {
        // An intent without riddle extras, or with a category but no index, makes the popup finish
        // at once.
        assertTrue(popup(new Intent(app, DailyRiddleActivity.class)).isFinishing());
        Intent intent = new Intent(app, DailyRiddleActivity.class)
                .putExtra("daily_riddle_clicked_category", "Animals");
        assertTrue(popup(intent).isFinishing());
    }

    /**
     * Stops the work the app start enqueued, sets the switch, a local time of hour:30 and a show
     * time minutesAgo back, runs ReminderWork through WorkManager and returns the activity it
     * started, or null.
     */
    private Intent push(boolean on, int hour, long minutesAgo) throws Exception {
        WorkManager manager = WorkManager.getInstance(app);
        // Cancelling the periodic job from the app start and waiting until the processor runs
        // nothing makes the request below the only ReminderWork run.
        manager.cancelAllWork().getResult().get();
        Processor processor = WorkManagerImpl.getInstance(app).getProcessor();
        // One ten-second deadline covers both waiting loops; pause fails the test once it passes.
        long end = System.currentTimeMillis() + 10000;
        while (processor.hasWork()) {
            pause(end);
        }

        long now = System.currentTimeMillis();
        // offset is the zone shift in minutes that turns the current UTC minute of day into
        // hour:30, folded into -720..719. Example: at UTC 23:00 (1380) and hour 7, 450 - 1380 =
        // -930, which stays -930 after % 1440; adding 2160 gives 1230, % 1440 keeps 1230, and less
        // 720 gives 510, so the zone is +8:30 and local time is 7:30. The half hour keeps the
        // seconds the work takes inside the same hour.
        long offset = ((hour * 60 + 30 - now / 60000 % 1440) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(new SimpleTimeZone((int) TimeUnit.MINUTES.toMillis(offset), "test"));
        AppPrefs.setDialogEnabled(on);
        // The show time is taken minutesAgo back from the same now used for the zone.
        AppPrefs.setShowTime(now - TimeUnit.MINUTES.toMillis(minutesAgo));

        OneTimeWorkRequest request = OneTimeWorkRequest.from(ReminderWork.class);
        manager.enqueue(request);
        // Polls until the request reaches a finished state (succeeded, failed or cancelled).
        while (!manager.getWorkInfoById(request.getId()).get().getState().isFinished()) {
            pause(end);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so null means the work started
        // nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void pause(long end) throws InterruptedException {
        assertTrue("work timed out", System.currentTimeMillis() < end);
        // WorkManager hands some steps to the main thread
        shadowOf(Looper.getMainLooper()).idle();
        // The short sleep lets WorkManager's background threads progress between main-looper runs.
        Thread.sleep(10);
    }

    private static DailyRiddleActivity popup(Intent intent) {
        // setup takes the activity through create, start and resume, where the popup reads its
        // intent and may finish at once.
        return Robolectric.buildActivity(DailyRiddleActivity.class, intent).setup().get();
    }

    private static View shownQuestion(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.mainLayout).getView();
    }

    private static String shownText(MainActivity main) {
        TextView text = shownQuestion(main).findViewById(R.id.question1)
                .findViewById(R.id.questionTextView);
        return text.getText().toString();
    }

    private static String category(Intent intent) {
        return intent.getStringExtra("daily_riddle_clicked_category");
    }

    private static Question question(Intent intent) {
        return QuestionRepository.getInstance()
                .getQuestions(category(intent))
                .get(intent.getIntExtra("daily_riddle_clicked_riddle_index", -1));
    }
}
