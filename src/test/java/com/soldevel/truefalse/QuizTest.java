/*
 * Drives the home grid and question screen of MainActivity under Robolectric. Each test starts
 * from a fresh activity built in start, opens a category by clicking its card, then clicks buttons
 * on the QuestionFragment and checks the views, the next started activity or the repository. Card
 * positions are adapter positions: 0 is the settings header and 1 to 5 are the categories in
 * repository order. The QuestionRepository singleton and AppPrefs carry levels and switches
 * between calls, so tests set the levels they depend on. ShadowBack lets a back press pop the
 * question fragment as on a device.
 */
package com.soldevel.truefalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ht.commons.rate.RateGuideActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = QuizTest.ShadowBack.class)
public class QuizTest {
    /** Robolectric's Activity.onBackPressed only finishes; Android's pops the fragment back stack. */
    @Implements(Activity.class)
    public static class ShadowBack extends ShadowActivity {
        @RealObject
        Activity realActivity;

        @Implementation
        protected void onBackPressed() {
            // A direct reflector calls Activity's own onBackPressed body instead of this shadowed
            // one, so the call does not recurse into itself.
            reflector(Direct.class, realActivity).onBackPressed();
        }

        @ForType(value = Activity.class, direct = true)
        interface Direct {
            void onBackPressed();
        }
    }

    /**
     * Cancels work and clears WorkManager's statics after each test, so the next MainActivity
     * start initialises WorkManager anew.
     */
    @Rule
    public WorkManagerRule workManager = new WorkManagerRule();

    Application app;
    MainActivity activity;
    RecyclerView grid;
    QuestionRepository repository;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        grid = activity.findViewById(R.id.categoryGrid);
        repository = QuestionRepository.getInstance();
    }

    void idle() {
        // idleFor advances the paused main looper by one second and runs everything due by then,
        // including delayed posts that a plain idle would leave.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    View card(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws for cards off screen.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    QuestionFragment open(int position) {
        card(position).findViewById(R.id.bg).performClick();
        idle();
        // The cast fails if the click left another fragment, such as HomeFragment, in mainLayout.
        return (QuestionFragment) activity.getFragmentManager().findFragmentById(R.id.mainLayout);
    }

    void click(QuestionFragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    String shown(QuestionFragment fragment) {
        return fragment.question1Area.questionTextView.getText().toString();
    }

    int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    Intent started() {
        // Each call removes the intent it returns, so successive clicks are checked one start at a
        // time; null means nothing started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void homeShowsHeaderAndOneCardPerCategory() {
        List<String> ids = Arrays.asList("Animals", "Plants", "Person", "Geography", "Personality");
        int[] cards = {R.drawable.animals, R.drawable.plants, R.drawable.person,
                R.drawable.geography, R.drawable.personality};
        // The ad container holds exactly one child view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());
        assertTrue(card(0).findViewById(R.id.settings).isShown());
        CategoryAdapter adapter = (CategoryAdapter) grid.getAdapter();
        // There are six items: the settings header at 0 and one card per category at 1 to 5.
        assertEquals(6, adapter.getItemCount());
        for (int i = 1; i <= 5; i++) {
            Category category = repository.getCategories().get(i - 1);
            assertEquals(ids.get(i - 1), category.getCategoryId());
            assertFalse(repository.getQuestions(category.getCategoryId()).isEmpty());
            // getDataPosition maps adapter position i to category index i - 1, skipping the
            // header.
            assertEquals(i - 1, adapter.getDataPosition(grid.findViewHolderForAdapterPosition(i)));
            assertEquals(cards[i - 1], image((ImageView) card(i).findViewById(R.id.bg)));
        }
    }

    @Test
    public void cardOpensItsCategoryAtTheStoredLevel() {
        // Level 2, stored before the click, makes card 2 open at the third Plants question.
        repository.getCategory("Plants").setLevel(2);
        QuestionFragment fragment = open(2);
        assertEquals(repository.getQuestions("Plants").get(2).getQuestion(), shown(fragment));
    }

    @Test
    public void answerShowsRightOrWrongWithTheExplanation() {
        QuestionFragment fragment = open(1);
        Question question = repository.getQuestions("Animals").get(0);
        QuestionArea area = fragment.question1Area;
        click(fragment, R.id.trueButton);
        // True is answered first, so the image is right only if the question's answer is true.
        assertEquals(question.isAnswer() ? R.drawable.right : R.drawable.wrong, image(area.answerImageView));
        assertTrue(area.answerImageView.isShown());
        assertTrue(area.answerTextView.isShown());
        assertEquals(question.getExplanation(), area.answerTextView.getText().toString());
        assertEquals(View.VISIBLE, fragment.prevNextPanel.getVisibility());
        assertEquals(View.GONE, fragment.trueFalsePanel.getVisibility());
        // trueFalsePanel is gone now, but performClick still runs the false button's listener, and
        // the image flips to the opposite result.
        click(fragment, R.id.falseButton);
        assertEquals(question.isAnswer() ? R.drawable.wrong : R.drawable.right, image(area.answerImageView));
    }

    @Test
    public void nextAndPrevPageAndKeepTheLevel() {
        List<Question> questions = repository.getQuestions("Animals");
        QuestionFragment fragment = open(1);
        // At level 0 prev is disabled; after next it is enabled.
        assertFalse(fragment.prevButton.isEnabled());
        click(fragment, R.id.next);
        assertEquals(questions.get(1).getQuestion(), shown(fragment));
        assertTrue(fragment.prevButton.isEnabled());
        // Back returns to HomeFragment, and reopening card 1 shows the second question because
        // next stored level 1.
        click(fragment, R.id.back);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.mainLayout) instanceof HomeFragment);

        fragment = open(1);
        assertEquals(questions.get(1).getQuestion(), shown(fragment));
        click(fragment, R.id.prev);
        assertEquals(questions.get(0).getQuestion(), shown(fragment));
        // Prev stores level 0 again.
        assertEquals(0, repository.getCategory("Animals").getLevel());
        assertFalse(fragment.prevButton.isEnabled());
    }

    @Test
    public void nextOnTheLastQuestionFinishesToHome() {
        // A level at the last index makes next show the FinishDialog instead of another question.
        repository.getCategory("Geography").setLevel(repository.getQuestions("Geography").size() - 1);
        QuestionFragment fragment = open(4);
        click(fragment, R.id.next);
        FinishDialog dialog = (FinishDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_finish).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.mainLayout) instanceof HomeFragment);
    }

    @Test
    public void rateScreenOpensOnceAtThePingCount() {
        QuestionFragment fragment = open(1);
        // Of six next clicks, only the fifth starts the rate screen and the sixth starts nothing,
        // so the prompt fires once at that count.
        for (int next = 1; next <= 6; next++) {
            click(fragment, R.id.next);
            Intent intent = started();
            if (next == 5) {
                assertEquals(RateGuideActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals("support@mail.example", intent.getStringExtra("EXTRA_EMAIL"));
                assertEquals("Android True or False", intent.getStringExtra("EXTRA_BODY"));
                assertEquals("Question Feedback", intent.getStringExtra("EXTRA_SUBJECT"));
            } else {
                assertNull(intent);
            }
        }
    }

    @Test
    public void shareSendsTheQuestion() {
        QuestionFragment fragment = open(1);
        click(fragment, R.id.share_button);
        Intent intent = started();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains(shown(fragment)));
    }

    @Test
    public void settingsSwitchRateFeedbackPrivacyAndBack() {
        card(0).findViewById(R.id.settings).performClick();
        // The first intent started after the settings click opens SettingsActivity, and it is
        // built here into a real activity.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, started()).setup().get();
        ImageView daily = settings.findViewById(R.id.daily_riddle_button);
        // The daily riddle switch starts on; one click stores false and swaps its background.
        assertEquals(R.drawable.settings_dr_on, shadowOf(daily.getBackground()).getCreatedFromResId());
        daily.performClick();
        assertFalse(AppPrefs.isDialogEnabled());
        assertEquals(R.drawable.settings_dr_off, shadowOf(daily.getBackground()).getCreatedFromResId());

        settings.findViewById(R.id.rate_button).performClick();
        Intent rate = started();
        assertEquals(RateGuideActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("support@feedback.example", rate.getStringExtra("EXTRA_EMAIL"));
        assertEquals("Android True or False", rate.getStringExtra("EXTRA_BODY"));
        assertEquals("True or False Feedback", rate.getStringExtra("EXTRA_SUBJECT"));
        settings.findViewById(R.id.feedback_button).performClick();
        // Feedback starts a mailto intent to the same address the rate screen receives.
        assertEquals("mailto:support@feedback.example", started().getDataString());
        settings.findViewById(R.id.privacy_button).performClick();
        Intent privacy = started();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().endsWith("privay_policy.html"));
        settings.findViewById(R.id.back_button).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void appEventsReachTheAnalyticsListener() {
        card(0).findViewById(R.id.settings).performClick();
        // FirebaseAnalytics.logEvent logs each event under that tag as its name, a space and the
        // params, so a line starting with the event name proves the event was sent.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.startsWith("Home_Settings_Clicked");
        }
        assertTrue(logged);
    }

    @Test
    public void pickRandomQuestionAdvancesALevelUntilAllAreUsed() {
        // Every category is put at its last index, so only Person, set to 2, has a question left;
        // the pick must take its index 3 and store level 3.
        for (Category category : repository.getCategories()) {
            category.setLevel(repository.getQuestions(category.getCategoryId()).size() - 1);
        }
        repository.getCategory("Person").setLevel(2);
        Question question = repository.pickRandomQuestion();
        assertEquals("Person", question.getCategory());
        assertEquals(3, question.getIndex());
        assertEquals(3, repository.getCategory("Person").getLevel());
        assertEquals(repository.getQuestions("Person").get(3), question);
        repository.getCategory("Person").setLevel(repository.getQuestions("Person").size() - 1);
        // With Person at its last index too, no question is left and the pick gives null.
        assertNull(repository.pickRandomQuestion());
    }

    @Test
    public void undecryptableAssetLeavesNoQuestionsAndNoCrash() throws Exception {
        // The singleton is cleared by reflection so that getInstance rebuilds it with the changed
        // keyPrefix.
        Field instance = QuestionRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        String keyPrefix = MainActivity.keyPrefix;
        MainActivity.keyPrefix = "wrong!!!";
        instance.set(null, null);
        try {
            QuestionRepository broken = QuestionRepository.getInstance();
            // The category list still has all five entries, but Animals has no questions and the
            // pick gives null.
            assertEquals(5, broken.getCategories().size());
            assertTrue(broken.getQuestions("Animals").isEmpty());
            assertNull(broken.pickRandomQuestion());
        } finally {
            // Restoring the prefix and clearing the instance again makes the next getInstance load
            // the questions normally.
            MainActivity.keyPrefix = keyPrefix;
            instance.set(null, null);
        }
    }
}
