/*
 * Stores and lists retailer notification messages in the notification log table, mapping rows to
 * NotificationModel. Callers reach it through getInstance, and each method closes the
 * SQLiteDatabase it is given once its work is done, so every call needs a fresh handle. Reads take
 * the columns by position as Id, Cust_Id, MobileNo, Message, CreatedDate and Status, in that
 * order.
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
import com.selvedex.parivaar.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationLogDAO implements DAO{
    private static NotificationLogDAO notificationLog = null;
    private final String TAG = "notificationLog";

    public NotificationLogDAO()
    {

    }
    public static NotificationLogDAO getInstance()
    {
        if(notificationLog == null)
        {
            notificationLog = new NotificationLogDAO();
        }
        return notificationLog;
    }

    /**
     * Inserts one notification row, including its explicit Id. Every path returns an empty string,
     * so the return value does not show whether the row was stored.
     */
    @Override
    public String insert(DTO data, SQLiteDatabase database) {
        try
        {
            NotificationModel model = (NotificationModel)data;
            ContentValues values = new ContentValues();

            values.put("Id", model.getId());
            values.put("Cust_Id", model.getCust_Id());
            values.put("MobileNo", model.getMobileNo());
            values.put("Message", model.getMessage());
            values.put("CreatedDate", model.getCreatedDate());
            values.put("Status", model.getStatus());

            long status = database.insert(DBHandler.TABLE_RETAILER_NOTIFICATION_LOG, null, values);
            if(status > 0) {
                return "";
            }
            else {
                return "";
            }
        }catch(SQLException e)
        {
            Log.i("notificationLoginsert()",e.getMessage());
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
     * Empties the whole log table whatever the model holds, because the statement has no WHERE
     * clause and no bound values. The cast runs before the try, so a DTO of another type throws
     * ClassCastException out of this method.
     */
    @Override
    public boolean delete(DTO data, SQLiteDatabase database) {
        NotificationModel model = (NotificationModel)data;
        try
        {
            SQLiteStatement statement = database.compileStatement("DELETE FROM "
                        + DBHandler.TABLE_RETAILER_NOTIFICATION_LOG);
            statement.execute();
            statement.close();
        }
        catch (Exception e)
        {
            Log.e("notificationLogdelete()",e.getMessage());
            return false;
        }
        finally {
            database.close();
        }
        return true;
    }

    /**
     * Returns all notifications, highest Id first, reading Id as a long. An empty table gives an
     * empty list, and after an exception the list keeps whatever rows were read before it.
     */
    @Override
    public List<DTO> getRecords(SQLiteDatabase database) {
        final List<DTO> list = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            String query = "SELECT * FROM "
                    + DBHandler.TABLE_RETAILER_NOTIFICATION_LOG + " ORDER BY Id DESC";

            cursor = database.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    NotificationModel model = new NotificationModel();
                    model.setId(cursor.getLong(0));
                    model.setCust_Id(cursor.getString(1));
                    model.setMobileNo(cursor.getString(2));

                    model.setMessage(cursor.getString(3));
                    model.setCreatedDate(cursor.getString(4));
                    model.setStatus(cursor.getString(5));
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
     * Same effect as delete but without needing a model: it clears the table and returns false on
     * any exception, without logging.
     */
    public boolean deleteTableData(SQLiteDatabase database)
    {
        try {
            SQLiteStatement statement = database.compileStatement("DELETE FROM  " + DBHandler.TABLE_RETAILER_NOTIFICATION_LOG);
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
     * Counts rows with a non-null Id, returning 0 both for an empty table and on any exception.
     */
    public int isDataAvailable(SQLiteDatabase database)
    {
        Cursor cursor = null;
        int count = 0;

        try
        {
            cursor = database.rawQuery("SELECT count(Id) FROM " + DBHandler.TABLE_RETAILER_NOTIFICATION_LOG, null);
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


}
