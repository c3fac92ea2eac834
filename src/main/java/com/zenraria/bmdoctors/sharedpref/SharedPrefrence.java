package com.zenraria.bmdoctors.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenraria.bmdoctors.dto.Custom;
import com.zenraria.bmdoctors.dto.CustomField;
import com.zenraria.bmdoctors.dto.DoctorLoginDTO;
import com.zenraria.bmdoctors.dto.EditUserDto;
import com.zenraria.bmdoctors.dto.FavouriteDTO;
import com.zenraria.bmdoctors.dto.UserDTO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's stored values, in one preferences file of its own ("app_prefs"; Login's "MyPrefs"
 * is a different file). DTOs and lists are kept as Gson JSON, so any DTO of the same shape can
 * read a stored value (getDoctorDTO("user_dto_list") reads what setUserDTO wrote). Getters never
 * give null: "" for a missing value, an empty DTO or list for a missing key.
 */
public class SharedPrefrence {

    /** Keys of the last known location, written by GPSTracker. */
    public static final String LATI = "latitude";
    public static final String LONGI = "longitude";

    private static final String PREFS_NAME = "app_prefs";
    private static SharedPrefrence instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private SharedPrefrence(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application (a new application object gets a new one). */
    public static synchronized SharedPrefrence getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SharedPrefrence(app);
        }
        return instance;
    }

    public String getValue(String key) {
        return prefs.getString(key, "");
    }

    public void setValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setUserDTO(UserDTO dto, String key) {
        setJson(key, dto);
    }

    public UserDTO getUserDTO(String key) {
        return getJson(key, UserDTO.class, new UserDTO());
    }

    public void setDoctorDTO(DoctorLoginDTO dto, String key) {
        setJson(key, dto);
    }

    public DoctorLoginDTO getDoctorDTO(String key) {
        return getJson(key, DoctorLoginDTO.class, new DoctorLoginDTO());
    }

    public void setEditProfileDoctorDTO(EditUserDto dto, String key) {
        setJson(key, dto);
    }

    public EditUserDto getEditProfileDoctorDTO(String key) {
        return getJson(key, EditUserDto.class, new EditUserDto());
    }

    public void setCustomField(String key, ArrayList<Custom> list) {
        setJson(key, list);
    }

    public ArrayList<Custom> getCustomFieldList(String key) {
        return getJson(key, new TypeToken<ArrayList<Custom>>() { }.getType(), new ArrayList<Custom>());
    }

    public void setCustomField2(String key, ArrayList<CustomField> list) {
        setJson(key, list);
    }

    public ArrayList<CustomField> getCustomFieldList2(String key) {
        return getJson(key, new TypeToken<ArrayList<CustomField>>() { }.getType(), new ArrayList<CustomField>());
    }

    public void setBookTime(String key, ArrayList<String> list) {
        setJson(key, list);
    }

    public ArrayList<String> getBookTime(String key) {
        return getJson(key, new TypeToken<ArrayList<String>>() { }.getType(), new ArrayList<String>());
    }

    public HashMap<String, FavouriteDTO> getFavHas(String key) {
        return getJson(key, new TypeToken<HashMap<String, FavouriteDTO>>() { }.getType(), new HashMap<String, FavouriteDTO>());
    }

    /** Removes one key. */
    public void clearPreferences(String key) {
        prefs.edit().remove(key).apply();
    }

    /** Removes every key of this file (not Login's "MyPrefs"). */
    public void clearAllPreferences() {
        prefs.edit().clear().apply();
    }

    private void setJson(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    private <T> T getJson(String key, Type type, T empty) {
        T value = gson.fromJson(prefs.getString(key, ""), type);
        return value != null ? value : empty;
    }
}
