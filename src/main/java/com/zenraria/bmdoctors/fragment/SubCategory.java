/*
 * Shows the subcategories of one category inside Dashboard, with a header of its own in place of
 * Dashboard's card. onCreateView sets the title from a stored name, wires back and search in init,
 * hides the card and fetches the list with getSubCategory when online. getParam sends the stored
 * category id, and a successful reply gives base_url and the rows to AdapterSubCategory.
 */
package com.zenraria.bmdoctors.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.adapter.AdapterSubCategory;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.SubCategoryDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.Consts;
import com.zenraria.bmdoctors.utils.CustomTextViewHeader;
import com.zenraria.bmdoctors.utils.ProjectUtils;

/**
 * Lists the subcategories of the category picked on Home (pref subcategory_id_sub, written by
 * AdapterDashboard). Has its own header like Directory: back to Home, search.
 */
public class SubCategory extends Fragment {
    private View view;
    private ListView lvSubCategory;
    /**
     * Public and set in onCreateView; the header buttons use it to swap fragments in R.id.frame.
     */
    public FragmentManager fragmentManager;
    private SharedPrefrence prefrence;
    private NetworkTask networkTask;
    private SubCategoryDTO subCategoryDTO;
    Dashboard dashboard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sub_category, container, false);
        fragmentManager = getActivity().getSupportFragmentManager();
        prefrence = SharedPrefrence.getInstance(getActivity());

        CustomTextViewHeader tvNameHead = view.findViewById(R.id.tvNameHead);
        // The title is the stored SELECTED_NAME_SUB value, read each time the view is created.
        tvNameHead.setText(prefrence.getValue(Consts.SELECTED_NAME_SUB));
        init(view);
        // dashboard is set in onAttach, which runs before onCreateView.
        dashboard.card_main.setVisibility(View.GONE);

        // Offline, only a toast is shown and the list stays empty; nothing here retries when the
        // connection returns.
        if (NetworkManager.isConnectToInternet(getActivity())) {
            getSubCategory();
        } else {
            ProjectUtils.showToast(getActivity(), getResources().getString(R.string.internet_concation));
        }
        return view;
    }

    public void init(View view) {
        lvSubCategory = view.findViewById(R.id.lvSubCategory);
        ImageView ivBack = view.findViewById(R.id.ivBack);
        LinearLayout llSearchBtn = view.findViewById(R.id.llSearchBtn);

        llSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses replace without addToBackStack, so this list is not kept on the back stack
                // for Search to return to.
                fragmentManager.beginTransaction().replace(R.id.frame, new Search(), "search").commit();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses Dashboard's kept home fragment instead of creating a new one, tagged
                // home.
                fragmentManager.beginTransaction().replace(R.id.frame, dashboard.home, "home").commit();
            }
        });
    }

    public void getSubCategory() {
        ProjectUtils.showProgressDialog(getActivity(), true, "Please wait...");
        networkTask = new NetworkTask(Consts.GET_SUB_CATEGORY_API, getParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                // Closed before the isAdded check, so the dialog does not outlive the request.
                ProjectUtils.pauseProgressDialog();
                // The user has left the screen before the reply: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {
                    // The cast assumes the task returns a SubCategoryDTO for GET_SUB_CATEGORY_API;
                    // any other type throws ClassCastException.
                    subCategoryDTO = (SubCategoryDTO) projectDTO;
                    // Passes base_url, the rows and this fragment to a new adapter, which replaces
                    // any earlier one.
                    lvSubCategory.setAdapter(new AdapterSubCategory(subCategoryDTO.getBase_url(), subCategoryDTO.getData(), getActivity(), SubCategory.this));
                } else {
                    // Unlike Search, a failure keeps whatever list was already shown, and an empty
                    // or null message falls back to the server_error resource.
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), getResources().getString(R.string.server_error));
                    }
                }
            }
        });
    }

    public ContentValues getParam() {
        ContentValues values = new ContentValues();
        // Sends only the category id stored under SELECTED_ID_SUB; no user id goes with this
        // request.
        values.put(Consts.CATEGORY_ID, prefrence.getValue(Consts.SELECTED_ID_SUB));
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
