/*
 * Shows the dictionary screen under the sheet-action toolbar title and binds a SpeechController to
 * the speaker view. The controller is started in onCreate and released in onDestroy, so it lasts
 * only as long as the activity.
 */
package com.gallatec.testdriller;

import android.os.Bundle;
import android.view.View;

import u2.SpeechController;

public class DictionaryActivity extends BaseActivity {
    SpeechController speaker = null;

    @Override
    public String getScreenName() {
        return "dictionary";
    }

    @Override
    protected void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        setContentView(R.layout.activity_dictionary);

        setupToolbar(getString(R.string.sheetActionTitle));

        View spk = findViewById(R.id.speaker);

        speaker = new SpeechController(this, spk);
        speaker.start();
    }

    @Override
    protected void onDestroy() {
        if(speaker != null) {
            speaker.release();
            speaker = null;
        }

        super.onDestroy();
    }
}
