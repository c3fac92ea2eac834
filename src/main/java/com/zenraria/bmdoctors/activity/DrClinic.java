/*
 * Lists one doctor's clinics in a vertical RecyclerView. onCreate reads the doctor id from the
 * intent's "subcategory_id" extra, then init binds the header buttons, starts the clinics request
 * and titles the header from the cached language JSON. When NetworkTask reports success, showData
 * binds the returned clinic list and map value to an AdapterDrClinic; a failure shows a toast
 * instead.
 */
package com.zenraria.bmdoctors.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.adapter.AdapterDrClinic;
import com.zenraria.bmdoctors.dto.MyClinicDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextViewHeader;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DrClinic extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivHome;
    private CustomTextViewHeader tvNameHead;
    private RecyclerView lvClinic;

    private ArrayList<MyClinicDTO.Data> clinicList;
    private AdapterDrClinic adapterDrClinic;

    private Context mContext;
    private NetworkTask networkTask;

    private MyClinicDTO myClinicDTO;
    private LinearLayoutManager verticalRecentTranLayoutManagaer;

    private SharedPrefrence prefrence;

    private String doctor_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dr_clinic);

        mContext = this;
        prefrence = SharedPrefrence.getInstance(mContext);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and in that case null is sent as
        // doctor_id.
        doctor_id = intent.getStringExtra("subcategory_id");

        verticalRecentTranLayoutManagaer = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        init();
    }

    public void init() {
        lvClinic = (RecyclerView) findViewById(R.id.lvClinic);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivHome = (ImageView) findViewById(R.id.ivHome);
        tvNameHead = (CustomTextViewHeader) findViewById(R.id.tvNameHead);

        ivHome.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        getClinic();

        initLanguage();
    }

    private void initLanguage() {

        // If the cached language value is missing or lacks "clinic", the exception is swallowed
        // and the header keeps its layout text.
        try {
            JSONObject obj = new JSONObject(prefrence.getValue("language"));
            JSONObject jsonObj = obj.getJSONObject("data");

            tvNameHead.setText(jsonObj.getString("clinic"));

        } catch (Exception e) {

        }
    }

    public void getClinic() {

        // A progress dialog covers the clinics request. The callback closes it before checking the
        // result, so success and both failure paths all dismiss it.
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");

        networkTask = new NetworkTask("clinics", getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {

            @Override
            public void processFinish(boolean output, String message, ProjectDTO responseObj) {

                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));

                if (output) {
                    // The cast relies on NetworkTask returning a MyClinicDTO for the "clinics"
                    // call; any other ProjectDTO subtype would throw ClassCastException here.
                    myClinicDTO = (MyClinicDTO) responseObj;

                    showData();

                } else if (message != null && message.length() > 0) {
                    ProjectUtils.showToast(mContext, message);
                } else {
                    ProjectUtils.showToast(mContext, getResources().getString(R.string.server_error));
                }
            }
        });
    }

    public ContentValues getParam() {

        ContentValues mContentValues = new ContentValues();

        mContentValues.put("doctor_id", doctor_id);
        // cl_status is always sent as "1", next to the doctor id taken from the intent.
        mContentValues.put("cl_status", "1");

        Log.e("get_clinic", mContentValues.toString());

        return mContentValues;
    }

    public void showData() {

        clinicList = new ArrayList<>();

        clinicList = myClinicDTO.getData();

        lvClinic.setLayoutManager(verticalRecentTranLayoutManagaer);

        // The adapter receives the response's google_map value along with the clinics. Each
        // successful response builds a new adapter that replaces the previous one.
        adapterDrClinic = new AdapterDrClinic(myClinicDTO.getGoogle_map(), DrClinic.this, clinicList);
        lvClinic.setAdapter(adapterDrClinic);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;

            // Home opens Dashboard and finishes this screen so it doesn't remain underneath.
            case R.id.ivHome:
                startActivity(new Intent(mContext, Dashboard.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
