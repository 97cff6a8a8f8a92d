/*
 * The licence counts as present whenever an "activation" key is stored in the "licence"
 * preferences; isLicensed does not check the stored value. shareText opens a chooser for
 * plain-text sharing.
 */
package u2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class LicenseUtils {
    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("licence", Context.MODE_PRIVATE);
    }

    public static boolean isLicensed(Context context) {
        return store(context).contains("activation");
    }

    public static void store(Context context, String key) {
        store(context).edit().putString("activation", key).apply();
    }

    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);

        context.startActivity(Intent.createChooser(send, null));
    }
}
