/*
 * Turns one server response string into app data. The constructor parses it once, keeps a
 * top-level object in jObj or a top-level array in jsonArray, and derives STATUS, MESSAGE and
 * RESULT. The caller then invokes the endpoint method that matches its request. Those methods map
 * jObj onto a DTO with Gson, copy fields by hand into the static holders of ProfileView, or write
 * results into SharedPrefrence for other screens. The static get/opt helpers fall back to an empty
 * string, object or array rather than throw, and every endpoint method reads jObj, which is set
 * only when the response text is a JSON object.
 */
package com.zenraria.bmdoctors.jsonparser;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zenraria.bmdoctors.dto.AppoitmentDTO;
import com.zenraria.bmdoctors.dto.CategoryDTO;
import com.zenraria.bmdoctors.dto.Custom;
import com.zenraria.bmdoctors.dto.CustomField;
import com.zenraria.bmdoctors.dto.DirectoryDTO;
import com.zenraria.bmdoctors.dto.DoctorLoginDTO;
import com.zenraria.bmdoctors.dto.DrAppointmentDTO;
import com.zenraria.bmdoctors.dto.EditUserDto;
import com.zenraria.bmdoctors.dto.FavouriteDTO;
import com.zenraria.bmdoctors.dto.GetCategoryDTO;
import com.zenraria.bmdoctors.dto.GetSpecializationDTO;
import com.zenraria.bmdoctors.dto.GetSubCategoryDTO;
import com.zenraria.bmdoctors.dto.MyAppointmentDTO;
import com.zenraria.bmdoctors.dto.MyClinicDTO;
import com.zenraria.bmdoctors.dto.PlanDTO;
import com.zenraria.bmdoctors.dto.ProfileDTO;
import com.zenraria.bmdoctors.dto.ProjectDTO;
import com.zenraria.bmdoctors.dto.SearchDTO;
import com.zenraria.bmdoctors.dto.SettingsDTO;
import com.zenraria.bmdoctors.dto.SubCategoryDTO;
import com.zenraria.bmdoctors.dto.TimeSlotAPIDTO;
import com.zenraria.bmdoctors.dto.UserDTO;
import com.zenraria.bmdoctors.fragment.ProfileView;
import com.zenraria.bmdoctors.sharedpref.SharedPrefrence;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParser {
    /**
     * Key under which the constructor reads the status value; STATUS stays "" when the response
     * has no such key.
     */
    public static String TAG_ERROR = "status";
    public static String TAG_MESSAGE = "message";
    public static String PIC_KEY = "profilepic";
    String jsonObjResponse;
    /**
     * Top-level object of the response. It is null when the text was an array, another kind of
     * JSON value, or failed to parse, and every endpoint method below dereferences it.
     */
    JSONObject jObj;
    /**
     * Filled only when the response is a top-level JSON array; in that case jObj stays null.
     */
    JSONArray jsonArray;
    public Context context;
    private SharedPrefrence sharedPrefrence;

    /**
     * Raw "status" and "message" strings from a top-level object, or "" when a key is missing or
     * the response is not an object.
     */
    public String STATUS = "", MESSAGE = "";
    /**
     * True for an array response, or for an object whose status is anything but the exact text
     * "false". It keeps its false default when parsing fails or the response is some other JSON
     * value.
     */
    public boolean RESULT = false;

    /**
     * Fetches the preferences singleton first so that the endpoint methods can persist results,
     * then classifies the response by the kind of its first JSON value.
     */
    public JSONParser(Context context, String response) {
        this.context = context;
        jsonObjResponse = response;
        sharedPrefrence = SharedPrefrence.getInstance(context);
        try {
            // nextValue reads only the first value to decide the shape. A bare string or number
            // matches neither branch, which leaves jObj null and RESULT false.
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONObject) {
                jObj = new JSONObject(response);

                // getJsonString coerces a non-string status, so {"status":false} gives "false" and
                // {"status":1} gives "1".
                STATUS = getJsonString(jObj, TAG_ERROR);
                MESSAGE = getJsonString(jObj, TAG_MESSAGE);
                // Only the exact lowercase text "false" marks failure. {"status":"0"},
                // {"status":"FALSE"} and a response with no status all leave RESULT true.
                if (STATUS.equals("false"))
                    RESULT = false;
                else
                    RESULT = true;
            } else if (json instanceof JSONArray) {
                // An array response counts as success without any status check, and jObj is not
                // set on this path.
                jsonArray = new JSONArray(response);
                RESULT = true;
            }
        } catch (JSONException e) {
            // On a parse error jObj is cleared and RESULT keeps its false default.
            jObj = null;
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when val is the string "true"; jObj is not read.
     */
    public static boolean getBoolean(JSONObject jObj, String val) {
        if (val.equals("true"))
            return true;
        return false;
    }

    /**
     * Returns the nested object at parameter. When the key is missing, the value is not an object,
     * or obj is null, it returns a new empty JSONObject instead, so later getJsonString calls on
     * it yield "" rather than fail.
     */
    public static JSONObject getJsonObject(JSONObject obj, String parameter) {
        JSONObject jsonObject;
        try {
            jsonObject = obj.getJSONObject(parameter);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    /**
     * Returns the value at parameter as text, coercing numbers and booleans (2 becomes "2"). It
     * returns "" when the key is missing or obj is null, and still prints the stack trace in those
     * cases.
     */
    public static String getJsonString(JSONObject obj, String parameter) {
        String string;
        try {
            string = obj.getString(parameter);
        } catch (Exception e) {
            e.printStackTrace();
            string = "";
        }

        return string;
    }

    /**
     * optString already yields "" for a missing key, so the catch is reached only when obj is
     * null.
     */
    public static String optJsonString(JSONObject obj, String parameter) {
        String string;
        try {
            string = obj.optString(parameter);
        } catch (Exception e) {
            e.printStackTrace();
            string = "";
        }

        return string;
    }


    /**
     * Returns the array at parameter, or an empty JSONArray when the key is missing, the value is
     * not an array, or obj is null. Callers can therefore loop up to length() without a null
     * check.
     */
    public static JSONArray getJsonArray(JSONObject obj, String parameter) {
        JSONArray jsonArray;
        try {
            jsonArray = obj.getJSONArray(parameter);
        } catch (Exception e) {
            e.printStackTrace();
            jsonArray = new JSONArray();
        }

        return jsonArray;
    }

    /**
     * Reads the account level from data.user_level and stores it. Level "2" maps the whole
     * response to UserDTO and level "3" to DoctorLoginDTO, each saved under its own preferences
     * key; any other level stores only user_level. The return value is the UserDTO, which stays
     * freshly constructed unless the level was "2", so the doctor mapping is reachable only
     * through preferences.
     */
    public ProjectDTO loginResponse() {
        Log.e("loginResponse", MESSAGE + "");
        UserDTO userDTO = new UserDTO();
        DoctorLoginDTO doctorDTO = new DoctorLoginDTO();
        try {
            JSONObject jsonObject = getJsonObject(jObj, "data");
            String levelS = getJsonString(jsonObject, "user_level");

            // Stored before branching, so the level is kept even if the mapping below throws.
            sharedPrefrence.setValue("user_level", levelS);

            if (levelS.equalsIgnoreCase("2")) {
                userDTO = new Gson().fromJson(jObj.toString(), UserDTO.class);
                sharedPrefrence.setUserDTO(userDTO, "user_dto_list");
                // The temporary id and level are read back through getUserDTO with the key just
                // written, not taken from the local userDTO.
                sharedPrefrence.setValue("temp_user_id", sharedPrefrence.getUserDTO("user_dto_list").getData().getUser_id());
                sharedPrefrence.setValue("temp_user_level", sharedPrefrence.getUserDTO("user_dto_list").getData().getUser_level());
            } else if (levelS.equalsIgnoreCase("3")) {
                doctorDTO = new Gson().fromJson(jObj.toString(), DoctorLoginDTO.class);
                sharedPrefrence.setDoctorDTO(doctorDTO, "doctor_dto_list");
                // Same read-back as the user branch, but through getDoctorDTO and the
                // doctor_dto_list key.
                sharedPrefrence.setValue("temp_user_id", sharedPrefrence.getDoctorDTO("doctor_dto_list").getData().getUser_id());
                sharedPrefrence.setValue("temp_user_level", sharedPrefrence.getDoctorDTO("doctor_dto_list").getData().getUser_level());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userDTO;
    }

    /**
     * Overwrites user_dto_list with the response mapped to UserDTO. If Gson throws, the save is
     * skipped and the previously stored value remains.
     */
    public void updateProfileResponse() {
        Log.e("updateProfileResponse", MESSAGE + "");
        UserDTO userDTO = new UserDTO();
        try {
            userDTO = new Gson().fromJson(jObj.toString(), UserDTO.class);
            sharedPrefrence.setUserDTO(userDTO, "user_dto_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Doctor counterpart of updateProfileResponse. A failed mapping skips the save and leaves
     * doctor_dto_list as it was.
     */
    public void updateDoctorResponse() {
        Log.e("updateDoctorResponse", MESSAGE + "");
        DoctorLoginDTO doctorDTO = new DoctorLoginDTO();
        try {
            doctorDTO = new Gson().fromJson(jObj.toString(), DoctorLoginDTO.class);
            sharedPrefrence.setDoctorDTO(doctorDTO, "doctor_dto_list");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void socialResponse() {
        Log.e("socialResponse", MESSAGE + "");
        UserDTO userDTO = new UserDTO();
        try {
            // Social sign-in always marks the account as level "2" before mapping, and that level
            // stays stored even if the mapping fails.
            sharedPrefrence.setValue("user_level", "2");
            userDTO = new Gson().fromJson(jObj.toString(), UserDTO.class);
            sharedPrefrence.setUserDTO(userDTO, "user_dto_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the other Gson-backed methods below log the raw object and map all of jObj onto one
     * DTO type. If Gson throws, the method returns the DTO constructed first, whose fields keep
     * their defaults.
     */
    public ProjectDTO subCategoryResponse() {
        Log.e("subCategoryResponse", jObj.toString() + "");
        SubCategoryDTO subCategoryDTO = new SubCategoryDTO();
        try {
            subCategoryDTO = new Gson().fromJson(jObj.toString(), SubCategoryDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subCategoryDTO;
    }

    public ProjectDTO allDoctorResponse() {
        Log.e("allDoctorResponse", jObj.toString() + "");
        DirectoryDTO directoryDTO = new DirectoryDTO();
        try {
            directoryDTO = new Gson().fromJson(jObj.toString(), DirectoryDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return directoryDTO;
    }

    /**
     * Only logs the response. Nothing is stored or returned, so STATUS, MESSAGE and RESULT from
     * the constructor are the whole outcome.
     */
    public void otpResponse() {
        Log.e("otpResponse", jObj.toString() + "");
    }

    public ProjectDTO categoryResponse() {
        Log.e("categoryResponse", jObj.toString() + "");
        CategoryDTO categoryDTO = new CategoryDTO();
        try {
            categoryDTO = new Gson().fromJson(jObj.toString(), CategoryDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categoryDTO;
    }

    /**
     * Copies the profile response field by field into the static ProfileView.profileDTO and
     * ProfileView.profileData, which must already exist, and saves the custom label/value pairs
     * under custom_list. All steps run in order inside one try, so an exception stops everything
     * after it while fields already written stay set.
     */
    public void doctorProfileResponse() {
        try {
            // Unlike getJsonString, getString throws when status is missing, so such a response
            // aborts before any profile field is written.
            ProfileView.profileDTO.setStatus(jObj.getString("status"));
            ProfileView.profileDTO.setMessage(getJsonString(jObj, "message"));
            // Every later value is trimmed, and a missing key becomes "" through getJsonString.
            // The review fields further down are the only strings left untrimmed.
            ProfileView.profileDTO.setBase_url(getJsonString(jObj, "base_url").trim());
            JSONObject jsonObjectData = getJsonObject(jObj, "data");
            ProfileView.profileData.setUser_id(getJsonString(jsonObjectData, "user_id"));
            ProfileView.profileData.setUser_name(getJsonString(jsonObjectData, "user_name").trim());
            ProfileView.profileData.setUser_email(getJsonString(jsonObjectData, "user_email").trim());
            ProfileView.profileData.setUser_pass(getJsonString(jsonObjectData, "user_pass").trim());
            ProfileView.profileData.setUser_level(getJsonString(jsonObjectData, "user_level").trim());
            ProfileView.profileData.setUser_status(getJsonString(jsonObjectData, "user_status").trim());
            ProfileView.profileData.setUser_mobile(getJsonString(jsonObjectData, "user_mobile").trim());
            ProfileView.profileData.setUser_pic(getJsonString(jsonObjectData, "user_pic").trim());
            ProfileView.profileData.setUser_key(getJsonString(jsonObjectData, "user_key").trim());
            ProfileView.profileData.setUser_device_token(getJsonString(jsonObjectData, "user_device_token").trim());
            ProfileView.profileData.setUser_device_type(getJsonString(jsonObjectData, "user_device_type").trim());
            ProfileView.profileData.setUser_device_id(getJsonString(jsonObjectData, "user_device_id").trim());
            ProfileView.profileData.setUser_gender(getJsonString(jsonObjectData, "user_gender").trim());
            ProfileView.profileData.setUser_city(getJsonString(jsonObjectData, "user_city").trim());
            ProfileView.profileData.setUser_dob(getJsonString(jsonObjectData, "user_dob").trim());
            ProfileView.profileData.setUser_registerdate(getJsonString(jsonObjectData, "user_registerdate").trim());
            ProfileView.profileData.setUser_plans(getJsonString(jsonObjectData, "user_plans").trim());
            ProfileView.profileData.setUser_plansdate(getJsonString(jsonObjectData, "user_plansdate").trim());
            ProfileView.profileData.setUser_fees(getJsonString(jsonObjectData, "user_fees").trim());
            ProfileView.profileData.setUser_offset(getJsonString(jsonObjectData, "user_offset").trim());

            ProfileView.profileData.setPlan_id(getJsonString(jsonObjectData, "plan_id").trim());
            ProfileView.profileData.setPlan_name(getJsonString(jsonObjectData, "plan_name").trim());
            ProfileView.profileData.setPlan_amount(getJsonString(jsonObjectData, "plan_amount").trim());
            ProfileView.profileData.setPlan_description(getJsonString(jsonObjectData, "plan_description").trim());
            ProfileView.profileData.setPlan_status(getJsonString(jsonObjectData, "plan_status").trim());
            ProfileView.profileData.setPlan_duration(getJsonString(jsonObjectData, "plan_duration").trim());

            ProfileView.profileData.setUser_desc(getJsonString(jsonObjectData, "user_desc").trim());
            ProfileView.profileData.setFav(getJsonString(jsonObjectData, "fav").trim());
            ProfileView.profileData.setAvgRatings(getJsonString(jsonObjectData, "avgRatings").trim());
            ProfileView.profileData.setTotalRatings(getJsonString(jsonObjectData, "totalRatings").trim());

            ProfileView.profileData.setTotalOne(getJsonString(jsonObjectData, "totalOne").trim());
            ProfileView.profileData.setTotalTwo(getJsonString(jsonObjectData, "totalTwo").trim());
            ProfileView.profileData.setTotalThree(getJsonString(jsonObjectData, "totalThree").trim());
            ProfileView.profileData.setTotalFour(getJsonString(jsonObjectData, "totalFour").trim());
            ProfileView.profileData.setTotalFive(getJsonString(jsonObjectData, "totalFive").trim());


            //Overall Custom in DTO by JsonObject
            JSONObject jsonObjectCustomPara = getJsonObject(jsonObjectData, "custom");
            // Each key of data.custom names one field whose value must be an object with label and
            // value. getJSONObject throws for any other value, which skips the rest of the loop,
            // the custom_list save and the reviews.
            Iterator<String> keysPara = jsonObjectCustomPara.keys();

            String currentDynamicKeyParam = "";
            String valueLabel = "";
            String valueValue = "";
            ArrayList<Custom> customArrayList = new ArrayList<>();
            while (keysPara.hasNext()) {
                //Dynamic Custom KEY

                currentDynamicKeyParam = keysPara.next();
                JSONObject jsonObjectValue = jsonObjectCustomPara.getJSONObject(currentDynamicKeyParam);

                //Label
                valueLabel = getJsonString(jsonObjectValue, "label").trim();
                valueValue = getJsonString(jsonObjectValue, "value").trim();
                // A value that is blank after trimming is shown as "N/A", so
                // {"label":"Height","value":"  "} becomes the pair ("Height", "N/A").
                if (valueValue.equalsIgnoreCase(""))
                    valueValue = "N/A";
                customArrayList.add(new Custom(valueLabel, valueValue));
            }
            // Saved once after the loop, so custom_list ends up with either the full set or, after
            // an exception, its previous contents. An empty or missing custom block stores an
            // empty list.
            sharedPrefrence.setCustomField("custom_list", customArrayList);
            for (int i = 0; i < customArrayList.size(); i++) {
                Log.e("SIZE", "Label---->" + customArrayList.get(i).getLabel() + "   value----->" + customArrayList.get(i).getValue());
            }

            //Reviews in DTO by JSONArray
            ArrayList<ProfileDTO.Data.Reviews> reviewsArrayList = new ArrayList<>();
            // Every review element must be an object. A non-object element throws, setReviews is
            // then never called, and profileData keeps its earlier reviews.
            JSONArray jsonArray = getJsonArray(jsonObjectData, "reviews");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectTemp = jsonArray.getJSONObject(i);
                String userName = getJsonString(jsonObjectTemp, "user_name");
                String ratRaing = getJsonString(jsonObjectTemp, "rat_rating");
                String ratComm = getJsonString(jsonObjectTemp, "rat_comment");
                String createdAt = getJsonString(jsonObjectTemp, "created_at");
                String user_pic = getJsonString(jsonObjectTemp, "user_pic");
                reviewsArrayList.add(new ProfileDTO.Data.Reviews(userName, ratRaing, ratComm, createdAt, user_pic));
            }
            ProfileView.profileData.setReviews(reviewsArrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new EditUserDto by hand from the dashboard response and always stores it under
     * dr_edit_dashboard. The custom form fields, with their option lists, go to preferences under
     * doctor_dashboard. Unlike doctorProfileResponse, it writes no static state.
     */
    public void doctorDashboard() {
        EditUserDto editUserDto = new EditUserDto();
        EditUserDto.Data data = new EditUserDto.Data();
        try {
            // Throws when status is missing. In that case nothing else is filled, but the empty
            // DTO is still stored at the end.
            editUserDto.setStatus(jObj.getString("status"));
            editUserDto.setMessage(getJsonString(jObj, "message"));
            editUserDto.setBase_url(getJsonString(jObj, "base_url").trim());
            JSONObject jsonObjectData = getJsonObject(jObj, "data");
            data.setUser_id(getJsonString(jsonObjectData, "user_id"));
            data.setUser_name(getJsonString(jsonObjectData, "user_name").trim());
            data.setUser_email(getJsonString(jsonObjectData, "user_email").trim());
            data.setUser_pass(getJsonString(jsonObjectData, "user_pass").trim());
            data.setUser_level(getJsonString(jsonObjectData, "user_level").trim());
            data.setUser_status(getJsonString(jsonObjectData, "user_status").trim());
            data.setUser_mobile(getJsonString(jsonObjectData, "user_mobile").trim());
            data.setUser_pic(getJsonString(jsonObjectData, "user_pic").trim());

            data.setUser_key(getJsonString(jsonObjectData, "user_key").trim());
            data.setUser_device_token(getJsonString(jsonObjectData, "user_device_token").trim());
            data.setUser_device_type(getJsonString(jsonObjectData, "user_device_type").trim());
            data.setUser_device_id(getJsonString(jsonObjectData, "user_device_id").trim());
            data.setUser_gender(getJsonString(jsonObjectData, "user_gender").trim());
            data.setUser_city(getJsonString(jsonObjectData, "user_city").trim());
            data.setUser_dob(getJsonString(jsonObjectData, "user_dob").trim());
            data.setUser_registerdate(getJsonString(jsonObjectData, "user_registerdate").trim());
            data.setUser_plans(getJsonString(jsonObjectData, "user_plans").trim());
            data.setUser_plansdate(getJsonString(jsonObjectData, "user_plansdate").trim());
            data.setUser_fees(getJsonString(jsonObjectData, "user_fees").trim());
            data.setUser_offset(getJsonString(jsonObjectData, "user_offset").trim());

            data.setPlan_id(getJsonString(jsonObjectData, "plan_id").trim());
            data.setPlan_name(getJsonString(jsonObjectData, "plan_name").trim());
            data.setPlan_amount(getJsonString(jsonObjectData, "plan_amount").trim());
            data.setPlan_description(getJsonString(jsonObjectData, "plan_description").trim());
            data.setPlan_status(getJsonString(jsonObjectData, "plan_status").trim());
            data.setPlan_duration(getJsonString(jsonObjectData, "plan_duration").trim());
            data.setPlan_duration_txt(getJsonString(jsonObjectData, "plan_duration_txt").trim());

            data.setUser_category(getJsonString(jsonObjectData, "user_category").trim());
            data.setUser_subcategory(getJsonString(jsonObjectData, "user_subcategory").trim());
            data.setUser_desc(getJsonString(jsonObjectData, "user_desc").trim());
            data.setUser_exp(getJsonString(jsonObjectData, "user_exp").trim());
            data.setBooking_status(getJsonString(jsonObjectData, "booking_status").trim());

            data.setUser_status(getJsonString(jsonObjectData, "user_status").trim());
            data.setCondition_text(getJsonString(jsonObjectData, "condition_text").trim());

            data.setUser_age(getJsonString(jsonObjectData, "user_age").trim());
            data.setUser_address(getJsonString(jsonObjectData, "user_address").trim());
            data.setUser_long(getJsonString(jsonObjectData, "user_long").trim());
            data.setUser_lat(getJsonString(jsonObjectData, "user_lat").trim());
            data.setUser_qual(getJsonString(jsonObjectData, "user_qual").trim());

            ArrayList<String> alS = new ArrayList<>();
            // A missing user_spec gives "" here and leaves the list empty. Any other value,
            // including an array such as [], turns into non-empty text, so getJSONArray is
            // attempted; if the value is not an array it throws and the parse ends before setData.
            if (!getJsonString(jsonObjectData, "user_spec").equals("")) {
                JSONArray params = jsonObjectData.getJSONArray("user_spec");

                int len = params.length();
                if (len > 0) {
                    for (int i = 0; i < len; ++i) {
                        // Elements are read as text, so ["12", 7] yields the list "12", "7".
                        alS.add(params.getString(i));
                        Log.e("SPecification--=====>", alS.get(i));

                    }

                }
            }
            data.setUser_spec(alS);


            //Overall Custom in DTO by JsonObject
            JSONObject jsonObjectCustom = getJsonObject(jsonObjectData, "custom");
            Iterator<String> keys = jsonObjectCustom.keys();

            String currentDynamicKey = "";
            String label = "";
            String value = "";
            String name = "";
            String type = "";
            ArrayList<CustomField> customFieldArrayList = new ArrayList<>();
            // Each key of data.custom holds one form field with label, value, name, type and an
            // optional options array. A value that is not an object throws and stops the loop.
            while (keys.hasNext()) {
                //Dynamic Custom KEY

                currentDynamicKey = keys.next();
                JSONObject jsonObjectValue = jsonObjectCustom.getJSONObject(currentDynamicKey);

                //Label
                label = getJsonString(jsonObjectValue, "label").trim();
                value = getJsonString(jsonObjectValue, "value").trim();
                name = getJsonString(jsonObjectValue, "name").trim();
                type = getJsonString(jsonObjectValue, "type").trim();
                ArrayList<String> option = new ArrayList<>();
                // Uses the same test as user_spec. A missing options key leaves the list empty,
                // and a non-array value throws.
                if (!getJsonString(jsonObjectValue, "options").equals("")) {
                    JSONArray params = jsonObjectValue.getJSONArray("options");

                    int len = params.length();
                    if (len > 0) {
                        for (int i = 0; i < len; ++i) {
                            option.add(params.getString(i));
                            Log.e("St", option.get(i));

                        }

                    }
                } else {
                    label = getJsonString(jsonObjectValue, "label").trim();
                    value = getJsonString(jsonObjectValue, "value").trim();
                    name = getJsonString(jsonObjectValue, "name").trim();
                    type = getJsonString(jsonObjectValue, "type").trim();

                }
                customFieldArrayList.add(new CustomField(label, value, name, type, option));

                // The growing list is saved after every field, so if a later field throws,
                // doctor_dashboard still holds the fields parsed before it. When custom is empty
                // or missing, nothing is saved and the earlier stored list remains.
                sharedPrefrence.setCustomField2("doctor_dashboard", customFieldArrayList);
                for (int i = 0; i < customFieldArrayList.size(); i++) {
                    Log.e("SIZE", "Label---->" + customFieldArrayList.get(i).getLabel() + "value----->" + customFieldArrayList.get(i).getValue());
                }

            }
            // data is attached only at the end of the try, so any exception above leaves the
            // stored DTO without data.
            editUserDto.setData(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try so the DTO is stored even after a failure. It then carries whatever
        // status, message and base_url were set before the error.
        sharedPrefrence.setEditProfileDoctorDTO(editUserDto, "dr_edit_dashboard");
    }

    /**
     * Search results are mapped without any post-processing or preferences write.
     */
    public ProjectDTO searchResponse() {
        Log.e("searchResponse", jObj.toString() + "");
        SearchDTO searchDTO = new SearchDTO();
        try {
            searchDTO = new Gson().fromJson(jObj.toString(), SearchDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchDTO;
    }

    /**
     * Declared as MyClinicDTO rather than ProjectDTO, so callers get the clinic type directly.
     * Failure handling matches the other Gson mappers.
     */
    public MyClinicDTO getClinicResponse() {
        Log.e("getClinicResponse", jObj.toString() + "");
        MyClinicDTO myClinicDTO = new MyClinicDTO();
        try {
            myClinicDTO = new Gson().fromJson(jObj.toString(), MyClinicDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myClinicDTO;
    }

    /**
     * Log-only handler: the request outcome is read from the fields set in the constructor.
     */
    public void forgotPassResponse() {
        Log.e("forgotPassResponse", jObj.toString() + "");

    }

    public void updatePassResponse() {
        Log.e("updatePassResponse", jObj.toString() + "");

    }

    public void updatePassDrResponse() {
        Log.e("updatePassDrResponse", jObj.toString() + "");

    }

    public void reviewResponse() {
        Log.e("reviewResponse", jObj.toString() + "");

    }

    public void addFavResponse() {
        Log.e("addFavResponse", jObj.toString() + "");

    }

    public void removeFavResponse() {
        Log.e("removeFavResponse", jObj.toString() + "");

    }

    public void addClinicRespnse() {
        Log.e("addClinicRespnse", jObj.toString() + "");

    }

    public void editClinicRespnse() {
        Log.e("editClinicRespnse", jObj.toString() + "");

    }

    public void deleteClinicRespnse() {
        Log.e("deleteClinicRespnse", jObj.toString() + "");

    }

    public void bookAppointmentRespnse() {
        Log.e("bookAppointmentRespnse", jObj.toString() + "");

    }

    /**
     * Maps the response to AppoitmentDTO and saves each entry's timing, with AM and PM lowercased,
     * under book_list; for example "10:30 AM" is saved as "10:30 am".
     */
    public AppoitmentDTO getAppoitment() {
        Log.e("getAppoitment", jObj.toString() + "");
        AppoitmentDTO appoitmentDTO = new AppoitmentDTO();
        try {
            appoitmentDTO = new Gson().fromJson(jObj.toString(), AppoitmentDTO.class);

            ArrayList<String> timeList = new ArrayList<>();
            ArrayList<AppoitmentDTO.Data> slot_list = appoitmentDTO.getData();
            for (int i = 0; i < slot_list.size(); i++) {
                // If the list or a timing is null, the exception is caught after the Gson
                // assignment. The mapped DTO is still returned, but book_list is not updated.
                String timeDate = slot_list.get(i).getTiming().replace("AM", "am").replace("PM", "pm");
                timeList.add(timeDate);
            }
            // Saved only after the whole loop, so a failure on any entry stores none of the
            // timings.
            sharedPrefrence.setBookTime("book_list", timeList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appoitmentDTO;
    }

    /**
     * Returns the concrete MyAppointmentDTO; an empty one comes back if mapping fails.
     */
    public MyAppointmentDTO getMyAppoitment() {
        Log.e("getMyAppoitment", jObj.toString() + "");
        MyAppointmentDTO myAppointmentDTO = new MyAppointmentDTO();
        try {
            myAppointmentDTO = new Gson().fromJson(jObj.toString(), MyAppointmentDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myAppointmentDTO;
    }

    /**
     * Doctor-side appointment list, mapped the same way as getMyAppoitment but to
     * DrAppointmentDTO.
     */
    public DrAppointmentDTO getDrAppoitment() {
        Log.e("getMyAppoitment", jObj.toString() + "");
        DrAppointmentDTO drAppointmentDTO = new DrAppointmentDTO();
        try {
            drAppointmentDTO = new Gson().fromJson(jObj.toString(), DrAppointmentDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drAppointmentDTO;
    }

    /**
     * Like the other log-only handlers, it stores nothing; callers read the outcome from STATUS,
     * MESSAGE and RESULT.
     */
    public void cencelAppoitment() {
        Log.e("cencelAppoitment", jObj.toString() + "");

    }

    public void cencelAppoitmentDr() {
        Log.e("cencelAppoitmentDr", jObj.toString() + "");

    }

    /**
     * Time slots are mapped as they arrive. Unlike getAppoitment, there is no AM/PM lowercasing
     * and no preferences write.
     */
    public ProjectDTO getSlot() {
        Log.e("ResponseTIME", jObj.toString() + "");
        TimeSlotAPIDTO timeSlotDTO = new TimeSlotAPIDTO();
        try {
            timeSlotDTO = new Gson().fromJson(jObj.toString(), TimeSlotAPIDTO.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeSlotDTO;
    }

    /**
     * Favourites are returned as FavouriteDTO behind the ProjectDTO return type.
     */
    public ProjectDTO getMyFav() {
        Log.e("ResponseTIME", jObj.toString() + "");
        FavouriteDTO favouriteDTO = new FavouriteDTO();
        try {
            favouriteDTO = new Gson().fromJson(jObj.toString(), FavouriteDTO.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return favouriteDTO;
    }

    /**
     * This and getSubcategory and getSpecialization each map the full response to their own DTO,
     * with the same empty-DTO fallback.
     */
    public ProjectDTO getCategory() {
        Log.e("ResponseTIME", jObj.toString() + "");
        GetCategoryDTO getCategoryDTO = new GetCategoryDTO();
        try {
            getCategoryDTO = new Gson().fromJson(jObj.toString(), GetCategoryDTO.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCategoryDTO;
    }

    public ProjectDTO getSubcategory() {
        Log.e("ResponseTIME", jObj.toString() + "");
        GetSubCategoryDTO getSubCategoryDTO = new GetSubCategoryDTO();
        try {
            getSubCategoryDTO = new Gson().fromJson(jObj.toString(), GetSubCategoryDTO.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getSubCategoryDTO;
    }

    public ProjectDTO getSpecialization() {
        Log.e("ResponseTIME", jObj.toString() + "");
        GetSpecializationDTO getSpecializationDTO = new GetSpecializationDTO();
        try {
            getSpecializationDTO = new Gson().fromJson(jObj.toString(), GetSpecializationDTO.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getSpecializationDTO;
    }

    /**
     * Only logs the response; the outcome is left to the constructor's status fields.
     */
    public void becomeDoctor() {
        Log.e("becomedoc", jObj.toString() + "");

    }

    /**
     * Plan list mapped to PlanDTO; on failure the empty PlanDTO is returned.
     */
    public ProjectDTO billPlan() {
        Log.e("ResponseTIME", jObj.toString() + "");
        PlanDTO planDTO = new PlanDTO();
        try {
            planDTO = new Gson().fromJson(jObj.toString(), PlanDTO.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return planDTO;
    }

    /**
     * Only logs the response; no language data is parsed or stored here.
     */
    public void getLanguage() {
        Log.e("responseLanguage", jObj.toString() + "");

    }

    /**
     * Settings are mapped to SettingsDTO and handed back without being saved to preferences.
     */
    public ProjectDTO getAppSettings() {
        Log.e("SettingREs", jObj.toString() + "");
        SettingsDTO settingsDTO = new SettingsDTO();
        try {
            settingsDTO = new Gson().fromJson(jObj.toString(), SettingsDTO.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return settingsDTO;
    }
}
