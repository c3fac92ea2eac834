/*
 * Holds a doctor's editable profile as a mutable object. Its setters let a parser build it field
 * by field, and its getters let screens read it back. Every string starts as "" and user_spec as
 * an empty list, so an unset field reads as empty rather than null. Only some fields have getters;
 * the others, such as the password, key, device, plan and coordinate fields, can only be set here.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "edit_user" reply as JSONParser.doctorDashboard fills it by hand; kept in preferences under
 * "dr_edit_dashboard". Data is static with "" defaults and an empty user_spec, so a DTO whose parse
 * stopped early still has a Data.
 */
public class EditUserDto extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    String base_url = "";
    /**
     * Starting with a fresh Data means getData is non-null until setData is given null.
     */
    Data data = new Data();

    public void setStatus(String status) { this.status = status; }

    public void setMessage(String message) { this.message = message; }

    public String getBase_url() { return base_url; }

    public void setBase_url(String base_url) { this.base_url = base_url; }

    public Data getData() { return data; }

    /**
     * This replaces the whole nested object, so any values set on the previous Data are no longer
     * reachable from this DTO.
     */
    public void setData(Data data) { this.data = data; }

    /**
     * A static nested class holds no reference to an outer EditUserDto, so a Data can be built and
     * serialised on its own.
     */
    public static class Data implements Serializable {
        String user_id = "";
        String user_name = "";
        String user_email = "";
        String user_pass = "";
        String user_level = "";
        String user_status = "";
        String user_mobile = "";
        String user_pic = "";
        String user_key = "";
        String user_device_token = "";
        String user_device_type = "";
        String user_device_id = "";
        String user_gender = "";
        String user_city = "";
        String user_dob = "";
        /**
         * Kept as raw text; no date parsing happens here.
         */
        String user_registerdate = "";
        String user_plans = "";
        String user_plansdate = "";
        String user_fees = "";
        String user_offset = "";
        String plan_id = "";
        String plan_name = "";
        String plan_amount = "";
        String plan_description = "";
        String plan_status = "";
        String plan_duration = "";
        String plan_duration_txt = "";
        String user_category = "";
        String user_subcategory = "";
        String user_desc = "";
        String user_exp = "";
        String booking_status = "";
        String condition_text = "";
        String user_age = "";
        String user_address = "";
        /**
         * Both coordinates are strings with setters only, so a reader must convert them before any
         * numeric use.
         */
        String user_long = "";
        String user_lat = "";
        String user_qual = "";
        /**
         * Defaults to an empty list so that a loop over getUser_spec works even when the parser
         * never set it.
         */
        ArrayList<String> user_spec = new ArrayList<>();

        public String getUser_id() { return user_id; }

        public void setUser_id(String user_id) { this.user_id = user_id; }

        public String getUser_name() { return user_name; }

        public void setUser_name(String user_name) { this.user_name = user_name; }

        public String getUser_email() { return user_email; }

        public void setUser_email(String user_email) { this.user_email = user_email; }

        public void setUser_pass(String user_pass) { this.user_pass = user_pass; }

        public void setUser_level(String user_level) { this.user_level = user_level; }

        public void setUser_status(String user_status) { this.user_status = user_status; }

        public String getUser_mobile() { return user_mobile; }

        public void setUser_mobile(String user_mobile) { this.user_mobile = user_mobile; }

        public String getUser_pic() { return user_pic; }

        public void setUser_pic(String user_pic) { this.user_pic = user_pic; }

        public void setUser_key(String user_key) { this.user_key = user_key; }

        public void setUser_device_token(String user_device_token) { this.user_device_token = user_device_token; }

        public void setUser_device_type(String user_device_type) { this.user_device_type = user_device_type; }

        public void setUser_device_id(String user_device_id) { this.user_device_id = user_device_id; }

        public String getUser_gender() { return user_gender; }

        public void setUser_gender(String user_gender) { this.user_gender = user_gender; }

        public void setUser_city(String user_city) { this.user_city = user_city; }

        public void setUser_dob(String user_dob) { this.user_dob = user_dob; }

        public void setUser_registerdate(String user_registerdate) { this.user_registerdate = user_registerdate; }

        public void setUser_plans(String user_plans) { this.user_plans = user_plans; }

        public void setUser_plansdate(String user_plansdate) { this.user_plansdate = user_plansdate; }

        public void setUser_fees(String user_fees) { this.user_fees = user_fees; }

        public void setUser_offset(String user_offset) { this.user_offset = user_offset; }

        public void setPlan_id(String plan_id) { this.plan_id = plan_id; }

        public void setPlan_name(String plan_name) { this.plan_name = plan_name; }

        public void setPlan_amount(String plan_amount) { this.plan_amount = plan_amount; }

        public void setPlan_description(String plan_description) { this.plan_description = plan_description; }

        public void setPlan_status(String plan_status) { this.plan_status = plan_status; }

        public void setPlan_duration(String plan_duration) { this.plan_duration = plan_duration; }

        public void setPlan_duration_txt(String plan_duration_txt) { this.plan_duration_txt = plan_duration_txt; }

        public String getUser_category() { return user_category; }

        public void setUser_category(String user_category) { this.user_category = user_category; }

        public String getUser_subcategory() { return user_subcategory; }

        public void setUser_subcategory(String user_subcategory) { this.user_subcategory = user_subcategory; }

        public void setUser_desc(String user_desc) { this.user_desc = user_desc; }

        public String getUser_exp() { return user_exp; }

        public void setUser_exp(String user_exp) { this.user_exp = user_exp; }

        public String getBooking_status() { return booking_status; }

        public void setBooking_status(String booking_status) { this.booking_status = booking_status; }

        public String getCondition_text() { return condition_text; }

        public void setCondition_text(String condition_text) { this.condition_text = condition_text; }

        public String getUser_age() { return user_age; }

        public void setUser_age(String user_age) { this.user_age = user_age; }

        public String getUser_address() { return user_address; }

        public void setUser_address(String user_address) { this.user_address = user_address; }

        public void setUser_long(String user_long) { this.user_long = user_long; }

        public void setUser_lat(String user_lat) { this.user_lat = user_lat; }

        public String getUser_qual() { return user_qual; }

        public void setUser_qual(String user_qual) { this.user_qual = user_qual; }

        /**
         * Returns the stored list itself, so adding to or removing from the result changes this
         * DTO.
         */
        public ArrayList<String> getUser_spec() { return user_spec; }

        /**
         * Stores the given list by reference, so later changes the caller makes to it show here;
         * passing null replaces the empty default with null.
         */
        public void setUser_spec(ArrayList<String> user_spec) { this.user_spec = user_spec; }

        public String getUser_desc() { return user_desc; }
    }
}
