/*
 * Holds the reply that lists a user's favourite doctors: one base_url beside a list of Data rows,
 * each with a doctor's id, name, picture and mobile number.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "my_favourite" reply: base_url and one Data per favourite doctor.
 */
public class FavouriteDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    String base_url = "";
    /**
     * Starts empty rather than null, so getData on a reply without rows gives a list of size zero.
     */
    ArrayList<Data> data = new ArrayList<>();

    public String getBase_url() { return base_url; }

    public ArrayList<Data> getData() { return data; }

    public static class Data implements Serializable {
        String user_id = "";
        String user_name = "";
        String user_pic = "";
        String user_mobile = "";

        public String getUser_id() { return user_id; }

        public String getUser_name() { return user_name; }

        public String getUser_pic() { return user_pic; }

        public String getUser_mobile() { return user_mobile; }
    }
}
