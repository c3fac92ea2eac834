/*
 * Carries text translations as a list of Data rows, each with an id, a lookup key, a type and the
 * text in English and in French. Unlike the reply classes beside it, it does not extend
 * ProjectDTO.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Language texts for DatabaseHandler: one Data per text key, in English and French.
 */
public class Language implements Serializable {

    /**
     * Starts empty, so a reader that fills nothing still gets a list and not null.
     */
    ArrayList<Data> data = new ArrayList<>();

    public ArrayList<Data> getData() { return data; }

    public static class Data implements Serializable {
        String language_id = "";
        String language_key = "";
        String language_type = "";
        String language_english = "";
        String language_french = "";

        public String getLanguage_id() { return language_id; }

        public String getLanguage_key() { return language_key; }

        public String getLanguage_type() { return language_type; }

        public String getLanguage_english() { return language_english; }

        public String getLanguage_french() { return language_french; }
    }
}
