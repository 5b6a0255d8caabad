/*
 * Holds the fixed text, explanation and correct answer of one true/false question.
 * pickRandomQuestion also stamps a category id and a position on it. Questions parsed from the
 * asset carry neither until then.
 */
package com.soldevel.truefalse;

public class Question {
    private String question = null;
    private String explanation = null;
    private boolean answer = false;
    private String category;
    private int index;

    public Question(String question, String explanation, boolean answer) {
        this.question = question;
        this.explanation = explanation;
        this.answer = answer;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isAnswer() {
        return answer;
    }

    public String getCategory() {
        return category;
    }
    public String getExplanation() {
        return explanation;
    }

    public String getQuestion() {
        return question;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        // Puts the question above the explanation, separated by a ruled line.
        return getQuestion() + "\n===============\n" + getExplanation();
    }
}
