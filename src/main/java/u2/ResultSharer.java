/*
 * Shares a result as plain text through a chooser: subject, title, score to one decimal and the
 * time spent in minutes and seconds.
 */
package u2;

import android.content.Context;

public class ResultSharer {
    public static void share(Context context, String subject, String title, double score, int seconds) {
        LicenseUtils.shareText(context, subject + "\n" + title + "\nScore: " + AppUtils.formatNumber(score, 1)
                + "%\nTime spent: " + AppUtils.formatDuration(seconds));
    }
}
