/*
 * Shows the privacy policy layout full-screen, with the shared toolbar titled from a string
 * resource, and slides out to the right when the user goes back.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;

/**
 * The privacy policy text under the shared toolbar.
 */
public class EarnPrivacyActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnactivity_privacy);
        // Hides the status bar for this window; both arguments are the same flag, so only that bit
        // changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EarnPref.toolbar(this, getResources().getString(R.string.privacyPolicy));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() has finished the activity, so this slide pair is the
        // animation for that close.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
