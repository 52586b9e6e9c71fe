/*
 * Checks the splash screen's timing in Robolectric: it asks for permissions at once, opens
 * EarnMainActivity and finishes when exactly 5 seconds of main-looper time have passed, and by
 * then the spin, scratch and slot counts each read "10".
 */
package com.callenor.hindivideo.daily.freereward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.callenor.hindivideo.daily.freereward.ui.EarnMainActivity;
import com.callenor.hindivideo.daily.freereward.ui.EarnSplashActivity;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EarnStartTest {

    @Test
    public void splashOpensTheMainScreenAfterFiveSecondsWithTheGamesSeeded() {
        ActivityController<EarnSplashActivity> splash = Robolectric.buildActivity(EarnSplashActivity.class).setup();

        // The first started intent is the permission request; taking it off the queue here lets
        // the later checks see only what follows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash.get()).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        // At 4.9 s nothing more has started, so the switch is not early.
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        // These last 100 ms bring the total to 5 s, by which time the next screen must have
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(EarnMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertEquals("10", EarnPref.getSpin());
        assertEquals("10", EarnPref.getScratch());
        assertEquals("10", EarnPref.getSlot());
    }
}
