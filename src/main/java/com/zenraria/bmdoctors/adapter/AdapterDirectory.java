/*
 * Lists directory entries as cards showing a picture, name and fee, with four tap targets. The
 * call button opens the dialer with the entry's mobile number. The arrow and the card both replace
 * R.id.frame with ProfileView after storing the entry's user id in SharedPrefrence. View-clinic
 * opens DrClinic only when ProjectUtils.checkLogin passes. Labels come from the stored language
 * JSON, and the localized fee label is kept in a field shared by all rows.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.DrClinic;
import com.zenraria.bmdoctors.dto.DirectoryDTO;
import com.zenraria.bmdoctors.fragment.Directory;
import com.zenraria.bmdoctors.fragment.ProfileView;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterDirectory extends RecyclerView.Adapter<AdapterDirectory.ViewHolder> {

    private ArrayList<DirectoryDTO.Data> dataArrayList;
    private Context context;
    Directory directory;
    SharedPrefrence prefrence;
    private FragmentManager fm;
    /**
     * feesKey holds the localized "fees" label. It is shared by all rows and keeps the value from
     * the last bind that read it successfully.
     */
    String feesKey = "", base_url;

    public AdapterDirectory(String base_url, ArrayList<DirectoryDTO.Data> dataArrayList, Context context, Directory directory) {
        this.dataArrayList = dataArrayList;
        this.directory = directory;
        this.context = context;
        this.fm = directory.getFragmentManager();
        this.base_url = base_url;
        prefrence = SharedPrefrence.getInstance(context);

    }

    @Override
    public AdapterDirectory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_directory, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterDirectory.ViewHolder holder, final int position) {
        // Localized labels come from the stored language JSON; defaults stay if it is missing
        try {
            // If the JSON is missing or any key lookup fails, the labels keep their layout text
            // and feesKey keeps its previous value, which is empty until a bind succeeds.
            JSONObject languageObject = new JSONObject(prefrence.getValue("language")).getJSONObject("data");
            holder.tvCall.setText(languageObject.getString("call_now"));
            holder.tvFees.setText(languageObject.getString("fees"));
            feesKey = languageObject.getString("fees");
            holder.tvViewClinic.setText(languageObject.getString("view_clinic"));

        } catch (Exception e) {

        }
        // The picture path is appended to base_url without an empty check, unlike the review
        // adapter.
        Picasso.with(context).load(base_url + dataArrayList.get(position).getUser_pic()).placeholder(R.drawable.dummy).into(holder.ivImage);
        holder.tvName.setText(dataArrayList.get(position).getUser_name());
        // tvPost is cleared on every bind, so a recycled row never keeps earlier text.
        holder.tvPost.setText("");
        // This replaces the plain label set above with the label, a space and the fee. For
        // example, feesKey "Fees" and fee "500" give "Fees 500".
        holder.tvFees.setText(feesKey + " " + dataArrayList.get(position).getUser_fees());
        holder.tvCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + dataArrayList.get(position).getUser_mobile()));
                context.startActivity(callIntent);

            }
        });


        // The arrow stores the user id and the entry's fav flag, and clears go_to_fav before
        // ProfileView reads them.
        holder.ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fm.beginTransaction().replace(R.id.frame, new ProfileView(), "profle").commit();

                prefrence.setValue("subcategory_id_profile", dataArrayList.get(position).getUser_id());
                prefrence.setValue("fav_tag", dataArrayList.get(position).getFav());
                prefrence.setBooleanValue("go_to_fav", false);

            }
        });

        // The card stores the user id and go_to_fav but not fav_tag, so ProfileView sees whatever
        // fav_tag value was stored last.
        holder.clickCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fm.beginTransaction().replace(R.id.frame, new ProfileView(), "profle").commit();

                prefrence.setValue("subcategory_id_profile", dataArrayList.get(position).getUser_id());
                prefrence.setBooleanValue("go_to_fav", false);

            }
        });
        holder.tvViewClinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logged in, the user id is passed as an intent extra while the name and full
                // image URL go into SharedPrefrence. DrClinic is then started from the Directory
                // fragment.
                if (ProjectUtils.checkLogin(context)) {
                    Intent in = new Intent(context, DrClinic.class);
                    in.putExtra("subcategory_id", dataArrayList.get(position).getUser_id());
                    prefrence.setValue("doc_name", dataArrayList.get(position).getUser_name());
                    prefrence.setValue("doc_image", base_url + dataArrayList.get(position).getUser_pic());
                    directory.startActivity(in);
                } else {
                    // This message is a fixed string, not taken from the language JSON.
                    ProjectUtils.showToast(context, "Please login to continue");
                }

            }
        });

    }




    @Override
    public int getItemCount() {
        // There is one card per directory entry.
        return dataArrayList.size();
    }

    /**
     * Looks up every view of a card once; the casts require the layout ids to have exactly these
     * widget types.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;
        public LinearLayout ivNext;
        public CardView clickCardView;
        public CustomTextViewBold tvName, tvCall, tvViewClinic;
        public CustomTextView tvPost, tvFees;


        public ViewHolder(View view) {
            super(view);


            clickCardView = (CardView) view.findViewById(R.id.clickCardView);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            ivNext = (LinearLayout) view.findViewById(R.id.ivNext);
            tvName = (CustomTextViewBold) view.findViewById(R.id.tvName);
            tvCall = (CustomTextViewBold) view.findViewById(R.id.tvCall);
            tvViewClinic = (CustomTextViewBold) view.findViewById(R.id.tvViewClinic);
            tvPost = (CustomTextView) view.findViewById(R.id.tvPost);
            tvFees = (CustomTextView) view.findViewById(R.id.tvFees);
        }
    }
}
