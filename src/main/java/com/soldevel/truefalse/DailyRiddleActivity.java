/*
 * Shows one pushed question on a small screen with True, False, close and disable controls.
 * loadRiddle() reads the question text, category and index from the launch intent or a new intent,
 * and closes the screen when the text is missing. A True or False click forwards the category,
 * index and chosen answer to MainActivity, then closes. The disable button asks for confirmation
 * and turns reminders off in AppPrefs, the flag ReminderWork checks before each push.
 */
package com.soldevel.truefalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import commons.app.core.AdManager;
import commons.app.core.AppUtils;
import commons.app.core.BaseApplication;

public class DailyRiddleActivity extends Activity
        implements View.OnClickListener {

    @Override
    public void finish() {
        // The finishing flag turns repeated calls into no-ops, so super.finish() and the fade-out
        // transition run once even if both loadRiddle and a click call finish().
        if (finishing) {
            return;
        }

        finishing = true;

        super.finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        // Only the true and false buttons register this listener, so any id other than true_button
        // means the false button was pressed.
        boolean isTrue = false;
        if (view.getId() == R.id.true_button) {
            isTrue = true;
        }
        AppUtils.logEvent(
                "Daily_TrueFalse_True_False_Clicked",
                "button", isTrue ? "TRUE" : "FALSE"
        );

        Intent intent = new Intent(
                DailyRiddleActivity.this,
                MainActivity.class
        );
        intent.putExtra("daily_riddle_clicked_category", category);
        intent.putExtra("daily_riddle_clicked_riddle_index", riddleIndex);
        intent.putExtra("daily_riddle_answer_true_or_false", isTrue);
        // CLEAR_TOP closes activities above an existing MainActivity in its task, so the answer
        // reaches it through onNewIntent or a fresh onCreate; both paths call
        // showRiddleFromIntent.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
        );

        startActivity(intent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        overridePendingTransition(R.anim.fade_in, 0);

        setContentView(R.layout.activity_dailyriddle);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }



        riddleTextView = findViewById(R.id.riddle_text_view);
        riddleTextView.setTypeface(AppUtils.getTypeface(
                "fonts/Bitter-Bold.ttf",
                BaseApplication.getContext()));

        findViewById(R.id.close_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        AppUtils.logEvent("Daily_TrueFalse_Close_Clicked");
                    }
                }
        );

        findViewById(R.id.disable_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.logEvent("Disable_Clicked");
                        AlertDialog.Builder builder = new AlertDialog.Builder(DailyRiddleActivity.this);
                        builder.setMessage(
                                "Are you sure you want to disable Daily Quizzes?"
                        );
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppUtils.logEvent("Disable_Alert_No_Clicked");
                            }
                        });
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only Yes changes the preference; the screen stays open and the
                                // current question remains until it is closed.
                                AppPrefs.setDialogEnabled(false);
                                AppUtils.logEvent("Disable_Alert_Disable_Clicked");
                            }
                        });
                        builder.create().show();
                    }
                }
        );


        Button trueButton = findViewById(R.id.true_button);
        trueButton.setOnClickListener(this);
        trueButton.setTypeface(AppUtils.getTypeface(
                "fonts/BanderaPro-Bold.ttf",
                BaseApplication.getContext()));
        Button falseButton = findViewById(R.id.false_button);
        falseButton.setOnClickListener(this);
        falseButton.setTypeface(AppUtils.getTypeface(
                "fonts/BanderaPro-Bold.ttf",
                BaseApplication.getContext()));

        // riddleTextView has to be assigned before this call, because loadRiddle writes the
        // question text into it.
        loadRiddle(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().onActivityDestroyed(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a new intent reaches the running instance, it replaces the shown question and the
        // stored category and index.
        loadRiddle(intent);
    }


    void loadRiddle(Intent intent) {
        // Missing extras or empty text close the screen before any view is touched, and the
        // category and index keep their previous values.
        if (null == intent || null == intent.getExtras()) {
            finish();
            AppUtils.logEvent("Exception_Daily_Quiz_Intent_Null");
            return;
        }
        riddle = intent.getExtras().getString("EXTRA_KEY_RIDDLE");

        if (TextUtils.isEmpty(riddle)
        ) {
            finish();
            AppUtils.logEvent("Daily_Question_Is_Null");
            return;
        }

        riddleTextView.setText(riddle);

        // The defaults "" and -1 are the values MainActivity.showRiddleFromIntent treats as no
        // question to open.
        category = intent.getExtras().getString(
                "daily_riddle_clicked_category",
                ""
        );
        riddleIndex = intent.getExtras().getInt(
                "daily_riddle_clicked_riddle_index",
                -1
        );
    }

    private TextView riddleTextView;

    private String category;
    private int riddleIndex;

    private String riddle;

    /**
     * Set once by finish() and never cleared, since the activity does not outlive its finish.
     */
    boolean finishing;

}
