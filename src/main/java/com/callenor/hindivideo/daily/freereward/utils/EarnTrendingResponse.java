package com.callenor.hindivideo.daily.freereward.utils;

import java.util.List;

/**
 * One page of trending videos: {"results":[…]}.
 */
public class EarnTrendingResponse {

    /**
     * Null when the JSON has no "results" key.
     */
    private List<EarnTrendingData> results;

    public List<EarnTrendingData> getResults() {
        return results;
    }
}
