/*
 * Builds a subject from one JSON object: code, name, a free flag, and separate lists of objective
 * and theory questions. The mode field selects which list a new session uses (1 objective, 2
 * theory) and defaults to theory only when there are no objective questions. createSession takes
 * the exam mode and minutes from the global app state, and the access gate opens a subject that is
 * free or once a licence is stored.
 */
package C2;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import u2.AppState;
import u2.LicenseUtils;

public class Subject {
    public enum ExamMode {Practice, Mock, Study}

    public final String code;
    public final String name;
    /**
     * 1 means objective and 2 means theory; the variant switch in the subject list changes it.
     */
    public int mode;
    public final AccessGate accessGate = new AccessGate();

    private final boolean free;
    private final List<Question> objective = new ArrayList<>();
    private final List<Question> theory = new ArrayList<>();
    private final Context context;

    public Subject(Context context, JSONObject json) throws JSONException {
        this.context = context.getApplicationContext();
        code = json.getString("code");
        name = json.getString("name");
        free = json.optBoolean("free");
        add(objective, json.optJSONArray("objective"));
        add(theory, json.optJSONArray("theory"));
        // A subject with no objective questions starts in theory mode; if it has no theory
        // questions either, createSession returns null.
        mode = objective.isEmpty() ? 2 : 1;
    }

    private static void add(List<Question> questions, JSONArray list) throws JSONException {
        // A missing "objective" or "theory" key gives a null array, and the loop then adds
        // nothing.
        for (int i = 0; list != null && i < list.length(); i++)
            questions.add(new Question(list.getJSONObject(i)));
    }

    @Override
    public String toString() {
        return name;
    }

    public boolean hasVariants() {
        return !objective.isEmpty() && !theory.isEmpty();
    }

    public ExamSession createSession(Context context) {
        List<Question> questions = mode == 1 ? objective : theory;

        // Returns null for an empty list, so callers must check before using the session.
        return questions.isEmpty() ? null : new ExamSession(context, this, questions, AppState.mode, AppState.minutes);
    }

    public class AccessGate {
        public boolean isUnlocked() {
            // A free subject is open without a licence; otherwise any stored activation key opens
            // it.
            return free || LicenseUtils.isLicensed(context);
        }
    }

    public static class Question {
        public final String text;
        public final String[] options;
        public final String answer;

        Question(JSONObject json) throws JSONException {
            JSONArray list = json.optJSONArray("options");
            text = json.getString("q");
            // An absent "options" array gives zero options, which marks the question as theory.
            options = new String[list == null ? 0 : list.length()];

            for (int i = 0; i < options.length; i++)
                options[i] = list.getString(i);
            // For multiple choice, "answer" is an index into options and the option text is kept:
            // options ["a","b","c"] with answer 1 gives "b". Otherwise "answer" is the expected
            // text itself.
            answer = options.length > 0 ? options[json.getInt("answer")] : json.getString("answer");
        }

        public boolean isRight(String given) {
            // Comparison ignores case and trims only the given text: " Paris " matches "paris",
            // but null never matches.
            return given != null && answer.equalsIgnoreCase(given.trim());
        }
    }
}
