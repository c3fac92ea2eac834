package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "subcategory_list" reply: one Data per subcategory, with its parent category id.
 */
public class GetSubCategoryDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    ArrayList<Data> data = new ArrayList<>();

    public ArrayList<Data> getData() { return data; }

    public static class Data implements Serializable {
        String sub_id = "";
        String sub_name = "";
        String sub_parent = "";

        /** For Gson, so the defaults above apply to missing keys. */
        Data() {
        }

        public Data(String sub_id, String sub_name, String sub_parent) {
            this.sub_id = sub_id;
            this.sub_name = sub_name;
            this.sub_parent = sub_parent;
        }

        public String getSub_id() { return sub_id; }

        public String getSub_name() { return sub_name; }

        public String getSub_parent() { return sub_parent; }
    }
}
