/*
 * Robolectric tests that drive the subject screen, the exam modes, the dictionary screen and the
 * scoring and record rules through the real activities. The static helpers run the paused main
 * looper after each action, so that posted UI work and dialogs exist before the asserts read them.
 * Tests share state through static fields of AppState, which open() sets before any activity is
 * built. The mock test advances the looper clock by hand to drive the exam timer.
 */
package com.gallatec.testdriller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import C2.ExamSession;
import C2.Subject;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.testdriller.db.BestScore;
import com.testdriller.db.ExamRecord;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import u2.AppState;
import u2.AppUtils;
import u2.LicenseUtils;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    ExamActivity exam;

    /**
     * Robolectric pauses the main looper, so queued handlers, dialogs and activity starts happen
     * only when this runs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Start, on the options page: the activity it opens. */
    static Intent start(SubjectActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // On the options page the action button starts the exam activity. For a locked subject it
        // shows a dialog and starts nothing, so this returns null.
        click(activity.findViewById(R.id.actionButton));
        return shadowOf(activity).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** A one-minute Mathematics exam, from the subject screen. */
    void open(Subject.ExamMode mode) throws Exception {
        // Set before the subject screen is built, because starting the exam reads these values.
        AppState.mode = mode;
        AppState.minutes = 1;
        // The exam activity gets the very intent that the subject screen tried to start, with its
        // extras.
        exam = Robolectric.buildActivity(ExamActivity.class,
                start(Robolectric.buildActivity(SubjectActivity.class).setup().get())).setup().get();
        // Sleeps in real time as well as idling, so that work off the main looper can finish. The
        // loop exits once the submit progress view is no longer visible.
        do {
            Thread.sleep(100);
            idle();
        } while (exam.findViewById(R.id.submitProgress).getVisibility() == View.VISIBLE);
    }

    View page(int id) {
        // Looks the id up inside the fragment of the current question. Small ids such as 0 and 1
        // pick option buttons, as the RadioButton cast in practiceExam shows.
        return ((Fragment) exam.questions.get(exam.currentIndex)).getView().findViewById(id);
    }

    Intent chosen(int item) {
        shadowOf(exam).clickMenuItem(item);
        // The menu item starts a chooser, and the intent actually shared sits in its EXTRA_INTENT
        // extra.
        return shadowOf(exam).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    String shared(int item) {
        return chosen(item).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void subjectScreen() throws Exception {
        ActivityController<SubjectActivity> controller = StartApp.launch("SubjectActivity");
        SubjectActivity activity = controller.get();
        TextView action = activity.findViewById(R.id.actionButton);
        assertEquals("Subjects", activity.getTitle().toString());
        assertEquals("Mathematics - Objective", activity.getSupportActionBar().getSubtitle());
        // The first click only moves to the options page and relabels the button Start. Back then
        // returns to page 0.
        click(action);
        assertEquals("Start", action.getText().toString());
        activity.onBackPressed();
        assertEquals(0, activity.<ViewPager>findViewById(R.id.viewPager).getCurrentItem());
        assertEquals(ExamActivity.class.getName(), start(activity).getComponent().getClassName());
        // The session that start creates holds three Mathematics questions.
        assertEquals(3, AppState.session.getQuestionTitles().length);

        // The variant switch moves from Objective to Theory, and the subtitle and new session
        // follow it.
        click(activity.findViewById(R.id.variantSwitch));
        assertEquals("Mathematics - Theory", controller.get().getSupportActionBar().getSubtitle());
        assertNotNull(start(controller.get()));
        assertFalse(AppState.session.isObjective());

        // The subject at list position 1 is locked, so start gives null and the locked-levels
        // message appears.
        shadowOf(controller.get().<ListView>findViewById(R.id.subjectList)).performItemClick(1);
        idle();
        assertNull(start(controller.get()));
        assertEquals(controller.get().getString(R.string.msg_locked_levels), message());
    }

    @Test
    public void practiceExam() throws Exception {
        open(Subject.ExamMode.Practice);
        assertTrue(message().contains("3 exams"));
        // Picks option 1, picks option 0 on the next question, then returns. The first pick must
        // still be checked.
        click(page(1));
        click(exam.nextButton);
        click(page(0));
        click(exam.previousButton);
        assertTrue(((RadioButton) page(1)).isChecked());
        // Before submission the search item only shows a refusal dialog.
        shadowOf(exam).clickMenuItem(R.id.menu_search);
        assertEquals("AI Tutoring is not allowed until after submission.", message());

        // Submit first asks for confirmation, and the session is marked submitted only after the
        // positive button.
        click(exam.submitButton);
        assertFalse(AppState.session.submitted);
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, page(R.id.answerText).getVisibility());
        // One right of three gives 1/3 = 33.3%, shown to one decimal. The stored best uses a 0.1
        // tolerance for the same reason.
        assertTrue(message().startsWith("Score: 33.3%\nRight answers: 1 of 3"));
        BestScore.load("Exam Practice", "MTH", data -> assertEquals(33.3, ((BestScore) data).score, 0.1));
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.startsWith("New Exam Practice Best Score"));
    }

    @Test
    public void studyMode() throws Exception {
        open(Subject.ExamMode.Study);
        // Study mode hides the timer, and submit toggles the answer text on and off without ending
        // the exam.
        assertEquals(View.GONE, exam.findViewById(R.id.timerBar).getVisibility());
        click(exam.submitButton);
        assertEquals(View.VISIBLE, page(R.id.answerText).getVisibility());
        click(exam.submitButton);
        assertEquals(View.GONE, page(R.id.answerText).getVisibility());

        shadowOf(exam).clickMenuItem(R.id.menu_speak);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never initialises itself, so the test calls the listener with SUCCESS
        // before anything is spoken.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Question 1. What is 7 x 8? Options: 54, 56, 63, 64. Answer: 56.", shadowOf(engine).getLastSpokenText());
        // (?s) lets .* cross newlines. An unanswered question is listed as "(no answer)".
        assertTrue(shared(R.id.menu_search).matches("(?s).*Mathematics - Objective.*\n1. What is 7 x 8\\? -> \\(no answer\\)\n2. .*"));

        exam.onBackPressed();
        // Back asks for confirmation, and the positive button finishes the exam.
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(exam.isFinishing());
    }

    @Test
    public void mockExamMenuActivationAndTimer() throws Exception {
        open(Subject.ExamMode.Mock);
        // Kept so its negative button can be pressed after other dialogs have replaced it as the
        // latest.
        AlertDialog trial = dialog();
        assertFalse(shadowOf(exam).getOptionsMenu().findItem(R.id.menu_search).isVisible());
        // In mock mode speaking is refused with the spoil message, and no speech engine is
        // created.
        shadowOf(exam).clickMenuItem(R.id.menu_speak);
        assertEquals(exam.getString(R.string.msg_spoil_answer), message());
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        shadowOf(exam).clickMenuItem(R.id.menu_help);
        assertEquals(exam.getString(R.string.msgConfirmExam), message());
        assertEquals(AppState.session.getShareText(), shared(R.id.menu_about));
        // A score summary with 0.0% and no time spent, since nothing has been answered yet.
        assertTrue(shared(R.id.menu_share).matches("MATHEMATICS\n.*\nScore: 0.0%\nTime spent: 0 min 0 sec"));
        assertEquals("mailto:feedback@example.com", chosen(R.id.menu_feedback).getDataString());

        // The negative button opens the activation screen. An empty key and then a refused key
        // each set their status message, and the app stays unlicensed.
        click(trial.getButton(AlertDialog.BUTTON_NEGATIVE));
        ProActActivity pro = Robolectric.buildActivity(ProActActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
        TextView status = pro.findViewById(R.id.statusText);
        click(pro.findViewById(R.id.activateButton));
        assertEquals(pro.getString(R.string.msg_key_empty), status.getText().toString());
        pro.<TextView>findViewById(R.id.keyInput).setText("ABCD-1234");
        click(pro.findViewById(R.id.activateButton));
        assertEquals(pro.getString(R.string.msg_key_refused), status.getText().toString());
        assertFalse(LicenseUtils.isLicensed(pro));

        // idleFor moves the looper clock forward. After 20 of the 60 seconds the bar reads 00:40,
        // and 45 more seconds, 65 in all, run the time out to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("00:40", exam.<TextView>findViewById(R.id.timerBar).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(0, AppState.session.remainingSeconds);
        // Dismissing the time-up dialog finishes the exam.
        dialog().dismiss();
        idle();
        assertTrue(exam.isFinishing());
    }

    @Test
    public void dictionarySpeaksEachWordOnDone() throws Exception {
        ActivityController<DictionaryActivity> controller = StartApp.launch("DictionaryActivity");
        TextView word = controller.get().findViewById(R.id.speaker);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Each Done action speaks the current text once, so the spoken list holds both words in
        // order.
        for (String text : new String[]{"apple", "banana"}) {
            word.setText(text);
            word.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        assertEquals(Arrays.asList("apple", "banana"), shadowOf(engine).getSpokenTextList());
        // Destroying the activity must shut its engine down.
        controller.destroy();
        assertTrue(shadowOf(engine).isShutdown());
    }

    @Test
    public void rules() {
        // With mode 2 the second subject yields no session. In the first, a theory answer padded
        // with spaces still scores 50.0.
        AppState.subjects.get(1).mode = AppState.subjects.get(0).mode = 2;
        assertNull(AppState.subjects.get(1).createSession(AppState.context));
        ExamSession theory = AppState.subjects.get(0).createSession(AppState.context);
        theory.given[0] = " X = 3 ";
        assertEquals(50.0, theory.getScore(), 0);

        // Both Mathematics records score 50, so the one with less time, 30 seconds, becomes the
        // best.
        for (int spent : new int[]{90, 30})
            ExamRecord.insert(new ExamRecord("Exam Practice", "MTH", 50, 1, 2, spent), data -> {});
        ExamRecord.insert(new ExamRecord("Exam Practice", "ENG", 80, 1, 2, 60), data -> {});
        // Across all subjects the 80 in English beats the 50 in Mathematics.
        BestScore.load("Exam Practice", "__ALL__", data -> assertEquals("ENG", ((BestScore) data).subject));
        BestScore.load("Exam Practice", "MTH", data -> {
            BestScore best = (BestScore) data;
            assertEquals(30, best.timeSpent);
            assertTrue(best.isBetterThan(null));
            // At equal score, less time wins: 29 beats 30. A lower score loses whatever its time,
            // as 49 in 1 second shows.
            assertTrue(new BestScore("", 50, 29).isBetterThan(best));
            assertFalse(new BestScore("", 49, 1).isBetterThan(best));
        });
        // 3665 seconds is 61 min 5 s. Minutes are not rolled into hours, and 125 seconds reads as
        // 2 min 5 sec.
        assertEquals("61:05 2 min 5 sec", AppUtils.formatTime(3665) + " " + AppUtils.formatDuration(125));
    }
}
