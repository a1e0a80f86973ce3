/*
 * Table contract for reading every row, updating or deleting one DTO, and fetching rows whose
 * given column equals a value; it declares no insert.
 */
package com.renrizo.ims.daos;

import android.database.sqlite.SQLiteDatabase;

import com.renrizo.ims.dtos.DTO;

import java.util.List;

public interface MasterDAO {

    public List<DTO> getRecords(SQLiteDatabase sSQLiteDatabase);

    public boolean update(DTO t, SQLiteDatabase sSQLiteDatabase);

    public boolean delete(DTO t, SQLiteDatabase sSQLiteDatabase);

    public List<DTO> getRecordInfoByValue(String column, String value, SQLiteDatabase sSQLiteDatabase);
}
