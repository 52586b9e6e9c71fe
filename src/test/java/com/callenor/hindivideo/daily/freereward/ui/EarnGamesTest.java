/*
 * Tests three point-earning games by building each activity under Robolectric and driving it with
 * clicks, touch strokes and looper time. It then checks the stored counters through EarnPref, the
 * text of the latest dialog, and the countdown and counter labels. Each game is checked for its
 * payout, its play counter dropping from 10, and the 15-second "Time Left" wait. Each game is also
 * checked for the ad-watch path that refills plays to 10 once none are left. The helpers all move
 * the main looper's clock: idle moves it directly, animateInLooperTime pauses the Choreographer so
 * animations follow that clock, and frames moves it in 20 ms chunks so an animation advances step
 * by step.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import static com.callenor.hindivideo.daily.freereward.TestHost.idle;
import static com.callenor.hindivideo.daily.freereward.TestHost.latestDialog;
import static com.callenor.hindivideo.daily.freereward.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.TestHost;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;
import com.callenor.hindivideo.daily.freereward.widget.EarnWheelView;
import com.facebook.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The lucky spin, the scratch card and the slot machine.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnGamesTest {

    @Before
    public void setUp() {
        // Runs before every test so each activity built afterwards can create its sound players
        // instead of receiving null from MediaPlayer.create.
        TestHost.knowSounds();
    }

    /**
     * Makes animations follow the looper's clock instead of running to their end at once; a paused
     * Choreographer draws one frame each time the clock moves, so frames() moves it 10 ms at a time.
     */
    private static void animateInLooperTime() {
        ShadowChoreographer.setPaused(true);
        // Moves the clock once right after pausing, so work already queued during setup runs
        // before a test starts an animation.
        idle(100);
    }

    private static void frames(long millis) {
        // Each step moves the clock 20 ms, and the loop rounds up to whole steps: frames(6900)
        // makes 345 steps and frames(200) makes 10, so the clock moves exactly the requested time
        // whenever it is a multiple of 20.
        for (long t = 0; t < millis; t += 20) {
            idle(20);
        }
    }

    private static int points() {
        // Points are stored as text and read back padded to at least four digits; parseInt reads
        // "0007" as 7, so the padding never changes the compared number.
        return Integer.parseInt(EarnPref.getPoints());
    }

    @Test
    public void spinTurnsSevenSecondsThenPaysTheSectorAndWaitsFifteen() {
        // setup() takes the activity through create, start and resume and lays it out, so the
        // wheel already has its size and image matrix when it is measured below.
        EarnSpinActivity spin = Robolectric.buildActivity(EarnSpinActivity.class).setup().get();
        // The wheel shows whole in the space that it is given.
        RectF wheel = new RectF(spin.imgWheel.getDrawable().getBounds());
        // The image matrix maps the drawable's bounds to the view's own coordinates, and the
        // offset adds the view's position, giving the rectangle the wheel occupies inside its
        // parent.
        spin.imgWheel.getImageMatrix().mapRect(wheel);
        wheel.offset(spin.imgWheel.getLeft(), spin.imgWheel.getTop());
        assertTrue(wheel.top >= 0 && wheel.bottom <= ((View) spin.imgWheel.getParent()).getHeight());
        long clicked = SystemClock.uptimeMillis();
        spin.btnSpin.performClick();
        // Robolectric's clock moves frame by frame to the turn's end.
        idle(0);
        // Robolectric's uptime only advances as the looper is idled, so this difference is the
        // looper time the turn took, which must reach 7000 ms.
        assertTrue(SystemClock.uptimeMillis() - clicked >= 7000);

        // degree holds the total turn; degree % 360 reduces it to one turn, and 360 minus that is
        // the angle getSector reads. For example, degree 1090 gives 1090 % 360 = 10 and 360 - 10 =
        // 350, which falls in sector "01".
        String sector = spin.getSector(360 - spin.degree % 360);
        // A null sector pays 1 point; otherwise the label parses to its number, so "02" pays 2.
        int star = sector == null ? 1 : Integer.parseInt(sector);
        assertEquals(star, points());
        // Both counters start from their defaults: ten spins become 9 after one turn and the spin
        // count becomes 1.
        assertEquals("9", EarnPref.getSpin());
        assertEquals("1", EarnPref.getSpinCount());
        assertEquals("Spin Left : 9", spin.tvSpinLeft.getText().toString());
        assertEquals("You got " + star + " points!", text(latestDialog(), R.id.tvDescription));
        // A paying spin starts the 15-second wait.
        assertEquals("Time Left : 15", EarnSpinActivity.tvTimeLeft.getText().toString());

        // A click during the wait opens the "Wait" dialog instead of turning the wheel.
        spin.btnSpin.performClick();
        assertEquals("Wait", text(latestDialog(), R.id.tvTitle));
        // 15000 ms of looper time runs the countdown down to 00.
        idle(15000);
        assertEquals("Time Left : 00", EarnSpinActivity.tvTimeLeft.getText().toString());
    }

    @Test
    public void sectorsWrapAroundTheTopOfTheWheel() {
        EarnSpinActivity spin = Robolectric.buildActivity(EarnSpinActivity.class).setup().get();
        // Angles 1 to 14 map to no sector and yield null.
        assertNull(spin.getSector(1));
        assertNull(spin.getSector(14));
        // Sectors are 30 degrees wide: "02" covers 15 to 44, "03" starts at 45, and "12" ends at
        // 344.
        assertEquals("02", spin.getSector(15));
        assertEquals("02", spin.getSector(44));
        assertEquals("03", spin.getSector(45));
        assertEquals("12", spin.getSector(344));
        // Sector "01" spans 345 to 374, so it crosses 360, and an angle just past a full turn,
        // such as 374, still lands in it.
        assertEquals("01", spin.getSector(345));
        assertEquals("01", spin.getSector(360));
        assertEquals("01", spin.getSector(374));
    }

    @Test
    public void withNoSpinsLeftWatchingAnAdRefillsThem() {
        // Stores zero spins before the activity is built, so the first click offers the watch
        // dialog instead of spinning.
        EarnPref.editorString("spin", "0");
        EarnSpinActivity spin = Robolectric.buildActivity(EarnSpinActivity.class).setup().get();
        // The display counter is compared with its own value before the click rather than a fixed
        // number.
        int shown = InterstitialAd.displayedCount;
        spin.btnSpin.performClick();
        latestDialog().findViewById(R.id.btnWatch).performClick();
        // The looper is idled so queued work runs before the display count and the refill are
        // checked.
        idle(0);
        assertEquals(shown + 1, InterstitialAd.displayedCount);
        assertEquals("10", EarnPref.getSpin());
        assertEquals("Spin Left : 10", spin.tvSpinLeft.getText().toString());
    }

    /**
     * A left-to-right stroke across the card at a fraction of its height.
     */
    private static void stroke(View card, float heightFraction) {
        // Every event uses the same down time and event time.
        long time = SystemClock.uptimeMillis();
        float y = card.getHeight() * heightFraction;
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, y, 0));
        // Moves in 10-pixel steps up to the card's width, so a 300-pixel-wide card gets 30 move
        // events, then lifts at the right edge.
        for (int x = 10; x <= card.getWidth(); x += 10) {
            card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, card.getWidth(), y, 0));
    }

    @Test
    public void scratchingPastThirtyPercentPaysOnceThenTheWaitCoversTheCardAgain() {
        EarnScratchCardActivity scratch = Robolectric.buildActivity(EarnScratchCardActivity.class).setup().get();
        View card = scratch.findViewById(R.id.scratchCard);
        // The prize is read before scratching because a new value is drawn for each card.
        int prize = scratch.point;

        // One stroke at a tenth of the height uncovers too little to pay, so points stay 0 and all
        // 10 scratches remain.
        stroke(card, 0.1f);
        assertEquals(0, points());
        assertEquals("10", EarnPref.getScratch());

        // A second stroke takes the uncovered share past the threshold, so it pays the prize read
        // earlier and uses one scratch.
        stroke(card, 0.5f);
        assertEquals(prize, points());
        assertEquals("9", EarnPref.getScratch());
        assertEquals("1", EarnPref.getScratchCount());
        assertEquals("You got " + prize + " points!", text(latestDialog(), R.id.tvDescription));
        // Further strokes on an already paid card change neither the points nor the scratches.
        stroke(card, 0.9f);
        assertEquals(prize, points());
        assertEquals("9", EarnPref.getScratch());

        // After the 15-second wait the card is covered again with a new prize, which is read
        // before the next strokes.
        idle(15000);
        assertEquals("Time Left : 00", EarnScratchCardActivity.tvTimeLeft.getText().toString());
        int nextPrize = scratch.point;
        // The new card again pays only on the second stroke, and the total becomes the sum of both
        // prizes.
        stroke(card, 0.1f);
        assertEquals(prize, points());
        stroke(card, 0.5f);
        assertEquals(prize + nextPrize, points());
        assertEquals("8", EarnPref.getScratch());
    }

    @Test
    public void theLastScratchEndsInTheWatchMessageAndWatchRefills() {
        // Only one scratch is stored, so the payout uses the last one.
        EarnPref.editorString("scratch", "1");
        EarnScratchCardActivity scratch = Robolectric.buildActivity(EarnScratchCardActivity.class).setup().get();
        View card = scratch.findViewById(R.id.scratchCard);
        stroke(card, 0.1f);
        stroke(card, 0.5f);
        assertEquals("0", EarnPref.getScratch());
        // At zero the card stays visible during the wait; the message replaces it only when the
        // wait ends.
        assertEquals(View.VISIBLE, card.getVisibility());
        // Opened again during the wait, the card shows but takes no strokes.
        card = Robolectric.buildActivity(EarnScratchCardActivity.class).setup().get().findViewById(R.id.scratchCard);
        assertEquals(View.VISIBLE, card.getVisibility());
        // These strokes on the reopened card use no scratch.
        stroke(card, 0.1f);
        stroke(card, 0.5f);
        assertEquals("0", EarnPref.getScratch());

        idle(15000);
        // The card, message, text and button are read after the full 15-second wait; the message
        // views are reached through static fields of the activity class.
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, EarnScratchCardActivity.llMessage.getVisibility());
        assertEquals("Please watch video ad to get more scratch.", EarnScratchCardActivity.tvMessage.getText().toString());
        assertEquals(View.VISIBLE, EarnScratchCardActivity.btnWatch.getVisibility());

        // The click refills to 10 at once, without idling the looper, and brings the card back in
        // place of the message.
        EarnScratchCardActivity.btnWatch.performClick();
        assertEquals("10", EarnPref.getScratch());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, EarnScratchCardActivity.llMessage.getVisibility());
    }

    /**
     * The reel, as drawn, shows in its vertical middle the symbol of this item.
     */
    private static void assertMiddleRowShows(EarnWheelView reel, int item) {
        // Renders the reel into an offscreen bitmap of its own size; the tests calling this run in
        // NATIVE graphics mode so drawing produces real pixels.
        Bitmap drawn = Bitmap.createBitmap(reel.getWidth(), reel.getHeight(), Bitmap.Config.ARGB_8888);
        reel.draw(new Canvas(drawn));
        // Items 0 to 4 map in order to these five drawables.
        int[] symbols = {R.drawable.ic_layer1, R.drawable.ic_layer2, R.drawable.ic_layer3, R.drawable.ic_layer4, R.drawable.ic_layer5};
        Bitmap symbol = BitmapFactory.decodeResource(reel.getResources(), symbols[item]);
        // Compares a single pixel, the centre of the symbol with the centre of the drawn reel, so
        // the symbol must be drawn unscaled around that point.
        assertEquals(symbol.getPixel(symbol.getWidth() / 2, symbol.getHeight() / 2), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void slotTurnsTheReelsSevenSecondsThenPaysByTheRule() {
        EarnSlotActivity slot = Robolectric.buildActivity(EarnSlotActivity.class).setup().get();
        // Must run before the click so the reel animation advances with looper time instead of
        // ending at once.
        animateInLooperTime();
        slot.btnSpin.performClick();
        // The button stays disabled while the reels turn.
        assertFalse(slot.btnSpin.isEnabled());
        frames(6900);
        // At 6900 ms the reels still turn, so no slot has been used yet.
        assertEquals("10", EarnPref.getSlot());
        // Another 200 ms passes the seven-second mark, and the reels stop and pay.
        frames(200);

        int n1 = slot.getWheel(R.id.wheelView1).getCurrentItem();
        int n2 = slot.getWheel(R.id.wheelView2).getCurrentItem();
        int n3 = slot.getWheel(R.id.wheelView3).getCurrentItem();
        assertMiddleRowShows(slot.getWheel(R.id.wheelView1), n1);
        assertMiddleRowShows(slot.getWheel(R.id.wheelView2), n2);
        assertMiddleRowShows(slot.getWheel(R.id.wheelView3), n3);
        // Three equal items pay 10, any two equal pay 5, and otherwise nothing; for example, items
        // 2, 2, 0 pay 5.
        int pay = n1 == n2 && n2 == n3 ? 10 : n1 == n2 || n1 == n3 || n2 == n3 ? 5 : 0;
        assertEquals(pay, points());
        assertEquals("9", EarnPref.getSlot());
        assertEquals("1", EarnPref.getSlotCount());
        assertEquals("Slot Left : 9", slot.tvSlotLeft.getText().toString());
        assertTrue(slot.btnSpin.isEnabled());
        // Only a paying spin starts the 15-second wait; a losing one leaves the countdown at 00.
        assertEquals(pay == 0 ? "Time Left : 00" : "Time Left : 15", EarnSlotActivity.tvTimeLeft.getText().toString());
    }

    @Test
    public void threeAlikePayTenTwoAlikeFiveAndEachSpinUsesASlot() {
        EarnSlotActivity slot = Robolectric.buildActivity(EarnSlotActivity.class).setup().get();
        // Each row holds the three reel items and the expected pay; the three two-alike rows cover
        // each possible matching pair.
        int[][] cases = {{1, 1, 1, 10}, {2, 2, 0, 5}, {3, 0, 3, 5}, {0, 4, 4, 5}, {0, 1, 2, 0}};
        int total = 0;
        for (int[] c : cases) {
            slot.getWheel(R.id.wheelView1).setCurrentItem(c[0]);
            slot.getWheel(R.id.wheelView2).setCurrentItem(c[1]);
            slot.getWheel(R.id.wheelView3).setCurrentItem(c[2]);
            // Calling the listener for the third reel directly runs the payout without any
            // animation.
            slot.scrolledListener.onScrollingFinished(slot.getWheel(R.id.wheelView3));
            total += c[3];
            assertEquals(total, points());
            Dialog result = latestDialog();
            assertEquals(c[3] == 0 ? "Better luck next time!" : "You got " + c[3] + " points!", text(result, R.id.tvDescription));
            // Closes the result dialog before the next case sets the reels.
            result.dismiss();
        }
        // Five payouts from 10 leave 5, and the losing case also uses a slot.
        assertEquals("5", EarnPref.getSlot());
    }

    @Test
    public void withNoSlotsLeftWatchingAnAdRefillsThem() {
        // As with the spins, zero slots make the first click offer the ad, and watching it refills
        // to 10.
        EarnPref.editorString("slot", "0");
        EarnSlotActivity slot = Robolectric.buildActivity(EarnSlotActivity.class).setup().get();
        int shown = InterstitialAd.displayedCount;
        slot.btnSpin.performClick();
        latestDialog().findViewById(R.id.btnWatch).performClick();
        idle(0);
        assertEquals(shown + 1, InterstitialAd.displayedCount);
        assertEquals("10", EarnPref.getSlot());
        assertEquals("Slot Left : 10", slot.tvSlotLeft.getText().toString());
    }
}
