/*
 * Supplies subcategory entries to an AdapterView, one spiner_row per entry showing its sub_name.
 * The list is held by reference, so changes made by its owner appear after notifyDataSetChanged.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.GetSubCategoryDTO;
import com.zenraria.bmdoctors.utils.CustomTextView;

import java.util.ArrayList;

/**
 * Spinner adapter for subcategories; each row shows sub_name.
 */
public class GetSubCategory extends BaseAdapter {

    ArrayList<GetSubCategoryDTO.Data> data;
    private Context context;

    public GetSubCategory(Context context, ArrayList<GetSubCategoryDTO.Data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, not a subcategory id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so no recycled row carries
        // state over.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spiner_row, parent, false);
        CustomTextView cust_view = (CustomTextView) convertView.findViewById(R.id.cust_view);
        cust_view.setText(data.get(position).getSub_name());
        return convertView;
    }
}
