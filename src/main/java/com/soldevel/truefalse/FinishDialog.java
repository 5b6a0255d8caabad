/*
 * Dialog shown when the player tries to move past the last question of a category. Its one finish
 * button closes the dialog and, when the host is MainActivity, runs that activity's back handling.
 */
package com.soldevel.truefalse;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class FinishDialog extends Dialog implements View.OnClickListener {
    ImageView finishButton;
    Activity activity;

    public FinishDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        int id = view.getId();

        dismiss();
        if (id == R.id.btn_finish) {
            if(activity instanceof MainActivity)
                activity.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joke_finish_dialog);
        // The listener is attached here because the button exists only after setContentView
        // inflates the layout.
        finishButton = findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);

    }
}
