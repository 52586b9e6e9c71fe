package com.callenor.hindivideo.daily.freereward.utils;

import android.os.Handler;
import android.os.Looper;

import com.callenor.hindivideo.daily.freereward.widget.EarnConstant;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the trending pages, on the video server's address.
 */
public class EarnApiClient {

    /**
     * Built on first use and shared by every later call.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Retrofit requires the base URL to end in "/". Relative paths such as "trending"
            // resolve under it.
            retrofit = new Retrofit.Builder()
                    .baseUrl(EarnConstant.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // The callbacks touch views, so they run on the main thread.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
