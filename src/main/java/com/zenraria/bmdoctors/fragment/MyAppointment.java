/*
 * Loads the signed-in user's appointments and shows them in two vertical lists, upcoming and past.
 * onAttach keeps the host Dashboard. onCreateView adjusts the dashboard's bars, reads the stored
 * user record, and creates one layout manager per list. init then binds the views and starts the
 * request, and localized labels are applied afterwards. A successful reply goes to showData, which
 * builds both adapters; a failure shows a placeholder image and a toast.
 */
package com.zenraria.bmdoctors.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.Dashboard;
import com.zenraria.bmdoctors.adapter.AdapterDrAppointment;
import com.zenraria.bmdoctors.adapter.AdapterDrAppointmentPast;
import com.zenraria.bmdoctors.dto.DrAppointmentDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.UserDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.GPSTracker;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyAppointment extends Fragment {
    private View view;
    /**
     * Assigned in onAttach before onCreateView uses it; the host must be a Dashboard, or the cast
     * fails.
     */
    Dashboard dashboard;
    private ImageView ivNo;
    private NetworkTask networkTask;
    private RecyclerView lvAppointment, lvpast;
    private AdapterDrAppointment adapterDrAppointment;
    private DrAppointmentDTO drAppointmentDTO;
    private ArrayList<DrAppointmentDTO.Data.Upcoming> upcomingsAp;
    private ArrayList<DrAppointmentDTO.Data.Past> pasts;
    private DrAppointmentDTO.Data drAppointmentList;
    private SharedPrefrence prefrence;
    private UserDTO userDTO;
    private LinearLayoutManager verticalRecentTranLayoutManagaer, PastLAyoutManager;
    private ScrollView scrollView;
    private AdapterDrAppointmentPast adapterDrAppointmentPast;
    private GPSTracker gps;
    /**
     * Stays empty unless the language JSON supplies "cancel_apo_text"; it is passed to both
     * adapters.
     */
    private String cancelAppointemnt = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_appointment, container, false);
        prefrence = SharedPrefrence.getInstance(getActivity());
        // Hides the dashboard's search button and shows its main card on this screen.
        dashboard.llSearchBtn.setVisibility(View.INVISIBLE);
        dashboard.card_main.setVisibility(View.VISIBLE);
        userDTO = prefrence.getUserDTO("user_dto_list");
        // Each RecyclerView needs its own LinearLayoutManager, because one manager can be attached
        // to only one list at a time.
        verticalRecentTranLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        PastLAyoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        init(view);
        setLangugageInit();

        return view;
    }

    private void setLangugageInit() {
        CustomTextView tvUpcoming,tvpast;
        tvUpcoming=(CustomTextView)view.findViewById(R.id.tvUpcoming) ;
        tvpast=(CustomTextView)view.findViewById(R.id.tvpast);
        // Any missing key or parse error is ignored, leaving the remaining labels as they are in
        // the layout.
        try {
            JSONObject jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            dashboard.headerNameTV.setText(jsonObjectData.getString("sidebar_my_appointments"));
            tvpast.setText(jsonObjectData.getString("past_apo"));
            tvUpcoming.setText(jsonObjectData.getString("upcoming_apo"));
            cancelAppointemnt = jsonObjectData.getString("cancel_apo_text");
            // This overwrites the header set from "sidebar_my_appointments" when both keys exist.
            // If "appointments" is missing, the exception keeps the first text.
            dashboard.headerNameTV.setText(jsonObjectData.getString("appointments"));


        }catch (Exception e)
        {

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dashboard = (Dashboard) activity;
    }

    public void init(View view) {
        lvAppointment = (RecyclerView) view.findViewById(R.id.rvUpcoming);
        lvpast = (RecyclerView) view.findViewById(R.id.lvpast);
        // Turning off nested scrolling makes both lists scroll with the surrounding layout instead
        // of as separate nested-scrolling children.
        lvAppointment.setNestedScrollingEnabled(false);
        lvpast.setNestedScrollingEnabled(false);

        ivNo = (ImageView) view.findViewById(R.id.ivNo);
        getMyAppoitment();
    }

    /**
     * Posts the user's id and level to "appointments" behind a progress dialog and handles the
     * reply in the callback.
     */
    public void getMyAppoitment() {
        ProjectUtils.showProgressDialog(getActivity(), false, "Please wait...");
        networkTask = new NetworkTask("appointments", getParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO singleTon) {
                ProjectUtils.pauseProgressDialog();
                // The user has left the screen before the reply: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                Log.e("output", String.valueOf(output));
                if (output) {
                    // Both lists are shown first; showData hides the upcoming list again if both
                    // result sets are empty.
                    ivNo.setVisibility(View.GONE);
                    lvAppointment.setVisibility(View.VISIBLE);
                    lvpast.setVisibility(View.VISIBLE);
                    drAppointmentDTO = (DrAppointmentDTO) singleTon;
                    showData();
                } else {
                    // On failure only the upcoming list is hidden; the past list keeps its current
                    // visibility.
                    ivNo.setVisibility(View.VISIBLE);
                    lvAppointment.setVisibility(View.GONE);
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(getActivity(), message);
                    } else {
                        ProjectUtils.showToast(getActivity(), getResources().getString(R.string.server_error));
                    }
                }
            }
        });
    }

    /**
     * Uses the userDTO read in onCreateView, so it must run after onCreateView.
     */
    public ContentValues getParam() {
        ContentValues values = new ContentValues();
        values.put("user_id", userDTO.getData().getUser_id());
        values.put("user_level", userDTO.getData().getUser_level());
        Log.e("get_myAppointment", values.toString());
        return values;
    }


    public void showData() {
        drAppointmentList = drAppointmentDTO.getData();
        pasts=new ArrayList<>();
        upcomingsAp=new ArrayList<>();
        pasts= drAppointmentList.getPast();
        upcomingsAp=drAppointmentList.getUpcoming();
        // The placeholder appears only when both lists are empty. For example, with 0 upcoming and
        // 3 past, the else branch builds both adapters and the upcoming list shows no rows.
        if (pasts.size() == 0
                && upcomingsAp.size() == 0) {
            ivNo.setVisibility(View.VISIBLE);
            lvAppointment.setVisibility(View.GONE);
        }
        else {
            ivNo.setVisibility(View.GONE);
            lvAppointment.setVisibility(View.VISIBLE);
            lvAppointment.setLayoutManager(verticalRecentTranLayoutManagaer);
            // Both adapters receive the localized cancel text and the reply's map API value.
            adapterDrAppointment = new AdapterDrAppointment(getActivity(), upcomingsAp,cancelAppointemnt, drAppointmentDTO.getMap_api());
            lvAppointment.setAdapter(adapterDrAppointment);
            lvpast.setLayoutManager(PastLAyoutManager);
            adapterDrAppointmentPast = new AdapterDrAppointmentPast(getActivity(), pasts,cancelAppointemnt, drAppointmentDTO.getMap_api());
            lvpast.setAdapter(adapterDrAppointmentPast);
            // setPadding takes pixels, so this adds 30 px below the past list.
            lvpast.setPadding(0,0,0,30);
        }
    }
}
