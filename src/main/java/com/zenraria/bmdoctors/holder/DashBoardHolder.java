/*
 * Holds the name label, image and clickable area of one category tile in a RecyclerView, found by
 * id once in the constructor.
 */
package com.zenraria.bmdoctors.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.utils.CustomTextViewSubHea;

public class DashBoardHolder extends RecyclerView.ViewHolder {

    public CustomTextViewSubHea tvCategoryName;
    public ImageView ivCategory;
    /**
     * The whole tile container, public so a click listener can be set on it.
     */
    public RelativeLayout rlClick;

    public DashBoardHolder(View itemView) {
        super(itemView);
        tvCategoryName = (CustomTextViewSubHea) itemView.findViewById(R.id.tvCategoryName);
        ivCategory = (ImageView) itemView.findViewById(R.id.ivCategory);
        rlClick = (RelativeLayout) itemView.findViewById(R.id.rlClick);
    }
}
