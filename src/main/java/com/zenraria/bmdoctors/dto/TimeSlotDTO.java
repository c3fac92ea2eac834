/*
 * Describes one time slot: a numeric time, a booked flag and the text shown for it.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;

public class TimeSlotDTO implements Serializable {
    int time = 0;
    boolean book = false;
    String timeView = "";

    public TimeSlotDTO(int time, boolean book, String timeView) {
        this.time = time;
        this.book = book;
        this.timeView = timeView;
    }

    /**
     * Only sets the flag; time stays 0 and timeView stays empty, which the three-argument
     * constructor would otherwise fill.
     */
    public TimeSlotDTO(boolean book) {
        this.book = book;
    }

    public int getTime() {
        return time;
    }
    public void setTime(int time) {
        this.time = time;
    }
    public boolean isBook() {
        return book;
    }
    public void setBook(boolean book) {
        this.book = book;
    }
    public String getTimeView() {
        return timeView;
    }
    public void setTimeView(String timeView) {
        this.timeView = timeView;
    }
}
