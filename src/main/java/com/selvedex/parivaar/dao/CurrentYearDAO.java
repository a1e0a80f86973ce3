/*
 * Reads and writes the yearly membership table, where each row holds a retailer's firm, territory
 * and contact details along with one year's sales, points and tier. Callers reach it through
 * getInstance and pass an open SQLiteDatabase into every call. Each method except the one-argument
 * getRecords closes that handle in a finally block, so a fresh handle is needed for each call.
 * Rows map to and from CurrentYearModel, and the read methods take the seventeen columns by
 * position 0 to 16, so the table's column order must match.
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
import com.selvedex.parivaar.model.CurrentYearModel;

import java.util.ArrayList;
import java.util.List;

public class CurrentYearDAO implements DAO{
    /**
     * Shared instance, created lazily by getInstance; the public constructor can still make
     * separate objects.
     */
    private static CurrentYearDAO currentYear = null;
    private final String TAG = "currentYear";

    public CurrentYearDAO()
    {

    }
    public static CurrentYearDAO getInstance()
    {
        if(currentYear == null)
        {
            currentYear = new CurrentYearDAO();
        }
        return currentYear;
    }

    /**
     * Copies all seventeen model fields into a ContentValues keyed by column name and inserts one
     * row. SQLiteDatabase.insert reports failure by returning -1 rather than throwing. Both
     * branches, like the SQLException handler, return an empty string, so the result does not show
     * whether the row was stored.
     */
    @Override
    public String insert(DTO data, SQLiteDatabase database) {
        try
        {
            // data must be a CurrentYearModel; any other DTO throws ClassCastException, which the
            // SQLException handler does not catch, though the finally block still closes the
            // database.
            CurrentYearModel model = (CurrentYearModel)data;
            ContentValues values = new ContentValues();

            values.put("Name_Of_The_Firm", model.getName_Of_The_Firm());
            values.put("Territory_Name", model.getTerritory_Name());
            values.put("Block", model.getBlock());
            values.put("Region_Name", model.getRegion_Name());
            values.put("Zone_Name", model.getZone_Name());
            values.put("MobileNo", model.getMobileNo());
            values.put("Pincode", model.getPincode());
            values.put("Retailer", model.getRetailer());
            values.put("Year", model.getYear());
            values.put("PHISales", model.getPHISales());
            values.put("BasePoints", model.getBasePoints());
            values.put("MembershipTier", model.getMembershipTier());
            values.put("BonusPoints", model.getBonusPoints());
            values.put("TotalPoints", model.getTotalPoints());
            values.put("ModifiedDate", model.getModifiedDate());
            values.put("TBLName", model.getTBLName());
            values.put("TireCode", model.getTireCode());

            long status = database.insert(DBHandler.TABLE_CURRENT_YEAR_MEMBERSHIP, null, values);
            if(status > 0) {
                return "";
            }
            else {
                return "";
            }
        }catch(SQLException e)
        {
            Log.i("currentYearinsert()",e.getMessage());
            return "";
        }
        finally {
            database.close();
        }
    }

    /**
     * Changes nothing: it only closes the given database and returns false.
     */
    @Override
    public boolean update(DTO data, SQLiteDatabase database) {
        database.close();

        return false;
    }

    /**
     * Removes every row whose Year equals the model's year, bound as a string parameter. Returns
     * true once the statement runs and false if any exception is thrown, and the database is
     * closed either way.
     */
    @Override
    public boolean delete(DTO data, SQLiteDatabase database) {
        CurrentYearModel model = (CurrentYearModel)data;
        try
        {
            SQLiteStatement statement = database.compileStatement("DELETE FROM "
                        + DBHandler.TABLE_CURRENT_YEAR_MEMBERSHIP + " WHERE Year  = ?");
            statement.bindString(1, String.valueOf(model.getYear()));
            statement.execute();
            statement.close();
        }
        catch (Exception e)
        {
            Log.e("currentYeardelete()",e.getMessage());
            return false;
        }
        finally {
            database.close();
        }
        return true;
    }

    @Override
    public List<DTO> getRecords(SQLiteDatabase database) {
        return null;
    }

    /**
     * Returns rows whose Year is at most the given year, newest first. For year "2024", a table
     * holding 2022, 2024 and 2025 yields the 2024 row, then the 2022 row. No matching rows gives
     * an empty list rather than null, and so does an exception thrown before the first row is
     * read.
     */
    public List<DTO> getRecords(String year, SQLiteDatabase database) {
        final List<DTO> list = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            String query = "SELECT * FROM "
                    + DBHandler.TABLE_CURRENT_YEAR_MEMBERSHIP + " WHERE Year <= ? ORDER BY Year DESC";

            cursor = database.rawQuery(query, new String[]{String.valueOf(year)});
            // getCount guards moveToFirst, so the do-while body never reads from an empty cursor.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    CurrentYearModel model = new CurrentYearModel();

                    // The positions assume the table's columns follow the same order as the fields
                    // written by insert; adding or moving a column would shift every index below.
                    model.setName_Of_The_Firm(cursor.getString(0));
                    model.setTerritory_Name(cursor.getString(1));
                    model.setBlock(cursor.getString(2));
                    model.setRegion_Name(cursor.getString(3));
                    model.setZone_Name(cursor.getString(4));

                    model.setMobileNo(cursor.getString(5));
                    model.setPincode(cursor.getString(6));
                    model.setRetailer(cursor.getString(7));
                    model.setYear(cursor.getString(8));
                    model.setPHISales(cursor.getString(9));
                    model.setBasePoints(cursor.getString(10));
                    model.setMembershipTier(cursor.getString(11));
                    model.setBonusPoints(cursor.getString(12));
                    model.setTotalPoints(cursor.getString(13));
                    model.setModifiedDate(cursor.getString(14));
                    model.setTBLName(cursor.getString(15));
                    model.setTireCode(cursor.getString(16));
                    list.add(model);
                } while (cursor.moveToNext());
            }
        }catch(Exception e)
        {
            Log.e(TAG,e.getMessage());
            // Rows read before the failure stay in the returned list.
            return list;
        }
        finally {
            // The cursor is still null if rawQuery itself threw, hence the check before closing.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.close();
        }
        return list;
    }

    /**
     * Lists rows whose PHISales is neither empty nor zero or below, in ascending year order; a row
     * with PHISales '' or 0 is left out. The column mapping is the same as in getRecords, but the
     * list is typed as CurrentYearModel instead of DTO.
     */
    public List<CurrentYearModel> getYearlyComparison(SQLiteDatabase database) {
        final List<CurrentYearModel> list = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            String query = "SELECT * FROM "
                    + DBHandler.TABLE_CURRENT_YEAR_MEMBERSHIP + " WHERE PHISales != '' AND PHISales > 0 ORDER BY Year ASC";

            cursor = database.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    CurrentYearModel model = new CurrentYearModel();

                    model.setName_Of_The_Firm(cursor.getString(0));
                    model.setTerritory_Name(cursor.getString(1));
                    model.setBlock(cursor.getString(2));
                    model.setRegion_Name(cursor.getString(3));
                    model.setZone_Name(cursor.getString(4));

                    model.setMobileNo(cursor.getString(5));
                    model.setPincode(cursor.getString(6));
                    model.setRetailer(cursor.getString(7));
                    model.setYear(cursor.getString(8));
                    model.setPHISales(cursor.getString(9));
                    model.setBasePoints(cursor.getString(10));
                    model.setMembershipTier(cursor.getString(11));
                    model.setBonusPoints(cursor.getString(12));
                    model.setTotalPoints(cursor.getString(13));
                    model.setModifiedDate(cursor.getString(14));
                    model.setTBLName(cursor.getString(15));
                    model.setTireCode(cursor.getString(16));
                    list.add(model);
                } while (cursor.moveToNext());
            }
        }catch(Exception e)
        {
            Log.e(TAG,e.getMessage());
            return list;
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            database.close();
        }
        return list;
    }

    /**
     * Clears the whole table. Returns false without logging if the statement fails, and true
     * otherwise.
     */
    public boolean deleteTableData(SQLiteDatabase database)
    {
        try {
            SQLiteStatement statement = database.compileStatement("DELETE FROM  " + DBHandler.TABLE_CURRENT_YEAR_MEMBERSHIP);
            statement.execute();
            statement.close();
        }
        catch(Exception e)
        {
            return false;
        }
        finally {
            database.close();
        }

        return true;
    }

    /**
     * Returns the number of rows with a non-null Year, since count(Year) skips NULLs. It returns 0
     * both for an empty table and on any exception.
     */
    public int isDataAvailable(SQLiteDatabase database)
    {
        Cursor cursor = null;
        int count = 0;

        try
        {
            cursor = database.rawQuery("SELECT count(Year) FROM " + DBHandler.TABLE_CURRENT_YEAR_MEMBERSHIP, null);
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            else
            {
                count = 0;
            }
        }catch(Exception e)
        {
            Log.e(TAG,e.getMessage());
            count = 0;
        }finally
        {
            if(cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
            database.close();
        }
        return count;
    }

    /**
     * Looks up MembershipTier for an exact Year match, with three outcomes: the tier from the
     * first matching row, null when no row matches, and an empty string when the query throws. The
     * finally block still closes the cursor and database on the early null return.
     */
    public String isCurrentYearAvailable(String year, SQLiteDatabase database)
    {
        Cursor cursor = null;
        String result = "";

        try
        {
            cursor = database.rawQuery("SELECT MembershipTier FROM "
                    + DBHandler.TABLE_CURRENT_YEAR_MEMBERSHIP + " WHERE Year  = ?", new String[]{String.valueOf(year)});
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
            }
            else
            {
                return null;
            }
        }catch(Exception e)
        {
            Log.e(TAG,e.getMessage());
            result = "";
        }finally
        {
            if(cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
            database.close();
        }
        return result;
    }

    /**
     * Returns the ModifiedDate of the first row for the given year. When no row exists or the
     * query fails, it falls back to "01/01/" plus the year; for example, year "2024" gives
     * "01/01/2024".
     */
    public String getLastModifiedDate(String year, SQLiteDatabase database)
    {
        Cursor cursor = null;
        String lastModifiedDate = "01/01/" + year;

        try
        {
            cursor = database.rawQuery("SELECT ModifiedDate FROM "
                    + DBHandler.TABLE_CURRENT_YEAR_MEMBERSHIP + " WHERE Year = ?", new String[]{String.valueOf(year)});
            if(cursor.getCount() > 0) {
                cursor.moveToFirst();
                lastModifiedDate = cursor.getString(0);
            }
            else
            {
                lastModifiedDate = "01/01/" + year;
            }
        }catch(Exception e)
        {
            Log.e(TAG,e.getMessage());
            lastModifiedDate = "01/01/" + year;
        }finally
        {
            if(cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
            database.close();
        }
        return lastModifiedDate;
    }
}
