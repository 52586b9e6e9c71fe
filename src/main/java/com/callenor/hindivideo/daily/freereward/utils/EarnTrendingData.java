package com.callenor.hindivideo.daily.freereward.utils;

/**
 * One trending video; made empty, it is the list's loading footer.
 */
public class EarnTrendingData {

    /**
     * There are no setters. Gson fills these fields by name from the JSON keys, so renaming one
     * breaks parsing.
     */
    private String title;
    private String videopath;
    private String thumb;
    private String lang;

    public String getTitle() {
        return title;
    }

    public String getVideopath() {
        return videopath;
    }

    public String getThumb() {
        return thumb;
    }

    public String getLang() {
        return lang;
    }
}
