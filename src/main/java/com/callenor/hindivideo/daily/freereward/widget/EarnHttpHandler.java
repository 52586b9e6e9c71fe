package com.callenor.hindivideo.daily.freereward.widget;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET for the video lists.
 */
public class EarnHttpHandler {

    /**
     * Returns the body of a GET of url as a String, or null when the request fails.
     */
    public String makeServiceCall(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Reading the stream sends the request. A status of 400 or above makes getInputStream
            // throw, and the method returns null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // Decoded as UTF-8 whatever charset the response declares.
                return body.toString("UTF-8");
            } finally {
                // Runs after the stream closes, on success and on failure alike.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("EarnHttpHandler", "GET " + url + " failed", e);
            return null;
        }
    }
}
