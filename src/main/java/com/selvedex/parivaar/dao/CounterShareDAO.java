/*
 * Keeps counter-share figures per year, season and type in one table, together with retailer and
 * employee details and a sync flag. Rows are added by insert or replaced by updateRecord, which
 * matches on year and type; isExist checks the same year-and-type key. getRecords(year) groups a
 * year's rows into one response keyed by the types RET, TBL and RBM, getSyncRecords returns the
 * rows whose sync column is '1', and several count-based helpers report whether matching data
 * exists. Every method that uses the database closes the handle it was given, so each call needs
 * its own open SQLiteDatabase.
 */
package com.selvedex.parivaar.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.model.CounterShareDataModel;
import com.selvedex.parivaar.model.CounterShareDataModelResponse;

import java.util.ArrayList;
import java.util.List;

public class CounterShareDAO implements DAO {

    /**
     * Holds the one instance that getInstance creates lazily and returns on every later call.
     */
    private static CounterShareDAO counterShareDAO;
    private final String TAG = "counterShare";

    public static CounterShareDAO getInstance() {
        if (counterShareDAO == null) {
            counterShareDAO = new CounterShareDAO();
        }
        return counterShareDAO;
    }

    @Override
    public List<DTO> getRecords(SQLiteDatabase db) {
        return null;
    }

    @Override
    public boolean delete(DTO object, SQLiteDatabase database) {
        return false;
    }


    @Override
    public String insert(DTO object, SQLiteDatabase database) {

        try {
            // The cast expects a CounterShareDataModel; any other DTO throws ClassCastException,
            // which is not caught because only SQLException is handled here.
            CounterShareDataModel counterShareObj = (CounterShareDataModel) object;
            ContentValues values = new ContentValues();
            values.put("year", counterShareObj.getYear());
            values.put("season", counterShareObj.getSeason());
            values.put("rice", counterShareObj.getRice());
            values.put("millet", counterShareObj.getMillet());
            values.put("corn", counterShareObj.getCorn());
            values.put("mustard", counterShareObj.getMustard());
            values.put("sync", counterShareObj.getSync());
            values.put("type", counterShareObj.getType());
            values.put("retailerId", counterShareObj.getRetailerId());
            values.put("retailerName", counterShareObj.getRetailerName());
            values.put("empId", counterShareObj.getEmpId());
            values.put("empName", counterShareObj.getEmpName());

            // The row id from insert is tested, but both branches return an empty string, and an
            // SQLException is logged and also ends in an empty string, so the return value carries
            // no outcome.
            long row = database.insert(DBHandler.TABLE_COUNTER_SHARE, null, values);
            if (row > 0) {
                return "";
            } else {
                return "";
            }
        } catch (SQLException e) {
            Log.i("counterShareinsert()", e.getMessage());
        } finally {
            database.close();
        }
        return "";
    }

    //get counter share records by year
    public CounterShareDataModelResponse getRecords(String year, SQLiteDatabase db) {
        Cursor cursor = null;
        // Stays null when the year has no rows, so callers receive null rather than an empty
        // response in that case.
        CounterShareDataModelResponse counterShareResponse = null;
        CounterShareDataModel counterShareObj = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + DBHandler.TABLE_COUNTER_SHARE + " WHERE year = ?", new String[]{String.valueOf(year)});
            if (cursor.getCount() > 0) {
                counterShareResponse = new CounterShareDataModelResponse();
                cursor.moveToFirst();
                // Each row is mapped and then filed by its type column, compared without regard to
                // case: RET, TBL or RBM. A row of any other type is read and dropped, and when
                // several rows share a type, the last one read replaces the earlier ones.
                do {
                    counterShareObj = new CounterShareDataModel();
                    // Columns 1 to 6 are read by position as year, season, rice, millet, corn and
                    // mustard, with the crop values kept as strings; the type, sync, retailer and
                    // employee fields are not copied into the model.
                    counterShareObj.setYear(cursor.getString(1));
                    counterShareObj.setSeason(cursor.getString(2));
                    counterShareObj.setRice(cursor.getString(3));
                    counterShareObj.setMillet(cursor.getString(4));
                    counterShareObj.setCorn(cursor.getString(5));
                    counterShareObj.setMustard(cursor.getString(6));

                    //get Data while retailer Counter Share
                    if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("RET"))
                        counterShareResponse.setRetailerCounterShare(counterShareObj);

                    //get Data while TBL Counter Share
                    if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("TBL"))
                        counterShareResponse.setTblCounterShare(counterShareObj);

                    //get Data while RBM Counter Share
                    if (cursor.getString(cursor.getColumnIndex("type")).equalsIgnoreCase("RBM"))
                        counterShareResponse.setRbmCounterShare(counterShareObj);

                } while (cursor.moveToNext());
            } else {
                return counterShareResponse;
            }

        } catch (Exception e) {
            // The response is created before the loop, so a failure partway through returns
            // whatever slots were filled until then.
            Log.e(TAG, e.getMessage());

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            db.close();
        }
        return counterShareResponse;
    }


    public boolean updateRecord(DTO object, SQLiteDatabase sqLiteDatabase) {
        boolean returnVar;
        try {
            CounterShareDataModel counterShareObj = (CounterShareDataModel) object;
            ContentValues contentValues = new ContentValues();
            contentValues.put("year", counterShareObj.getYear());
            contentValues.put("season", counterShareObj.getSeason());
            contentValues.put("rice", counterShareObj.getRice());
            contentValues.put("millet", counterShareObj.getMillet());
            contentValues.put("corn", counterShareObj.getCorn());
            contentValues.put("mustard", counterShareObj.getMustard());
            contentValues.put("sync", counterShareObj.getSync());
            contentValues.put("type", counterShareObj.getType());
            contentValues.put("retailerId", counterShareObj.getRetailerId());
            contentValues.put("retailerName", counterShareObj.getRetailerName());
            contentValues.put("empId", counterShareObj.getEmpId());
            contentValues.put("empName", counterShareObj.getEmpName());

            // Every row with this year and type is overwritten, including its season; the number
            // of rows changed is not checked, so the method returns true even when nothing
            // matched.
            sqLiteDatabase.update(DBHandler.TABLE_COUNTER_SHARE, contentValues, " year = ? AND type = ?",
                    new String[]{String.valueOf(counterShareObj.getYear()), String.valueOf(counterShareObj.getType())});
            return true;
        } catch (Exception e) {
            Log.d(TAG, "updateRecordById: ");
            // returnVar is only assigned here because a successful update returns true directly
            // from the try.
            returnVar = false;
            e.printStackTrace();
        } finally {
            sqLiteDatabase.close();
        }
        return returnVar;
    }

    public int isDataAvailable(SQLiteDatabase database) {
        Cursor cursor = null;
        int count = 0;
        try {
            // An aggregate count always yields one row, even for an empty table, so the result is
            // 0 in that case rather than coming from the else branch.
            cursor = database.rawQuery("SELECT count(id) FROM " + DBHandler.TABLE_COUNTER_SHARE, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            } else {
                return count;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            database.close();
        }
        return count;
    }

    /**
     * Reports whether any row has this year and type, the same key that updateRecord uses to
     * choose rows; any query failure is logged and gives false.
     */
    public boolean isExist(String year, String type, SQLiteDatabase database) {
        Cursor cursor = null;
        boolean flag = false;
        try {
            cursor = database.rawQuery("SELECT count(id) FROM " + DBHandler.TABLE_COUNTER_SHARE + " WHERE year = ? AND type = ?",
                    new String[]{String.valueOf(year), String.valueOf(type)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                if (count > 0)
                    flag = true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            database.close();
        }
        return flag;
    }

    /**
     * Like isExist but matches on year alone, so any type for that year makes it true.
     */
    public boolean getCheckRecordByYear(String year, SQLiteDatabase database) {
        Cursor cursor = null;
        boolean flag = false;
        try {
            cursor = database.rawQuery("SELECT count(id) FROM " + DBHandler.TABLE_COUNTER_SHARE + " WHERE year = ?", new String[]{String.valueOf(year)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                if (count > 0)
                    flag = true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            database.close();
        }
        return flag;
    }

    public List<CounterShareDataModel> getSyncRecords(SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        List<CounterShareDataModel> arrayList = new ArrayList<>();
        CounterShareDataModel counterShareObj = null;
        try {
            // Only rows whose sync column equals the text '1' are returned, mapped by the same six
            // positional columns as getRecords, so type, retailer and employee fields are left
            // unset on each model.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DBHandler.TABLE_COUNTER_SHARE + " WHERE sync = '1'", null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    counterShareObj = new CounterShareDataModel();
                    counterShareObj.setYear(cursor.getString(1));
                    counterShareObj.setSeason(cursor.getString(2));
                    counterShareObj.setRice(cursor.getString(3));
                    counterShareObj.setMillet(cursor.getString(4));
                    counterShareObj.setCorn(cursor.getString(5));
                    counterShareObj.setMustard(cursor.getString(6));
                    arrayList.add(counterShareObj);

                } while (cursor.moveToNext());
            } else {
                return arrayList;
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            sqLiteDatabase.close();
        }
        return arrayList;
    }

    public boolean deleteTableData(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL("DELETE FROM  " + DBHandler.TABLE_COUNTER_SHARE);
        } catch (Exception e) {
            return false;
        } finally {
            sqLiteDatabase.close();
        }
        return true;
    }

    /**
     * Has three outcomes: column 0 of the first row matching both year and season, null when no
     * row matches, or an empty string when the query throws.
     */
    public String isYearSeasonAvailable(String currentYear, String currentSeason, SQLiteDatabase sqLiteDatabase) {
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + DBHandler.TABLE_COUNTER_SHARE + " WHERE year  = ? and season  = ? ",
                    new String[]{String.valueOf(currentYear), String.valueOf(currentSeason)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Returning from inside the try still runs the finally block, so the cursor and
                // the database are closed before the value reaches the caller.
                return cursor.getString(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            sqLiteDatabase.close();
        }
        return "";
    }

    @Override
    public boolean update(DTO object, SQLiteDatabase database) {
        return false;
    }


}
