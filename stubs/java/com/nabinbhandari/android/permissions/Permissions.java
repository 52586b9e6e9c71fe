// Stand-in for the Permissions library (com.nabinbhandari.android.permissions), written from this
// app's calls.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Permissions {

    private static final int REQUEST_CODE = 6739;

    /**
     * Calls the handler's onGranted when every permission is granted; else asks the user for them,
     * and the next check after the user grants them goes through.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                if (context instanceof Activity) {
                    // Unlike the library, onGranted never follows the user's answer here; only a
                    // later check succeeds.
                    ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
                }
                return;
            }
        }
        handler.onGranted();
    }

    /**
     * The titles of the library's rationale and settings dialogs, which this stand-in does not show.
     */
    public static class Options {

        public Options setSettingsDialogTitle(String settingsDialogTitle) {
            return this;
        }

        public Options setRationaleDialogTitle(String rationaleDialogTitle) {
            return this;
        }
    }
}
