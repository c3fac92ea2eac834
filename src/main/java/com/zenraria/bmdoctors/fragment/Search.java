/*
 * Runs a doctor search inside Dashboard. The search button and the keyboard's search action both
 * go through onClick, which checks the connection and calls getSearch. getSearch posts the keyword
 * and user id from getParam; its callback either shows the results through AdapterSearch or clears
 * the list and shows a toast. initLanguage takes the header title and the fallback error text from
 * the language JSON kept in preferences.
 */
package com.zenraria.bmdoctors.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.adapter.AdapterSearch;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.SearchDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.Consts;
import com.zenraria.bmdoctors.utils.CustomButton;
import com.zenraria.bmdoctors.utils.CustomEditText;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import org.json.JSONObject;

/**
 * Finds doctors by a keyword (name, subcategory or category) through "search" and lists them with
 * AdapterSearch.
 */
public class Search extends Fragment implements View.OnClickListener {
    private View view;
    private CustomEditText etSearch;
    private RecyclerView rvSearch;
    private SharedPrefrence prefrence;
    private NetworkTask networkTask;
    private SearchDTO searchDTO;
    Dashboard dashboard;
    /**
     * Starts empty, so if the language JSON is missing or lacks somethingwentwrong, a failed
     * search with no server message shows an empty toast.
     */
    private String tempError = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        prefrence = SharedPrefrence.getInstance(getActivity());
        // dashboard is set in onAttach, which runs before onCreateView.
        dashboard.card_main.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button's space in the header, unlike GONE.
        dashboard.llSearchBtn.setVisibility(View.INVISIBLE);
        init(view);
        initLanguage();
        return view;
    }

    private void initLanguage() {
        // Any failure here (no stored language, bad JSON or a missing key) is swallowed. The
        // header title is set before tempError is read, so a missing somethingwentwrong key can
        // leave the title set while tempError stays "".
        try {
            JSONObject jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject innerObject = jsonObject.getJSONObject("data");
            dashboard.headerNameTV.setText(innerObject.getString("sidebar_find_doctors"));
            tempError = innerObject.getString("somethingwentwrong");
        } catch (Exception ignored) {
        }
    }

    public void init(View view) {
        etSearch = view.findViewById(R.id.etSearch);
        rvSearch = view.findViewById(R.id.rvSearch);
        rvSearch.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        CustomButton cbSearch = view.findViewById(R.id.cbSearch);
        cbSearch.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search; returning false for other actions lets
                // the editor handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Passes the text view as v, but onClick does not look at v, so any view works
                    // here.
                    onClick(v);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The connection is checked before each search, so an offline tap only shows a toast and
        // never opens the progress dialog.
        if (NetworkManager.isConnectToInternet(getActivity())) {
            getSearch();
        } else {
            ProjectUtils.showToast(getActivity(), getResources().getString(R.string.internet_concation));
        }
    }

    public void getSearch() {
        ProjectUtils.showProgressDialog(getActivity(), true, "Please wait...");
        networkTask = new NetworkTask(Consts.SEARCH_API, getParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                // The dialog is closed before the isAdded check, so it is dismissed even when the
                // screen is gone.
                ProjectUtils.pauseProgressDialog();
                // The user has left the screen before the reply: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {
                    // The cast assumes NetworkTask built a SearchDTO for SEARCH_API; any other
                    // type throws ClassCastException.
                    searchDTO = (SearchDTO) projectDTO;
                    // A new adapter on every search replaces the old list rather than adding to
                    // it.
                    rvSearch.setAdapter(new AdapterSearch(searchDTO, Search.this, getActivity()));
                } else {
                    // A failed search ("No doctor found") clears the previous results.
                    rvSearch.setAdapter(null);
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), tempError);
                    }
                }
            }
        });
    }

    /**
     * Consts.KEYWORD carries a leading space (" keyword"); the server trims form keys. Guests send
     * an empty user_id, as Directory does.
     */
    public ContentValues getParam() {
        ContentValues values = new ContentValues();
        values.put(Consts.KEYWORD, ProjectUtils.getEditTextValue(etSearch));
        if (ProjectUtils.checkLogin(getActivity())) {
            // A logged-in user's id comes from the UserDTO stored under user_dto_list.
            values.put("user_id", prefrence.getUserDTO("user_dto_list").getData().getUser_id());
        } else {
            values.put("user_id", "");
        }
        return values;
    }

    /**
     * The host must be Dashboard, or this cast throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dashboard = (Dashboard) activity;
    }
}
