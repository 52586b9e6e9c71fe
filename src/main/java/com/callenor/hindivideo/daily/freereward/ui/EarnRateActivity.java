package com.callenor.hindivideo.daily.freereward.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;

/**
 * Under the shared toolbar, a rate button that opens the app's store page.
 */
public class EarnRateActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnactivity_rate);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EarnPref.toolbar(this, getResources().getString(R.string.rateUs));

        final ImageView btnRate = findViewById(R.id.btnRate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounce is started first, so it plays while the store intent is sent.
                EarnPref.bounceClick(btnRate);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same slide-out pair as the privacy screen, applied after the finish.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
