/*
 * Settings screen with back, rate, feedback, privacy-policy and daily-reminder buttons. The
 * daily-reminder button flips the AppPrefs flag that ReminderWork checks before each push and that
 * DailyRiddleActivity's disable dialog clears. updateDailyRiddleButton() redraws the button's
 * on/off image from that flag after every flip and once when the screen opens. Rate opens
 * RateGuideActivity with feedback details as extras, feedback sends an email through AppUtils, and
 * privacy opens the policy page with ACTION_VIEW.
 */
package com.soldevel.truefalse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ht.commons.rate.RateGuideActivity;

import commons.app.core.AppUtils;

public class SettingsActivity extends Activity {

    private ImageView dailyRiddleButton;

    void updateDailyRiddleButton() {

        // The image comes from the stored flag rather than a local copy, so it shows whatever
        // AppPrefs holds at the moment of the call.
        dailyRiddleButton.setBackgroundResource(AppPrefs.
                isDialogEnabled()?R.drawable.settings_dr_on:R.drawable.settings_dr_off);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.logEvent("Settings_Back_Pressed");
                finish();

            }
        });

        findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String TO = "support@feedback.example";
                final String SUBJECT = "True or False Feedback";

                // Passes the address, subject and body as extras for RateGuideActivity.
                Intent intent = new Intent(SettingsActivity.this,
                        RateGuideActivity.class);
                intent.putExtra("EXTRA_EMAIL", TO);
                intent.putExtra("EXTRA_SUBJECT", SUBJECT);
                intent.putExtra(
                        "EXTRA_BODY",
                        "Android " + SettingsActivity.this.getString(R.string.app_name)
                );

                startActivity(intent);

                AppUtils.logEvent("Settings_Rate_Clicked");
            }
        });

        findViewById(R.id.feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logEvent("Settings_Feedback_Clicked");
                AppUtils.sendEmail(SettingsActivity.this,
                        "support@feedback.example",
                        "True or False Feedback",
                        "--Android True or False");
            }
        });

        findViewById(R.id.privacy_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://static.example/website/privay_policy.html"));
                startActivity(browserIntent);
                AppUtils.logEvent("Settings_Privacy_Clicked");
            }
        });


        dailyRiddleButton = findViewById(R.id.daily_riddle_button);
        dailyRiddleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is read back from AppPrefs for both the logged status and the image,
                // so both reflect the value just stored.
                AppPrefs.setDialogEnabled(!AppPrefs.isDialogEnabled());

                AppUtils.logEvent("Settings_Daily_Switch",
                        "status" + AppPrefs.isDialogEnabled());
                updateDailyRiddleButton();
            }
        });
        // Called once at creation so the button matches the preference before any click.
        updateDailyRiddleButton();

    }
}
