package com.zenraria.bmdoctors.dto;

/**
 * One label/value pair of a doctor's custom fields, as shown on the profile.
 */
public class Custom {

    String label;
    String value;

    public Custom(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() { return label; }

    public String getValue() { return value; }
}
