/*
 * Contract for table access: read every row as DTOs, and insert, update or delete one DTO, each
 * using a caller-supplied database handle.
 */
package com.renrizo.ims.daos;

import android.database.sqlite.SQLiteDatabase;

import com.renrizo.ims.dtos.DTO;

import java.util.List;

public interface DAO {

    public List<DTO> getRecords(SQLiteDatabase database);

    public boolean insert(DTO t, SQLiteDatabase sSQLiteDatabase);

    public boolean update(DTO t, SQLiteDatabase sSQLiteDatabase);

    public boolean delete(DTO t, SQLiteDatabase sSQLiteDatabase);

}
