package com.callenor.hindivideo.daily.freereward;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests need of the Robolectric host.
 */
public final class TestHost {

    /**
     * MediaPlayer.create answers null in Robolectric unless the host is told what the sounds are.
     */
    public static void knowSounds() {
        // Every data source gets the same media info, a 100 ms length with no preparation delay,
        // so any sound resource the app loads can be created.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
    }

    /**
     * Moves the main looper's clock by millis and runs every task that falls due within that span.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets background work (HTTP, AsyncTask) finish, running the main looper meanwhile.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks after each idle, so results the background work posts to the main thread are
        // seen; 500 rounds of 20 ms sleep give up after about 10 seconds.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * The id must name a TextView in the dialog, or the cast or the call fails.
     */
    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * True when a shown TextView under root has exactly this text.
     */
    public static boolean shows(View root, CharSequence text) {
        // Hidden views with the same text do not count, and comparing as strings ignores any
        // styling spans.
        if (root instanceof TextView && root.isShown() && text.toString().equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
