/*
 * Shows one row per time-slot string for a single clinic on a single date. Tapping a slot opens a
 * confirmation dialog, and choosing yes posts a "book_appointment" request through NetworkTask.
 * The slot list, clinic record and date come from the constructor, and the request adds the
 * logged-in user's id read from SharedPrefrence. Dialog texts come from the stored language JSON
 * and are kept in fields shared by all rows. The request outcome is shown as a toast.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.MyClinicDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class AdapterAppointmentNew extends RecyclerView.Adapter<AdapterAppointmentNew.ApointmentHolder> {
    private Context context;
    private Calendar calendar = Calendar.getInstance();
    private ArrayList<String> listTime;
    private MyClinicDTO.Data clinic_dto;
    private NetworkTask networkTask;
    private String mydate;
    private SharedPrefrence prefrence;
    /**
     * These labels are shared by every row and are rewritten on each bind, so a dialog shows
     * whatever the latest successful bind loaded.
     */
    String txtBooking = "", txtOK = "", txtConfirm = "", txtNO = "";


    public AdapterAppointmentNew(Context context, ArrayList<String> listTime, MyClinicDTO.Data clinic_dto, String mydate) {
        this.context = context;
        this.listTime = listTime;
        this.clinic_dto = clinic_dto;
        this.mydate = mydate;
        prefrence = SharedPrefrence.getInstance(context);
    }

    @Override
    public ApointmentHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_appointment, viewGroup, false);
        ApointmentHolder vh = new ApointmentHolder(v);
        return vh;

    }


    @Override
    public void onBindViewHolder(ApointmentHolder holder, final int position) {

        // Localized labels come from the stored language JSON; defaults stay if it is missing
        try {
            // The language JSON is parsed again for every bound row. If parsing or any key lookup
            // throws, the catch leaves the remaining fields at their previous values, which are
            // empty strings until one bind succeeds. Because the keys are read in order, a missing
            // "conf_book" still leaves txtBooking and txtOK updated.
            JSONObject languageObject = new JSONObject(prefrence.getValue("language")).getJSONObject("data");
            txtBooking = languageObject.getString("book_appo");
            txtOK = languageObject.getString("ok");
            txtConfirm = languageObject.getString("conf_book");
            txtNO = languageObject.getString("cancel");

        } catch (Exception e) {

        }

        // Every slot gets the gray_slot colour; nothing here sets a different colour per slot.
        holder.tvTime.setTextColor(context.getResources().getColor(R.color.gray_slot));
        holder.tvTime.setText(listTime.get(position));
        // The handler captures the final position, so confirming books the slot at the index this
        // row was bound to.
        holder.llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle(txtBooking)
                        .setMessage(txtConfirm)
                        .setPositiveButton(context.getString(R.string.yes_dialog), new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bookAppointement(position);
                            }

                        })
                        .setNegativeButton(context.getString(R.string.no_dialog), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Builds the parameters for the slot at pos, starts the POST and then registers the callback.
     * The callback pauses the progress dialog and reports success or failure with a toast.
     */
    private void bookAppointement(final int pos) {
        networkTask = new NetworkTask("book_appointment", getBookAPParam(pos), context);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                // The dialog is paused on every outcome; the failure branch pauses it a second
                // time.
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {

                    ProjectUtils.showToast(context, message);
                } else {

                    ProjectUtils.pauseProgressDialog();

                    // A non-empty server message is shown as is, and a null or empty message falls
                    // back to the generic server_error string.
                    if (message != null && message.length() > 0) {

                        ProjectUtils.showToast(context, message);
                    } else {

                        ProjectUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                }
            }
        });
    }


    /**
     * Sends cl_id, date (the constructor's date string), timing (the slot text exactly as
     * displayed) and user_id. For example, tapping the row at index 2 whose text is "10:30" sends
     * timing "10:30".
     */
    private ContentValues getBookAPParam(int pos) {
        ContentValues values = new ContentValues();
        values.put("cl_id", clinic_dto.getCl_id());
        values.put("date", mydate);
        values.put("timing", listTime.get(pos));
        // The stored user record is read fresh for each booking, with no null check, so a user
        // must be saved under "user_dto_list".
        values.put("user_id", prefrence.getUserDTO("user_dto_list").getData().getUser_id());
        return values;
    }

    @Override
    public int getItemCount() {
        return listTime.size();
    }

    /**
     * Caches the slot text view and its clickable container so binding does no view lookups.
     */
    public static class ApointmentHolder extends RecyclerView.ViewHolder {
        public CustomTextView tvTime;
        public LinearLayout llTime;


        public ApointmentHolder(View view) {
            super(view);
            tvTime = (CustomTextView) view.findViewById(R.id.tvTime);
            llTime = (LinearLayout) view.findViewById(R.id.llTime);
        }
    }
}
