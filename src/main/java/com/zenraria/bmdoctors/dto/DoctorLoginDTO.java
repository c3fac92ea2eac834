package com.zenraria.bmdoctors.dto;

import java.io.Serializable;

/**
 * Login reply of a doctor (level "3"), read whole by Gson and kept in preferences under
 * "doctor_dto_list". Same JSON shape as UserDTO, so either class can read the other's stored value.
 */
public class DoctorLoginDTO extends ProjectDTO implements Serializable {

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

        public String getUser_address() { return user_address; }

        public String getUser_mobile() { return user_mobile; }

        public String getUser_fees() { return user_fees; }
    }
}
