/*
 * Shows trending videos from a Retrofit API page by page, loading more as the list is scrolled,
 * with the user's point total in the header. loadFirstPage fetches page currentPage and installs a
 * new EarnTrendingAdapter. When PaginationScrollListener asks for more, loadMoreItems raises
 * isLoading, advances currentPage and calls loadNextPage, which appends the results to that
 * adapter. isLoading, isLastPage and currentPage are shared between the listener and the Retrofit
 * callbacks, which run on the main thread on Android.
 */
package com.callenor.hindivideo.daily.freereward.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.adapter.EarnTrendingAdapter;
import com.callenor.hindivideo.daily.freereward.ui.EarnMainActivity;
import com.callenor.hindivideo.daily.freereward.utils.AdsManage;
import com.callenor.hindivideo.daily.freereward.utils.EarnApiClient;
import com.callenor.hindivideo.daily.freereward.utils.EarnApiInterface;
import com.callenor.hindivideo.daily.freereward.utils.EarnTrendingData;
import com.callenor.hindivideo.daily.freereward.utils.EarnTrendingResponse;
import com.callenor.hindivideo.daily.freereward.utils.PaginationScrollListener;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarnTrendingFragment extends Fragment {

    EarnTrendingAdapter videosAdapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView tvPoint;

    /**
     * The listener reads this through isLoading(). loadMoreItems sets it, and each loadNextPage
     * callback clears it.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Page limit: once page 100 has loaded, isLastPage is set and no footer is added.
     */
    private int TOTAL_PAGES = 100;
    /**
     * Page to request next, starting at 1.
     */
    private int currentPage = PAGE_START;

    private static final int PAGE_START = 1;

    EarnApiInterface apiService;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.earnfragment_trending, container, false);

        recyclerView = v.findViewById(R.id.rvVideo);
        progressBar = v.findViewById(R.id.main_progress);
        LinearLayout llbanner = v.findViewById(R.id.llBanner);
        AdsManage.fbNativeBannerAd(getActivity(),llbanner);
        linearLayoutManager = new LinearLayoutManager(getActivity() , LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag and page number change before the request goes out: from page 3 it asks
                // for page 4, and a failure steps back to 3.
                isLoading = true;
                currentPage += 1;
                progressBar.setVisibility(View.VISIBLE);
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // Must be created before loadFirstPage, which uses it.
        apiService = EarnApiClient.getClient().create(EarnApiInterface.class);

        loadFirstPage();
        v.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                startActivity(new Intent(getActivity(),EarnMainActivity.class));
            }
        });

        tvPoint = v.findViewById(R.id.tvPoint);
        tvPoint.setText(EarnPref.getPoints()+" Pt");

        // This replaces the listener set above with one that does the same thing.
        v.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                startActivity(new Intent(getActivity(), EarnMainActivity.class));
            }
        });


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points are read again at each resume, so a total changed elsewhere shows on return.
        tvPoint.setText(EarnPref.getPoints()+" Pt");
    }

    /**
     * Performs a Retrofit call to the trending videos API.
     * Same API call for Pagination.
     * As {@link #currentPage} will be incremented automatically
     * by @{@link PaginationScrollListener} to load next page.
     */
    private void loadFirstPage() {


        apiService.getTrendingVideos(currentPage).enqueue(new Callback<EarnTrendingResponse>() {
            @Override
            public void onResponse(Call<EarnTrendingResponse> call, Response<EarnTrendingResponse> response) {
                int rc = response.code();
                EarnTrendingResponse trendingResponse = response.body();
                // body() is null on a non-2xx response, which fails like a lost connection.
                if (trendingResponse == null) {
                    onFailure(call, new IOException("HTTP " + rc));
                    return;
                }
                List<EarnTrendingData> results = trendingResponse.getResults();

                // The first page replaces the whole adapter, so any earlier rows are dropped.
                videosAdapter = new EarnTrendingAdapter(results, getActivity());
                recyclerView.setAdapter(videosAdapter);
                progressBar.setVisibility(View.GONE);
                // With currentPage 1 and TOTAL_PAGES 100, a loading footer is added to show that
                // more pages follow.
                if (currentPage <= TOTAL_PAGES) videosAdapter.addLoadingFooter();
                else isLastPage = true;
            }
            @Override
            public void onFailure(Call<EarnTrendingResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // A toast needs an attached activity, so it is skipped once the fragment is gone.
                if (isAdded()) Toast.makeText(getActivity(), "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Performs a Retrofit call to the trending videos API.
     * Same API call for Pagination.
     * As {@link #currentPage} will be incremented automatically
     * by @{@link PaginationScrollListener} to load next page.
     */
    private void loadNextPage() {
        apiService.getTrendingVideos(currentPage).enqueue(new Callback<EarnTrendingResponse>() {
            @Override
            public void onResponse(Call<EarnTrendingResponse> call, Response<EarnTrendingResponse> response) {
                // body() is null on a non-2xx response, which fails like a lost connection.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The footer added after the previous page is removed before the new rows go in,
                // then added again below them unless this was the last page.
                videosAdapter.removeLoadingFooter();
                isLoading = false;

                EarnTrendingResponse trendingResponse = response.body();
                List<EarnTrendingData> results = trendingResponse.getResults();
                videosAdapter.addAll(results);
                progressBar.setVisibility(View.GONE);
                // On page 100 isLastPage is set, so the listener's isLastPage() returns true and
                // no footer is shown.
                if (currentPage != TOTAL_PAGES) videosAdapter.addLoadingFooter();
                else isLastPage = true;
            }
            @Override
            public void onFailure(Call<EarnTrendingResponse> call, Throwable t) {
                // The footer stays, and the same page is asked for again at the next scroll to it.
                isLoading = false;
                currentPage -= 1;
                progressBar.setVisibility(View.GONE);
                if (isAdded()) Toast.makeText(getActivity(), "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG).show();
            }
        });
    }
}
