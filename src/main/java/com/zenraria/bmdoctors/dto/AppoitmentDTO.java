package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Booked times of a clinic: one Data per booked timing.
 */
public class AppoitmentDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    ArrayList<Data> data = new ArrayList<>();

    public ArrayList<Data> getData() { return data; }

    public static class Data implements Serializable {
        String timing = "";

        public String getTiming() { return timing; }
    }
}
