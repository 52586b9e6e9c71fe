/*
 * Shows a list of videos for one category at a time, with a row of tabs to pick the category and
 * the user's point total in the header. onCreateView builds the tabs and starts a load for the
 * first tab, and each tab selection starts a new GetContacts task with that tab's request string.
 * GetContacts shows a blocking progress dialog and parses the JSON response on a background thread
 * into the shared videoList field. On the UI thread it then sets a new adapter over that list on
 * the RecyclerView. pDialog and loadTask refer to the task started last, and onDestroyView cancels
 * that task and closes its dialog.
 */
package com.callenor.hindivideo.daily.freereward.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.adapter.EarnVideoListAdapter;
import com.callenor.hindivideo.daily.freereward.model.EarnVideoData;
import com.callenor.hindivideo.daily.freereward.ui.EarnMainActivity;
import com.callenor.hindivideo.daily.freereward.utils.AdsManage;
import com.callenor.hindivideo.daily.freereward.widget.EarnConstant;
import com.callenor.hindivideo.daily.freereward.widget.EarnHttpHandler;
import com.callenor.hindivideo.daily.freereward.widget.EarnPref;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarnDashboardFragment extends Fragment {

    /**
     * A new adapter is made at the end of each finished load, so this wraps the list that load
     * filled.
     */
    EarnVideoListAdapter videoListAdapter;
    TabLayout tabs;
    /**
     * The running task's background thread adds to this list while the UI thread may read the
     * previous one.
     */
    ArrayList<EarnVideoData> videoList;

    private RecyclerView rvMain;
    private ProgressDialog pDialog;
    /**
     * Set in onPreExecute to the task started last; earlier tasks are no longer referenced here.
     */
    private GetContacts loadTask;
    TextView tvPoint;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.earnactivity_videlist, container, false);

        // Created before the first request; each GetContacts replaces it with a new list that it
        // fills.
        videoList = new ArrayList<>();

        rvMain = v.findViewById(R.id.rvMain);


        LinearLayout llbanner = v.findViewById(R.id.llBanner);
        AdsManage.fbNativeBannerAd(getActivity(),llbanner);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvMain.setLayoutManager(layoutManager);
        rvMain.setItemAnimator(new DefaultItemAnimator());


        tabs = v.findViewById(R.id.tabs);

        // Tab order is what ties a tab to its request: a tab's position is the case number in
        // onTabSelected, so "Festival", the seventh tab at position 6, loads
        // EarnConstant.FestivalVideo.
        tabs.addTab(tabs.newTab().setText("Hindi"), true);
        tabs.addTab(tabs.newTab().setText("English"));
        tabs.addTab(tabs.newTab().setText("Gujarati"));
        tabs.addTab(tabs.newTab().setText("Good Morning"));
        tabs.addTab(tabs.newTab().setText("Good Night"));
        tabs.addTab(tabs.newTab().setText("Birthday"));
        tabs.addTab(tabs.newTab().setText("Festival"));
        tabs.addTab(tabs.newTab().setText("Mahadev"));
        tabs.addTab(tabs.newTab().setText("Kannad"));
        tabs.addTab(tabs.newTab().setText("Punjabi"));
        tabs.addTab(tabs.newTab().setText("Tamil"));




        tvPoint = v.findViewById(R.id.tvPoint);
        // Points come from stored preferences and get a " Pt" suffix, so 120 is shown as "120 Pt".
        tvPoint.setText(EarnPref.getPoints()+" Pt");

        v.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is finished and EarnMainActivity is started in its place.
                getActivity().finish();
                startActivity(new Intent(getActivity(), EarnMainActivity.class));
            }
        });



        // The first tab was selected before the listener below was attached, so that selection
        // fires no callback and its load is started here by hand.
        new GetContacts(EarnConstant.AllVideo).execute();

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Selecting the tab that is already selected calls only onTabReselected, which is
                // empty, so it starts no reload.
                int tabsPosition = tab.getPosition();


                try {
                    switch (tabsPosition) {

                        case 0:
                            new GetContacts(EarnConstant.AllVideo).execute();
                            break;

                        case 1:

                            new GetContacts(EarnConstant.EngVideo).execute();
                            break;

                        case 2:
                            new GetContacts(EarnConstant.GujVideo).execute();
                            break;

                        case 3:
                            new GetContacts(EarnConstant.MorningVideo).execute();
                            break;
                        case 4:
                            new GetContacts(EarnConstant.NightVideo).execute();
                            break;
                        case 5:
                            new GetContacts(EarnConstant.BirthVideo).execute();
                            break;
                        case 6:
                            new GetContacts(EarnConstant.FestivalVideo).execute();
                            break;
                        case 7:
                            new GetContacts(EarnConstant.MahadevVideo).execute();
                            break;
                        case 8:
                            new GetContacts(EarnConstant.KannadVideo).execute();
                            break;
                        case 9:
                            new GetContacts(EarnConstant.PunjabiVideo).execute();
                            break;
                        case 10:
                            new GetContacts(EarnConstant.TamilVideo).execute();
                            break;

                        // Reached only if a tab is added beyond position 10.
                        default:
                            new GetContacts(EarnConstant.AllVideo).execute();
                            // get all Videos
                            break;
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points are read again each time the fragment resumes, so a total changed on another
        // screen shows on return.
        tvPoint.setText(EarnPref.getPoints()+" Pt");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running for this view is not shown once the view is gone, nor its dialog.
        loadTask.cancel(false);
        pDialog.dismiss();
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class GetContacts extends AsyncTask<String, String, Void> {
        /**
         * Request string passed to EarnHttpHandler.makeServiceCall; it is the EarnConstant value
         * picked for the tab.
         */
        private String data;

        public GetContacts(String data) {
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            // Because the dialog cannot be dismissed by the user, it stays until onPostExecute or
            // onDestroyView closes it.
            pDialog.setCancelable(false);
            pDialog.show();
            // Set on the UI thread, so onDestroyView cancels whichever task started last.
            loadTask = this;

            // A new list is made so a new tab's results replace, not add to, the previous tab's,
            // while the list on screen keeps its rows until onPostExecute.
            videoList = new ArrayList<>();
        }

        @Override
        protected Void doInBackground(String... arg0) {
            EarnHttpHandler sh = new EarnHttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(data);
            // cancel(false) does not interrupt the request, so the flag is checked after the
            // request returns. A cancelled task skips parsing, and AsyncTask then calls
            // onCancelled instead of onPostExecute.
            if (isCancelled()) {
                return null;
            }

            if (jsonStr != null) {
                try {
                    // The response must be an object whose "array" member holds objects with
                    // string fields Name, Video and Image. A missing field throws JSONException
                    // and stops the loop, keeping the rows already added.
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray jsonArray = jsonObj.getJSONArray("array");

                    // looping through all videos, skipping full screen ones
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject post = jsonArray.getJSONObject(i);
                        String videoName = post.getString("Name");
                        String videoUrl = post.getString("Video");
                        String imageUrl = post.getString("Image");

                        // A name is dropped if it contains any of these words with the exact case
                        // shown. The lower-case "full" test alone covers "fullscreen" and "full
                        // screen". For example, "Fullscreen Song" and "full screen love" are
                        // skipped, while "Birthday Wish" is kept.
                        if (!videoName.contains("fullscreen") &&
                                !videoName.contains("Fullscreen") &&
                                !videoName.contains("Full Screen") &&
                                !videoName.contains("Full screen") &&
                                !videoName.contains("full screen") &&
                                !videoName.contains("full")){

                            EarnVideoData videodata = new EarnVideoData(videoName, videoUrl, imageUrl);

                            videoList.add(videodata);
                        }
                    }
                } catch (final JSONException e) {
                    // Parsing runs off the UI thread, so the error toast is posted to the UI
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(),
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The old adapter is replaced by one over the list this task filled, which is empty
            // after a failed request, so the screen then shows no rows.
            videoListAdapter = new EarnVideoListAdapter(getContext(), videoList);
            videoListAdapter.notifyItemRangeChanged(0, videoList.size());
            rvMain.setAdapter(videoListAdapter);
        }

    }
}
