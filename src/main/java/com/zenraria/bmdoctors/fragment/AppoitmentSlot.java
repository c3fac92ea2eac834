/*
 * Shows the clinic's free appointment times for the date chosen on the host screen, in four
 * sections: morning, afternoon, evening and night. onAttach keeps the host AppoitmentNew.
 * onCreateView then reads the host's selected time, clinic and date label, sets the section titles
 * from the cached "language" JSON and sends a "get_slot" POST. The reply fills a four-column grid
 * for each section that has times and hides each section that has none. The fragment depends on
 * that host for its clinic, date and booked-slot list.
 */
package com.zenraria.bmdoctors.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.AppoitmentNew;
import com.zenraria.bmdoctors.adapter.AdapterAppointmentNew;
import com.zenraria.bmdoctors.dto.AppoitmentDTO;
import com.zenraria.bmdoctors.dto.MyClinicDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.TimeSlotAPIDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AppoitmentSlot extends Fragment {

    private RecyclerView rvMorning,rvAfternoon,rvEvening,rvNight;
    private LinearLayout llMoring,llAfternoon,llEvening,llNight;
    private AppoitmentNew appoitmentNew;
    private TimeSlotAPIDTO timeSlotAPIDTO;
    /**
     * Copied from the host's bookSlotList each time a reply is shown, so it reflects the host list
     * at that moment.
     */
    public ArrayList<AppoitmentDTO.Data> bookSlotList;
    private ArrayList<String> timeListMoring;
    private ArrayList<String> timeListAfternoon;
    private ArrayList<String> timeListEvening;
    private ArrayList<String> timeListNight;
    private NetworkTask networkTask;
    private Context mContext;
    private SharedPrefrence prefrence;
    /**
     * Reassigned once per non-empty section, so after showTimeslot it holds the adapter of the
     * last section that had times.
     */
    private AdapterAppointmentNew adapterAppointmentNew;
    private MyClinicDTO.Data clinic_dto;
    private GridLayoutManager moring,afternoon,evening,night;
    /**
     * Fallback toast text for a failed request; it stays unset if the language JSON cannot be
     * read.
     */
    private String tempError;
    private long mySelectedTime;
    private View view;



    public AppoitmentSlot() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_appoitment_slot, container, false);
        // The same context is passed to NetworkTask and used for toasts, so it must be set before
        // init starts the request.
        mContext = getActivity();
        prefrence = SharedPrefrence.getInstance(mContext);
        init(view);
        return view;
    }

    /**
     * Dereferences appoitmentNew, so it needs onAttach to have run; initLanguage comes before
     * getTimeSlotAPI so tempError is ready when a failure is reported.
     */
    public void init(View view)
    {
        mySelectedTime = appoitmentNew.mySelectedTime;
        clinic_dto = appoitmentNew.clinic_dto;
        rvMorning = view.findViewById(R.id.rvMorning);
        rvAfternoon = view.findViewById(R.id.rvAfternoon);
        rvEvening = view.findViewById(R.id.rvEvening);
        rvNight = view.findViewById(R.id.rvNight);
        llMoring = view.findViewById(R.id.llMoring);
        llAfternoon = view.findViewById(R.id.llAfternoon);
        llEvening = view.findViewById(R.id.llEvening);
        llNight = view.findViewById(R.id.llNight);
        initLanguage();
        getTimeSlotAPI();
    }

    private void initLanguage()
    {
        CustomTextViewBold tvMorining,tvAfternon,tvEvening,tvNight;
        tvMorining = view.findViewById(R.id.tvMorining);
        tvAfternon = view.findViewById(R.id.tvAfternon);
        tvEvening = view.findViewById(R.id.tvEvening);
        tvNight = view.findViewById(R.id.tvNight);

        // A missing key or unparsable JSON stops at that point without a message: titles set
        // before it keep the new text, later titles keep the layout's text, and tempError may stay
        // unset.
        try{
            JSONObject jsonObject;
            jsonObject = new JSONObject(prefrence.getValue("language"));
            JSONObject newObj = jsonObject.getJSONObject("data");
            tvMorining.setText(newObj.getString("morning"));
            tvAfternon.setText(newObj.getString("afternoon"));
            tvEvening.setText(newObj.getString("evening"));
            tvNight.setText(newObj.getString("night"));
            tempError = newObj.getString("somethingwentwrong");


        }catch (Exception ex)
        {

        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the hosting activity is not an AppoitmentNew.
        appoitmentNew = (AppoitmentNew)activity;
    }


    public void getTimeSlotAPI()
    {

        // The parameters, including the date label text, are read when the request is built, not
        // when the reply arrives.
        networkTask = new NetworkTask("get_slot", getTimeSlotParam(),mContext);

        networkTask.execute("POST");

        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                // The user has left the screen before the reply: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }

                Log.e("output",String.valueOf(output));
                if (output) {


                    timeSlotAPIDTO = (TimeSlotAPIDTO) projectDTO;

                    showTimeslot(timeSlotAPIDTO);



                } else {
                    ProjectUtils.pauseProgressDialog();
                    // The server message is preferred; a null or empty one falls back to the
                    // localized tempError.
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(mContext, message);
                    } else {
                        ProjectUtils.showToast(mContext, tempError);
                    }
                }
            }
        });
    }

    /**
     * Each of the four periods is handled the same way. A non-empty list shows its section, gets a
     * vertical four-column grid and a new adapter with the clinic and the date label text. An
     * empty list hides the section. For example, six morning times lay out as one row of four and
     * a row of two.
     */
    private void showTimeslot(TimeSlotAPIDTO timeSlotAPIDTO)
    {

        timeListMoring = new ArrayList<>();
        timeListAfternoon = new ArrayList<>();
        timeListEvening = new ArrayList<>();
        timeListNight = new ArrayList<>();

        // The lists from the reply replace the empty lists created just above.
        timeListMoring = timeSlotAPIDTO.getData().getMorning();
        bookSlotList = appoitmentNew.bookSlotList;
        timeListAfternoon = timeSlotAPIDTO.getData().getAfternoon();
        timeListEvening = timeSlotAPIDTO.getData().getEvening();
        timeListNight = timeSlotAPIDTO.getData().getNight();

        if (timeListMoring.size() != 0)
        {
            llMoring.setVisibility(View.VISIBLE);

            moring = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
            rvMorning.setLayoutManager(moring);

            // Each adapter reads the host's date label text at this moment, so all four sections
            // receive the same date string.
            adapterAppointmentNew = new AdapterAppointmentNew(getActivity(), timeListMoring, clinic_dto,appoitmentNew.tvDate.getText().toString());
            rvMorning.setAdapter(adapterAppointmentNew);
        }
        else
        {
            llMoring.setVisibility(View.GONE);
        }

        if (timeListAfternoon.size() != 0)
        {
            llAfternoon.setVisibility(View.VISIBLE);

            afternoon = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
            rvAfternoon.setLayoutManager(afternoon);

            adapterAppointmentNew = new AdapterAppointmentNew(getActivity(), timeListAfternoon, clinic_dto,appoitmentNew.tvDate.getText().toString());
            rvAfternoon.setAdapter(adapterAppointmentNew);
        }
        else
        {
            llAfternoon.setVisibility(View.GONE);
        }

        if (timeListEvening.size() != 0)
        {
            llEvening.setVisibility(View.VISIBLE);

            evening = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
            rvEvening.setLayoutManager(evening);

            adapterAppointmentNew = new AdapterAppointmentNew(getActivity(), timeListEvening, clinic_dto,appoitmentNew.tvDate.getText().toString());
            rvEvening.setAdapter(adapterAppointmentNew);
        }
        else
        {
            llEvening.setVisibility(View.GONE);
        }

        if (timeListNight.size() != 0)
        {
            llNight.setVisibility(View.VISIBLE);

            night = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
            rvNight.setLayoutManager(night);

            adapterAppointmentNew = new AdapterAppointmentNew(getActivity(), timeListNight, clinic_dto,appoitmentNew.tvDate.getText().toString());
            rvNight.setAdapter(adapterAppointmentNew);
        }
        else
        {
            llNight.setVisibility(View.GONE);
        }

    }

    /**
     * Sends cl_id and cl_uid from the host's clinic, and "date" as the text currently shown in the
     * host's date label.
     */
    private ContentValues getTimeSlotParam()
    {
        ContentValues values = new ContentValues();

        values.put("cl_id", clinic_dto.getCl_id());
        values.put("cl_uid", clinic_dto.getCl_uid());
        values.put("date", appoitmentNew.tvDate.getText().toString());

        Log.e("TimeSlot",values.toString());
        return values;
    }




}
