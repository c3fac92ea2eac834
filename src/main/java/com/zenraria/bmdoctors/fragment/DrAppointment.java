/*
 * Shows the logged-in doctor's upcoming and past appointments in two stacked lists inside the
 * DoctorDashboard host. onAttach keeps the host, onCreateView reads the stored doctor record and
 * builds one layout manager per list, and init starts the "appointments" request before the
 * language labels are applied. On success showData gives each list its own adapter, with the
 * localized cancel text and the reply's getMap_api value; on failure, or when both lists come back
 * empty, the ivNo image is shown.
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

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.DoctorDashboard;
import com.zenraria.bmdoctors.adapter.AdapterDrAppointment;
import com.zenraria.bmdoctors.adapter.AdapterDrAppointmentPast;
import com.zenraria.bmdoctors.dto.DoctorLoginDTO;
import com.zenraria.bmdoctors.dto.DrAppointmentDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Class DrAppointment extends Fragment
 */

public class DrAppointment extends Fragment {

    private View view;
    private RecyclerView lvAppointment,lvpast;
    private AdapterDrAppointment adapterDrAppointment;
    private AdapterDrAppointmentPast drAppointmentPast;
    /**
     * Two managers are needed because a RecyclerView layout manager can be attached to only one
     * RecyclerView at a time.
     */
    private LinearLayoutManager verticalRecentTranLayoutManagaer,PastLAyoutManager;
    private NetworkTask networkTask;
    private SharedPrefrence prefrence;
    private DrAppointmentDTO drAppointmentDTO;
    private DrAppointmentDTO.Data drAppointmentList;
    private DoctorLoginDTO doctorDTO;
    private ImageView ivNo;
    private ArrayList<DrAppointmentDTO.Data.Upcoming> upcomingsAp;
    private ArrayList<DrAppointmentDTO.Data.Past> pasts;
    private DoctorDashboard doctorDashboard;
    /**
     * Cancel label handed to both adapters in showData; it stays empty if setLangugageInit fails
     * before reaching "cancel_apo_text".
     */
    private String cancelAppointemnt = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_dr_appointment, container, false);
        prefrence = SharedPrefrence.getInstance(getActivity());
        // doctorDashboard is set in onAttach, which runs before onCreateView; INVISIBLE hides the
        // header child button but keeps its space.
        doctorDashboard.lladdChild.setVisibility(View.INVISIBLE);
        doctorDashboard.card_main.setVisibility(View.VISIBLE);
        // Must be present: getParam reads user_id and user_level from this record for the request.
        doctorDTO = prefrence.getDoctorDTO("doctor_dto_list");
        verticalRecentTranLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        PastLAyoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        init(view);
        return view;
    }

    /**
     * For initilization
     *
     * @param view
     */
    public void init(View view) {

        lvAppointment = (RecyclerView) view.findViewById(R.id.rvUpcoming);
        lvpast=(RecyclerView)view.findViewById(R.id.lvpast);
        lvAppointment.setNestedScrollingEnabled(false);
        lvpast.setNestedScrollingEnabled(false);
        ivNo = (ImageView) view.findViewById(R.id.ivNo);
        // The request starts before setLangugageInit runs, so the adapters get whatever
        // cancelAppointemnt holds when the reply reaches showData.
        getMyAppoitment();
        setLangugageInit();

    }

    /**
     * Set Language
     */
    private void setLangugageInit() {

        CustomTextView tvUpcoming = (CustomTextView) view.findViewById(R.id.tvUpcoming);
        CustomTextView tvpast=(CustomTextView)view.findViewById(R.id.tvpast);

        // Any bad JSON or missing key jumps to the empty catch, so everything after the failing
        // key is skipped; if "past_apo" is missing, tvUpcoming keeps its layout text and
        // cancelAppointemnt stays empty.
        try {
            JSONObject jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject innerObject = jsonObject.getJSONObject("data");

            doctorDashboard.headerNameTV.setText(innerObject.getString("sidebar_my_appointments"));
            tvpast.setText(innerObject.getString("past_apo"));
            tvUpcoming.setText(innerObject.getString("upcoming_apo"));
            cancelAppointemnt = innerObject.getString("cancel_apo_text");

        } catch (Exception ignored) {
        }
    }

    /**
     * Get All Appoitment List
     */
    public void getMyAppoitment() {
        ProjectUtils.showProgressDialog(getActivity(), false, "Please wait...");
        networkTask = new NetworkTask("appointments", getParam(), getActivity());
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
                    // Both lists are made visible before showData checks their contents; showData
                    // shows ivNo again when both are empty.
                    ivNo.setVisibility(View.GONE);
                    lvAppointment.setVisibility(View.VISIBLE);
                    lvpast.setVisibility(View.VISIBLE);
                    drAppointmentDTO = (DrAppointmentDTO) projectDTO;
                    showData();
                } else {
                    // Failure shows the empty image and hides only the upcoming list; lvpast keeps
                    // its current visibility. A null or empty message falls back to server_error.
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
     * Params for getting upcoming and past appoitment List
     *
     * @return
     */
    public ContentValues getParam() {
        ContentValues values = new ContentValues();
        values.put("user_id", doctorDTO.getData().getUser_id());
        values.put("user_level", doctorDTO.getData().getUser_level());
        Log.e("get_myAppointment", values.toString());
        return values;
    }

    /**
     * Show All list in adapters
     */
    public void showData() {
        drAppointmentList = drAppointmentDTO.getData();
        pasts = new ArrayList<>();
        upcomingsAp = new ArrayList<>();
        // The two new lists above are replaced by whatever getPast and getUpcoming return; both
        // must be non-null, since size() is called on them next.
        pasts=drAppointmentList.getPast();
        upcomingsAp=drAppointmentList.getUpcoming();
        // ivNo is shown only when both lists are empty, and then no adapter is set. With two
        // upcoming and zero past items, both adapters are still set and the past list is just
        // empty.
        if(pasts.size()==0 && upcomingsAp.size()==0)
        {
            ivNo.setVisibility(View.VISIBLE);
        }else {
            ivNo.setVisibility(View.GONE);
            lvAppointment.setVisibility(View.VISIBLE);
            lvAppointment.setLayoutManager(verticalRecentTranLayoutManagaer);
            adapterDrAppointment = new AdapterDrAppointment(getActivity(), upcomingsAp,cancelAppointemnt,drAppointmentDTO.getMap_api());
            lvAppointment.setAdapter(adapterDrAppointment);
            lvpast.setLayoutManager(PastLAyoutManager);
            drAppointmentPast = new AdapterDrAppointmentPast(getActivity(), pasts,cancelAppointemnt,drAppointmentDTO.getMap_api());
            lvpast.setAdapter(drAppointmentPast);

        }


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host is a DoctorDashboard; onCreateView and
        // setLangugageInit use this reference.
        doctorDashboard = (DoctorDashboard) activity;
    }
}
