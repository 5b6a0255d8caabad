/*
 * Custom layout that shows one Question in two states: first the question text, then a right or
 * wrong image with the explanation. showQuestion() stores the question, looks up the three child
 * views, sets their text and fonts, and hides the image and explanation. showAnswer() hides the
 * question text and shows the image and explanation. showAnswer() uses the views that
 * showQuestion() looks up, so showQuestion() has to be called first.
 */
package com.soldevel.truefalse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import commons.app.core.AppUtils;
import commons.app.core.BaseApplication;
import commons.app.core.LogApi;

public class QuestionArea extends ConstraintLayout implements View.OnTouchListener, View.OnClickListener {

    Question question;
    ImageView answerImageView;
    TextView questionTextView;
    TextView answerTextView;

    public QuestionArea(Context context) {
        super(context);
    }

    public QuestionArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showQuestion(final Question question) {
        this.question = question;

        questionTextView = findViewById(R.id.questionTextView);
        questionTextView.setTypeface(AppUtils.getTypeface(
                "fonts/Bitter-Bold.ttf",
                BaseApplication.getContext()));
        questionTextView.setText(this.question.getQuestion());
        LogApi.info("Fact " + this.question.getQuestion());
        questionTextView.setVisibility(View.VISIBLE);


        answerImageView = findViewById(R.id.answerImageView);
        answerImageView.setVisibility(View.GONE);

        answerTextView = findViewById(R.id.answerTextView);
        answerTextView.setText(this.question.getExplanation());
        answerTextView.setTypeface(AppUtils.getTypeface(
                "fonts/GillSans-Medium.ttf",
                BaseApplication.getContext()));
        // The explanation is filled in now but stays hidden until showAnswer() makes it visible.
        answerTextView.setVisibility(GONE);


    }

    public void showAnswer(boolean isCorrect) {

        questionTextView.setVisibility(View.GONE);
        answerImageView.setVisibility(View.VISIBLE);
        // true selects R.drawable.right and false selects R.drawable.wrong; the explanation shown
        // beside it was already set by showQuestion().
        answerImageView.setImageResource(isCorrect ? R.drawable.right : R.drawable.wrong);
        answerTextView.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch unconsumed, so the event continues to normal handling.
        return false;
    }

    @Override
    public void onClick(View view) {

    }
}
