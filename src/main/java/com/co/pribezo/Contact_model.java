/*
 * Gson fills one contact entry from JSON keys that match the @SerializedName values. Every field
 * stays a String, including the count and points, so any numeric use needs parsing by the caller.
 */
package com.co.pribezo;

import com.google.gson.annotations.SerializedName;

class Contact_model {
    @SerializedName("contact_count")
    private String contact_count;
    @SerializedName("contact_name")
    private String contact_name;
    @SerializedName("contact_phone")
    private String contact_phone;
    @SerializedName("message")
    private String message;
    @SerializedName("points")
    private String points;
    @SerializedName("state")
    private String state;
    /**
     * Unlike the other six fields, update has no setter, so code that builds an entry by hand
     * cannot set it; Gson fills it through field reflection.
     */
    @SerializedName("update")
    private String update;

    public String getContact_count() {
        return contact_count;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getMessage() {
        return message;
    }

    public String getPoints() {
        return points;
    }

    public String getState() {
        return state;
    }

    public String getUpdate() {
        return update;
    }

    public void setContact_count(String contact_count) {
        this.contact_count = contact_count;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setState(String state) {
        this.state = state;
    }
}
