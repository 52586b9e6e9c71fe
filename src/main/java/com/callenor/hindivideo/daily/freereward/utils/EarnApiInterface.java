package com.callenor.hindivideo.daily.freereward.utils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations; paths resolve against EarnApiClient's
 * base URL.
 */
public interface EarnApiInterface {

    /**
     * One page, from 1 on, of the trending videos.
     */
    @GET("trending")
    Call<EarnTrendingResponse> getTrendingVideos(@Query("page") int page);
}
