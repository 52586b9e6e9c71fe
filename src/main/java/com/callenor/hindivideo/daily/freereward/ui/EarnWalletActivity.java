/*
 * Lets the user redeem stored points. onCreate shows the balance, and onClick checks the entered
 * amount against a 5000-point floor and a fixed set of tiers. showRewardDial then asks for a
 * 10-character number before subtracting the amount through EarnPref. The visible balance is
 * reread from EarnPref after each deduction.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.utils.AdsManage;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;

public class EarnWalletActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    private TextView tvPoint, btnRedeem;
    EditText edtCoins;
    private int amount = 150;

    /**
     * Requests an interstitial as soon as the screen opens, then builds the toolbar and a native
     * banner before showing the balance.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earnactivity_redeem);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;

        AdsManage.fbInterstitialAds(EarnWalletActivity.this);
        EarnPref.toolbar(activity, getResources().getString(R.string.withdraw));

        LinearLayout llBanner = findViewById(R.id.llBanner);
        AdsManage.fbNativeBannerAd(EarnWalletActivity.this, llBanner);

        tvPoint = findViewById(R.id.tvPoint);
        edtCoins = findViewById(R.id.edtCoins);
        btnRedeem = findViewById(R.id.btnRedeem);

        tvPoint.setText(EarnPref.getPoints() + " Points");
        btnRedeem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRedeem:

                try {
                    EarnPref.bounceClick(btnRedeem);

                    // The balance is stored as a string and parsed here. A non-numeric balance or
                    // entry throws NumberFormatException, which the catch below prints, leaving
                    // the screen unchanged with no error shown.
                    int point = Integer.valueOf(EarnPref.getPoints());

                    if (TextUtils.isEmpty(edtCoins.getText().toString())) {
                        edtCoins.setError("Enter Coins");
                    } else if (point < 5000) {
                        edtCoins.setError("Complete Points");
                    } else if (point >= 5000) {
                        // Traces: 6000 asks for 8000. 8000 with a balance of 9000 passes every
                        // range test and opens the dialog. 10000 with 9000 points fails only the
                        // final balance test.
                        int coins = Integer.valueOf(edtCoins.getText().toString());

                        // Only the fixed amounts 5000, 8000, 10000, 12000 and 15000 can be redeemed
                        if (coins < 5000) {
                            edtCoins.setError("Enter 5000");
                        } else if (coins > 5000 && coins < 8000) {
                            edtCoins.setError("Enter 8000");
                        } else if (coins >8000 && coins < 10000) {
                            edtCoins.setError("Enter 10000");
                        } else if (coins >10000 && coins < 12000) {
                            edtCoins.setError("Enter 12000");
                        } else if (coins >12000 && coins < 15000) {
                            edtCoins.setError("Enter 15000");
                        } else if (coins > 15000) {
                            edtCoins.setError("Enter 15000");
                        } else if (coins > point) {
                            edtCoins.setError("Complete Points");
                        } else {
                            showRewardDial(coins);
                        }
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Points are subtracted only on submit; the dialog is cancelable, and closing it leaves the
     * balance untouched.
     */
    private void showRewardDial(final int point) {
        final Dialog dial = new Dialog(EarnWalletActivity.this);
        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dial.setContentView(R.layout.earndialog_payment);
        dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dial.setCancelable(true);
        dial.show();

        final EditText edtNumber = dial.findViewById(R.id.edtNumber);
        final TextView tvWithdraw = dial.findViewById(R.id.tvPayment);

        tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtNumber.getText() == null) {
                    edtNumber.setError("Enter Number");
                } else if (edtNumber.getText().length() >= 10 && edtNumber.getText().length() <= 10) {

                    AdsManage.fbInterstitialAds(EarnWalletActivity.this);
                    EarnPref.minusPoint(point);
                    Toast.makeText(activity, "Your Request is sucessfully submitted. you got payment in 24 hours.", Toast.LENGTH_SHORT).show();
                    // Rereads EarnPref so the label and the rebuilt toolbar show the reduced
                    // balance.
                    tvPoint.setText(EarnPref.getPoints() + " Points");
                    EarnPref.toolbar(activity, getResources().getString(R.string.withdraw));
                    dial.dismiss();
                } else {
                    edtNumber.setError("Enter Valid Number");
                }
            }
        });

    }


    /**
     * Finishes through the default back handling, then applies the slide-out animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }
}
