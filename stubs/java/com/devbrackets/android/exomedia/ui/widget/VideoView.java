// Stand-in for ExoMedia's VideoView (com.devbrackets.android.exomedia), written from this app's
// calls: it hands the playing on to android.widget.VideoView and shows a preview image until
// playback starts.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {

    private final android.widget.VideoView videoView;
    private final ImageView previewImageView;
    private boolean releaseOnDetachFromWindow = true;
    private boolean repeat;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new android.widget.VideoView(context);
        previewImageView = new ImageView(context);
        previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(previewImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void start() {
        previewImageView.setVisibility(GONE);
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    /**
     * Stops playback and shows the preview again, ready for a new video.
     */
    public void reset() {
        videoView.stopPlayback();
        previewImageView.setVisibility(VISIBLE);
    }

    public void release() {
        videoView.stopPlayback();
    }

    public void setReleaseOnDetachFromWindow(boolean releaseOnDetachFromWindow) {
        this.releaseOnDetachFromWindow = releaseOnDetachFromWindow;
    }

    public void setPreviewImage(Uri uri) {
        Glide.with(getContext()).load(uri).into(previewImageView);
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    /**
     * 0 plays once; any other mode repeats the video.
     */
    public void setRepeatMode(int repeatMode) {
        // The mode is only stored here and reaches the player in the prepared callback that
        // setOnPreparedListener installs, so it has no effect without that listener or after the
        // video is prepared, unlike ExoMedia, which hands it to its player at once.
        repeat = repeatMode != 0;
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(repeat);
                listener.onPrepared();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (releaseOnDetachFromWindow) {
            release();
        }
    }
}
