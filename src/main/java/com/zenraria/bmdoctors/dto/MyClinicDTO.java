/*
 * Models a server reply listing clinics: status, message, a map value and a list of Data entries,
 * one per clinic. Each entry holds identifiers, a list of open days, four time values, contact
 * text, a time interval, coordinates, status and address, all as Strings. Defaults are empty
 * strings and empty lists, so a value missing from the reply reads as empty rather than null.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class MyClinicDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    String google_map = "";
    /**
     * Starts empty, so a reply with no clinics yields zero entries rather than null; getData
     * returns this same list, not a copy.
     */
    ArrayList<Data> data = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGoogle_map() {
        return google_map;
    }

    public void setGoogle_map(String google_map) {
        this.google_map = google_map;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each clinic entry holds a reference to its enclosing MyClinicDTO and
     * is serialized along with it.
     */
    public class Data implements Serializable {
        String cl_id = "";
        String cl_name = "";
        String cl_uid = "";
        /**
         * Day values are kept as text in list order; this class applies no format or sorting.
         */
        ArrayList<String> cl_open_days = new ArrayList<>();
        /**
         * The four time fields and the interval are Strings, so any arithmetic on them needs
         * parsing first, and an empty string means no value.
         */
        String cl_motime = "";
        String cl_mctime = "";
        String cl_eotime = "";
        String cl_ectime = "";
        String cl_contact = "";
        String cl_time_interval = "";
        /**
         * cl_lat and cl_long are text too; parse before numeric use and expect an empty string
         * when unset.
         */
        String cl_lat = "";
        String cl_long = "";
        String cl_status = "";
        String cl_address = "";

        public String getCl_id() {
            return cl_id;
        }

        public void setCl_id(String cl_id) {
            this.cl_id = cl_id;
        }

        public String getCl_name() {
            return cl_name;
        }

        public void setCl_name(String cl_name) {
            this.cl_name = cl_name;
        }

        public String getCl_uid() {
            return cl_uid;
        }

        public void setCl_uid(String cl_uid) {
            this.cl_uid = cl_uid;
        }

        /**
         * Returns the list itself, so callers that add days change this entry.
         */
        public ArrayList<String> getCl_open_days() {
            return cl_open_days;
        }

        public void setCl_open_days(ArrayList<String> cl_open_days) {
            this.cl_open_days = cl_open_days;
        }

        public String getCl_motime() {
            return cl_motime;
        }

        public void setCl_motime(String cl_motime) {
            this.cl_motime = cl_motime;
        }

        public String getCl_mctime() {
            return cl_mctime;
        }

        public void setCl_mctime(String cl_mctime) {
            this.cl_mctime = cl_mctime;
        }

        public String getCl_eotime() {
            return cl_eotime;
        }

        public void setCl_eotime(String cl_eotime) {
            this.cl_eotime = cl_eotime;
        }

        public String getCl_ectime() {
            return cl_ectime;
        }

        public void setCl_ectime(String cl_ectime) {
            this.cl_ectime = cl_ectime;
        }

        public String getCl_contact() {
            return cl_contact;
        }

        public void setCl_contact(String cl_contact) {
            this.cl_contact = cl_contact;
        }

        public String getCl_time_interval() {
            return cl_time_interval;
        }

        public void setCl_time_interval(String cl_time_interval) {
            this.cl_time_interval = cl_time_interval;
        }

        public String getCl_status() {
            return cl_status;
        }

        public void setCl_status(String cl_status) {
            this.cl_status = cl_status;
        }

        public String getCl_address() {
            return cl_address;
        }

        public void setCl_address(String cl_address) {
            this.cl_address = cl_address;
        }

        public String getCl_lat() {
            return cl_lat;
        }

        public void setCl_lat(String cl_lat) {
            this.cl_lat = cl_lat;
        }

        public String getCl_long() {
            return cl_long;
        }

        public void setCl_long(String cl_long) {
            this.cl_long = cl_long;
        }
    }
}
