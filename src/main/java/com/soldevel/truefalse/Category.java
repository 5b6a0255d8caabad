/*
 * Holds a quiz category's id, display name and card image, and keeps the player's position in that
 * category in PrefStore under the id plus "_level". QuestionRepository creates each one, and the
 * fragments read and move the level.
 */
package com.soldevel.truefalse;

import commons.app.core.BaseApplication;
import app.common.util.PrefStore;

public class Category {
    private String categoryId;
    private String displayName;
    private int drawableRes;

    Category(String categoryId, String displayName) {
        this.categoryId = categoryId;
        this.displayName = displayName;
        // The id is lowercased to find a drawable, so "Animals" looks up animals; getIdentifier
        // returns 0 when no such drawable exists, which falls back to card_1.
        drawableRes = BaseApplication.getContext().getResources().getIdentifier(categoryId.toLowerCase(), "drawable", BaseApplication.getContext().getPackageName());
        if (drawableRes == 0) {
            drawableRes = R.drawable.card_1;
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setLevel(int index) {
        PrefStore.getInstance().putInt(getCategoryId() + "_level", index);
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    /**
     * A category never opened reads as level 0, the first question.
     */
    public int getLevel() {
        return PrefStore.getInstance().getInt(getCategoryId() + "_level", 0);
    }

    @Override
    public String toString() {
        return "category: " + categoryId + " displayname: " + displayName;
    }
}
