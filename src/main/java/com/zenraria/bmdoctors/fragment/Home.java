/*
 * Builds the dashboard's home screen: a two-column grid of categories from the "category"
 * endpoint, plus a header search button that swaps the frame container to a Search fragment.
 * onAttach stores the Dashboard host, onCreateView sets up the header and grid, and categories are
 * requested only when a connection exists. showData wires the grid to AdapterDashboard, and
 * GridSpacingItemDecoration gives equal gaps between and around cells. getDifferenceInMillis
 * compares two readings of the current time.
 */
package com.zenraria.bmdoctors.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.adapter.AdapterDashboard;
import com.zenraria.bmdoctors.dblanguage.DatabaseHandler;
import com.zenraria.bmdoctors.dto.CategoryDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.network.NetworkManager;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Home extends Fragment {

    private RecyclerView rvDashBoardItem;
    private AdapterDashboard adapterDashboard;
    private NetworkTask networkTask;
    private View view;
    private CategoryDTO categoryDTO;
    private ArrayList<CategoryDTO.Data> categoryDTOList;
    public FragmentManager fragmentManager;
    Dashboard dashboard;
    private SharedPrefrence prefrence;
    private DatabaseHandler db;
    /**
     * One Search instance per Home, reused by every click on the search button.
     */
    Search search = new Search();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);
        fragmentManager=getActivity().getSupportFragmentManager();
        prefrence = SharedPrefrence.getInstance(getActivity());
        db = new DatabaseHandler(getActivity());
        dashboard.card_main.setVisibility(View.VISIBLE);
        dashboard.showAdd(1);
        init(view);
        initLanguage();
        // The fetch runs in onCreateView, so it repeats each time this view is rebuilt; offline, a
        // server_error toast is shown and the grid stays empty.
        if (NetworkManager.isConnectToInternet(getActivity())) {
            getCategory();
        } else {
            ProjectUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));

        }
        return view;
    }

    /**
     * set Language

     */
    private void initLanguage() {

        try {

            JSONObject jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject innerObject = jsonObject.getJSONObject("data");

            // Only the header title is localized; bad language JSON or a missing "header" key
            // leaves the title unchanged.
            dashboard.headerNameTV.setText(innerObject.getString("header"));

        } catch (Exception ignored) {

        }

    }

    public void init(View view) {

        rvDashBoardItem = (RecyclerView) view.findViewById(R.id.rvDashBoardItem);
        // The search button belongs to the Dashboard, so this fragment makes it visible and sets
        // its click handler each time init runs.
        dashboard.llSearchBtn.setVisibility(View.VISIBLE);
        dashboard.llSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The transaction is not added to the back stack, and the tag "search" lets the
                // fragment be found later by tag.
                fragmentManager.beginTransaction().replace(R.id.frame, search, "search").commit();
            }
        });
    }

    /**
     * get Category List
     */
    public void getCategory() {
        ProjectUtils.showProgressDialog(getActivity(), true, "Please wait...");
        networkTask = new NetworkTask("category", getParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                // The user has left the screen before the reply: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {
                    categoryDTO = (CategoryDTO) projectDTO;
                    showData();
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.server_error));

                    }
                }
            }
        });
    }

    /**
     * Show category list in a two column grid
     */
    public void showData()
    {
        categoryDTOList = new ArrayList<>();
        categoryDTOList = categoryDTO.getData();
        adapterDashboard = new AdapterDashboard(categoryDTO.getBase_url(), categoryDTOList, this);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvDashBoardItem.setLayoutManager(mLayoutManager);
        // Two spans and 25 dp of spacing in pixels; includeEdge true gives the outer edges the
        // same gap as the space between cells.
        rvDashBoardItem.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(25), true));
        rvDashBoardItem.setItemAnimator(new DefaultItemAnimator());
        rvDashBoardItem.setAdapter(adapterDashboard);
    }

    /**
     * Params for getting all Category List
     *
     * @return
     */
    public ContentValues getParam() {
        ContentValues values = new ContentValues();
        values.put("category", "1");
        Log.e("CATEGORY VALUE", values + "");
        return values;
    }

    /**
     * RecyclerView Grid list class extends ItemDecoration
     */

    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        /**
         * spanCount must match the grid and be non-zero, since getItemOffsets divides and takes
         * the remainder by it; spacing is in pixels.
         */
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column comes straight from the adapter position, which holds only while every
            // item spans one column.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 2 and spacing 25: column 0 gets left 25 and right 1*25/2 = 12,
                // column 1 gets left 25-12 = 13 and right 25. The outer edges are 25 and the
                // middle gap 12+13 = 25, since integer division rounds one side down and the other
                // takes the remainder.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap; each item's bottom gap then separates it from
                // the next row.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the first column's left and the last column's right are 0 while
                // inner gaps still add up to spacing; rows after the first take a top gap instead
                // of a bottom one.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
    /**
     * applyDimension multiplies dp by the display density: 25 dp at density 1.5 gives 37.5,
     * rounded to 38 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host is a Dashboard; onCreateView, init and
        // initLanguage use this reference.
        dashboard = (Dashboard) activity;
    }
    /**
     * Calendar.getInstance and the GregorianCalendar both use the default time zone, so the
     * readings differ only by when they were taken. Local 23:59 on day 5 against 00:00 on day 6
     * gives minute -59, hour -23, day +1; the day change adds 24 hours, so 1 hour minus 59 minutes
     * is 1 minute, returned as 60000. Any non-zero day difference adds 24, including -30 at a
     * month end.
     */
    public int getDifferenceInMillis()
    {
        // Current local time
        int mLocalMinute = Calendar.getInstance().get(Calendar.MINUTE);
        int mLocalHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int mLocalDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

// Current time in the default timezone
        Calendar mCalendar = new GregorianCalendar(TimeZone.getDefault());
        mCalendar.setTimeInMillis(new Date().getTime());
        int mZoneMinute = mCalendar.get(Calendar.MINUTE);
        int mZoneHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mZoneDay = mCalendar.get(Calendar.DAY_OF_MONTH);

// Difference between the two readings
        int mMinutedifference = mZoneMinute - mLocalMinute;
        int mHourdifference = mZoneHour - mLocalHour;
        int mDaydifference = mZoneDay - mLocalDay;

// A day change adds 24 hours to the hour difference
        int mDifferenceInMins = 0;
        int mDifferenceInHrs = 0;
        if(mDaydifference != 0)
            mDifferenceInHrs = 24;

        mDifferenceInHrs += (mHourdifference);

// this is difference in mins
        mDifferenceInMins = (mDifferenceInHrs * 60) + (mMinutedifference);

// This is difference in milis
        return (mDifferenceInMins * 60 * 1000);
    }

}
