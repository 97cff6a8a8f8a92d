/*
 * Best-score entry for a subject, read from the records table or built from a new result. Load and
 * isBetterThan use the same order: higher score first, then shorter time.
 */
package com.testdriller.db;

import android.database.Cursor;

public class BestScore {
    public final String subject;
    public final double score;
    public final int timeSpent;

    public BestScore(String subject, double score, int timeSpent) {
        this.subject = subject;
        this.score = score;
        this.timeSpent = timeSpent;
    }

    /** The best of one subject, or of all with "__ALL__"; null where none. */
    public static void load(String category, String subject, AppDB.DbCallback callback) {
        // "__ALL__" drops the subject filter, so the best across all subjects in the category is
        // returned.
        boolean all = subject.equals("__ALL__");

        try (Cursor c = AppDB.instance.getReadableDatabase().rawQuery("SELECT subject, score, time_spent FROM records WHERE category = ?"
                + (all ? "" : " AND subject = ?") + " ORDER BY score DESC, time_spent LIMIT 1",
                all ? new String[]{category} : new String[]{category, subject})) {
            // The callback runs synchronously with the top row, or with null when no row matches.
            callback.onResult(c.moveToFirst() ? new BestScore(c.getString(0), c.getDouble(1), c.getInt(2)) : null);
        }
    }

    public boolean isBetterThan(BestScore other) {
        // A null other always loses; at equal scores the shorter time wins, so 80 in 300 seconds
        // beats 80 in 400.
        return other == null || score > other.score || score == other.score && timeSpent < other.timeSpent;
    }
}
