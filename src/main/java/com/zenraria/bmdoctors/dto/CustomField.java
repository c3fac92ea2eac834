package com.zenraria.bmdoctors.dto;

import java.util.ArrayList;

/**
 * One custom profile field of the "edit_user" reply: label, value, form name, input type
 * (select, radio, checkbox, textarea, text) and its options.
 */
public class CustomField {

    String label;
    String value;
    String name;
    String type;
    ArrayList<String> options;

    public CustomField(String label, String value, String name, String type, ArrayList<String> options) {
        this.label = label;
        this.value = value;
        this.name = name;
        this.type = type;
        this.options = options;
    }

    public String getLabel() { return label; }

    public String getValue() { return value; }

    public String getName() { return name; }

    public String getType() { return type; }

    public ArrayList<String> getOptions() { return options; }
}
