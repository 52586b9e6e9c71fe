package com.callenor.hindivideo.daily.freereward.widget;

/**
 * Addresses of the video lists, one for each dashboard tab, each a JSON
 * {"array":[{"Name":…,"Video":…,"Image":…}]}. They lie under BASE_URL, the video server stand-in of
 * stubs/ on this machine, which also serves the trending pages.
 */
public class EarnConstant {

    /**
     * Ends in "/" as Retrofit's baseUrl must. Every list address below is built from it.
     */
    public static final String BASE_URL = "http://localhost:8089/";

    /**
     * Computed once, when the class loads, from BASE_URL.
     */
    public static String AllVideo = BASE_URL + "videos/hindi.json";
    public static String EngVideo = BASE_URL + "videos/english.json";
    public static String GujVideo = BASE_URL + "videos/gujarati.json";
    public static String MorningVideo = BASE_URL + "videos/morning.json";
    public static String NightVideo = BASE_URL + "videos/night.json";
    public static String BirthVideo = BASE_URL + "videos/birthday.json";
    public static String FestivalVideo = BASE_URL + "videos/festival.json";
    public static String MahadevVideo = BASE_URL + "videos/mahadev.json";
    public static String KannadVideo = BASE_URL + "videos/kannad.json";
    public static String PunjabiVideo = BASE_URL + "videos/punjabi.json";
    public static String TamilVideo = BASE_URL + "videos/tamil.json";
}
