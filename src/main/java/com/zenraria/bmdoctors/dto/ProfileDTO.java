/*
 * Models a doctor's profile reply in two layers: the outer object keeps the status, the message
 * and the base_url, while the nested Data keeps the account, device, plan, fee and rating fields
 * and a list of Reviews. Both layers are built one field at a time through setters, not from a
 * whole reply, so nearly every Data field has a setter but only some have getters. The rating
 * average, the total and the five per-star counts are all strings, so any sum, star display or bar
 * width must parse them first.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A doctor's profile ("doctor" reply), filled by hand by JSONParser.doctorProfileResponse into
 * ProfileView's static fields. Data starts with "" everywhere and no reviews.
 */
public class ProfileDTO implements Serializable {

    String status = "";
    String message = "";
    String base_url = "";

    /**
     * The setters return nothing, so the profile is filled one call at a time and cannot be
     * chained.
     */
    public void setStatus(String status) { this.status = status; }

    public void setMessage(String message) { this.message = message; }

    /**
     * Returns "" until setBase_url runs.
     */
    public String getBase_url() { return base_url; }

    public void setBase_url(String base_url) { this.base_url = base_url; }

    /**
     * Data is static, so it can be created without an outer ProfileDTO, and nothing here links a
     * Data to any ProfileDTO.
     */
    public static class Data implements Serializable {
        String user_id = "";
        String user_name = "";
        String user_email = "";
        /**
         * From user_pass to plan_duration, only user_mobile and user_pic have getters; the rest
         * can be set but not read back through this class.
         */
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
        String user_registerdate = "";
        String user_plans = "";
        String user_plansdate = "";
        String user_fees = "";
        String user_offset = "";
        /**
         * The plan_ fields sit flat on Data beside the user fields, all as strings, including
         * plan_amount and plan_duration.
         */
        String plan_id = "";
        String plan_name = "";
        String plan_amount = "";
        String plan_description = "";
        String plan_status = "";
        String plan_duration = "";
        String user_desc = "";
        /**
         * fav is a string and not a boolean, so its values are whatever the caller of setFav
         * stores.
         */
        String fav = "";
        /**
         * Every rating figure here is a string. A view that draws stars or bars must parse them,
         * and the "" default throws NumberFormatException in Integer.parseInt.
         */
        String avgRatings = "";
        String totalRatings = "";
        String totalOne = "";
        String totalTwo = "";
        String totalThree = "";
        String totalFour = "";
        String totalFive = "";
        /**
         * Starts empty, so a profile with no reviews still gives a list of size zero from
         * getReviews.
         */
        ArrayList<Reviews> reviews = new ArrayList<>();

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

        public String getUser_desc() { return user_desc; }

        public void setUser_desc(String user_desc) { this.user_desc = user_desc; }

        public String getFav() { return fav; }

        public void setFav(String fav) { this.fav = fav; }

        public String getAvgRatings() { return avgRatings; }

        public void setAvgRatings(String avgRatings) { this.avgRatings = avgRatings; }

        public String getTotalRatings() { return totalRatings; }

        public void setTotalRatings(String totalRatings) { this.totalRatings = totalRatings; }

        public String getTotalOne() { return totalOne; }

        public void setTotalOne(String totalOne) { this.totalOne = totalOne; }

        public String getTotalTwo() { return totalTwo; }

        public void setTotalTwo(String totalTwo) { this.totalTwo = totalTwo; }

        public String getTotalThree() { return totalThree; }

        public void setTotalThree(String totalThree) { this.totalThree = totalThree; }

        public String getTotalFour() { return totalFour; }

        public void setTotalFour(String totalFour) { this.totalFour = totalFour; }

        public String getTotalFive() { return totalFive; }

        public void setTotalFive(String totalFive) { this.totalFive = totalFive; }

        public ArrayList<Reviews> getReviews() { return reviews; }

        /**
         * Stores the given list reference rather than copying it, so later changes to that list
         * show through getReviews.
         */
        public void setReviews(ArrayList<Reviews> reviews) { this.reviews = reviews; }

        /** One review of the doctor. */
        public static class Reviews implements Serializable {
            /**
             * Reviews has only this five-argument constructor, so each review gets all its values
             * at once, and passing null replaces the "" default.
             */
            String user_name = "";
            String rat_rating = "";
            String rat_comment = "";
            String created_at = "";
            String user_pic = "";

            public Reviews(String user_name, String rat_rating, String rat_comment, String created_at, String user_pic) {
                this.user_name = user_name;
                this.rat_rating = rat_rating;
                this.rat_comment = rat_comment;
                this.created_at = created_at;
                this.user_pic = user_pic;
            }

            public String getUser_name() { return user_name; }

            public String getRat_comment() { return rat_comment; }

            public String getUser_pic() { return user_pic; }
        }
    }
}
