/*
 * Stores and reads one table of yearly volumes for rice, millet, corn and mustard, through one
 * shared instance. insert writes a row from an AchievedVolumeDataModel, getRecords(year, db) reads
 * the first row for a year and adds the four crops into a total, and deleteTableData empties the
 * table. Each of these three methods closes the SQLiteDatabase it is handed before returning, so a
 * caller needs a freshly opened handle for every call. The interface methods for listing, updating
 * and deleting return null or false without using the database.
 */
package com.selvedex.parivaar.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.model.AchievedVolumeDataModel;

import java.util.List;

public class AchievedVolumePlanDAO implements DAO {

    private final String TAG = "AchievedPioneerVolumePlan";

    /**
     * Holds the one instance that getInstance creates on its first call and hands out on every
     * later call.
     */
    private static AchievedVolumePlanDAO achievedVolumePlanDAO;

    //Get Singleton instance
    public static AchievedVolumePlanDAO getInstance() {
        if (achievedVolumePlanDAO == null) {
            achievedVolumePlanDAO = new AchievedVolumePlanDAO();
        }
        return achievedVolumePlanDAO;

    }

    @Override
    public List<DTO> getRecords(SQLiteDatabase database) {
        return null;
    }

    @Override
    public String insert(DTO object, SQLiteDatabase database) {

        try {
            // The cast expects an AchievedVolumeDataModel; any other DTO throws
            // ClassCastException, which the catch below does not handle because it only catches
            // SQLException.
            AchievedVolumeDataModel achievedVolumeObj = (AchievedVolumeDataModel) object;
            ContentValues values = new ContentValues();
            values.put("year", achievedVolumeObj.getYear());
            values.put("rice", achievedVolumeObj.getRice());
            values.put("millet", achievedVolumeObj.getMillet());
            values.put("corn", achievedVolumeObj.getCorn());
            values.put("mustard", achievedVolumeObj.getMustard());
            // SQLiteDatabase.insert returns the new row id, or -1 when the row is not written; the
            // id is tested, but the method returns an empty string on either branch.
            long row = database.insert(DBHandler.TABLE_ACHIEVED_PIONEER_VOLUME_PLAN, null, values);
            if (row > 0) {
                return "";
            } else {
                return "";
            }
        } catch (SQLException e) {
            return "";
        } finally {
            // The finally block runs after the returns inside the try, so the handle is closed on
            // every path.
            database.close();
        }
    }

    @Override
    public boolean update(DTO object, SQLiteDatabase database) {
        return false;
    }

    @Override
    public boolean delete(DTO object, SQLiteDatabase database) {
        return false;
    }

    //get achieved volume record by year (first matching row only)
    public AchievedVolumeDataModel getRecords(String year, SQLiteDatabase db) {
        Cursor cursor = null;
        // Starts from an empty model, so a year with no rows still gives the caller a non-null
        // object with default field values.
        AchievedVolumeDataModel totalRecordObj = new AchievedVolumeDataModel();
        try {
            cursor = db.rawQuery("SELECT * FROM " + DBHandler.TABLE_ACHIEVED_PIONEER_VOLUME_PLAN + " WHERE year = ?", new String[]{String.valueOf(year)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Columns are read by position: index 0 is skipped and indexes 1 to 5 must be
                // year, rice, millet, corn and mustard in that order, so reordering the table's
                // columns would shift every value read here. Only the first matching row is used.
                totalRecordObj.setYear(cursor.getString(1));
                totalRecordObj.setRice(cursor.getInt(2));
                totalRecordObj.setMillet(cursor.getInt(3));
                totalRecordObj.setCorn(cursor.getInt(4));
                totalRecordObj.setMustard(cursor.getInt(5));
                // The total is the sum of the four crops just read, for example rice 10, corn 5,
                // millet 3 and mustard 2 give a total of 20.
                totalRecordObj.setTotal(totalRecordObj.getRice() + totalRecordObj.getCorn() + totalRecordObj.getMillet() + totalRecordObj.getMustard());
            } else {
                return totalRecordObj;
            }

        } catch (Exception e) {
            Log.e(TAG, "Failed to read achieved volume record", e);
            // Any failure discards the partly filled object and returns a fresh empty one, so
            // callers never see a mix of read and default values.
            totalRecordObj = new AchievedVolumeDataModel();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            db.close();
        }
        return totalRecordObj;
    }

    public boolean deleteTableData(SQLiteDatabase sqLiteDatabase) {
        try {
            // Removes every row but keeps the table itself.
            sqLiteDatabase.execSQL("DELETE FROM  " + DBHandler.TABLE_ACHIEVED_PIONEER_VOLUME_PLAN);
        } catch (Exception e) {
            return false;
        } finally {
            sqLiteDatabase.close();
        }
        return true;
    }

}
