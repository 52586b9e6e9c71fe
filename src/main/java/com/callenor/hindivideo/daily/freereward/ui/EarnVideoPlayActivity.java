/*
 * Plays one remote video passed in the launching intent and runs a 15-second countdown once the
 * player is prepared. When the countdown ends, it adds the video reward to the stored points and
 * bumps the watched-video counter, both through EarnPref. The same screen can download the video
 * into a folder named after the app on external storage. Its share buttons act only once that file
 * exists on disk. The countdown label doubles as shared state: onBackPressed treats the text
 * "Done!" as proof the reward was credited, and otherwise shows a confirm-exit dialog.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.StrictMode;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.utils.AdsManage;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class EarnVideoPlayActivity extends AppCompatActivity{

    private String thumbUrl;
    public LinearLayout llDownloadProgress;
    public TextView tvPercentage;
    public ProgressBar pbDownload;
    private GridLayoutManager gridLayoutManager;
    /**
     * Set to true on every timer tick and not reset in this class; the exit paths read it to
     * decide whether countDownTimer needs cancelling.
     */
    public boolean isRunning;
    public VideoView videoView;
    /**
     * videoUrl is the space-encoded stream address, while videoName and videoExtension come from
     * the raw extra and are joined with no separator to form the local file name used by both
     * download and sharing.
     */
    public String videoUrl, videoName, videoExtension;
    public ProgressBar pbCount;
    public TextView tvTimeCount;
    public CountDownTimer countDownTimer;
    public RelativeLayout rlTimeCount;
    public ImageView llDownload;
    public Activity activity;
    public TextView tvPointVideoPlay;
    ImageView ivWhatsapp, ivFacebook, ivInstagram, ivMore;
    CardView llVideoPlayer;

    /**
     * Holds the full-screen progress dialog built by showDialogforshow, so whoever shows it can
     * dismiss it later.
     */
    private Dialog dialog;
    /**
     * subject and text are attached as extras to the share intents of the three non-chooser-only
     * buttons.
     */
    public String subject = "Download Videos for WhatsApp Status";
    public String text = "Earn Money Online  (1 Video - RS.10) :- India's Number #01 Pay App  which gives you the highest amount of money, just watching video And get Rupee (1 Video - Rs.10). Download the app now from below link...\nhttps://play.google.com/store/apps/details?id=com.callenor.hindivideo.daily.freereward";



    /**
     * Reads the extras, finds the views, wires the listeners and loads the source into the player;
     * playback and the countdown do not start here but in the prepared callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earnactivity_video_play);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Empty VM policy so file:// URIs can be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        activity = this;

        // The launching intent must carry both videoUrl and thumbUrl, since each result is
        // dereferenced at once. Spaces become %20 before Uri.parse, for example "my clip.mp4"
        // becomes "my%20clip.mp4".
        videoUrl = getIntent().getStringExtra("videoUrl").replaceAll(" ", "%20");
        thumbUrl = getIntent().getStringExtra("thumbUrl").replaceAll(" ", "%20");
        // Name and extension are taken from the unencoded extra, so they keep literal spaces, and
        // the saved file name matches what downloadFile is later given.
        videoName = EarnPref.getVideoNameFromUrl(getIntent().getStringExtra("videoUrl"));
        videoExtension = EarnPref.getExtensionFromUrl(getIntent().getStringExtra("videoUrl"));

        Toolbar mToolbar = activity.findViewById(R.id.toolbar);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvPointVideoPlay = mToolbar.findViewById(R.id.tvPointVideoPlay);
        tvTitle.setText(videoName);

        // Shows the balance at open; onFinish rewrites this label after the reward is added.
        tvPointVideoPlay.setText(EarnPref.getPoints() + " Pt");

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayout llNative = findViewById(R.id.llNative);
        AdsManage.fbNativeAds(getApplicationContext(), llNative);

        llVideoPlayer = findViewById(R.id.llVideoPlayer);

        videoView =  findViewById(R.id.videoView);
        rlTimeCount = findViewById(R.id.rlTimeCount);
        pbCount = findViewById(R.id.pbCount);
        tvTimeCount = findViewById(R.id.tvTimeCount);
        llDownload = findViewById(R.id.llDownload);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        ivFacebook = findViewById(R.id.ivFacebook);
        ivInstagram = findViewById(R.id.ivInstagram);
        ivMore = findViewById(R.id.ivMore);
        llDownloadProgress = findViewById(R.id.llDownloadProgress);
         pbDownload = findViewById(R.id.pbDownload);
        tvPercentage = findViewById(R.id.tvPercentage);

        // Stops and clears any earlier player state before the new preview and source are set.
        if (videoView.isPlaying()) {
            videoView.pause();
        }

        videoView.reset();
        // The player is kept alive when detached from the window, so the close button in the exit
        // dialog and onDestroy have to release it explicitly.
        videoView.setReleaseOnDetachFromWindow(false);
        videoView.setPreviewImage(Uri.parse(thumbUrl));
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setRepeatMode(1);

        // Points are credited after 15 seconds of playback
        countDownTimer = new CountDownTimer(15000, 1000) {

            // Runs about once a second while time remains. For example, at 14,000 ms left the
            // label reads "Wait 00:14 ..." and the bar, whose max onPrepared sets to 15, is set to
            // 14, so it drains toward zero.
            public void onTick(long millisUntilFinished) {
                tvTimeCount.setText("Wait " + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + " Minute for Get Credit Point");
                pbCount.setProgress((int) (millisUntilFinished / 1000));
                isRunning = true;
            }

            // Credit step: the stored video counter string is parsed, incremented and written
            // back, then VIDEO_POINT is parsed and added to the balance. The "Done!" text set here
            // is the exact string onBackPressed compares against, so the two must stay identical.
            public void onFinish() {
                tvTimeCount.setText("Done!");
                pbCount.setProgress(0);

                int videoCount = Integer.parseInt(EarnPref.getVideoCount()) + 1;
                EarnPref.addPoint(Integer.parseInt(EarnPref.VIDEO_POINT));
                EarnPref.editorString("videoCount", String.valueOf(videoCount));
                tvPointVideoPlay.setText(EarnPref.getPoints()+" Pt");
                rlTimeCount.setVisibility(View.GONE);

                Toasty.success(activity, EarnPref.VIDEO_POINT + " points credited to your wallet.", Toast.LENGTH_SHORT, true).show();

            }
        };

        // Playback, the countdown overlay and the timer all start only from this callback, so a
        // stream that never prepares never earns points.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
                rlTimeCount.setVisibility(View.VISIBLE);

                Drawable draw = activity.getResources().getDrawable(R.drawable.ic_download_progress);
                pbCount.setProgress(0);
                pbCount.setSecondaryProgress(100);
                // A max of 15 pairs with the 15-second timer, so one progress unit equals one
                // second of the countdown.
                pbCount.setMax(15);
                pbCount.setProgressDrawable(draw);

                countDownTimer.start();
            }
        });

        // The app folder is created if missing. downloadFile rebuilds the same path independently,
        // so the two expressions must stay in step or sharing will look in the wrong place.
        File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getResources().getString(R.string.app_name));
        if (!sdCard.exists()) {
            sdCard.mkdirs();
        }

        File downloadFile = new File(sdCard + "/" + videoName + videoExtension);
        // The download button is hidden when the file is already on disk, which is the same
        // existence test the share buttons make.
        if (downloadFile.exists()) {
            llDownload.setVisibility(View.GONE);
        } else
            llDownload.setVisibility(View.VISIBLE);

        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(activity.getApplicationContext(), "Downloading started.", Toast.LENGTH_SHORT, true).show();
                // Passes the same name-plus-extension that downloadpath is built from below, so
                // the downloaded file is the one the share buttons find.
                downloadFile(videoUrl, videoName + videoExtension);
            }
        });

        // Same path as downloadFile above. The share listeners re-check existence on every click,
        // so a download that finishes after onCreate becomes shareable without reopening the
        // screen.
        final StringBuilder downloadpath = new StringBuilder();
        downloadpath.append(sdCard);
        downloadpath.append("/");
        downloadpath.append(videoName);
        downloadpath.append(videoExtension);

        ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(downloadpath.toString());
                if (!file.exists()) {
                    Toast.makeText(EarnVideoPlayActivity.this, "First Download Video", Toast.LENGTH_SHORT).show();
                } else {
                    // Checks the target app is installed before sending; the intent is pinned to
                    // that package but still wrapped in a chooser.
                    if (isPackageExisted("com.whatsapp")) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setPackage("com.whatsapp");
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(downloadpath.toString())));
                        startActivity(Intent.createChooser(share, "Share Video!"));
                    } else {
                        Toasty.error(activity, "Please install Whatsapp.", Toast.LENGTH_SHORT, true).show();
                    }

                }
            }
        });

        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                File file = new File(downloadpath.toString());
                if (!file.exists()) {
                    Toast.makeText(EarnVideoPlayActivity.this, "First Download Video", Toast.LENGTH_SHORT).show();
                } else {
                    // Unlike the first button, this one starts the pinned intent directly, without
                    // a chooser, and adds the share subject and text.
                    if (isPackageExisted("com.facebook.katana")) {
                        File f = new File(new File(downloadpath.toString()).getAbsolutePath());
                        Uri uri = Uri.fromFile(f);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.setPackage("com.facebook.katana");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        activity.startActivity(shareIntent);

                    } else {
                        Toasty.error(activity, "Please install Facebook.", Toast.LENGTH_SHORT, true).show();
                    }
                }

            }
        });

        ivInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                File file = new File(downloadpath.toString());
                if (!file.exists()) {
                    Toast.makeText(EarnVideoPlayActivity.this, "First Download Video", Toast.LENGTH_SHORT).show();

                } else {

                    // Same steps as the button above, pinned to a different package.
                    if (isPackageExisted("com.instagram.android")) {
                        File f = new File(new File(downloadpath.toString()).getAbsolutePath());
                        Uri uri = Uri.fromFile(f);

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.setPackage("com.instagram.android");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        activity.startActivity(shareIntent);

                    } else {
                        Toasty.error(activity, "Please install Instagram.", Toast.LENGTH_SHORT, true).show();

                    }
                }

            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(downloadpath.toString());
                if (!file.exists()) {
                    Toast.makeText(EarnVideoPlayActivity.this, "First Download Video", Toast.LENGTH_SHORT).show();
                } else {
                    // No package is set, so the chooser lists every installed app that accepts a
                    // video share.
                    File f = new File(new File(downloadpath.toString()).getAbsolutePath());
                    Uri uri = Uri.fromFile(f);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
                }

            }
        });

        // Eight spans per row: each position where i % 7 == 6 takes all 8 spans and the rest take
        // 4. So positions 0–5 fill three rows in pairs, 6 fills a row alone, then 7–12 pair up and
        // 13 stands alone.
        gridLayoutManager = new GridLayoutManager(activity, 8);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int i) {
                return i % 7 == 6 ? 8 : 4;
            }
        });
    }

    /**
     * Shows a full-screen, translucent, non-cancelable dialog with the progress layout. Because
     * back cannot close it, the code that shows it must also dismiss the dialog field.
     */
    public void showDialogforshow() {
        dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double screenHeight = metrics.heightPixels;
        double screenWidth = metrics.widthPixels;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A factor of 1.0 sizes the window to the full display width and height read just above.
        dialog.getWindow().setLayout((int) (screenWidth * 1.0), (int) (screenHeight * 1.0));
        dialog.setContentView(R.layout.earndialog_progress);

        dialog.show();
    }

    /**
     * Starts two downloads of the same URL. One is queued with the system DownloadManager, which
     * notifies when done and lists it in its downloads UI. The other goes through PRDownloader
     * into the app folder. Only the PRDownloader copy drives the progress views and is the file
     * the share buttons look for.
     */
    public void downloadFile(String url, String fileName) {

        try {
            DownloadManager downloadmanager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);
            // The request sets no destination, so the system chooses where this copy is stored.
            downloadmanager.enqueue(request);

            File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getResources().getString(R.string.app_name));
            PRDownloader.download(url, sdCard.getAbsolutePath(), fileName)
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            // Swaps the download button for the progress row and resets the bar to
                            // 0 out of 100.
                            llDownload.setVisibility(View.GONE);
                            llDownloadProgress.setVisibility(View.VISIBLE);

                            Drawable draw = activity.getResources().getDrawable(R.drawable.ic_dprogress);
                            pbDownload.setProgress(0);
                            pbDownload.setSecondaryProgress(100);
                            pbDownload.setMax(100);
                            pbDownload.setProgressDrawable(draw);
                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {
                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            // Whole-number percentage from byte counts. For example, 2,500,000 of
                            // 10,000,000 bytes gives 25. Multiplying before dividing keeps the
                            // long division from truncating to 0.
                            int progressper = (int) ((progress.currentBytes * 100) / progress.totalBytes);
                            pbDownload.setProgress(progressper);
                            tvPercentage.setText(progressper +"%");
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The download button stays hidden after success, matching the state
                            // onCreate shows when the file already exists.
                            AdsManage.fbInterstitialAds(EarnVideoPlayActivity.this);
                            llDownloadProgress.setVisibility(View.GONE);
                            Toasty.success(activity.getApplicationContext(), "Download Completed.", Toast.LENGTH_SHORT, true).show();
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // On failure the progress row is hidden and the button restored, so
                            // the user can retry.
                            llDownloadProgress.setVisibility(View.GONE);
                            llDownload.setVisibility(View.VISIBLE);
                            Toasty.error(activity.getApplicationContext(), "Download failed.", Toast.LENGTH_SHORT, true).show();
                        }
                    });
        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here; any other exception from the calls
            // above reaches the caller.
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that is
     * turned into false.
     */
    public boolean isPackageExisted(String targetPackage) {
        try {
            activity.getPackageManager().getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Only playback is paused; the credit countdown keeps running while the activity is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * An interstitial is requested on every back press. Before the countdown reaches "Done!", the
     * exit dialog decides what happens. After it, the timer is cancelled if it ever ticked, and
     * the screen closes with a slide animation.
     */
    @Override
    public void onBackPressed() {
        AdsManage.fbInterstitialAds(EarnVideoPlayActivity.this);
        // Pausing first keeps the video still while the exit dialog is open.
        videoView.pause();
        // Leaving before the credit timer ends asks for confirmation
        if (!"Done!".equals(tvTimeCount.getText().toString())) {
            onExitDialog();
        } else {
            if (isRunning) {
                countDownTimer.cancel();
            }
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * Releases the player, even if the close button already did, and cancels the timer so onFinish
     * cannot credit points after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
        if (isRunning) {
            countDownTimer.cancel();
        }
    }

    /**
     * Builds a non-cancelable dialog, so one of its two buttons must be pressed to leave it. Any
     * exception while inflating or showing is printed, and the back press then has no further
     * effect.
     */
    public void onExitDialog() {
        try {
            final View alertLayouts = LayoutInflater.from(this).inflate(R.layout.earndial_resumevideo, findViewById(android.R.id.content), false);

            final AlertDialog.Builder builders = new AlertDialog.Builder(activity);
            builders.setView(alertLayouts);

            final AlertDialog exitAlert = builders.create();
            exitAlert.setCancelable(false);
            exitAlert.show();

            final ImageView btnContinue = alertLayouts.findViewById(R.id.btnContinue);
            final ImageView btnClose = alertLayouts.findViewById(R.id.btnCloseVideo);

            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EarnPref.bounceClick(btnContinue);
                    // Continue only dismisses the dialog; it does not restart playback, and the
                    // countdown has kept running while the dialog was up.
                    exitAlert.dismiss();
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EarnPref.bounceClick(btnClose);
                    // Close releases the player, cancels the pending credit and finishes, so
                    // leaving here before "Done!" means onFinish never adds the reward.
                    videoView.release();
                    exitAlert.dismiss();
                    if (isRunning) {
                        countDownTimer.cancel();
                    }
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
     
}
