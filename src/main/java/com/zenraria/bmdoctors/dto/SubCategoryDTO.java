package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "subcategory" reply: base_url and one Data per subcategory of a category, with how many
 * doctors it has.
 */
public class SubCategoryDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    String base_url = "";
    ArrayList<Data> data = new ArrayList<>();

    public String getBase_url() { return base_url; }

    public ArrayList<Data> getData() { return data; }

    public static class Data implements Serializable {
        String sub_id = "";
        String sub_name = "";
        String sub_image = "";
        String doctor_total = "";

        public String getSub_id() { return sub_id; }

        public String getSub_name() { return sub_name; }

        public String getSub_image() { return sub_image; }

        public String getDoctor_total() { return doctor_total; }
    }
}
