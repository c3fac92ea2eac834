/*
 * Shows a list of payment records, each row giving plan name, amount prefixed by the currency
 * string, payment mode and payment date. Each bind first sets the four bold captions from the
 * language JSON kept in preferences. If parsing fails, the remaining captions keep whatever text
 * they already had, and the bind then fills the four value views from the record at that position.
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

public class AdapterPayment extends RecyclerView.Adapter<AdapterPayment.PaymentHolder> {

    private ArrayList<PlanDTO.Data.PaymentDetails> paymentDetails;
    private Context mContext;
    /**
     * Prepended with no separator, so currency "$" and amount "50" display as "$50".
     */
    private String currency;
    private SharedPrefrence prefrence;

    public AdapterPayment(final ArrayList<PlanDTO.Data.PaymentDetails> paymentDetails, final Context mContext , String currency) {
        this.paymentDetails = paymentDetails;
        this.mContext = mContext;
        this.currency = currency;
        prefrence = SharedPrefrence.getInstance(mContext);
    }

    @Override
    public PaymentHolder onCreateViewHolder(final ViewGroup parent, final int i) {

        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_payment, parent, false);
        PaymentHolder holder = new PaymentHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PaymentHolder holder, final int position) {

        // The captions are re-parsed from preferences on every bind and set in order, so a missing
        // "amount" key leaves the amount, mode and date captions unchanged while the plan name
        // caption is already set.
        try {

            JSONObject languageObject = new JSONObject(prefrence.getValue("language")).getJSONObject("data");
            holder.cBPlanName.setText(languageObject.getString("plan_name"));
            holder.cBAmount.setText(languageObject.getString("amount"));
            holder.cBPaymntMode.setText(languageObject.getString("payment_mode"));
            holder.cBPaymentDate.setText(languageObject.getString("payment_date"));

        } catch (Exception e) {
        }


        holder.tvCplanName.setText(paymentDetails.get(position).getPlan_name());
        holder.tvCplanAmount.setText(currency + paymentDetails.get(position).getAmount());
        holder.tvPaymentMode.setText(paymentDetails.get(position).getPayment_mode());
        holder.tvPaymentDate.setText(paymentDetails.get(position).getPayment_date());
    }

    @Override
    public int getItemCount() {
        return paymentDetails.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; it holds the four
     * value views and their four caption views.
     */
    public class PaymentHolder extends RecyclerView.ViewHolder {

        public CustomTextView tvCplanName, tvCplanAmount, tvPaymentMode, tvPaymentDate;
        public  CustomTextViewBold cBPlanName,cBAmount,cBPaymntMode ,cBPaymentDate;
        public PaymentHolder(final View itemView) {
            super(itemView);

            tvCplanName = (CustomTextView) itemView.findViewById(R.id.tvCplanName);
            tvCplanAmount = (CustomTextView) itemView.findViewById(R.id.tvCplanAmount);
            tvPaymentMode = (CustomTextView) itemView.findViewById(R.id.tvPaymentMode);
            tvPaymentDate = (CustomTextView) itemView.findViewById(R.id.tvPaymentDate);
            
            cBPlanName = (CustomTextViewBold) itemView.findViewById(R.id.cBPlanName);
            cBAmount = (CustomTextViewBold) itemView.findViewById(R.id.cBAmount);
            cBPaymntMode = (CustomTextViewBold) itemView.findViewById(R.id.cBPaymntMode);
            cBPaymentDate = (CustomTextViewBold) itemView.findViewById(R.id.cBPaymentDate);
        }
    }
}
