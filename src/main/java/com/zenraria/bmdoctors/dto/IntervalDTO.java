package com.zenraria.bmdoctors.dto;

/**
 * One row of the clinic time-interval spinner; toString is the shown text.
 */
public class IntervalDTO {

    String id;
    String interval;

    public IntervalDTO(String id, String interval) {
        this.id = id;
        this.interval = interval;
    }

    public String getInterval() { return interval; }

    @Override
    public String toString() {
        return interval;
    }
}
