/*
 * Stores and reads yearly volume plan rows in one SQLite table on Android. Each row holds a year,
 * four crop figures (rice, millet, corn, mustard), a sync flag, a type code, and retailer,
 * employee, designation, serial number, status and creation fields. Callers get the shared
 * instance through getInstance and pass an open SQLiteDatabase to each method, and every method
 * that uses that database closes it in its finally block, so each call needs a fresh handle.
 * Readers map rows into VolumePlannerDataModel objects, partly by fixed column position and partly
 * by column name, and two readers sort them into a VolumePlannerDataModelResponse by type code.
 * Most failures are caught and logged, and callers see them only as null, false, zero, an empty
 * string or an empty list.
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
import com.selvedex.parivaar.model.VolumePlannerDataModel;
import com.selvedex.parivaar.model.VolumePlannerDataModelResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call data; the only fields are the shared instance and the log tag, so one instance
 * can serve any caller.
 */
public class PioneerVolumePlanDAO implements DAO {

    /**
     * Log tag used by every error and debug message below.
     */
    private final String TAG = "PioneerVolumePlan";
    /**
     * Lazily created shared instance; the constructor stays public, so other instances can still
     * be made, and they behave the same because the class keeps no data.
     */
    private static PioneerVolumePlanDAO pioneerVolumePlanDAO = null;

    public PioneerVolumePlanDAO() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PioneerVolumePlanDAO getInstance() {
        if (pioneerVolumePlanDAO == null) {
            pioneerVolumePlanDAO = new PioneerVolumePlanDAO();
        }
        return pioneerVolumePlanDAO;
    }


    /**
     * Casts the DTO to VolumePlannerDataModel and writes one row with sixteen named columns; id is
     * not put into the values, so its value comes from the table definition. SQLiteDatabase.insert
     * reports a failed insert by returning -1 rather than throwing. A wrong DTO type raises
     * ClassCastException, which is not caught here but still passes through the finally block.
     */
    @Override
    public String insert(DTO dto, SQLiteDatabase sqLiteDatabase) {
        try {
            VolumePlannerDataModel volumePlannerDataModel = (VolumePlannerDataModel) dto;
            ContentValues contentValues = new ContentValues();
            contentValues.put("year", volumePlannerDataModel.getYear());
            contentValues.put("rice", volumePlannerDataModel.getRice());
            contentValues.put("millet", volumePlannerDataModel.getMillet());
            contentValues.put("corn", volumePlannerDataModel.getCorn());
            contentValues.put("mustard", volumePlannerDataModel.getMustard());
            contentValues.put("sync", volumePlannerDataModel.getSync());
            contentValues.put("type", volumePlannerDataModel.getType());
            contentValues.put("retailerId",volumePlannerDataModel.getRetailerId());
            contentValues.put("retailerName",volumePlannerDataModel.getRetailerName());
            contentValues.put("empId",volumePlannerDataModel.getEmpId());
            contentValues.put("empName",volumePlannerDataModel.getEmpName());
            contentValues.put("achievedVolume",volumePlannerDataModel.getAchievedVolume());
            contentValues.put("designation",volumePlannerDataModel.getDesignation());
            contentValues.put("sno",volumePlannerDataModel.getSno());
            contentValues.put("status",volumePlannerDataModel.getStatus());
            contentValues.put("createdOn",volumePlannerDataModel.getCreatedOn());

            long id = sqLiteDatabase.insert(DBHandler.TABLE_PIONEER_VOLUME_PLAN, null, contentValues);
            return id > 0 ? "" : "";

        } catch (SQLException e) {
            // Only SQLException lands here, and only the method name is logged, not the message.
            Log.i(TAG, "insert()");
        } finally {
            // Runs even after the return inside try, so the caller's database handle is closed in
            // every case and cannot be reused afterwards.
            sqLiteDatabase.close();
        }
        return "";
    }

    @Override
    public boolean update(DTO dto, SQLiteDatabase sqLiteDatabase) {
        return false;
    }

    /**
     * Writes the same sixteen columns as insert over every row whose year and type equal the
     * model's own year and type, so year plus type serves as the row key and this call cannot move
     * a row to another year or type. It returns true once update has run, even when no row
     * matched, because the affected-row count is not read; false comes only from an exception.
     */
    public boolean updateRecord(DTO dto, SQLiteDatabase sqLiteDatabase) {
        try {
            VolumePlannerDataModel volumePlannerDataModel = (VolumePlannerDataModel) dto;
            ContentValues contentValues = new ContentValues();
            contentValues.put("year", volumePlannerDataModel.getYear());
            contentValues.put("rice", volumePlannerDataModel.getRice());
            contentValues.put("millet", volumePlannerDataModel.getMillet());
            contentValues.put("corn", volumePlannerDataModel.getCorn());
            contentValues.put("mustard", volumePlannerDataModel.getMustard());
            contentValues.put("sync", volumePlannerDataModel.getSync());
            contentValues.put("type", volumePlannerDataModel.getType());

            contentValues.put("retailerId",volumePlannerDataModel.getRetailerId());
            contentValues.put("retailerName",volumePlannerDataModel.getRetailerName());
            contentValues.put("empId",volumePlannerDataModel.getEmpId());
            contentValues.put("empName",volumePlannerDataModel.getEmpName());
            contentValues.put("achievedVolume",volumePlannerDataModel.getAchievedVolume());
            contentValues.put("designation",volumePlannerDataModel.getDesignation());
            contentValues.put("sno",volumePlannerDataModel.getSno());
            contentValues.put("status",volumePlannerDataModel.getStatus());
            contentValues.put("createdOn",volumePlannerDataModel.getCreatedOn());

            // Both arguments pass through String.valueOf, so a null year or type becomes the text
            // "null" and matches only a row storing that text.
            sqLiteDatabase.update(DBHandler.TABLE_PIONEER_VOLUME_PLAN, contentValues, " year = ? AND type = ?",
                    new String[]{String.valueOf(volumePlannerDataModel.getYear()), String.valueOf(volumePlannerDataModel.getType())});

            return true;
        } catch (Exception e) {
            // Any exception, including a ClassCastException from the cast above, ends here and
            // leads to the false return below.
            Log.d(TAG, "updateRecordById: ");
        } finally {
            sqLiteDatabase.close();
        }
        return false;
    }

    @Override
    public boolean delete(DTO dto, SQLiteDatabase sqLiteDatabase) {
        return false;
    }

    @Override
    public List<DTO> getRecords(SQLiteDatabase sqLiteDatabase) {
        return null;
    }

    /**
     * Loads every row for one year and files each into a VolumePlannerDataModelResponse by its
     * type code, RET, TBL or RBM, compared without regard to case. Rows with any other type are
     * read but left out of the response. When several rows share a type, each is passed to the
     * same setter in turn, in cursor order. Returns null when no row matches or when the query
     * itself fails.
     */
    public VolumePlannerDataModelResponse getRecords(String year, SQLiteDatabase sqLiteDatabase) {
        VolumePlannerDataModelResponse volumePlannerDataModelResponse = null;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DBHandler.TABLE_PIONEER_VOLUME_PLAN + " WHERE year = ?", new String[]{String.valueOf(year)});
            if (cursor.getCount() > 0) {
                volumePlannerDataModelResponse = new VolumePlannerDataModelResponse();
                // Columns 0 to 5 are read by position, which relies on the table listing id, year,
                // rice, millet, corn and mustard first and in that order; the other columns are
                // looked up by name. Type, sync, retailer and employee fields are not copied into
                // the model.
                cursor.moveToFirst();
                do {
                    VolumePlannerDataModel model = new VolumePlannerDataModel();
                    model.setId(cursor.getLong(0));
                    model.setYear(cursor.getString(1));
                    model.setRice(cursor.getInt(2));
                    model.setMillet(cursor.getInt(3));
                    model.setCorn(cursor.getInt(4));
                    model.setMustard(cursor.getInt(5));

                    model.setAchievedVolume(cursor.getInt(cursor.getColumnIndex("achievedVolume")));
                    model.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                    model.setSno(cursor.getInt(cursor.getColumnIndex("sno")));
                    model.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    model.setCreatedOn(cursor.getString(cursor.getColumnIndex("createdOn")));

                    // A row whose type is NULL makes equalsIgnoreCase throw NullPointerException;
                    // the catch below then returns whatever response was built up to that row.
                    if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("RET")) {
                        volumePlannerDataModelResponse.setRetailerVolumePlanner(model);
                    }

                    if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("TBL")) {
                        volumePlannerDataModelResponse.setTblVolumePlanner(model);
                    }

                    if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("RBM")) {
                        volumePlannerDataModelResponse.setRbmVolumePlanner(model);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // The cursor is closed before the database, and the null check covers a rawQuery that
            // threw before the cursor was assigned.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        return volumePlannerDataModelResponse;
    }

    /**
     * Returns the number of rows with a non-null id; count() always yields exactly one row, so the
     * zero branch only guards an unusual cursor. An empty table gives 0 and so does an exception,
     * so callers cannot tell the two apart.
     */
    public int isDataAvailable(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        int status = 0;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT count(id) FROM " + DBHandler.TABLE_PIONEER_VOLUME_PLAN, null);
            if (cursor.getCount() <= 0) {
                status = 0;
            } else {
                cursor.moveToFirst();
                status = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }

        return status;
    }

    /**
     * Tells whether at least one row has the given year and type. Example: two rows for year Y
     * with type RET give a count of 2 and the result true; no such row gives 0 and false, as does
     * a query error.
     */
    public boolean isExist(String year, String type, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        boolean status = false;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT count(id) FROM " + DBHandler.TABLE_PIONEER_VOLUME_PLAN + " WHERE year = ? AND type = ?",
                    new String[]{String.valueOf(year), String.valueOf(type)});
            if (cursor.getCount() <= 0) {
                status = false;
            } else {
                cursor.moveToFirst();
                status = cursor.getInt(0) > 0 ? true : false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }

        return status;
    }

    /**
     * Collects every row whose sync column compares equal to '1', in cursor order, into a new list
     * that is empty rather than null when nothing matches or the query fails. Id, type, retailer
     * and employee fields are not copied, so the models carry only the year, the crop figures and
     * the plan status fields.
     */
    public List<VolumePlannerDataModel> getSyncRecords(SQLiteDatabase sqLiteDatabase) {
        List<VolumePlannerDataModel> volumePlannerDataModels = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DBHandler.TABLE_PIONEER_VOLUME_PLAN + " WHERE sync = '1'", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    VolumePlannerDataModel model = new VolumePlannerDataModel();
                    model.setYear(cursor.getString(1));
                    model.setRice(cursor.getInt(2));
                    model.setMillet(cursor.getInt(3));
                    model.setCorn(cursor.getInt(4));
                    model.setMustard(cursor.getInt(5));
                    model.setAchievedVolume(cursor.getInt(cursor.getColumnIndex("achievedVolume")));
                    model.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                    model.setSno(cursor.getInt(cursor.getColumnIndex("sno")));
                    model.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    model.setCreatedOn(cursor.getString(cursor.getColumnIndex("createdOn")));

                    volumePlannerDataModels.add(model);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        return volumePlannerDataModels;
    }

    /**
     * Removes every row of the table with one compiled DELETE and leaves the table itself in
     * place. Returns false on any exception. The statement is closed only when execute succeeds,
     * while the database is closed either way.
     */
    public boolean deleteTableData(SQLiteDatabase sqLiteDatabase) {

        try {
            SQLiteStatement sqLiteStatement = sqLiteDatabase.compileStatement("DELETE FROM  " + DBHandler.TABLE_PIONEER_VOLUME_PLAN);
            sqLiteStatement.execute();
            sqLiteStatement.close();
        } catch (Exception e) {
            return false;
        } finally {
            sqLiteDatabase.close();
        }

        return true;
    }

    /**
     * Returns one designation label per designation and year group, shortest name first. In the
     * HAVING clause AND binds tighter than OR, so a group passes when it is for the requested year
     * and its status reads Accept, or when its designation is Retailer for the requested year.
     * Both placeholders receive the same year. Example: passing groups Sales and Retailer give
     * [Sales, Retailer], since length 5 sorts before 8.
     */
    public List<String> getAllLabels(String year, SQLiteDatabase sqLiteDatabase) {
        List<String> labels = new ArrayList<String>();
        Cursor cursor = null;
        try {

            cursor = sqLiteDatabase.rawQuery("SELECT count(designation),designation,year FROM " + DBHandler.TABLE_PIONEER_VOLUME_PLAN  + " group by designation,year " +
                    "having year = ?" + " and " + "status = 'Accept'" + " or " + "(designation='Retailer'" + " and " + "year = ?" + ") order by length(designation) asc",
                    new String[]{String.valueOf(year), String.valueOf(year)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Only the designation column is kept; the count and year columns of the
                    // result are not used.
                    labels.add(cursor.getString(cursor.getColumnIndex("designation")));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        return labels;
    }

    /**
     * Works like getRecords but also filters on one designation, and unlike it copies the type
     * into each model. The result is null when nothing matches; otherwise each RET, TBL or RBM row
     * is handed to its setter on the response, and other types are skipped.
     */
    public VolumePlannerDataModelResponse getTargetSetRecords(String year, String designation, SQLiteDatabase sqLiteDatabase) {
        VolumePlannerDataModelResponse volumePlannerDataModelResponse = null;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DBHandler.TABLE_PIONEER_VOLUME_PLAN + " WHERE year = ? AND designation = ?",
                    new String[]{String.valueOf(year), String.valueOf(designation)});
            if (cursor.getCount() > 0) {
                volumePlannerDataModelResponse = new VolumePlannerDataModelResponse();
                cursor.moveToFirst();
                do {
                    VolumePlannerDataModel model = new VolumePlannerDataModel();
                    model.setId(cursor.getLong(0));
                    model.setYear(cursor.getString(1));
                    model.setRice(cursor.getInt(2));
                    model.setMillet(cursor.getInt(3));
                    model.setCorn(cursor.getInt(4));
                    model.setMustard(cursor.getInt(5));

                    model.setAchievedVolume(cursor.getInt(cursor.getColumnIndex("achievedVolume")));
                    model.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                    model.setType(cursor.getString(cursor.getColumnIndex("type")));
                    model.setSno(cursor.getInt(cursor.getColumnIndex("sno")));
                    model.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    model.setCreatedOn(cursor.getString(cursor.getColumnIndex("createdOn")));

                    if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("RET")) {
                        volumePlannerDataModelResponse.setRetailerVolumePlanner(model);
                    }

                    if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("TBL")) {
                        volumePlannerDataModelResponse.setTblVolumePlanner(model);
                    }

                    if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("RBM")) {
                        volumePlannerDataModelResponse.setRbmVolumePlanner(model);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        return volumePlannerDataModelResponse;
    }

    /**
     * Returns the status text of the first row the cursor gives for this serial number, or the
     * empty string when no row has it or the query fails. The int sno is placed into the SQL as a
     * quoted literal instead of a bound argument.
     */
    public String isStatusAvailable(int sno, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        String status = "";
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT status FROM " + DBHandler.TABLE_PIONEER_VOLUME_PLAN +
                    " WHERE sno = " + "'"+sno+"'", null);
            if (cursor.getCount() <= 0) {
                status = "";
            } else {
                cursor.moveToFirst();
                // A matching row whose status is NULL yields null here, not the empty string.
                status = cursor.getString(cursor.getColumnIndex("status"));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }

        return status;
    }

    /**
     * Example: stored sno values 0, 5 and 9 make 5 the smallest non-zero value, so sno 3 returns
     * true and sno 5 or 7 returns false. An empty table, or one whose sno values are all zero,
     * returns false.
     */
    public boolean isSnoAvailable(int sno, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        boolean status = false;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT sno FROM " + DBHandler.TABLE_PIONEER_VOLUME_PLAN + " WHERE sno <>0 order by sno limit 1", null);
            if (cursor.getCount() <= 0) {
                status = false;
            } else {
                cursor.moveToFirst();
                // true when the smallest non-zero stored sno is greater than the given one
                status = cursor.getInt(cursor.getColumnIndex("sno")) > sno ? true : false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }

        return status;
    }

    /**
     * Reads the sno of a matching row and returns true when it is above zero, which for a match
     * means the given sno is positive. So sno 0 returns false even when a row holds 0, and a
     * negative sno also returns false.
     */
    public boolean isSnoExist(int sno, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        boolean status = false;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT sno FROM " + DBHandler.TABLE_PIONEER_VOLUME_PLAN + " WHERE sno ="+"'"+sno+"'", null);
            if (cursor.getCount() <= 0) {
                status = false;
            } else {
                cursor.moveToFirst();
                status = cursor.getInt(0) > 0 ? true : false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }

        return status;
    }

    /**
     * Builds a model from the first row the cursor gives for this sno, or returns null when none
     * matches or reading fails. As in getRecords, columns 0 to 5 are read by position and the rest
     * by name, and type, sync, retailer and employee fields stay unset.
     */
    public VolumePlannerDataModel getExistRecords(int sno, SQLiteDatabase sqLiteDatabase) {
        VolumePlannerDataModel model = null;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DBHandler.TABLE_PIONEER_VOLUME_PLAN + " WHERE sno = '" + sno +"'", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                    model = new VolumePlannerDataModel();
                    model.setId(cursor.getLong(0));
                    model.setYear(cursor.getString(1));
                    model.setRice(cursor.getInt(2));
                    model.setMillet(cursor.getInt(3));
                    model.setCorn(cursor.getInt(4));
                    model.setMustard(cursor.getInt(5));
                    model.setAchievedVolume(cursor.getInt(cursor.getColumnIndex("achievedVolume")));
                    model.setDesignation(cursor.getString(cursor.getColumnIndex("designation")));
                    model.setSno(cursor.getInt(cursor.getColumnIndex("sno")));
                    model.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    model.setCreatedOn(cursor.getString(cursor.getColumnIndex("createdOn")));
            }
            else { return null; }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // Clears the model so that a row which failed partway through reading is not returned
            // half filled.
            model = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        return model;
    }

}
