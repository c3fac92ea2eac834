/*
 * Holds the category list reply as Data rows, each pairing an id with a name. Every field starts
 * as "" and the list starts empty, so none of them is null until replaced.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "category_list" reply: one Data per category a doctor can choose.
 */
public class GetCategoryDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    ArrayList<Data> data = new ArrayList<>();

    public ArrayList<Data> getData() { return data; }

    public static class Data implements Serializable {
        String cat_id = "";
        String cat_name = "";

        public String getCat_id() { return cat_id; }

        public String getCat_name() { return cat_name; }
    }
}
