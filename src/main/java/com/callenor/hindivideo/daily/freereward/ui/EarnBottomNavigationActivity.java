/*
 * Hosts the dashboard, trending and download fragments in one container and swaps them as
 * bottom-bar items are picked. Any item other than trending or download falls back to the
 * dashboard, so an unknown id still shows something.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.fragment.EarnDashboardFragment;
import com.callenor.hindivideo.daily.freereward.fragment.EarnDownloadFragment;
import com.callenor.hindivideo.daily.freereward.fragment.EarnTrendingFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The video screens: the lists, trending and downloads under a bottom bar, starting on the lists.
 */
public class EarnBottomNavigationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnactivity_bottom_navigation);

        BottomNavigationView bottomNavigation = findViewById(R.id.bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each pick builds a new fragment instance, so a tab's state is not kept when the
                // user switches away and back.
                switch (item.getItemId()) {
                    case R.id.navigationTrending:
                        showFragment(new EarnTrendingFragment());
                        break;
                    case R.id.navigationDownload:
                        showFragment(new EarnDownloadFragment());
                        break;
                    default:
                        showFragment(new EarnDashboardFragment());
                        break;
                }
                // Returning true marks the picked item as the selected one in the bar.
                return true;
            }
        });
        // After a recreation savedInstanceState is non-null and the fragment manager restores the
        // fragment that was showing; adding the dashboard here would replace it.
        if (savedInstanceState == null) {
            showFragment(new EarnDashboardFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment sits in flContainer before adding the new one, so only
        // one is there at a time; commit schedules the transaction on the main thread rather than
        // running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }
}
