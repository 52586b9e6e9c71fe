package com.callenor.hindivideo.daily.freereward.model;

/**
 * One video of a dashboard list: its name, the video's address and its thumbnail's address.
 */
public class EarnVideoData {

    private String videoName;
    private String videoUrl;
    private String thumbUrl;

    /**
     * Values are kept as given, null included; the getters hand them back unchanged.
     */
    public EarnVideoData(String videoName, String videoUrl, String thumbUrl) {
        this.videoName = videoName;
        this.videoUrl = videoUrl;
        this.thumbUrl = thumbUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
