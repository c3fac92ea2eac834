/*
 * Shows search results from a directory response as cards with a photo, a name, subtitle text, a
 * call action and a next arrow. Photos load through Picasso from the response's base URL joined to
 * each entry's picture path, with a placeholder drawable shown while loading. The next arrow swaps
 * the fragment in the frame container for a profile view and stores the chosen user id and a
 * go_to_fav flag in preferences. The call text opens the dialer with the entry's mobile number.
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

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.DirectoryDTO;
import com.zenraria.bmdoctors.fragment.ProfileView;
import com.zenraria.bmdoctors.fragment.Search;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterSearch extends RecyclerView.Adapter<AdapterSearch.ViewHolder> {

    /**
     * Taken from directoryDTO once in the constructor, while the base URL is read from
     * directoryDTO again on each bind.
     */
    private ArrayList<DirectoryDTO.Data> dataArrayList;
    private Context context;
    private FragmentManager fm;
    Search search;
    private DirectoryDTO directoryDTO;
    SharedPrefrence prefrence;

    public AdapterSearch(final DirectoryDTO dirDtoObj, final Search search, final Context context) {
        this.directoryDTO = dirDtoObj;
        this.search = search;
        this.context = context;
        // The Search fragment's manager, captured once at construction and used later for the
        // profile transaction.
        fm = search.getFragmentManager();

        prefrence = SharedPrefrence.getInstance(context);

        dataArrayList = directoryDTO.getData();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search, parent, false);
        ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    /**
     * Uses the position as the id; RecyclerView consults it only when stable ids are enabled,
     * which this adapter does not do itself.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewBold tvName, tvCall;
        public CustomTextView tvPost;
        public ImageView ivImage, ivNext;
        public CardView clickCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            clickCardView = (CardView) itemView.findViewById(R.id.clickCardView);
            ivNext = (ImageView) itemView.findViewById(R.id.ivNext);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            tvName = (CustomTextViewBold) itemView.findViewById(R.id.tvName);
            tvCall = (CustomTextViewBold) itemView.findViewById(R.id.tvCall);
            tvPost = (CustomTextView) itemView.findViewById(R.id.tvPost);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {


            JSONObject languageObject = new JSONObject(prefrence.getValue("language")).getJSONObject("data");

            // Only the call caption is localized; if parsing fails, it keeps its existing text.
            holder.tvCall.setText(languageObject.getString("call_now"));

        } catch (Exception e) {
        }



        // The URL is plain concatenation, so base "uploads/" and picture "a.jpg" give
        // "uploads/a.jpg", and the base must already end with its separator.
        Picasso.with(context).load(directoryDTO.getBase_url() + dataArrayList.get(position).getUser_pic()).placeholder(R.drawable.dummy).into(holder.ivImage);
        holder.tvName.setText(dataArrayList.get(position).getUser_name());
        holder.tvPost.setText(dataArrayList.get(position).getUser_sub());

        holder.ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // commit only schedules the transaction, so the two preference writes below
                // complete before the profile fragment is actually created.
                fm.beginTransaction().replace(R.id.frame, new ProfileView(), "profle").commit();
                prefrence.setValue("subcategory_id_profile", dataArrayList.get(position).getUser_id());

                prefrence.setBooleanValue("go_to_fav",true);

            }
        });

        holder.tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // The stored mobile value is appended raw after "tel:" with no formatting or
                // validation.
                callIntent.setData(Uri.parse("tel:" + dataArrayList.get(position).getUser_mobile()));

                // ACTION_DIAL only opens the dialer with the number filled in; the user places the
                // call, so no permission is needed.
                context.startActivity(callIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

}
