/*
 * Builds a file Uri from the path extra and hands it to the ExoMedia VideoView, which starts
 * playing by itself once prepared.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callenor.hindivideo.daily.freereward.R;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.io.File;

/**
 * Plays a downloaded video, the file in the "video_path" extra.
 */
public class EarnDownloadPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnactivity_download_play);

        final VideoView videoView = findViewById(R.id.videoView);
        // Playing waits for the prepared callback so that start() runs on a ready player; the
        // listener is set before the URI so the callback is in place when preparation begins.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });
        // The extra must hold a file path: new File(null) throws a NullPointerException.
        videoView.setVideoURI(Uri.fromFile(new File(getIntent().getStringExtra("video_path"))));
    }
}
