/*
 * Binds past appointments into the same card layout and holder type as the upcoming list, showing
 * the date, clinic, address and a static map of the clinic's coordinates. Status "1" cards hide
 * ivCancel, show the constructor's label and use a keyed zoom-17 map. Other statuses show ivCancel
 * and a zoom-12 map without a key. Tapping a card's map area opens navigation from the stored
 * device location to the clinic. cancelAppoitment and getParam post a "cancel_appointment" request
 * that echoes the item's current status, and nothing in this class calls them.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.DrAppointmentDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Typed on AdapterDrAppointment.AppointmentHolder, so this adapter creates and binds the upcoming
 * adapter's holder class.
 */
public class AdapterDrAppointmentPast extends RecyclerView.Adapter<AdapterDrAppointment.AppointmentHolder> {

    private Context mContext;
    /**
     * The caller's list of past items, read by adapter position in bind, click and request code.
     */
    ArrayList<DrAppointmentDTO.Data.Past> drAppointmentList;
    private SharedPrefrence prefrence;
    private NetworkTask networkTask;
    int lastPosition = -1;
    /**
     * The label shown in tvOne for status "1" rows.
     */
    String cancelApo = "";
    private String yes = "",no = "",cancelthisAoo = "";
    /**
     * Appended as the key parameter, but only to the zoom-17 map URL.
     */
    private String map_key = "";

    public AdapterDrAppointmentPast(Context mContext, ArrayList<DrAppointmentDTO.Data.Past> drAppointmentList,
                                    String cancelApo,String map_key) {
        this.mContext = mContext;
        this.drAppointmentList = drAppointmentList;
        this.cancelApo = cancelApo;
        this.map_key=map_key;
        prefrence = SharedPrefrence.getInstance(mContext);
    }

    @Override
    public AdapterDrAppointment.AppointmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout as the upcoming adapter. attachToRoot is false because RecyclerView
        // attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dr_appointment, parent, false);
        AdapterDrAppointment.AppointmentHolder holder = new AdapterDrAppointment.AppointmentHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AdapterDrAppointment.AppointmentHolder holder, final int position) {
        try {
            JSONObject languageJson = new JSONObject(prefrence.getValue("language"));
            JSONObject languageObject = languageJson.getJSONObject("data");
            yes = languageObject.getString("");
            no = languageObject.getString("");
            cancelthisAoo = languageObject.getString("");
        } catch (Exception e) {
        }

        // The status is compared ignoring case, so "1" is the only value that selects this branch.
        // The getter must not return null, or this call throws.
        if (drAppointmentList.get(position).getApo_status().equalsIgnoreCase("1")) {
            holder.ivCancel.setVisibility(View.GONE);
            holder.tvTime.setText(drAppointmentList.get(position).getApo_date());
            holder.tvClinicName.setText(drAppointmentList.get(position).getApo_clinic());
            holder.tvOne.setText(cancelApo);
            String a = "http://clinic-backend.example/api/";
            String newstr = "";
            if (a != null) {
                if (newstr != null && a.length() > 0) {
                    int i = a.lastIndexOf("/");
                    if (i != -1) {
                        newstr = a.substring(0, i);
                        Log.e("NEWA", newstr);
                    }
                }
            }
            holder.tvAddress.setText(drAppointmentList.get(position).getApo_clinicadd());
            // 640x400 at zoom 17, with a marker at the clinic's "lat,long" and the constructor's
            // key appended. %7C is the encoded '|' that separates the marker's style parts.
            String map_url = "https://maps.googleapis.com/maps/api/staticmap?zoom=17&size=640x400&markers=icon:http://maps-assets.example/admin/assets/images/marker.png%7Clabel:G%7C" + drAppointmentList.get(position).getApo_cliniclat() + "," +
                    drAppointmentList.get(position).getApo_cliniclong()+"&key="+map_key;
            // Picasso loads asynchronously, and a new load into the same ivMap replaces an earlier
            // request from a recycled holder.
            Picasso.with(mContext).load(map_url).into(holder.ivMap);

            holder.llCancelAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            holder.ivCancel.setVisibility(View.VISIBLE);
            holder.tvTime.setText(drAppointmentList.get(position).getApo_date());
            holder.tvClinicName.setText(drAppointmentList.get(position).getApo_clinic());
            holder.tvAddress.setText(drAppointmentList.get(position).getApo_clinicadd());

            // Plain http at zoom 12, with no marker label and no key parameter.
            String map_url = "http://maps.googleapis.com/maps/api/staticmap?zoom=12&size=640x400&markers=icon:http://maps-assets.example/admin/assets/images/marker.png%7C" +
                    drAppointmentList.get(position).getApo_cliniclat() + "," + drAppointmentList.get(position).getApo_cliniclong();
            Picasso.with(mContext).load(map_url).into(holder.ivMap);
        }

        // Set for every status. The listener captures the bind-time position, so a tap navigates
        // to the clinic of the item that was at that index when the row was bound.
        holder.llclickMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNavigation(prefrence.getValue(SharedPrefrence.LATI),
                        prefrence.getValue(SharedPrefrence.LONGI),
                        drAppointmentList.get(position).getApo_cliniclat(), drAppointmentList.get(position).getApo_cliniclong());
            }
        });
    }

    //Method for google navigation
    private void startNavigation(String latitude, String longitude, String dest_latitude, String dest_longitude) {
        // Origin and destination each become "lat,long". For example, 12.9,77.5 to 13.0,77.6 gives
        // saddr=12.9,77.5&daddr=13.0,77.6.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + dest_latitude + "," + dest_longitude));
        // startActivity throws ActivityNotFoundException when no app handles the intent.
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the list.
        return drAppointmentList.size();
    }

    public static class AppointmentHolder extends RecyclerView.ViewHolder {

        public CustomTextView tvTime, tvAddress;
        public CustomTextViewBold tvClinicName, tvOne, tvDrName;
        public LinearLayout llCancelAppointment, llclickMap;
        public ImageView ivMap, ivCancel;
        public CardView cardview;

        public AppointmentHolder(View itemView) {
            super(itemView);

            tvTime = (CustomTextView) itemView.findViewById(R.id.tvTime);
            tvAddress = (CustomTextView) itemView.findViewById(R.id.tvAddress);
            tvClinicName = (CustomTextViewBold) itemView.findViewById(R.id.tvClinicName);
            tvOne = (CustomTextViewBold) itemView.findViewById(R.id.tvOne);
            tvDrName = (CustomTextViewBold) itemView.findViewById(R.id.tvDrName);
            llCancelAppointment = (LinearLayout) itemView.findViewById(R.id.llCancelAppointment);
            ivMap = (ImageView) itemView.findViewById(R.id.ivMap);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
            ivCancel = (ImageView) itemView.findViewById(R.id.ivCancel);
            llclickMap = (LinearLayout) itemView.findViewById(R.id.llclickMap);
        }
    }

    /**
     * Shows a progress dialog and posts "cancel_appointment" with getParam's fields. Unlike the
     * upcoming adapter, success only shows ivCancel on the given holder and leaves the list item's
     * status unchanged.
     */
    public void cancelAppoitment(final int position, final AdapterDrAppointment.AppointmentHolder holder) {
        ProjectUtils.showProgressDialog(mContext, true, "Please wait...");
        networkTask = new NetworkTask("cancel_appointment", getParam(position), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO apiName) {
                // The progress dialog is dismissed on both outcomes.
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    holder.ivCancel.setVisibility(View.VISIBLE);
                } else {
                    // A null or empty failure message falls back to the server_error string
                    // resource.
                    if ((message != null) && (message.length() > 0))
                        ProjectUtils.showToast(mContext, message);
                    else
                        ProjectUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Builds the request fields: the temp user id and level from preferences, and the item's
     * apo_id.
     */
    public ContentValues getParam(int position) {
        ContentValues cValues = new ContentValues();
        cValues.put("user_id", prefrence.getValue("temp_user_id"));
        cValues.put("user_level", prefrence.getValue("temp_user_level"));
        cValues.put("apo_id", drAppointmentList.get(position).getApo_id());
        // Sends the item's current status rather than a fixed value, so an item with status "1"
        // posts apo_status=1.
        cValues.put("apo_status", drAppointmentList.get(position).getApo_status());
        Log.e("cancelAppoitment", cValues.toString());
        return cValues;
    }
}
