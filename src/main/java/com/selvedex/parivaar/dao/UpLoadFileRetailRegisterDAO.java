/*
 * Keeps a local queue of files waiting to be uploaded for retailer registration; each row holds an
 * image path and a user id. Callers take the shared instance from getInstance, insert entries, and
 * read them all back with getRecordsToUpload. They then remove entries by user id with delete, or
 * all at once with deleteTableData. Each of these methods closes the SQLiteDatabase it is given in
 * a finally block, so every call needs a freshly opened handle.
 */
package com.selvedex.parivaar.dao;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.dto.UpLoadRetailRegistrationDTO;

import java.util.ArrayList;
import java.util.List;

public class UpLoadFileRetailRegisterDAO implements DAO {

    private final String TAG = "RetailerRegister";

    private static UpLoadFileRetailRegisterDAO upLoadFileRetailRegisterDAO;

    public static UpLoadFileRetailRegisterDAO getInstance(){

        if (upLoadFileRetailRegisterDAO == null){
            upLoadFileRetailRegisterDAO=new UpLoadFileRetailRegisterDAO();
        }
        return upLoadFileRetailRegisterDAO;
    }

    /**
     * Stores the path and user id as a new row and leaves the id column to the table. The result
     * of the insert is ignored and the method always returns an empty string when it returns, so
     * success cannot be read from its value. Only SQLException is caught.
     */
    @SuppressLint("LongLogTag")
    @Override
    public String insert(DTO dto, SQLiteDatabase sqLiteDatabase) {

        try {

            UpLoadRetailRegistrationDTO upLoadRetailRegistrationDTO = (UpLoadRetailRegistrationDTO)dto;
            ContentValues cValues = new ContentValues();

            cValues.put("imageUrlPath",upLoadRetailRegistrationDTO.getImageUrlPath());
            cValues.put("userId",upLoadRetailRegistrationDTO.getUserId());
            sqLiteDatabase.insert(DBHandler.TABLE_UPLOAD_FILE_RETAIL_REG, null, cValues);

        } catch (SQLException e) {
            Log.e(TAG+"insert()", e.getMessage());
        } finally {
            sqLiteDatabase.close();
        }
        return "";
    }

    @Override
    public boolean update(DTO dto, SQLiteDatabase sqLiteDatabase) {
        return false;
    }

    /**
     * Removes every queued row for the model's user id, which is bound as a string parameter. The
     * inner finally closes the compiled statement even when execution throws. The outer catch
     * turns any failure, including a wrong DTO type, into false.
     */
    @Override
    public boolean delete(DTO dto, SQLiteDatabase sqLiteDatabase) {

        boolean isDeleted = true;
        try {
            UpLoadRetailRegistrationDTO upLoadRetailRegistrationDTO = (UpLoadRetailRegistrationDTO)dto;
            String query = "DELETE FROM " + DBHandler.TABLE_UPLOAD_FILE_RETAIL_REG +
                    " WHERE userId=?";
            SQLiteStatement statement = sqLiteDatabase.compileStatement(query);
            try {
                statement.bindString(1, String.valueOf(upLoadRetailRegistrationDTO.getUserId()));
                statement.execute();
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            Log.e(TAG + "delete", e.getMessage());
            isDeleted = false;
        } finally {
            sqLiteDatabase.close();
        }
        return isDeleted;
    }

    @Override
    public List<DTO> getRecords(SQLiteDatabase sqLiteDatabase) {
        return null;
    }

    /**
     * Reads all queued rows by column position, mapping the first three columns of SELECT * to the
     * id, image path and user id in that order; reordering the table's columns would swap these
     * fields. Only SQLiteException is caught, so an empty list means no rows or a logged SQLite
     * error.
     */
    public List<UpLoadRetailRegistrationDTO> getRecordsToUpload(SQLiteDatabase sqLiteDatabase,Context context) {

        UpLoadRetailRegistrationDTO upLoadRetailRegistrationDTO;
        List<UpLoadRetailRegistrationDTO> listUploadRecords = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM  " + DBHandler.TABLE_UPLOAD_FILE_RETAIL_REG;
            cursor = sqLiteDatabase.rawQuery(query, null);

            if (cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                do {
                    upLoadRetailRegistrationDTO = new UpLoadRetailRegistrationDTO();

                    upLoadRetailRegistrationDTO.setId(cursor.getLong(0));

                    upLoadRetailRegistrationDTO.setImageUrlPath(cursor.getString(1));
                    upLoadRetailRegistrationDTO.setUserId(cursor.getString(2));

                    listUploadRecords.add(upLoadRetailRegistrationDTO);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            sqLiteDatabase.close();
        }

        return listUploadRecords;
    }

    /**
     * Empties the whole queue table in one statement. False means compiling or running the
     * statement threw; the error is not logged.
     */
    public boolean deleteTableData(SQLiteDatabase sqLiteDatabase){
        boolean isDeleted = true;
        try {
            String query = "DELETE FROM  " + DBHandler.TABLE_UPLOAD_FILE_RETAIL_REG;
            SQLiteStatement statement = sqLiteDatabase.compileStatement(query);
            statement.execute();
            statement.close();
        } catch (Exception e) {
            isDeleted = false;
        } finally {
            sqLiteDatabase.close();
        }
        return isDeleted;
    }
}
