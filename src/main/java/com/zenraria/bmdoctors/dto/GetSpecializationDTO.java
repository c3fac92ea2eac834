package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "specialization_list" reply: one Data per specialisation; selected marks a ticked row.
 */
public class GetSpecializationDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    ArrayList<Data> data = new ArrayList<>();

    public ArrayList<Data> getData() { return data; }

    public static class Data implements Serializable {
        String spe_id = "";
        String spe_name = "";
        boolean selected;

        /** For Gson, so the defaults above apply to missing keys. */
        Data() {
        }

        public Data(String spe_id, String spe_name) {
            this.spe_id = spe_id;
            this.spe_name = spe_name;
        }

        public String getSpe_id() { return spe_id; }

        public String getSpe_name() { return spe_name; }

        public boolean isSelected() { return selected; }

        public void setSelected(boolean selected) { this.selected = selected; }
    }
}
