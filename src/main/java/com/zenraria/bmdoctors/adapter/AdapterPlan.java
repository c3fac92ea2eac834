/*
 * Lists plan entries, showing each plan's name, duration and activation date. On each bind it
 * first reads captions for the three fields from the language JSON stored in preferences, keeping
 * the existing caption text if parsing fails. It then fills the three value views from the entry
 * at that position.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.PlanDTO;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterPlan extends RecyclerView.Adapter<AdapterPlan.PlanHolder> {

    private ArrayList<PlanDTO.Data.PlanDetail> planDetails;
    private Context context;
    private SharedPrefrence prefrence;

    public AdapterPlan(final ArrayList<PlanDTO.Data.PlanDetail> planDetails, final Context context) {
        this.planDetails = planDetails;
        this.context = context;
        prefrence = SharedPrefrence.getInstance(context);
    }

    @Override
    public PlanHolder onCreateViewHolder(final ViewGroup parent, final int i) {

        // The parent supplies the inflation context and layout params, while attachToRoot stays
        // false so RecyclerView attaches the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_plan, parent, false);
        PlanHolder holder = new PlanHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PlanHolder holder, final int position) {

        // Keys are read in order, so a failure at plan_duration also skips active_date, while a
        // plan_name caption already set stays.
        try {


            JSONObject languageObject = new JSONObject(prefrence.getValue("language")).getJSONObject("data");
            holder.cpPlanName.setText(languageObject.getString("plan_name"));
            holder.cpPlanDuration.setText(languageObject.getString("plan_duration"));
            holder.cpActiveDate.setText(languageObject.getString("active_date"));

        } catch (Exception e) {
        }



        holder.tvCplan.setText(planDetails.get(position).getPlan_name());
        holder.tvCplanduration.setText(planDetails.get(position).getPlan_duration());
        holder.tvActiveDate.setText(planDetails.get(position).getActive_date());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in; later changes to that list show only after the
        // caller notifies the adapter.
        return planDetails.size();
    }

    /**
     * Holds the three value views and their three bold caption views, all looked up once per
     * created row.
     */
    public class PlanHolder extends RecyclerView.ViewHolder {
        public CustomTextView tvCplan, tvCplanduration, tvActiveDate;
        public CustomTextViewBold cpPlanName,  cpPlanDuration,  cpActiveDate;
        public PlanHolder(final View itemView) {
            super(itemView);

            tvCplan = (CustomTextView) itemView.findViewById(R.id.tvCplan);
            tvCplanduration = (CustomTextView) itemView.findViewById(R.id.tvCplanduration);
            tvActiveDate = (CustomTextView) itemView.findViewById(R.id.tvActiveDate);

            cpPlanName = (CustomTextViewBold) itemView.findViewById(R.id.cpPlanName);
            cpPlanDuration = (CustomTextViewBold) itemView.findViewById(R.id.cpPlanDuration);
            cpActiveDate = (CustomTextViewBold) itemView.findViewById(R.id.cpActiveDate);
        }
    }
}
