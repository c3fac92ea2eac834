/*
 * Holds the views of one clinic row, looked up once when the row is created and reused each time
 * RecyclerView rebinds it to another clinic. Every field is public so the binding code can set
 * texts, listeners and the switch state directly.
 */
package com.zenraria.bmdoctors.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;
import com.suke.widget.SwitchButton;

public class ClinicHolder extends RecyclerView.ViewHolder {

    /**
     * Each field is found by the id of the same or a similar name; an id absent from the row
     * layout leaves that field null.
     */
    public CustomTextView addressTV, clinicNameTV, contactTV, tveditClinic, tvDeleteClinic,tvStatus;
    /**
     * Bold labels under the ids name, contact and address, separate from the regular-font value
     * texts above.
     */
    public CustomTextViewBold name, contact, address;
    public RelativeLayout rlView;
    public CardView cardview;
    public SwitchButton switchButton;

    public ClinicHolder(View itemView) {
        super(itemView);
        addressTV = (CustomTextView) itemView.findViewById(R.id.addressTV);
        clinicNameTV = (CustomTextView) itemView.findViewById(R.id.clinicNameTV);
        contactTV = (CustomTextView) itemView.findViewById(R.id.contactTV);
        tveditClinic = (CustomTextView) itemView.findViewById(R.id.tveditClinic);
        tvDeleteClinic = (CustomTextView) itemView.findViewById(R.id.tvDeleteClinic);
        name = (CustomTextViewBold) itemView.findViewById(R.id.name);
        contact = (CustomTextViewBold) itemView.findViewById(R.id.contact);
        address = (CustomTextViewBold) itemView.findViewById(R.id.address);
        tvStatus=(CustomTextView)itemView.findViewById(R.id.tvStatus);
        rlView = (RelativeLayout) itemView.findViewById(R.id.rlView);
        cardview = (CardView) itemView.findViewById(R.id.cardview);
        // Toggle from the com.suke.widget library, found under the id switch_button.
        switchButton=(SwitchButton)itemView.findViewById(R.id.switch_button);
    }
}
