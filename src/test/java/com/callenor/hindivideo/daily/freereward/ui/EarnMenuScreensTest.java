/*
 * Tests the main menu and the screens it opens, each built through start(), which runs the full
 * setup lifecycle. Navigation is checked through the intents recorded by the shadow activity, ads
 * through InterstitialAd's display counter, messages through the latest toast, and stored values
 * through EarnPref. The wallet tests store a point balance before building a fresh screen, so
 * editorString must come before start for the screen to show that balance.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import static com.callenor.hindivideo.daily.freereward.TestHost.idle;
import static com.callenor.hindivideo.daily.freereward.TestHost.latestDialog;
import static com.callenor.hindivideo.daily.freereward.TestHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;
import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The main menu and the screens of its wallet, share, privacy and rate tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnMenuScreensTest {

    private static <T extends Activity> T start(Class<T> type) {
        // setup() runs create, start, resume and layout, so the returned activity's views are
        // measured and can take clicks.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static String toolbarText(Activity activity, int id) {
        // The lookup is scoped to the toolbar, so it only finds a view with that id inside the
        // toolbar.
        return ((TextView) activity.findViewById(R.id.toolbar).findViewById(id)).getText().toString();
    }

    @Test
    public void eachTileOpensItsScreen() {
        EarnMainActivity main = start(EarnMainActivity.class);
        Object[][] tiles = {
                {R.id.ivWallet, EarnWalletActivity.class}, {R.id.ivPolicy, EarnPrivacyActivity.class},
                {R.id.ivShare, EarnShareAppActivity.class}, {R.id.ivRate, EarnRateActivity.class},
                {R.id.ivWatch, EarnBottomNavigationActivity.class}, {R.id.ivSpin, EarnSpinActivity.class},
                {R.id.ivScratch, EarnScratchCardActivity.class}, {R.id.ivSlot, EarnSlotActivity.class}};
        // getNextStartedActivity removes the intent it returns, so each tile's check sees only the
        // start made by its own click.
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void onlyTheFirstLaunchShowsAnInterstitial() {
        // The counter is compared with its own earlier value, not a fixed number.
        int before = InterstitialAd.displayedCount;
        start(EarnMainActivity.class);
        idle(0);
        assertEquals(before + 1, InterstitialAd.displayedCount);
        // A second launch within the same test adds no display.
        start(EarnMainActivity.class);
        idle(0);
        assertEquals(before + 1, InterstitialAd.displayedCount);
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinTwoSeconds() {
        EarnMainActivity main = start(EarnMainActivity.class);
        // The first press only shows the toast.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again.
        idle(2100);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // Waiting alone never exits; the press below comes 1000 ms after the previous one, inside
        // the window, and finishes the activity.
        idle(1000);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void redeemingAFixedAmountTakesATenDigitNumberThenDeductsThePoints() {
        // 6000 points cover the 5000 being redeemed, which leaves 1000.
        EarnPref.editorString("point", "6000");
        EarnWalletActivity wallet = start(EarnWalletActivity.class);
        ((EditText) wallet.findViewById(R.id.edtCoins)).setText("5000");
        wallet.findViewById(R.id.btnRedeem).performClick();

        Dialog payment = latestDialog();
        EditText number = payment.findViewById(R.id.edtNumber);
        // Idling lays out the dialog so the field has its real width for the hint check.
        idle(0);
        // The dialog is wide enough for the field's whole hint.
        assertTrue(number.getWidth() - number.getTotalPaddingLeft() - number.getTotalPaddingRight() >= number.getPaint().measureText(number.getHint().toString()));
        // A 5-digit number gets an error on the field, and no points are taken.
        number.setText("98765");
        payment.findViewById(R.id.tvPayment).performClick();
        assertEquals("Enter Valid Number", number.getError().toString());
        assertEquals("6000", EarnPref.getPoints());

        number.setText("9876543210");
        payment.findViewById(R.id.tvPayment).performClick();
        // 6000 - 5000 = 1000 is stored, and the wallet, toolbar, toast and closed dialog all
        // follow from that one redemption.
        assertEquals("1000", EarnPref.getPoints());
        assertEquals("1000 Points", ((TextView) wallet.findViewById(R.id.tvPoint)).getText().toString());
        assertEquals("1000 Pt", toolbarText(wallet, R.id.tvPointToolbar));
        assertEquals("Your Request is sucessfully submitted. you got payment in 24 hours.", ShadowToast.getTextOfLatestToast());
        assertFalse(payment.isShowing());
    }

    @Test
    public void eachWrongAmountGetsItsMessage() {
        // Each row holds the stored balance, the entered amount and the expected error. A balance
        // below the amount gives "Complete Points". Otherwise an amount between accepted values
        // asks for the next accepted one above it: 4999 asks for 5000, 5001 for 8000, 9999 for
        // 10000 and 11000 for 12000. Amounts on either side of 15000 ask for 15000.
        String[][] cases = {
                {"6000", "", "Enter Coins"}, {"4999", "5000", "Complete Points"}, {"6000", "4999", "Enter 5000"},
                {"5000", "15000", "Complete Points"},
                {"20000", "5001", "Enter 8000"}, {"20000", "9999", "Enter 10000"}, {"20000", "11000", "Enter 12000"},
                {"20000", "14999", "Enter 15000"}, {"20000", "15001", "Enter 15000"}};
        for (String[] c : cases) {
            EarnPref.editorString("point", c[0]);
            EarnWalletActivity wallet = start(EarnWalletActivity.class);
            EditText coins = wallet.findViewById(R.id.edtCoins);
            coins.setText(c[1]);
            wallet.findViewById(R.id.btnRedeem).performClick();
            // The entered amount is the assertion message, so a failure names its case.
            assertEquals(c[1], c[2], coins.getError().toString());
        }
        // No row opened the payment dialog.
        assertNull(latestDialog());
        // The balance is still 20000 from the last row, enough for each of these amounts, and
        // dismissing the dialog takes nothing.
        for (String amount : new String[]{"8000", "10000", "12000", "15000"}) {
            EarnWalletActivity wallet = start(EarnWalletActivity.class);
            ((EditText) wallet.findViewById(R.id.edtCoins)).setText(amount);
            wallet.findViewById(R.id.btnRedeem).performClick();
            assertTrue(amount, latestDialog().isShowing());
            latestDialog().dismiss();
        }
    }

    @Test
    public void pointsAreStoredPlainAndShownWithAtLeastFourDigits() {
        // Reads pad the stored value with zeros to four digits.
        EarnPref.editorString("point", "7");
        assertEquals("0007", EarnPref.getPoints());
        // addPoint adds to the stored value, storing 17 unpadded, and records the 10 as the temp
        // point.
        EarnPref.addPoint(10);
        assertEquals("17", EarnPref.sharedPreferences().getString("point", null));
        assertEquals("10", EarnPref.getTempPoint());
        // minusPoint takes 20 from 17 to give -3, read as "-003": four characters, counting the
        // sign. The temp point drops by the same 20, from 10 to -10.
        EarnPref.minusPoint(20);
        assertEquals("-003", EarnPref.getPoints());
        assertEquals("-10", EarnPref.getTempPoint());
        EarnPref.editorString("point", "12345");
        // Values of five or more digits read back exactly as stored.
        assertEquals("12345", EarnPref.getPoints());
    }

    @Test
    public void inviteAsksForStorageThenSharesThePromotionalTextAsPlainText() {
        EarnShareAppActivity share = start(EarnShareAppActivity.class);
        share.btnInviteFriend.performClick();
        // Without storage permission the click requests it, and Robolectric records that request
        // as an activity start with the permission action; no share intent follows it.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(share).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(share).getNextStartedActivity().getAction());
        assertNull(shadowOf(share).getNextStartedActivity());

        // With both storage permissions granted, the same click shares instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.btnInviteFriend.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(EarnShareAppActivity.text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyShowsThePolicyUnderTheToolbar() {
        EarnPrivacyActivity privacy = start(EarnPrivacyActivity.class);
        assertEquals("Privacy Policy", toolbarText(privacy, R.id.tvTitleToolbar));
        // No points are stored in this test, so the toolbar shows the padded zero.
        assertEquals("0000 Pt", toolbarText(privacy, R.id.tvPointToolbar));
        // Searches the whole window for a shown TextView whose text equals the policy string
        // exactly.
        assertTrue(shows(privacy.getWindow().getDecorView(), privacy.getString(R.string.privacyPolicyText)));
    }

    @Test
    public void rateOpensTheAppsStorePage() {
        EarnRateActivity rate = start(EarnRateActivity.class);
        assertEquals("Rate Us", toolbarText(rate, R.id.tvTitleToolbar));
        rate.findViewById(R.id.btnRate).performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store page is opened as a market-scheme view intent naming the app's own package.
        assertEquals("market://details?id=com.callenor.hindivideo.daily.freereward", store.getDataString());
    }
}
