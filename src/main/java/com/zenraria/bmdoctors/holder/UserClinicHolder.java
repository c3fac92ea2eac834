/*
 * Holds the views of one clinic entry in a list: a text per weekday, time and address texts, a map
 * image, a booking area and the card. All are found by id once in the constructor and left public,
 * so the binding code can fill each row without new lookups.
 */
package com.zenraria.bmdoctors.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.utils.CustomTextView;

public class UserClinicHolder extends RecyclerView.ViewHolder {

    /**
     * One text per day, named Monday through Sunday, then the time and address texts.
     */
    public CustomTextView tvMon, tvTue, tvWed, tvThu, tvFri, tvSat, tvSun, tvTime, tvAddress;
    public LinearLayout llBookAppointment;
    public ImageView ivMap;
    public CardView cardview;

    public UserClinicHolder(View itemView) {
        super(itemView);
        tvMon = (CustomTextView) itemView.findViewById(R.id.tvMon);
        tvTue = (CustomTextView) itemView.findViewById(R.id.tvTue);
        tvWed = (CustomTextView) itemView.findViewById(R.id.tvWed);
        tvThu = (CustomTextView) itemView.findViewById(R.id.tvThu);
        tvFri = (CustomTextView) itemView.findViewById(R.id.tvFri);
        tvSat = (CustomTextView) itemView.findViewById(R.id.tvSat);
        tvSun = (CustomTextView) itemView.findViewById(R.id.tvSun);
        tvTime = (CustomTextView) itemView.findViewById(R.id.tvTime);
        tvAddress = (CustomTextView) itemView.findViewById(R.id.tvAddress);
        // The booking area and the map image are separate views, so each can get its own click
        // listener.
        llBookAppointment = (LinearLayout) itemView.findViewById(R.id.llBookAppointment);
        ivMap = (ImageView) itemView.findViewById(R.id.ivMap);
        cardview = (CardView) itemView.findViewById(R.id.cardview);
    }
}
