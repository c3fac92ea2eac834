package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "get_slot" reply: one Data holding the free slots of a day, split into four parts of the day.
 */
public class TimeSlotAPIDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    Data data = new Data();

    public Data getData() { return data; }

    public static class Data implements Serializable {
        ArrayList<String> morning = new ArrayList<>();
        ArrayList<String> afternoon = new ArrayList<>();
        ArrayList<String> evening = new ArrayList<>();
        ArrayList<String> night = new ArrayList<>();

        public ArrayList<String> getMorning() { return morning; }

        public ArrayList<String> getAfternoon() { return afternoon; }

        public ArrayList<String> getEvening() { return evening; }

        public ArrayList<String> getNight() { return night; }
    }
}
