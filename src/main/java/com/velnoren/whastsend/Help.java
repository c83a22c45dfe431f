package com.velnoren.whastsend;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows how to use the app. Opening it marks the first run as done, so MainActivity opens it on
 * its own only once.
 */
public final class Help extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_help);
        // Cleared here rather than by MainActivity, so the first run ends only once this screen is
        // created.
        FirstRunPrefs.Companion.getOrCreate(this).setFirstRun(false);
    }
}
