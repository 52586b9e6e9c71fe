/*
 * Shows downloaded videos as square tiles in a RecyclerView, each backed by an EarnCreation whose
 * download path drives the thumbnail, playback, sharing and deletion. onCreateViewHolder inflates
 * earnitem_creation, and onBindViewHolder loads the file's thumbnail with Glide, sizes the tile to
 * half the screen width, and wires taps to EarnDownloadPlayActivity and an overflow menu. The menu
 * routes to shareVideo, which waits for a media scan before offering a share chooser, or to
 * deleteFile, which asks for confirmation and drops the entry only after the file is really
 * deleted. The list given to the constructor is held, not copied, and deletion mutates it.
 */
package com.callenor.hindivideo.daily.freereward.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.model.EarnCreation;
import com.callenor.hindivideo.daily.freereward.ui.EarnDownloadPlayActivity;

import java.io.File;
import java.util.ArrayList;

public class EarnDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so a delete in deleteFile also shrinks the caller's list.
     */
    private ArrayList<EarnCreation> recyclerViewItems;
    /**
     * Must be an Activity, because onBindViewHolder casts it to read display metrics; it also
     * starts activities and builds the popup menu and dialog.
     */
    private Context context;

    public EarnDownloadAdapter(ArrayList<EarnCreation> recyclerViewItems,
                               Context context) {
        this.recyclerViewItems = recyclerViewItems;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.earnitem_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates this ViewHolder type for every
        // viewType.
        final ViewHolder viewHolder = (ViewHolder) holder;
        final EarnCreation creation = recyclerViewItems.get(position);

        // Glide is given the local video file at the download path to produce the tile image.
        Glide.with(context).load(new File(creation.getStrVideoDownloadPath())).into(viewHolder.ivMyDownloadItem);

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The tile side is half the screen width in pixels, so a 1080-pixel-wide display gives 540
        // by 540 tiles.
        int width = metrics.widthPixels / 2;

        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is rebuilt on each tap and anchored to the tapped more icon.
                PopupMenu popmenu = new PopupMenu(context, view);
                MenuInflater menuInflater = popmenu.getMenuInflater();
                menuInflater.inflate(R.menu.menu_creation, popmenu.getMenu());
                popmenu.show();
                // Setting the listener after show() still works, since item clicks only arrive
                // after the user picks an entry.
                popmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // True consumes the click for the two handled items; any other item
                        // returns false.
                        switch (item.getItemId()) {
                            case R.id.menu_share:
                                // Passes the bare file name and the full path, so a path ending in
                                // /clip.mp4 gives clip.mp4 as the name.
                                shareVideo(
                                        new File(creation.getStrVideoDownloadPath()).getName(),
                                        creation.getStrVideoDownloadPath());
                                return true;
                            case R.id.menu_delete:
                                // Uses the position captured when this row was bound.
                                deleteFile(creation.getStrVideoDownloadPath(), position);
                                return true;
                        }
                        return false;
                    }
                });
            }
        });

        viewHolder.llMyDownloadItemContainer.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        // Tapping the tile or the play icon opens the same player, passing the file path under the
        // video_path key.
        viewHolder.llMyDownloadItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, EarnDownloadPlayActivity.class).putExtra("video_path", creation.getStrVideoDownloadPath()));
            }
        });
        viewHolder.ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, EarnDownloadPlayActivity.class).putExtra("video_path", creation.getStrVideoDownloadPath()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return recyclerViewItems.size();
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so only Yes or No closes it.
     */
    private void deleteFile(final String filePath, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation !");
        builder.setMessage("Are you sure you want to delete this file ?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stays false when the file is already gone or delete() fails, so in those cases
                // the list entry is kept.
                boolean deleted = false;
                File file = new File(filePath);
                if (file.exists()) {
                    deleted = file.delete();
                }
                if (deleted) {
                    // Removes by the captured index, then rebinds every row so later rows'
                    // listeners capture their shifted positions.
                    recyclerViewItems.remove(pos);
                    notifyDataSetChanged();
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * The file is indexed by the media scanner first, so the callback receives a content Uri to
     * share instead of a raw path.
     */
    public void shareVideo(final String fileName, String filePath) {

        MediaScannerConnection.scanFile(context,
                new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        // Built inside the scan callback, which runs once scanning finishes; the
                        // path goes as text and the scanned Uri as the stream.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, path);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        context.startActivity(Intent.createChooser(shareIntent, "Share Video"));

                    }
                });

    }

    /**
     * Looks up the row views once per inflation so binding avoids repeated findViewById calls.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivMyDownloadItem, ivPlay;
        ImageView ivMore;
        private LinearLayout llMyDownloadItemContainer;


        public ViewHolder(View itemView) {
            super(itemView);

            llMyDownloadItemContainer = itemView.findViewById(R.id.llMyDownloadItemContainer);
            ivMyDownloadItem = itemView.findViewById(R.id.star_DownloadItem);
            ivPlay = itemView.findViewById(R.id.star_Play);
            ivMore = itemView.findViewById(R.id.ivMore);

        }
    }
}
