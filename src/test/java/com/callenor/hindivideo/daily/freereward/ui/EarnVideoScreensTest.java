/*
 * Tests the video list, trending, player, download and downloads screens against a local HTTP
 * server. That server is started on port 8089 from a data folder before each test and stopped
 * after it. Background loads are awaited with waitFor, which runs the main looper while polling a
 * condition. newAdapter waits for a list to get a different adapter, which is how the tests see
 * that a load has finished. Failures are made by stopping the server, replacing one of its
 * contexts with an error handler, or binding a separate error server to the same port. A test that
 * needs the server back assigns a new one to the field, which tearDown then stops.
 */
package com.callenor.hindivideo.daily.freereward.ui;

import static com.callenor.hindivideo.daily.freereward.TestHost.idle;
import static com.callenor.hindivideo.daily.freereward.TestHost.latestDialog;
import static com.callenor.hindivideo.daily.freereward.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.TestHost;
import com.callenor.hindivideo.daily.freereward.adapter.EarnTrendingAdapter;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import videoserver.VideoServer;

/**
 * The video screens against the video server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EarnVideoScreensTest {

    /**
     * The port in this address must match the one the server is started on.
     */
    private static final String CLIP = "http://localhost:8089/media/Love_Song.mp4";
    /**
     * The toast text that every failed load is expected to show.
     */
    private static final String FAILED = "Couldn't get json from server. Check LogCat for possible errors!";
    /**
     * Reassigned by tests that restart the server, so tearDown stops the latest one.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.knowSounds();
        // The data folder is resolved against the working directory of the test run.
        server = VideoServer.start(8089, new File("stubs/data"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static File downloads() {
        // Downloads are expected in a folder named after the app, on external storage.
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // Scrolling and idling bind the row first; findViewHolderForAdapterPosition returns null
        // for a position with no view, and the cast chain would then throw.
        list.scrollToPosition(position);
        idle(0);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a list's adapter other than the one it had.
     */
    private static RecyclerView.Adapter<?> newAdapter(final RecyclerView list, final RecyclerView.Adapter<?> old) throws Exception {
        // Passing null for the old adapter waits for the first one, and passing the current
        // adapter waits for its replacement.
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != old);
        return list.getAdapter();
    }

    private static EarnVideoPlayActivity play(Intent intent) {
        return Robolectric.buildActivity(EarnVideoPlayActivity.class, intent).setup().get();
    }

    private static android.widget.VideoView player(View videoView) {
        // The screen's video view is a group whose first child is the platform VideoView that the
        // shadow inspects.
        return (android.widget.VideoView) ((ViewGroup) videoView).getChildAt(0);
    }

    @Test
    public void listsOpenOnHindiAndEachTabLoadsItsOwnListWithoutFullScreenVideos() throws Exception {
        EarnBottomNavigationActivity videos = Robolectric.buildActivity(EarnBottomNavigationActivity.class).setup().get();
        RecyclerView list = videos.findViewById(R.id.rvMain);
        TabLayout tabs = videos.findViewById(R.id.tabs);
        assertEquals("0000 Pt", ((TextView) videos.findViewById(R.id.tvPoint)).getText().toString());

        RecyclerView.Adapter<?> adapter = newAdapter(list, null);
        // 8 of the 9 Hindi videos, and an ad row after every 4.
        assertEquals(10, adapter.getItemCount());
        assertEquals("Hindi Status 1", rowText(list, 0, R.id.name));
        assertEquals("Hindi Status 3", rowText(list, 2, R.id.name));
        // Rows 0 to 3 are videos, row 4 is the ad row with view type 1, and row 5 is a video again
        // with type 0.
        assertEquals(1, adapter.getItemViewType(4));
        assertEquals(0, adapter.getItemViewType(5));

        // Tabs 1 to 10 each list three videos titled after the tab's label; three videos fall
        // short of the four that come before an ad, so no ad rows appear.
        for (int tab = 1; tab < 11; tab++) {
            int rows = adapter.getItemCount();
            tabs.getTabAt(tab).select();
            // The rows on screen stay until the new tab's list is in.
            assertEquals(rows, adapter.getItemCount());
            // Waiting for a replacement adapter shows that this tab's own load finished.
            adapter = newAdapter(list, adapter);
            String label = tabs.getTabAt(tab).getText().toString();
            assertEquals(label, 3, adapter.getItemCount());
            for (int row = 0; row < 3; row++) {
                assertEquals(label + " Status " + (row + 1), rowText(list, row, R.id.name));
            }
        }
    }

    @Test
    public void anUnreachableServerGivesAToastAndAnEmptyList() throws Exception {
        server.stop(0);
        EarnBottomNavigationActivity videos = Robolectric.buildActivity(EarnBottomNavigationActivity.class).setup().get();
        // The failed load still sets an adapter, one with no rows.
        assertEquals(0, newAdapter((RecyclerView) videos.findViewById(R.id.rvMain), null).getItemCount());
        assertEquals("Couldn't get json from server. Check LogCat for possible errors!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trendingLoadsPageOneThenTheNextPageAtTheEndOfTheList() throws Exception {
        EarnBottomNavigationActivity videos = Robolectric.buildActivity(EarnBottomNavigationActivity.class).setup().get();
        // Switching to trending and idling builds the trending list view.
        videos.findViewById(R.id.navigationTrending).performClick();
        idle(0);
        final RecyclerView list = videos.findViewById(R.id.rvVideo);
        final EarnTrendingAdapter trending = (EarnTrendingAdapter) newAdapter(list, null);
        // 10 videos and the loading footer, with 2 ad rows.
        assertEquals(13, trending.getItemCount());
        assertEquals("Trending Video 1", rowText(list, 0, R.id.star_movie_title));
        assertEquals("English", rowText(list, 1, R.id.tvLang));

        // Scrolling to the footer requests page 2: 20 videos, 5 ad rows and the footer make 26
        // rows.
        list.scrollToPosition(trending.getItemCount() - 1);
        waitFor(() -> trending.getItemCount() == 26);
        assertEquals("Trending Video 20", trending.getItem(19).getTitle());
        // getItem indexes the data list, which holds no ad rows: index 19 is the twentieth video,
        // and index 20 is the footer with no title.
        assertEquals(null, trending.getItem(20).getTitle());
        assertEquals(View.GONE, videos.findViewById(R.id.main_progress).getVisibility());

        list.scrollToPosition(trending.getItemCount() - 1);
        // Page 3 brings the last 5 videos: 25 and the footer, with 6 ad rows; later pages are empty.
        waitFor(() -> trending.getItemCount() == 32);
        // Walks from the last row back to the first, checking every bound row on screen at each
        // position.
        for (int position = 31; position >= 0; position--) {
            list.scrollToPosition(position);
            assertRowsShowTheirPlace(list);
        }
        // Row 30 maps to video 30 - 30 / 5 = 24, the 25th video, whose thumbnail opens its clip.
        list.scrollToPosition(30);
        idle(0);
        list.findViewHolderForAdapterPosition(30).itemView.findViewById(R.id.ivThumb).performClick();
        assertEquals("http://localhost:8089/media/Morning_Sunrise.mp4", shadowOf(videos).getNextStartedActivity().getStringExtra("videoUrl"));
    }

    @Test
    public void aTrendingPageThatFailsIsToldAndAskedForAgain() throws Exception {
        HttpHandler serverError = exchange -> {
            // A length of -1 sends status 500 with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        };
        // The first page answers with an error status.
        server.removeContext("/trending");
        // Only /trending is replaced, so the first list still loads, which the next line waits for
        // before switching tabs.
        server.createContext("/trending", serverError);
        EarnBottomNavigationActivity videos = Robolectric.buildActivity(EarnBottomNavigationActivity.class).setup().get();
        newAdapter((RecyclerView) videos.findViewById(R.id.rvMain), null);
        videos.findViewById(R.id.navigationTrending).performClick();
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, videos.findViewById(R.id.main_progress).getVisibility());

        // With no server at all, opening the list again says so too; the downloads scan is left
        // on the way.
        server.stop(0);
        ShadowToast.reset();
        // Leaving through the downloads tab and coming back makes trending load again.
        videos.findViewById(R.id.navigationDownload).performClick();
        videos.findViewById(R.id.navigationTrending).performClick();
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, videos.findViewById(R.id.main_progress).getVisibility());

        // A fresh server on the same port serves the data again.
        server = VideoServer.start(8089, new File("stubs/data"));
        videos.findViewById(R.id.navigationDownload).performClick();
        videos.findViewById(R.id.navigationTrending).performClick();
        idle(0);
        final RecyclerView list = videos.findViewById(R.id.rvVideo);
        final EarnTrendingAdapter trending = (EarnTrendingAdapter) newAdapter(list, null);
        // Page 2 fails, with no server and then with an error status; each is told.
        server.stop(0);
        ShadowToast.reset();
        // Scrolling to the end requests page 2, which fails because nothing is listening.
        list.scrollToPosition(trending.getItemCount() - 1);
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // A second server bound to the loopback address on the same port answers every path with
        // the error handler.
        HttpServer broken = HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 8089), 0);
        broken.createContext("/", serverError);
        broken.start();
        try {
            // Scrolling to the top and then back to the end makes the list request the next page
            // again.
            list.scrollToPosition(0);
            idle(0);
            list.scrollToPosition(trending.getItemCount() - 1);
            waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopped in finally so the port is free when the real server is started again below.
            broken.stop(0);
        }
        // Neither failure added rows; 13 is still page 1 with its footer.
        assertEquals(13, trending.getItemCount());

        // Back on line, the next scroll to the end brings page 2.
        server = VideoServer.start(8089, new File("stubs/data"));
        list.scrollToPosition(0);
        idle(0);
        list.scrollToPosition(trending.getItemCount() - 1);
        waitFor(() -> trending.getItemCount() == 26);
        // Index 10 is the eleventh video, the first of page 2.
        assertEquals("Trending Video 11", trending.getItem(10).getTitle());
        assertEquals(View.GONE, videos.findViewById(R.id.main_progress).getVisibility());
    }

    /**
     * Each trending row on screen shows what belongs at its place: an ad after every 4 videos, the
     * videos in order, the empty footer last.
     */
    private static void assertRowsShowTheirPlace(RecyclerView list) {
        idle(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            int position = row.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Every fifth row (positions 4, 9, 14 and so on) is an ad, so the video index is
                // the position minus the ads before it; position 13 gives 13 - 2 = 11, the twelfth
                // video.
                int video = position - position / 5;
                TextView title = row.itemView.findViewById(R.id.star_movie_title);
                // Ad rows are expected to have no title view, video indexes 0 to 24 show their
                // titles, and index 25, the footer, shows an empty title.
                String expected = position % 5 == 4 ? null : video < 25 ? "Trending Video " + (video + 1) : "";
                assertEquals("row " + position, expected, title == null ? null : title.getText().toString());
            }
        }
    }

    @Test
    public void aThumbnailPlaysItsVideoAndFifteenSecondsOfPlayCreditPoints() throws Exception {
        EarnBottomNavigationActivity videos = Robolectric.buildActivity(EarnBottomNavigationActivity.class).setup().get();
        RecyclerView list = videos.findViewById(R.id.rvMain);
        newAdapter(list, null);
        idle(0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivThumb).performClick();
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(EarnVideoPlayActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<EarnVideoPlayActivity> screen = Robolectric.buildActivity(EarnVideoPlayActivity.class, intent).setup();
        EarnVideoPlayActivity play = screen.get();
        // The clicked thumbnail's intent carries the title and URL that the play screen shows.
        assertEquals("Morning Sunrise", ((TextView) play.findViewById(R.id.tvTitle)).getText().toString());
        android.widget.VideoView player = player(play.videoView);
        assertEquals("http://localhost:8089/media/Morning_Sunrise.mp4", shadowOf(player).getVideoURIString());
        // Calling the prepared listener directly starts playback and the time counter.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, play.rlTimeCount.getVisibility());

        // Five of the fifteen seconds pass before back is pressed; choosing to continue keeps the
        // screen open and credits nothing yet.
        idle(5000);
        play.onBackPressed();
        latestDialog().findViewById(R.id.btnContinue).performClick();
        assertFalse(play.isFinishing());
        assertEquals("0000", EarnPref.getPoints());

        // Ten more seconds complete the fifteen and credit 25 points, read back padded as 0025,
        // with one video counted.
        idle(10000);
        assertEquals("Done!", play.tvTimeCount.getText().toString());
        assertEquals("0025", EarnPref.getPoints());
        assertEquals("1", EarnPref.getVideoCount());
        assertEquals("0025 Pt", play.tvPointVideoPlay.getText().toString());
        assertEquals("25 points credited to your wallet.", ShadowToast.getTextOfLatestToast());
        // After the credit, back finishes at once.
        play.onBackPressed();
        assertTrue(play.isFinishing());
        // Leaving releases the player.
        screen.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void closingBeforeTheCreditLeavesWithoutPoints() {
        EarnVideoPlayActivity play = play(new Intent().putExtra("videoUrl", CLIP).putExtra("thumbUrl", CLIP));
        shadowOf(player(play.videoView)).getOnPreparedListener().onPrepared(new MediaPlayer());
        idle(5000);
        play.onBackPressed();
        // Closing at five seconds finishes the screen, and letting the remaining time pass
        // afterwards credits nothing.
        latestDialog().findViewById(R.id.btnCloseVideo).performClick();
        assertTrue(play.isFinishing());
        idle(15000);
        assertEquals("0000", EarnPref.getPoints());
    }

    @Test
    public void downloadFetchesTheFileWithItsProgressThenSharesIt() throws Exception {
        // A clip of 50000 bytes comes in several reads, so the progress has steps below 100%.
        server.stop(0);
        // A temporary folder holds a media subfolder with a 50000-byte file of zeros, and the
        // server is restarted to serve it.
        File data = Files.createTempDirectory("videos").toFile();
        new File(data, "media").mkdirs();
        Files.write(new File(data, "media/Love_Song.mp4").toPath(), new byte[50000]);
        server = VideoServer.start(8089, data);

        final EarnVideoPlayActivity play = play(new Intent().putExtra("videoUrl", CLIP).putExtra("thumbUrl", CLIP));
        final List<Integer> percentages = new ArrayList<>();
        // Records every percentage shown, stripped of its % sign, so the checks below can test
        // that it rises.
        play.tvPercentage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                percentages.add(Integer.parseInt(s.toString().replace("%", "")));
            }
        });
        // Sharing before any download only asks for the download.
        play.ivWhatsapp.performClick();
        assertEquals("First Download Video", ShadowToast.getTextOfLatestToast());

        play.llDownload.performClick();
        assertEquals("Downloading started.", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) play.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download manager records one request.
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The file is saved under the name taken from the URL, with underscores turned into
        // spaces.
        final File file = new File(downloads(), "Love Song.mp4");
        waitFor(() -> "Download Completed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50000, file.length());
        assertTrue(percentages.size() > 1);
        // Each recorded percentage is above zero and below the next one, so the shown values
        // strictly rise.
        for (int i = 1; i < percentages.size(); i++) {
            assertTrue(percentages.get(i - 1) > 0 && percentages.get(i - 1) < percentages.get(i));
        }
        assertEquals("100%", play.tvPercentage.getText().toString());
        assertEquals(100, play.pbDownload.getProgress());
        assertEquals(View.GONE, play.llDownload.getVisibility());
        assertEquals(View.GONE, play.llDownloadProgress.getVisibility());

        // With neither target app installed, each share button asks for it to be installed.
        play.ivWhatsapp.performClick();
        assertEquals("Please install Whatsapp.", ShadowToast.getTextOfLatestToast());
        play.ivInstagram.performClick();
        assertEquals("Please install Instagram.", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Once the package is installed, the share intent names it and carries the downloaded
        // file's path as its stream.
        shadowOf(play.getPackageManager()).installPackage(whatsapp);
        play.ivWhatsapp.performClick();
        Intent send = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(file.getAbsolutePath(), send.<android.net.Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
        // The more button opens a chooser.
        play.ivMore.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(play).getNextStartedActivity().getAction());

        // A clip that the server hasn't fails, and the download button stays for another go.
        EarnVideoPlayActivity lost = play(new Intent().putExtra("videoUrl", "http://localhost:8089/media/Lost_Song.mp4").putExtra("thumbUrl", CLIP));
        // A clip the server doesn't have fails; the download button stays visible and the progress
        // row is hidden.
        lost.llDownload.performClick();
        waitFor(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, lost.llDownload.getVisibility());
        assertEquals(View.GONE, lost.llDownloadProgress.getVisibility());
    }

    @Test
    public void downloadsListTheFilesAndATilePlaysItsFileOrSharesOrDeletesIt() throws Exception {
        EarnBottomNavigationActivity videos = Robolectric.buildActivity(EarnBottomNavigationActivity.class).setup().get();
        videos.findViewById(R.id.navigationDownload).performClick();
        // With no downloaded files, opening the tab shows the hint toast.
        waitFor(() -> "First Download Video".equals(ShadowToast.getTextOfLatestToast()));

        // A 3-byte file in the downloads folder is enough for a tile.
        File file = new File(downloads(), "Love Song.mp4");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Switching away and back makes the tab scan the folder again.
        videos.findViewById(R.id.navigationDashboard).performClick();
        videos.findViewById(R.id.navigationDownload).performClick();
        idle(0);
        final RecyclerView grid = videos.findViewById(R.id.rvMyDownloads);
        // 2500 ms of looper time passes before the grid's adapter is awaited.
        idle(2500);
        RecyclerView.Adapter<?> adapter = newAdapter(grid, null);
        assertEquals(1, adapter.getItemCount());

        idle(0);
        View tile = grid.findViewHolderForAdapterPosition(0).itemView;
        // Play passes the file's absolute path to the download player.
        tile.findViewById(R.id.star_Play).performClick();
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(file.getAbsolutePath(), intent.getStringExtra("video_path"));
        EarnDownloadPlayActivity downloaded = Robolectric.buildActivity(EarnDownloadPlayActivity.class, intent).setup().get();
        android.widget.VideoView player = player(downloaded.findViewById(R.id.videoView));
        // The download player plays the file through its file URI.
        assertEquals(android.net.Uri.fromFile(file).toString(), shadowOf(player).getVideoURIString());
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(player.isPlaying());

        tile.findViewById(R.id.ivMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu items are clicked through the shadow's listener; share passes the file's path to
        // the media scanner.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_share));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));

        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        AlertDialog confirm = (AlertDialog) latestDialog();
        // The negative button closes the dialog and keeps the file.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(confirm.isShowing());
        assertTrue(file.exists());
        tile.findViewById(R.id.ivMore).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        // Reopening the menu and confirming the deletion removes the file and empties the grid's
        // adapter.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(file.exists());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void theVideoNameAndExtensionComeFromTheUrl() {
        // The name is the last path segment without its extension, URL-decoded and with
        // underscores turned into spaces; dots in earlier segments count for neither the name nor
        // the extension.
        assertEquals("my clip one", EarnPref.getVideoNameFromUrl("http://host/a.b/my_clip%20one.mp4"));
        assertEquals(".mp4", EarnPref.getExtensionFromUrl("http://host/a.b/my_clip%20one.mp4"));
        assertEquals("Love Song", EarnPref.getVideoNameFromUrl(CLIP));
    }
}
