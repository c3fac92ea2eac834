/*
 * Shows category tiles, each with an image and a name. Tapping a tile replaces the fragment in
 * R.id.frame with SubCategory and stores the tile's category id and name in SharedPrefrence under
 * the "_sub" keys. The context and fragment manager are taken from Home when the adapter is built,
 * and every row's data comes from the list given to the constructor.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ahmadrosid.svgloader.SvgLoader;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.CategoryDTO;
import com.zenraria.bmdoctors.fragment.Home;
import com.zenraria.bmdoctors.fragment.SubCategory;
import com.zenraria.bmdoctors.holder.DashBoardHolder;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterDashboard extends RecyclerView.Adapter<DashBoardHolder> {
    private Context context;
    private Home home;
    private String base_url;
    private ArrayList<CategoryDTO.Data> categoryDTOList;
    SharedPrefrence prefrence;
    private FragmentManager fm;

    public AdapterDashboard(String base_url, ArrayList<CategoryDTO.Data> categoryDTOList, Home home) {
        // The context and fragment manager are read from Home once, so Home must be attached to
        // its activity when this adapter is created.
        context = home.getActivity();
        this.categoryDTOList = categoryDTOList;
        this.home = home;
        this.base_url = base_url;
        fm = home.getFragmentManager();
        prefrence = SharedPrefrence.getInstance(context);

    }

    @Override
    public DashBoardHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dasboard, viewGroup, false);
        DashBoardHolder vh = new DashBoardHolder(v);
        return vh;

    }


    @Override
    public void onBindViewHolder(DashBoardHolder holder, final int position) {
        // SVG icons need a dedicated loader; other formats go through Picasso
        if (categoryDTOList.get(position).getCat_image().contains(".svg")) {
            // contains matches ".svg" anywhere in the path, so "a.svg" and "a.svg.png" both take
            // the SVG branch.
            SvgLoader.pluck()
                    .with(home.getActivity())
                    .setPlaceHolder(R.mipmap.ic_launcher, R.mipmap.ic_launcher)
                    .load(base_url + categoryDTOList.get(position).getCat_image(), holder.ivCategory);
        } else {

            // Every other path, including one with no extension, goes to Picasso with the dummy
            // placeholder.
            Picasso.with(context).load(base_url + categoryDTOList.get(position).getCat_image()).placeholder(R.drawable.dummy).into(holder.ivCategory);

        }

        holder.tvCategoryName.setText(categoryDTOList.get(position).getCat_name());
        holder.rlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit only schedules the replacement. The two values below are written in the
                // same click handler, before that scheduled transaction runs.
                fm.beginTransaction().replace(R.id.frame, new SubCategory(), "subcategory").commit();

                prefrence.setValue("subcategory_id_sub", categoryDTOList.get(position).getCat_id());
                prefrence.setValue("subcategory_name_sub", categoryDTOList.get(position).getCat_name());

            }
        });

    }


    @Override
    public int getItemCount() {
        // There is one tile per category entry.
        return categoryDTOList.size();
    }


}
