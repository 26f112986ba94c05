/*
 * Holds a timestamp, a popup message and a list of Responses, each pairing a question_order with
 * one Response. No unit for timestamp is set here.
 */
package es.ixvaro.honduras.models;

import java.util.ArrayList;

public class Property {

    private long timestamp;
    private String popup_msg;
    /**
     * Has no access modifier, so any class in this package can read or replace the list directly,
     * besides using the getter and setter.
     */
    ArrayList<Responses> responses;

    public Property(long timestamp, String popup_msg, ArrayList<Responses> responses) {
        this.timestamp = timestamp;
        this.popup_msg = popup_msg;
        this.responses = responses;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPopup_msg() {
        return popup_msg;
    }

    public void setPopup_msg(String popup_msg) {
        this.popup_msg = popup_msg;
    }

    public ArrayList<Responses> getResponses() {
        return responses;
    }

    public void setResponses(ArrayList<Responses> responses) {
        this.responses = responses;
    }

    @Override
    public String toString() {
        return "Property{" +
                "timestamp=" + timestamp +
                ", popup_msg='" + popup_msg + '\'' +
                ", responses=" + responses +
                '}';
    }
}
