/*
 * Reads and writes the DISTRICT_MASTER table as DistrictMasterDTO objects (id, name) through one
 * shared instance. Every method that queries or writes closes the SQLiteDatabase it is given in a
 * finally block, so each call uses up the handle it receives. Failures are caught, logged and
 * returned as false or an empty list rather than thrown.
 */
package com.renrizo.ims.daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.renrizo.ims.dtos.DTO;
import com.renrizo.ims.dtos.DistrictMasterDTO;

import java.util.ArrayList;
import java.util.List;

public class DistrictMasterDAO extends Object implements DAO {
    final private String TAG = "DistrictMasterDAO";

    private static DistrictMasterDAO districtMasterDAO = null;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static DistrictMasterDAO getInstance() {
        if (districtMasterDAO == null) {
            districtMasterDAO = new DistrictMasterDAO();
        }
        return districtMasterDAO;
    }


    @Override
    public boolean insert(DTO dto, SQLiteDatabase database) {
        boolean success = false;
        try {

            DistrictMasterDTO districtMasterDTO = (DistrictMasterDTO) dto;
            ContentValues values = new ContentValues();
            values.put("id", districtMasterDTO.getId());
            values.put("name", districtMasterDTO.getName());

            success = database.insert("DISTRICT_MASTER", null, values) != -1;
        } catch (Exception sqlException) {
            Log.e("DistrictMasterDAOinsert()", sqlException.getMessage());
            success = false;
        } finally {
            database.close();
        }
        return success;
    }

    @Override
    public boolean update(DTO t, SQLiteDatabase database) {
        try {
            DistrictMasterDTO districtMasterDTO = (DistrictMasterDTO) t;
            ContentValues values = new ContentValues();
            values.put("id", districtMasterDTO.getId());
            values.put("name", districtMasterDTO.getName());

            database.update("DISTRICT_MASTER", values, "id='" + districtMasterDTO.getId() + "' ", null);
        } catch (SQLException se) {
            Log.e("DistrictMasterDAOupdate()", se.getMessage());
            se.printStackTrace();

            return false;
        } catch (Exception exception) {
            exception.printStackTrace();

            return false;
        } finally {
            database.close();
        }

        return true;
    }


    @Override
    public boolean delete(DTO t, SQLiteDatabase database) {

        return false;
    }


    @Override
    public List<DTO> getRecords(SQLiteDatabase database) {
        List<DTO> list = new ArrayList<DTO>();
        Cursor cursor = null;
        try {
            // Columns are read by position, so this depends on DISTRICT_MASTER holding id at index
            // 0 and name at index 1.
            cursor = database.rawQuery("SELECT * FROM DISTRICT_MASTER", null);

            // An empty table skips the loop and returns an empty list; otherwise the do-while
            // reads the first row before advancing, so three rows give three DTOs in cursor order.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    DistrictMasterDTO districtMasterDTO = new DistrictMasterDTO();
                    districtMasterDTO.setId(cursor.getLong(0));
                    districtMasterDTO.setName(cursor.getString(1));

                    list.add(districtMasterDTO);
                } while (cursor.moveToNext());
            }
        } catch (Exception excep) {
            Log.e("DistrictMasterDAO", excep.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            database.close();
        }
        return list;
    }


    /**
     * Removes every row; the inner finally closes the statement even when execute throws, and the
     * outer catch turns that failure into false.
     */
    public boolean deleteTableData(SQLiteDatabase database) {
        try {
            SQLiteStatement statement = database.compileStatement("DELETE FROM  DISTRICT_MASTER");
            try {
                statement.execute();
            } finally {
                statement.close();
            }

        } catch (Exception exep) {
            Log.e("DistrictMasterDAOdeleteTableData()", exep.getMessage());
            return false;
        } finally {
            database.close();
        }

        return true;
    }
}
