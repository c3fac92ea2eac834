/*
 * Binds a list of appointment records to card rows, each showing date, doctor, clinic name, clinic
 * address and a static map image of the clinic loaded through Picasso. Each record's status flag
 * picks one of two bindings in onBindViewHolder: a live row with a cancel handler, or a cancelled
 * row without one. Cancelling goes through a confirmation dialog. cancelAppoitment then posts the
 * ids built by getParam, and on success flips the shared list entry's status and shows the marker
 * on that holder. Tapping the map area opens a directions URI that runs from the position saved in
 * preferences to the clinic.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zenraria.bmdoctors.dto.MyAppointmentDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterMyAppointment extends RecyclerView.Adapter<AdapterMyAppointment.AppointmentHolder> {

    /**
     * Holds the caller's list by reference, so the status change made by cancelAppoitment is
     * visible to the caller as well.
     */
    private ArrayList<MyAppointmentDTO.Data> myAppointmentList;
    private Context mContext;
    private NetworkTask networkTask;
    private SharedPrefrence prefrence;
    /**
     * Starts at -1 and is overwritten with the row position each time a live row's cancel area is
     * tapped.
     */
    int lastPosition = -1;
private String yes="", no="", cancelthisAoo="";
    /**
     * Keeps the list and the preferences instance; no NetworkTask exists until a cancellation is
     * confirmed.
     */
    public AdapterMyAppointment(final Context context, final ArrayList<MyAppointmentDTO.Data> myAppointmentList) {
        mContext = context;
        this.myAppointmentList = myAppointmentList;
        prefrence = SharedPrefrence.getInstance(mContext);

    }

    @Override
    public AppointmentHolder onCreateViewHolder(final ViewGroup parent, final int i) {
        // The parent is passed so the row root's layout params resolve, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_appointment, parent, false);
        AppointmentHolder holder = new AppointmentHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AppointmentHolder holder, final int position) {

        // Any failure while reading the stored language JSON is swallowed, so binding continues
        // with whatever strings the fields already held.
        try {

            JSONObject languageObject = new JSONObject(prefrence.getValue("language")).getJSONObject("data");
            yes = languageObject.getString("");
            no = languageObject.getString("");
            cancelthisAoo = languageObject.getString("");

        } catch (Exception e) {
        }


        // A true status marks a live appointment: it shows a closer map and the cancel action.
        // False shows the cancelled marker instead, and a wider map with no cancel action.
        if (myAppointmentList.get(position).isStatus()) {

            // A recycled holder may last have shown a cancelled row, so the marker has to be
            // hidden explicitly here.
            holder.ivCancel.setVisibility(View.GONE);
            ProjectUtils.dateFormate(holder.tvTime, myAppointmentList.get(position).getDate());
            holder.tvDrName.setText(myAppointmentList.get(position).getDoctor());
            holder.tvClinicName.setText(ProjectUtils.capWordFirstLetter(myAppointmentList.get(position).getClinic_name()));
            holder.tvAddress.setText(myAppointmentList.get(position).getClinic_address());

            // Zoom-17 static map with a labelled marker at the record's coordinates; %7C is the
            // URL-encoded '|' separating marker options, so latitude 12.9 and longitude 77.6 give
            // a markers value ending in label:G|12.9,77.6.
            String map_url = "https://maps.googleapis.com/maps/api/staticmap?zoom=17&size=640x400&markers=icon:http://clinic-assets.example/admin/assets/images/marker.png%7Clabel:G%7C" + myAppointmentList.get(position).getLatitude() + ","
                    + myAppointmentList.get(position).getLongitude()+"&key=YOUR_GOOGLE_MAPS_API_KEY";
            Picasso.with(mContext).load(map_url).into(holder.ivMap);


            // The listener closes over this bind's position and holder, so the dialog, the request
            // and the marker update all target the row as it was when bound.
            holder.llCancelAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastPosition = position;

                    ProjectUtils.showAlertDialog(mContext, "Cancel Appointment", "Are you sure want to cancel your appointment ?", "Yes", "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Runs only on the positive button; cancelAppoitment shows its own
                            // progress dialog while this confirmation is dismissed.
                            cancelAppoitment(position, holder);
                            dialogInterface.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialogInterface.dismiss();
                        }
                    });
                }
            });


        } else {
            // Taken for any record whose status is false, including a row cancelled earlier and
            // rebound later, for example after scrolling.
            holder.ivCancel.setVisibility(View.VISIBLE);

            ProjectUtils.dateFormate(holder.tvTime, myAppointmentList.get(position).getDate());
            holder.tvClinicName.setText(ProjectUtils.capWordFirstLetter(myAppointmentList.get(position).getClinic_name()));
            holder.tvDrName.setText(myAppointmentList.get(position).getDoctor());
            holder.tvAddress.setText(myAppointmentList.get(position).getClinic_address());
            // Clearing matters because this holder may be recycled from a live row, whose old
            // listener would otherwise still cancel the record it captured.
            holder.llCancelAppointment.setOnClickListener(null);

            // Wider zoom-12 map with an unlabelled marker and no key parameter.
            String map_url = "http://maps.googleapis.com/maps/api/staticmap?zoom=12&size=640x400&markers=icon:http://clinic-assets.example/admin/assets/images/marker.png%7C" + myAppointmentList.get(position).getLatitude() +","+ myAppointmentList.get(position).getLongitude();

            Picasso.with(mContext).load(map_url).into(holder.ivMap);

        }

        // Set in both branches; the start point is read from preferences at click time, so it uses
        // the last saved coordinates, not those present at bind time.
        holder.llclickMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startNavigation(prefrence.getValue(SharedPrefrence.LATI),prefrence.getValue(SharedPrefrence.LONGI),
                        myAppointmentList.get(position).getLatitude(),myAppointmentList.get(position).getLongitude());
            }
        });
    }


    /**
     * Concatenates both points as "lat,long" pairs, for example saddr=28.6,77.2&daddr=19.0,72.8,
     * and hands the URI to whichever activity handles ACTION_VIEW for it.
     */
    private void startNavigation(String startLat,String startLong,String endLat,String endLong){
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=" + startLat + ","
                        + startLong + "&daddr=" + endLat + "," + endLong));
        mContext.startActivity(intent);
    }
    @Override
    public int getItemCount() {
        return myAppointmentList.size();
    }

    /**
     * Caches the row's child views once at creation, so each bind only sets text, images and
     * listeners.
     */
    public static class AppointmentHolder extends RecyclerView.ViewHolder {

        public CustomTextView tvTime, tvAddress;
        public CustomTextViewBold tvClinicName, tvDrName;
        public LinearLayout llCancelAppointment, llclickMap;
        public ImageView ivMap, ivCancel;
        public CardView cardview;

        public AppointmentHolder(final View itemView) {
            super(itemView);

            tvTime = (CustomTextView) itemView.findViewById(R.id.tvTime);
            tvAddress = (CustomTextView) itemView.findViewById(R.id.tvAddress);
            tvClinicName = (CustomTextViewBold) itemView.findViewById(R.id.tvClinicName);
            tvDrName = (CustomTextViewBold) itemView.findViewById(R.id.tvDrName);
            llCancelAppointment = (LinearLayout) itemView.findViewById(R.id.llCancelAppointment);
            ivMap = (ImageView) itemView.findViewById(R.id.ivMap);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
            ivCancel = (ImageView) itemView.findViewById(R.id.ivCancel);
            llclickMap = (LinearLayout) itemView.findViewById(R.id.llclickMap);
        }
    }

    /**
     * Sends the cancel request for the row at position. On success the list entry is marked
     * inactive and the passed holder's marker is shown.
     */
    public void cancelAppoitment(final int position, final AppointmentHolder holder) {
        ProjectUtils.showProgressDialog(mContext, false, "Please wait...");
        // The request is named cancel_appointment_user, carries the record's user_id and id, and
        // is sent as POST.
        networkTask = new NetworkTask("cancel_appointment_user", getParam(position), mContext);
        networkTask.execute("POST");

        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                // The progress dialog is paused on every outcome before any toast appears.
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    // Only the data and this holder's marker change; the cancel listener and the
                    // zoom-17 map stay until the row is rebound, when the false status selects the
                    // cancelled branch.
                    myAppointmentList.get(position).setStatus(false);
                    holder.ivCancel.setVisibility(View.VISIBLE);
                } else if (message != null && message.length() > 0) {
                    ProjectUtils.showToast(mContext, message);
                } else {
                    ProjectUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                }
            }
        });

    }

    /**
     * Reads the two fields the cancel request needs from the entry at position and also logs them
     * at error level.
     */
    public ContentValues getParam(final int position) {
        ContentValues values = new ContentValues();
        values.put("user_id", myAppointmentList.get(position).getUser_id());
        values.put("id", myAppointmentList.get(position).getId());
        Log.e("cancelAppoitment", values.toString());
        return values;
    }

}
