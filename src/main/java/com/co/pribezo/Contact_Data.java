/*
 * Gson maps one JSON response onto this holder: an image string, a list of contact entries, a
 * message, and a success value kept as text. Nothing here converts the success value, so callers
 * must compare its text themselves.
 */
package com.co.pribezo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class Contact_Data {
    @SerializedName("image")
    private String image;
    @SerializedName("list")
    private List<Contact_model> list;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private String success;

    public String getImage() {
        return image;
    }

    public List<Contact_model> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

    public void setList(List<Contact_model> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
