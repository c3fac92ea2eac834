/*
 * Holds a doctor listing reply, where each Data has the doctor's id, name, picture, fees, mobile,
 * sub and fav as strings, all defaulting to "". Callers must parse any numeric text themselves.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "doctors" reply: base_url and one Data per doctor (the "search" reply has the same shape,
 * see SearchDTO).
 */
public class DirectoryDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    String base_url = "";
    ArrayList<Data> data = new ArrayList<>();

    public String getBase_url() { return base_url; }

    public ArrayList<Data> getData() { return data; }

    /**
     * Data implements Serializable as well, since the data list is serialised with the outer DTO
     * when it is put in an Intent or Bundle.
     */
    public static class Data implements Serializable {
        String user_id = "";
        String user_name = "";
        String user_pic = "";
        String user_fees = "";
        String user_mobile = "";
        String user_sub = "";
        String fav = "";

        public String getUser_id() { return user_id; }

        public String getUser_name() { return user_name; }

        public String getUser_pic() { return user_pic; }

        public String getUser_fees() { return user_fees; }

        public String getUser_mobile() { return user_mobile; }

        public String getUser_sub() { return user_sub; }

        public String getFav() { return fav; }
    }
}
