/*
 * Holds the category reply read from JSON. Every field starts as "" or an empty list, so a key
 * missing from the reply reads as empty, not null.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "category" reply: base_url and one Data per category.
 */
public class CategoryDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    String base_url = "";
    ArrayList<Data> data = new ArrayList<>();

    public String getBase_url() { return base_url; }

    public ArrayList<Data> getData() { return data; }

    /**
     * Data is Serializable so that the data list survives serialisation with the outer object.
     */
    public static class Data implements Serializable {
        String cat_id = "";
        String cat_name = "";
        String cat_image = "";

        public String getCat_id() { return cat_id; }

        public String getCat_name() { return cat_name; }

        public String getCat_image() { return cat_image; }
    }
}
