/*
 * One exam result row, written synchronously into the records table by insert.
 */
package com.testdriller.db;

import android.database.sqlite.SQLiteStatement;

public class ExamRecord {
    /**
     * Filled in by insert with the new row id.
     */
    public long id;
    public final String category;
    public final String subject;
    public final double score;
    public final int correct;
    public final int total;
    public final int timeSpent;

    public ExamRecord(String category, String subject, double score, int correct, int total, int timeSpent) {
        this.category = category;
        this.subject = subject;
        this.score = score;
        this.correct = correct;
        this.total = total;
        this.timeSpent = timeSpent;
    }

    public static void insert(ExamRecord record, AppDB.DbCallback callback) {
        SQLiteStatement insert = AppDB.instance.getWritableDatabase().compileStatement(
                "INSERT INTO records (category, subject, score, correct, total, time_spent) VALUES (?, ?, ?, ?, ?, ?)");

        // All values are bound as text; the REAL and INTEGER column types make SQLite store
        // numeric text as numbers.
        insert.bindAllArgsAsStrings(new String[]{record.category, record.subject, "" + record.score,
                "" + record.correct, "" + record.total, "" + record.timeSpent});
        // executeInsert returns the new row id, or -1 when the insert fails, and the callback then
        // receives the same record.
        record.id = insert.executeInsert();
        callback.onResult(record);
    }
}
