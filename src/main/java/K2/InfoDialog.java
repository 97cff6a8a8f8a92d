/*
 * Shows an alert with a title, a message and a positive button that only closes it; a second
 * button with its listener is added only when otherLabel is non-empty, so it must not be null.
 */
package K2;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class InfoDialog {
    public static void show(Context context, String message, String title, String otherLabel,
                            DialogInterface.OnClickListener onOther, String okLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title).setMessage(message).setPositiveButton(okLabel, null);

        if (!otherLabel.isEmpty())
            builder.setNegativeButton(otherLabel, onOther);
        builder.show();
    }
}
