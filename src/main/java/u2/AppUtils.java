/*
 * Formatting helpers with fixed US locale so decimals always use a dot: formatDuration(125) gives
 * "2 min 5 sec", formatTime(65) gives "01:05". persist needs a current session.
 */
package u2;

import java.util.Locale;

public class AppUtils {
    public static void persist() {
        AppState.session.saveProgress(AppState.context);
    }

    public static String formatNumber(double number, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", number);
    }

    public static String formatDuration(int seconds) {
        return seconds / 60 + " min " + seconds % 60 + " sec";
    }

    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
