/*
 * Stores and reads target rows in the DBHandler target table: one row per record, with an sno, a
 * year, figures for rice, millet, corn and mustard, a total, an achieved volume, status text and
 * an isSync marker. Callers get the shared instance from getInstance and pass an open
 * SQLiteDatabase into each call. Each method that touches the database closes it in a finally
 * block, so a handle serves one call and the next call needs a freshly opened one. Writes stamp
 * targetStatusDate from getDateTime, and reads copy cursor columns back into TargetSetDataModel
 * objects by column name. Caught failures are logged and turned into false, zero, empty or null
 * results instead of being thrown.
 */
package com.selvedex.parivaar.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.model.TargetSetDataModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TargetSetDAO implements DAO {

    private final String TAG = "targetset";
    /**
     * Created on the first getInstance call and then reused by every later call, so all callers
     * share one object.
     */
    private static TargetSetDAO targetSetDAO;
    public static TargetSetDAO getInstance() {

        if (targetSetDAO == null) {
            targetSetDAO = new TargetSetDAO();
        }
        return targetSetDAO;
    }

    /**
     * Copies the model's fields into a new row and stamps targetStatusDate with the current time.
     * The id column is not set here, so its value comes from the table.
     */
    @Override
    public String insert(DTO dto, SQLiteDatabase sqLiteDatabase) {
        try {
            // Passing any other DTO type throws ClassCastException, which is not caught here; it
            // escapes only after the finally block has closed the database.
            TargetSetDataModel targetSetDataModel = (TargetSetDataModel) dto;
            ContentValues cValues = new ContentValues();
            cValues.put("sno", targetSetDataModel.getSno());
            cValues.put("custId", targetSetDataModel.getCust_id());
            cValues.put("empId", targetSetDataModel.getEmp_Id());
            cValues.put("custMobNo", targetSetDataModel.getCust_mobileNo());
            cValues.put("empMobNo", targetSetDataModel.getEmp_MobileNo());
            cValues.put("empDesignation", targetSetDataModel.getDesignation());
            cValues.put("year", targetSetDataModel.getYear());
            cValues.put("rice", targetSetDataModel.getRice());
            cValues.put("millet", targetSetDataModel.getMillet());
            cValues.put("corn", targetSetDataModel.getCorn());
            cValues.put("mustard", targetSetDataModel.getMustard());
            cValues.put("total", targetSetDataModel.getTotal());
            cValues.put("achievedVolume", targetSetDataModel.getAchievedVolume());
            cValues.put("flag", targetSetDataModel.getFlag());
            cValues.put("status", targetSetDataModel.getStatus());
            cValues.put("empName", targetSetDataModel.getEmpName());
            cValues.put("isSync", targetSetDataModel.getIsSync());
            cValues.put("targetStatusDate", getDateTime());

            long rowId = sqLiteDatabase.insert(DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY, null, cValues);
            // SQLiteDatabase.insert reports failure by returning -1 instead of throwing. This
            // check is the only place a failed insert shows, yet both outcomes end in the same
            // empty string, so the return value does not tell whether the row was stored.
            if (rowId > 0) {
                return "";
            }
        } catch (SQLException e) {
            Log.i("targetsetinsert()", e.getMessage());

        } finally {
            sqLiteDatabase.close();
        }
        return "";
    }
    /**
     * Rewrites every column of the rows whose sno and year both match the model, including sno and
     * year themselves, and refreshes the timestamp. The count of changed rows is ignored, so a
     * model that matches nothing still returns true. False comes only from an exception, such as
     * the cast failing for another DTO type.
     */
    public boolean updateAllRecords(DTO dto, SQLiteDatabase sqLiteDatabase) {


        try {
            TargetSetDataModel targetSetDataModel = (TargetSetDataModel) dto;

            ContentValues cValues = new ContentValues();
            cValues.put("sno", targetSetDataModel.getSno());
            cValues.put("custId", targetSetDataModel.getCust_id());
            cValues.put("empId", targetSetDataModel.getEmp_Id());
            cValues.put("custMobNo", targetSetDataModel.getCust_mobileNo());
            cValues.put("empMobNo", targetSetDataModel.getEmp_MobileNo());
            cValues.put("empDesignation", targetSetDataModel.getDesignation());
            cValues.put("year", targetSetDataModel.getYear());
            cValues.put("rice", targetSetDataModel.getRice());
            cValues.put("millet", targetSetDataModel.getMillet());
            cValues.put("corn", targetSetDataModel.getCorn());
            cValues.put("mustard", targetSetDataModel.getMustard());
            cValues.put("total", targetSetDataModel.getTotal());
            cValues.put("achievedVolume", targetSetDataModel.getAchievedVolume());
            cValues.put("flag", targetSetDataModel.getFlag());
            cValues.put("status", targetSetDataModel.getStatus());
            cValues.put("empName", targetSetDataModel.getEmpName());
            cValues.put("isSync", targetSetDataModel.getIsSync());
            cValues.put("targetStatusDate", getDateTime());

            // Matching on both keys limits the rewrite to one sno within one year, unlike
            // updateRecord, which matches on sno alone.
            String WHERE_CLAUSE = " sno = ? AND year = ?";
            String[] WHERE_ARGS = new String[]{String.valueOf(targetSetDataModel.getSno()), String.valueOf(targetSetDataModel.getYear())};

            sqLiteDatabase.update(DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY, cValues, WHERE_CLAUSE, WHERE_ARGS);

        } catch (Exception e) {
            Log.d(TAG, "updateRecordById: ");
            return false;
        } finally {
            sqLiteDatabase.close();
        }
        return true;
    }
    /**
     * Changes only total, status, isSync and the timestamp. Because rows are matched by sno alone,
     * every row with that sno is changed when the same sno appears under several years. Returns
     * true unless an exception is thrown, whatever the number of rows hit.
     */
    public boolean updateRecord(DTO dto, SQLiteDatabase sqLiteDatabase) {


        try {
            TargetSetDataModel targetSetDataModel = (TargetSetDataModel) dto;

            ContentValues cValues = new ContentValues();
            cValues.put("total", targetSetDataModel.getTotal());
            cValues.put("status", targetSetDataModel.getStatus());
            cValues.put("isSync", targetSetDataModel.getIsSync());
            cValues.put("targetStatusDate", getDateTime());

            String WHERE_CLAUSE = "sno = ?";
            String[] WHERE_ARGS = new String[]{String.valueOf(targetSetDataModel.getSno())};

            sqLiteDatabase.update(DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY, cValues, WHERE_CLAUSE, WHERE_ARGS);

        } catch (Exception e) {
            Log.d(TAG, "updateRecordById: ");
            e.printStackTrace();
            return false;
        } finally {
            sqLiteDatabase.close();
        }
        return true;
    }

    @Override
    public boolean update(DTO dto, SQLiteDatabase sqLiteDatabase) {
        return false;
    }

    /**
     * Returns a row count rather than a yes/no answer: count(id) counts rows with a non-null id.
     * An aggregate query always yields one result row, so the first cell holds the number, and 0
     * comes back for an empty table or after a logged error.
     */
    public int isDataAvailable(SQLiteDatabase sqLiteDatabase) {

        Cursor cursor = null;
        int targetsetCount = 0;

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT count(id) FROM " + DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                targetsetCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            sqLiteDatabase.close();
        }
        return targetsetCount;
    }
    /**
     * True when at least one row has this sno and exactly this status. The sno is written into the
     * SQL as a number, while status is bound as a parameter.
     */
    public boolean isExist(int Sno,String status,SQLiteDatabase sqLiteDatabase) {
        boolean isExist = false;
        Cursor cursor = null;
        try {
            // A null status passes through String.valueOf as the text "null", so it matches only a
            // stored "null" string and never a NULL column.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY + " WHERE  sno = " + Sno + " and status=?", new String[]{String.valueOf(status)});
            if (cursor.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            sqLiteDatabase.close();
        }
        return isExist;
    }
    /**
     * Returns every row whose isSync equals the given value, one model per row. Each stored column
     * is copied by name except empMobNo, which is not read back. The value is quoted into the SQL
     * as text; for example, 0 becomes isSync = '0'.
     */
    public List<TargetSetDataModel> getSyncRecords(int isSync, SQLiteDatabase sqLiteDatabase) {
        List<TargetSetDataModel> listTargetSetData = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY + " WHERE isSync = '" + isSync + "'";
            cursor = sqLiteDatabase.rawQuery(query, null);
            // moveToFirst is needed before the do-while loop because the loop body reads the
            // current row before moveToNext is first called. Rows mapped before an exception stay
            // in the list and are still returned.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do{
                    TargetSetDataModel targetSetDataModel = new TargetSetDataModel();
                    // Columns are found by name here, so the column order of the table does not
                    // affect this mapping.
                    targetSetDataModel.setTableid(cursor.getInt(cursor.getColumnIndex("id")));
                    targetSetDataModel.setSno(cursor.getInt(cursor.getColumnIndex("sno")));
                    targetSetDataModel.setCust_id(cursor.getString(cursor.getColumnIndex("custId")));
                    targetSetDataModel.setEmp_Id(cursor.getString(cursor.getColumnIndex("empId")));
                    targetSetDataModel.setCust_mobileNo(cursor.getString(cursor.getColumnIndex("custMobNo")));
                    targetSetDataModel.setDesignation(cursor.getString(cursor.getColumnIndex("empDesignation")));
                    targetSetDataModel.setYear(cursor.getString(cursor.getColumnIndex("year")));
                    targetSetDataModel.setRice(cursor.getInt(cursor.getColumnIndex("rice")));
                    targetSetDataModel.setMillet(cursor.getInt(cursor.getColumnIndex("millet")));
                    targetSetDataModel.setCorn(cursor.getInt(cursor.getColumnIndex("corn")));
                    targetSetDataModel.setMustard(cursor.getInt(cursor.getColumnIndex("mustard")));
                    targetSetDataModel.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                    targetSetDataModel.setAchievedVolume(cursor.getInt(cursor.getColumnIndex("achievedVolume")));
                    targetSetDataModel.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                    targetSetDataModel.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    targetSetDataModel.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
                    targetSetDataModel.setIsSync(cursor.getInt(cursor.getColumnIndex("isSync")));
                    targetSetDataModel.setTargetStatusDate(cursor.getString(cursor.getColumnIndex("targetStatusDate")));
                    listTargetSetData.add(targetSetDataModel);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            sqLiteDatabase.close();
        }
        return listTargetSetData;
    }

    /**
     * Removes all rows in one statement while keeping the table itself. Returns true unless
     * compiling or running the statement throws.
     */
    public boolean deleteTableData(SQLiteDatabase sqLiteDatabase) {

        boolean isDeleted = true;
        try {
            String query = "DELETE FROM  " + DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY;
            SQLiteStatement statement = sqLiteDatabase.compileStatement(query);
            statement.execute();
            statement.close();
        } catch (Exception e) {
            e.printStackTrace();
            isDeleted = false;
        } finally {
            sqLiteDatabase.close();
        }
        return isDeleted;
    }
    /**
     * Deletes every row with this sno across all years. The number is quoted as text in the SQL;
     * for example, sno 12 gives sno = '12'. Returns true even when no row matched.
     */
    public boolean deleteRow(SQLiteDatabase sqLiteDatabase, int sno) {

        boolean isDeleted = true;
        try {
            sqLiteDatabase.execSQL("DELETE FROM " + DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY +
                    " WHERE sno = '" + sno + "'");
        } catch (Exception e) {
            e.printStackTrace();
            isDeleted = false;
        } finally {
            sqLiteDatabase.close();
        }

        return isDeleted;
    }

    // get date and time
    private String getDateTime() {
        // Builds a new formatter on each call and formats the current moment in the default time
        // zone, with zero-padded fields and a 24-hour clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Returns the first row that matches both sno and status as a full model. Returns null when no
     * row matches or a query error is logged. The fields are copied out before the finally block
     * closes the cursor and the database, so the returned model stays usable.
     */
    public TargetSetDataModel getPerticularRecord(int sno,String status, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY + " WHERE sno = '" + sno + "' and status= ?";
            cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(status)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                TargetSetDataModel targetSetDataModel = new TargetSetDataModel();
                targetSetDataModel.setTableid(cursor.getInt(cursor.getColumnIndex("id")));
                targetSetDataModel.setSno(cursor.getInt(cursor.getColumnIndex("sno")));
                targetSetDataModel.setCust_id(cursor.getString(cursor.getColumnIndex("custId")));
                targetSetDataModel.setEmp_Id(cursor.getString(cursor.getColumnIndex("empId")));
                targetSetDataModel.setCust_mobileNo(cursor.getString(cursor.getColumnIndex("custMobNo")));
                targetSetDataModel.setDesignation(cursor.getString(cursor.getColumnIndex("empDesignation")));
                targetSetDataModel.setYear(cursor.getString(cursor.getColumnIndex("year")));
                targetSetDataModel.setRice(cursor.getInt(cursor.getColumnIndex("rice")));
                targetSetDataModel.setMillet(cursor.getInt(cursor.getColumnIndex("millet")));
                targetSetDataModel.setCorn(cursor.getInt(cursor.getColumnIndex("corn")));
                targetSetDataModel.setMustard(cursor.getInt(cursor.getColumnIndex("mustard")));
                targetSetDataModel.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                targetSetDataModel.setAchievedVolume(cursor.getInt(cursor.getColumnIndex("achievedVolume")));
                targetSetDataModel.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                targetSetDataModel.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                targetSetDataModel.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
                targetSetDataModel.setIsSync(cursor.getInt(cursor.getColumnIndex("isSync")));
                targetSetDataModel.setTargetStatusDate(cursor.getString(cursor.getColumnIndex("targetStatusDate")));

                return targetSetDataModel;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                sqLiteDatabase.close();
            }else {
                sqLiteDatabase.close();
            }
        }
        return null;
    }

    @Override
    public List<DTO> getRecords(SQLiteDatabase sqLiteDatabase) {
        return null;
    }
    /**
     * Lists each distinct year once, sorted by year, as models with only the year set; every other
     * field keeps its default. An empty table or a logged error yields an empty list.
     */
    public List<TargetSetDataModel> getYearRecordszero(SQLiteDatabase sqLiteDatabase) {
        List<TargetSetDataModel> listTargetSetData = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT distinct year FROM " + DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY + " order by year";

            cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do{
                    TargetSetDataModel targetSetDataModel = new TargetSetDataModel();
                    targetSetDataModel.setYear(cursor.getString(cursor.getColumnIndex("year")));
                    listTargetSetData.add(targetSetDataModel);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            sqLiteDatabase.close();
        }
        return listTargetSetData;
    }
    /**
     * Picks one row for the given year whose status is empty and whose designation is either
     * Regional Business Manager or Territory Business Lead. The CASE maps every other designation,
     * NULL included, to Territory Business Lead, so the equality holds only for those two values.
     * Sorting by length descending puts Regional Business Manager (25 characters) ahead of
     * Territory Business Lead (23), and limit 1 keeps that one row. Returns null when nothing
     * qualifies.
     */
    public TargetSetDataModel getRecordDesig(String year,SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM " + DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY +
                    " WHERE year = ? and " +
                    "status= '' and empDesignation" +
                    " = case when empDesignation= 'Regional Business Manager'" +
                    "then 'Regional Business Manager' else 'Territory Business Lead' end order by length" +
                    "(empDesignation) desc limit 1";

            cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(year)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                TargetSetDataModel targetSetDataModel = new TargetSetDataModel();
                targetSetDataModel.setTableid(cursor.getInt(cursor.getColumnIndex("id")));
                targetSetDataModel.setSno(cursor.getInt(cursor.getColumnIndex("sno")));
                targetSetDataModel.setCust_id(cursor.getString(cursor.getColumnIndex("custId")));
                targetSetDataModel.setEmp_Id(cursor.getString(cursor.getColumnIndex("empId")));
                targetSetDataModel.setCust_mobileNo(cursor.getString(cursor.getColumnIndex("custMobNo")));
                targetSetDataModel.setDesignation(cursor.getString(cursor.getColumnIndex("empDesignation")));
                targetSetDataModel.setYear(cursor.getString(cursor.getColumnIndex("year")));
                targetSetDataModel.setRice(cursor.getInt(cursor.getColumnIndex("rice")));
                targetSetDataModel.setMillet(cursor.getInt(cursor.getColumnIndex("millet")));
                targetSetDataModel.setCorn(cursor.getInt(cursor.getColumnIndex("corn")));
                targetSetDataModel.setMustard(cursor.getInt(cursor.getColumnIndex("mustard")));
                targetSetDataModel.setTotal(cursor.getInt(cursor.getColumnIndex("total")));
                targetSetDataModel.setAchievedVolume(cursor.getInt(cursor.getColumnIndex("achievedVolume")));
                targetSetDataModel.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                targetSetDataModel.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                targetSetDataModel.setEmpName(cursor.getString(cursor.getColumnIndex("empName")));
                targetSetDataModel.setIsSync(cursor.getInt(cursor.getColumnIndex("isSync")));
                targetSetDataModel.setTargetStatusDate(cursor.getString(cursor.getColumnIndex("targetStatusDate")));

                return targetSetDataModel;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                sqLiteDatabase.close();
            }else {
                sqLiteDatabase.close();
            }
        }
        return null;
    }
    /**
     * Returns the status text of the first row found for this sno. Returns an empty string when no
     * row exists or an error is logged. A NULL status column comes back as null, so the result can
     * be null even though its default is an empty string.
     */
    public String isStatusAvailable(int sno, SQLiteDatabase sqLiteDatabase) {

        Cursor cursor = null;
        String status="";

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT status FROM " + DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY + " WHERE sno = '" + sno + "'", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                status = cursor.getString(cursor.getColumnIndex("status"));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            sqLiteDatabase.close();
        }
        return status;
    }
    /**
     * True only when a row with this sno exists and the sno read back is above zero. For example,
     * sno 0 or a negative sno gives false even if such a row is stored. The early return still
     * runs the finally block, which closes the cursor and the database.
     */
    public boolean isSnoExist(int tableSno, SQLiteDatabase sqLiteDatabase) {

        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT sno FROM " + DBHandler.TABLE_TARGET_DATA_ACCEPT_DENEY + " WHERE sno ='" + tableSno + "'", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (cursor.getInt(0) > 0)
                    return true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {

            if (cursor != null && !cursor.isClosed())
                cursor.close();

            sqLiteDatabase.close();
        }

        return false;
    }

    @Override
    public boolean delete(DTO dto, SQLiteDatabase sqLiteDatabase) {
        return false;
    }
}
