/*
 * Shares the content under a heading of its category and code, written as "category - code".
 */
package w2;

import android.content.Context;

import u2.LicenseUtils;

public class ShareHelper {
    public static void share(Context context, String code, String category, String content) {
        LicenseUtils.shareText(context, category + " - " + code + "\n\n" + content);
    }
}
