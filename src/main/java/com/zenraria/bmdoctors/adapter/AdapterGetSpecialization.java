package com.zenraria.bmdoctors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.dto.GetSpecializationDTO;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;
import com.zenraria.bmdoctors.utils.CustomTextView;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Checkbox list of specializations. Rows whose name matches an entry in user_spec, ignoring case,
 * start checked.
 */
public class AdapterGetSpecialization extends BaseAdapter {
    private Context context;
    ArrayList<GetSpecializationDTO.Data> data;
    ArrayList<String> user_spec;
    SharedPrefrence prefrence;
    int pos = -1;
    String str;
    StringBuilder stringBuilder;
    String cat_id = "";
    final JSONArray array;
    final JSONArray selectedSpecs;

    public AdapterGetSpecialization(Context context, ArrayList<GetSpecializationDTO.Data> user_list, ArrayList<String> user_spec) {
        this.context = context;
        this.data = user_list;
        this.user_spec = user_spec;
        prefrence = SharedPrefrence.getInstance(context);
        // The saved specializations start the list sent as "specialization", so a check or an
        // uncheck changes them rather than replacing them.
        array = new JSONArray(user_spec);
        selectedSpecs = new JSONArray();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder = new ViewHolder();

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.spiner_custom_row, viewGroup, false);
        holder.cust_view = (CustomTextView) view.findViewById(R.id.cust_view);
        holder.checkBox = (CheckBox) view.findViewById(R.id.cbSpecial);
        // The row whose spe_id is "one" shows no checkbox.
        if (data.get(position).getSpe_id().equalsIgnoreCase("one")) {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (data.get(position).isSelected()) {
            holder.checkBox.setChecked(true);
        }

        holder.cust_view.setText(data.get(position).getSpe_name());
        for (int i = 0; i < user_spec.size(); i++) {
            if (user_spec.get(i).equalsIgnoreCase(data.get(position).getSpe_name())) {
                holder.checkBox.setChecked(true);
                // selected_special holds a JSON array string of trimmed names, for example
                // ["Cardiology"]. A saved name is added once, on its row's first drawing.
                if (!data.get(position).isSelected()) {
                    data.get(position).setSelected(true);
                    selectedSpecs.put(data.get(position).getSpe_name().trim());
                    prefrence.setValue("selected_special", selectedSpecs.toString());
                }
            }
        }

        // The listener is attached after the preselection above, so those setChecked calls do not
        // fire it. A check adds the name, an uncheck takes it out again, also from user_spec so
        // the row is not checked again when drawn.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton names, boolean isChecked) {
                if (isChecked) {
                    data.get(position).setSelected(true);
                    array.put(data.get(position).getSpe_name());
                } else {
                    data.get(position).setSelected(false);
                    for (int i = array.length() - 1; i >= 0; i--) {
                        if (array.optString(i).equalsIgnoreCase(data.get(position).getSpe_name())) {
                            array.remove(i);
                        }
                    }
                    for (int i = user_spec.size() - 1; i >= 0; i--) {
                        if (user_spec.get(i).equalsIgnoreCase(data.get(position).getSpe_name())) {
                            user_spec.remove(i);
                        }
                    }
                }
                // Each change rewrites "specialization" with the whole array as a JSON string.
                prefrence.setValue("specialization", array.toString());
            }
        });


        return view;
    }

    static class ViewHolder {
        public CheckBox checkBox;
        public CustomTextView cust_view;

    }
}
