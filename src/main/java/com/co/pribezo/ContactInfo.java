/*
 * Room entity for the contact table. Room reads and writes the three private fields through the
 * getters and setters and maps them to the contactID, number and name columns.
 */
package com.co.pribezo;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved search in the contact table: the searched number and the first name found for it.
 */
@Entity(tableName = "contact")
public class ContactInfo {
    /**
     * A new object keeps the default zero here, so autoGenerate makes Room assign the next id on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "contactID")
    private int id;
    @ColumnInfo(name = "number")
    private String phone;
    @ColumnInfo(name = "name")
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
