// Stand-in for ExoMedia's listener (com.devbrackets.android.exomedia), written from this app's calls.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
