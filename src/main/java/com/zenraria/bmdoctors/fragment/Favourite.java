/*
 * Shows the current user's saved favourites inside the Dashboard host, reloading them from the
 * "my_favourite" endpoint each time the fragment resumes. onCreateView reads the stored user
 * record, finds the list and the two containers, and loads the localized header and error text.
 * onResume then calls getFav when online, and the reply goes to showData, which switches between
 * the list container and the empty-state container and sets a new AdapterFavourite.
 */
package com.zenraria.bmdoctors.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.adapter.AdapterFavourite;
import com.zenraria.bmdoctors.dto.FavouriteDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.UserDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 *FavouriteDTO Fragment class extends Fragment
 */

public class Favourite extends Fragment {

    private View view;
    private ListView lvFavourites;
    /**
     * Filled only by checkFev, from the "fav_list" preference key.
     */
    private HashMap<String, FavouriteDTO> barDetailsMap;
    private RelativeLayout favfraglist,favfragview;
    private NetworkTask networkTask;
    private ArrayList<FavouriteDTO.Data> dataArrayList;
    private FavouriteDTO favouriteDTO;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private AdapterFavourite adapterFavourite;
    Dashboard dashboard;
    /**
     * Localized text for offline and failed-request toasts; stays empty if initLanguage cannot
     * read "somethingwentwrong".
     */
    private String tempError="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favourite, container, false);
        prefrence = SharedPrefrence.getInstance(getActivity());
        // The record under "user_dto_list" must be present, because getFavParam reads its user id.
        userDTO = prefrence.getUserDTO("user_dto_list");
        dashboard.card_main.setVisibility(View.VISIBLE);
        init(view);
        initLanguage();
        return view;
    }

    /**
     * set Language
     */
    private void initLanguage() {

        try {

            JSONObject jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject innerObject = jsonObject.getJSONObject("data");
            dashboard.headerNameTV.setText(innerObject.getString("sidebar_my_fav_list"));
            tempError = innerObject.getString("somethingwentwrong");

        } catch (Exception ignored){
        }
    }

    /**
     * For View Initilization
     * @param view
     */
    public void init(View view)
    {
        lvFavourites = (ListView) view.findViewById(R.id.lvFavourites);
        favfraglist=(RelativeLayout)view.findViewById(R.id.favfraglist);
        favfragview=(RelativeLayout)view.findViewById(R.id.favfragview);

    }
    @Override
    public void onResume() {
        // Runs after onCreateView and again whenever the user comes back to this screen, so the
        // list is fetched anew each time; tempError is already set by then.
        super.onResume();
        if (NetworkManager.isConnectToInternet(getActivity())) {
            getFav();
        } else {
            ProjectUtils.showToast(getActivity(),tempError);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dashboard = (Dashboard) activity;
    }

    public void checkFev() {
        barDetailsMap = prefrence.getFavHas("fav_list");
    }

    /**
     * Get All Favourite list
     */
    public void getFav() {
        ProjectUtils.showProgressDialog(getActivity(), true, "Please wait...");
        networkTask = new NetworkTask("my_favourite", getFavParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                // The user has left the screen before the reply: there is nothing to show it on.
                if (!isAdded()) {
                    // Each branch of this callback closes the progress dialog, this one included,
                    // before returning.
                    ProjectUtils.pauseProgressDialog();
                    return;
                }
                if (output) {
                    ProjectUtils.pauseProgressDialog();
                    favouriteDTO = (FavouriteDTO) projectDTO;
                    showData();
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {

                        // Without a server message the localized tempError is shown, which is
                        // empty if the language data lacked that key.
                        ProjectUtils.showToast(getActivity(), tempError);
                    }
                }
            }
        });
    }

    /**
     * Params for getting all Favourite
     * @return
     */
    public ContentValues getFavParam() {
        ContentValues values = new ContentValues();
        values.put("user_id", userDTO.getData().getUser_id());
        // Both values go in as strings; offset 0 with a length of 1000000 lets one request cover
        // up to a million entries.
        values.put("start", "0");
        values.put("length", "1000000");
        Log.e("My_Fav", values.toString());
        return values;
    }

    /**
     * Show Data list in adapters
     */
    private void showData() {
        dataArrayList = new ArrayList<>();
        dataArrayList = favouriteDTO.getData();
        // getData must be non-null; a non-empty list shows favfraglist and hides favfragview, an
        // empty one does the reverse.
        if (dataArrayList.size()!= 0) {
            favfraglist.setVisibility(View.VISIBLE);
            favfragview.setVisibility(View.GONE);
            Log.e("categoryBeenlist", dataArrayList.toString());
        } else if(dataArrayList.size()==0) {
            favfraglist.setVisibility(View.GONE);
            favfragview.setVisibility(View.VISIBLE);
        }
        // The adapter is built from the whole DTO rather than dataArrayList and also gets this
        // fragment; it is set even when the list is empty.
        adapterFavourite = new AdapterFavourite(favouriteDTO, getActivity(), this);
        lvFavourites.setAdapter(adapterFavourite);
        // setPadding takes pixels, so the bottom gap is 60 px whatever the screen density.
        lvFavourites.setPadding(0, 0, 0, 60);
    }
}
