/*
 * Reads and writes rows of the TICKET_INFO table, mapping each row's sixteen columns to and from a
 * TicketInfoDTO. Callers get the shared object from getInstance and pass in an open
 * SQLiteDatabase. Every method that touches the database closes it in its finally block, so each
 * call needs a database object fetched just before it, such as one from DBHandler.getDBObject. The
 * three read methods share one cursor-to-DTO mapping that depends on the column order in
 * DBHandler's CREATE TABLE, while insert and update address columns by name. Caught errors are
 * logged and turned into an empty or partial list or a false result, not rethrown.
 */
package com.renrizo.ims.daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.renrizo.ims.dtos.DTO;
import com.renrizo.ims.dtos.TicketInfoDTO;

import java.util.ArrayList;
import java.util.List;

public class TicketInfoDAO implements DAO
{
    /**
     *  Tag for loggers
     */
    private final String TAG = "TicketDAO";

    /**
     * Lazily created shared instance; the class holds no mutable state besides this reference.
     */
    private static  TicketInfoDAO ticketInfoDAO;

    /**
     * Returns the shared TicketInfoDAO object, creating it on first use
     */
    public static TicketInfoDAO getInstance()
    {
        if(ticketInfoDAO == null)
            ticketInfoDAO = new TicketInfoDAO();
        return ticketInfoDAO;
    }


    /**
     * Loads every TICKET_INFO row into a new TicketInfoDTO, with the list typed as DTO. An empty
     * table gives an empty list, and if an exception occurs mid-read the rows mapped before it are
     * kept and returned.
     */
    public List<DTO> getRecords(SQLiteDatabase db) {
        List<DTO> ticketList = new ArrayList<DTO>();
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("SELECT * FROM TICKET_INFO",null);
            // The count check is needed because the do-while reads the current row before moving;
            // on an empty cursor moveToFirst returns false and getString would throw.
            if(cursor.getCount()>0)
            {
                cursor.moveToFirst();
                do{
                    TicketInfoDTO ticket = new TicketInfoDTO();
                    // SELECT * returns columns in the order of DBHandler's CREATE TABLE
                    // TICKET_INFO, so index 0 is ticketNo, 11 is createdDate and 15 is
                    // updatedDate; adding or reordering columns there shifts every index here and
                    // in the two other read methods.
                    ticket.setTicketNo(cursor.getString(0));
                    ticket.setIssueType(cursor.getString(1));
                    ticket.setCrop(cursor.getString(2));
                    ticket.setDistrict(cursor.getString(3));
                    ticket.setPincode(cursor.getString(4));
                    ticket.setHybrid(cursor.getString(5));
                    ticket.setName(cursor.getString(6));
                    ticket.setMobileNo(cursor.getString(7));
                    ticket.setLotNo(cursor.getString(8));
                    ticket.setDamagePerc(cursor.getString(9));
                    ticket.setQty(cursor.getString(10));
                    ticket.setCreatedDate(cursor.getString(11));
                    ticket.setStatus(cursor.getString(12));
                    ticket.setDescription(cursor.getString(13));
                    ticket.setComments(cursor.getString(14));
                    ticket.setUpdatedDate(cursor.getString(15));
                    ticketList.add(ticket);
                }while(cursor.moveToNext());
            }
        }
        catch(Exception e)
        {
            Log.e(TAG,e.getMessage());
        }
        finally
        {
            // The cursor is closed before the database, and the database is closed even when the
            // query failed and cursor is still null.
            if(cursor    !=  null &&   !cursor.isClosed())
                cursor.close();
            db.close();
        }
        return  ticketList;
    }

    /**
     * Same query and column mapping as getRecords, but the list is typed as TicketInfoDTO so
     * callers can use the ticket getters without casting.
     */
    public List<TicketInfoDTO> getRecordsByView(SQLiteDatabase db) {
        List<TicketInfoDTO> ticketList = new ArrayList<TicketInfoDTO>();
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("SELECT * FROM TICKET_INFO",null);
            if(cursor.getCount()>0)
            {
                cursor.moveToFirst();
                do{
                    TicketInfoDTO ticket = new TicketInfoDTO();
                    ticket.setTicketNo(cursor.getString(0));
                    ticket.setIssueType(cursor.getString(1));
                    ticket.setCrop(cursor.getString(2));
                    ticket.setDistrict(cursor.getString(3));
                    ticket.setPincode(cursor.getString(4));
                    ticket.setHybrid(cursor.getString(5));
                    ticket.setName(cursor.getString(6));
                    ticket.setMobileNo(cursor.getString(7));
                    ticket.setLotNo(cursor.getString(8));
                    ticket.setDamagePerc(cursor.getString(9));
                    ticket.setQty(cursor.getString(10));
                    ticket.setCreatedDate(cursor.getString(11));
                    ticket.setStatus(cursor.getString(12));
                    ticket.setDescription(cursor.getString(13));
                    ticket.setComments(cursor.getString(14));
                    ticket.setUpdatedDate(cursor.getString(15));
                    ticketList.add(ticket);
                }while(cursor.moveToNext());
            }
        }
        catch(Exception e)
        {
            Log.e(TAG,e.getMessage());
        }
        finally
        {
            if(cursor    !=  null &&   !cursor.isClosed())
                cursor.close();
            db.close();
        }
        return  ticketList;
    }

    /**
     * Builds a ContentValues keyed by TICKET_INFO column names and inserts one row. Returns true
     * only when db.insert gives a row id other than -1; a dto that is not a TicketInfoDTO throws
     * ClassCastException, which is caught and leaves the result false.
     */
    public boolean insert(DTO dto,SQLiteDatabase db)
    {
        boolean inserted = false;
        try {
            TicketInfoDTO ticketDto = (TicketInfoDTO)dto;

            ContentValues values = new ContentValues();
            values.put("ticketNo",ticketDto.getTicketNo());
            values.put("issueType",ticketDto.getIssueType());
            values.put("crop",ticketDto.getCrop());
            values.put("district",ticketDto.getDistrict());
            values.put("pincode",ticketDto.getPincode());
            values.put("hybrid", ticketDto.getHybrid());
            values.put("name", ticketDto.getName());
            values.put("mobileNo", ticketDto.getMobileNo());
            values.put("lotNo", ticketDto.getLotNo());
            values.put("damagePerc", ticketDto.getDamagePerc());
            values.put("qty", ticketDto.getQty());
            values.put("createdDate", ticketDto.getCreatedDate());
            values.put("status", ticketDto.getStatus());
            values.put("description",ticketDto.getDescription());
            values.put("comments",ticketDto.getComments());
            values.put("updatedDate",ticketDto.getUpdatedDate());
            // No TICKET_INFO column is declared unique or primary key, so inserting the same
            // ticketNo twice adds a second row.
            inserted = db.insert("TICKET_INFO", null, values) != -1;
        }catch (Exception e){
            Log.e("TicketDAO"+"insert()", e.getMessage());
        }
        finally {
            db.close();
        }
        return  inserted;
    }

    /**
     * Returns true once db.update runs without throwing; the affected-row count it returns is not
     * examined, so true does not mean a row matched.
     */
    public boolean update(DTO dto, SQLiteDatabase db)
    {
        try
        {
            TicketInfoDTO ticketDto = (TicketInfoDTO)dto;

            ContentValues values = new ContentValues();
            values.put("ticketNo",ticketDto.getTicketNo());
            values.put("issueType",ticketDto.getIssueType());
            values.put("crop",ticketDto.getCrop());
            values.put("district",ticketDto.getDistrict());
            values.put("pincode",ticketDto.getPincode());
            values.put("hybrid", ticketDto.getHybrid());
            values.put("name", ticketDto.getName());
            values.put("mobileNo", ticketDto.getMobileNo());
            values.put("lotNo", ticketDto.getLotNo());
            values.put("damagePerc", ticketDto.getDamagePerc());
            values.put("qty", ticketDto.getQty());
            values.put("createdDate", ticketDto.getCreatedDate());
            values.put("status", ticketDto.getStatus());
            values.put("description",ticketDto.getDescription());
            values.put("comments",ticketDto.getComments());
            values.put("updatedDate",ticketDto.getUpdatedDate());

            db.update("TICKET_INFO", values, "", null);
            return true;
        }
        catch(SQLException e)
        {
            // android.database.SQLException must be caught before the general Exception, as Java
            // requires the narrower type first. Only this path writes a log entry; the general
            // path just prints the stack trace.
            Log.e("TicketDAO"+"update()", e.getMessage());
            e.printStackTrace();
            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally {
            db.close();
        }
    }

    public boolean delete(DTO dto, SQLiteDatabase db)
    {
        return false;
    }

    /**
     * Removes every row of TICKET_INFO while keeping the table, through a compiled statement that
     * is closed after executing. Returns false if compiling or executing throws.
     */
    public boolean deleteTableData(SQLiteDatabase db)
    {
        try {
            SQLiteStatement deleteTable = db.compileStatement("DELETE FROM TICKET_INFO");
            deleteTable.execute();
            deleteTable.close();
            return true;
        }catch (Exception e){
            Log.e("TicketDAO"+"delete Data", e.getMessage());
            return false;
        }
        finally {
            db.close();
        }
    }

    /**
     * Returns rows whose given column equals columnValue, using createdDate when columnName is
     * null or empty. For example, columnName "status" with columnValue "Open" builds "SELECT *
     * FROM  TICKET_INFO  where status=? " and binds "Open" to the placeholder.
     */
    public List<TicketInfoDTO> getRecordByDateWise(String columnName,String columnValue,SQLiteDatabase db) {
        List<TicketInfoDTO> ticketList = new ArrayList<TicketInfoDTO>();
        Cursor cursor = null;
        try
        {
            String query = "SELECT * FROM  TICKET_INFO  where ";
            if(columnName != null && columnName.length() > 0){
                query += columnName + "=? ";
            }else{
                query += "createdDate=? ";
            }
            // String.valueOf turns a null columnValue into the text "null", so a null argument
            // matches rows holding that literal text.
            cursor = db.rawQuery(query,new String[]{String.valueOf(columnValue)});
            if(cursor.getCount()>0)
            {
                cursor.moveToFirst();
                do{
                    TicketInfoDTO ticket = new TicketInfoDTO();
                    ticket.setTicketNo(cursor.getString(0));
                    ticket.setIssueType(cursor.getString(1));
                    ticket.setCrop(cursor.getString(2));
                    ticket.setDistrict(cursor.getString(3));
                    ticket.setPincode(cursor.getString(4));
                    ticket.setHybrid(cursor.getString(5));
                    ticket.setName(cursor.getString(6));
                    ticket.setMobileNo(cursor.getString(7));
                    ticket.setLotNo(cursor.getString(8));
                    ticket.setDamagePerc(cursor.getString(9));
                    ticket.setQty(cursor.getString(10));
                    ticket.setCreatedDate(cursor.getString(11));
                    ticket.setStatus(cursor.getString(12));
                    ticket.setDescription(cursor.getString(13));
                    ticket.setComments(cursor.getString(14));
                    ticket.setUpdatedDate(cursor.getString(15));
                    ticketList.add(ticket);
                }while(cursor.moveToNext());
            }
        }
        catch(Exception e)
        {
            Log.e(TAG,e.getMessage());
        }
        finally
        {
            if(cursor    !=  null &&   !cursor.isClosed())
                cursor.close();
            db.close();
        }
        return  ticketList;
    }
}
