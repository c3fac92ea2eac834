/*
 * Binds a list of review entries to rows inflated from adapter_all_review, each row showing the
 * reviewer's picture, name and comment text. The constructor also reads the stored user record
 * from SharedPrefrence under "user_dto_list". The list passed in is the only source of rows:
 * onBindViewHolder reads it by position and getItemCount reports its size.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.ProfileDTO;
import com.zenraria.bmdoctors.dto.UserDTO;
import com.zenraria.bmdoctors.fragment.ProfileView;
import com.zenraria.bmdoctors.holder.ReviewHolder;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterAllReview extends RecyclerView.Adapter<ReviewHolder> {
    private Context context;
    private String base_url;
    private ArrayList<ProfileDTO.Data.Reviews> reviewList;
    private UserDTO userDTO;
    private UserDTO.Data userDATA;
    private SharedPrefrence prefrence;
    private ProfileView profileView;

    public AdapterAllReview(ProfileView profileView, Context context, ArrayList<ProfileDTO.Data.Reviews> reviewList, String base_url) {
        this.profileView = profileView;
        this.reviewList = reviewList;
        this.context = context;
        this.base_url = base_url;
        prefrence = SharedPrefrence.getInstance(context);
        userDTO = prefrence.getUserDTO("user_dto_list");
        // getData is called on the stored record with no check, so a user record must already be
        // saved under "user_dto_list" before this adapter is built.
        userDATA = userDTO.getData();
    }

    @Override
    public ReviewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_all_review, viewGroup, false);
        ReviewHolder vh = new ReviewHolder(v);
        return vh;

    }


    @Override
    public void onBindViewHolder(ReviewHolder holder, final int position) {

        // An empty picture path skips the Picasso request. A non-empty path is appended directly
        // to base_url, so base_url must end exactly where the relative path begins.
        if (!reviewList.get(position).getUser_pic().equalsIgnoreCase("")) {
            Picasso.with(context).load(base_url + reviewList.get(position).getUser_pic()).placeholder(R.drawable.dummy).into(holder.ivImage);
        }
        holder.tvName.setText(reviewList.get(position).getUser_name());
        holder.tvReview.setText(reviewList.get(position).getRat_comment());
    }


    @Override
    public int getItemCount() {
        // There is one row per review, and an empty list shows no rows.
        return reviewList.size();
    }


}
