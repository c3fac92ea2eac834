/*
 * Holds a server reply about appointments: a status, a message, a map value and a Data object with
 * two lists, one of upcoming and one of past appointments. Past and Upcoming carry the same ten
 * text fields with identical getters and setters, so code reading either list handles them alike.
 * Every String starts empty rather than null and both lists start empty, but data itself stays
 * null until setData is called. All classes here are Serializable, so a whole reply can be passed
 * as one object.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ProjectDTO is already Serializable, so the implements clause repeats what is inherited.
 */
public class DrAppointmentDTO extends ProjectDTO implements Serializable {

    /**
     * Null until set; callers must check it before calling getUpcoming or getPast.
     */
    Data data;
    String status = "";
    String message = "";
    /**
     * Carried as text along with status and message; nothing in this class reads it.
     */
    String map_api = "";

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

    public String getMap_api() {
        return map_api;
    }

    public void setMap_api(String map_api) {
        this.map_api = map_api;
    }

    /**
     * Returns the same Data instance, not a copy, so edits made through it change this reply.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A non-static inner class: each Data holds a hidden reference to the DrAppointmentDTO that
     * created it and needs one to be constructed, and serializing a Data also serializes that
     * enclosing reply.
     */
    public class Data implements Serializable{

        /**
         * Both lists start empty, so iterating them yields zero items instead of throwing, unless
         * a setter replaced them with null.
         */
        ArrayList<Upcoming> upcoming = new ArrayList<>();
        ArrayList<Past> past = new ArrayList<>();
        /**
         * Returns the list itself; adding or removing items through it alters this Data.
         */
        public ArrayList<Upcoming> getUpcoming() {
            return upcoming;
        }

        public void setUpcoming(ArrayList<Upcoming> upcoming) {
            this.upcoming = upcoming;
        }

        public ArrayList<Past> getPast() {
            return past;
        }

        public void setPast(ArrayList<Past> past) {
            this.past = past;
        }

        /**
         * Inner to Data, so each Past needs an enclosing Data instance; its fields match Upcoming
         * one for one.
         */
        public class Past implements Serializable{
            String apo_id = "";
            String apo_date = "";
            String apo_timing = "";
            String apo_status = "";
            String apo_clinic = "";
            String apo_clinicadd = "";
            /**
             * Coordinates are kept as text, so they must be parsed before any numeric use; an
             * empty string is the unset value.
             */
            String apo_cliniclat = "";
            String apo_cliniclong = "";
            String apo_patient = "";
            String apo_note = "";

            public String getApo_id() {
                return apo_id;
            }

            public void setApo_id(String apo_id) {
                this.apo_id = apo_id;
            }

            public String getApo_date() {
                return apo_date;
            }

            public void setApo_date(String apo_date) {
                this.apo_date = apo_date;
            }

            public String getApo_timing() {
                return apo_timing;
            }

            public void setApo_timing(String apo_timing) {
                this.apo_timing = apo_timing;
            }

            public String getApo_status() {
                return apo_status;
            }

            public void setApo_status(String apo_status) {
                this.apo_status = apo_status;
            }

            public String getApo_clinic() {
                return apo_clinic;
            }

            public void setApo_clinic(String apo_clinic) {
                this.apo_clinic = apo_clinic;
            }

            public String getApo_clinicadd() {
                return apo_clinicadd;
            }

            public void setApo_clinicadd(String apo_clinicadd) {
                this.apo_clinicadd = apo_clinicadd;
            }

            public String getApo_cliniclat() {
                return apo_cliniclat;
            }

            public void setApo_cliniclat(String apo_cliniclat) {
                this.apo_cliniclat = apo_cliniclat;
            }

            public String getApo_cliniclong() {
                return apo_cliniclong;
            }

            public void setApo_cliniclong(String apo_cliniclong) {
                this.apo_cliniclong = apo_cliniclong;
            }

            public String getApo_patient() {
                return apo_patient;
            }

            public void setApo_patient(String apo_patient) {
                this.apo_patient = apo_patient;
            }

            public String getApo_note() {
                return apo_note;
            }

            public void setApo_note(String apo_note) {
                this.apo_note = apo_note;
            }
        }
        /**
         * Same fields and accessors as Past, kept as a separate type so the two lists stay
         * distinct in type.
         */
        public class Upcoming implements Serializable{
            String apo_id = "";
            String apo_date = "";
            String apo_timing = "";
            String apo_status = "";
            String apo_clinic = "";
            String apo_clinicadd = "";
            String apo_cliniclat = "";
            String apo_cliniclong = "";
            String apo_patient = "";
            String apo_note = "";

            public String getApo_id() {
                return apo_id;
            }

            public void setApo_id(String apo_id) {
                this.apo_id = apo_id;
            }

            public String getApo_date() {
                return apo_date;
            }

            public void setApo_date(String apo_date) {
                this.apo_date = apo_date;
            }

            public String getApo_timing() {
                return apo_timing;
            }

            public void setApo_timing(String apo_timing) {
                this.apo_timing = apo_timing;
            }

            public String getApo_status() {
                return apo_status;
            }

            public void setApo_status(String apo_status) {
                this.apo_status = apo_status;
            }

            public String getApo_clinic() {
                return apo_clinic;
            }

            public void setApo_clinic(String apo_clinic) {
                this.apo_clinic = apo_clinic;
            }

            public String getApo_clinicadd() {
                return apo_clinicadd;
            }

            public void setApo_clinicadd(String apo_clinicadd) {
                this.apo_clinicadd = apo_clinicadd;
            }

            public String getApo_cliniclat() {
                return apo_cliniclat;
            }

            public void setApo_cliniclat(String apo_cliniclat) {
                this.apo_cliniclat = apo_cliniclat;
            }

            public String getApo_cliniclong() {
                return apo_cliniclong;
            }

            public void setApo_cliniclong(String apo_cliniclong) {
                this.apo_cliniclong = apo_cliniclong;
            }

            public String getApo_patient() {
                return apo_patient;
            }

            public void setApo_patient(String apo_patient) {
                this.apo_patient = apo_patient;
            }

            public String getApo_note() {
                return apo_note;
            }

            public void setApo_note(String apo_note) {
                this.apo_note = apo_note;
            }
        }
    }
}
