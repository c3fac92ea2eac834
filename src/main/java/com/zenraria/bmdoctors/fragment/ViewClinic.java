/*
 * Shows the logged-in doctor's clinics in a vertical list and opens the add-clinic screen from the
 * dashboard's add button. The fragment must live in a DoctorDashboard: onAttach keeps that
 * activity, and init and initChangelanguage then change its shared header title, card and add
 * button. Each onResume posts the doctor id to the "clinics" request through NetworkTask. The
 * reply callback either hands a MyClinicDTO to showData, which builds a new adapter, or shows the
 * empty-state image and a toast. Each branch shows one of lvClinic and ivNo and hides the other.
 */
package com.zenraria.bmdoctors.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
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
import com.zenraria.bmdoctors.activity.AddNewClinic;
import com.zenraria.bmdoctors.activity.DoctorDashboard;
import com.zenraria.bmdoctors.adapter.AdapterViewClinic;
import com.zenraria.bmdoctors.dto.DoctorLoginDTO;
import com.zenraria.bmdoctors.dto.MyClinicDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ViewClinic extends Fragment {

    private View view;
    private SharedPrefrence prefrence;
    private DoctorLoginDTO doctorDTO;
    private MyClinicDTO myClinicDTO;
    private ArrayList<MyClinicDTO.Data> clinicList;
    private AdapterViewClinic adapterViewClinic;
    private RecyclerView lvClinic;
    /**
     * Host activity, set in onAttach, which runs before onCreateView, so init can already reach
     * its header views.
     */
    private DoctorDashboard doctorDashboard;
    /**
     * Made once in onCreateView and set again on the list by every showData call.
     */
    private LinearLayoutManager verticalRecentTranLayoutManagaer;
    private ImageView ivNo;
    private NetworkTask networkTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_view_clinic, container, false);
        prefrence = SharedPrefrence.getInstance(getActivity());
        // Saved login data under this key; getParam reads its user id, and it is loaded here
        // before the first onResume calls getClinic.
        doctorDTO = prefrence.getDoctorDTO("doctor_dto_list");
        verticalRecentTranLayoutManagaer = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // init runs first so its English title is the fallback, and initChangelanguage can then
        // replace it.
        init(view);
        initChangelanguage();
        return view;
    }

    private void initChangelanguage() {
        try {
            // Expects stored JSON with a data object that holds view_clinic; any parse error or
            // missing key is swallowed and leaves the title from init.
            JSONObject jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            doctorDashboard.headerNameTV.setText(jsonObject1.getString("view_clinic"));
        } catch (Exception e) {

        }
    }

    public void init(View view) {
        lvClinic = (RecyclerView) view.findViewById(R.id.lvClinic);
        ivNo = (ImageView) view.findViewById(R.id.ivNo);
        doctorDashboard.headerNameTV.setText("View Clinic");
        doctorDashboard.card_main.setVisibility(View.VISIBLE);
        doctorDashboard.lladdChild.setVisibility(View.VISIBLE);
        // Returning from AddNewClinic resumes this fragment, and onResume reloads the list, so a
        // new clinic appears with no extra code.
        doctorDashboard.lladdChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), AddNewClinic.class);
                in.putExtra("flag",1);
                startActivity(in);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only on creation, so changes made on other screens show up.
        getClinic();
    }

    public void getClinic() {
        ProjectUtils.showProgressDialog(getActivity(), true, "Please wait...");
        networkTask = new NetworkTask("clinics", getParam(), getActivity());
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                // Dismissed before the isAdded check, so the dialog closes even when the reply is
                // dropped.
                ProjectUtils.pauseProgressDialog();
                // The user has left the screen before the reply: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                Log.e("output", "" + output);
                if (output) {
                    ivNo.setVisibility(View.GONE);
                    lvClinic.setVisibility(View.VISIBLE);
                    // The cast relies on NetworkTask producing a MyClinicDTO for the "clinics"
                    // request; any other type would throw here.
                    myClinicDTO = (MyClinicDTO) projectDTO;
                    showData();
                } else {
                    ivNo.setVisibility(View.VISIBLE);
                    lvClinic.setVisibility(View.GONE);
                    // The server's message is preferred; a null or empty one falls back to the
                    // generic server_error text.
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
        ContentValues contentValues = new ContentValues();
        contentValues.put("doctor_id", doctorDTO.getData().getUser_id());
        contentValues.put("cl_status", "");
        Log.e("get_clinic", contentValues.toString());
        return contentValues;
    }

    public void showData() {
        clinicList = new ArrayList<>();
        clinicList = myClinicDTO.getData();
        // Zero clinics is treated like a failed load: lvClinic is hidden and ivNo shown, but no
        // toast appears.
        if (clinicList.size() != 0) {
            ivNo.setVisibility(View.GONE);
            lvClinic.setVisibility(View.VISIBLE);
            lvClinic.setLayoutManager(verticalRecentTranLayoutManagaer);
            // A fresh adapter is built on each load instead of updating the old one.
            adapterViewClinic = new AdapterViewClinic(getActivity(), clinicList);
            lvClinic.setAdapter(adapterViewClinic);
        } else {
            ivNo.setVisibility(View.VISIBLE);
            lvClinic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other activity.
        doctorDashboard = (DoctorDashboard) activity;
    }

}
