/*
 * Lists the files saved under an app-named folder on external storage in a two-column grid. Each
 * onResume empties the shared creations list and runs a ShowDialog task. That task shows a
 * blocking dialog, and its background thread walks the folder tree through Filewalker, adding one
 * EarnCreation per file path. Two seconds after the walk ends, a handler post gives the grid a new
 * adapter over the list and closes the dialog.
 */
package com.callenor.hindivideo.daily.freereward.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.callenor.hindivideo.daily.freereward.R;
import com.callenor.hindivideo.daily.freereward.adapter.EarnDownloadAdapter;
import com.callenor.hindivideo.daily.freereward.model.EarnCreation;
import com.callenor.hindivideo.daily.freereward.ui.EarnMainActivity;

import java.io.File;
import java.util.ArrayList;

public class EarnDownloadFragment extends Fragment {

    /**
     * The background walk fills this list and the grid's adapter reads it. It is cleared at each
     * resume so results do not pile up.
     */
    private ArrayList<EarnCreation> creations ;
    private RecyclerView rvMyDownloads;
    private ProgressDialog progressDialog;
    private EarnDownloadAdapter creationAdapter;
    /**
     * Posts from the background walk and from onPostExecute go through this handler.
     */
    private Handler handler  = new Handler();

    ImageView ivBack;
    FrameLayout frameLayout;
    FrameLayout native_ad_container;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v  = inflater.inflate(R.layout.earnactivity_creation, container, false);

        creations = new ArrayList<>();

        creations.clear();
        rvMyDownloads = v.findViewById(R.id.rvMyDownloads);

        rvMyDownloads.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        v.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                startActivity(new Intent(getActivity(), EarnMainActivity.class));
            }
        });


        native_ad_container = v.findViewById(R.id.native_ad_container);


        return v;
    }

    private void loadMyDownloadList(){
        Filewalker fw = new Filewalker();
        try {
            // Any exception, for example from getResources when the fragment is detached, is
            // dropped and leaves the list unchanged.
            File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getResources().getString(R.string.app_name));
            fw.walk(folder);
        }catch (Exception e){}
    }

    public class Filewalker {
        /**
         * Recurses into each subfolder, so the list gets every file at any depth but no folder
         * entries.
         */
        public void walk( File root ) {
            if (root.exists()) {
                // listFiles returns null when the path cannot be listed; such a folder is skipped.
                File[] list = root.listFiles();
                if (list == null) return;
                for (File f : list) {
                    if (f.isDirectory()) {
                        walk(f);
                    } else {
                        String a = f.getAbsolutePath();
                        creations.add(new EarnCreation(a));
                    }
                }
            }else {
                // walk runs inside doInBackground, so the toast is shown on the UI thread, while
                // the fragment is still shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) Toast.makeText(getActivity(), "First Download Video", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before each scan, so coming back to the fragment lists each file once, not once
        // per visit.
        creations.clear();
        new ShowDialog().execute();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A scan still running for this view closes its dialog with the view.
        if (progressDialog != null) progressDialog.dismiss();
    }

    private class ShowDialog extends AsyncTask{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Fetching files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            loadMyDownloadList();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The grid update and dialog close wait a fixed 2000 ms after the scan ends.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A fragment left meanwhile has no grid to update, and its dialog is closed.
                    if (!isAdded()) return;
                    if (creations == null){
                        Toast.makeText(getActivity(), "Video not found", Toast.LENGTH_SHORT).show();
                    }else{
                        creationAdapter = new EarnDownloadAdapter(creations , getActivity());
                        rvMyDownloads.setAdapter(creationAdapter);
                    }
                    progressDialog.dismiss();
                }
            },2000);
        }
    }


}
