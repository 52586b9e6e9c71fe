/*
 * Shows a splash layout, asks for storage and camera permissions if any is missing, and after five
 * seconds opens EarnMainActivity and finishes. The delayed start does not wait for the permission
 * answer, and leaving early cancels it.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.WindowManager;

import com.callenor.hindivideo.daily.freereward.R;

public class EarnSplashActivity extends AppCompatActivity {
    String [] PERMISSIONS_LIST = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnactivity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (!hasPermissions(EarnSplashActivity.this, PERMISSIONS_LIST))
            ActivityCompat.requestPermissions(this, PERMISSIONS_LIST, 257);

        // The handler is a field so that onDestroy can cancel this pending start.
        handler.postDelayed(new Runnable() { public void run() {
            startActivity(new Intent(EarnSplashActivity.this, EarnMainActivity.class));
            finish();
        }}, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early does not open the main screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns true below Android M or when context or permissions is null; otherwise returns false
     * at the first permission that is not granted.
     */
    public boolean hasPermissions(Context context, String...permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

}
