/*
 * Hosts the app's fragment screens along with the ironSource banner and interstitial ads.
 * onCreate() starts the banner, initialises AdManager and, on first creation only, puts
 * HomeFragment in mainLayout and handles any answer carried by the launch intent; onNewIntent()
 * handles later intents the same way. showRiddleFromIntent() turns the category name and index
 * from DailyRiddleActivity into a QuestionFragment that shows the answer, then may show an
 * interstitial one second later. The bannerLoadFailed flag, set by the banner listener, lets
 * onResume() retry a failed load.
 */
package com.soldevel.truefalse;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import commons.app.core.AdManager;
import commons.app.core.AppUtils;
import commons.app.core.ConfigManager;

public class MainActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            // With more than one back-stack entry the whole stack is popped back to the home
            // screen in one step; with one or none, the default back handling runs.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                fragmentManager
                        .popBackStack(
                                null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                        );
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            AppUtils.logEvent("onBackPressed error");
        }



        // AdManager is told about every back press, including one where the fragment handling
        // threw and only an event was logged.
        AdManager.getInstance().onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        IronSource.init(
                this, "YOUR_IRONSOURCE_APP_KEY",
                IronSource.AD_UNIT.INTERSTITIAL,
                IronSource.AD_UNIT.BANNER
        );

        adContainer = findViewById(R.id.adView);
        // An ad-free user gets an invisible container, but the banner below is still created,
        // attached and loaded.
        if (AppUtils.isAdFree()) {
            adContainer.setVisibility(View.INVISIBLE);
        }

        bannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, // Width of the ad.
                        FrameLayout.LayoutParams.WRAP_CONTENT // Height of the ad.
                );
        // Index 0 puts the banner first among the container's children.
        adContainer.addView(bannerLayout, 0, layoutParams);
        bannerLayout.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                AppUtils.logEvent("IronSource_BannerAdLoaded");
                bannerLoadFailed = false;
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                AppUtils.logEvent("IronSource_BannerAdLoadFailed");
                // Read and cleared by onResume(), which reloads the banner when this is true.
                bannerLoadFailed = true;
            }

            @Override
            public void onBannerAdClicked() {
                AppUtils.logEvent("IronSource_BannerAdClicked");
            }

            @Override
            public void onBannerAdScreenPresented() {
                AppUtils.logEvent("IronSource_BannerAdScreenPresented");
            }

            @Override
            public void onBannerAdScreenDismissed() {
                AppUtils.logEvent("IronSource_BannerAdScreenDismissed");
            }

            @Override
            public void onBannerAdLeftApplication() {
                AppUtils.logEvent("IronSource_BannerAdLeftApplication");
            }
        });
        IronSource.loadBanner(bannerLayout);


        AdManager.getInstance().init(this, false);


        // A recreated activity gets its fragments and back stack back from the saved state, so it
        // neither adds a home screen nor shows its launch intent's riddle again.
        if (savedInstanceState == null) {
            homeFragment = new HomeFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.mainLayout, homeFragment);
            fragmentTransaction.commitAllowingStateLoss();

            showRiddleFromIntent(getIntent());
        }

        AppUtils.logEvent("Main_View_Created");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IronSource.destroyBanner(bannerLayout);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showRiddleFromIntent(intent);
    }

    void showRiddleFromIntent(Intent intent) {
        if (null == intent) {
            return;
        }

        if (null == intent.getExtras()) {
            return;
        }

        String category = intent.getExtras().getString(
                "daily_riddle_clicked_category",
                ""
        );
        int riddleIndex = intent.getExtras().getInt(
                "daily_riddle_clicked_riddle_index",
                -1
        );

        // An empty category or negative index, the defaults when the extras are absent (as on a
        // normal launch), means there is no answered question to open.
        if (category.length() == 0 || riddleIndex < 0) {
            return;
        }

        QuestionRepository questionRepository = QuestionRepository.getInstance();
        // A name the repository does not know leaves the current screen unchanged.
        Category categoryObj = questionRepository.getCategory(category);
        if (null == categoryObj) {
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        // Clearing the back stack first leaves the new "Question" entry as the only one, so a back
        // press returns straight to the home screen.
        if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager
                        .popBackStack(
                                null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                        );
        }

        // The fragment shows the category's stored level, so the level is set to the riddle's
        // index. The fragment gets the category's position in getCategories(), not its name.
        categoryObj.setLevel(riddleIndex);
        QuestionFragment fragment = new QuestionFragment();
        fragment.setCategoryIndex(
                questionRepository
                        .getCategories()
                        .indexOf(categoryObj)
        );
        // When the answer extra is absent, false is used as the user's answer.
        fragment.setUserAnswer(
                intent.getExtras().getBoolean(
                    "daily_riddle_answer_true_or_false",
                    false)
        );
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.animator.slide_right_in,
                R.animator.slide_left_out,
                R.animator.slide_left_in,
                R.animator.slide_right_out);

        fragmentTransaction.replace(R.id.mainLayout, fragment);
        fragmentTransaction.addToBackStack("Question");
        fragmentTransaction.commitAllowingStateLoss();
        // commitAllowingStateLoss() schedules the transaction rather than running it, so
        // showAnswer() is called on the fragment before the transaction executes.
        fragment.showAnswer();

        ConfigManager configManager = ConfigManager.getInstance();
        // The interstitial is tried only when the remote ShowDailyAds flag is true (default false)
        // and the user is not ad-free; it runs 1000 ms later, and the event records whether
        // showInterstitial reported it shown.
        if (configManager.getBoolean(
                false,
                new String[]{"Data", "ShowDailyAds"})
            && !AppUtils.isAdFree()) {

            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.logEvent(
                                "Daily_Would_You_Rather_Question_Show_Chance",
                                "shown",
                                "" + AdManager.getInstance().showInterstitial(
                                        "Daily_Question_Interstitial",
                                        MainActivity.this
                                    )
                            );
                        }
                    }
                    , 1000
            );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);

        // Ad-free status is checked on every resume, and an ad-free user never gets a banner
        // retry.
        if (AppUtils.isAdFree()) {
            adContainer.setVisibility(View.INVISIBLE);
        } else {
            if (bannerLoadFailed) {
                AppUtils.logEvent("IronSource_BannerAdLoadFailed_And_Retrying");
                // The flag is cleared before reloading, so another retry happens on a later resume
                // only if the listener reports a new failure.
                bannerLoadFailed = false;
                IronSource.loadBanner(bannerLayout);
            }

        }
    }

    boolean bannerLoadFailed = false;

    FrameLayout adContainer;
    IronSourceBannerLayout bannerLayout;

    HomeFragment homeFragment;
    public static String keyPrefix = "word@^#(";
}
