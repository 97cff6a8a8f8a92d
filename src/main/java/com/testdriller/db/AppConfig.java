package com.testdriller.db;

import com.gallatec.testdriller.R;

import u2.AppState;

public class AppConfig {
    private static AppConfig instance;

    /** The AI tutor service's key: a setting that ships empty. */
    public final String apiKey = AppState.context.getString(R.string.api_key);

    public static AppConfig getInstance() {
        if (instance == null)
            instance = new AppConfig();
        return instance;
    }
}
