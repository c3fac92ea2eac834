/*
 * Binds clinic records to cards in a RecyclerView and lets the doctor edit, delete or switch each
 * clinic on or off. Label text comes from the JSON stored in the "language" preference, and row
 * values come from MyClinicDTO.Data. Edit opens AddNewClinic with flag 2 and the clinic entry.
 * Delete asks for confirmation, then posts delete_clinic and removes the row on success. The
 * switch posts clinic_status with the new state. Both requests send the doctor's user_id, read
 * once from the stored DoctorLoginDTO when the adapter is built, together with the clinic's cl_id.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.AddNewClinic;
import com.zenraria.bmdoctors.dto.DoctorLoginDTO;
import com.zenraria.bmdoctors.dto.MyClinicDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.holder.ClinicHolder;
import com.zenraria.bmdoctors.https.NetworkTask;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterViewClinic extends RecyclerView.Adapter<ClinicHolder> {

    private Context mContext;
    private ArrayList<MyClinicDTO.Data> clinicList;
    /**
     * Holds only the latest request. Each delete or status change replaces it, and earlier tasks
     * keep running with their own callbacks.
     */
    private NetworkTask networkTask;
    SharedPrefrence prefrence;
    /**
     * Read once in the constructor and used by both request builders. A null DTO would make
     * getParam and getParamClinicVisibility throw on their first line.
     */
    DoctorLoginDTO doctorDTO;
    Animation slideUp;


    /**
     * Set when a delete is tapped. It stays -1 until the first tap.
     */
    int lastPosition = -1;
    String tempDelete = "", tempOk = "", tempCancel = "";


    public AdapterViewClinic(Context mContext, ArrayList<MyClinicDTO.Data> clinicList) {
        this.mContext = mContext;
        this.clinicList = clinicList;

        prefrence = SharedPrefrence.getInstance(mContext);
        doctorDTO = prefrence.getDoctorDTO("doctor_dto_list");

    }

    @Override
    public ClinicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add, parent, false);

        return new ClinicHolder(v);
    }

    @Override
    public void onBindViewHolder(final ClinicHolder holder, final int position) {

        try {
            // Parses the whole stored language JSON on each bind and takes its "data" object. If
            // the preference is missing or a key is absent, the empty catch swallows the error.
            // Labels set before the failing key keep their new text, and the rest keep the
            // layout's text.
            JSONObject jsonObject = new JSONObject(prefrence.getValue("language")).getJSONObject("data");

            // Each label gets a colon suffix, e.g. a "Name" entry becomes "Name  : ", while the
            // matching value goes into a separate view below.
            holder.name.setText(jsonObject.getString("clinic_name") + "  : ");
            holder.contact.setText(jsonObject.getString("contact_number") + "   : ");
            holder.address.setText(jsonObject.getString("address") + "   : ");
            holder.tveditClinic.setText(jsonObject.getString("edit"));
            holder.tvDeleteClinic.setText(jsonObject.getString("delete"));
            holder.tvStatus.setText(jsonObject.getString("status"));
        } catch (Exception e) {

        }
        holder.addressTV.setText(clinicList.get(position).getCl_address());
        holder.clinicNameTV.setText(clinicList.get(position).getCl_name());
        holder.contactTV.setText(clinicList.get(position).getCl_contact());

        // Status "1" turns the switch on. Any other value turns it off.
        holder.switchButton.setChecked(clinicList.get(position).getCl_status().equalsIgnoreCase("1"));

        holder.tveditClinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, AddNewClinic.class);
                in.putExtra("flag", 2);
                // The clinic entry travels as an Intent extra, so MyClinicDTO.Data must be
                // Serializable or Parcelable for this putExtra call to compile.
                in.putExtra("clinic_list", clinicList.get(position));
                mContext.startActivity(in);
            }
        });

        holder.tvDeleteClinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastPosition = position;
                // The title and the button texts are fixed English strings, not the localized
                // labels loaded at the top of this method.
                ProjectUtils.showAlertDialog(mContext, " delete", "", "Continue", "Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Runs only when Continue is pressed. Cancel just closes the
                                // dialog without sending anything.
                                deleteClinic(position);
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


        // The listener is attached after setChecked has run, so setting the initial switch state
        // during bind does not send a request through this listener.
        holder.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each change is kept in the list, so the row is drawn again as it is now, and the
                // switch's current state is sent to the server. If the request fails, the switch
                // is not turned back.
                clinicList.get(position).setCl_status(isChecked ? "1" : "0");
                setClinicVisibility(holder.switchButton, position);
            }
        });

    }

    /**
     * Posts clinic_status without showing a progress dialog first. The callback still calls
     * pauseProgressDialog. It then toasts the server message on success, and on failure it toasts
     * that message or server_error when the message is null or empty.
     */
    private void setClinicVisibility(SwitchButton switchButton, int position) {
        networkTask = new NetworkTask("clinic_status", getParamClinicVisibility(switchButton, position), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();

                Log.e("output", String.valueOf(output));
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                } else {
                    if (message != null && message.length() > 0)
                        ProjectUtils.showToast(mContext, message);
                    else
                        ProjectUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                }
            }
        });

    }

    /**
     * Reads the switch itself rather than the list entry: checked gives cl_status "1", unchecked
     * gives "0". The two agree because the listener writes the entry before calling this.
     */
    private ContentValues getParamClinicVisibility(SwitchButton switchButton, int position) {
        ContentValues values = new ContentValues();
        values.put("user_id", doctorDTO.getData().getUser_id());
        values.put("cl_id", clinicList.get(position).getCl_id());
        if (switchButton.isChecked()) {
            values.put("cl_status", "1");
        } else {
            values.put("cl_status", "0");
        }
        return values;
    }

    /**
     * Slides the view in from the right over 900 ms, ending at its resting place. It starts from
     * the view's own width, or from half the card width when the view has no height yet. The view
     * is made VISIBLE right away so the slide can be seen.
     */
    public void slidefromRightToLeft(ClinicHolder holder, View view) {
        TranslateAnimation animate;
        // A height of 0 means the view has not been laid out (for example, it was GONE), so its
        // own width cannot be used. Half the card's width is used as the start offset instead.
        if (view.getHeight() == 0) {
            animate = new TranslateAnimation(holder.cardview.getWidth() / 2, 0,
                    0,
                    0
            );
        } else {
            animate = new TranslateAnimation(view.getWidth(),
                    0,
                    0,
                    0
            );
        }
        animate.setDuration(900);
        // Keeps the starting offset applied before the animation starts, so the view does not
        // appear in its final place first.
        animate.setFillBefore(true);
        view.startAnimation(animate);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the view rightward by its own width, or by half the card width when it has no
     * height yet. The view is set GONE as soon as the animation starts.
     */
    public void slidefromLeftToRight(ClinicHolder holder, View view) {
        TranslateAnimation animate;
        if (view.getHeight() == 0) {
            animate = new TranslateAnimation(0,
                    holder.cardview.getWidth() / 2,
                    0,
                    0);

        } else {
            animate = new TranslateAnimation(0,
                    view.getWidth(),
                    0,
                    0
            );
        }
        animate.setDuration(900);
        animate.setFillBefore(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return clinicList.size();
    }

    /**
     * Shows a progress dialog, then posts delete_clinic for the given position. On success it
     * removes the entry at that position and redraws the whole list. On failure it shows the server
     * message, or server_error when that message is null or empty.
     */
    public void deleteClinic(final int position) {
        ProjectUtils.showProgressDialog(mContext, true, "Please wait...");
        networkTask = new NetworkTask("delete_clinic", getParam(position), mContext);
        networkTask.execute("POST");
        networkTask.setOnTaskFinishedEvent(new NetworkTask.AsyncResponse() {
            @Override
            public void processFinish(boolean output, String message, ProjectDTO projectDTO) {
                ProjectUtils.pauseProgressDialog();
                Log.e("output", String.valueOf(output));
                if (output) {
                    ProjectUtils.showToast(mContext, message);
                    // Removes the entry at the position captured at bind time.
                    // notifyDataSetChanged then rebinds every row, so the remaining rows get new
                    // listeners with their updated positions.
                    clinicList.remove(position);
                    notifyDataSetChanged();
                } else {
                    if (message != null && message.length() > 0)
                        ProjectUtils.showToast(mContext, message);
                    else
                        ProjectUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Builds the delete request body: the same user_id and cl_id pair as the status request, but
     * without cl_status. It also logs the values under the "Delete_Clinic" tag.
     */
    public ContentValues getParam(int position) {
        ContentValues values = new ContentValues();
        values.put("user_id", doctorDTO.getData().getUser_id());
        values.put("cl_id", clinicList.get(position).getCl_id());
        Log.e("Delete_Clinic", values.toString());
        return values;
    }
}
