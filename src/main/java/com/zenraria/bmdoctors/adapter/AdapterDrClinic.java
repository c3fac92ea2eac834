/*
 * Binds each clinic in a list to a card showing its name, address, two time ranges, a static map
 * image and seven day labels coloured by whether the clinic opens that day. The booking label
 * comes from a JSON language string kept in shared preferences. Tapping the card writes the clinic
 * id to preferences and opens the appointment screen with the clinic as an extra. Tapping the map
 * area opens directions from the user's stored coordinates to the clinic. The days field is shared
 * between onBindViewHolder and dayColor, so each bind must set it before any day is coloured.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.AppoitmentNew;
import com.zenraria.bmdoctors.activity.DrClinic;
import com.zenraria.bmdoctors.dto.MyClinicDTO;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * The clinic list is kept as given, not copied, and the position captured by each listener indexes
 * into it when the click happens.
 */
public class AdapterDrClinic extends RecyclerView.Adapter<AdapterDrClinic.DrClinicHolder> {

    private DrClinic drClinic;
    private ArrayList<MyClinicDTO.Data> clinicList;
    private SharedPrefrence prefrence;
    private Calendar calendar;
    private double lati;
    private double longi;
    private ArrayList<String> cl_coordinates;
    /**
     * Holds the open-day codes of the row being bound, is overwritten on every bind, and is read
     * only by dayColor.
     */
    private ArrayList<String> days;

    /**
     * An empty value turns off loading of the static map image. It must not be null, since
     * equalsIgnoreCase is called on it.
     */
    String google_map;

    /**
     * Finds every view of one card once, when the holder is created, so binding only sets text,
     * colours and listeners.
     */
    public static class DrClinicHolder extends RecyclerView.ViewHolder {
        public CustomTextView tvMon;
        public CustomTextView tvTue;
        public CustomTextView tvWed;
        public CustomTextView tvThu;
        public CustomTextView tvFri;
        public CustomTextView tvSat;
        public CustomTextView tvSun;
        public CustomTextView tvTime;
        public CustomTextView tvAddress;
        public CustomTextViewBold tvClinicName;
        public CustomTextViewBold tvBooktxt;
        public LinearLayout llBookAppointment;
        public ImageView ivMap;
        public CardView cardview;
        public LinearLayout llclickMap;

        public DrClinicHolder(View itemView) {
            super(itemView);
            this.tvMon = (CustomTextView) itemView.findViewById(R.id.tvMon);
            this.tvTue = (CustomTextView) itemView.findViewById(R.id.tvTue);
            this.tvWed = (CustomTextView) itemView.findViewById(R.id.tvWed);
            this.tvThu = (CustomTextView) itemView.findViewById(R.id.tvThu);
            this.tvFri = (CustomTextView) itemView.findViewById(R.id.tvFri);
            this.tvSat = (CustomTextView) itemView.findViewById(R.id.tvSat);
            this.tvSun = (CustomTextView) itemView.findViewById(R.id.tvSun);
            this.tvTime = (CustomTextView) itemView.findViewById(R.id.tvTime);
            this.tvAddress = (CustomTextView) itemView.findViewById(R.id.tvAddress);
            this.tvClinicName = (CustomTextViewBold) itemView.findViewById(R.id.tvClinicName);
            this.tvBooktxt = (CustomTextViewBold) itemView.findViewById(R.id.tvBooktxt);
            this.llBookAppointment = (LinearLayout) itemView.findViewById(R.id.llBookAppointment);
            this.ivMap = (ImageView) itemView.findViewById(R.id.ivMap);
            this.cardview = (CardView) itemView.findViewById(R.id.cardview);
            this.llclickMap = (LinearLayout) itemView.findViewById(R.id.llclickMap);

        }
    }

    public AdapterDrClinic(String google_map, DrClinic drClinic, ArrayList<MyClinicDTO.Data> clinicList) {
        this.google_map = google_map;
        this.drClinic = drClinic;
        this.clinicList = clinicList;
        calendar = Calendar.getInstance();
        // Preferences supply the language JSON and the user's coordinates, and receive the chosen
        // clinic id.
        this.prefrence = SharedPrefrence.getInstance(drClinic);

    }

    @Override
    public DrClinicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params apply, and attachToRoot is false because
        // the RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dr_clinic,
                parent, false);
        DrClinicHolder vh = new DrClinicHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DrClinicHolder holder, final int position) {
        try {
            // The language value is a JSON string with a "data" object of labels. If it is missing
            // or lacks "book_appointment", the exception is swallowed and the label keeps its
            // current text.
            JSONObject json_data = new JSONObject(prefrence.getValue("language"));
            JSONObject data = json_data.getJSONObject("data");
            holder.tvBooktxt.setText(data.getString("book_appointment"));
        } catch (Exception e) {

        }

        holder.tvAddress.setText(clinicList.get(position).getCl_address());
        holder.tvClinicName.setText(clinicList.get(position).getCl_name());
        // Joins the morning and evening ranges. For example, 09:00, 13:00, 17:00 and 21:00 give
        // "09:00 to 13:00|17:00 to 21:00", and a null time prints as "null".
        holder.tvTime.setText(clinicList.get(position).getCl_motime() + " to " + clinicList.get(position)
                .getCl_mctime() + "|" + clinicList.get(position).getCl_eotime() + " to " + clinicList.get(position).getCl_ectime());

        if (!google_map.equalsIgnoreCase("")) {
            // The marker is placed at the clinic's latitude and longitude at zoom 17 and size
            // 640x400, and %7C is the URL-encoded '|' that separates marker options.
            String map_url = "https://maps.googleapis.com/maps/api/staticmap?zoom=17&size=640x400&markers=icon:" +
                    "http://clinic-assets.example/admin/assets/images/marker.png%7Clabel:G%7C" +
                    clinicList.get(position).getCl_lat() + "," + clinicList.get(position).getCl_long() +
                    "&key=YOUR_GOOGLE_MAPS_API_KEY";

            Picasso.with(drClinic).load(map_url).into(holder.ivMap);
        }

        // This must run before the dayColor calls below, which read the field.
        days = clinicList.get(position).getCl_open_days();

        // Day codes are matched exactly and case-sensitively against three-letter upper-case
        // names. A day whose code is present is coloured as open, any other as closed.
        holder.tvSun.setTextColor(dayColor("SUN"));
        holder.tvMon.setTextColor(dayColor("MON"));
        holder.tvTue.setTextColor(dayColor("TUE"));
        holder.tvWed.setTextColor(dayColor("WED"));
        holder.tvThu.setTextColor(dayColor("THU"));
        holder.tvFri.setTextColor(dayColor("FRI"));
        holder.tvSat.setTextColor(dayColor("SAT"));

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(drClinic, AppoitmentNew.class);
                // Passing the DTO as an extra requires MyClinicDTO.Data to be Serializable or
                // Parcelable.
                in.putExtra("clinic_dto", clinicList.get(position));
                // Written before startActivity, so the id is already in preferences when the new
                // screen starts.
                prefrence.setValue("cl_uid", clinicList.get(position).getCl_uid());
                drClinic.startActivity(in);
            }
        });

        holder.llclickMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start point is read from preferences at click time, so the latest saved LATI
                // and LONGI values are used.
                startNavigation(prefrence.getValue(SharedPrefrence.LATI), prefrence.getValue(SharedPrefrence.LONGI),
                        clinicList.get(position).getCl_lat(),
                        clinicList.get(position).getCl_long());
            }
        });


    }

    /** The colour of a day of the bound clinic: open when its code is in days, closed otherwise. */
    private int dayColor(String day) {
        // A null days list throws here, so every clinic needs an open-days list, and an empty list
        // shows all seven days as closed.
        return drClinic.getResources().getColor(days.contains(day) ? R.color.textColor_header : R.color.day_off);
    }

    private void startNavigation(String startLat, String startLong, String endLat, String endLong) {
        // saddr is the start and daddr the destination, each given as "lat,long". ACTION_VIEW lets
        // the system choose a handling app, and startActivity throws ActivityNotFoundException if
        // none exists.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=" + startLat + "," + startLong + "&daddr=" + endLat + "," + endLong));
        drClinic.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size at the moment RecyclerView asks.
        return clinicList.size();
    }
}
