/*
 * Runs a scratch card game in which each card shows a random point value from 1 to 20. Scratching
 * past a threshold adds that value to the stored points, lowers the stored scratch count by one
 * and raises scratchCount by one. The counts are kept in EarnPref as strings, and the label turns
 * red while none are left. On open, when no scratches remain and the EarnAppController scratch
 * timer is idle, the card is hidden behind a message and a button that restores the count to
 * EarnPref.SCRATCH. Each reveal disables the card, shows a result dialog, draws a new value after
 * five seconds and starts the scratch timer.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.utils.AdsManage;
import com.callenor.hindivideo.daily.freereward.widget.EarnAppController;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;
import com.callenor.hindivideo.daily.freereward.widget.EarnScratchCardView;

import java.util.Random;

public class EarnScratchCardActivity extends AppCompatActivity {

    /**
     * Static, so each new activity instance overwrites these view references, and the last one
     * created is the one any other holder sees.
     */
    public static EarnScratchCardView mEarnScratchCardView;
    public Activity activity;
    public Intent intent;
    /**
     * Value of the card now shown; set only by getRandomNumber and paid by the scratch listener.
     */
    public int point;
    public TextView tvPoint,tvScratchLeft;
    public static TextView tvTimeLeft;
    public static Button btnWatch;
    public static TextView tvMessage,tvVideoAd;
    public static LinearLayout llMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnactivity_scratch_card);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        EarnPref.toolbar(activity,getResources().getString(R.string.scratch));
        AdsManage.fbNativeBannerAd(EarnScratchCardActivity.this, findViewById(R.id.llBanner));
        tvPoint = findViewById(R.id.tvPoint);
        mEarnScratchCardView = findViewById(R.id.scratchCard);
        llMessage = findViewById(R.id.llMessage);
        tvMessage = findViewById(R.id.tvMessage);
        btnWatch = findViewById(R.id.btnWatch);
        tvScratchLeft = findViewById(R.id.tvScratchLeft);
        tvTimeLeft = findViewById(R.id.tvTimeLeft);

        tvPoint.setText(getRandomNumber() +" Pt");
        tvScratchLeft.setText("Scratch Left : "+ EarnPref.getScratch());
        tvTimeLeft.setText("Time Left : 00");
        // While the scratch wait runs the card takes no strokes; its end covers it again.
        mEarnScratchCardView.setEnabled(!EarnAppController.isScratchTimerRunning);

        // The stored count is a string, so zero is detected by comparing it with "0". The message
        // and button appear only when the timer is not running; otherwise the card stays visible
        // but disabled.
        if (EarnPref.getScratch().equals("0")) {
            tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.red),PorterDuff.Mode.SRC_ATOP);
            tvScratchLeft.setTextColor(getResources().getColor(R.color.white));
            if (!EarnAppController.isScratchTimerRunning){
                tvMessage.setText("Please watch video ad to get more scratch.");
                mEarnScratchCardView.setVisibility(View.GONE);
                llMessage.setVisibility(View.VISIBLE);
                btnWatch.setVisibility(View.VISIBLE);
            }
        }else{
            tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.white),PorterDuff.Mode.SRC_ATOP);
            tvScratchLeft.setTextColor(getResources().getColor(R.color.black));
        }
        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the stored scratch count to EarnPref.SCRATCH without touching the
                // card's enabled state, which stays as the timer or the last reveal left it.
                EarnPref.editorString("scratch", EarnPref.SCRATCH);
                tvScratchLeft.setText("Scratch Left : "+ EarnPref.getScratch());
                checkScratch();
                mEarnScratchCardView.setVisibility(View.VISIBLE);
                btnWatch.setVisibility(View.GONE);
                llMessage.setVisibility(View.GONE);
            }
        });
        mEarnScratchCardView.setOnScratchListener(new EarnScratchCardView.OnScratchListener() {
            @Override
            public void onScratch(EarnScratchCardView scratchCard, float visibility) {
                // The card counts as revealed once more than 30% is scratched off
                if (visibility > 0.3) {
                    // Both stored counts must parse as decimal integers, or parseInt throws; for
                    // example, scratch "3" and scratchCount "7" become 2 and 8.
                    final int scratchLeft = Integer.parseInt(EarnPref.getScratch()) - 1;
                    final int scratchCount = Integer.parseInt(EarnPref.getScratchCount()) + 1;
                    // The card takes no more strokes, so it pays once, until the scratch timer's
                    // end covers it again.
                    mEarnScratchCardView.setEnabled(false);
                    // point is read here and in the dialog text below before the delayed redraw
                    // can change it.
                    EarnPref.addPoint(point);
                    EarnPref.editorString("scratch", String.valueOf(scratchLeft));
                    EarnPref.editorString("scratchCount", String.valueOf(scratchCount));
                    tvScratchLeft.setText("Scratch Left : "+ EarnPref.getScratch());
                    EarnPref.toolbar(activity, getResources().getString(R.string.scratch));
                    checkScratch();
                    dialogScratch(activity, "Congratulations", "You got "+ point+" points!");
                    Handler handler = new Handler();
                    // After 5000 ms a new value is drawn, which updates the label and also
                    // replaces point, so the next reveal pays the new number.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            tvPoint.setText(getRandomNumber() +" Pt");
                        }
                    }, 5000);
                    EarnAppController.timerScratch().start();
                }
            }
        });
    }

    /**
     * Plays a sound and shows a non-cancelable result dialog whose only exit is the OK image,
     * which also requests an interstitial ad. Any exception while building the dialog is printed,
     * and no dialog is shown.
     */
    public void dialogScratch(Activity activity, String title, String description)
    {
        try {
            EarnPref.musicPlayer(R.raw.dialog);
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View dialog = layoutInflater.inflate(R.layout.earndialog_result, activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
            alertBuilder.setView(dialog);
            final AlertDialog alertDialog = alertBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            TextView tvDescription = dialog.findViewById(R.id.tvDescription);
            final ImageView btnOk = dialog.findViewById(R.id.btnOk);
            tvTitle.setText(title);
            tvDescription.setText(description);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EarnPref.bounceClick(btnOk);
                    alertDialog.dismiss();
                    AdsManage.fbInterstitialAds(EarnScratchCardActivity.this);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Recolours the scratch-left label: red background with white text at zero, white background
     * with black text otherwise; a missing colour resource is printed and ignored.
     */
    public void checkScratch()
    {
        try {
            if (EarnPref.getScratch().equals("0")) {
                tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.red),PorterDuff.Mode.SRC_ATOP);
                tvScratchLeft.setTextColor(getResources().getColor(R.color.white));
            }else{
                tvScratchLeft.getBackground().setColorFilter(getResources().getColor(R.color.white),PorterDuff.Mode.SRC_ATOP);
                tvScratchLeft.setTextColor(getResources().getColor(R.color.black));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * nextInt(20) gives 0 to 19, so point ranges from 1 to 20; for example, a draw of 0 yields 1.
     * The value is stored in point, so every call changes what the next reveal pays.
     */
    public String getRandomNumber() {
        point = new Random().nextInt(20) + 1;
        return String.valueOf(point);
    }

    @Override
    public void onBackPressed() {
        // Slides in from the right, reversing the left slide the home screen uses when opening
        // this one.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void onRewardedVideoAdLoaded() {}
    public void onRewardedVideoAdOpened() {}
    public void onRewardedVideoStarted() {}
    public void onRewardedVideoCompleted() {}
    public void onRewardedVideoAdLeftApplication() {}
}
