/*
 * Runs a lucky-wheel screen. A spin-button click is accepted only when the time label reads zero
 * and spins remain; it rotates the wheel image by a random amount and converts the final angle to
 * a sector label, which becomes the points awarded. Remaining spins and the spin count live in
 * EarnPref as strings and are updated after each spin. When no spins remain, a dialog offers an
 * interstitial ad, and the shared rewardType field tells the ad's dismissal callback to refill
 * spins. Back presses are ignored while the wheel turns.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.utils.AdsManage;
import com.callenor.hindivideo.daily.freereward.widget.EarnAppController;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;

import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class EarnSpinActivity extends AppCompatActivity {

    public ImageView imgWheel, btnSpin;
    /**
     * Twelve labels, one per 30-degree sector, read by getSector: index i covers angles from
     * (2i+1)*15 up to (2i+3)*15, so "02" starts at 15 degrees and "01" spans 345 to 375.
     */
    private static final String[] sectors = { "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "01" };
    public Activity activity;
    /**
     * degree holds the absolute end angle of the last spin, and degreeOld is that angle reduced
     * modulo 360, so the next rotation starts where the wheel visibly stopped.
     */
    public int degree = 0, degreeOld = 0;
    /**
     * Half of a 30-degree sector; every sector boundary sits at an odd multiple of it.
     */
    private static final float HALF_SECTOR = 15f;
    public KonfettiView konfettiView;
    public TextView tvSpinLeft;
    /**
     * Static, so it can be set without a reference to this instance; the spin button checks its
     * text to decide whether the wait is over.
     */
    public static TextView tvTimeLeft;
    public static final Random RANDOM = new Random();
    /**
     * True from animation start to animation end; onBackPressed does nothing while it is set.
     */
    public boolean isRunning = false;
    /**
     * Tells the interstitial dismissal callback which reward to grant; empty means none.
     */
    public String rewardType = "";
    public Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnactivity_play_spin);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;
        EarnPref.toolbar(activity, getResources().getString(R.string.luckySpinner));
        LinearLayout llBanner = findViewById(R.id.llBanner);
        AdsManage.fbNativeBannerAd(EarnSpinActivity.this, llBanner);

        konfettiView = findViewById(R.id.konfettiView);
        imgWheel = findViewById(R.id.imgWheel);
        btnSpin = findViewById(R.id.btnSpin);
        tvSpinLeft = findViewById(R.id.tvSpinLeft);
        tvTimeLeft = findViewById(R.id.tvTimeLeft);

        tvSpinLeft.setText("Spin Left : " + EarnPref.getSpin());
        tvTimeLeft.setText("Time Left : 00");

        // Spin values are stored as strings, so the zero check compares text rather than numbers.
        if(EarnPref.getSpin().equals("0")) {
            tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            tvSpinLeft.setTextColor(getResources().getColor(R.color.white));
        }
        else {
            tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            tvSpinLeft.setTextColor(getResources().getColor(R.color.black));
        }

        btnSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EarnPref.bounceClick(btnSpin);
                // matches treats its argument as a regex, but this text has no special characters,
                // so it acts as an exact comparison; any other text shows the wait dialog instead
                // of spinning.
                if (tvTimeLeft.getText().toString().matches("Time Left : 00")) {
                    if (EarnPref.getSpin().equals("0")) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View dialog = inflater.inflate(R.layout.earndial_outofspin,
                                activity.findViewById(android.R.id.content), false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(dialog);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                        ImageView btnWatch = dialog.findViewById(R.id.btnWatch);
                        ImageView btnLater = dialog.findViewById(R.id.btnLetter);

                        btnWatch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                // Set before the ad loads so that onInterstitialDismissed refills
                                // the spins.
                                rewardType = "getSpin";
                                fbInterstitialAds(activity);
                            }
                        });

                        btnLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                    else {
                        // Stays disabled until onAnimationEnd, so a second click cannot start an
                        // overlapping spin.
                        btnSpin.setEnabled(false);

                        degreeOld = degree % 360;
                        // The end angle is 7000 to 7359 degrees: about nineteen full turns plus a
                        // random remainder, and only that remainder picks the sector.
                        degree = RANDOM.nextInt(360) + 7000;
                        RotateAnimation rotateAnimation = new RotateAnimation(degreeOld, degree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(7000);
                        // Keeps the wheel at its final angle after the animation; without it the
                        // view would jump back to its starting rotation.
                        rotateAnimation.setFillAfter(true);
                        rotateAnimation.setInterpolator(new DecelerateInterpolator());
                        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                isRunning = true;
                                EarnPref.musicPlayer(R.raw.spin_wheel);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                AdsManage.fbInterstitialAds(EarnSpinActivity.this);
                                int star;
                                try {
                                    // Positive RotateAnimation angles turn the view clockwise, so
                                    // the label is looked up at 360 minus the stopping remainder.
                                    // Example: degree 7100 leaves 260, 360 - 260 = 100, which
                                    // falls in [75, 105) at index 2, label "04", for 4 points.
                                    star = Integer.parseInt(getSector(360 - degree % 360));
                                } catch (NumberFormatException ex) {
                                    star = 1;
                                }
                                // Remaining spins drop by one and the lifetime spin count rises by
                                // one; both are parsed from strings and written back as strings.
                                int spin = Integer.parseInt(EarnPref.getSpin());
                                spin--;
                                int spinCount = Integer.parseInt(EarnPref.getSpinCount());
                                spinCount++;
                                EarnPref.addPoint(star);
                                EarnPref.editorString("spin", String.valueOf(spin));
                                EarnPref.editorString("spinCount", String.valueOf(spinCount));
                                // The toolbar is rebuilt after the points are added and the
                                // counters are saved.
                                EarnPref.toolbar(activity, getResources().getString(R.string.luckySpinner));
                                tvSpinLeft.setText("Spin Left : " + EarnPref.getSpin());
                                // Only the zero case is recoloured here; otherwise the white style
                                // set in onCreate or after an ad refill stays.
                                if(EarnPref.getSpin().equals("0")) {
                                    tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                                    tvSpinLeft.setTextColor(getResources().getColor(R.color.white));
                                }
                                dialogSpin(star);
                                konfettiView.build()
                                        .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE, Color.CYAN, Color.GRAY)
                                        .setDirection(0.0, 359.0)
                                        .setSpeed(1f, 5f)
                                        .setFadeOutEnabled(true)
                                        .setTimeToLive(2000L)
                                        .addShapes(Shape.RECT, Shape.CIRCLE)
                                        .addSizes(new Size(12, 5f))
                                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                                        .streamFor(300, 5000L);
                                // The shared spin timer starts before the button is re-enabled;
                                // the next spin still depends on the time label reading 00.
                                EarnAppController.timerSpin().start();
                                isRunning = false;
                                btnSpin.setEnabled(true);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        imgWheel.startAnimation(rotateAnimation);
                    }
                }
                else
                    EarnPref.dialogCommon(activity, "Wait", "Please wait until 15 seconds to finish.");
            }
        });
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        try {
            // Rebuilt on every resume; a missing string resource is only logged.
            EarnPref.toolbar(activity, getResources().getString(R.string.luckySpinner));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    // Maps a wheel angle to the label of the sector it falls in; null when no sector matches.
    public String getSector(int degrees) {
        String text = null;
        int i = 0;
        // Checks sectors in order and stops at the first half-open range that contains degrees;
        // inputs below 15, or at 375 and above, match none and leave null.
        do {
            if (degrees >= (2 * i + 1) * HALF_SECTOR && degrees < (2 * i + 3) * HALF_SECTOR) {
                try {
                    text = sectors[i];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            i++;
        } while (text == null && i < sectors.length);
        return text;
    }

    /**
     * Plays a sound and shows a non-cancelable result dialog for star points; its OK button closes
     * the dialog and increments EarnPref.AD_SETTINGS by one. Any exception while building the
     * dialog is logged, and no dialog appears.
     */
    public void dialogSpin(int star) {
        try {
            EarnPref.musicPlayer(R.raw.dialog);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialog = inflater.inflate(R.layout.earndialog_result, activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(dialog);
            final AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            TextView tvDescription = dialog.findViewById(R.id.tvDescription);
            final ImageView btnOk = dialog.findViewById(R.id.btnOk);

            tvTitle.setText("Congratulations");
            tvDescription.setText("You got " + star + " points!");

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EarnPref.bounceClick(btnOk);
                    alertDialog.dismiss();
                    EarnPref.AD_SETTINGS += 1;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (!isRunning) {
            super.onBackPressed();
            // The slide transition runs only when the activity actually finishes, never during a
            // spin.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Builds a fresh interstitial and shows it as soon as it loads; the reward for rewardType is
     * granted only when the ad is dismissed, so a load error grants nothing and leaves rewardType
     * unchanged.
     */
    public void fbInterstitialAds(final Activity activity) {

        final InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if(rewardType.equals("getSpin")) {
                    // Spins are set to EarnPref.SPIN rather than incremented, and the label
                    // returns to the white style.
                    EarnPref.editorString("spin", EarnPref.SPIN);
                    tvSpinLeft.setText("Spin Left : " + EarnPref.getSpin());
                    tvSpinLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    tvSpinLeft.setTextColor(getResources().getColor(R.color.black));
                }
                if(rewardType.equals("getReward")) {
                    EarnPref.addPoint(10);
                    EarnPref.toolbar(activity, getResources().getString(R.string.luckySpinner));
                }
                // Cleared so a later dismissal does not grant the same reward again.
                rewardType = "";
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd.isAdLoaded() && interstitialAd != null) {
                    // Show the ad
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // load the ad
        interstitialAd.loadAd();
    }
}
