/*
 * Binds a list of upcoming appointments into cards, each showing the date, patient, clinic,
 * address and a static map image of the clinic's coordinates loaded with Picasso. Each bind first
 * reads the dialog labels from the stored "language" JSON, then chooses the card's look and
 * behavior from the item's status. Tapping the cancel area of a status "1" card opens a confirm
 * dialog. Its positive button calls cancelAppoitment, which posts the fields built by getParam
 * and, on success, writes status "0" back into the shared list. Tapping the map area of any card
 * opens navigation from the stored device location to the clinic.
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

public class AdapterDrAppointment extends RecyclerView.Adapter<AdapterDrAppointment.AppointmentHolder> {

    /**
     * Used for Picasso loads, dialogs, toasts, string resources and starting the navigation
     * activity.
     */
    private Context mContext;
    /**
     * The caller's list, read by adapter position in bind, click and request code; a successful
     * cancel changes its items in place.
     */
    ArrayList<DrAppointmentDTO.Data.Upcoming> drAppointmentList;
    ArrayList<DrAppointmentDTO.Data.Past> pasts;
    private SharedPrefrence prefrence;
    private NetworkTask networkTask;
    int lastPosition = -1;
    /**
     * yes and no label the dialog buttons, and cancelthisAoo labels rows whose status is not "1".
     * Each bind overwrites them from the language JSON when it parses. cancelAppo comes from the
     * constructor and is the dialog title, the dialog message and the label of status "1" rows.
     */
    private String yes = "YES", no = "NO", cancelthisAoo = "",cancelAppo;
    /**
     * Appended as the key parameter, but only to the zoom-17 map URL.
     */
    private String map_key="";

    public AdapterDrAppointment(Context mContext, ArrayList<DrAppointmentDTO.Data.Upcoming> drAppointmentList,
                                String cancelApo,String map_key) {
        this.mContext = mContext;
        this.drAppointmentList = drAppointmentList;
        this.cancelAppo=cancelApo;
        this.map_key=map_key;
        prefrence = SharedPrefrence.getInstance(mContext);
    }

    @Override
    public AppointmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dr_appointment, parent, false);
        AppointmentHolder holder = new AppointmentHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AppointmentHolder holder, final int position) {
        try {
            // The JSON is parsed again on every bind. If the stored value is missing or malformed,
            // or a key is absent, the exception is swallowed and the labels keep their earlier
            // values. Keys are read in order, so a missing "cancel" leaves yes updated while no
            // and cancelthisAoo are unchanged.
            JSONObject languageJson = new JSONObject(prefrence.getValue("language"));
            JSONObject languageObject = languageJson.getJSONObject("data");
            yes = languageObject.getString("ok");
            no = languageObject.getString("cancel");
            cancelthisAoo = languageObject.getString("cancel_appointment");
        } catch (Exception e) {
        }

        // Only status "1" rows hide ivCancel and get a cancel listener. Every other status shows
        // ivCancel, and a listener or text a recycled holder kept from such a row is cleared.
        if (drAppointmentList.get(position).getApo_status().equalsIgnoreCase("1")) {
            holder.ivCancel.setVisibility(View.GONE);

            holder.tvTime.setText(drAppointmentList.get(position).getApo_date());
            // Only this branch capitalizes the patient name through ProjectUtils.
            holder.tvDrName.setText(ProjectUtils.capWordFirstLetter(drAppointmentList.get(position).getApo_patient()));
            holder.tvClinicName.setText(drAppointmentList.get(position).getApo_clinic());
            holder.tvAddress.setText(drAppointmentList.get(position).getApo_clinicadd());
            holder.tvOne.setText(cancelAppo);
            // The static map is 640x400 at zoom 17, with a marker at "lat,long" of the clinic. %7C
            // is the URL-encoded '|' that separates the marker's style parts, and the
            // constructor's key is appended.
            String map_url = "https://maps.googleapis.com/maps/api/staticmap?zoom=17&size=640x400&markers=icon:http://maps-assets.example/admin/assets/images/marker.png%7Clabel:G%7C" + drAppointmentList.get(position).getApo_cliniclat() + "," + drAppointmentList.get(position).getApo_cliniclong()+"&key="+map_key;
            String a = "http://clinic-backend.example/api/";
            String newstr = "";
            if (a != null) {
                if (newstr != null && a.length() > 0) {
                    int i = a.lastIndexOf("/");
                    if (i != -2) {
                        newstr = a.substring(1, i);
                        Log.e("NEWA", newstr);
                    }
                }
            }
            // Picasso loads the image asynchronously into ivMap, and a new load into the same view
            // replaces an earlier request from a recycled holder.
            Picasso.with(mContext).load(map_url).into(holder.ivMap);

            // The listener captures the position and holder of this bind, so a tap acts on the
            // item that was at that index when the row was bound.
            holder.llCancelAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastPosition = position;
                            // cancelAppo is passed as both title and message. yes and no are the
                            // labels read by the latest bind.
                            ProjectUtils.showAlertDialog(mContext, cancelAppo, cancelAppo, yes, no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Only the positive button sends the request.
                                            cancelAppoitment(position, holder);
                                            dialogInterface.dismiss();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                }
            });
        } else {
            holder.ivCancel.setVisibility(View.VISIBLE);

            holder.tvTime.setText(drAppointmentList.get(position).getApo_date());
            holder.tvDrName.setText(drAppointmentList.get(position).getApo_patient());
            holder.tvClinicName.setText(drAppointmentList.get(position).getApo_clinic());
            holder.tvAddress.setText(drAppointmentList.get(position).getApo_clinicadd());
            holder.tvOne.setText(cancelthisAoo);
            holder.llCancelAppointment.setOnClickListener(null);

            // Plain http at zoom 12, with no marker label and no key parameter.
            String map_url = "http://maps.googleapis.com/maps/api/staticmap?zoom=12&size=640x400&markers=icon:http://maps-assets.example/admin/assets/images/marker.png%7C" + drAppointmentList.get(position).getApo_cliniclat() + "," + drAppointmentList.get(position).getApo_cliniclong();
            Picasso.with(mContext).load(map_url).into(holder.ivMap);
        }

        // Set for every status. The origin is the location stored in preferences under LATI and
        // LONGI.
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
        // Origin and destination each become "lat,long". For example, origin 12.9,77.5 and a
        // clinic at 13.0,77.6 give saddr=12.9,77.5&daddr=13.0,77.6, opened by any app that handles
        // ACTION_VIEW for this URL.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + dest_latitude + "," + dest_longitude));
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException.
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The row count always follows the current size of the shared list.
        return drAppointmentList.size();
    }

    /**
     * Looks up the card's views once per inflated item so binds don't repeat findViewById. Both
     * appointment adapters create and bind this holder type.
     */
    public static class AppointmentHolder extends RecyclerView.ViewHolder {

        public CustomTextView tvTime, tvAddress;
        public CustomTextViewBold tvClinicName, tvDrName, tvOne;
        public LinearLayout llCancelAppointment, llclickMap;
        public ImageView ivMap, ivCancel;
        public CardView cardview;

        public AppointmentHolder(View itemView) {
            super(itemView);

            tvTime = (CustomTextView) itemView.findViewById(R.id.tvTime);
            tvAddress = (CustomTextView) itemView.findViewById(R.id.tvAddress);
            tvClinicName = (CustomTextViewBold) itemView.findViewById(R.id.tvClinicName);
            tvDrName = (CustomTextViewBold) itemView.findViewById(R.id.tvDrName);
            tvOne = (CustomTextViewBold) itemView.findViewById(R.id.tvOne);
            llCancelAppointment = (LinearLayout) itemView.findViewById(R.id.llCancelAppointment);
            ivMap = (ImageView) itemView.findViewById(R.id.ivMap);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
            ivCancel = (ImageView) itemView.findViewById(R.id.ivCancel);
            llclickMap = (LinearLayout) itemView.findViewById(R.id.llclickMap);
        }
    }

    /**
     * Shows a progress dialog and posts "cancel_appointment" for the row at position. The result
     * sets the row's status to "0", toggles ivCancel on the given holder and shows a toast.
     */
    public void cancelAppoitment(final int position,final AppointmentHolder holder) {
        ProjectUtils.showProgressDialog(mContext, true, "Please wait...");
        networkTask = new NetworkTask("cancel_appointment", getParam(position), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO apiName) {
                // The progress dialog is dismissed on success and on failure.
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    // The list item is marked cancelled too, so the next bind of this position
                    // draws it as cancelled.
                    drAppointmentList.get(position).setApo_status("0");
                    // Only this holder's view changes at once. The cancel listener stays on the
                    // row until the position is rebound.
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
     * Request fields: the temp user id and level from preferences, and the item's apo_id.
     */
    public ContentValues getParam(int position) {
        ContentValues cValues = new ContentValues();
        cValues.put("user_id", prefrence.getValue("temp_user_id"));
        cValues.put("user_level", prefrence.getValue("temp_user_level"));
        cValues.put("apo_id", drAppointmentList.get(position).getApo_id());
        // A fixed "0", the same status the success handler writes into the list.
        cValues.put("apo_status","0");
        Log.e("cancelAppoitment", cValues.toString());
        return cValues;
    }
}
