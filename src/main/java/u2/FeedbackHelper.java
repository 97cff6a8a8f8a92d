/*
 * Opens a chooser addressed to the feedback email resource; ACTION_SENDTO with a mailto address
 * limits the choices to email apps.
 */
package u2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gallatec.testdriller.R;

public class FeedbackHelper {
    public static void sendFeedback(Context context) {
        Uri address = Uri.parse("mailto:" + context.getString(R.string.feedback_email));

        context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, address), null));
    }
}
