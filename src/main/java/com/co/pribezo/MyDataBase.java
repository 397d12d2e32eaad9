package com.co.pribezo;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * MyDataBase_Impl implements it in the form Room generates; Main2Activity builds it under the name
 * "contact".
 */
@Database(entities = {ContactInfo.class}, version = 1, exportSchema = false)
public abstract class MyDataBase extends RoomDatabase {
    public abstract ContactDao getContactDao();

}
