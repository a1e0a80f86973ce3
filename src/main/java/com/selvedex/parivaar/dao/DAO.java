/*
 * Contract shared by the table DAOs for inserting, updating, deleting and listing DTOs against a
 * caller-supplied SQLiteDatabase.
 */
package com.selvedex.parivaar.dao;

import android.database.sqlite.SQLiteDatabase;

import com.selvedex.parivaar.dto.DTO;

import java.util.List;

public interface DAO {
    String insert(DTO dto, SQLiteDatabase sqLiteDatabase);
    boolean update(DTO dto, SQLiteDatabase sqLiteDatabase);
    boolean delete(DTO dto, SQLiteDatabase sqLiteDatabase);
    List<DTO> getRecords(SQLiteDatabase sqLiteDatabase);
}
