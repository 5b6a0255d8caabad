/*
 * Lazily built singleton that owns the category list and every category's questions. Construction
 * registers five fixed categories, then reads the encrypted "truefalse" asset, decrypts it and
 * parses the JSON into lists keyed by category id. The fragments reach both through getInstance.
 * pickRandomQuestion draws a question from a random category and advances that category's stored
 * level.
 */
package com.soldevel.truefalse;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import commons.app.core.BaseApplication;
import commons.app.core.LogApi;

public class QuestionRepository {

    private static QuestionRepository instance;

    List<Category> categories = new ArrayList<>();
    /**
     * Keys are the JSON category names with spaces removed, looked up by Category id; a category
     * with no key gets an empty list.
     */
    Map<String, List<Question>> questionsByCategory = new HashMap<>();

    /**
     * Categories are created first, so each Category looks up its drawable during the first
     * getInstance call.
     */
    private QuestionRepository() {
        categories.add(new Category("Animals", "Animals"));
        categories.add(new Category("Plants", "Plants"));
        categories.add(new Category("Person", "Person"));
        categories.add(new Category("Geography", "Geography"));
        categories.add(new Category("Personality", "Personality"));
        loadQuestions();

        // Runs after loadQuestions, so the logged counts reflect what was parsed.
        for (Category category : categories) {
            List<Question> questions = getQuestions(category.getCategoryId());
            LogApi.log("joke count:", category.getCategoryId() + ":" + questions.size());
        }
    }

    /**
     * Reads the whole stream and decrypts it with AES, using a key built from
     * MainActivity.keyPrefix plus a fixed suffix. The key bytes must be a valid AES length, or init
     * throws. Returns UTF-8 text, or null on any failure.
     */
    private static String decrypt(InputStream inputStream){
        String key = MainActivity.keyPrefix + "|78&963o";
        byte[] keyByte = key.getBytes();
        byte[] buffer = new byte[1024];
        int length;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Collects the whole stream first, because doFinal needs the complete ciphertext in
            // one call.
            while ((length = inputStream.read(buffer)) >= 0) {
                out.write(buffer, 0, length);
            }
            SecretKeySpec spec = new SecretKeySpec(keyByte, "AES");
            // "AES" alone leaves the mode and padding to the provider's default.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, spec);
            byte[] decrypted = cipher.doFinal(out.toByteArray());
            out.close();
            return new String(decrypted,  "utf-8");
        } catch (Exception e) {
            LogApi.log("decrypt config failed: " + e.getMessage());
        }
        return null;
    }

    private void loadQuestions() {
        try {
            InputStream in = BaseApplication.getContext().getAssets().open("truefalse");
            String data = decrypt(in);
            // A null from decrypt throws here. The catch then leaves questionsByCategory empty, so
            // getQuestions returns an empty list for every category.
            JSONObject json = new JSONObject(data);
            in.close();
            Iterator<String> keys =  json.keys();
            while(keys.hasNext()){
                String categoryId = keys.next();
                // Each category maps to an array of objects whose q, e and a fields become
                // question, explanation and answer; a missing field becomes an empty string or
                // false.
                JSONArray categoryQuestions = json.getJSONArray(categoryId);
                List<Question> questions = new ArrayList<>();
                for(int i = 0; i< categoryQuestions.length(); i++){
                    JSONObject questionItem = categoryQuestions.getJSONObject(i);
                    questions.add(new Question(questionItem.optString("q", ""),
                            questionItem.optString("e", ""), questionItem.optBoolean("a", false)));
                }
                // Spaces are stripped so a key such as "Some Name" matches an id without spaces;
                // two keys that become equal once stripped leave only the later list.
                questionsByCategory.put(categoryId.replace(" ", ""), questions);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The first call constructs the repository on the calling thread, including the asset read and
     * decryption.
     */
    public static QuestionRepository getInstance() {
        if (instance == null) {
            instance = new QuestionRepository();
        }
        return instance;
    }

    /**
     * Compares ids exactly, case included, and returns null when no category matches.
     */
    public Category getCategory(String categoryName) {
        for (Category category : categories) {
            if (TextUtils.equals(category.getCategoryId(), categoryName)) {
                return category;
            }
        }
        return null;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Question pickRandomQuestion() {
        int categoryIndex;
        Category category;
        List<Question> questions;
        int loops = 0;
        // pick a random category that still has unanswered questions, giving up after 100 tries
        do {
            loops++;
            categoryIndex = new Random().nextInt(getCategories().size());
            category = getCategories().get(categoryIndex);
            // The check comes before the lookup, so at most 100 draws are made and the 101st pass
            // returns null.
            if (loops > 100) {
                return null;
            }
            questions = getQuestions(category.getCategoryId());
        } while (questions.size() - 1 <= category.getLevel());


        // Advances the level first, so the returned question is the next one: level 3 becomes 4
        // and question 4 is returned.
        if (category.getLevel() < (getQuestions(category.getCategoryId()).size()-1)) {
            category.setLevel(category.getLevel() + 1);
        }
        Question question = getQuestions(category.getCategoryId()).get(category.getLevel());
        // Stamps the category id and position so callers know where the question came from.
        question.setCategory(category.getCategoryId());
        question.setIndex(category.getLevel());
        return question;
    }

    public List<Question> getQuestions(String category) {
        // An unknown id gets a new empty list on each call, so adding to it stores nothing.
        return questionsByCategory.containsKey(category) ? questionsByCategory.get(category) : new ArrayList<Question>();
    }
}
