// Stand-in for the maker's rate screen: a "Rate" button opening the store page and a
// "Feedback" button writing a mail from the EXTRA_EMAIL, EXTRA_SUBJECT and EXTRA_BODY extras.
package com.ht.commons.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import commons.app.core.AppUtils;

public class RateGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        Button rateButton = new Button(this);
        rateButton.setText("Rate");
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // No store app: nothing to open.
                }
                finish();
            }
        });
        layout.addView(rateButton);

        Button feedbackButton = new Button(this);
        feedbackButton.setText("Feedback");
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                AppUtils.sendEmail(RateGuideActivity.this,
                        intent.getStringExtra("EXTRA_EMAIL"),
                        intent.getStringExtra("EXTRA_SUBJECT"),
                        intent.getStringExtra("EXTRA_BODY"));
                finish();
            }
        });
        layout.addView(feedbackButton);

        setContentView(layout);
    }
}
