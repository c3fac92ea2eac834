/*
 * Builds the subcategory cards from a list of SubCategoryDTO.Data entries, each card showing an
 * image, a doctor-count line and the subcategory name. The image URL is base_url followed by the
 * entry's sub_image. Names that contain ".svg" are loaded through SvgLoader, bound to the
 * SubCategory fragment's activity. All other names are loaded through Picasso with a drawable
 * placeholder. Tapping a card whose doctor_total is "0" only shows a dialog. Any other total swaps
 * the Directory fragment into R.id.frame and stores the entry's id and name in shared preferences.
 */
package com.zenraria.bmdoctors.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ahmadrosid.svgloader.SvgLoader;
import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.SubCategoryDTO;
import com.zenraria.bmdoctors.fragment.Directory;
import com.zenraria.bmdoctors.fragment.SubCategory;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;
import com.zenraria.bmdoctors.utils.CustomTextViewSubHea;
import com.zenraria.bmdoctors.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterSubCategory extends BaseAdapter {

    /**
     * Backs every count, item and row. A tap looks up the entry again by its bound position at tap
     * time, not at bind time, so it reads whatever the list holds at that index then.
     */
    private ArrayList<SubCategoryDTO.Data> subCategoryDTOList;
    private Context context;
    private SubCategory subCategory;
    private FragmentManager fm;
    SharedPrefrence prefrence;
    String base_url;

    public AdapterSubCategory(String base_url, ArrayList<SubCategoryDTO.Data> subCategoryDTOList, Context context, SubCategory subCategory) {
        this.subCategoryDTOList = subCategoryDTOList;
        this.context = context;
        this.base_url = base_url;
        this.subCategory = subCategory;
        // Taken once, when the adapter is built, so the fragment must already have a manager at
        // that point. Every later tap commits its transaction through this same manager.
        this.fm = subCategory.getFragmentManager();
        this.prefrence = SharedPrefrence.getInstance(context);
    }

    @Override
    public int getCount() {
        return subCategoryDTOList.size();
    }

    @Override
    public Object getItem(int position) {
        return subCategoryDTOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call makes a new holder and inflates a new row, so convertView is never reused. The
        // holder only groups the views found for this one bind.
        final ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sub_category, parent, false);
        holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
        holder.tvTotal = (CustomTextView) convertView.findViewById(R.id.tvTotal);
        holder.tvSubCatName = (CustomTextViewSubHea) convertView.findViewById(R.id.tvSubCatName);
        holder.subCateCardView = (CardView) convertView.findViewById(R.id.subCateCardView);
        holder.llClick = (LinearLayout) convertView.findViewById(R.id.llClick);


        // This is a substring match on the file name, so any name containing ".svg" anywhere goes
        // to SvgLoader. A null sub_image throws here.
        if(subCategoryDTOList.get(position).getSub_image().contains(".svg"))
        {
            SvgLoader.pluck().with(subCategory.getActivity()).setPlaceHolder(R.mipmap.ic_launcher, R.mipmap.ic_launcher).load(base_url + subCategoryDTOList.get(position).getSub_image(), holder.ivImage);
        }else
        {
            Picasso.with(context).load(base_url + subCategoryDTOList.get(position).getSub_image()).placeholder(R.drawable.dummy).into(holder.ivImage);


        }


        // Both branches build the same text: the count, a space, then the subcategory name, e.g.
        // "12" and "Cardiology" give "12 Cardiology".
        if (subCategoryDTOList.get(position).getDoctor_total().equalsIgnoreCase("1")) {
            holder.tvTotal.setText(subCategoryDTOList.get(position).getDoctor_total() + " " + subCategoryDTOList.get(position).getSub_name());
        } else {
            holder.tvTotal.setText(subCategoryDTOList.get(position).getDoctor_total() + " " + subCategoryDTOList.get(position).getSub_name());
        }

        holder.tvSubCatName.setText(subCategoryDTOList.get(position).getSub_name());


        holder.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the string "0" (case ignored) blocks navigation. An empty or non-numeric
                // total falls through to the else branch and opens the directory.
                if (subCategoryDTOList.get(position).getDoctor_total().equalsIgnoreCase("0")) {
                    try {
                        ProjectUtils.showSweetDialog(context, "Doctors not available", "", "Ok", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }, 3);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // commit() only schedules the transaction on the main thread, so both setValue
                    // calls below run before Directory is actually added.
                    fm.beginTransaction().replace(R.id.frame, new Directory(), "directory").commit();

                    // Stores the chosen entry's sub_id and sub_name under the fixed *_directory
                    // keys. Any earlier choice saved under those keys is replaced.
                    prefrence.setValue("subcategory_id_directory", subCategoryDTOList.get(position).getSub_id());
                    prefrence.setValue("subcategory_name_directory", subCategoryDTOList.get(position).getSub_name());

                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        public ImageView ivImage;
        public CustomTextView tvTotal;
        public CustomTextViewSubHea tvSubCatName;
        public CardView subCateCardView;
        public LinearLayout llClick;
    }
}
