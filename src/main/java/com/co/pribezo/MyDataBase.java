package com.co.pribezo;

import androidx.room.RoomDatabase;

/**
 * Room generates the implementation; Main2Activity builds it under the name "contact".
 */
public abstract class MyDataBase extends RoomDatabase {
    public abstract ContactDao getContactDao();

}
