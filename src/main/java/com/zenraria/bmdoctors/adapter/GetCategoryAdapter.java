/*
 * Supplies one spiner_row text row per GetCategoryDTO.Data entry, showing its cat_name. Rows whose
 * cat_id matches the cat_id given to the constructor, compared ignoring case, are drawn in the
 * appTheam color to mark the current category.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.GetCategoryDTO;
import com.zenraria.bmdoctors.utils.CustomTextView;

import java.util.ArrayList;

public class GetCategoryAdapter extends BaseAdapter {

    ArrayList<GetCategoryDTO.Data> data;
    private Context context;
    int pos = -1;
    String cat_id = "";

    public GetCategoryAdapter(Context context, ArrayList<GetCategoryDTO.Data> data, String cat_id) {
        this.context = context;
        this.data = data;
        this.cat_id = cat_id;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // A new row is inflated on each call, so a row that does not match keeps the layout's
        // default color. No highlight carries over from a reused view.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spiner_row, parent, false);

        holder.cust_view = (CustomTextView) convertView.findViewById(R.id.cust_view);

        // Every entry that matches is highlighted, so duplicate ids in the data would color more
        // than one row.
        if (data.get(position).getCat_id().equalsIgnoreCase(cat_id)) {
            holder.cust_view.setText(data.get(position).getCat_name());
            holder.cust_view.setTextColor(context.getResources().getColor(R.color.appTheam));
        } else {
            holder.cust_view.setText(data.get(position).getCat_name());
        }
        return convertView;
    }

    static class ViewHolder {
        public CustomTextView cust_view;
    }
}
