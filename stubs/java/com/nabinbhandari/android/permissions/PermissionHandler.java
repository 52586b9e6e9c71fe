// Stand-in for the Permissions library (com.nabinbhandari.android.permissions), written from this
// app's calls.
package com.nabinbhandari.android.permissions;

/**
 * Told when every permission asked for is granted.
 */
public abstract class PermissionHandler {
    public abstract void onGranted();
}
