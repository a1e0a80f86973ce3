/*
 * Maps PINCODE_MASTER rows (id, districtId, name) to PincodeMasterDTO objects through one lazily
 * created shared instance. It reads the whole table or rows matching one column, and inserts,
 * updates or wipes rows. The query, update and insert methods close the given SQLiteDatabase in a
 * finally block, so each of those calls uses up its handle. Errors are logged and come back as
 * false or an empty list.
 */
package com.renrizo.ims.daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.renrizo.ims.dtos.DTO;
import com.renrizo.ims.dtos.PincodeMasterDTO;

import java.util.ArrayList;
import java.util.List;

public class PinCodeMasterDAO extends Object implements MasterDAO {
    final private String TAG = "PinCodeMasterDAO";

    private static PinCodeMasterDAO pinCodeMasterDAO = null;

    /**
     * First call creates the instance; every later call returns it.
     */
    public static PinCodeMasterDAO getInstance() {
        if (pinCodeMasterDAO == null) {
            pinCodeMasterDAO = new PinCodeMasterDAO();
        }
        return pinCodeMasterDAO;
    }



    @Override
    public boolean update(DTO t, SQLiteDatabase database) {
        try {
            PincodeMasterDTO pinCodeMasterDTO = (PincodeMasterDTO) t;
            ContentValues values = new ContentValues();
            values.put("districtId", pinCodeMasterDTO.getDistrictId());
            values.put("name", pinCodeMasterDTO.getName());

            database.update("PINCODE_MASTER", values, "id='" + pinCodeMasterDTO.getId() + "' ", null);
        } catch (SQLException se) {
            Log.e("PinCodeMasterDAOupdate()", se.getMessage());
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
    public List<DTO> getRecords(SQLiteDatabase database) {
        List<DTO> list = new ArrayList<DTO>();
        Cursor cursor = null;
        try {
            // Reads by position, so the table must hold id, districtId and name at indexes 0, 1
            // and 2.
            cursor = database.rawQuery("SELECT * FROM  PINCODE_MASTER", null);

            // An empty table skips the do-while and returns an empty list; otherwise each row
            // becomes one DTO, kept in cursor order.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    PincodeMasterDTO pincodeMasterDTO = new PincodeMasterDTO();
                    pincodeMasterDTO.setId(cursor.getLong(0));
                    pincodeMasterDTO.setDistrictId(cursor.getLong(1));
                    pincodeMasterDTO.setName(cursor.getString(2));

                    list.add(pincodeMasterDTO);
                } while (cursor.moveToNext());
            }
        } catch (Exception excep) {
            Log.e("PinCodeMasterDAO", excep.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            database.close();
        }
        return list;
    }

    @Override
    public List<DTO> getRecordInfoByValue(String column, String value, SQLiteDatabase database) {
        List<DTO> list = new ArrayList<DTO>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM PINCODE_MASTER where " + (column == null || column.length() <= 0 ? "id" : column) + "=? ", new String[]{value});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    PincodeMasterDTO pincodeMasterDTO = new PincodeMasterDTO();
                    pincodeMasterDTO.setId(cursor.getLong(0));
                    pincodeMasterDTO.setDistrictId(cursor.getLong(1));
                    pincodeMasterDTO.setName(cursor.getString(2));
                    list.add(pincodeMasterDTO);
                } while (cursor.moveToNext());
            }
        } catch (Exception excep) {
            Log.e("PinCodeMasterDAOgetRecords()", excep.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            database.close();
        }
        return list;
    }

    @Override
    public boolean delete(DTO t, SQLiteDatabase database) {

        return false;
    }


    /**
     * Not declared by MasterDAO, so it needs the concrete type. Returns false when insert reports
     * -1; only SQLException is caught, so a DTO of the wrong type throws ClassCastException after
     * the finally has closed the database.
     */
    public boolean insert(DTO dto, SQLiteDatabase database) {
        boolean success = false;
        try {
            PincodeMasterDTO pincodeMasterDTO = (PincodeMasterDTO) dto;
            ContentValues values = new ContentValues();
            values.put("id", pincodeMasterDTO.getId());
            values.put("districtId", pincodeMasterDTO.getDistrictId());
            values.put("name", pincodeMasterDTO.getName());

            success = database.insert("PINCODE_MASTER", null, values) != -1;
        } catch (SQLException sqlException) {
            Log.e("PinCodeMasterDAOinsert()", sqlException.getMessage());
            success = false;
        } finally {
            database.close();
        }
        return success;
    }


    // Leaves the database open, unlike the other methods here.
    public boolean deleteTableData(SQLiteDatabase database) {
        try {
            // Deletes all rows; a failure while compiling or executing is logged and returns
            // false.
            SQLiteStatement statement = database.compileStatement("DELETE FROM PINCODE_MASTER");
            statement.execute();
            statement.close();

        } catch (Exception exep) {
            Log.e("PinCodeMasterDAOdeleteTableData()", exep.getMessage());
            return false;
        }

        return true;
    }
}
