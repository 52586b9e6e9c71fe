/*
 * Keeps the app's user and reward state in one private preferences file named "Funny4Earn" and
 * bundles static helpers for screens: toolbar setup, a result dialog, click animations, sound
 * effects, network checks and keyboard hiding. Every getter reads through sharedPreferences(),
 * which also refreshes the static _sharedPreferences cache that editorString, editorBoolean and
 * clearSharedPreferences write through, so some getter or checkPreferenceData must run before any
 * of those writers. Numeric values, points included, are stored as decimal strings and parsed back
 * on each change. checkPreferenceData seeds the default reward amounts and the first-launch flag
 * only for keys not yet present, so stored values survive later launches.
 */
package com.callenor.hindivideo.daily.freereward.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.hindivideo.daily.freereward.R;

public class EarnPref {

    private Activity act;
    /**
     * Shared progress dialog that progressDialogClose dismisses; it has to be assigned before that
     * call.
     */
    static ProgressDialog pDialog;
    /**
     * Cache of the preferences file, set on each sharedPreferences() call and null until the first
     * one.
     */
    public static SharedPreferences _sharedPreferences;

    /**
     * Default point amounts per game, kept as strings because checkPreferenceData stores them
     * straight into string preferences.
     */
    public static String
            SPIN = "10",
            SCRATCH = "10",
            SCRATCH_BY_SPIN = "5",
            SLOT = "10",
            VIDEO_POINT = "25";

    public static int
            AD_SETTINGS = 2;

    /**
     * Only stores the activity; every helper below is static and cannot reach this field.
     */
    public EarnPref(Activity act){
        this.act = act;
    }

    public static SharedPreferences sharedPreferences(){
        // Re-reads the same "Funny4Earn" file on every call and refreshes the static cache that
        // the editor helpers use.
        _sharedPreferences = EarnAppController.getContext().getSharedPreferences("Funny4Earn", Context.MODE_PRIVATE);
        return _sharedPreferences;
    }

    /**
     * Writes synchronously with commit(), so the value is saved before the method returns, and the
     * returned editor is already committed. Depends on _sharedPreferences having been set by
     * sharedPreferences().
     */
    public static Editor editorString(String key, String val){
        Editor editor = _sharedPreferences.edit();

        editor.putString(key, val);
        editor.commit();
        return editor;
    }

    public static Editor editorBoolean(String key, boolean val){

        Editor editor = _sharedPreferences.edit();

        editor.putBoolean(key, val);
        editor.commit();
        return editor;
    }

    /**
     * Each contains() call goes through sharedPreferences(), which sets the cache that
     * editorBoolean and editorString use, so seeding works on a fresh process. A key already
     * present is never overwritten: a player whose "spin" is "15" keeps 15.
     */
    public static void checkPreferenceData(){

        if(!sharedPreferences().contains("isAppOpenFirstTime"))
            editorBoolean("isAppOpenFirstTime", true);

        if(!sharedPreferences().contains("spin"))
            editorString("spin", SPIN);

        if(!sharedPreferences().contains("scratch"))
            editorString("scratch", SCRATCH);

        if(!sharedPreferences().contains("scratchBySpin"))
            editorString("scratchBySpin", SCRATCH_BY_SPIN);

        if(!sharedPreferences().contains("slot"))
            editorString("slot", SLOT);

        if(!sharedPreferences().contains("scratch"))
            editorString("scratch", SCRATCH);

        if(!sharedPreferences().contains("tempPoint"))
            editorString("tempPoint", "0");

    }

    /**
     * Removes every key, points included; a later checkPreferenceData call seeds the defaults
     * again.
     */
    public static void clearSharedPreferences() {
        Editor editor = _sharedPreferences.edit();
        editor.clear();
        editor.commit();
        editor.apply();
    }

    /**
     * Requires an AppCompatActivity whose layout has a toolbar holding tvTitleToolbar and
     * tvPointToolbar, or the cast or the lookups fail. The up arrow runs the activity's back
     * handling and then a slide-right transition.
     */
    public static void toolbar(final Activity act, String pageTitle){

        AppCompatActivity appCompatAct = (AppCompatActivity) act;
        /* --------------------------------   ToolBar   --------------------------------*/
        Toolbar toolbar = act.findViewById(R.id.toolbar);

        TextView pointToolbar = toolbar.findViewById(R.id.tvPointToolbar);

        TextView tvTitleToolbar = toolbar.findViewById(R.id.tvTitleToolbar);
        tvTitleToolbar.setText(pageTitle);

        pointToolbar.setText(getPoints() + " Pt");

        appCompatAct.setSupportActionBar(toolbar);

        appCompatAct.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appCompatAct.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
                act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });

    }

    /**
     * Same steps as toolbar, one for one.
     */
    public static void toolbarVideoStatus(final Activity act, String pageTitle){

        AppCompatActivity appCompatAct = (AppCompatActivity) act;
        /* --------------------------------   ToolBar   --------------------------------*/
        Toolbar toolbar = act.findViewById(R.id.toolbar);

        TextView pointToolbar = toolbar.findViewById(R.id.tvPointToolbar);

        TextView tvTitleToolbar = toolbar.findViewById(R.id.tvTitleToolbar);
        tvTitleToolbar.setText(pageTitle);

        pointToolbar.setText(getPoints() + " Pt");

        appCompatAct.setSupportActionBar(toolbar);

        appCompatAct.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appCompatAct.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.onBackPressed();
                act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            }
        });

    }

    /**
     * Pads to at least four digits: 7 becomes "0007", 12345 stays "12345", -5 becomes "-005". A
     * stored value that is not an integer throws NumberFormatException.
     */
    public static String getPoints(){
        int val = Integer.parseInt(sharedPreferences().getString("point", "0"));
        return String.format("%04d", val);
    }

    public static boolean getIsAppOpenFirstTime(){
        return sharedPreferences().getBoolean("isAppOpenFirstTime", false);
    }

    public static String getCheckInDate(){
        return sharedPreferences().getString("checkInDate", "0");
    }

    public static void bounceContinue(View v){
        v.startAnimation(AnimationUtils.loadAnimation(EarnAppController.getContext(), R.anim.bounce_click_continue));
    }

    public static String getTempPoint(){
        return sharedPreferences().getString("tempPoint", "0");
    }

    /**
     * Deletes whichever key is passed and commits synchronously.
     */
    public static void removeDay(String day){
        Editor editor = sharedPreferences().edit();
        editor.remove(day);
        editor.commit();
    }

    public static String getName(){
        return sharedPreferences().getString("name", "0");
    }

    public static String getbirthDate(){
        return sharedPreferences().getString("birthDate", "0");
    }

    /**
     * Decodes the Base64 text stored under "photo"; returns null when nothing is stored, and
     * BitmapFactory also yields null if the bytes are not an image.
     */
    public static Bitmap getPhoto(){
        Bitmap bitmap;

        String str = sharedPreferences().getString("photo", "");

        if(str.equalsIgnoreCase(""))
            bitmap = null;
        else{
            byte[] imageAsBytes = Base64.decode(str, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
        }

        return bitmap;
    }

    /**
     * Plays the dialog sound, then shows a non-cancelable dialog, so back presses and outside taps
     * are ignored and only the OK image closes it, after starting its bounce animation.
     */
    public static void dialogCommon(final Activity act, String title, String description) {
        EarnPref.musicPlayer(R.raw.dialog);
        LayoutInflater factory = LayoutInflater.from(act);
        // Passing the content view as parent with attachToRoot false lets the layout's root
        // parameters apply without adding the view to that parent.
        final View dialogView = factory.inflate(R.layout.earndialog_result, act.findViewById(android.R.id.content), false);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
        alertDialog.setView(dialogView);

        // Create and show the AlertDialog
        final AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(false);
        dialog.show();

        TextView tvDialogTitle, tvDialogDescription;
        final ImageView button;

        tvDialogTitle = dialogView.findViewById(R.id.tvTitle);
        tvDialogDescription = dialogView.findViewById(R.id.tvDescription);
        button = dialogView.findViewById(R.id.btnOk);

        tvDialogTitle.setText(title);
        tvDialogDescription.setText(description);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bounceClick(button);
                dialog.dismiss();

            }
        });
    }

    /**
     * Reward amounts fall back to "0" when the key is absent.
     */
    public static String getSpin(){
        return sharedPreferences().getString("spin", "0");
    }

    /**
     * Creates a fresh player per call so sounds can overlap; the completion listener stops and
     * releases it, freeing each player after one play. Only IllegalStateException is caught.
     */
    public static void musicPlayer(int raw){

        try {

            final MediaPlayer mediaPlayer = MediaPlayer.create(EarnAppController.getContext(), raw);
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(100, 100);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            });

        } catch ( IllegalStateException ise) {
            ise.printStackTrace();
        }
    }

    public static void bounceClick(View v){

        final Animation myAnim = AnimationUtils.loadAnimation(EarnAppController.getContext(), R.anim.bounce_click);
        // Use bounce interpolator with amplitude 0.1 and frequency 10
        EarnMyBounceInterpolator interpolator = new EarnMyBounceInterpolator(0.1, 10);
        myAnim.setInterpolator(interpolator);
        v.startAnimation(myAnim);
    }

    /**
     * Profile getters fall back to "----------" for number and email, "Male" for gender, and "0"
     * for name and birth date when unset.
     */
    public static String getNumber(){
        return sharedPreferences().getString("number", "----------");
    }

    public static String getEmail(){
        return sharedPreferences().getString("email", "----------");
    }

    public static String getGender(){
        return sharedPreferences().getString("gender", "Male");
    }

    /**
     * Counts only Wi-Fi and mobile connections; other active types, such as Ethernet, return
     * false, as does having no active network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && 
        		(info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    public static void progressDialogClose() {

        pDialog.dismiss();
    }

    public static String getScratchBySpin(){
        return sharedPreferences().getString("scratchBySpin", "0");
    }

    /**
     * Example: a URL ending "/My%20Clip_one.mp4" gives "My%20Clip_one.mp4", then "My
     * Clip_one.mp4", then "My Clip one".
     */
    public static String getVideoNameFromUrl(String url){

        String title = url.substring(url.lastIndexOf('/') + 1).replaceAll("%20", " ");
        // The dot index comes from title before underscores are replaced, and it still matches
        // because that swap keeps the length. A name without a dot throws
        // StringIndexOutOfBoundsException.
        return title.replaceAll("_", " ").substring(0, title.lastIndexOf("."));
    }

    /**
     * Keeps the dot: "clip.mp4" gives ".mp4"; with no dot, lastIndexOf returns -1 and substring
     * throws.
     */
    public static String getExtensionFromUrl(String url){

        return url.substring(url.lastIndexOf("."));
    }

    /**
     * Adds to both the running total and tempPoint. getPoints returns the padded form, which
     * parses back to the same number: "0007" plus 25 stores "32".
     */
    public static void addPoint(int point){
        editorString("point", String.valueOf(Integer.parseInt(getPoints()) + point));
        editorString("tempPoint", String.valueOf(Integer.parseInt(getTempPoint()) + point));
    }

    /**
     * No floor at zero: taking 10 from 7 stores "-3".
     */
    public static void minusPoint(int point){
        editorString("point", String.valueOf(Integer.parseInt(getPoints()) - point));
        editorString("tempPoint", String.valueOf(Integer.parseInt(getTempPoint()) - point));
    }

    public static String getSlot(){
        return sharedPreferences().getString("slot", "0");
    }

    public static String getScratch(){
        return sharedPreferences().getString("scratch", "0");
    }

    /**
     * Counters are stored as strings and default to "0" when absent.
     */
    public static String getVideoCount(){
        return sharedPreferences().getString("videoCount", "0");
    }

    public static String getSpinCount(){
        return sharedPreferences().getString("spinCount", "0");
    }

    public static String getScratchCount(){
        return sharedPreferences().getString("scratchCount", "0");
    }

    public static String getSlotCount(){
        return sharedPreferences().getString("slotCount", "0");
    }

    public static String getMID(){
        return sharedPreferences().getString("mid", "0");
    }

    public static String getNativeAd(){
        // Until the ad IDs are stored, these getters return placeholder strings rather than real
        // placement IDs.
        return sharedPreferences().getString("nativeAd", "YOUR_NATIVE_PLACEMENT_ID");
    }

    public static String getInterstitialAd(){
        return sharedPreferences().getString("interstitialAd", "YOUR_INTERSTITIAL_PLACEMENT_ID");
    }

    public static String getNativeBannerAd(){
        return sharedPreferences().getString("nativeBannerAd", "YOUR_NATIVE_BANNER_PLACEMENT_ID");
    }

    public static String getRewardedVideoAd(){
        return sharedPreferences().getString("rewardedVideoAd", "YOUR_PLACEMENT_ID");
    }

    /**
     * When nothing has focus, a new unattached View is used so the call still has a view to take
     * its window token from.
     */
    public static void hideKeyboard(Activity act) {
        // Check if no view has focus:
        InputMethodManager imm =  (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = act.getCurrentFocus();
        if (view == null) {
            view = new View(act);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
