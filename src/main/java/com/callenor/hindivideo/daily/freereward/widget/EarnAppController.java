package com.callenor.hindivideo.daily.freereward.widget;

import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.callenor.hindivideo.daily.freereward.ui.EarnScratchCardActivity;
import com.callenor.hindivideo.daily.freereward.ui.EarnSlotActivity;
import com.callenor.hindivideo.daily.freereward.ui.EarnSpinActivity;

/**
 * The application: seeds the preferences at start and holds the three games' 15-second waits.
 */
public class EarnAppController extends Application {

    /**
     * Set in onCreate, before any activity runs, so getContext returns it from then on.
     */
    private static EarnAppController instance;
    /**
     * True from the start of the scratch wait until its end.
     */
    public static boolean isScratchTimerRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Seeded here so every screen reads filled preferences.
        EarnPref.checkPreferenceData();
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Each call makes a new timer that is not started; the caller starts it. The label is read at
     * each tick, so the timer writes to whichever spin screen set tvTimeLeft last.
     */
    public static CountDownTimer timerSpin() {
        return new GameTimer() {
            @Override
            TextView timeLeft() {
                return EarnSpinActivity.tvTimeLeft;
            }
        };
    }

    public static CountDownTimer timerSlot() {
        return new GameTimer() {
            @Override
            TextView timeLeft() {
                return EarnSlotActivity.tvTimeLeft;
            }
        };
    }

    /**
     * At its end the card is covered again for the next scratch, or, with none left, hidden behind
     * the message and the Watch button.
     */
    public static CountDownTimer timerScratch() {
        // Set when the timer is made, not when it is started, and cleared only in onFinish.
        isScratchTimerRunning = true;
        return new GameTimer() {
            @Override
            TextView timeLeft() {
                return EarnScratchCardActivity.tvTimeLeft;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isScratchTimerRunning = false;
                // Reset before the check, so the card is whole even when it is then hidden.
                EarnScratchCardActivity.mEarnScratchCardView.reset();
                // Scratches are stored as text; only exactly "0" counts as none left.
                if (EarnPref.getScratch().equals("0")) {
                    EarnScratchCardActivity.tvMessage.setText("Please watch video ad to get more scratch.");
                    EarnScratchCardActivity.mEarnScratchCardView.setVisibility(View.GONE);
                    EarnScratchCardActivity.llMessage.setVisibility(View.VISIBLE);
                    EarnScratchCardActivity.btnWatch.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Counts 15 seconds down in 1-second ticks into the game's static "Time Left" label, which
     * reads exactly "Time Left : 00" at the end, the text the games wait for.
     */
    private abstract static class GameTimer extends CountDownTimer {

        GameTimer() {
            // 15000 ms in all, a tick every 1000 ms.
            super(15000, 1000);
        }

        abstract TextView timeLeft();

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounded up so the label starts at 15, not 14. For example, 14 999 ms left gives (14
            // 999 + 999) / 1000 = 15.
            timeLeft().setText(String.format("Time Left : %02d", (millisUntilFinished + 999) / 1000));
        }

        @Override
        public void onFinish() {
            // Written here as well because the last tick comes up to a second before the end and
            // leaves "01".
            timeLeft().setText("Time Left : 00");
        }
    }
}
