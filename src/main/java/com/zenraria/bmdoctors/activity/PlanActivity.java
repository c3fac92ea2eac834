/*
 * Shows the signed-in doctor's current plans and payment history in two vertical lists, loaded
 * from the bill_plan endpoint using the doctor's user id. onCreate creates the layout managers,
 * then init starts the request and initLanguage relabels the headings from a language JSON stored
 * in preferences. When the request succeeds, the callback casts the response to PlanDTO and
 * showData binds its plan and payment lists to their adapters. On failure the toast shows the
 * server's message, or a generic server error when that message is empty.
 */
package com.zenraria.bmdoctors.activity;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.adapter.AdapterPayment;
import com.zenraria.bmdoctors.adapter.AdapterPlan;
import com.zenraria.bmdoctors.dto.PlanDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextViewHeader;
import com.zenraria.bmdoctors.utils.CustomTextViewSubHea;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlanActivity extends AppCompatActivity {

    private Context mContext;
    private NetworkTask networkTask;
    private PlanDTO planDTO;
    private CustomTextViewSubHea tvCurrentPlan, tvMyPayment;
    private CustomTextViewHeader tvHeaderText;
    private RecyclerView rvCurrentPlan, rvMyPayment;
    private AdapterPayment adapterPayment;
    private AdapterPlan adapterPlan;
    private LinearLayoutManager paymentLinearLayout, planLinearLayout;
    private ArrayList<PlanDTO.Data.PaymentDetails> paymentDetails;
    private ArrayList<PlanDTO.Data.PlanDetail> planDetails;
    SharedPrefrence prefrence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);
        mContext = this;
        prefrence= SharedPrefrence.getInstance(mContext);

        // Each list gets its own layout manager, because a RecyclerView cannot share one with
        // another RecyclerView.
        paymentLinearLayout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        planLinearLayout = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        init();
        initLanguage();
    }
    private void initLanguage() {
        tvCurrentPlan=(CustomTextViewSubHea)findViewById(R.id.tvCurrentPlan);
        tvMyPayment=(CustomTextViewSubHea)findViewById(R.id.tvMyPayment);
        tvHeaderText=(CustomTextViewHeader)findViewById(R.id.tvHeaderText);

        // Expects the stored "language" value to be JSON whose "data" object holds current_plan,
        // my_payment and bills_plans. A parse failure or missing key stops at that point and
        // leaves the layout's default text on that label and the ones after it.
        try {
            JSONObject jsonObject=new JSONObject(prefrence.getValue("language"));
            JSONObject object= jsonObject.getJSONObject("data");
            tvCurrentPlan.setText(object.getString("current_plan"));
            tvMyPayment.setText(object.getString("my_payment"));
            tvHeaderText.setText(object.getString("bills_plans"));

        }catch (Exception e){}
    }

    private void init() {
        rvMyPayment = (RecyclerView) findViewById(R.id.rvMyPayment);
        rvCurrentPlan = (RecyclerView) findViewById(R.id.rvCurrentPlan);
        getPlan();
    }

    // API call to get the bills and plans of the doctor
    private void getPlan() {
        // The request body holds only user_id from getParam. The listener receives a success flag,
        // the server message and the parsed DTO.
        networkTask = new NetworkTask("bill_plan", getParam(), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));

                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    // These empty lists are replaced in showData by the lists taken from the
                    // response.
                    paymentDetails = new ArrayList<>();
                    planDetails = new ArrayList<>();
                    // The cast relies on NetworkTask returning a PlanDTO for the bill_plan
                    // endpoint.
                    planDTO = (PlanDTO) projectDTO;
                    showData();
                } else {
                    ProjectUtils.pauseProgressDialog();
                    if (message != null && message.length() > 0) {
                        ProjectUtils.showToast(mContext, message);
                    } else {
                        ProjectUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                }
            }
        });
    }

    // function for display data on the adapter
    private void showData() {
        paymentDetails = planDTO.getData().getPaymentdetails();
        planDetails = planDTO.getData().getPlanDetail();

        rvCurrentPlan.setLayoutManager(planLinearLayout);
        adapterPlan = new AdapterPlan(planDetails, mContext);
        rvCurrentPlan.setAdapter(adapterPlan);

        rvMyPayment.setLayoutManager(paymentLinearLayout);
        // The payment adapter also receives the currency from the response, alongside each payment
        // row.
        adapterPayment = new AdapterPayment(paymentDetails, mContext, planDTO.getData().getCurrency());
        rvMyPayment.setAdapter(adapterPayment);
    }

    // function for request service parameters
    private ContentValues getParam() {
        ContentValues contentValues = new ContentValues();
        // Reads the doctor record saved under "doctor_dto_list", so that record must already be
        // stored when this screen opens.
        contentValues.put("user_id", prefrence.getDoctorDTO("doctor_dto_list").getData().getUser_id());
        return contentValues;
    }
}
