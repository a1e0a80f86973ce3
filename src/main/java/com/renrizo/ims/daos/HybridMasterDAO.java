/*
 * Maps HYBRID_MASTER rows (id, hybridName, cropId) to HybridMasterDTO objects through one lazily
 * created shared instance. Besides full reads, updates and a table wipe, it looks rows up by any
 * one column and checks whether the table has rows. Every method that queries or writes closes the
 * SQLiteDatabase it is given in a finally block, so each call uses up its handle. Errors are
 * logged and reported as false or an empty list.
 */
package com.renrizo.ims.daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.renrizo.ims.dtos.DTO;
import com.renrizo.ims.dtos.HybridMasterDTO;

import java.util.ArrayList;
import java.util.List;

public class HybridMasterDAO extends Object implements MasterDAO {
    final private String TAG = "HybridDAO";

    private static HybridMasterDAO hybridMasterDAO = null;

    /**
     * Creates the instance on first use and returns that same object afterwards.
     */
    public static HybridMasterDAO getInstance() {
        if (hybridMasterDAO == null) {
            hybridMasterDAO = new HybridMasterDAO();
        }
        return hybridMasterDAO;
    }


    /**
     * Not declared by MasterDAO, so callers need the concrete type. Only SQLException is caught
     * here: a DTO of another type throws ClassCastException out of the method, though the finally
     * still closes the database. A -1 from insert, its failure value, gives false.
     */
    public boolean insert(DTO dto, SQLiteDatabase database) {
        boolean success = false;
        try {

            HybridMasterDTO hybridMasterDTO = (HybridMasterDTO) dto;
            ContentValues values = new ContentValues();
            values.put("id", hybridMasterDTO.getId());
            values.put("hybridName", hybridMasterDTO.getHybridName());
            values.put("cropId", hybridMasterDTO.getCropId());

            success = database.insert("HYBRID_MASTER", null, values) != -1;
        } catch (SQLException sqlException) {
            Log.e("HybridDAOinsert()", sqlException.getMessage());
            success = false;
        } finally {
            database.close();
        }
        return success;
    }

    @Override
    public boolean update(DTO t, SQLiteDatabase database) {
        try {
            HybridMasterDTO hybridMasterDTO = (HybridMasterDTO) t;
            ContentValues values = new ContentValues();
            values.put("hybridName", hybridMasterDTO.getHybridName());
            values.put("cropId", hybridMasterDTO.getCropId());

            database.update("HYBRID_MASTER", values, "id='" + hybridMasterDTO.getId() + "' ", null);
        } catch (SQLException se) {
            Log.e("HybridDAOupdate()", se.getMessage());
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
            // Relies on the table's column order: id at 0, hybridName at 1, cropId at 2.
            cursor = database.rawQuery("SELECT * FROM HYBRID_MASTER ", null);

            // An empty result skips the loop; otherwise the do-while reads the first row before
            // moving on, so each row yields one DTO in cursor order.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    HybridMasterDTO hybridMasterDTO = new HybridMasterDTO();
                    hybridMasterDTO.setId(cursor.getLong(0));
                    hybridMasterDTO.setHybridName(cursor.getString(1));
                    hybridMasterDTO.setCropId(cursor.getLong(2));

                    list.add(hybridMasterDTO);
                } while (cursor.moveToNext());
            }
        } catch (Exception excep) {
            Log.e("HybridDAO", excep.getMessage());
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
            cursor = database.rawQuery("SELECT * FROM HYBRID_MASTER where " + (column == null || column.length() <= 0 ? "id" : column) + "=? ", new String[]{value});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    HybridMasterDTO hybridMasterDTO = new HybridMasterDTO();
                    hybridMasterDTO.setId(cursor.getLong(0));
                    hybridMasterDTO.setHybridName(cursor.getString(1));
                    hybridMasterDTO.setCropId(cursor.getLong(2));
                    list.add(hybridMasterDTO);
                } while (cursor.moveToNext());
            }
        } catch (Exception excep) {
            Log.e("HybridDAOgetRecords()", excep.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            database.close();
        }
        return list;
    }

    /**
     * count(id) always returns a single row, so this is true only when at least one row has a
     * non-null id; any error leaves it false.
     */
    public boolean isDataAvailable(SQLiteDatabase database) {

        Cursor cursor = null;
        boolean isExist = false;
        try {
            cursor = database.rawQuery("SELECT count(id) FROM HYBRID_MASTER", null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                isExist = cursor.getInt(0) > 0;
            }
        } catch (Exception excep) {
            Log.e("HybridDAO", excep.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            database.close();
        }

        return isExist;
    }


    /**
     * Deletes every row; the inner finally closes the statement even if execute fails, and any
     * failure returns false.
     */
    public boolean deleteTableData(SQLiteDatabase database) {
        try {
            SQLiteStatement statement = database.compileStatement("DELETE FROM HYBRID_MASTER");
            try {
                statement.execute();
            } finally {
                statement.close();
            }

        } catch (Exception exep) {
            Log.e("HybridDAOdeleteData", exep.getMessage());
            return false;
        } finally {
            database.close();
        }

        return true;
    }
}
