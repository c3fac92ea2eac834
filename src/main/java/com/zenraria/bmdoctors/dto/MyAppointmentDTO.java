/*
 * Holds a user's appointments as a list of Data rows, each with the appointment id, the user id,
 * the date, the doctor and the clinic's name, address and coordinates.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "get_appointment_user" reply: one Data per appointment of the user; status true means it is
 * still active.
 */
public class MyAppointmentDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    ArrayList<Data> data = new ArrayList<>();

    public static class Data implements Serializable {
        String id = "";
        String user_id = "";
        String date = "";
        String doctor = "";
        String clinic_name = "";
        String clinic_address = "";
        /**
         * Latitude and longitude are kept as text, so they must be parsed before use as map
         * coordinates; the "" default will not parse as a number.
         */
        String latitude = "";
        String longitude = "";
        boolean status;

        public String getId() { return id; }

        public String getUser_id() { return user_id; }

        public String getDate() { return date; }

        public String getDoctor() { return doctor; }

        public String getClinic_name() { return clinic_name; }

        public String getClinic_address() { return clinic_address; }

        public String getLatitude() { return latitude; }

        public String getLongitude() { return longitude; }

        public boolean isStatus() { return status; }

        /**
         * The only setter on Data, so the active flag can be changed after the row is read.
         */
        public void setStatus(boolean status) { this.status = status; }
    }
}
