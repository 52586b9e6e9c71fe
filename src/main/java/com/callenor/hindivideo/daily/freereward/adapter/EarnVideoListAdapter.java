/*
 * Feeds a RecyclerView of videos from a list of EarnVideoData, with an ad row after every full
 * group of four videos. getItemCount, getItemViewType and getRealPosition all read
 * spaceBetweenAds, and each position is either an ad slot or maps back to a list index. Video rows
 * show the name and thumbnail plus three randomly generated counters, and a thumbnail tap starts
 * EarnVideoPlayActivity with the video and thumbnail URLs. Ad rows hand their root view to
 * AdsManage.
 */
package com.callenor.hindivideo.daily.freereward.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.model.EarnVideoData;
import com.callenor.hindivideo.daily.freereward.ui.EarnVideoPlayActivity;
import com.callenor.hindivideo.daily.freereward.utils.AdsManage;

import java.util.List;
import java.util.Random;

public class EarnVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    private List<EarnVideoData> videoList;
    /**
     * Four videos precede each ad row; the count, the view type and the index mapping are all
     * derived from this value.
     */
    private int spaceBetweenAds = 4;
    private static final int DATA_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;


    public EarnVideoListAdapter(Context mContext, List<EarnVideoData> videoList) {
        this.mContext = mContext;
        this.videoList = videoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        if (viewType != DATA_VIEW_TYPE) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.earnadview, parent, false);
            viewHolder = new NativeExpressAdViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.earnlist_itemvideo, parent, false);
            viewHolder = new MyViewHolder(itemView);
        }
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType != DATA_VIEW_TYPE) {
            NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) holder;
            // The cast requires earnadview's root to be a LinearLayout.
            LinearLayout linearLayout = (LinearLayout) nativeExpressHolder.itemView;
            AdsManage.fbNativeAds(mContext, linearLayout);
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The index skips the ads before this row, so row 6 reads videoList index 5; movie is
            // final so the click listener can capture it.
            final EarnVideoData movie = videoList.get(getRealPosition(position));
            myViewHolder.name.setText(movie.getVideoName());

            Glide.with(mContext).load(movie.getThumbUrl()).thumbnail(Glide.with(mContext).load(R.drawable.loading)).into(myViewHolder.ivThumb);
            int min = 50;
            int max = 500;
            // nextInt(451) + 50 gives 50 to 500 inclusive; the share, download and like figures
            // are random on each bind, not read from EarnVideoData.
            int random = new Random().nextInt((max - min) + 1) + min;

            int minDownload = 20;
            int maxDownload = 200;
            // This gives 20 to 200 inclusive.
            int randomDownload = new Random().nextInt((maxDownload - minDownload) + 1) + minDownload;

            int minlike = 200;
            int maxLike = 2500;
            // This gives 200 to 2500 inclusive.
            int randomLike = new Random().nextInt((maxLike - minlike) + 1) + minlike;


            myViewHolder.tvWhatsapp.setText(String.valueOf(random));
            myViewHolder.tvDownload.setText(String.valueOf(randomDownload));
            myViewHolder.tvLike.setText(String.valueOf(randomLike));

            myViewHolder.ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent movieIntent = new Intent(mContext, EarnVideoPlayActivity.class);
                    movieIntent.putExtra("videoUrl", movie.getVideoUrl());
                    movieIntent.putExtra("thumbUrl", movie.getThumbUrl());
                    // NEW_TASK lets the start succeed even when mContext is not an Activity.
                    movieIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(movieIntent);

                }
            });

        }
    }




    @Override
    public int getItemViewType(int position) {
        // With blocks of five rows, positions 4, 9, 14 and so on are ads.
        boolean isNativeExpressAdPosition = position % (spaceBetweenAds + 1) == spaceBetweenAds;
        return isNativeExpressAdPosition ? NATIVE_EXPRESS_AD_VIEW_TYPE : DATA_VIEW_TYPE;
    }

    // Maps an adapter position to the data index by skipping the ad slots before it
    private int getRealPosition(int position) {
        if (spaceBetweenAds == 0) {
            return position;
        } else {
            // For example, row 10 skips the ads at 4 and 9, giving 10 - 10/5 = 8.
            return position - position / (spaceBetweenAds + 1);
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;

        if (videoList.size() > 0 && spaceBetweenAds > 0 && videoList.size() > spaceBetweenAds) {
            // For example, 9 videos give 9/4 = 2 ads, at rows 4 and 9, for 11 rows, while 3 videos
            // give no ads.
            itemCount = videoList.size() / spaceBetweenAds;
        }

        return (itemCount + videoList.size());
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        ImageView ivThumb;
        TextView tvWhatsapp, tvDownload, tvLike;


        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            ivThumb = view.findViewById(R.id.ivThumb);
            tvDownload = view.findViewById(R.id.tvDownload);
            tvLike = view.findViewById(R.id.tvLike);
            tvWhatsapp = view.findViewById(R.id.tvWhatsapp);
        }
    }

    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

}
