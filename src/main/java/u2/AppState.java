/*
 * Global static state shared by the screens: the application context, the subjects and current
 * selection, the exam mode and minutes read by createSession, the current session and result, and
 * the navigation buttons. bindAction works only after submitButton has been assigned.
 */
package u2;

import C2.ExamResult;
import C2.ExamSession;
import C2.Subject;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zenvotro.nicev.RoundButton;

import java.util.List;

public class AppState {
    public static Context context;
    public static List<Subject> subjects;
    public static Subject subject;
    public static Subject.ExamMode mode = Subject.ExamMode.Practice;
    public static int minutes = 10;

    public static ExamSession session;
    public static ExamResult result;
    public static boolean licensed;
    public static int trialCount;

    public static View previousButton;
    public static View nextButton;
    public static RoundButton submitButton;

    public static void prepare() {
        result = null;
    }

    public static void bindAction(Context context, int icon, String label) {
        // Tints the icon white to match the button's white text.
        submitButton.setIcon(IconUtils.createIcon(context, icon, Color.WHITE));
        submitButton.setText(label);
    }
}
