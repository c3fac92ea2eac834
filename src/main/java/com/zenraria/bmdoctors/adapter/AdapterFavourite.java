/*
 * Fills a list of favourite doctors from a FavouriteDTO, giving each row a picture, a name and
 * localised "view clinic" and "call now" labels. Every getView call inflates a fresh row and
 * ignores the recycled view. The arrow replaces the fragment in R.id.frame with a profile view and
 * writes the doctor id and a "go_to_fav" flag to preferences. The call label opens the dialer with
 * the doctor's mobile number. The view-clinic label stores the doctor's name and image URL, then
 * opens the clinic activity with the doctor id.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.activity.DrClinic;
import com.zenraria.bmdoctors.dto.FavouriteDTO;
import com.zenraria.bmdoctors.fragment.Favourite;
import com.zenraria.bmdoctors.fragment.ProfileView;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterFavourite extends BaseAdapter {
    SharedPrefrence prefrence;
    FavouriteDTO favouriteDTO;
    Favourite favourite;
    private ArrayList<FavouriteDTO.Data> dataArrayList;
    private Context context;
    private FragmentManager fm;

    public AdapterFavourite(FavouriteDTO favouriteDTO, Context context, Favourite favourite) {
        this.favouriteDTO = favouriteDTO;
        this.favourite = favourite;
        this.context = context;
        // The fragment manager is taken once, at construction, and the arrow's profile replacement
        // goes through it.
        fm = favourite.getFragmentManager();
        prefrence = SharedPrefrence.getInstance(context);
        // Rows come straight from the DTO's data list, so a null list fails in getCount.
        dataArrayList = favouriteDTO.getData();
    }

    @Override
    public int getCount() {
        return dataArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new holder and view are built on every call and the passed view is overwritten, so
        // rows are never reused.
        final ViewHolder holder = new ViewHolder();
        view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.adapter_directory, viewGroup, false);

        holder.clickCardView = (CardView) view.findViewById(R.id.clickCardView);
        holder.ivNext = (LinearLayout) view.findViewById(R.id.ivNext);
        holder.ivImage = (ImageView) view.findViewById(R.id.ivImage);
        holder.tvName = (CustomTextViewBold) view.findViewById(R.id.tvName);
        holder.tvCall = (CustomTextViewBold) view.findViewById(R.id.tvCall);
        holder.tvViewClinic = (CustomTextViewBold) view.findViewById(R.id.tvViewClinic);
        holder.tvPost = (CustomTextView) view.findViewById(R.id.tvPost);

        try {
            // Labels come from the "data" object of the language JSON, and on any failure the
            // layout's own text stays.
            JSONObject json_data = new JSONObject(prefrence.getValue("language"));
            JSONObject data = json_data.getJSONObject("data");
            holder.tvViewClinic.setText(data.getString("view_clinic"));
            holder.tvCall.setText(data.getString("call_now"));

        } catch (Exception e) {

        }

        try {
            JSONObject json_data = new JSONObject(prefrence.getValue("language"));
            JSONObject data = json_data.getJSONObject("data");
            holder.tvViewClinic.setText(data.getString("view_clinic"));
            holder.tvCall.setText(data.getString("call_now"));

        } catch (Exception e) {

        }
        // The picture URL is the DTO's base URL followed by the doctor's picture path, and the
        // dummy drawable shows while it loads.
        Picasso.with(context).load(favouriteDTO.getBase_url() + dataArrayList.get(position).getUser_pic()).
                placeholder(R.drawable.dummy).into(holder.ivImage);
        holder.tvName.setText(dataArrayList.get(position).getUser_name());

        holder.ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit is asynchronous and runs after this click handler returns, so the id and
                // flag written below are in place before the profile fragment starts.
                fm.beginTransaction().replace(R.id.frame, new ProfileView(), "profle").commit();
                prefrence.setValue("subcategory_id_profile", dataArrayList.get(position).getUser_id());
                prefrence.setBooleanValue("go_to_fav",true);
            }
        });

        holder.tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user places the
                // call, so no permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // The number is appended as is, so a null mobile number gives "tel:null".
                callIntent.setData(Uri.parse("tel:" + dataArrayList.get(position).getUser_mobile()));
                context.startActivity(callIntent);
            }
        });

        holder.tvViewClinic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, DrClinic.class);
                // The doctor id goes as the "subcategory_id" extra, while the name and full image
                // URL go to preferences as "doc_name" and "doc_image".
                in.putExtra("subcategory_id", dataArrayList.get(position).getUser_id());
                prefrence.setValue("doc_name", dataArrayList.get(position).getUser_name());
                prefrence.setValue("doc_image", (favouriteDTO.getBase_url() + dataArrayList.get(position).getUser_pic()));
                context.startActivity(in);
            }
        });

        return view;
    }

    /**
     * Holds one row's views only while getView runs and for its listeners, and is never set as the
     * view's tag.
     */
    static class ViewHolder {
        public CardView clickCardView;
        public LinearLayout ivNext;
        public ImageView ivImage;
        public CustomTextViewBold tvName;
        public CustomTextViewBold tvCall;
        public CustomTextViewBold tvViewClinic;
        public CustomTextView tvPost;
    }
}
