/*
 * Activation screen: the trimmed key is rejected when empty or refused by the licence server's
 * activate call. Otherwise it is stored, which makes locked subjects open through the access gate,
 * and the screen closes.
 */
package com.gallatec.testdriller;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import u2.LicenseServer;
import u2.LicenseUtils;

public class ProActActivity extends BaseActivity {
    @Override
    public String getScreenName() {
        return "activate";
    }

    @Override
    protected void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);

        setContentView(R.layout.activity_pro_act);
        setupToolbar("Activate");

        EditText keyInput = findViewById(R.id.keyInput);
        TextView status = findViewById(R.id.statusText);

        findViewById(R.id.activateButton).setOnClickListener(v -> {
            String key = keyInput.getText().toString().trim();

            if (key.isEmpty())
                status.setText(R.string.msg_key_empty);
            else if (!LicenseServer.activate(key))
                status.setText(R.string.msg_key_refused);
            else {
                LicenseUtils.store(this, key);
                finish();
            }
        });
    }
}
