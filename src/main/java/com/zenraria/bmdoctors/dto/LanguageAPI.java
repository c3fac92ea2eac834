/*
 * Models a server reply carrying a status, a message and a Data block of named text entries, one
 * String field per message or label. None of the fields has a getter or setter here; every String
 * defaults to empty while data starts null.
 */
package com.zenraria.bmdoctors.dto;

public class LanguageAPI extends ProjectDTO {

    String status = "";
    String message = "";
    /**
     * Null until assigned; the qualified name LanguageAPI.Data refers to the inner class declared
     * below.
     */
    LanguageAPI.Data data;

    /**
     * Non-static inner class, so each instance needs an enclosing LanguageAPI; its fields have
     * package-level access only.
     */
    public class Data {
        String login_success = "";
        String login_failure = "";
        String registration_success = "";
        String registration_failure = "";
        String language_success = "";
        String language_failure = "";
        String category_success = "";
        String category_failure = "";
        String subcategory_success = "";
        String subcategory_failure = "";
        String header_two = "";
        String header = "";
        String sub_cat_header = "";
        String dashboard = "";
        String doctor_profile = "";
        String doctors_cat_success = "";
        String doctors_cat_failure = "";
        String footerheading = "";
        String footersubheading = "";
        String footerbottom = "";
        String doctor_profile_success = "";
        String doctor_profile_failure = "";
        String clinic_success = "";
        String clinic_failure = "";
        String find_doctor = "";
        String search_doctor_placeholder = "";
        String find_category = "";
        String filter_by = "";
        String ascendatnt_by = "";
        String descendatnt_by = "";
        String minprice_by = "";
        String maxprice_by = "";
        String doc_basic_info = "";
        String nodata_category = "";
        String fees = "";
        String special_in = "";
        String exp = "";
        String years = "";
        String qualification = "";
        String contact_number = "";
        String email_address = "";
        String doc_description = "";
        String reviews = "";
        String write_review = "";
        String select_date = "";
        String select_clinic = "";
        String select_review_start = "";
        String book_appointment = "";
        String select_slot = "";
        String morning = "";
        String afternoon = "";
        String evening = "";
    }

}
