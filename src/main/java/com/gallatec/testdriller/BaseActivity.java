/*
 * Base for screens with a toolbar: setupToolbar must run after setContentView, since it looks up
 * the toolbar view, and its up arrow finishes the activity.
 */
package com.gallatec.testdriller;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public abstract class BaseActivity extends AppCompatActivity {
    public abstract String getScreenName();

    protected void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.menu_toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);

        toolbar.setNavigationOnClickListener(v -> finish());
    }
}
