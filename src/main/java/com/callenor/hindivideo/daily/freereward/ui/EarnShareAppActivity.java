/*
 * Shows the invite screen with a native banner ad; tapping the invite button bounces it and asks
 * for two storage permissions through the Permissions library. Only after both are granted does it
 * build a plain-text send intent, with the app name as subject and the fixed invite message as
 * body, wrapped in a chooser. If permission is refused, nothing is shared.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.utils.AdsManage;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

public class EarnShareAppActivity extends AppCompatActivity {

    public Activity activity;
    public Intent intent;
    public ImageView btnInviteFriend;
    /**
     * Fixed invite message sent as the share body; the asterisks and emoji pass through unchanged
     * as plain text.
     */
    public static final String text = "🤑 *Hi,* *get* *100* *Rs* *Paytm* *cash.*\n" +
            "*Why* *not* *take* *15* *seconds* *to* *get* *it?*\n" +
            "👇💰💰 *click* *here* *to* *get* 💰💰👇\n" +
            "👉 https://play.google.com/store/apps/details?id=com.callenor.hindivideo.daily.freereward ⬇";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnactivity_share_app);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        EarnPref.toolbar(activity,getResources().getString(R.string.inviteFriends));
        btnInviteFriend = findViewById(R.id.btnInviteFriend);
        AdsManage.fbNativeBannerAd(EarnShareAppActivity.this, findViewById(R.id.llBanner));

        btnInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EarnPref.bounceClick(btnInviteFriend);
                // The handler overrides only onGranted, so a denial falls to the library's default
                // handling and nothing is shared.
                Permissions.check(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, "storage permissions are required because...",
                        new Permissions.Options().setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"),
                        new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                                intent.putExtra(Intent.EXTRA_TEXT,text);
                                // createChooser wraps this intent, so the user picks the target
                                // app each time instead of a default.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(Intent.createChooser(intent, "Share with..."));
                            }
                        });
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Reverses the left slide used when this screen was opened.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
