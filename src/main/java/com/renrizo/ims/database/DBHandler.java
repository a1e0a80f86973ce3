/*
 * Opens and creates the app's SQLite database file through SQLiteOpenHelper, handing out one
 * shared helper and defining the schema for the four master tables and TICKET_INFO that the DAOs
 * query. Callers get the helper with getInstance and then a database from getDBObject.
 */
package com.renrizo.ims.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHandler extends SQLiteOpenHelper {

    private final String TAG = "DBHandler";
    /**
     * Raising this number makes the helper call onUpgrade on devices that already hold version 1.
     */
    public static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ims.db";
    private static Context context = null;
    private static DBHandler dbHandler = null;

    /**
     * Returns an instance of DBHandler class
     */
    public static DBHandler getInstance(Context context){
        // Only the first call stores a context and builds the helper; later calls ignore their
        // argument and return that same instance.
        if(dbHandler == null){
            DBHandler.context = context;
            dbHandler = new DBHandler(context);
        }
        return dbHandler;
    }

    /**
     * @param context
     */
    public DBHandler(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Method returns the SQLiteDatabase object for read and write operations on the database.
     *
     * @param res 1 for a writable database, any other value for a readable one
     * @return {@link android.database.sqlite.SQLiteDatabase} instance
     **/
    public SQLiteDatabase getDBObject(int res) {
        SQLiteDatabase sqLiteDatabase = null;

        // getWritableDatabase reopens the database if a DAO has already closed it, so fetching a
        // fresh object before each DAO call works.
        if (res == 1) {
            sqLiteDatabase = this.getWritableDatabase();
        } else {
            sqLiteDatabase = this.getReadableDatabase();
        }

        return sqLiteDatabase;
    }

    /**
     * SQLiteOpenHelper runs this only when the database file does not exist yet, so schema edits
     * here reach only fresh installs. NUMBER is not a built-in SQLite type name, so those columns
     * get numeric affinity.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String createCropMasterTable = "CREATE TABLE CROP_MASTER(id NUMBER ,name TEXT)";
        String createHybridMasterTable = "CREATE TABLE HYBRID_MASTER(id NUMBER ,hybridName TEXT, cropId NUMBER)";
        String createDistrictMasterTable = "CREATE TABLE  DISTRICT_MASTER(id NUMBER,name TEXT)";
        String createPinCodeMasterTable = "CREATE TABLE PINCODE_MASTER(id NUMBER,districtId NUMBER,name TEXT)";
        String createTicketInfoTable = "CREATE TABLE TICKET_INFO(ticketNo TEXT, issueType TEXT,crop TEXT,district TEXT,pincode TEXT,hybrid TEXT,name TEXT,mobileNo TEXT,lotNo TEXT,damagePerc TEXT,qty TEXT,createdDate TEXT,status TEXT,description TEXT,comments TEXT,updatedDate TEXT)";
        sqLiteDatabase.execSQL(createCropMasterTable);
        sqLiteDatabase.execSQL(createHybridMasterTable);
        sqLiteDatabase.execSQL(createDistrictMasterTable);
        sqLiteDatabase.execSQL(createPinCodeMasterTable);
        sqLiteDatabase.execSQL(createTicketInfoTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
