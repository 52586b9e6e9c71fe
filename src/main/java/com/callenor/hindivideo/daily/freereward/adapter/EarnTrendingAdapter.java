/*
 * Lists trending videos in a RecyclerView and puts an ad row after every full group of four data
 * rows. getItemCount, getItemViewType and getRealPosition share spaceBetweenAds and must agree: ad
 * rows sit where position % 5 == 4, and every other position maps back to a data index by
 * subtracting the ad rows before it. Data rows show a title, a language, a thumbnail and a random
 * view figure, and open EarnVideoPlayActivity on tap, while ad rows are filled by AdsManage. add,
 * addAll and the loading-footer pair change the list and notify exact row ranges, counting any ad
 * row an item brings or takes away.
 */
package com.callenor.hindivideo.daily.freereward.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.ui.EarnVideoPlayActivity;
import com.callenor.hindivideo.daily.freereward.utils.AdsManage;
import com.callenor.hindivideo.daily.freereward.utils.EarnTrendingData;

import java.util.List;

public class EarnTrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int DATA_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;

    /**
     * Four data rows come before each ad row; the row count, the view type and the index mapping
     * are all derived from this one value.
     */
    private int spaceBetweenAds = 4;

    private List<EarnTrendingData> earnTrendingData;
    private Context context;

    public EarnTrendingAdapter(List<EarnTrendingData> earnTrendingData, Context context) {
        this.earnTrendingData = earnTrendingData;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v1;
        // Any type other than DATA_VIEW_TYPE gets the earnadview layout.
        if (viewType != DATA_VIEW_TYPE) {
            v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.earnadview, parent, false);
            viewHolder = new NativeExpressAdViewHolder(v1);
        } else {
            v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.earnitem_video, parent, false);
            viewHolder = new MovieViewHolder(v1);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);
        if (viewType != DATA_VIEW_TYPE) {
            NativeExpressAdViewHolder nativeExpressHolder = (NativeExpressAdViewHolder) holder;
            // The cast requires earnadview's root to be a LinearLayout; the ad is loaded into it
            // again on every bind.
            LinearLayout linearLayout = (LinearLayout) nativeExpressHolder.itemView;
            AdsManage.fbNativeAds(context, linearLayout);
        } else {
            MovieViewHolder movieViewHolder = (MovieViewHolder) holder;
            // getRealPosition strips the ad rows before this position, so position 7 reads data
            // index 6.
            movieViewHolder.movieTitle.setText(earnTrendingData.get(getRealPosition(position)).getTitle());
            movieViewHolder.ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent movieIntent = new Intent(context, EarnVideoPlayActivity.class);
                    // The click reads the list at tap time through the bound position, so it uses
                    // whatever item holds that index then.
                    movieIntent.putExtra("videoUrl", earnTrendingData.get(getRealPosition(position)).getVideopath());
                    movieIntent.putExtra("thumbUrl", earnTrendingData.get(getRealPosition(position)).getThumb());
                    context.startActivity(movieIntent);
                }
            });
            // Picks an integer from 10 to 79 and shows it divided by 10, so 35 becomes 3.5k; it is
            // random on each bind, not taken from the data.
            double random = (int) (Math.random() * (80 - 10)) + 10;
            movieViewHolder.tvRandom.setText(String.valueOf(random / 10) + "k");
            // The thumbnail is fetched at 96 by 96 with a loading placeholder and no
            // transformation.
            Glide.with(context).load(earnTrendingData.get(getRealPosition(position)).getThumb())
                    .placeholder(R.drawable.loading).dontTransform().override(96, 96).into(movieViewHolder.ivThumb);
            movieViewHolder.tvLang.setText(earnTrendingData.get(getRealPosition(position)).getLang());

        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (earnTrendingData.size() > 0 && spaceBetweenAds > 0
                && earnTrendingData.size() > spaceBetweenAds) {
            // There is one ad row per full group of spaceBetweenAds items, and only once the list
            // is bigger than that: 10 items give 10/4 = 2 ads and 12 rows, while 4 items give
            // none.
            itemCount = earnTrendingData.size() / spaceBetweenAds;
        }

        return itemCount + earnTrendingData.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With blocks of five rows, positions 4, 9, 14 and so on are ads; for example 9 % 5 == 4.
        boolean isNativeExpressAdPosition = position % (spaceBetweenAds + 1)
                == spaceBetweenAds;
        return isNativeExpressAdPosition ? NATIVE_EXPRESS_AD_VIEW_TYPE : DATA_VIEW_TYPE;
    }


    // Maps an adapter position to the data index by skipping the ad slots before it
    private int getRealPosition(int position) {
        if (spaceBetweenAds == 0) {
            return position;
        } else {
            // For example, position 11 skips the ads at 4 and 9, giving 11 - 11/5 = 9.
            return position - (position / (spaceBetweenAds + 1));
        }
    }


    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView movieTitle;
        ImageView ivThumb;
        TextView tvLang, tvRandom;

        public MovieViewHolder(View view) {
            super(view);
            movieTitle = view.findViewById(R.id.star_movie_title);
            ivThumb = view.findViewById(R.id.ivThumb);
            tvLang = view.findViewById(R.id.tvLang);
            tvRandom = view.findViewById(R.id.tvRandom);
        }
    }

    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }


    public void add(EarnTrendingData r) {
        // Rows are counted before and after the append because one item can add two rows: going
        // from 7 to 8 items inserts rows 8 and 9, the new data row and the ad row that completes
        // its group.
        int rows = getItemCount();
        earnTrendingData.add(r);
        notifyItemRangeInserted(rows, getItemCount() - rows);
    }

    /**
     * The parameter shadows the field, so the loop walks the argument while add() appends to the
     * field; each item is notified on its own.
     */
    public void addAll(List<EarnTrendingData> earnTrendingData) {
        for (EarnTrendingData result : earnTrendingData) {
            add(result);
        }
    }

    public void addLoadingFooter() {
        // The footer is a blank EarnTrendingData appended as a normal item and bound like any data
        // row.
        add(new EarnTrendingData());
    }

    public void removeLoadingFooter() {
        // Assumes the list is not empty and that its last element is the footer.
        int position = earnTrendingData.size() - 1;
        EarnTrendingData result = getItem(position);

        if (result != null) {
            int rows = getItemCount();
            earnTrendingData.remove(position);
            // The last rows go: the footer's, and the ad row that it brought, if any.
            notifyItemRangeRemoved(getItemCount(), rows - getItemCount());
        }
    }

    public EarnTrendingData getItem(int position) {
        return earnTrendingData.get(position);
    }
}
