/*
 * Holds app-wide constants: two image sizes, the backend base URL, date patterns, and many string
 * keys. The keys serve as request parameter names, preference keys, fragment tags and endpoint
 * names, and several share a value. Fields of an interface are implicitly public, static and
 * final. Any class can read them by name or by implementing the interface. The two int sizes and
 * BASE_URL are computed when the interface is first initialized. All other values are compile-time
 * string literals.
 */
package com.zenraria.bmdoctors.utils;

import com.zenraria.bmdoctors.R;
import com.zenraria.bmdoctors.chat.utils.ResourceUtils;

public interface Consts {

    /**
     * Unlike the string constants, this is not a compile-time constant: ResourceUtils resolves it
     * from a dimension resource once, when Consts is first initialized.
     */
    int PREFERRED_IMAGE_SIZE_PREVIEW = ResourceUtils.getDimen(R.dimen.chat_attachment_preview_size);
    /**
     * The full size comes from a fixed 320 passed to ResourceUtils.dpToPx, not from a dimension
     * resource as the preview size does.
     */
    int PREFERRED_IMAGE_SIZE_FULL = ResourceUtils.dpToPx(320);


    // The JVM system property bmdoctors.base_url points the app at another backend (runs, tests).
    String BASE_URL = System.getProperty("bmdoctors.base_url", "http://clinic-portal.example/api/");
    /**
     * Same value as SIGN_UP_API, "registration".
     */
    String REGISTRATIOn = "registration";
    /**
     * In SimpleDateFormat-style patterns, the letter z formats only the time-zone name.
     */
    String DATE_FORMATE_TIMEZONE = "z";
    /**
     * Three-letter weekday and month, two-digit day, 24-hour HH:mm, zone name and four-digit year.
     * This matches the layout of Date.toString without the seconds field.
     */
    String DATE_FORMATE_SERVER = "EEE MMM dd HH:mm z yyyy";

    // PREFRANCE

    String IS_REGISTERED = "IS_REGISTERED";

    // common

    String STATUS = "status";
    String DEVICE_ID = "device_id";
    String DEVICE_TYPE = "device_type";
    String COUNTRY_CODE = "country_code";
    String MOBILE = "mobile";
    String SELECTED_DATE = "selected_date";
    String SELECTED_TIME = "selected_time";
    String CLINIC_ID = "cl_id";
    /**
     * USER_TYPE and USER_LEVEL both map to "user_level", so data stored under one is read back
     * under the other.
     */
    String USER_TYPE = "user_level";
    String DOCTOR_ID = "doctor_id";
    String DEVICE_TOKEN = "device_token";
    String USER_OFFSET = "user_offset";
    String EMAIL = "email";
    String OTP = "otp";
    String USER_LEVEL = "user_level";
    String GO_TO_FAV = "go_to_fav";
    String SPECIALIZATION = "specialization";
    String SELECTED_NAME_PROFILE = "subcategory_name_profile";
    String SELECTED_ID_PROFILE = "subcategory_id_profile";
    String QUALIFICATION = "qualification";
    String ADDRESS = "address";
    String USER_ID = "user_id";
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String RATING = "rating";
    String COMMENT = "comment";
    /**
     * CLINIC_NAME and CL_NAME both hold "cl_name", and CLINIC_ID uses the same cl_ prefix as the
     * CL_ keys further down.
     */
    String CLINIC_NAME = "cl_name";
    String FAVTAG = "fav_tag";
    /**
     * These values act as fragment tags. SEARCH_FRAGMENT shares "search" with SEARCH_API.
     */
    String HOME_FRAGMENT = "home";
    String DIRECOTRY_FRAGMENT = "directory";
    String SUBCATEGORY_FRAGMENT = "subcategory";
    String SEARCH_FRAGMENT = "search";
    String APPOITMENTSLOT_FRAGMENT = "appoitmentSlot";
    String DOCTORDIRECTOY = "DoctorDirectory";
    String PROFILE_FRAGMENT = "profle";
    String USER_LAT = "user_lat";
    String USER_LONG = "user_long";


    String FLAG = "flag";

    String USER_MOBILE = "user_mobile";
    String USER_DTO_LIST = "user_dto_list";


    String ID = "id";
    String FULLNAME = "fullname";
    String NAME = "name";


    String SUBCATEGORY_LIST = "subcategory_list";
    String CATEGORY_LIST = "category_list";
    String CLINIC_LIST = "clinic_list";
    String SELECTED_ID = "subcategory_id";
    String SELECTED_ID_DIRECTORY = "subcategory_id_directory";
    String SELECTED_ID_SUB = "subcategory_id_sub";
    String SELECTED_NAME_DIRECTORY = "subcategory_name_directory";
    String SELECTED_NAME_SUB = "subcategory_name_sub";
    String SELECTED_NAME = "subcategory_name";
    String TIME_INTERVAL = "time_interval";
    String APPOINTMENTS = "appointments";
    String TIMING = "timing";
    String TIME_ZONE = "timezone";
    String SEARCH_API = "search";
    String CORAS_LOC = "coras_loc";
    String FINE_LOC = "fine_loc";
    String DOCTOR_DTO_LIST = "doctor_dto_list";
    String CLINIC_DTO = "clinic_dto";
    String DOC_ID = "doc_id";
    String START = "start";
    String LENGTH = "length";
    String CL_LAT = "cl_lat";
    String CL_LONG = "cl_long";
    String LANGUAGE = "language";
    String APO_STATUS = "apo_status";
    String BOOK_LIST = "book_list";
    String CONDITIONTEXT = "condition";
    String APO_ID = "apo_id";
    String DOC_NAME = "doc_name";
    String DOC_IMAGE = "doc_image";
    /**
     * DOCTOR and PATIENTS hold numeric codes as strings. Compare them with equals against another
     * string, not as ints.
     */
    String DOCTOR = "3";
    /**
     * PATIENT is the word "patient" and is a different value from PATIENTS, which is "2".
     */
    String PATIENT = "patient";
    String CL_TIME_INTERVAL = "cl_time_interval";
    String SELECTEDSPECIAL = "selected_special";
    String OPEN_DAYS = "open_days";
    String CL_OPEN_DAYS = "cl_open_days";
    String TOKAN = "tokan";
    String QBUSER = "qbUser";
    String BOOK_APPOINTMENT = "book_appointment";
    String CATEGORY = "category";
    String STORAGE_ACCEPTED = "storage_accepted";
    String CALL_PHONE = "call_phone";

    String RECEIVE_SMS = "receive_sms";
    String READ_SMS = "read_sms";

    /**
     * ROLE is "level", while USER_LEVEL is "user_level", so the two name separate entries.
     */
    String ROLE = "level";
    String PATIENTS = "2";
    String EXPERIENCE = "experience";
    String SAMPLE_CONFIG_FILE_NAME = "sample_config.json";

    // API

    String GET_CATEGORY_API = "category";
    String GET_DOCTOR_API = "doctors";
    String GET_DOCTOR_BY_ID_API = "doctor";
    String GET_SUB_CATEGORY_API = "subcategory";
    String GET_CLINIC_API = "clinics";
    String SEND_OTP_API = "send_otp";
    String SOCIAL_LOGIN_API = "social_login";
    String LOGIN_API = "login";
    String SIGN_UP_API = "registration";
    String BECOME_DOCTOR = "become_doctor";
    String UPDATE_PROFILE_PIC = "update_profile_pic";
    String UPDATE_USER_API = "update_user";
    String CATEGORY_ID = "category_id";
    String APPOINTMENT_API = "appointment";
    String ADD_FAV_API = "add_favourite";
    String MY_FAV_API = "my_favourite";
    String REMOVE_FAV_API = "remove_favourite";
    String REVIEW_RATING_API = "add_review";
    String GET_APPOINTMENT_API = "get_appointment";
    String CANCEL_APPOINTMENT_USER_API = "cancel_appointment_user";
    String LOGIN_WITH = "login_with";
    /**
     * EDIT_USER_V2 holds the same "edit_user" as EDIT_USER, and UPDATE_USER matches
     * UPDATE_USER_API.
     */
    String EDIT_USER = "edit_user";
    String CUSTOM_FIELD = "custom_list";
    String UPDATE_DOCTOR_API = "update_doctor_api";
    String EDIT_USER_V2 = "edit_user";
    String UPDATE_USER = "update_user";
    String BILLPLAN = "bill_plan";
    String GET_APPOINTMENT_USER_API = "get_appointment_user";
    String GET_SLOT_API = "get_slot";
    /**
     * FORGET_PASSWORD_DOCTOR_API repeats this same "forget_password" value.
     */
    String FORGET_PASSWORD_API = "forget_password";
    String SPECIALIZATION_LIST = "specialization_list";
    String CATEGORY_DTO_LIST = "categoru_dto_list";
    String SUB_CATEGORY_ID = "subcat_id";
    String CITY = "city";
    String LANGUAGE_TYPE = "language_type";
    String PASSWORD = "password";
    String USER_CPASSWORD = "user_cpassword";
    String EVENING_START_TIME = "evening_start_time";
    String EVENING_CLOSE_TIME = "evening_close_time";
    String CL_ECTIME = "cl_ectime";
    String CL_EOTIME = "cl_eotime";
    String MORNING_START_TIME = "morning_start_time";
    String MORNING_CLOSE_TIME = "morning_close_time";
    String CL_MCTIME = "cl_mctime";
    String CL_MOTIME = "cl_motime";
    String CL_UID = "cl_uid";
    String CL_NAME = "cl_name";
    String CL_STATUS = "cl_status";
    String CL_ADDRESS = "cl_address";
    String CL_CONTACT = "cl_contact";
    String DATE = "date";
    /**
     * Plain HTTP method names, kept as strings for whatever code picks the request method.
     */
    String GET_METHOD = "GET";
    String POST_METHOD = "POST";
    String FEE = "fee";
    String ADD_CLINIC_API = "add_clinic";
    String DELETE_CLINIC_API = "delete_clinic";
    String CLINIC_STATUS = "clinic_status";
    String UPDATE_CLINICS = "update_clinics";
    String CHANGE_PASS_API = "change_password";
    String FEES = "user_fees";

    String TIME_LIST_MORING = "timeListMoring";
    String TIME_LIST_AFTERNOON = "timeListAfternoon";
    String TIME_LIST_NIGHT = "timeListNight";
    String TIME_LIST_EVENING = "timeListEvening";
    String CAMERA_ACCEPTED = "camera_accepted";
    String READ_PH_ACCEPTED = "read_ph_accepted";
    String MODIFY_AUDIO_ACCEPTED = "modify_audio_accepted";
    String IMAGE_URI_CAMERA = "image_uri_camera";
    String USER_NAME = "user_name";
    String USER_EXP = "user_exp";
    String USER_qual = "user_qual";
    String USER_GENDER = "user_gender";
    String GENDER = "gender";
    String USER_spec = "user_spec";
    String USER_AGE = "user_age";
    String USER_ADDRESS = "user_address";
    String USER_desc = "user_desc";
    String USER_PASSWORD = "user_password";
    String USER_CATEGORY = "user_category";
    String USER_SUBCATEGORY = "user_subcategory";
    String USER_PIC = "user_pic";
    String LANGUAGE_ENGLISH = "language_english";
    String DOB = "dob";
    String IS_UPDATED = "is_update";
    String VALUE = "value";
    String DOCTORDASHBOARD = "doctor_dashboard";
    String BOOKING_STATUS = "booking_status";
    String SETTINGS = "settings";
    String CONTACT_INFO = "contact_info";
    String FAV_LIST = "fav_list";
    String GET_LANGUAGE = "language";
    /**
     * KEYWORD and IMAGE begin with a space, and that space is part of any key or name built from
     * them.
     */
    String KEYWORD = " keyword";
    String IMAGE = " image";
    String TEMP_USER_ID = "temp_user_id";
    String TEMP_USER_LEVEL = "temp_user_level";
    String GET_MY_APPOINTMENT_DOCTOR_API = "get_my_appointment_doctor";
    /**
     * This value, "cancel_appointment", has no user or doctor suffix, unlike
     * CANCEL_APPOINTMENT_USER_API.
     */
    String CANCEL_APPOINTMENT_DOCTOR_API = "cancel_appointment";
    String FORGET_PASSWORD_DOCTOR_API = "forget_password";
    String UPDATE_PASSWORD_DOCTOR_API = "update_password_doctor";
    String DOCTOR_EDIT_DASHBOARD = "dr_edit_dashboard";
    String CALL_PRIVILAGE = "call_privilage";


}
