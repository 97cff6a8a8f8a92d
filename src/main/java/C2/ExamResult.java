/*
 * Wraps one saved exam record and turns its subject, score and time spent into a best-score entry
 * for comparison.
 */
package C2;

import com.testdriller.db.BestScore;
import com.testdriller.db.ExamRecord;

public class ExamResult {
    public final ExamRecord record;

    public ExamResult(ExamRecord record) {
        this.record = record;
    }

    public BestScore getBestScore(String category) {
        return new BestScore(record.subject, record.score, record.timeSpent);
    }
}
