package com.zenraria.bmdoctors.dto;

import java.io.Serializable;

/**
 * Login / social-login reply of a patient (level "2"), read whole by Gson and kept in preferences
 * under "user_dto_list". Data is static with "" defaults, so an empty UserDTO still has Data.
 */
public class UserDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    String base_url = "";
    Data data = new Data();

    public String getBase_url() { return base_url; }

    public Data getData() { return data; }

    public static class Data implements Serializable {
        String user_id = "";
        String user_level = "";
        String user_name = "";
        String user_email = "";
        String user_pic = "";
        String user_gender = "";
        String user_dob = "";
        String user_address = "";
        String user_mobile = "";
        String user_fees = "";

        public String getUser_id() { return user_id; }

        public String getUser_level() { return user_level; }

        public String getUser_name() { return user_name; }

        public String getUser_email() { return user_email; }

        public String getUser_pic() { return user_pic; }

        public String getUser_gender() { return user_gender; }

        public String getUser_dob() { return user_dob; }
    }
}
