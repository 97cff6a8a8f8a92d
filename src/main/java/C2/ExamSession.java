/*
 * Holds one exam run: the chosen questions, an answer slot for each in the parallel given array, a
 * seconds budget and the page currently shown. Only one of the two sheets is created, chosen by
 * the subject's mode, and isObjective and getSheetTitle depend on which one is non-null. Scoring
 * compares each given answer with its question, and buildRecord packs the score, the right-answer
 * count and the time spent into a database record. Answers are serialised as a JSON array both for
 * a finished record, keyed by its id, and for resumable progress, which also keeps the page index
 * and the seconds left.
 */
package C2;

import android.app.Activity;
import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import com.gallatec.testdriller.R;
import com.testdriller.db.ExamRecord;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;

public class ExamSession {
    public final Subject.ExamMode mode;
    public boolean submitted = false;
    public int totalSeconds;
    /**
     * getDuration subtracts this from totalSeconds, so 600 total with 150 remaining reports 450
     * seconds spent.
     */
    public int remainingSeconds;
    public Sheet objectiveSheet;
    public Sheet theorySheet;

    public final List<Subject.Question> questions;
    /** The given answers, by question: the chosen option, or the text written. */
    public final String[] given;
    private final Context context;
    private final Subject subject;
    /**
     * Page position set through setIndex; navigate, getTitle and saveProgress all read it, so it
     * must track the page actually shown.
     */
    private int index = 0;

    ExamSession(Context context, Subject subject, List<Subject.Question> questions, Subject.ExamMode mode, int minutes) {
        this.context = context.getApplicationContext();
        this.subject = subject;
        this.questions = questions;
        this.mode = mode;
        given = new String[questions.size()];
        // Both counters start equal, so the duration is zero until remainingSeconds is lowered;
        // for example, 10 minutes gives 600 for each.
        totalSeconds = remainingSeconds = minutes * 60;

        // Mode 1 gives an objective sheet and any other value gives a theory sheet, so exactly one
        // sheet field is non-null.
        if (subject.mode == 1)
            objectiveSheet = new Sheet(subject.name + " - Objective");
        else
            theorySheet = new Sheet(subject.name + " - Theory");
    }

    public boolean isObjective() {
        return objectiveSheet != null;
    }

    public String getSheetTitle() {
        return (isObjective() ? objectiveSheet : theorySheet).title;
    }

    public String getSubjectCode() {
        return subject.code;
    }

    public String getSubjectName() {
        return subject.name;
    }

    public String[] getQuestionTitles() {
        String[] titles = new String[questions.size()];

        for (int i = 0; i < titles.length; i++)
            titles[i] = String.valueOf(i + 1);
        return titles;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void navigate(int step, Activity activity) {
        // Moves only within range: with 5 questions at index 4, a step of +1 targets 5 and nothing
        // happens. The index itself is not changed here.
        if (index + step >= 0 && index + step < questions.size())
            ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(index + step, true);
    }

    public void finish() {
        submitted = true;
    }

    public int getCorrectCount() {
        int correct = 0;

        // Unanswered slots hold null, which isRight treats as wrong, so they count against the
        // score.
        for (int i = 0; i < given.length; i++)
            if (questions.get(i).isRight(given[i]))
                correct++;
        return correct;
    }

    public double getScore() {
        // Percentage of right answers as a double: 7 right out of 20 gives 35.0. With no questions
        // the double division gives NaN.
        return 100.0 * getCorrectCount() / questions.size();
    }

    public int getDuration() {
        return totalSeconds - remainingSeconds;
    }

    public ExamRecord buildRecord() {
        // The category is always "Exam Practice", and the score and count are recomputed from the
        // current answers on every call.
        return new ExamRecord("Exam Practice", subject.code, getScore(), getCorrectCount(), questions.size(), getDuration());
    }

    public void saveRecord(ExamResult result, long id) {
        // The record's id becomes the key as text, so record 42 stores its answers under "42" in
        // the "records" preferences.
        context.getSharedPreferences("records", Context.MODE_PRIVATE).edit().putString("" + id, answersJson()).apply();
    }

    public void saveProgress(Context context) {
        // Writes the subject code, page index, seconds left and answers together; apply writes to
        // disk asynchronously.
        context.getSharedPreferences("progress", Context.MODE_PRIVATE).edit().putString("subject", subject.code).putInt("index", index)
                .putInt("remaining", remainingSeconds).putString("answers", answersJson()).apply();
    }

    private String answersJson() {
        return new JSONArray(Arrays.asList(given)).toString();
    }

    public String getShareText() {
        // The mode prints through its enum name, for example "Mock".
        return "I am practising " + getSheetTitle() + ": " + questions.size() + " questions in " + mode + " mode.";
    }

    public String getTitle() {
        Subject.Question q = questions.get(index);
        // Only multiple-choice questions list options; a theory question has an empty array and
        // gets no options text.
        String options = q.options.length > 0 ? " Options: " + String.join(", ", q.options) + "." : "";

        // Questions are numbered from 1, so index 0 reads as "Question 1."
        return "Question " + (index + 1) + ". " + q.text + options + " Answer: " + q.answer + ".";
    }

    /**
     * Names the sheet shown for this session; getPaper hands out a new Paper on each call, bound
     * to the same session.
     */
    public class Sheet {
        private final String title;

        Sheet(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public Paper getPaper() {
            return new Paper();
        }
    }

    public class Paper {
        public Answers getAnswers() {
            return new Answers();
        }
    }

    /**
     * Builds a text listing of every question with its given answer, read from the enclosing
     * session.
     */
    public class Answers {
        public String join(String sep) {
            // One entry per separator with " -> " before the answer, for example "1. Q -> A, 2. Q
            // -> (no answer)" with ", ".
            return list(sep, " -> ");
        }

        public String format(String sep) {
            // Entries are divided by the separator doubled, and the separator also stands between
            // question and answer: with a newline, each answer sits on its own line with a blank
            // line between entries.
            return list(sep + sep, sep);
        }

        private String list(String sep, String beforeAnswer) {
            String out = "";

            for (int i = 0; i < given.length; i++)
                out += (i > 0 ? sep : "") + (i + 1) + ". " + questions.get(i).text + beforeAnswer
                        + (given[i] == null ? "(no answer)" : given[i]);
            return out;
        }
    }
}
