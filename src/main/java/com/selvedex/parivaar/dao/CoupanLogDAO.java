/*
 * Keeps a log of coupon entries in one table, each with a coupon number, remarks, a transaction
 * date and who it was credited to. insert adds one entry and getRecords lists every entry, ordered
 * by Transactiondate from highest to lowest. isCouponExist and isCouponAvailable both report
 * whether a coupon number is already logged, one by counting and one by the number of rows
 * returned. delete and deleteTableData both clear the whole table. Every method that receives a
 * database closes it before returning, update included, so each call needs its own open handle.
 */
package com.selvedex.parivaar.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.model.CoupanLogModel;

import java.util.ArrayList;
import java.util.List;

public class CoupanLogDAO implements DAO {
    /**
     * Holds the one instance that getInstance creates on first use and returns afterwards.
     */
    private static CoupanLogDAO coupanLog;
    private final String TAG = "coupanLog";

    public static CoupanLogDAO getInstance() {
        if (coupanLog == null) {
            coupanLog = new CoupanLogDAO();
        }
        return coupanLog;
    }

    @Override
    public List<DTO> getRecords(SQLiteDatabase db) {
        Cursor cursor = null;
        List<DTO> list = new ArrayList<DTO>();
        try {
            // Sorting is done by SQLite on the stored Transactiondate values in descending order,
            // so the order follows the column's stored form rather than any parsing in Java.
            cursor = db.rawQuery("SELECT * FROM " + DBHandler.TABLE_COUPAN_LOG + " ORDER BY Transactiondate DESC", null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    CoupanLogModel obj = new CoupanLogModel();
                    // Columns 0 to 3 are read by position as coupon number, remarks, date and
                    // credited-to, so the table's column order must match the order of the names
                    // used in insert.
                    obj.setCoupanNo(cursor.getString(0));
                    obj.setRemark(cursor.getString(1));
                    obj.setTransactionDate(cursor.getString(2));
                    obj.setCreditedTo(cursor.getString(3));
                    list.add(obj);
                } while (cursor.moveToNext());
            } else {
                return list;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            db.close();
        }
        return list;
    }

    @Override
    public String insert(DTO object, SQLiteDatabase db) {
        try {
            CoupanLogModel coupanLogObj = (CoupanLogModel) object;
            ContentValues cv = new ContentValues();
            // These column names must match the table definition in DBHandler; an unknown name
            // makes the insert fail, which is logged and still returns an empty string.
            cv.put("Coupon_No", coupanLogObj.getCoupanNo());
            cv.put("Remarks", coupanLogObj.getRemark());
            cv.put("Transactiondate", coupanLogObj.getTransactionDate());
            cv.put("CreditedTo", coupanLogObj.getCreditedTo());
            long row = db.insert(DBHandler.TABLE_COUPAN_LOG, null, cv);
            if (row > 0) {
                return "";
            } else {
                return "";
            }
        } catch (SQLException e) {
            Log.i("coupanLoginsert()", e.getMessage());
        } finally {
            db.close();
        }
        return "";
    }

    @Override
    public boolean update(DTO object, SQLiteDatabase db) {
        // Performs no update but still closes the handle, so the caller cannot reuse it
        // afterwards.
        db.close();
        return false;
    }

    @Override
    public boolean delete(DTO object, SQLiteDatabase sqLiteDatabase) {
        // The cast object is not used in the statement; the DELETE has no WHERE clause, so every
        // row is removed, exactly as deleteTableData does. A DTO of another type throws at this
        // cast before the try is entered.
        CoupanLogModel obj = (CoupanLogModel) object;
        try {
            sqLiteDatabase.execSQL("DELETE FROM " + DBHandler.TABLE_COUPAN_LOG);
        } catch (Exception e) {
            Log.e("coupanLogdelete()", e.getMessage());
            return false;
        } finally {
            sqLiteDatabase.close();
        }
        return true;
    }

    public boolean deleteTableData(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL("DELETE FROM  " + DBHandler.TABLE_COUPAN_LOG);
        } catch (Exception e) {
            return false;
        } finally {
            sqLiteDatabase.close();
        }
        return true;
    }

    //for Check record available or not in table coupan log
    public int isDataAvailable(SQLiteDatabase database) {
        Cursor cursor = null;
        int iCount = 0;
        try {
            // The count query always returns one row, so an empty table gives 0 through the first
            // branch.
            cursor = database.rawQuery("SELECT count(Coupon_No) FROM " + DBHandler.TABLE_COUPAN_LOG, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                iCount = cursor.getInt(0);
            } else {
                return iCount;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            database.close();
        }
        return iCount;
    }

    //for Check coupan number exist or not in table coupan log
    public boolean isCouponExist(String strCoupanNo, SQLiteDatabase database) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            // The coupon number is bound as a parameter, and any count above zero, including
            // duplicates, gives true.
            cursor = database.rawQuery("SELECT count(Coupon_No) FROM " + DBHandler.TABLE_COUPAN_LOG + " WHERE Coupon_No = ?", new String[]{String.valueOf(strCoupanNo)});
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

    public boolean isCouponAvailable(String strCoupanNo, SQLiteDatabase sqLiteDatabase) {
        boolean flag = false;
        Cursor cursor = null;
        try {
            // Selects the matching rows and tests their number instead of counting in SQL; it
            // gives the same true or false as isCouponExist, and a query failure is logged and
            // gives false.
            cursor = sqLiteDatabase.rawQuery("SELECT Coupon_No FROM " + DBHandler.TABLE_COUPAN_LOG + " WHERE Coupon_No = ?", new String[]{String.valueOf(strCoupanNo)});
            int rows = cursor.getCount();
            if (rows > 0)
                flag = true;

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            sqLiteDatabase.close();
        }
        return flag;
    }
}
