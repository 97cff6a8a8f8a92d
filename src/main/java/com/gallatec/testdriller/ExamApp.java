/*
 * At startup it publishes the application context globally, opens the database and parses the
 * bundled subject list into global state. The first subject becomes the selection, so the list
 * must not be empty.
 */
package com.gallatec.testdriller;

import C2.Subject;

import android.app.Application;

import com.testdriller.db.AppDB;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import u2.AppState;

public class ExamApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppState.context = this;
        AppDB.open(this);

        try (InputStream in = getResources().openRawResource(R.raw.subjects)) {
            // The "\\A" delimiter makes the scanner return the whole stream as one token.
            JSONArray list = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            AppState.subjects = new ArrayList<>();

            for (int i = 0; i < list.length(); i++)
                AppState.subjects.add(new Subject(this, list.getJSONObject(i)));
        } catch (Exception ex) {
            // Any read or parse failure stops the app starting, rather than leaving the subject
            // list partly filled.
            throw new IllegalStateException(ex);
        }

        AppState.subject = AppState.subjects.get(0);
    }
}
