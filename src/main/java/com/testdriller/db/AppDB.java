/*
 * Single SQLite helper for the exam records database; open must run before BestScore or ExamRecord
 * reach the shared instance. Version 1 creates the records table, and DbCallback passes query and
 * insert results back to callers.
 */
package com.testdriller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDB extends SQLiteOpenHelper {
    public interface DbCallback {
        void onResult(Object data);
    }

    static AppDB instance;

    private AppDB(Context context) {
        super(context, "exams.db", null, 1);
    }

    public static void open(Context context) {
        // Holds the application context so that no activity is kept alive by the helper.
        instance = new AppDB(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matches the insert in ExamRecord; id is assigned by SQLite.
        db.execSQL("CREATE TABLE records (id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, subject TEXT, "
                + "score REAL, correct INTEGER, total INTEGER, time_spent INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
