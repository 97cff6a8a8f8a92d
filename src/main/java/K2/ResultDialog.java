/*
 * Shows a finished exam's score to one decimal, its right-answer count and its time spent in a
 * dialog: a score of 66.666 and 125 seconds read "66.7%" and "2 min 5 sec". onClose runs on any
 * dismissal, including the Close button.
 */
package K2;

import C2.ExamResult;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.gallatec.testdriller.R;
import com.testdriller.db.ExamRecord;

import u2.AppUtils;

public class ResultDialog {
    private final Context context;
    private final ExamResult result;

    public ResultDialog(Context context, ExamResult result) {
        this.context = context;
        this.result = result;
    }

    public void show(Runnable onClose) {
        ExamRecord record = result.record;

        new AlertDialog.Builder(context).setTitle("Result")
                .setMessage("Score: " + AppUtils.formatNumber(record.score, 1) + "%\nRight answers: "
                        + record.correct + " of " + record.total + "\nTime spent: "
                        + AppUtils.formatDuration(record.timeSpent))
                .setPositiveButton(R.string.btn_Close, null)
                .setOnDismissListener(dialog -> onClose.run())
                .show();
    }
}
