/*
 * Shows one category's questions one at a time; the player answers true or false, then steps
 * forward or back. onCreateView resolves the category from the index CategoryAdapter passed in, or
 * from the copy saved in PrefStore, and the category's stored level picks the current question.
 * Answering swaps the true/false panel for the prev/next panel and reveals the result on
 * question1Area. navigate moves the level, slides the new question in on question2Area, and copies
 * it to question1Area when the animation ends. Forward moves also drive the rating screen and
 * interstitial checks.
 */
package com.soldevel.truefalse;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ht.commons.rate.RateGuideActivity;

import java.util.List;

import app.common.util.EventTracker;
import app.common.util.InterstitialManager;
import app.common.util.PrefStore;
import commons.app.core.AppUtils;
import commons.app.core.ConfigManager;

public class QuestionFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    enum Direction{
        NEXT,
        PREV;
    }

    /**
     * question1Area is the card the player reads; question2Area is an overlay shown only while a
     * slide animation runs.
     */
    QuestionArea question1Area;
    QuestionArea question2Area;
    ImageView backButton;
    ImageView shareButton;
    LinearLayout prevNextPanel;
    ImageView nextButton;
    ImageView prevButton;

    ImageView trueButton;
    ImageView falseButton;

    LinearLayout trueFalsePanel;
    List<Question> questions;
    Category category;
    Question currentQuestion;
    /**
     * -1 means no index was passed in, so onCreateView falls back to the saved one.
     */
    int categoryIndex = -1;


    public interface QuestionCallback {
    }
    public QuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof QuestionCallback) {
            QuestionCallback activity = (QuestionCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Reveals whether userAnswer matches the current question. If the view does not exist yet, the
     * request is only recorded in pendingReveal, and onCreateView applies it.
     */
    public void showAnswer() {
        if( question1Area == null){
            // view not created yet, reveal once it is
            pendingReveal = true;
        }else {
            question1Area.showAnswer(userAnswer == currentQuestion.isAnswer());
            pendingReveal = false;
            prevNextPanel.setVisibility(View.VISIBLE);
            trueFalsePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Also saved in PrefStore, because a fragment rebuilt by the system comes back through the
     * empty constructor with categoryIndex still -1.
     */
    public void setCategoryIndex(int index){
        this.categoryIndex = index;
        PrefStore.getInstance().putInt("category_index", index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This path is logged as Fragment_Destroyed and the fresh path as Fragment_New_Created,
        // which tells the two apart in the event log.
        if( categoryIndex < 0){
            categoryIndex = PrefStore.getInstance().getInt("category_index", 0);
            AppUtils.logEvent("Fragment_Destroyed", "index", "" + categoryIndex);
        }else{
            AppUtils.logEvent("Fragment_New_Created");
        }
        category = QuestionRepository.getInstance().getCategories().get(categoryIndex);
        View view = inflater.inflate(R.layout.fragment_joke, container, false);
        // The stored level is the index of the question the player is on, so level 4 shows the
        // fifth question.
        int index = category.getLevel();
        questions = QuestionRepository.getInstance().getQuestions(category.getCategoryId());
        // An empty list would make questions.get(index) fail, so the process exits after logging
        // the category.
        if( questions.size() == 0){
            AppUtils.logEvent("Zero_Size", "category", category.getCategoryId());
            System.exit(-1);
        }
        currentQuestion = questions.get(index);
        question1Area = view.findViewById(R.id.question1);
        question1Area.showQuestion(currentQuestion);
        question2Area = view.findViewById(R.id.question2);
        question2Area.showQuestion(currentQuestion);
        // Both cards start on the current question; the second stays hidden until navigate
        // animates it.
        question2Area.setVisibility(View.GONE);
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        prevNextPanel = view.findViewById(R.id.prevnextPanel);
        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        prevButton = view.findViewById(R.id.prev);
        prevButton.setOnClickListener(this);
        trueFalsePanel = view.findViewById(R.id.truefalsePanel);
        trueButton = view.findViewById(R.id.trueButton);
        trueButton.setOnClickListener(this);
        falseButton = view.findViewById(R.id.falseButton);
        falseButton.setOnClickListener(this);
        // At the first question there is nothing earlier, so prev is dimmed and disabled.
        if (index == 0) {
            prevButton.setAlpha(0.4f);
            prevButton.setEnabled(false);
        } else {
            prevButton.setAlpha(1f);
            prevButton.setEnabled(true);
        }
        nextButton.setAlpha(1f);
        nextButton.setEnabled(true);
        shareButton = view.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logEvent("Share_Button_Clicked");
                Intent intent;
                // Any exception from building or starting the share intent is logged and not
                // thrown, for example when no app accepts text/plain.
                try {
                    intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, String.format("Guess it is true or false? %s, try this app: https://play.google.com/store/apps/details?id=%s", currentQuestion.getQuestion(), getActivity().getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setType("text/plain");
                    startActivity(intent);
                } catch (Exception ex) {
                    AppUtils.logEvent("Share_Error");
                }
            }
        });

        // Applies a reveal that showAnswer requested before the view existed.
        if ( pendingReveal){
            question1Area.showAnswer(userAnswer == currentQuestion.isAnswer());
            prevNextPanel.setVisibility(View.VISIBLE);
            trueFalsePanel.setVisibility(View.GONE);
        }
        return view;
    }

    @Override public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    boolean pendingReveal;

    /**
     * The new level is saved through category.setLevel before the animation starts, so
     * onAnimationEnd and any later onCreateView read the new value.
     */
    public void navigate(Direction direction) {
        int currentLevel = category.getLevel();
        float fromXValue = 1f;
        final float toXValue = 0f;
        if (direction == Direction.NEXT) {
            // Past the last question nothing moves: with 10 questions at level 9, 9 + 1 >= 10
            // opens FinishDialog.
            if (currentLevel + 1 >= questions.size()) {
                FinishDialog finishDialog = new FinishDialog(getActivity(), R.style.CustomDialog);
                finishDialog.setCanceledOnTouchOutside(true);
                finishDialog.show();
                return;
            }
            fromXValue = 1f;
            currentQuestion = questions.get(currentLevel+1);
            category.setLevel(currentLevel + 1);
            question2Area.showQuestion(currentQuestion);
        } else if (direction == Direction.PREV) {
            // At level 0 there is no earlier question, so the call does nothing.
            if (0 >= currentLevel) {
                return;
            }
            // -1 starts the incoming card one width to the left so it slides in from that side;
            // NEXT uses 1 to enter from the right.
            fromXValue = -1;
            category.setLevel(currentLevel - 1);
            currentQuestion = questions.get(currentLevel-1);
            question2Area.showQuestion(currentQuestion);
        }
        // The slide and the fade run together for 200 ms; passing true makes them share the set's
        // interpolator.
        AnimationSet set = new AnimationSet(true);
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXValue, Animation.RELATIVE_TO_SELF, toXValue,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(200);
        Animation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(200);
        set.addAnimation(slide);
        set.addAnimation(fade);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the overlay lands, the main card takes the new question and the overlay is
                // hidden, which leaves a single card again.
                question1Area.showQuestion(currentQuestion);
                question2Area.setVisibility(View.GONE);
                // Prev and next are enabled again only here, so a second navigate cannot start
                // while the slide runs.
                if (category.getLevel()== 0 ) {
                    prevButton.setAlpha(0.4f);
                    prevButton.setEnabled(false);
                } else {
                    prevButton.setAlpha(1f);
                    prevButton.setEnabled(true);
                }
                nextButton.setAlpha(1f);
                nextButton.setEnabled(true);
                // Only forward moves count toward the rating screen and the interstitial.
                if (direction == Direction.NEXT ) {
                    EventTracker.incrementActionCount();
                    AppPrefs.incrementAnswerClickedCount();
                    // The rating screen opens once, when the click count equals the remote
                    // PingCount. A missing PingCount reads as -1, which a count starting at 1 and
                    // rising by one does not reach in normal use.
                    if (!AppPrefs.hasRateShown() && AppPrefs.getAnswerClickedCount() == (ConfigManager.getInstance().getInt(-1, new String[]{"Data", "PingCount"}))) {
                        Intent intent = new Intent(getActivity(), RateGuideActivity.class);
                        intent.putExtra("EXTRA_EMAIL", "support@mail.example");
                        intent.putExtra("EXTRA_SUBJECT", "Question Feedback");
                        intent.putExtra("EXTRA_BODY", "Android " + getString(R.string.app_name));
                        startActivity(intent);
                        AppUtils.logEvent("First_Five_Answers_Finished_Rate_Clicked");
                        AppPrefs.markRateShown();
                    } else if (EventTracker.getActionCount() - PrefStore.getInstance().getInt("last_interstitial_show_count", 0) > (ConfigManager.getInstance().getInt(0, new String[]{"Data", "PopUpNextInterval"}))) {
                        if( InterstitialManager.getInstance().isReady("NEXT")){
                            // The count is saved only in onShown, so an ad that is not ready
                            // leaves the next forward move still due.
                            InterstitialManager.getInstance().show("NEXT", getActivity(), new InterstitialManager.ShowCallback() {
                                @Override
                                public void onShown() {
                                    PrefStore.getInstance().putInt("last_interstitial_show_count", EventTracker.getActionCount());
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The overlay is shown and raised above question1Area before animating, so the incoming
        // question draws on top.
        question2Area.setVisibility(View.VISIBLE);
        question2Area.bringToFront();

        // Both buttons stay disabled until onAnimationEnd enables them again.
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
        question2Area.startAnimation(set);
    }

    /**
     * Set through setUserAnswer; showAnswer compares it with the current question's answer.
     */
    private boolean userAnswer = false;

    public void setUserAnswer(boolean isYes) {
        this.userAnswer = isYes;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events to the views' normal handling.
        return false;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // showAnswer takes whether the choice was right, so tapping True on a question whose
            // answer is false passes false.
            case R.id.trueButton: {
                AppUtils.logEvent("True_Button_Clicked");
                prevNextPanel.setVisibility(View.VISIBLE);
                trueFalsePanel.setVisibility(View.GONE);
                question1Area.showAnswer(currentQuestion.isAnswer());
            }
            break;
            case R.id.next: {
                int level = category.getLevel();
                navigate(Direction.NEXT);
                // After moving, the true/false choice is offered again for the new question. On the
                // last question navigate only opens FinishDialog, and the answer stays shown.
                if (category.getLevel() != level) {
                    prevNextPanel.setVisibility(View.GONE);
                    trueFalsePanel.setVisibility(View.VISIBLE);
                }
                AppUtils.logEvent("Detail_Next_Clicked");
            }
            break;
            case R.id.prev: {
                AppUtils.logEvent("Detail_Prev_Clicked");
                // prev is disabled at level 0 and during a slide, so navigate has an earlier
                // question to move to when this runs.
                navigate(Direction.PREV);
                prevNextPanel.setVisibility(View.GONE);
                trueFalsePanel.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.falseButton: {
                prevNextPanel.setVisibility(View.VISIBLE);
                trueFalsePanel.setVisibility(View.GONE);
                // False is right exactly when the stored answer is false, hence the negated
                // answer.
                question1Area.showAnswer(!currentQuestion.isAnswer());
                AppUtils.logEvent("False_Button_Clicked");
            }
            break;
            case R.id.back: {
                // Back is forwarded only when the host is MainActivity.
                if (getActivity() instanceof MainActivity) {
                    getActivity().onBackPressed();
                    AppUtils.logEvent("Riddle_Detail_Back_Clicked");
                }
            }
            break;
        }
    }
}
