/*
 * Runs a three-reel slot machine screen. A spin scrolls all three wheels by random amounts, and
 * when the third wheel stops, its scroll listener compares the three positions, awards points
 * through EarnPref, shows a result dialog and lowers the stored slot count by one. The remaining
 * slots and a spin counter are stored as strings in EarnPref, and the "Time Left" label decides
 * whether a spin may start. With no slots left, a dialog offers an interstitial ad, and the slots
 * are reset to EarnPref.SLOT once that ad is dismissed. The nested adapter supplies the reel
 * symbols as 130-pixel bitmaps cached behind soft references.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.adapter.EarnAbstractEarnWheelAdapter;
import com.callenor.hindivideo.daily.freereward.utils.AdsManage;
import com.callenor.hindivideo.daily.freereward.widget.EarnAppController;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;
import com.callenor.hindivideo.daily.freereward.widget.EarnWheelView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class EarnSlotActivity extends AppCompatActivity {

    /**
     * Attached to every wheel by initWheel but does nothing with position changes; outcomes are
     * read only when scrolling ends, in scrolledListener.
     */
    private EarnWheelView.OnWheelChangedListener changedListener = new EarnWheelView.OnWheelChangedListener() {
        public void onChanged(EarnWheelView wheel, int oldValue, int newValue) {

        }
    };
    /**
     * Holds this activity so the anonymous listeners and dialog helpers can pass it as an
     * Activity.
     */
    public Activity activity;
    public TextView tvSlotLeft;
    /**
     * Static, so the label can be reached without an instance of this activity; each onCreate
     * points it at the newest instance's view.
     */
    public static TextView tvTimeLeft;
    public ImageView btnSpin;

    private KonfettiView konfettiView;
    /**
     * An empty string means no reward is pending. It is set to "getSpin" before an interstitial is
     * requested, and onInterstitialDismissed reads it and then clears it.
     */
    public String rewardType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnactivity_slot_machine);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        EarnPref.toolbar(activity,getResources().getString(R.string.slotMachine));
        AdsManage.fbNativeBannerAd(this,findViewById(R.id.llBanner));

        tvSlotLeft = findViewById(R.id.tvSlotLeft);
        tvTimeLeft = findViewById(R.id.tvTimeLeft);
        btnSpin = findViewById(R.id.btnSpin);
        konfettiView = findViewById(R.id.konfettiView);

        // The slot count is kept as a string. Exactly "0" colours the label red with white text,
        // and any other value gives a white background with black text.
        String slot = EarnPref.getSlot();
        tvSlotLeft.setText("Slot Left : " + slot);
        tvTimeLeft.setText("Time Left : 00");
        if (EarnPref.getSlot().equals("0")) {
            tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            tvSlotLeft.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            tvSlotLeft.setTextColor(getResources().getColor(R.color.black));

        }
        initWheel(R.id.wheelView1);
        initWheel(R.id.wheelView2);
        initWheel(R.id.wheelView3);
        btnSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal must stay identical to the text set in onCreate, because a spin is
                // allowed only while the label reads exactly "Time Left : 00". Any other text,
                // such as a running countdown written into this static view, blocks the spin.
                if (!tvTimeLeft.getText().toString().matches("Time Left : 00")){
                    EarnPref.dialogCommon(activity,"Wait","Please wait until 15 seconds to finish.");
                }else {
                    // Out of slots: a dialog that cannot be cancelled offers an ad in exchange for
                    // new slots instead of spinning.
                    if (EarnPref.getSlot().equals("0")) {
                        LayoutInflater layoutInflater = LayoutInflater.from(activity);
                        View promptView = layoutInflater.inflate(R.layout.earndial_outofspin, activity.findViewById(android.R.id.content), false);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialogBuilder.setView(promptView);
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                        final ImageView btnWatch = promptView.findViewById(R.id.btnWatch);
                        final ImageView btnLater = promptView.findViewById(R.id.btnLetter);
                        btnWatch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // Records the request and shows the ad. The slots are restored in
                                // onInterstitialDismissed, once the ad has shown and closed.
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
                    } else {
                        // The button stays disabled until onScrollingFinished enables it again, so
                        // a second tap cannot start overlapping spins while the reels move.
                        btnSpin.setEnabled(false);
                        // Each wheel draws its own random distance in mixWheel, so the three
                        // stopping positions are independent.
                        mixWheel(R.id.wheelView1);
                        mixWheel(R.id.wheelView2);
                        mixWheel(R.id.wheelView3);
                    }
                }
            }
        });
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Sets the toolbar title again each time the activity comes back to the foreground.
        EarnPref.toolbar(activity,getResources().getString(R.string.slotMachine));
    }

    /**
     * Streams confetti for 5000 ms at 300 pieces per second from a line just above the top edge
     * that reaches 50 px past each side. Directions cover 0 to 359 degrees, and each piece fades
     * out within 2000 ms. The view width is read at call time, so the view must already be laid
     * out.
     */
    public void winAnimation(){
        int[] clrs = {Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE, Color.CYAN, Color.GRAY};
        konfettiView.build()
                .addColors(clrs)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(300, 5000L);
    }


    /**
     * Plays the dialog sound and shows the result in a dialog that cannot be cancelled. OK
     * dismisses it and asks AdsManage for an interstitial. Exceptions from inflating or showing
     * are caught and printed, and the points were already added by the caller, so a failure only
     * loses the dialog.
     */
    public void dialogSlot(Activity activity, String title, String msg) {
        try {
            EarnPref.musicPlayer(R.raw.dialog);
            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View promptView = layoutInflater.inflate(R.layout.earndialog_result, activity.findViewById(android.R.id.content), false);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setView(promptView);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            final TextView tvTitle = promptView.findViewById(R.id.tvTitle);
            final TextView tvDescription = promptView.findViewById(R.id.tvDescription);
            final ImageView button = promptView.findViewById(R.id.btnOk);
            tvTitle.setText(title);
            tvDescription.setText(msg);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EarnPref.bounceClick(button);
                    alertDialog.dismiss();
                    AdsManage.fbInterstitialAds(EarnSlotActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same result layout as dialogSlot but with fixed text. Unlike dialogSlot, it
     * increments EarnPref.AD_SETTINGS before requesting the interstitial, and it does not catch
     * exceptions.
     */
    public void dialogBetterLuck() {
        EarnPref.musicPlayer(R.raw.dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View promptView = layoutInflater.inflate(R.layout.earndialog_result, activity.findViewById(android.R.id.content), false);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(promptView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        final TextView tvTitle = promptView.findViewById(R.id.tvTitle);
        final TextView tvDescription = promptView.findViewById(R.id.tvDescription);
        final ImageView button = promptView.findViewById(R.id.btnOk);
        tvTitle.setText("Ooops");
        tvDescription.setText("Better luck next time!");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EarnPref.bounceClick(button);
                alertDialog.dismiss();
                EarnPref.AD_SETTINGS++;
                AdsManage.fbInterstitialAds(EarnSlotActivity.this);
            }
        });
    }

    private void initWheel(int id) {
        EarnWheelView wheel = getWheel(id);
        // Each wheel gets its own adapter instance, so each one decodes and caches its own copy of
        // the symbols.
        wheel.setViewAdapter(new SlotMachineAdapterEarnEarn(this));
        // (int) (Math.random() * 10) yields a start index from 0 to 9; for example 0.73 gives 7.
        wheel.setCurrentItem((int) (Math.random() * 10));
        wheel.addChangingListener(changedListener);
        // Only the last wheel reports scrolling, so results are evaluated once per spin
        if (id == R.id.wheelView3) {
            wheel.addScrollingListener(scrolledListener);
        }
        // The wheel is cyclic so it wraps around. It is disabled, and the only code here that
        // moves it is the scroll call in mixWheel. Five rows are visible at once.
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setVisibleItems(5);
    }

    public EarnWheelView getWheel(int id) {
        return findViewById(id);
    }

    public void mixWheel(int id) {
        EarnWheelView wheel = getWheel(id);
        // The distance is (int) (Math.random() * 50) - 350, an integer from -350 to -301; for
        // example, 0.5 gives 25 - 350 = -325. The scroll runs over 7000 ms.
        wheel.scroll((int) (Math.random() * 50) - 350, 7000);
    }

    /**
     * Registered only on wheelView3, so it drives both the back-button lock and the scoring.
     */
    EarnWheelView.OnWheelScrollListener scrolledListener = new EarnWheelView.OnWheelScrollListener() {

        public void onScrollingStarted(EarnWheelView wheel) {
            // While this is true, onBackPressed ignores the back key.
            wheelScrolled = true;
            EarnPref.musicPlayer(R.raw.slot_machine);
        }

        public void onScrollingFinished(EarnWheelView wheel) {
            wheelScrolled = false;
            // Re-enables the spin button that onClick disabled before scrolling.
            btnSpin.setEnabled(true);
            int n1 = getWheel(R.id.wheelView1).getCurrentItem();
            int n2 = getWheel(R.id.wheelView2).getCurrentItem();
            int n3 = getWheel(R.id.wheelView3).getCurrentItem();
            // A triple pays 10 points. Otherwise the pairs are checked in the order (1,2), (1,3),
            // (2,3), and only the first match pays 5. For example, positions 2, 4, 2 fail the
            // first test and match n1 == n3. The timer and confetti start only on a win.
            if (n1 == n2 && n1 == n3) {
                //Jackpot,10 points
                EarnPref.addPoint(10);
                EarnAppController.timerSlot().start();
                winAnimation();
                dialogSlot(activity, "Congratulations", "You got 10 points!");
            } else if (n1 == n2) {
                //Two matching, 5 points
                EarnPref.addPoint(5);
                EarnAppController.timerSlot().start();
                winAnimation();
                dialogSlot(activity, "Congratulations", "You got 5 points!");
            }
            else if (n1 == n3) {
                //Two matching, 5 points
                EarnPref.addPoint(5);
                EarnAppController.timerSlot().start();
                winAnimation();
                dialogSlot(activity, "Congratulations", "You got 5 points!");
            }
            else if (n2 == n3) {
                //Two matching, 5 points
                EarnPref.addPoint(5);
                EarnAppController.timerSlot().start();
                winAnimation();
                dialogSlot(activity, "Congratulations", "You got 5 points!");
            } else {
                dialogBetterLuck();
            }
            // After every spin, win or lose, the slot count drops by one and the spin counter
            // rises by one; for example, "3" becomes "2". Both are parsed from strings, so a
            // non-numeric stored value throws NumberFormatException.
            int slotCount = Integer.parseInt(EarnPref.getSlotCount());
            slotCount++;
            EarnPref.editorString("slot", String.valueOf(Integer.parseInt(EarnPref.getSlot()) - 1));
            EarnPref.editorString("slotCount", String.valueOf(slotCount));
            String slot = EarnPref.getSlot();
            tvSlotLeft.setText("Slot Left : " + slot);
            EarnPref.toolbar(activity,getResources().getString(R.string.slotMachine));
            // Only the change to red is handled here, since a spin can lower the count but never
            // raise it; the colour returns to white in onInterstitialDismissed.
            if (EarnPref.getSlot().equals("0")) {
                tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                tvSlotLeft.setTextColor(getResources().getColor(R.color.white));
            }
        }
    };


    /**
     * Slot machine adapter
     */
    private class SlotMachineAdapterEarnEarn extends EarnAbstractEarnWheelAdapter {
        // Image size
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(130, 130);
        // Slot machine symbols
        private final int items[] = new int[]{
                R.drawable.ic_layer1,
                R.drawable.ic_layer2,
                R.drawable.ic_layer3,
                R.drawable.ic_layer4,
                R.drawable.ic_layer5
        };

        // Cached images
        private List<SoftReference<Bitmap>> images;

        private Context context;

        /**
         * Constructor
         */
        public SlotMachineAdapterEarnEarn(Context context) {
            // Decodes and scales every symbol as soon as the adapter is built, so the first frames
            // need no loading.
            this.context = context;
            images = new ArrayList<>(items.length);
            for (int id : items) {
                images.add(new SoftReference<Bitmap>(loadImage(id)));
            }
        }

        private Bitmap loadImage(int id) {
            // The full-size decode is scaled to 130x130 with filtering, and the original is
            // recycled so that only the scaled copy stays in memory.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 130, 130, true);
            bitmap.recycle();
            return scaled;
        }

        public int getItemsCount() {
            return items.length;
        }
        /**
         * Reuses the recycled view when the wheel passes one, and casts it to ImageView, so cached
         * views must come from this adapter. One params object is shared by every view this
         * adapter returns.
         */
        public View getItem(int index, View cachedView, ViewGroup parent) {
            params.gravity = Gravity.CENTER;
            View view;
            if (cachedView != null) {
                view = cachedView;
            } else {
                view = new ImageView(context);
            }
            view.setLayoutParams(params);
            SoftReference<Bitmap> bitmapRef = images.get(index);
            Bitmap bitmap = bitmapRef.get();
            // The garbage collector may clear a soft reference under memory pressure; in that case
            // the bitmap is decoded again and a new reference replaces the cleared one.
            if (bitmap == null) {
                bitmap = loadImage(items[index]);
                images.set(index, new SoftReference<>(bitmap));
            }
            ((ImageView) view).setImageBitmap(bitmap);
            return view;
        }
    }

    // Wheel scrolled flag
    public boolean wheelScrolled = false;
    @Override
    public void onBackPressed() {
        // Back is ignored while the reels spin. Otherwise the activity finishes with a slide-right
        // transition.
        if (!wheelScrolled) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
        }
    }


    // Facebook Interstitial Ads
    public void fbInterstitialAds(final Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                //slotMachine
                if (rewardType.equals("getSpin")) {
                    EarnPref.editorString("slot", EarnPref.SLOT);
                    tvSlotLeft.setText("Slot Left : " + EarnPref.getSlot());
                    tvSlotLeft.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    tvSlotLeft.setTextColor(getResources().getColor(R.color.black));
                }

                //reward
                if (rewardType.equals("getReward")) {
                    EarnPref.addPoint(10);
                    EarnPref.toolbar(activity,getResources().getString(R.string.luckySpinner));
                }
                // Cleared after handling, so each dismissed ad grants at most one pending reward.
                rewardType ="";
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown from the load callback, so it appears only after loading
                // succeeds.
                if (interstitialAd.isAdLoaded() && interstitialAd != null) {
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
        interstitialAd.loadAd();
    }
}
