/*
 * Holds the views of one review row: a round avatar from the de.hdodenhof CircleImageView library,
 * a bold name, the review text and the card around them. They are looked up by id once, when the
 * holder is made.
 */
package com.zenraria.bmdoctors.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewBold;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReviewHolder extends RecyclerView.ViewHolder {

    public CircleImageView ivImage;
    public CustomTextViewBold tvName;
    public CustomTextView tvReview;
    public CardView reviewCardView;

    public ReviewHolder(View itemView) {
        super(itemView);
        ivImage = (CircleImageView) itemView.findViewById(R.id.ivImage);
        tvName = (CustomTextViewBold) itemView.findViewById(R.id.tvName);
        tvReview = (CustomTextView) itemView.findViewById(R.id.tvReview);
        reviewCardView = (CardView) itemView.findViewById(R.id.reviewCardView);
    }
}
