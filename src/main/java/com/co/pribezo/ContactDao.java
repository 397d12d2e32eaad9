/*
 * Declares the search-history operations on ContactInfo rows: list all, find by number pattern,
 * insert and delete.
 */
package com.co.pribezo;

import java.util.List;

public  interface ContactDao {
    List<ContactInfo> getAll();

    List<ContactInfo> findByNumber(  String search );

    public void insert(ContactInfo contactInfo);

    public void delete(ContactInfo contactInfo);
}
