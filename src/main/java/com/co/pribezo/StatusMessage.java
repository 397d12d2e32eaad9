/*
 * Immutable pair of an Integer code and a text, both set once in the constructor; because code is
 * boxed, it may be null.
 */
package com.co.pribezo;

/**
 * One drawer entry: its icon's drawable id and its title.
 */
public class StatusMessage {
    private final Integer code;
    private final String text;

    public StatusMessage(Integer code, String text) {
        this.code = code;
        this.text = text;
    }

    public Integer getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
