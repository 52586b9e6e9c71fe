/*
 * Shows the home screen in full screen, loads a native ad, and asks AdsManage for an interstitial
 * ad only on the first launch, tracked by a flag in the default shared preferences. onCreate looks
 * up eight image buttons, and each one opens a different screen. All but the watch button bounce
 * before navigating and then play a left slide transition. Back presses follow a two-press rule:
 * the first press arms a flag and shows a toast, and only a second press before a delayed reset
 * leaves the screen.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.utils.AdsManage;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;

public class EarnMainActivity extends AppCompatActivity {

    ImageView ivPolicy,ivShare,ivRate,ivWatch,ivWallet,ivSpin,ivScratch,ivSlot;
    /**
     * Set by the first back press and cleared by the delayed runnable; while it is true, the next
     * back press exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnactivity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(EarnMainActivity.this);
        // The flag defaults to false, so the interstitial request runs only while firstTime has
        // never been stored as true, which is once per install until the preferences are cleared.
        if(!sharedPreferences.getBoolean("firstTime", false)) {
            AdsManage.fbInterstitialAds(EarnMainActivity.this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("firstTime", true);
            // commit writes synchronously, so the flag is saved before the rest of onCreate runs.
            editor.commit();
        }

        LinearLayout llNative = findViewById(R.id.llNative);
        AdsManage.fbNativeAds(getApplicationContext(),llNative);
        ivPolicy = findViewById(R.id.ivPolicy);
        ivShare = findViewById(R.id.ivShare);
        ivRate = findViewById(R.id.ivRate);
        ivWatch = findViewById(R.id.ivWatch);
        ivSpin = findViewById(R.id.ivSpin);
        ivScratch = findViewById(R.id.ivScratch);
        ivSlot = findViewById(R.id.ivSlot);
        ivWallet = findViewById(R.id.ivWallet);

        // Each listener below reads its button field, so the findViewById calls above must come
        // first; a missing view id would leave the field null and fail here.
        ivWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EarnPref.bounceClick(ivWallet);
                // Every navigation listener starts a new activity on top of this one without
                // finishing it, so pressing back returns here.
                Intent wallet = new Intent(EarnMainActivity.this, EarnWalletActivity.class);
                startActivity(wallet);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        ivPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EarnPref.bounceClick(ivPolicy);
                Intent privacy = new Intent(EarnMainActivity.this,EarnPrivacyActivity.class);
                startActivity(privacy);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EarnPref.bounceClick(ivShare);
                Intent v = new Intent(EarnMainActivity.this,EarnShareAppActivity.class);
                startActivity(v);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EarnPref.bounceClick(ivRate);
                Intent v = new Intent(EarnMainActivity.this,EarnRateActivity.class);
                startActivity(v);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        ivWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other buttons, this one opens its screen before the bounce and uses
                // the default transition with no override.
                Intent v = new Intent(EarnMainActivity.this,EarnBottomNavigationActivity.class);
                startActivity(v);
                EarnPref.bounceClick(ivWatch);
            }
        });
        ivSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EarnPref.bounceClick(ivSpin);
                Intent v = new Intent(EarnMainActivity.this,EarnSpinActivity.class);
                startActivity(v);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        ivScratch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EarnPref.bounceClick(ivScratch);
                Intent v = new Intent(EarnMainActivity.this,EarnScratchCardActivity.class);
                startActivity(v);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        ivSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EarnPref.bounceClick(ivSlot);
                Intent v = new Intent(EarnMainActivity.this,EarnSlotActivity.class);
                startActivity(v);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Second press while the flag is still set, so the default back handling finishes the
        // activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        // First press, so arm the flag; a further press before the reset below exits.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // After 2000 ms the flag is reset, so only a second press within that time exits.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }
}
